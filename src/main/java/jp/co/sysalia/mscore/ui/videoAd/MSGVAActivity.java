/*
 * Runs a full-screen, black, title-less screen that loads one video ad into a FrameLayout and
 * reports the ad's life cycle to the rest of the app. onCreate reads the launch extras into
 * fields. loadAd then builds the manager from those fields and attaches a listener. The listener's
 * callbacks toggle isPlaying, show or hide the close button, and send local broadcasts through
 * MSGVABroadcastReceiver. isPlaying decides whether the back key is swallowed, and onDestroy
 * releases the close button and the manager.
 */
package jp.co.sysalia.mscore.ui.videoAd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import jp.co.sysalia.MSVideoAdManager;
import jp.co.sysalia.mscore.android.SharedPreferenceHelper;

/**
 * GVA動画広告を表示するアクティビティ
 */
public class MSGVAActivity extends Activity {

  /**
   * variable
   */
  private MSVideoAdManager msVideoAdManager;
  private FrameLayout frameLayout;
  /**
   * Set to true right after loading is requested in onCreate, so the back key is blocked even
   * before playback starts; only onPlayEnd sets it back to false.
   */
  private boolean isPlaying = false;
  private String mid;
  private String mediaUserId;
  private String placement;
  private String sdkToken;
  /**
   * These defaults match the ones used below when the corresponding extra is absent from the
   * launch intent.
   */
  private boolean mute = true;
  private boolean volumeButtonVisiblity = true;
  private boolean debug = false;
  /**
   * Created once in onCreate and released in onDestroy; the callbacks check it for null because
   * onDestroy clears it.
   */
  private MSPVACloseButton closeButton = null;

  /**
   * 呼び出し元から受け取ったデータをセットする
   *
   * @param savedInstanceState savedInstanceState
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Resets the stored playEnd value on every launch, so a "1" found later was written by
    // onPlayEnd during this showing.
    SharedPreferenceHelper.putUserParam(this, "playEnd", "");

    // These strings go unchanged into the MSVideoAdManager constructor in initAd; a missing extra
    // arrives as null.
    Intent intent = getIntent();
    this.mid = intent.getStringExtra("mid");
    this.mediaUserId = intent.getStringExtra("mediaUserId");
    this.placement = intent.getStringExtra("placement");
    this.sdkToken = intent.getStringExtra("sdkToken");

    this.mute = intent.getBooleanExtra("mute", true); // Default: true
    this.volumeButtonVisiblity = intent.getBooleanExtra("volumeButtonVisiblity", true);
    this.debug = intent.getBooleanExtra("debug", false);

    // Hides the status bar and keeps the screen awake while the ad is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Must come before setContentView, which is why the content view is set up only after it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The container fills the window; the ad is shown in it, and it is also handed to the close
    // button.
    frameLayout = new FrameLayout(this);
    frameLayout.setLayoutParams(
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
    );
    frameLayout.setBackgroundColor(Color.BLACK);
    setContentView(frameLayout);

    // Loading starts before the close button is created below; the null checks on closeButton in
    // the listener cover a callback that arrives before then.
    loadAd();

    this.isPlaying = true;

    if (closeButton == null) {
      FrameLayout.LayoutParams closeButtonPositionParams =
              MSPVAVideoCloseButtonPosition.getCloseButtonPosition("upper_left",
                      getApplicationContext());
      closeButton = new MSPVACloseButton(
              getApplicationContext(),
              frameLayout,
              "upper_left",
              closeButtonPositionParams
      );
      // Stays hidden until loading or playback fails or playback ends; onPlayStart hides it again.
      closeButton.setVisiblity(View.INVISIBLE);
      closeButton.setOnCloseListener(new MSPVACloseButton.OnCloseListener() {
        @Override
        public void onClose() {
          // broadcast
          MSGVABroadcastReceiver.broadcastAction(getApplicationContext(), MSGVABroadcastReceiver.ACTION_CLOSE);
          // Listeners get ACTION_CLOSE before the screen finishes, which also makes a registered
          // MSGVABroadcastReceiver unregister itself.
          MSGVAActivity.this.finish();
        }
      });
    }
  }

  /**
   * MSVideoAdManager を初期化
   *
   */
  private void initAd() {
    // init
    msVideoAdManager = new MSVideoAdManager(this, mid, sdkToken, placement, mediaUserId);
    // set playing mode
    msVideoAdManager.setMute(mute);
    msVideoAdManager.setVolumeButtonVisiblity(volumeButtonVisiblity);
    // set debug mode on
    if (debug) {
      msVideoAdManager.setDebugOn();
    }
  }

  /**
   * 広告をロードする
   */
  private void loadAd() {

    // initAd replaces msVideoAdManager with a new instance configured from the intent extras, so
    // the listener below is attached to that new manager.
    initAd();

    msVideoAdManager.addListener(new MSVideoAdListener() {

      @Override
      public void onReadyToPlayAd(final MSVideoAdManager videoAdManager) {

        // Reads the field rather than the callback argument; after onDestroy the field is null, so
        // a late ready callback shows nothing.
        if (msVideoAdManager != null && msVideoAdManager.isReady()) {
          msVideoAdManager.showAdForView(frameLayout);
          frameLayout.setVisibility(View.VISIBLE);
          return;
        }

      }

      @Override
      public void onFailedToReceiveAd(final MSVideoAdManager videoAdManager) {
        // A load failure leaves isPlaying true, so the back key stays disabled and the now visible
        // close button is the way out.
        if (closeButton != null) {
          closeButton.setVisiblity(View.VISIBLE);
        }
      }

      @Override
      public void onPlayStart(final MSVideoAdManager videoAdManager) {
        MSGVAActivity.this.isPlaying = true;
        MSGVABroadcastReceiver.broadcastAction(getApplicationContext(), MSGVABroadcastReceiver.ACTION_START);
        if (closeButton != null) {
          closeButton.setVisiblity(View.INVISIBLE);
        }
      }

      @Override
      public void onPlayEnd(final MSVideoAdManager videoAdManager) {
        // Clearing the flag re-enables the back key, which then sends ACTION_CLOSE before passing
        // the key on to the default handling.
        MSGVAActivity.this.isPlaying = false;
        MSGVABroadcastReceiver.broadcastAction(getApplicationContext(), MSGVABroadcastReceiver.ACTION_COMPLETION);
        if (closeButton != null) {
          closeButton.setVisiblity(View.VISIBLE);
        }

        //add playEnd param
        SharedPreferenceHelper.putUserParam(MSGVAActivity.this, "playEnd", "1");
      }

      @Override
      public void onAdClick(final MSVideoAdManager videoAdManager) {
        MSGVABroadcastReceiver.broadcastAction(getApplicationContext(), MSGVABroadcastReceiver.ACTION_CLICK);
      }

      @Override
      public void onFailedToPlay(final MSVideoAdManager videoAdManager) {
        MSGVABroadcastReceiver.broadcastAction(getApplicationContext(), MSGVABroadcastReceiver.ACTION_FAILED_TO_PLAY);
        if (closeButton != null) {
          closeButton.setVisiblity(View.VISIBLE);
        }
      }

    });

    // ロードリクエスト
    msVideoAdManager.loadRequest();

  }

  /**
   * 再生中において「戻る」ボタン無効化
   *
   * @param keyCode keyCode
   * @param event event
   * @return 再生中に「戻る」ボタンが押された場合は false、それ以外は super の結果
   */
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {

      // Returning false without calling super swallows the back press during playback.
      if (this.isPlaying) {
        return false;
      } else {
        MSGVABroadcastReceiver.broadcastAction(getApplicationContext(), MSGVABroadcastReceiver.ACTION_CLOSE);
        return super.onKeyDown(keyCode, event);
      }

    }

    return super.onKeyDown(keyCode, event);

  }

  /**
   * MSVideoAdManager を破棄する
   */
  @Override
  public void onDestroy() {
    // Both fields are set to null after release, so callbacks that still fire find null and do
    // nothing.
    super.onDestroy();

    if (closeButton != null) {
      closeButton.destroy();
      closeButton = null;
    }

    if (msVideoAdManager != null) {
      msVideoAdManager.stop();
      msVideoAdManager = null;
      // The container is hidden and emptied only when a manager existed.
      frameLayout.setVisibility(View.INVISIBLE);
      frameLayout.removeAllViews();
    }

  }

}
