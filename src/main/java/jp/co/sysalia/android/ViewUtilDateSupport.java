package jp.co.sysalia.android;

/**
 * ViewUtil の基底クラス（呼び出されるメンバーはない）
 */
public class ViewUtilDateSupport {
}
