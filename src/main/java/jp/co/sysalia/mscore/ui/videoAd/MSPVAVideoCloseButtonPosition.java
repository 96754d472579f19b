/*
 * Turns a corner name into FrameLayout.LayoutParams for the close button: the name picks the
 * gravity, and a fixed dp margin is scaled to pixels by the screen density and set on all four
 * sides.
 */
package jp.co.sysalia.mscore.ui.videoAd;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 閉じるボタンの位置
 */
public class MSPVAVideoCloseButtonPosition {

  /**
   * 画面の端からの余白（dp）
   */
  private static final int MARGIN_DP = 8;

  /**
   * 指定した角に閉じるボタンを置く LayoutParams を返す
   *
   * @param position upper_left, upper_right, lower_left, lower_right のいずれか（それ以外は upper_left）
   * @param context context
   * @return WRAP_CONTENT の LayoutParams
   */
  public static FrameLayout.LayoutParams getCloseButtonPosition(final String position,
                                                                 final Context context) {
    int gravity;
    // Calling equals on the literal lets a null position reach the else branch (top left) instead
    // of throwing.
    if ("upper_right".equals(position)) {
      gravity = Gravity.TOP | Gravity.RIGHT;
    } else if ("lower_left".equals(position)) {
      gravity = Gravity.BOTTOM | Gravity.LEFT;
    } else if ("lower_right".equals(position)) {
      gravity = Gravity.BOTTOM | Gravity.RIGHT;
    } else {
      gravity = Gravity.TOP | Gravity.LEFT;
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    // Converts dp to pixels: 8 dp at density 2.0 gives 16 px, at 0.75 gives 6 px, and at 1.33 the
    // 10.64 rounds to 11 px.
    int margin = Math.round(MARGIN_DP * context.getResources().getDisplayMetrics().density);
    params.setMargins(margin, margin, margin, margin);
    return params;
  }

}
