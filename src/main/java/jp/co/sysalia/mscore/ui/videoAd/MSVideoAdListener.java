package jp.co.sysalia.mscore.ui.videoAd;

import jp.co.sysalia.MSVideoAdManager;

/**
 * 動画広告のロードと再生のリスナー
 */
public interface MSVideoAdListener {

  /**
   * 動画広告の再生準備が完了した場合にコールバックされます。
   *
   * @param videoAdManager videoAdManager
   */
  void onReadyToPlayAd(MSVideoAdManager videoAdManager);

  /**
   * 動画広告の取得に失敗した場合にコールバックされます。
   *
   * @param videoAdManager videoAdManager
   */
  void onFailedToReceiveAd(MSVideoAdManager videoAdManager);

  /**
   * 動画広告の再生が開始されました。
   *
   * @param videoAdManager videoAdManager
   */
  void onPlayStart(MSVideoAdManager videoAdManager);

  /**
   * 動画広告の再生が完了しました。
   *
   * @param videoAdManager videoAdManager
   */
  void onPlayEnd(MSVideoAdManager videoAdManager);

  /**
   * 動画広告がクリックされました。
   *
   * @param videoAdManager videoAdManager
   */
  void onAdClick(MSVideoAdManager videoAdManager);

  /**
   * 再生に失敗しました。
   *
   * @param videoAdManager videoAdManager
   */
  void onFailedToPlay(MSVideoAdManager videoAdManager);
}
