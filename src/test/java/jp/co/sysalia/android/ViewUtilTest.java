/*
 * Checks ViewUtil's progress and WebView helpers on real views under Robolectric: each setter
 * returns true only when it applied the value, and each getter returns -1 when it can't read one.
 * Views are declared as View so that the View overloads are the ones called.
 */
package jp.co.sysalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The progress and WebView helpers, called through ViewUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void progressIsSetReadAndLoweredWithMax() {
    // The horizontal style is needed because the default ProgressBar is indeterminate and ignores
    // setProgress.
    View bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    SeekBar seekBar = new SeekBar(context);

    assertTrue(ViewUtil.setProgress(bar, 40));
    assertEquals(40, ViewUtil.getProgress(bar));
    assertTrue(ViewUtil.setMax(bar, 30));
    // Lowering max to 30 under a progress of 40 clamps the progress to 30.
    assertEquals(30, ViewUtil.getProgress(bar));
    assertTrue(ViewUtil.setProgress(seekBar, 7));
    assertEquals(7, ViewUtil.getProgress(seekBar));
  }

  @Test
  public void progressHelpersRefuseNullAndViewsWithoutProgress() {
    View text = new TextView(context);

    // Casting null chooses which overload runs, so both the typed version and the View version are
    // checked.
    assertFalse(ViewUtil.setProgress((ProgressBar) null, 1));
    assertFalse(ViewUtil.setProgress((View) null, 1));
    assertFalse(ViewUtil.setProgress(text, 1));
    assertEquals(-1, ViewUtil.getProgress((SeekBar) null));
    assertEquals(-1, ViewUtil.getProgress((View) null));
    // A TextView has no progress, so it reads as -1, the same as null.
    assertEquals(-1, ViewUtil.getProgress(text));
    assertFalse(ViewUtil.setMax((ProgressBar) null, 1));
    assertFalse(ViewUtil.setMax(text, 1));
  }

  @Test
  public void webViewGetsClientAndLoadsUrl() {
    View webView = new WebView(context);
    WebViewClient client = new WebViewClient();

    assertTrue(ViewUtil.setWebViewClient(webView, client));
    assertEquals(client, shadowOf((WebView) webView).getWebViewClient());
    assertTrue(ViewUtil.loadUrl(webView, "http://127.0.0.1/page"));
    assertEquals("http://127.0.0.1/page", shadowOf((WebView) webView).getLastLoadedUrl());
  }

  @Test
  public void webViewHelpersRefuseNullAndOtherViews() {
    WebView webView = new WebView(context);
    View text = new TextView(context);

    assertFalse(ViewUtil.setWebViewClient((WebView) null, new WebViewClient()));
    // A null client or a null URL is refused, as well as a null view.
    assertFalse(ViewUtil.setWebViewClient(webView, null));
    assertFalse(ViewUtil.setWebViewClient(text, new WebViewClient()));
    assertFalse(ViewUtil.loadUrl((WebView) null, "http://127.0.0.1/page"));
    assertFalse(ViewUtil.loadUrl(webView, null));
    assertFalse(ViewUtil.loadUrl(text, "http://127.0.0.1/page"));
    // The refused loadUrl calls leave nothing loaded on the WebView.
    assertEquals(null, shadowOf(webView).getLastLoadedUrl());
  }
}
