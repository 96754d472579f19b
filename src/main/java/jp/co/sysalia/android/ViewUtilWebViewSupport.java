package jp.co.sysalia.android;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 用のヘルパークラス
 */
public class ViewUtilWebViewSupport extends ViewUtilProgressSupport {

  // ---------------------------------------------------------------------------
  // SetWebView

  /**
   * on WebView
   * WebViewClient を WebView にセットする。
   *
   * @param view WebView
   * @param val WebClient
   * @return true：webViewClient が正常にセットされた、 false：webViewClient のセットに失敗
   */
  public static boolean setWebViewClient(final View view, final WebViewClient val) {
    // A view that is not a WebView returns false without logging. Only the typed overload logs its
    // failures.
    if (!ViewUtil.isWebView(view)) {
      return false;
    }
    return ViewUtil.setWebViewClient((WebView)view, val);
  }

  /**
   * on WebView
   * WebViewClient を WebView にセットする。
   *
   * @param view WebView
   * @param val WebClient
   * @return true：webViewClient が正常にセットされた、 false：webViewClient のセットに失敗
   */
  public static boolean setWebViewClient(final WebView view, final WebViewClient val) {
    if (view == null) {
      Logger.error(ViewUtil.class, "setWebViewClient", "webView is null.");
      return false;
    }
    // A null client is rejected rather than passed through, so this helper never clears an
    // existing client.
    if (val == null) {
      Logger.error(ViewUtil.class, "setWebViewClient", "webViewClient is null.");
      return false;
    }
    view.setWebViewClient(val);
    return true;
  }

  /**
   * 指定したURLのページをWebViewに読み込む
   * Loads the given URL.
   *
   * @param view webView
   * @param val 指定する string URL
   * @return true: 指定したURLが正常に読み込まれた、 false：指定したURLの読み込みに失敗
   */
  public static boolean loadUrl(final WebView view, final String val) {
    // Both the view and the URL must be non-null. If either is missing, this returns false before
    // anything is loaded.
    if (view == null) {
      Logger.error(ViewUtil.class, "loadUrl", "webView is null.");
      return false;
    }
    if (val == null) {
      Logger.error(ViewUtil.class, "loadUrl", "url is null.");
      return false;
    }
    // loadUrl only starts the load, so true means the request was handed over, not that the page
    // loaded.
    view.loadUrl(val);
    return true;
  }

  /**
   * 指定したURLのページをWebViewに読み込む
   * Loads the given URL.
   *
   * @param view WebView
   * @param val 指定する string URL
   * @return true: 指定したURLが正常に読み込まれた、 false：指定したURLの読み込みに失敗
   */
  public static boolean loadUrl(final View view, final String val) {
    if (!ViewUtil.isWebView(view)) {
      return false;
    }
    return ViewUtil.loadUrl((WebView)view, val);
  }

}
