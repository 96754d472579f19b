package jp.co.sysalia.mscore.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリの SharedPreferences のヘルパークラス
 * 数値とユーザーパラメータは別のファイルに保存するため、同じキーでも衝突しない。
 */
public class SharedPreferenceHelper {

  private static final String INT_PREFERENCES = "jp.co.sysalia.mscore.int";
  private static final String USER_PARAM_PREFERENCES = "jp.co.sysalia.mscore.user_param";

  /**
   * 数値を読み込む
   *
   * @param context context
   * @param key キー
   * @param defaultValue キーがない場合の値
   * @return 保存されている値、ない場合には defaultValue
   */
  public static int getInt(final Context context, final String key, final int defaultValue) {
    return preferences(context, INT_PREFERENCES).getInt(key, defaultValue);
  }

  /**
   * 数値を保存する
   *
   * @param context context
   * @param key キー
   * @param value 値
   */
  public static void putInt(final Context context, final String key, final int value) {
    preferences(context, INT_PREFERENCES).edit().putInt(key, value).apply();
  }

  /**
   * ユーザーパラメータを読み込む
   *
   * @param context context
   * @param key キー
   * @param defaultValue キーがない場合の値
   * @return 保存されている値、ない場合には defaultValue
   */
  public static String getUserParam(final Context context, final String key,
                                    final String defaultValue) {
    return preferences(context, USER_PARAM_PREFERENCES).getString(key, defaultValue);
  }

  /**
   * ユーザーパラメータを保存する
   *
   * @param context context
   * @param key キー
   * @param value 値
   */
  public static void putUserParam(final Context context, final String key, final String value) {
    preferences(context, USER_PARAM_PREFERENCES).edit().putString(key, value).apply();
  }

  private static SharedPreferences preferences(final Context context, final String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

}
