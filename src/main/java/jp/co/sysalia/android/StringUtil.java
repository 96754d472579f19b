package jp.co.sysalia.android;

import java.util.Objects;

/**
 * 文字列のヘルパークラス
 */
public class StringUtil {

  /**
   * null を考慮して二つの文字列を比較する
   *
   * @param a 文字列
   * @param b 文字列
   * @return true：両方 null、または同じ内容、false：それ以外
   */
  public static boolean equals(final String a, final String b) {
    return Objects.equals(a, b);
  }

}
