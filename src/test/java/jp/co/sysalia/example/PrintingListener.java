/*
 * Records every MSGVAVideoListener callback by name in heard and prints it, so tests can compare
 * heard with an expected list.
 */
package jp.co.sysalia.example;

import java.util.ArrayList;
import java.util.List;

import jp.co.sysalia.MSGVAManager;
import jp.co.sysalia.mscore.ui.videoAd.MSGVAVideoListener;

/**
 * The example host app's listener: prints each callback and keeps its name.
 */
public class PrintingListener implements MSGVAVideoListener {

  /** The callbacks heard, oldest first. */
  public final List<String> heard = new ArrayList<>();

  /**
   * Printing and recording happen in one place, so the printed output and heard stay in the same
   * order.
   */
  private void hear(final String callback) {
    System.out.println("callback: " + callback);
    heard.add(callback);
  }

  @Override
  public void onReadyToPlayAd(final MSGVAManager videoAdManager) {
    hear("onReadyToPlayAd");
  }

  @Override
  public void onFailedToReceiveAd(final MSGVAManager videoAdManager) {
    hear("onFailedToReceiveAd");
  }

  @Override
  public void onPlayStart(final MSGVAManager videoAdManager) {
    hear("onPlayStart");
  }

  @Override
  public void onPlayEnd(final MSGVAManager videoAdManager) {
    hear("onPlayEnd");
  }

  @Override
  public void onAdClick(final MSGVAManager videoAdManager) {
    hear("onAdClick");
  }

  @Override
  public void onFailedToPlay(final MSGVAManager videoAdManager) {
    hear("onFailedToPlay");
  }

  /**
   * Each override passes its own method name, and subclasses that call super keep that record, as
   * ExampleHostActivity does before acting.
   */
  @Override
  public void onClose(final MSGVAManager videoAdManager) {
    hear("onClose");
  }
}
