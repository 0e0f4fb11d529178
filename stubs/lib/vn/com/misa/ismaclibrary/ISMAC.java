// Stand-in for the vendor's ISMAC notification library (vn.com.misa.ismaclibrary) used by this project.
package vn.com.misa.ismaclibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class ISMAC {
	private static final String PREFS = "ISMAC";
	private static final String KEY_TOTAL = "TotalNotification";

	/** Does nothing: the library's endpoints are unknown. */
	public static void getNotificationFromiSMAC(Context context, UserISMAC user, Object callback, String appName) {
	}

	public static String GetPackageName(Context context) {
		return context.getPackageName();
	}

	/** Does nothing: the library's endpoints are unknown. */
	public static void getContentDetailAndShowFullScreen(String detailUri) {
	}

	public static int GetTotalNotification(Context context) {
		return prefs(context).getInt(KEY_TOTAL, 0);
	}

	public static void SetTotalNotification(Context context, int total) {
		prefs(context).edit().putInt(KEY_TOTAL, total).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
