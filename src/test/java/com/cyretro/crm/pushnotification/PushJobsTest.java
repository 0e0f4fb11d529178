/*
 * Checks device registration and how FcmListenerService handles pushes, with each test starting
 * from a cleared cache and a signed-in session. A push is simulated by building the service and
 * handing it a RemoteMessage made from a map. The results are read from the shadow
 * NotificationManager, from each notification's saved content intent, and from counters in
 * CRMCache. Pool pushes should raise the pool badge and set AutoNavigate, and order pushes should
 * open the order detail screen. Pushes carrying Title and its companion keys go to the
 * notification library instead, counted as unread unless IsForceRead is true.
 */
package com.cyretro.crm.pushnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.misa.pool.PoolInfo;
import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.main.MainActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.MainLayout;
import com.cyretro.crm.order.OrderInfoActivity;
import com.cyretro.crm.services.OrderServices;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.com.misa.ismaclibrary.ISMAC;
import vn.com.misa.ismaclibrary.notification.NotificationActivity;

/** Registering the device and the pushes FcmListenerService receives. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	/**
	 * The cache is the app's singleton, so the values the service and screens write into it are
	 * what these tests read back.
	 */
	CRMCache cache = CRMCache.getSingleton();

	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@Before
	public void session() {
		// The cache is cleared first so counters and flags start unset. For example, the order
		// test then reads -1 as the pool badge after the pushes.
		cache.clearCache();
		SignIn.as("admin", "123456");
	}

	static void push(Map<String, String> data) {
		// A fresh service instance handles every push, so effects shared between pushes can only
		// come through the cache and the notification manager.
		Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
	}

	static List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads every notification posted so far through the shadow of the system notification
		// manager.
		return shadowOf(nm).getAllNotifications();
	}

	/** The intent the tap on the notification naming this item (in the extra) opens. */
	static Intent tapOn(String extra, String id) {
		// Each notification's content intent is read back through its PendingIntent shadow, and
		// the first one whose extra equals the id is returned. Null means no notification carries
		// it.
		for (Notification n : notifications())
			if (id.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra(extra)))
				return shadowOf(n.contentIntent).getSavedIntent();
		return null;
	}

	@Test
	public void mainScreenRegistersTheDeviceOnceItIsAskedTo() {
		Robolectric.buildActivity(MainActivity.class).setup(); // KEY_NEED_REGISTER_DEVICE is unset, which asks for it
		// The read uses true as its default, so the wait passes only once the flag has been
		// written as false.
		assertTrue(TestSupport.waitFor(() -> !cache.getBoolean("KEY_NEED_REGISTER_DEVICE", true), 20000));
		String token = FirebaseInstanceId.getInstance().getToken();
		new FcmInstanceIDListenerService().onTokenRefresh();
		// Here the default is false, so the token refresh must have written true, which asks the
		// main screen to register again.
		assertTrue(cache.getBoolean("KEY_NEED_REGISTER_DEVICE", false));
		assertEquals(1, new OrderServices().UnRegisterDevice(token, 1, "").getValue()); // the server held the token
	}

	@Test
	public void poolPushesRaiseTheBadgeAndEachNotificationOpensItsPool() throws Exception {
		// The badge starts at 1, so the two pushes below should each add one, ending at 3 rather
		// than 2.
		cache.putInt("NUMBER_NOTIFICATION_POOLCRM", 1);
		push(Map.of("ObjectType", FcmListenerService.TYPE_POOL, "alert", "Bạn được giao một cơ hội", "ObjectID", POOL2));
		push(Map.of("ObjectType", FcmListenerService.TYPE_POOL, "alert", "Bạn được giao một cơ hội khác", "ObjectID", POOL1));
		assertEquals(3, cache.getInt("NUMBER_NOTIFICATION_POOLCRM"));
		// AutoNavigate ends at 10, the same tag the menu row is looked up by below.
		assertEquals(10, cache.getInt("AutoNavigate"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = main.findViewById(R.id.lvMenuLeft);
		int row = 0;
		// The loop has no bound of its own, so a menu without a row tagged 10 can end it only with
		// an error from the adapter.
		while (((MainLayout) menu.getAdapter().getItem(row)).getM_Tag() != 10)
			row++;
		// The menu row shows the cached badge as text, 3 after the two pushes.
		assertEquals("3", ((TextView) menu.getAdapter().getView(row, null, menu).findViewById(R.id.txtNotificationCount)).getText().toString());
		assertFalse(cache.getBoolean("HAS_NOTIFICATION_CAME_CRM", true)); // the menu took it

		// Two pushes leave two notifications, so the second did not replace the first.
		assertEquals(2, notifications().size());
		assertNotNull(tapOn(FcmListenerService.TYPE_POOL, POOL1)); // the newer one keeps its own pool
		Intent tap = tapOn(FcmListenerService.TYPE_POOL, POOL2); // and so does the older
		// A pool notification opens PoolInfo directly, with the pool id in the extra keyed by
		// TYPE_POOL.
		assertEquals(PoolInfo.class.getName(), tap.getComponent().getClassName());
		PoolInfo info = Robolectric.buildActivity(PoolInfo.class, tap).setup().get();
		TextView content = info.findViewById(R.id.txtPoolContent);
		// PoolInfo loads the pool's content after setup, so the text is polled. Opening it also
		// resets the badge, which must read 0 afterwards.
		assertTrue(TestSupport.waitFor(() -> content.length() > 0, 20000));
		assertEquals("Hỏi giá gói 3 người dùng", content.getText().toString());
		assertEquals(0, cache.getInt("NUMBER_NOTIFICATION_POOLCRM"));
	}

	@Test
	public void orderPushesOpenTheirOwnOrders() {
		// An order push carries the order id under CustomData, but the tap intent must carry it as
		// RefID, the extra that OrderInfoActivity is built from in the order screen tests.
		push(Map.of("ObjectType", FcmListenerService.TYPE_CREATE_ORDER, "alert", "Đơn hàng mới DH00001", "CustomData", ORDER1));
		push(Map.of("ObjectType", FcmListenerService.TYPE_CREATE_ORDER, "alert", "Đơn hàng mới DH00002", "CustomData", ORDER2));
		assertEquals(2, notifications().size());
		assertNotNull(tapOn("RefID", ORDER2));
		Intent tap = tapOn("RefID", ORDER1);
		assertEquals(OrderInfoActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(-1, cache.getInt("NUMBER_NOTIFICATION_POOLCRM")); // no pool badge for it
	}

	@Test
	public void vendorBroadcastIsPostedAndCountedUnlessItMustBeReadNow() {
		Context app = RuntimeEnvironment.getApplication();
		// The library's unread total is read first, so the checks compare against it rather than
		// against a fixed number.
		int unread = ISMAC.GetTotalNotification(app);
		push(Map.of("Title", "Bản cập nhật mới", "SubContent", "Có gì mới", "DetailUri", "https://example.com/n/1", "IsForceRead", "false"));
		// A push that need not be read at once adds one to the unread total and posts a
		// notification that shows its Title and SubContent and opens NotificationActivity.
		assertEquals(unread + 1, ISMAC.GetTotalNotification(app));
		Notification n = notifications().get(0);
		assertEquals("Bản cập nhật mới", shadowOf(n).getContentTitle().toString());
		assertEquals("Có gì mới", shadowOf(n).getContentText().toString());
		assertEquals(NotificationActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		push(Map.of("Title", "Bảo trì hệ thống", "SubContent", "Tối nay", "DetailUri", "https://example.com/n/2", "IsForceRead", "true"));
		assertEquals(unread + 1, ISMAC.GetTotalNotification(app)); // shown full screen at once, as the app is in front
		// With IsForceRead true, a view intent for the DetailUri is started at once from the
		// application instead.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, detail.getAction());
		assertEquals("https://example.com/n/2", detail.getDataString());
		// Still one notification, so the forced push posted none.
		assertEquals(1, notifications().size());
		push(Map.of("Title", "Thiếu nội dung"));
		// A push with only a Title leaves the unread total unchanged.
		assertEquals(unread + 1, ISMAC.GetTotalNotification(app));
	}

	/**
	 * Ids the server seed knows. The pool content checked above belongs to POOL2, and ORDER1 is
	 * the order whose tap is checked.
	 */
	static final String POOL2 = "dddddddd-dddd-4ddd-8ddd-000000000002";
	static final String ORDER1 = "bbbbbbbb-bbbb-4bbb-8bbb-000000000001";
	static final String ORDER2 = "bbbbbbbb-bbbb-4bbb-8bbb-000000000002";
	static final String POOL1 = "dddddddd-dddd-4ddd-8ddd-000000000001";
}
