/*
 * Bridges the activity's in-process local broadcasts to an MSGVABroadcastListener. broadcastAction
 * sends an action through LocalBroadcastManager. An instance registered with register receives
 * that action in onReceive and calls the matching listener method. The five action strings make up
 * a filter built once and shared by every instance, and a close action ends the exchange by
 * unregistering the receiver.
 */
package jp.co.sysalia.mscore.ui.videoAd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * GVA動画イベントの Receiver
 */
public class MSGVABroadcastReceiver extends BroadcastReceiver {

  /**
   * variable
   */
  public static final String ACTION_START = "jp.co.sysalia.gva.video.start";
  public static final String ACTION_COMPLETION =
          "jp.co.sysalia.gva.video.complete";
  public static final String ACTION_CLICK = "jp.co.sysalia.gva.video.click";
  public static final String ACTION_FAILED_TO_PLAY =
          "jp.co.sysalia.gva.video.failedtoplay";
  public static final String ACTION_CLOSE = "jp.co.sysalia.gva.video.close";

  private Context context;
  private MSGVABroadcastListener listener = null;
  /**
   * Static and built lazily once, so all receivers share one filter; the constructor builds it so
   * register never passes null.
   */
  private static IntentFilter intentFilter = null;

  /**
   * コンストラクタ
   *
   * @param listener listener
   */
  public MSGVABroadcastReceiver(final MSGVABroadcastListener listener) {
    this.listener = listener;
    // Called for its side effect of building the shared filter, which register then reads
    // directly.
    getIntentFilter();
  }

  /**
   * ブロードキャストメッセージ送信
   *
   * @param context context
   * @param action action
   */
  static void broadcastAction(final Context context, final String action) {
    Intent intent = new Intent(action);
    // Sends through the application context's local manager, so only receivers registered with
    // LocalBroadcastManager in this process get the action.
    LocalBroadcastManager.getInstance(context.getApplicationContext())
            .sendBroadcast(intent);
  }

  /**
   * BroadcastReceiver
   *
   * @param context context
   * @param intent intent
   */
  @Override
  public void onReceive(final Context context, final Intent intent) {

    // With no listener, every action is ignored.
    if (listener == null) {
      return;
    }

    String action = intent.getAction();

    if (ACTION_START.equals(action)) {
      listener.onPlayStart();

    } else if (ACTION_COMPLETION.equals(action)) {
      listener.onPlayEnd();

    } else if (ACTION_CLICK.equals(action)) {
      listener.onAdClick();

    } else if (ACTION_FAILED_TO_PLAY.equals(action)) {
      listener.onFailedToPlay();

    } else if (ACTION_CLOSE.equals(action)) {
      listener.onClose();
      // Close is treated as the last event: the receiver removes itself after notifying, so later
      // actions reach no listener until register is called again.
      unregister();
    }

  }

  /**
   * IntentFilter
   *
   * @return intent filter
   */
  public IntentFilter getIntentFilter() {
    if (intentFilter == null) {
      intentFilter = new IntentFilter();
      intentFilter.addAction(ACTION_START);
      intentFilter.addAction(ACTION_COMPLETION);
      intentFilter.addAction(ACTION_CLICK);
      intentFilter.addAction(ACTION_FAILED_TO_PLAY);
      intentFilter.addAction(ACTION_CLOSE);
    }
    return intentFilter;
  }

  /**
   * register
   *
   * @param context context
   */
  public void register(final Context context) {
    // The context is kept so unregister can reach the same local manager; a failed registration is
    // ignored and still leaves the context set.
    this.context = context;
    try {
      LocalBroadcastManager.getInstance(this.context.getApplicationContext())
              .registerReceiver(this, intentFilter);
    } catch (Exception e) {
      // none
    }
  }

  /**
   * unregister
   */
  public void unregister() {
    if (context != null) {
      try {
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .unregisterReceiver(this);
      } catch (Exception e) {
        // none
      }
      // Clearing the context turns any further unregister call into a no-op, including the one
      // onReceive makes after a close.
      context = null;
    }
  }

}
