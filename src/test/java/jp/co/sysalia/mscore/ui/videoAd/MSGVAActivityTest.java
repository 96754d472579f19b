/*
 * Tests the ad screen under Robolectric against a local StandInAdServer that serves one placement.
 * Each test points the SDK at that server, builds a host activity, and has the manager's
 * showAdView start the screen, which the test then builds from the started intent. The play helper
 * waits for the VideoView and fires its prepared callback with one shared MediaPlayer, so volume
 * checks read that player's shadow. Tests then fire video callbacks or Back key events and check
 * the listener's recorded events, the close button's visibility, and the manager's play count and
 * ended flag.
 */
package jp.co.sysalia.mscore.ui.videoAd;

import static jp.co.sysalia.AdTestSupport.find;
import static jp.co.sysalia.AdTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import java.util.List;

import jp.co.sysalia.AdTestSupport;
import jp.co.sysalia.MSGVAManager;
import jp.co.sysalia.StandInAdServer;
import jp.co.sysalia.example.PrintingListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad screen opened by MSGVAManager.showAdView: play, sound, close, play count and ended flag.
 */
@RunWith(RobolectricTestRunner.class)
public class MSGVAActivityTest {

  /**
   * The only placement the server is given; any other placement gets a 204 with no ad.
   */
  private static final String PLACEMENT = "screen";

  private StandInAdServer server;
  private PrintingListener listener;
  private MSGVAManager manager;
  private MSGVAActivity screen;
  /**
   * One player passed to the prepared, error and completion callbacks, so its shadow shows the
   * volume the screen set.
   */
  private final MediaPlayer player = new MediaPlayer();

  @Before
  public void setUp() throws Exception {
    server = new StandInAdServer(PLACEMENT);
    // Sends the SDK's ad requests to this test's server; it is set again before each test because
    // each server gets a new free port.
    AdTestSupport.setAdServerUrl(server.adUrl());
    listener = new PrintingListener();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Settings go in before showAdView. Robolectric only records the started intent and never
   * launches it, so the screen is built by hand from that intent.
   */
  private void show(final String placement, final boolean mute, final boolean volumeButton) {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    manager = new MSGVAManager(host, listener);
    manager.initialize("mid", "user", placement, "token");
    manager.setMute(mute);
    manager.setVolumeButtonVisiblity(volumeButton);
    manager.showAdView(host);
    // Null here if showAdView started nothing, and the build below would then fail.
    Intent intent = shadowOf(host).getNextStartedActivity();
    screen = Robolectric.buildActivity(MSGVAActivity.class, intent).setup().get();
  }

  /** Shows the ad and lets its video start. */
  private VideoView play(final boolean mute, final boolean volumeButton) throws Exception {
    show(PLACEMENT, mute, volumeButton);
    // The VideoView only appears once the ad has loaded; in loadFailureShowsClose it never does.
    VideoView video = idleUntil(() -> find(screen, VideoView.class, null));
    // Robolectric does not prepare media, so this manual call is what lets playback begin; the
    // tests expect onPlayStart after it.
    shadowOf(video).getOnPreparedListener().onPrepared(player);
    return video;
  }

  private void idle() {
    // Runs queued main-thread tasks so posted work, such as listener calls and started activities,
    // is done before the asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Button closeButton() {
    return find(screen, Button.class, "Close");
  }

  /** Presses and releases Back, as the device dispatches it. */
  private void back() {
    // Both down and up are sent, as a real key press would send them.
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void tapOnVideoOpensClickUrlAndReportsClick() throws Exception {
    VideoView video = play(true, true);

    video.performClick();
    idle();

    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals(server.adUrl().replace("/ad", "/click/" + PLACEMENT), browser.getDataString());
    // The browser intent is recorded on the application and must carry the new-task flag.
    assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertEquals(List.of("onPlayStart", "onAdClick"), listener.heard);
  }

  @Test
  public void playErrorReportsFailureAndShowsClose() throws Exception {
    VideoView video = play(true, true);

    shadowOf(video).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    idle();

    assertEquals(List.of("onPlayStart", "onFailedToPlay"), listener.heard);
    assertEquals(View.VISIBLE, closeButton().getVisibility());
  }

  @Test
  public void loadFailureShowsClose() throws Exception {
    // "not served" is not among the server's placements, so it answers 204 and no video should be
    // made.
    show("not served", true, true);

    idleUntil(() -> closeButton().getVisibility() == View.VISIBLE);

    assertNull(find(screen, VideoView.class, null));
  }

  @Test
  public void unmutedVideoPlaysAtFullVolume() throws Exception {
    play(false, true);

    assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
    assertEquals("Sound on", find(screen, Button.class, "Sound on").getText().toString());
  }

  @Test
  public void volumeButtonTogglesItsWordAndTheVolume() throws Exception {
    // A muted start shows "Sound off", and each click flips both the word and the volume between 0
    // and 1.
    play(true, true);
    Button volume = find(screen, Button.class, "Sound off");

    volume.performClick();
    assertEquals("Sound on", volume.getText().toString());
    assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

    volume.performClick();
    assertEquals("Sound off", volume.getText().toString());
    assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
  }

  @Test
  public void hiddenVolumeButtonIsNotShown() throws Exception {
    play(true, false);

    assertNull(find(screen, Button.class, "Sound off"));
    assertNull(find(screen, Button.class, "Sound on"));
  }

  @Test
  public void backWhilePlayingDoesNothing() throws Exception {
    play(true, true);

    back();
    idle();

    assertFalse(screen.isFinishing());
    assertEquals(List.of("onPlayStart"), listener.heard);
    // The close button is expected INVISIBLE, not GONE, while playback runs.
    assertEquals(View.INVISIBLE, closeButton().getVisibility());
  }

  @Test
  public void backAfterEndClosesAndUnregistersReceiver() throws Exception {
    VideoView video = play(true, true);
    // Playback ends first, since Back during play is ignored.
    shadowOf(video).getOnCompletionListener().onCompletion(player);

    back();
    idle();
    // An error after closing must add no event, so onFailedToPlay is absent below.
    shadowOf(video).getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    idle();

    assertEquals(List.of("onPlayStart", "onPlayEnd", "onClose"), listener.heard);
    assertTrue(screen.isFinishing());
  }

  @Test
  public void completedPlayCountsAndEndedFlagReadsOnce() throws Exception {
    VideoView video = play(true, true);
    assertEquals(0, manager.getGVAVideoPlayCount(PLACEMENT));
    assertFalse(manager.isVideoPlayEnd());

    shadowOf(video).getOnCompletionListener().onCompletion(player);

    assertEquals(1, manager.getGVAVideoPlayCount(PLACEMENT));
    assertTrue(manager.isVideoPlayEnd());
    // Reading the ended flag clears it, so a second read returns false.
    assertFalse(manager.isVideoPlayEnd());
    manager.resetGVAVideoPlayCount();
    assertEquals(0, manager.getGVAVideoPlayCount(PLACEMENT));
  }
}
