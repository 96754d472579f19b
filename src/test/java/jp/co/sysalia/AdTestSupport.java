package jp.co.sysalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the host app's AD_SERVER_URL setting, waiting on the main looper, finding views.
 */
public final class AdTestSupport {

  private AdTestSupport() {
  }

  /**
   * Puts the setting into the app's manifest meta-data, as a host app's manifest would.
   *
   * @param url the ad request URL, or null for a host app that sets none
   */
  public static void setAdServerUrl(final String url) {
    Application app = RuntimeEnvironment.getApplication();
    Bundle metaData = new Bundle();
    if (url != null) {
      metaData.putString(MSVideoAdManager.AD_SERVER_URL, url);
    }
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData = metaData;
  }

  /**
   * Runs the main looper until the supplier gives a value other than null or false.
   *
   * @return that value
   */
  public static <T> T idleUntil(final Supplier<T> value) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T found = value.get();
      if (found != null && !Boolean.FALSE.equals(found)) {
        return found;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("timed out waiting on the main looper");
  }

  /**
   * @param text the view's text, or null for any
   * @return the first view of the type in the activity's window, or null
   */
  public static <T extends View> T find(final Activity activity, final Class<T> type,
                                        final String text) {
    return find(activity.getWindow().getDecorView(), type, text);
  }

  private static <T extends View> T find(final View view, final Class<T> type, final String text) {
    if (type.isInstance(view)
        && (text == null || text.equals(((TextView) view).getText().toString()))) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
