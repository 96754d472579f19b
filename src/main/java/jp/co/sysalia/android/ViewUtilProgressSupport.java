package jp.co.sysalia.android;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * ProgressBar 用のヘルパークラス
 */
public class ViewUtilProgressSupport extends ViewUtilDateSupport {

  // ---------------------------------------------------------------------------
  // SetProgress

  /**
   * 指定した progress を ProgressBar にセットする
   *
   * @param view ProgressBar
   * @param val 指定する値
   * @return true：指定した progress が正常に設定された、false：progress の設定に失敗
   */
  public static boolean setProgress(final ProgressBar view, final int val) {
    // A null bar is reported as false instead of throwing, so callers can chain these helpers
    // without their own null checks.
    if (view == null) {
      Logger.error(ViewUtil.class, "setProgress", "progressBar is null.");
      return false;
    }
    // ProgressBar clamps the value into its range, so with max 100 a value of 150 is stored as 100
    // and this still returns true.
    view.setProgress(val);
    return true;
  }

  /**
   * 指定した progress を SeekBar にセットする
   *
   * @param view SeekBar
   * @param val 指定する値
   * @return true：指定した progress が正常に設定された、false：progress の設定に失敗
   */
  public static boolean setProgress(final SeekBar view, final int val) {
    if (view == null) {
      Logger.error(ViewUtil.class, "setProgress", "seekBar is null.");
      return false;
    }
    view.setProgress(val);
    return true;
  }

  /**
   * 指定した progress をセットする
   *
   * @param view 処理対象のビュー
   * @param val 指定する値
   * @return true：指定した progress が正常に設定された、false：progress の設定に失敗
   */
  public static boolean setProgress(final View view, final int val) {
    // SeekBar is a subclass of ProgressBar. The casts select the matching typed overload, and any
    // other view ends in false.
    if (ViewUtil.isProgressBar(view)) {
      return ViewUtil.setProgress((ProgressBar)view, val);
    } else if (ViewUtil.isSeekBar(view)) {
      return ViewUtil.setProgress((SeekBar)view, val);
    }
    Logger.error(ViewUtil.class, "setProgress", "failed to set progress.");
    return false;
  }

  // ---------------------------------------------------------------------------
  // GetProgress

  /**
   * ProgressBar に設定されている progress を返す
   *
   * @param view ProgressBar
   * @return view の progress、view が null の場合には -1
   */
  public static int getProgress(final ProgressBar view) {
    // -1 is the failure sentinel, so callers must check for it before treating the result as a
    // progress value.
    if (view == null) {
      Logger.error(ViewUtil.class, "getProgress", "progressBar is null.");
      return -1;
    }
    return view.getProgress();
  }

  /**
   * SeekBar に設定されている progress を返す
   *
   * @param view SeekBar
   * @return view の progress、view が null の場合には -1
   */
  public static int getProgress(final SeekBar view) {
    if (view == null) {
      Logger.error(ViewUtil.class, "getProgress", "seekBar is null.");
      return -1;
    }
    return view.getProgress();
  }

  /**
   * 設定されている progress を返す
   *
   * @param view 処理対象のビュー
   * @return view の progress、対象が progress を持たない場合には -1
   */
  public static int getProgress(final View view) {
    // Unlike setProgress(View), this rejects a null view before the type checks.
    if (view == null) {
      Logger.error(ViewUtil.class, "getProgress", "view is null.");
      return -1;
    }
    if (ViewUtil.isProgressBar(view)) {
      return ViewUtil.getProgress((ProgressBar)view);
    } else if (ViewUtil.isSeekBar(view)) {
      return ViewUtil.getProgress((SeekBar)view);
    }
    Logger.error(ViewUtil.class, "getProgress", "failed to get progress.");
    return -1;
  }

  // ---------------------------------------------------------------------------
  // SetMax

  /**
   * 指定した max を ProgressBar にセットする
   *
   * @param view ProgressBar
   * @param val 指定する値
   * @return true：指定した max が正常に設定された、false：max の設定に失敗
   */
  public static boolean setMax(final ProgressBar view, final int val) {
    if (view == null) {
      Logger.error(ViewUtil.class, "setMax", "progressBar is null.");
      return false;
    }
    // Lowering max below the current progress also lowers the stored progress to the new max.
    view.setMax(val);
    return true;
  }

  /**
   * 指定した max を SeekBar にセットする
   *
   * @param view SeekBar
   * @param val 指定する値
   * @return true：指定した max が正常に設定された、false：max の設定に失敗
   */
  public static boolean setMax(final SeekBar view, final int val) {
    if (view == null) {
      Logger.error(ViewUtil.class, "setMax", "seekBar is null.");
      return false;
    }
    view.setMax(val);
    return true;
  }

  /**
   * 指定した max をセットする
   *
   * @param view 処理対象のビュー
   * @param val 指定する値
   * @return true：指定した max が正常に設定された、false：max の設定に失敗
   */
  public static boolean setMax(final View view, final int val) {
    // A view that is neither bar gets false and is left unchanged.
    if (ViewUtil.isProgressBar(view)) {
      return ViewUtil.setMax((ProgressBar)view, val);
    } else if (ViewUtil.isSeekBar(view)) {
      return ViewUtil.setMax((SeekBar)view, val);
    }
    Logger.error(ViewUtil.class, "setMax", "failed to set max.");
    return false;
  }

}
