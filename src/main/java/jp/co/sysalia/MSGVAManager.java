/*
 * Loads and shows video ads by pairing an MSVideoAdManager, which fetches ads, with MSGVAActivity,
 * which plays them, and relays their events to one MSGVAVideoListener. The expected order is to
 * construct, call initialize, then loadAd, then showAdView, and finally destroy. initialize builds
 * the ad manager, which reports only ad-ready and ad-failed results. showAdView registers a
 * broadcast receiver and starts the activity with the current settings, and playback events then
 * arrive through the MSGVABroadcastListener callbacks. The context is held weakly, and play counts
 * and the play-end flag are kept in shared preferences.
 */
package jp.co.sysalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import jp.co.sysalia.android.DateUtil;
import jp.co.sysalia.android.StringUtil;
import jp.co.sysalia.mscore.android.SharedPreferenceHelper;
import jp.co.sysalia.mscore.ui.videoAd.MSGVAActivity;
import jp.co.sysalia.mscore.ui.videoAd.MSGVABroadcastListener;
import jp.co.sysalia.mscore.ui.videoAd.MSGVABroadcastReceiver;
import jp.co.sysalia.mscore.ui.videoAd.MSGVAVideoListener;
import jp.co.sysalia.mscore.ui.videoAd.MSVideoAdListener;

public class MSGVAManager implements MSGVABroadcastListener {
// Context
private WeakReference<Context> mContext;

//**********************************************************************************************************************
// Member
//**********************************************************************************************************************
// Listener
private MSGVAVideoListener listener = null;

/**
 * Null before initialize and after destroy, and loadAd does nothing while it is null.
 */
private MSVideoAdManager msVideoAdManager;

private String mid;
private String mediaUserId;
private String placement;
private String sdkToken;
/**
 * Both flags are read only when showAdView builds its intent, so a change after that does not
 * reach an activity already showing.
 */
private boolean mute = true;
private boolean volumeButtonVisiblity = true;

// Debug
private boolean mDebug = false;
/**
 * At most one receiver is held, and it is replaced on each showAdView.
 */
private MSGVABroadcastReceiver msgvaBroadcastReceiver = null;

private long timestamp = 0;

//**********************************************************************************************************************
// Constructors
//**********************************************************************************************************************
public MSGVAManager(Context context, MSGVAVideoListener listener) {
    this.listener = listener;
    // Held weakly so this manager does not keep the context alive; once it is collected, ad setup,
    // receiver registration and the play-count methods return early.
    mContext = new WeakReference<>(context);
}

//**********************************************************************************************************************
// API
//**********************************************************************************************************************
public void initialize(String mid, String mediaUserId, String placement, String sdkToken) {
    this.mid = mid;
    this.mediaUserId = mediaUserId;
    this.placement = placement;
    this.sdkToken = sdkToken;

    // Each call rebuilds the ad manager, so calling initialize again with new identifiers stops
    // the previous one.
    initAd();
}

/**
 * Must come before initialize to switch on debug in the ad manager, because initAd reads the flag
 * only then; the flag is passed to the activity on every show regardless.
 */
public void setTestMode() {
    mDebug = true;
}

private void initAd() {
    // If the context is gone, any previous ad manager is left as it was.
    if (mContext.get() == null)
        return;

    // The old manager is stopped and dropped, so only the one built from the current settings
    // reports to the listener.
    if (msVideoAdManager != null) {
        msVideoAdManager.stop();
        msVideoAdManager = null;
    }

    msVideoAdManager = new MSVideoAdManager(mContext.get(), mid, sdkToken, placement, mediaUserId);
    // Only readiness and load failure are forwarded from here; play, click and play-failure events
    // reach the listener through the broadcast callbacks instead.
    msVideoAdManager.addListener(new MSVideoAdListener() {
        @Override
        public void onReadyToPlayAd(MSVideoAdManager adManager) {
            if (listener != null)
                listener.onReadyToPlayAd(MSGVAManager.this);
        }

        @Override
        public void onPlayStart(MSVideoAdManager adManager) {

        }

        @Override
        public void onPlayEnd(MSVideoAdManager adManager) {

        }

        @Override
        public void onAdClick(MSVideoAdManager adManager) {

        }

        @Override
        public void onFailedToReceiveAd(MSVideoAdManager adManager) {
            if (listener != null)
                listener.onFailedToReceiveAd(MSGVAManager.this);
        }

        @Override
        public void onFailedToPlay(MSVideoAdManager adManager) {

        }
    });

    if (mDebug)
        msVideoAdManager.setDebugOn();
}

public String getPlacement() {
    return placement;
}

public void setMute(boolean mute) {
    this.mute = mute;
}

public void setVolumeButtonVisiblity(boolean volumeButtonVisiblity) {
    this.volumeButtonVisiblity = volumeButtonVisiblity;
}

/**
 * Request an ad
 */
public void loadAd() {
    if (msVideoAdManager != null)
        msVideoAdManager.loadRequest();
}

/**
 * Show Video Ad View
 */
public void showAdView(Activity activity) {
    // The receiver is registered before the activity starts, so events the activity broadcasts
    // reach this instance.
    registerGVABroadcastReceiver();

    Intent intent = new Intent(activity, MSGVAActivity.class);
    // If MSGVAActivity is already at the top of the task, it is reused rather than stacked a
    // second time.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("mid", mid);
    intent.putExtra("mediaUserId", mediaUserId);
    intent.putExtra("placement", placement);
    intent.putExtra("sdkToken", sdkToken);
    intent.putExtra("mute",mute);
    intent.putExtra("volumeButtonVisiblity",volumeButtonVisiblity);
    intent.putExtra("debug",mDebug);
    activity.startActivity(intent);

    timestamp = DateUtil.unixtime();
}

private void registerGVABroadcastReceiver() {
    if(mContext.get() == null){
        return;
    }
    // Drops the receiver left by an earlier show, so repeated shows do not register duplicates.
    unregisterGVABroadcastReceiver();
    msgvaBroadcastReceiver = new MSGVABroadcastReceiver(this);
    msgvaBroadcastReceiver.register(mContext.get());
}

private void unregisterGVABroadcastReceiver() {
    if(msgvaBroadcastReceiver != null){
        msgvaBroadcastReceiver.unregister();
        msgvaBroadcastReceiver = null;
    }
}

//**********************************************************************************************************************
// Finalize
//**********************************************************************************************************************
public void destroy() {
    unregisterGVABroadcastReceiver();
    // Clearing the listener makes any callback that arrives after destroy a no-op.
    listener = null;
    if (msVideoAdManager != null) {
        msVideoAdManager.stop();
        msVideoAdManager = null;
    }
}

//**********************************************************************************************************************
// Notification API
//**********************************************************************************************************************

@Override
public void onPlayStart() {
    // Called by the broadcast receiver; the null check covers events that arrive after destroy.
    if (listener != null)
        listener.onPlayStart(MSGVAManager.this);
}

@Override
public void onPlayEnd() {
    if (listener != null)
        listener.onPlayEnd(MSGVAManager.this);
}

@Override
public void onAdClick() {
    if (listener != null)
        listener.onAdClick(MSGVAManager.this);
}

@Override
public void onFailedToPlay() {
    if (listener != null)
        listener.onFailedToPlay(MSGVAManager.this);
}

@Override
public void onClose() {
    if (listener != null)
        listener.onClose(MSGVAManager.this);
}

//**********************************************************************************************************************
// Method
//**********************************************************************************************************************
/**
 * Get number of videos played
 */
public int getGVAVideoPlayCount(String placement) {
    if (mContext.get() == null)
        return 0;
    
    // The count is keyed by the placement passed in, not by this manager's field. For example,
    // getGVAVideoPlayCount("a") reads key "a" and returns 0 if nothing is stored.
    return SharedPreferenceHelper.getInt(mContext.get(), placement, 0);
}

/**
 *Reset number of videos played
 */
public void resetGVAVideoPlayCount() {
    if (mContext.get() == null)
        return;
    
    // Resets only the key equal to this manager's own placement, so a count read under a different
    // placement string is left unchanged.
    SharedPreferenceHelper.putInt(mContext.get(), placement, 0);
}

/**
 * Returns whether playback has ended, clearing the stored flag when it is set.
 */
public boolean isVideoPlayEnd() {
    // Acts as a one-shot flag: when the stored value is "1", the first call returns true and
    // empties it, and later calls return false until "1" is stored again.
    if (StringUtil.equals(SharedPreferenceHelper.getUserParam(mContext.get(), "playEnd", ""), "1")) {
        SharedPreferenceHelper.putUserParam(mContext.get(), "playEnd", "");
        return true;
    }
    else {
        return false;
    }
}
}
