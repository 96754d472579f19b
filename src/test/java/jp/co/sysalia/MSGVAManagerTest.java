/*
 * Drives MSGVAManager against a server that records each request, and checks which result each
 * load reports through the callbacks a PrintingListener records. Each test gets a new server, and
 * its URL is written to the manifest meta-data before the manager is built. The server is stopped
 * after each test.
 */
package jp.co.sysalia;

import static jp.co.sysalia.AdTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import jp.co.sysalia.example.PrintingListener;
import jp.co.sysalia.mscore.ui.videoAd.MSGVAActivity;
import jp.co.sysalia.mscore.util.UserAgentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Loading an ad through MSGVAManager, test mode and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class MSGVAManagerTest {

  private StandInAdServer server;
  private Activity host;
  private PrintingListener listener;
  private MSGVAManager manager;

  @Before
  public void setUp() throws Exception {
    // In the tests below, a load for placement "served" gets an ad and any other placement gets
    // none.
    server = new StandInAdServer("served");
    AdTestSupport.setAdServerUrl(server.adUrl());
    host = Robolectric.buildActivity(Activity.class).setup().get();
    listener = new PrintingListener();
    manager = new MSGVAManager(host, listener);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private void load(final String placement) throws InterruptedException {
    // The space in "mid 1" and the slash in "user/1" check that the values reach the server
    // decoded back to what was passed.
    manager.initialize("mid 1", "user/1", placement, "token");
    manager.loadAd();
    // The result arrives on the main looper, so the test idles it until the first callback is
    // recorded.
    idleUntil(() -> !listener.heard.isEmpty());
  }

  @Test
  public void servedAdIsReadyAndRequestCarriesValuesAndUserAgent() throws Exception {
    load("served");

    assertEquals(List.of("onReadyToPlayAd"), listener.heard);
    StandInAdServer.Request request = server.requests.get(0);
    // Map.of must match exactly, so any extra key, such as test, would fail this outside test
    // mode.
    assertEquals(Map.of("mid", "mid 1", "media_user_id", "user/1", "placement", "served",
        "sdk_token", "token"), request.query());
    assertEquals(UserAgentUtil.getUSerAgent(), request.userAgent());
  }

  @Test
  public void placementWithoutAdFails() throws Exception {
    load("not served");

    assertEquals(List.of("onFailedToReceiveAd"), listener.heard);
  }

  @Test
  public void missingAdServerSettingFails() throws Exception {
    AdTestSupport.setAdServerUrl(null);

    load("served");

    assertEquals(List.of("onFailedToReceiveAd"), listener.heard);
    // Without the setting, no request is sent at all.
    assertTrue(server.requests.isEmpty());
  }

  @Test
  public void testModeMarksRequestsOfManagerAndAdScreen() throws Exception {
    manager.setTestMode();
    load("served");
    manager.showAdView(host);
    Intent adScreen = shadowOf(host).getNextStartedActivity();
    Robolectric.buildActivity(MSGVAActivity.class, adScreen).setup();
    // The ad screen sends a second request of its own, and both must carry test=1.
    idleUntil(() -> server.requests.size() == 2);

    assertEquals("1", server.requests.get(0).query().get("test"));
    assertEquals("1", server.requests.get(1).query().get("test"));
  }

  @Test
  public void destroyDropsLoadOnItsWay() throws Exception {
    manager.initialize("mid", "user", "served", "token");
    manager.loadAd();
    manager.destroy();
    idleUntil(() -> server.requests.size() == 1);
    // Keeps idling for about 200 ms after the request arrives, which gives any late result time to
    // be posted, then expects no callback.
    for (int i = 0; i < 20; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }

    assertTrue(listener.heard.isEmpty());
  }
}
