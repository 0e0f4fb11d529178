/*
 * Exercises the settings tab against the seeded stub server. Before each test the cache is
 * cleared, one user signs in through SignIn.as and CRMSettingActivity is built, so the screen
 * shows that session. Tests cover the shown account and a full reload confirmed in a yes/no
 * dialog, the rows that open the notice, about, recommend, feedback and rating screens, the notice
 * list fetched from the server, and log out. Screens started from settings are read through
 * next(), which returns the shadow's next started intent on each call.
 */
package com.cyretro.crm.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.pushnotification.MISANotificationCommon;
import com.cyretro.crm.services.OrderServices;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.misa.ismaclibrary.ISMAC;
import vn.com.misa.ismaclibrary.notification.NotificationActivity;

/** The settings tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * Built fresh in open() after the sign-in, so each test starts from the state that sign-in
	 * left.
	 */
	CRMSettingActivity settings;

	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@Before
	public void open() {
		CRMCache.getSingleton().clearCache();
		// The session must exist before the activity is built, because the screen reads the
		// account as it starts.
		SignIn.as("lan", "lan@2024");
		settings = Robolectric.buildActivity(CRMSettingActivity.class).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	Intent next() {
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void showsTheAccountAndReloadsAllData() {
		// The URL is made from the signed-in company "demo" and the domain constant.
		assertEquals("https://demo." + CRMConstant.DOMAIN, text(settings, R.id.txtURL));
		assertEquals("lan", text(settings, R.id.txtUserName));
		assertEquals("1.0", text(settings, R.id.txtVersion));

		// The reload runs only after the confirm dialog's yes button; the success toast can then
		// take up to a minute to appear.
		settings.findViewById(R.id.btnLoadLatest).performClick();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		String done = settings.getString(R.string.msgLoadingLatestSuccess);
		assertTrue(TestSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 60000));
		SQLDataSource db = new SQLDataSource(settings);
		assertEquals("Phòng Kho vận", db.getOrganizationUnitByID("22222222-2222-4222-8222-000000000004").getOrganizationUnitName()); // all units, not only lan's
		assertEquals("Công ty Cổ phần Demo", CRMCache.getSingleton().getString("RootOrgName"));
		assertFalse(db.getAllPool().isEmpty());
		assertFalse(db.getAllLead().isEmpty());
		assertTrue(CRMCache.getSingleton().getBoolean("LoadSuccess", false));
	}

	@Test
	public void noticesAboutRecommendFeedbackAndRatingOpenTheirScreens() throws Exception {
		settings.findViewById(R.id.tbNotice).performClick();
		// The notice row starts the notification screen of the bundled notification library.
		assertEquals(NotificationActivity.class.getName(), next().getComponent().getClassName());

		settings.findViewById(R.id.lnAbout).performClick();
		// The about screen is built from the started intent; its website and share rows each start
		// an intent whose data is a fixed URL.
		Activity about = Robolectric.buildActivity(AboutActivityNew.class, next()).setup().get();
		assertEquals("Phiên bản: 1.0", text(about, R.id.txtVersionName));
		about.findViewById(R.id.lnWebsite).performClick();
		assertEquals("https://demo.crm-portal.example", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.lnShareFB).performClick();
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://www.example.com", shadowOf(about).getNextStartedActivity().getDataString());

		settings.findViewById(R.id.tbIntroduce).performClick();
		// The recommend row opens a dialog whose SMS button starts an intent carrying the
		// recommend text as sms_body.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSMS).performClick();
		assertEquals(settings.getString(R.string.IntroduceContentSMS), next().getStringExtra("sms_body"));

		settings.findViewById(R.id.tbFeedBack).performClick();
		// Feedback goes through a chooser, so the mail intent is the chooser's EXTRA_INTENT; its
		// subject starts with the device model.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {CRMCommon.TOEMAIL}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Góp ý ứng dụng CRM " + android.os.Build.MODEL + "("));

		settings.findViewById(R.id.tbRating).performClick();
		assertEquals("market://details?id=com.cyretro.crm.main", next().getDataString());
	}

	@Test
	public void noticesListTheAppsVendorNoticesAndATapOpensItsDetail() throws Exception {
		assertTrue(TestSupport.waitFor(() -> ISMAC.GetTotalNotification(settings) == 1, 20000)); // fetched as the screen opened: one unread
		settings.findViewById(R.id.tbNotice).performClick();
		NotificationActivity notices = (NotificationActivity) TestSupport.open(next());
		// The notice screen's list is the first child of its content view.
		ListView lv = (ListView) ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, lv.getAdapter().getCount()); // this app's, newest first
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Bảo trì máy chủ cuối tuần", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Dịch vụ tạm ngừng từ 22h thứ Bảy", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		// Tapping the first row starts an intent whose data is that notice's link.
		lv.performItemClick(row, 0, 0);
		assertEquals("https://www.example.com/thong-bao/2", shadowOf(notices).getNextStartedActivity().getDataString());
	}

	@Test
	public void logOutForgetsThePasswordAndSessionAndOpensTheLoginForm() {
		MISANotificationCommon.getInstance().registerNotification(); // as the main screen does
		settings.findViewById(R.id.lnLogOut).performClick();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login form is started with CLEAR_TOP and settings finishes.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
		CRMCache cache = CRMCache.getSingleton();
		assertEquals(1, cache.getInt("LogOut"));
		// The user name under code1 is kept, while the password, the cookie and the cookie list
		// are removed.
		assertEquals("lan", CRMCommon.getStringFromCache("code1"));
		assertFalse(cache.contains("code2") || cache.contains("Cookie") || cache.contains(CRMCache.LISTCOOKIE));
		assertFalse(cache.getBoolean("KEY_NEED_REGISTER_DEVICE", true)); // unlike the side menu's log out, the device stays registered
		SignIn.as("lan", "lan@2024");
		// After signing in again, a reply of 1 from UnRegisterDevice means the server still held
		// this device's token.
		assertEquals(1, new OrderServices().UnRegisterDevice(FirebaseInstanceId.getInstance().getToken(), 1, "").getValue());
	}
}
