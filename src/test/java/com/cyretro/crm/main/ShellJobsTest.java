/*
 * Tests the main screen's own jobs under Robolectric against the seeded stub server; each test
 * starts signed in as admin, with an emptied cache and CRMCommon.isExit false. load() fills the
 * local database as the data load does, asking the stub services for leads, customers,
 * opportunities and orders and storing each one, so the global search and the mine/all filter have
 * rows to work on. menu() taps a side-menu row by its tag. Other tests cover log out from the side
 * menu, launching a companion app or its store page, and the cold-start rating prompt and update
 * dialog, which run after isExit is set true.
 */
package com.cyretro.crm.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.Customer.AccountInfoAcitivity;
import com.cyretro.crm.Customer.ContactInfoActivity;
import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.DialogCheckUpdate;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.framework.MISARatingDialog;
import com.cyretro.crm.lead.LeadActivity;
import com.cyretro.crm.lead.LeadInfoActivity;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.MainLayout;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.opportunity.OppInfoActivity;
import com.cyretro.crm.order.OrderInfoActivity;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's search, header filter, log out, companion app, rating prompt and update check. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
	/**
	 * One shared cache singleton, cleared in session() before each test.
	 */
	CRMCache cache = CRMCache.getSingleton();

	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@Before
	public void session() {
		cache.clearCache();
		// Tests that expect the cold-start prompts set isExit true themselves before building
		// MainActivity.
		CRMCommon.isExit = false;
		SignIn.as("admin", "123456");
	}

	/** Everyone's leads, customers, opportunities and orders, stored as the data load stores them. */
	static SQLDataSource load() {
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		OrderServices orders = new OrderServices();
		// Each service's result is stored with the matching create method; customers and
		// opportunities come back untyped and are cast.
		new CRMService().GetLead(2, 20, 0, false).forEach(db::createLead);
		for (Object a : orders.GetCustomer(2, 20, 0, "", true))
			db.createAccount((AccountObject) a);
		for (Object o : orders.GetOpportunity(2, 20, 0, "", false, 0))
			db.createOpportunity((Opportunity) o);
		for (OrderObject o : orders.GetOrderList(5, 1, 10, ""))
			db.createOrderList(o);
		return db;
	}

	/** Taps the side menu's row with the tag. */
	static void menu(MainActivity main, int tag) {
		ListView menu = main.findViewById(R.id.lvMenuLeft);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (((MainLayout) menu.getAdapter().getItem(i)).getM_Tag() == tag && !((MainLayout) menu.getAdapter().getItem(i)).isHeader()) {
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
				return;
			}
		fail("no menu row " + tag);
	}

	@Test
	public void globalSearchFindsEachKindAndOpensItsScreen() {
		load();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView box = main.findViewById(R.id.txtKeySearchMain);
		// Typing shows the search panel, but the search runs only on the keyboard's search action,
		// and its results arrive asynchronously.
		box.setText("an");
		assertTrue(main.findViewById(R.id.rlSearchGlobal).isShown());
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = main.findViewById(R.id.lvSearchData);
		assertTrue(TestSupport.waitFor(() -> results.getAdapter().getCount() > 0, 10000));

		Map<String, String> opened = new HashMap<>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			SearchItem item = (SearchItem) results.getAdapter().getItem(i);
			// Customers split by the personal flag, so "1/true" and "1/false" are separate kinds;
			// only the first result of each kind is tapped.
			String kind = item.getObjectType() + (item.getObjectType() == 1 ? "/" + item.getIsPersonal() : "");
			if (!opened.containsKey(kind)) {
				results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
				Intent next = shadowOf(main).getNextStartedActivity();
				// The ID travels under a key that depends on the type: 0 LeadID, 1 customerid, 2
				// OpportunityID, and any other type RefID.
				assertEquals(item.getItemID(), next.getStringExtra(item.getObjectType() == 0 ? "LeadID"
						: item.getObjectType() == 1 ? "customerid" : item.getObjectType() == 2 ? "OpportunityID" : "RefID"));
				opened.put(kind, next.getComponent().getClassName());
			}
		}
		assertEquals(Map.of("0", LeadInfoActivity.class.getName(), "1/true", ContactInfoActivity.class.getName(), "1/false",
				AccountInfoAcitivity.class.getName(), "2", OppInfoActivity.class.getName(), "3", OrderInfoActivity.class.getName()), opened);

		// Back closes the panel and empties the results.
		main.onBackPressed();
		assertFalse(main.findViewById(R.id.rlSearchGlobal).isShown());
		assertEquals(0, results.getAdapter().getCount());
	}

	/** Typed without accents, the search finds names written with ề, ờ and the other marked vowels. */
	@Test
	public void globalSearchIgnoresVietnameseAccents() {
		load();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView box = main.findViewById(R.id.txtKeySearchMain);
		ListView results = main.findViewById(R.id.lvSearchData);
		// Each entry holds the typed text, the name every result must carry, and the number of
		// results.
		for (String[] search : new String[][] {{"phan mem crm", "Phần mềm CRM cho cửa hàng anh Tuấn", "1"}, {"truong thpt", "Trường THPT Chu Văn An", "2"}}) {
			box.setText(search[0]);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			assertTrue(search[0], TestSupport.waitFor(() -> results.getAdapter().getCount() == Integer.parseInt(search[2]), 10000));
			for (int i = 0; i < results.getAdapter().getCount(); i++) // the school is a customer and an order's customer
				assertEquals(search[1], ((SearchItem) results.getAdapter().getItem(i)).getItemName());
		}
	}

	@Test
	public void headerFilterSwitchesTheTabBetweenMineAndAll() throws Exception {
		SQLDataSource db = load();
		cache.putInt("AutoNavigate", 3); // the lead tab
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The lead screen is built from the intent of the current tab's spec, so it receives what
		// the tab would pass.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		LeadActivity leads = (LeadActivity) Robolectric.buildActivity(LeadActivity.class, tab).setup().get();
		ListView lv = leads.findViewById(R.id.lvData);
		// Mine must be fewer than all, or switching the filter would prove nothing.
		int mine = db.getMyLead(cache.getString("UserID")).size(), all = db.getAllLead().size();
		assertTrue(mine < all);
		// Data rows are the adapter count minus header and footer views.
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == mine, 10000));

		// The context items set LoadType (2 for all, 0 for mine) and the open tab is reloaded at
		// once, as the checks read the count without waiting.
		main.onContextItemSelected(new RoboMenuItem(R.id.mnAllData));
		assertEquals(2, cache.getInt("LoadType"));
		assertEquals(all, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		main.onContextItemSelected(new RoboMenuItem(R.id.mnMyData));
		assertEquals(0, cache.getInt("LoadType"));
		assertEquals(mine, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void sideMenuLogOutUnregistersPushThenClearsTheSession() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> !cache.getBoolean("KEY_NEED_REGISTER_DEVICE", true), 20000)); // registered on start
		String cookie = cache.getString("Cookie");
		cache.clear("Cookie"); // the server refuses a request without the session
		// Tag 12 is the side menu's log-out row, confirmed with the dialog's yes button.
		menu(main, 12);
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		String failed = main.getString(R.string.LogOutFail);
		assertTrue(TestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertNull(shadowOf(main).getNextStartedActivity()); // still signed in
		// The failed attempt keeps the saved user name.
		assertEquals("admin", CRMCommon.getStringFromCache("code1"));

		// With the session back, the second attempt finishes main, starts the login form, sets
		// LogOut and removes code1, unlike the settings log out, which keeps code1.
		cache.putString("Cookie", cookie);
		menu(main, 12);
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		assertTrue(TestSupport.waitFor(main::isFinishing, 20000));
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, cache.getInt("LogOut"));
		assertNull(cache.getString("code1"));
		SignIn.as("admin", "123456");
		assertEquals(0, new OrderServices().UnRegisterDevice(FirebaseInstanceId.getInstance().getToken(), 1, "").getValue()); // gone from the server
	}

	@Test
	public void companionAppRowLaunchesItOrItsStorePage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the companion app not installed, the row opens its store page, whose id parameter
		// gives the package name.
		menu(main, MainActivity.MAIN_OPENAMIS);
		String store = shadowOf(main).getNextStartedActivity().getDataString();
		assertTrue(store.startsWith("market://details?id="));
		String companionPackage = Uri.parse(store).getQueryParameter("id");

		// Registering a launcher activity for that package with the shadow package manager makes
		// the same row launch the app in a new task.
		ResolveInfo companion = new ResolveInfo(); // the app installed
		companion.activityInfo = new ActivityInfo();
		companion.activityInfo.packageName = companionPackage;
		companion.activityInfo.name = companionPackage + ".Start";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(companionPackage), companion);
		menu(main, MainActivity.MAIN_OPENAMIS);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(companionPackage, started.getComponent().getPackageName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void coldStartAsksForARatingEveryFifthTime() {
		// With the counter at 3 a cold start shows no rating prompt, and at 5 it does.
		cache.putInt("INDEX_RATING_CRM", 3);
		CRMCommon.isExit = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(MISARatingDialog.class::isInstance));

		cache.putInt("INDEX_RATING_CRM", 5);
		CRMCommon.isExit = true;
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog rating = ShadowDialog.getShownDialogs().stream().filter(MISARatingDialog.class::isInstance).findFirst().get();
		// The main screen stays open behind the prompt.
		assertFalse(main.isFinishing());

		// Rating sets the rating flag in the cache and opens this app's store page.
		rating.findViewById(R.id.btnRating).performClick();
		assertTrue(cache.getBoolean("RatingMISACRM", false));
		assertEquals("market://details?id=com.cyretro.crm.main", shadowOf(main).getNextStartedActivity().getDataString());
	}

	/** The store lists another version than the installed one: a cold start shows it with its notes, and Update opens the store. */
	@Test
	public void coldStartShowsTheStoresNewVersionWithItsNotes() {
		// Counter 1 keeps the rating prompt away, so the latest dialog is the update check, which
		// the stub store answers with version 1.1.
		cache.putInt("INDEX_RATING_CRM", 1);
		CRMCommon.isExit = true;
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCheckUpdate, 20000));
		Dialog update = ShadowDialog.getLatestDialog();
		// The notes are shown one per line, each ending in a newline.
		assertEquals("1.1", ((TextView) update.findViewById(R.id.txtStoreVersion)).getText().toString());
		assertEquals("Quét danh thiếp bằng mã QR để thêm tiềm năng\nBáo cáo doanh số của tôi\n",
				((TextView) update.findViewById(R.id.txtReleaseNotes)).getText().toString());
		update.findViewById(R.id.btnUpdate).performClick();
		assertEquals("market://details?id=com.cyretro.crm.main", shadowOf(main).getNextStartedActivity().getDataString());
		// Update opens the store and closes the dialog.
		assertFalse(update.isShowing());
	}
}
