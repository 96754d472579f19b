/*
 * Checks that the user agent joins a fixed SDK name and version, the Android release, and the
 * form-encoded device model.
 */
package jp.co.sysalia.mscore.util;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UserAgentUtilTest {

  @Test
  public void userAgentGivesSdkReleaseAndEncodedModel() {
    // A space, a slash and a non-ASCII letter show the encoding: + for the space, %2F for the
    // slash, and the letter's UTF-8 bytes.
    ShadowBuild.setModel("Pixel 7/β");

    assertEquals("GratefulVideoSDK/2.4.0 (Android/" + Build.VERSION.RELEASE + "/Pixel+7%2F%CE%B2)",
        UserAgentUtil.getUSerAgent());
  }
}
