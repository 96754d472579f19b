/*
 * Builds a user-agent string from the SDK name, the Android release and the URL-encoded device
 * model.
 */
package jp.co.sysalia.mscore.util;

import jp.co.sysalia.android.URIUtil;

public class UserAgentUtil {

	public static String getUSerAgent() {
		return "GratefulVideoSDK/2.4.0 (Android/"
				+ android.os.Build.VERSION.RELEASE 
				+ "/" + URIUtil.urlencode(android.os.Build.MODEL) + ")";
	}
	
}
