package jp.co.sysalia.mscore.ui.videoAd;

import jp.co.sysalia.MSGVAManager;

/**
 * GVA広告ロードリスナー
 */
public interface MSGVAVideoListener {

  /**
   * GVA動画広告の再生準備が完了した場合にコールバックされます。
   *
   * @param videoAdManager videoAdManager
   */
  void onReadyToPlayAd(MSGVAManager videoAdManager);

  /**
   * GVA動画広告の取得に失敗した場合にコールバックされます。
   *
   * @param videoAdManager videoAdManager
   */
  void onFailedToReceiveAd(MSGVAManager videoAdManager);

  /**
   * GVA動画広告の再生が開始されました。
   *
   * @param videoAdManager videoAdManager
   */
  void onPlayStart(MSGVAManager videoAdManager);

  /**
   * GVA動画広告の再生が完了しました。
   *
   * @param videoAdManager videoAdManager
   */
  void onPlayEnd(MSGVAManager videoAdManager);

  /**
   * GVA動画広告がクリックされました。
   *
   * @param videoAdManager videoAdManager
   */
  void onAdClick(MSGVAManager videoAdManager);

  /**
   * 再生に失敗しました。
   *
   * @param videoAdManager videoAdManager
   */
  void onFailedToPlay(MSGVAManager videoAdManager);

  /**
   * GVA動画広告が閉じられました。
   *
   * @param videoAdManager videoAdManager
   */
  void onClose(MSGVAManager videoAdManager);
}
