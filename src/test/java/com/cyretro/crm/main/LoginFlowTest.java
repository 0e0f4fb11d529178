/*
 * Drives sign-in end to end under Robolectric against the seeded stub server that the JUnit rule
 * starts for each test. The splash screen starts the login form, the form is filled and sent, and
 * a data load fills the local tables and cache before MainActivity is started. The helpers chain
 * these steps: login builds SplashScreen and opens the intent it starts, send fills in the form
 * and taps it, and main waits for the next started intent and checks that it targets MainActivity.
 * The cache singleton outlives each test, so it is cleared and committed first, giving every test
 * a first launch.
 */
package com.cyretro.crm.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.contract.ContractActivity;
import com.cyretro.crm.framework.CRMProgressDialog;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.MainLayout;
import com.cyretro.crm.model.MySQLiteHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the launcher against the stub server: sign-in, the data load, the main screen, the silent re-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
	/**
	 * Seeded stub server around each test; its users and records are the values the assertions
	 * below expect.
	 */
	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@Before
	public void firstStart() {
		// Clearing and then committing leaves no saved user or session, so the splash screen
		// always goes to the login form.
		CRMCache.getSingleton().clearCache();
		CRMCache.getSingleton().commit();
	}

	/**
	 * Polls the shadow until an activity has been started or ms runs out; the one-slot array lets
	 * the lambda keep what it found, and null comes back on timeout, which tests use to prove no
	 * screen was opened.
	 */
	public static Intent next(Activity a, long ms) {
		Intent[] next = {null};
		TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, ms);
		return next[0];
	}

	/** The launcher's login form, filled in and sent. */
	static LoginActivity login(String user, String password) {
		// The splash screen's started intent is passed to LoginActivity, so the form sees exactly
		// the extras the launcher sent.
		Intent form = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), 5000);
		return send(Robolectric.buildActivity(LoginActivity.class, form).setup().get(), user, password);
	}

	static LoginActivity send(LoginActivity a, String user, String password) {
		// Fills the company field with "demo", the company the stub server serves.
		return send(a, "demo", user, password);
	}

	public static LoginActivity send(LoginActivity a, String company, String user, String password) {
		((TextView) a.findViewById(R.id.txtCRMURL)).setText(company);
		((TextView) a.findViewById(R.id.txtUserName)).setText(user);
		((TextView) a.findViewById(R.id.txtPassword)).setText(password);
		a.findViewById(R.id.btnLogin).performClick();
		return a;
	}

	static MainActivity main(Activity from) {
		// A full data load can take long, hence the 60-second wait for MainActivity.
		Intent main = next(from, 60000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	@Test
	public void loginLoadsTheLocalDatabaseAndOpensMain() {
		main(login("admin", "123456"));
		// The load shows a progress dialog while it runs.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CRMProgressDialog));
		SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Every listed table must hold at least one row after the load, and Lead exactly one, as
		// the next check shows.
		String[] tables = {"User", "OrderStatus", "OrderList", "Pool", "Contract", "SaleProcess", "AccountObject", "SaleStage",
				"ObjectSystem", "Organization", "Lead", "Campaign", "Opportunity", "InventoryCategory"};
		for (String t : tables)
			assertTrue(t, DatabaseUtils.queryNumEntries(db, t) > 0);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "Lead"));
		CRMCache cache = CRMCache.getSingleton();
		assertEquals("V2", cache.getString("AMIS_VERSION_CACHE"));
		assertEquals("Nguyễn Văn An", cache.getString("FullName"));
		for (String k : new String[] {"CRMRole", "OpportunityPoolStatus", "OriginOpp", "TypeOpp", "ReasonWinLost", "RequiredFieldConfig", "LatestTimeToUpdate"})
			assertNotNull(k, cache.getString(k));
		assertTrue(cache.getBoolean("LoadSuccess", false) && cache.getBoolean("CanAddNew", false) && cache.getBoolean("IsUseMutilCurrency", false));
		assertEquals("00000000-0000-0000-0000-000000000000", cache.getString("RootOrgID"));
		// The load also writes a non-zero value into the AVGAge preferences file.
		assertNotEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("AVGAge", 0).getInt("value", 0));
	}

	@Test
	public void mainMenuOpensAModuleTabWithItsRecords() {
		MainActivity m = main(login("lan", "lan@2024"));
		ListView menu = m.findViewById(R.id.lvMenuLeft);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			rows.add(((MainLayout) menu.getAdapter().getItem(i)).getM_Header());
		// All adapter items are counted here, header rows included, which gives 16 for this user.
		assertEquals(16, rows.size());
		assertTrue(rows.contains(m.getString(R.string.Inventory)));
		assertEquals(m.getString(R.string.lead), ((TextView) m.findViewById(R.id.headerTitle)).getText().toString());
		int row = rows.indexOf(m.getString(R.string.contract));
		// A null view is enough for the menu's listener; the tab tag it selects is the activity
		// class's toString.
		menu.performItemClick(null, row, row);
		assertEquals(ContractActivity.class.toString(), m.getTabHost().getCurrentTabTag());
		assertEquals(m.getString(R.string.contract), ((TextView) m.findViewById(R.id.headerTitle)).getText().toString());
		// Robolectric cannot start a TabActivity's child activities, so the tab's screen is built here
		ListView lv = Robolectric.buildActivity(ContractActivity.class).setup().get().findViewById(R.id.lvData);
		// The contract list wraps its adapter with header and footer views, so the count and the
		// item are read from the wrapped adapter.
		ListAdapter list = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertTrue(TestSupport.waitFor(() -> list.getCount() == 1, 5000));
		assertEquals("Hợp đồng cung cấp máy in", ((Contract) list.getItem(0)).getContractSubject());
	}

	@Test
	public void wrongOrMissingInputStaysOnTheForm() {
		// An empty password is refused on the form with a toast, and no dialog appears within the
		// following second.
		LoginActivity a = login("lan", "");
		assertEquals("Mật khẩu không được để trống.", ShadowToast.getTextOfLatestToast());
		assertFalse(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000));
		TextView error = a.findViewById(R.id.txtLoginErrorInfo);
		// An existing user with a wrong password gets msgUserNameFault; a user without CRM rights
		// gets the CRMNotRole toast; neither attempt starts another screen.
		send(a, "lan", "123456");
		assertTrue(TestSupport.waitFor(() -> error.getText().length() > 0, 20000));
		assertEquals(a.getString(R.string.msgUserNameFault), error.getText().toString());
		send(a, "mai", "123456");
		assertTrue(TestSupport.waitFor(() -> a.getString(R.string.CRMNotRole).equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertNull(next(a, 2000));
	}

	/** An attempt does not inherit the user of the attempt before it. */
	@Test
	public void eachAttemptStartsWithoutThePreviousUser() {
		LoginActivity a = login("mai", "123456");
		assertTrue(TestSupport.waitFor(() -> a.getString(R.string.CRMNotRole).equals(ShadowToast.getTextOfLatestToast()), 20000));
		ShadowToast.reset();
		TextView error = a.findViewById(R.id.txtLoginErrorInfo);
		send(a, "khach", "123456"); // no such user
		assertTrue(TestSupport.waitFor(() -> error.getText().length() > 0, 20000));
		assertEquals(a.getString(R.string.msgUserNameFault), error.getText().toString());
		// After the reset, no new toast shows that the role message of the earlier user is not
		// repeated for a user who does not exist.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(next(a, 2000));
	}

	/** A start after a data load that did not finish loads again and keeps the saved password. */
	@Test
	public void startAfterAnUnfinishedLoadKeepsThePassword() {
		main(login("hung", "123456"));
		// Marking the load as unfinished sends the next start back through LoginActivity, which
		// reaches MainActivity without a tap, loading again, and still holds the password cached
		// under code2.
		CRMCache.getSingleton().putBoolean("LoadSuccess", false);
		Intent login = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), 20000);
		main(Robolectric.buildActivity(LoginActivity.class, login).setup().get());
		assertEquals("123456", CRMCommon.getStringFromCache("code2"));
	}

	@Test
	public void nextStartSignsInSilently() {
		main(login("hung", "123456"));
		// Only the session cookie and role are dropped; the splash screen signs in by itself,
		// reports AuthenResult 1 in its intent and restores both values, and the login screen then
		// opens without its form.
		CRMCache.getSingleton().clear("Cookie");
		CRMCache.getSingleton().clear("CRMRole");
		Intent login = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), 20000);
		assertEquals(1, login.getIntExtra("AuthenResult", 0));
		assertNotNull(CRMCache.getSingleton().getString("Cookie"));
		assertNotNull(CRMCache.getSingleton().getString("CRMRole"));
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertNull(a.findViewById(R.id.btnLogin));
		main(a);
	}
}
