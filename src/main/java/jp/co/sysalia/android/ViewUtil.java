package jp.co.sysalia.android;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * View のヘルパークラス
 */
public class ViewUtil extends ViewUtilWebViewSupport {

  /**
   * view が ProgressBar かどうか
   *
   * @param view 処理対象のビュー
   * @return true：ProgressBar（SeekBar を含む）、false：それ以外または null
   */
  public static boolean isProgressBar(final View view) {
    return view instanceof ProgressBar;
  }

  /**
   * view が SeekBar かどうか
   *
   * @param view 処理対象のビュー
   * @return true：SeekBar、false：それ以外または null
   */
  public static boolean isSeekBar(final View view) {
    return view instanceof SeekBar;
  }

  /**
   * view が WebView かどうか
   *
   * @param view 処理対象のビュー
   * @return true：WebView、false：それ以外または null
   */
  public static boolean isWebView(final View view) {
    return view instanceof WebView;
  }

}
