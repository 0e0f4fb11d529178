// Stand-in for the vendor's ISMAC notification library (vn.com.misa.ismaclibrary) used by this project: a small
// working replacement. The library's own endpoints are unknown, so the notices come from a route of the stub
// server's own (the address in the system property ismac.url, e.g. https://localhost/ismac/notices).
package vn.com.misa.ismaclibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.misa.ismaclibrary.notification.NotificationActivity;
import vn.com.misa.ismaclibrary.notification.NotificationEntity;

public class ISMAC {
	private static final String PREFS = "ISMAC";
	private static final String KEY_TOTAL = "TotalNotification";
	private static volatile List<NotificationEntity> notifications = new ArrayList<>();
	private static volatile Context app;

	/** Fetches the app's notices off the main thread and keeps them, with the unread count; a notices screen then shows them. */
	public static void getNotificationFromiSMAC(Context context, UserISMAC user, Object callback, String appName) {
		app = context.getApplicationContext();
		String base = System.getProperty("ismac.url");
		if (base == null)
			return;
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(base + "?appName=" + URLEncoder.encode(appName, "UTF-8")).openConnection();
				String body;
				try (InputStream in = c.getInputStream()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				JSONObject reply = new JSONObject(body);
				JSONArray rows = reply.getJSONArray("Notifications");
				List<NotificationEntity> list = new ArrayList<>();
				for (int i = 0; i < rows.length(); i++) {
					NotificationEntity n = new NotificationEntity();
					n.setTitle(rows.getJSONObject(i).optString("Title"));
					n.setSubContent(rows.getJSONObject(i).optString("SubContent"));
					n.setDetailUri(rows.getJSONObject(i).optString("DetailUri"));
					list.add(n);
				}
				notifications = list;
				SetTotalNotification(app, reply.getInt("Unread"));
				new Handler(Looper.getMainLooper()).post(NotificationActivity::refreshShown);
			} catch (Exception e) {
				android.util.Log.w("ISMAC", "notices not fetched", e);
			}
		}).start();
	}

	/** The notices last fetched. */
	public static List<NotificationEntity> getNotifications() {
		return notifications;
	}

	public static String GetPackageName(Context context) {
		app = context.getApplicationContext();
		return context.getPackageName();
	}

	/** Shows the notice's detail address full screen (a viewer of the address). */
	public static void getContentDetailAndShowFullScreen(String detailUri) {
		if (app != null)
			app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
