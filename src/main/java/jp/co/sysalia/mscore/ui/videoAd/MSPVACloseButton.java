package jp.co.sysalia.mscore.ui.videoAd;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 動画広告の閉じるボタン
 */
public class MSPVACloseButton {

  /**
   * 閉じるボタンが押されたことを受け取るリスナー
   */
  public interface OnCloseListener {

    /**
     * 閉じるボタンが押されました。
     */
    void onClose();
  }

  /**
   * variable
   */
  private final FrameLayout parent;
  private final Button button;
  private OnCloseListener listener = null;

  /**
   * ボタンを作り parent に追加する
   *
   * @param context context
   * @param parent 追加先
   * @param position 位置（params は MSPVAVideoCloseButtonPosition がこの位置から作る）
   * @param params LayoutParams
   */
  public MSPVACloseButton(final Context context, final FrameLayout parent, final String position,
                          final FrameLayout.LayoutParams params) {
    this.parent = parent;
    button = new Button(context);
    button.setText("Close");
    button.setOnClickListener(view -> {
      if (listener != null) {
        listener.onClose();
      }
    });
    parent.addView(button, params);
  }

  /**
   * 表示状態をセットする
   *
   * @param visibility View.VISIBLE, View.INVISIBLE, View.GONE
   */
  public void setVisiblity(final int visibility) {
    button.setVisibility(visibility);
  }

  /**
   * @param listener 閉じるボタンが押されたときのリスナー
   */
  public void setOnCloseListener(final OnCloseListener listener) {
    this.listener = listener;
  }

  /**
   * ボタンを parent から取り除き、リスナーを外す
   */
  public void destroy() {
    parent.removeView(button);
    listener = null;
  }

}
