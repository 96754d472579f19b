package jp.co.sysalia.example;

import android.app.Activity;
import android.os.Bundle;

import jp.co.sysalia.MSGVAManager;

/**
 * An example host app: loads an ad when it starts, shows it once it is ready, prints each callback
 * and, on close, the play count.
 */
public class ExampleHostActivity extends Activity {

  public static final String PLACEMENT = "example_placement";

  /** Hears the ad's callbacks. */
  public final PrintingListener listener = new PrintingListener() {
    @Override
    public void onReadyToPlayAd(final MSGVAManager videoAdManager) {
      super.onReadyToPlayAd(videoAdManager);
      videoAdManager.showAdView(ExampleHostActivity.this);
    }

    @Override
    public void onClose(final MSGVAManager videoAdManager) {
      super.onClose(videoAdManager);
      System.out.println("play count: " + videoAdManager.getGVAVideoPlayCount(PLACEMENT));
    }
  };

  private MSGVAManager manager;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    manager = new MSGVAManager(this, listener);
    manager.initialize("example_mid", "example_user", PLACEMENT, "example_token");
    manager.loadAd();
  }

  @Override
  protected void onDestroy() {
    manager.destroy();
    super.onDestroy();
  }
}
