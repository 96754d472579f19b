package jp.co.sysalia.android;

/**
 * 日時のヘルパークラス
 */
public class DateUtil {

  /**
   * 現在の UNIX 時間を返す
   *
   * @return 1970-01-01 00:00:00 UTC からの秒数
   */
  public static long unixtime() {
    return System.currentTimeMillis() / 1000L;
  }

}
