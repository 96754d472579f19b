package jp.co.sysalia.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URI のヘルパークラス
 */
public class URIUtil {

  /**
   * 文字列を UTF-8 で URL エンコードする
   *
   * @param val エンコードする文字列
   * @return エンコードした文字列、val が null の場合には空文字
   */
  public static String urlencode(final String val) {
    if (val == null) {
      return "";
    }
    try {
      return URLEncoder.encode(val, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported.
      throw new IllegalStateException(e);
    }
  }

}
