/*
 * Runs ExampleHostActivity end to end: the host loads and shows an ad, the test builds the ad
 * screen it started, fires the video's prepared and completion callbacks by hand, and presses the
 * close button. It then checks the order of the callbacks, the muted volume, that the screen
 * finishes and that the play count was stored.
 */
package jp.co.sysalia.example;

import static jp.co.sysalia.AdTestSupport.find;
import static jp.co.sysalia.AdTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import java.util.List;

import jp.co.sysalia.AdTestSupport;
import jp.co.sysalia.MSGVAManager;
import jp.co.sysalia.StandInAdServer;
import jp.co.sysalia.mscore.ui.videoAd.MSGVAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example host app against the stand-in ad server, playing the video as a device would.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostRunTest {

  @Test
  public void exampleLoadsShowsPlaysAndClosesAnAd() throws Exception {
    StandInAdServer server = new StandInAdServer(ExampleHostActivity.PLACEMENT);
    try {
      AdTestSupport.setAdServerUrl(server.adUrl());
      ActivityController<ExampleHostActivity> host =
          Robolectric.buildActivity(ExampleHostActivity.class).setup();
      // Returns once the host has started the ad screen, which follows its showAdView call in
      // onReadyToPlayAd.
      Intent adScreen = idleUntil(() -> shadowOf(host.get()).getNextStartedActivity());
      assertEquals(MSGVAActivity.class.getName(), adScreen.getComponent().getClassName());

      MSGVAActivity screen = Robolectric.buildActivity(MSGVAActivity.class, adScreen).setup().get();
      VideoView video = idleUntil(() -> find(screen, VideoView.class, null));
      Button close = find(screen, Button.class, "Close");
      MediaPlayer player = new MediaPlayer();
      // Robolectric plays nothing, so the listeners the VideoView holds are called directly with a
      // fresh MediaPlayer.
      shadowOf(video).getOnPreparedListener().onPrepared(player);
      // Close stays hidden during playback and shows once completion fires.
      assertEquals(View.INVISIBLE, close.getVisibility());
      shadowOf(video).getOnCompletionListener().onCompletion(player);
      assertEquals(View.VISIBLE, close.getVisibility());
      close.performClick();
      shadowOf(Looper.getMainLooper()).idle();

      assertEquals(List.of("onReadyToPlayAd", "onPlayStart", "onPlayEnd", "onClose"),
          host.get().listener.heard);
      assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
      assertTrue(screen.isFinishing());
      // A new manager with no listener reads 1, so the count outlives the manager that played the
      // video.
      assertEquals(1, new MSGVAManager(host.get(), null)
          .getGVAVideoPlayCount(ExampleHostActivity.PLACEMENT));
      host.destroy();
    } finally {
      // Stops the server even when an assertion fails.
      server.stop();
    }
  }
}
