package jp.co.sysalia.android;

import android.util.Log;

/**
 * ログ出力のヘルパークラス
 */
public class Logger {

  /**
   * エラーログを出力する
   *
   * @param clazz 出力元のクラス（タグになる）
   * @param method 出力元のメソッド名
   * @param message メッセージ
   */
  public static void error(final Class<?> clazz, final String method, final String message) {
    Log.e(clazz.getSimpleName(), method + ": " + message);
  }

}
