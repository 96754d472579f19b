package jp.co.sysalia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jp.co.sysalia.android.Logger;
import jp.co.sysalia.android.URIUtil;
import jp.co.sysalia.mscore.android.SharedPreferenceHelper;
import jp.co.sysalia.mscore.ui.videoAd.MSVideoAdListener;
import jp.co.sysalia.mscore.util.UserAgentUtil;

/**
 * Loads a video ad from the ad server and plays it in a FrameLayout. The request URL is the host
 * app's manifest meta-data {@link #AD_SERVER_URL}; results and playback events reach every added
 * listener on the main thread, and none after {@link #stop()}.
 */
public class MSVideoAdManager {

  //**********************************************************************************************************************
  // Constant
  //**********************************************************************************************************************
  /** Manifest meta-data that holds the ad request URL. */
  public static final String AD_SERVER_URL = "jp.co.sysalia.AD_SERVER_URL";

  private static final int TIMEOUT_MILLIS = 10000;

  //**********************************************************************************************************************
  // Member
  //**********************************************************************************************************************
  private final Context context;
  private final String mid;
  private final String sdkToken;
  private final String placement;
  private final String mediaUserId;
  private final List<MSVideoAdListener> listeners = new ArrayList<>();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private boolean debug = false;
  private boolean mute = true;
  private boolean volumeButtonVisiblity = true;
  private boolean stopped = false;

  // Ad
  private String videoUrl = null;
  private String clickUrl = null;

  // Views
  private FrameLayout frame = null;
  private VideoView videoView = null;
  private Button volumeButton = null;
  private MediaPlayer mediaPlayer = null;

  //**********************************************************************************************************************
  // Constructors
  //**********************************************************************************************************************
  /**
   * @param context context
   * @param mid media id
   * @param sdkToken sdk token
   * @param placement placement
   * @param mediaUserId media user id
   */
  public MSVideoAdManager(final Context context, final String mid, final String sdkToken,
                          final String placement, final String mediaUserId) {
    this.context = context.getApplicationContext();
    this.mid = mid;
    this.sdkToken = sdkToken;
    this.placement = placement;
    this.mediaUserId = mediaUserId;
  }

  //**********************************************************************************************************************
  // API
  //**********************************************************************************************************************
  /**
   * @param listener listener that hears load results and playback events
   */
  public void addListener(final MSVideoAdListener listener) {
    listeners.add(listener);
  }

  /**
   * Marks every later ad request as a test request.
   */
  public void setDebugOn() {
    debug = true;
  }

  /**
   * @param mute true: the video plays at volume 0, false: at volume 1
   */
  public void setMute(final boolean mute) {
    this.mute = mute;
  }

  /**
   * @param volumeButtonVisiblity true: a button over the video tells and toggles the sound state
   */
  public void setVolumeButtonVisiblity(final boolean volumeButtonVisiblity) {
    this.volumeButtonVisiblity = volumeButtonVisiblity;
  }

  /**
   * Requests an ad off the main thread; onReadyToPlayAd or onFailedToReceiveAd follows.
   */
  public void loadRequest() {
    final String url = requestUrl();
    final String userAgent = UserAgentUtil.getUSerAgent();
    new Thread(() -> {
      final JSONObject ad = fetch(url, userAgent);
      mainHandler.post(() -> onLoaded(ad));
    }, "MSVideoAdManager").start();
  }

  /**
   * @return true when an ad has been loaded
   */
  public boolean isReady() {
    return videoUrl != null;
  }

  /**
   * Plays the loaded ad in a VideoView beneath the frame's children.
   *
   * @param frame frame to play in
   */
  public void showAdForView(final FrameLayout frame) {
    this.frame = frame;
    videoView = new VideoView(frame.getContext());
    videoView.setOnPreparedListener(player -> {
      mediaPlayer = player;
      applyVolume();
      videoView.start();
      notifyListeners(listener -> listener.onPlayStart(this));
    });
    videoView.setOnCompletionListener(player -> {
      SharedPreferenceHelper.putInt(context, placement,
              SharedPreferenceHelper.getInt(context, placement, 0) + 1);
      notifyListeners(listener -> listener.onPlayEnd(this));
    });
    videoView.setOnErrorListener((player, what, extra) -> {
      notifyListeners(listener -> listener.onFailedToPlay(this));
      return true;
    });
    videoView.setOnClickListener(view -> {
      if (clickUrl == null) {
        return;
      }
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      notifyListeners(listener -> listener.onAdClick(this));
    });
    videoView.setVideoURI(Uri.parse(videoUrl));
    frame.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

    if (volumeButtonVisiblity) {
      volumeButton = new Button(frame.getContext());
      volumeButton.setOnClickListener(view -> {
        mute = !mute;
        applyVolume();
      });
      frame.addView(volumeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
    applyVolume();
  }

  //**********************************************************************************************************************
  // Finalize
  //**********************************************************************************************************************
  /**
   * Stops playback, removes the views and drops every result still to come.
   */
  public void stop() {
    stopped = true;
    if (videoView != null) {
      videoView.stopPlayback();
    }
    removeViews();
  }

  //**********************************************************************************************************************
  // Method
  //**********************************************************************************************************************
  /**
   * @return the ad request URL, or null when the host app sets no AD_SERVER_URL
   */
  private String requestUrl() {
    Bundle metaData = null;
    try {
      metaData = context.getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    } catch (PackageManager.NameNotFoundException e) {
      // no meta-data
    }
    String url = metaData == null ? null : metaData.getString(AD_SERVER_URL);
    if (url == null) {
      Logger.error(MSVideoAdManager.class, "loadRequest", AD_SERVER_URL + " is not set.");
      return null;
    }
    return url + "?mid=" + URIUtil.urlencode(mid)
            + "&placement=" + URIUtil.urlencode(placement)
            + "&media_user_id=" + URIUtil.urlencode(mediaUserId)
            + "&sdk_token=" + URIUtil.urlencode(sdkToken)
            + (debug ? "&test=1" : "");
  }

  /**
   * Runs off the main thread.
   *
   * @return the ad, or null when none is offered or the server can't be reached
   */
  private static JSONObject fetch(final String url, final String userAgent) {
    if (url == null) {
      return null;
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(TIMEOUT_MILLIS);
      connection.setReadTimeout(TIMEOUT_MILLIS);
      connection.setRequestProperty("User-Agent", userAgent);
      int status = connection.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK) {
        Logger.error(MSVideoAdManager.class, "loadRequest", "no ad: HTTP " + status);
        return null;
      }
      StringBuilder body = new StringBuilder();
      try (BufferedReader reader = new BufferedReader(
              new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          body.append(line);
        }
      }
      JSONObject ad = new JSONObject(body.toString());
      return ad.optString("video_url").isEmpty() ? null : ad;
    } catch (IOException | JSONException e) {
      Logger.error(MSVideoAdManager.class, "loadRequest", e.toString());
      return null;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private void onLoaded(final JSONObject ad) {
    if (ad == null) {
      notifyListeners(listener -> listener.onFailedToReceiveAd(this));
      return;
    }
    videoUrl = ad.optString("video_url");
    clickUrl = ad.optString("click_url", null);
    notifyListeners(listener -> listener.onReadyToPlayAd(this));
  }

  private void notifyListeners(final Consumer<MSVideoAdListener> event) {
    for (MSVideoAdListener listener : listeners) {
      if (stopped) {
        return;
      }
      event.accept(listener);
    }
  }

  private void applyVolume() {
    float volume = mute ? 0f : 1f;
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(volume, volume);
    }
    if (volumeButton != null) {
      volumeButton.setText(mute ? "Sound off" : "Sound on");
    }
  }

  private void removeViews() {
    if (frame != null) {
      frame.removeView(videoView);
      frame.removeView(volumeButton);
    }
    frame = null;
    videoView = null;
    volumeButton = null;
    mediaPlayer = null;
  }

}
