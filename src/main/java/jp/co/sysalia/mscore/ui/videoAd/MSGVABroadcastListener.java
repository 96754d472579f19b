package jp.co.sysalia.mscore.ui.videoAd;

/**
 * GVA動画のブロードキャスト受信リスナー
 */
public interface MSGVABroadcastListener {

  /**
   * GVA動画広告の再生が開始されました。
   */
  void onPlayStart();

  /**
   * GVA動画広告の再生が完了しました。
   */
  void onPlayEnd();

  /**
   * GVA動画広告がクリックされました。
   */
  void onAdClick();

  /**
   * 再生に失敗しました。
   */
  void onFailedToPlay();

  /**
   * GVA動画広告が閉じられました。
   */
  void onClose();
}
