/*
 * Drives the opportunity pool screens under Robolectric against a seeded test server: each test
 * signs in, opens real activities, clicks their views, then checks the rendered rows or fields and
 * what the server and the local SQLite store hold afterwards. Activities started by a screen are
 * only recorded, not run, so the test opens each started intent with TestSupport.open and hands
 * results back with receiveResult. The order of open, click and receiveResult therefore mirrors
 * real navigation. Network work runs asynchronously, so every assertion that depends on it waits
 * through TestSupport.waitFor with a timeout.
 */
package com.crm.misa.pool;

import static com.cyretro.crm.TestSupport.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.main.LoginActivity;
import com.cyretro.crm.main.LoginFlowTest;
import com.cyretro.crm.main.MainActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityPool;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.networking.api.MISAService;
import com.cyretro.crm.pushnotification.MISANotificationService;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The opportunity pool tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PoolJobsTest {
	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@Before
	public void session() {
		// Clearing the cache drops every value an earlier test stored, such as the AutoNavigate
		// and OppPoolLoadTypeCRM keys used below, so each test sets the keys it relies on itself.
		CRMCache.getSingleton().clearCache();
		// Signs in as the admin account; a test that needs another user signs in again on top of
		// this.
		SignIn.as("admin", "123456");
		// The assertion makes a failed status download stop the test here rather than show up
		// later as a confusing screen failure.
		assertTrue(new OrderServices().cacheOpportunityPoolStatus());
	}

	/**
	 * Collects the pool content of each adapter item that is an OpportunityPool, in adapter order,
	 * skipping items of any other type; an empty adapter gives an empty list.
	 */
	static List<String> rows(ListView lv) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof OpportunityPool)
				rows.add(((OpportunityPool) lv.getAdapter().getItem(i)).getPoolContent());
		return rows;
	}

	/** The host's LocalActivityManager part: the main screen's current tab, run from its tab intent. */
	static Activity tab(TabActivity main) throws Exception {
		// Opens a fresh activity from that intent through TestSupport.open, so it reflects
		// whichever tab is current at the moment of the call.
		return open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	static void pick(int row) {
		// Clicks a row of the most recently shown AlertDialog, which after a filter entry is
		// clicked is that entry's choice list; the row is a position in that list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	@Test
	public void poolTabLoadsMineThenFiltersAndSearches() throws Exception {
		// AutoNavigate must be cached before MainActivity is built, since tab(main) below reads
		// whichever tab the main screen selects on creation.
		CRMCache.getSingleton().putInt("AutoNavigate", 10);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PoolActivity pool = (PoolActivity) tab(main);
		ListView lv = pool.findViewById(R.id.lvData);
		// Rows arrive from the server asynchronously, so the test waits up to 20 seconds for the
		// first one before asserting the exact list.
		assertTrue(TestSupport.waitFor(() -> rows(lv).size() > 0, 20000));
		assertEquals(List.of("Cần tư vấn CRM cho đội bán hàng 15 người"), rows(lv)); // mine, "Mới tiếp nhận"

		main.findViewById(R.id.btnFilterCustomer).performClick();
		// Item 0 of the filter dialog opens the scope choices and item 1 the status choices, each
		// answered by pick before the outer dialog's positive button applies both.
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(filter).clickOnItem(0);
		pick(1); // all
		shadowOf(filter).clickOnItem(1);
		pick(6); // "Đang chăm sóc"
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.waitFor(() -> rows(lv).contains("Hỏi giá gói 3 người dùng"), 20000));
		assertEquals(1, rows(lv).size());
		// The confirmed filter is saved to the cache, which
		// aSavedMyDataFilterStaysWhenThePoolTabOpensAgain relies on when the tab opens again.
		assertEquals(5, CRMCache.getSingleton().getInt("OppPoolLoadTypeCRM"));

		// another user adds one on the server: typing filters the local rows, the keyboard search finds it on the server
		new CRMService().AddPool(CRMCommon.EncodeBase64("PoolContent;Cần báo giá máy chiếu;ContactName;Đỗ Văn Nam;Status;6;"));
		// The pool added above goes to the server only; its AddPool text is a semicolon-separated
		// run of field name and value pairs, Base64-encoded.
		EditText search = pool.findViewById(R.id.txtKeySearch);
		search.setText("Đỗ Văn Nam");
		// No loaded row matches that contact, so the local filter alone leaves zero rows.
		assertEquals(0, rows(lv).size());
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestSupport.waitFor(() -> rows(lv).size() > 0, 20000));
		assertEquals(List.of("Cần báo giá máy chiếu"), rows(lv));
		// The search result is stored locally alongside the row stored before, leaving two pools
		// in SQLite though the list shows one.
		assertEquals(2, new SQLDataSource(pool).getAllPool().size());
	}

	@Test
	public void headerAddSavesAPoolWhoseRowOpensItsDetailAndContactActions() throws Exception {
		CRMCache.getSingleton().putInt("AutoNavigate", 10);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PoolActivity pool = (PoolActivity) tab(main);
		ListView lv = pool.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv).size() > 0, 20000));

		// The add button belongs to MainActivity, yet the add screen is started from the pool tab,
		// so the started intent is read from the pool's shadow.
		main.findViewById(R.id.btnAdd).performClick();
		Intent addIntent = shadowOf(pool).getNextStartedActivity();
		// addIntent is kept so the add screen's result can later be delivered back to the pool
		// tab.
		PoolDetail add = (PoolDetail) open(addIntent);
		type(add, R.id.txtPoolContent, "Cần phần mềm quản lý kho");
		type(add, R.id.txtContactName, "Phan Thị Mai");
		type(add, R.id.txtContactPhone, "0904 555 666");
		type(add, R.id.txtContactEmail, "mai.pt@kho.example");
		// The click starts the user picker, which is never run; the test answers that started
		// intent with the extras the picker would set.
		add.findViewById(R.id.lnSelectUser).performClick(); // the assignee, as SelectUserActivity returns her
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("AssignID", LAN).putExtra("AssignName", "Trần Thị Lan"));
		add.findViewById(R.id.btnSave).performClick();
		// Saving runs asynchronously and ends by finishing the activity, so waiting on isFinishing
		// waits for the save.
		assertTrue(TestSupport.waitFor(add::isFinishing, 20000));
		// Once this hand-delivered result arrives, the new pool is expected first in the list.
		shadowOf(pool).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals("Cần phần mềm quản lý kho", rows(lv).get(0));
		// The server copy is found by content, and its assigned id must be the one handed back for
		// the picker.
		assertEquals(LAN, find(new CRMService().GetOpportunityPool(0, 50, 0, 0), "Cần phần mềm quản lý kho").getAssignedID().toString()); // on the server

		// Scans to the first OpportunityPool item, since the adapter can hold items of other
		// types.
		int row = 0;
		while (!(lv.getAdapter().getItem(row) instanceof OpportunityPool))
			row++;
		// performItemClick needs a real row view, so one is built from the adapter; the row index
		// is also passed as the item id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		// The detail screen started by the click is opened explicitly, as with every started
		// activity here.
		PoolInfo info = (PoolInfo) open(shadowOf(pool).getNextStartedActivity());
		assertEquals("Cần phần mềm quản lý kho", text(info, R.id.txtPoolContent));
		assertEquals("Phan Thị Mai", text(info, R.id.txtContactName));
		assertEquals("Trần Thị Lan", text(info, R.id.txtAssignedName));

		// Granting CALL_PHONE and reporting a telephony feature lets the call action run as it
		// would on a phone.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		shadowOf(info.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		info.findViewById(R.id.lnContactMobile).performClick();
		// The dial URI has the spaces stripped from the typed number, while the SMS intent below
		// keeps them as typed.
		assertEquals("tel:0904555666", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.lnContactSMS).performClick();
		assertEquals("0904 555 666", shadowOf(info).getNextStartedActivity().getData().getSchemeSpecificPart());
		info.findViewById(R.id.lnContactEmail).performClick();
		// The email action wraps its intent in a chooser, so the real send intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"mai.pt@kho.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void editSavesAPoolAndDeleteRemovesIt() throws Exception {
		// This test skips the list screen: it creates the pool on the server, copies it into
		// SQLite and opens PoolInfo directly by id.
		CRMService crm = new CRMService();
		crm.AddPool(CRMCommon.EncodeBase64("PoolContent;Cần tư vấn chữ ký số;ContactName;Lý Văn Bình;"));
		OpportunityPool p = find(crm.GetOpportunityPool(0, 50, 0, 0), "Cần tư vấn chữ ký số");
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		db.createPool(p);
		String id = p.getOpportunityPoolID().toString();
		// The local copy made above is in place before PoolInfo opens with that id.
		PoolInfo info = (PoolInfo) open(new Intent(RuntimeEnvironment.getApplication(), PoolInfo.class).putExtra("poolID", id));
		assertEquals("Lý Văn Bình", text(info, R.id.txtContactName));

		info.findViewById(R.id.btnEdit).performClick();
		Intent editIntent = shadowOf(info).getNextStartedActivity();
		PoolDetail edit = (PoolDetail) open(editIntent);
		assertEquals("Cần tư vấn chữ ký số", text(edit, R.id.txtPoolContent));
		type(edit, R.id.txtPoolContent, "Cần tư vấn chữ ký số cho 5 người");
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(edit::isFinishing, 20000));
		// After the edit screen's result is delivered, the new text must appear on screen, on the
		// server and in SQLite.
		shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("Cần tư vấn chữ ký số cho 5 người", text(info, R.id.txtPoolContent));
		assertNotNull(find(crm.GetOpportunityPool(0, 50, 0, 0), "Cần tư vấn chữ ký số cho 5 người"));
		assertEquals("Cần tư vấn chữ ký số cho 5 người", db.GetPoolByID(id).getPoolContent());

		// A second edit screen is opened only to reach its delete button.
		info.findViewById(R.id.btnEdit).performClick();
		PoolDetail again = (PoolDetail) open(shadowOf(info).getNextStartedActivity());
		// The confirmation is the app's custom dialog class, confirmed through its btnYes button.
		again.findViewById(R.id.btnDelete).performClick();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		assertTrue(TestSupport.waitFor(again::isFinishing, 20000));
		// After deleting, the edit screen finishes and goes back to the list by starting
		// PoolActivity.
		assertEquals(PoolActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertNull(find(crm.GetOpportunityPool(5, 50, 0, 0), "Cần tư vấn chữ ký số cho 5 người"));
		// The local table ends empty, so the delete also removed the SQLite copy.
		assertEquals(0, db.getAllPool().size());
	}

	@Test
	public void commentsShowForDemocorpPagesToEarlierOnesAndAnAddedOneIsStored() throws Exception {
		// The pool is first opened under the admin company, whose comment panel is hidden; the
		// test then signs in to a second company whose pools show comments.
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		// The pool is stored locally first; PoolInfo is then opened by the fixed POOL2 id, which
		// must be that pool's id.
		db.createPool(find(new CRMService().GetOpportunityPool(5, 50, 0, 6), "Hỏi giá gói 3 người dùng"));
		Intent demo = new Intent(RuntimeEnvironment.getApplication(), PoolInfo.class).putExtra("poolID", POOL2);
		assertEquals(View.GONE, open(demo).findViewById(R.id.lnCommentMisa).getVisibility()); // company demo

		// Clearing the cache before the login form means the second sign-in starts with nothing
		// cached from the first session.
		CRMCache.getSingleton().clearCache();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get(); // the form the launcher opens
		// send submits company, user and password, and next waits up to 60 seconds for the intent
		// the login starts; assertNotNull requires that one arrived.
		Intent next = LoginFlowTest.next(LoginFlowTest.send(login, "democorp", "minh", "minh@2024"), 60000);
		assertNotNull(next);
		// AutoNavigate is set again after login, since the cache was cleared above, and before
		// MainActivity opens.
		CRMCache.getSingleton().putInt("AutoNavigate", 10);
		MainActivity main = (MainActivity) open(next);
		PoolActivity pool = (PoolActivity) tab(main);
		ListView lv = pool.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv).size() > 0, 20000));
		int row = 0;
		while (!(lv.getAdapter().getItem(row) instanceof OpportunityPool))
			row++;
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		PoolInfo info = (PoolInfo) open(shadowOf(pool).getNextStartedActivity());
		assertEquals("Cần triển khai CRM cho 3 chi nhánh", text(info, R.id.txtPoolContent));
		assertEquals(View.VISIBLE, info.findViewById(R.id.lnCommentMisa).getVisibility());
		PoolCommentAdapter list = (PoolCommentAdapter) ((RecyclerView) info.findViewById(R.id.rcvComment)).getAdapter();
		assertTrue(TestSupport.waitFor(() -> list.getItemCount() == 5, 20000)); // the newest page, oldest first
		assertEquals("Đã demo trực tuyến, khách hài lòng.", list.getData().get(0).getComment());
		// tvMore loads the earlier page, so two comments go in front and index 0 becomes the
		// oldest overall.
		info.findViewById(R.id.tvMore).performClick();
		assertTrue(TestSupport.waitFor(() -> list.getItemCount() == 7, 20000));
		assertEquals("Đã gọi lần đầu, chị Yến hẹn gọi lại.", list.getData().get(0).getComment());

		// The loop checks only the panel's direct children, skipping any tvComment inside a
		// comment row.
		ViewGroup panel = info.findViewById(R.id.lnCommentMisa); // its own tvComment, not a comment row's
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i).getId() == R.id.tvComment)
				panel.getChildAt(i).performClick();
		// The add-comment screen is opened and its result handed back by hand, as with the pool
		// screens.
		Intent addIntent = shadowOf(info).getNextStartedActivity();
		AddCommentActivity add = (AddCommentActivity) open(addIntent);
		type(add, R.id.edComment, "Đã gửi hợp đồng qua email.");
		add.findViewById(R.id.tvSend).performClick();
		assertTrue(TestSupport.waitFor(add::isFinishing, 20000));
		shadowOf(info).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// The earlier pages stay loaded, so the count grows from 7 to 8 rather than falling back
		// to one page.
		assertEquals(8, list.getItemCount()); // with the others, the newest last
		assertEquals("Đã gửi hợp đồng qua email.", list.getData().get(7).getComment());
		assertEquals("Đã gọi lần đầu, chị Yến hẹn gọi lại.", list.getData().get(0).getComment());

		// Reads the comments straight from the server to show the new one was stored, apart from
		// the screen's list.
		List<String> stored = new ArrayList<>();
		// Asks for that pool's newest page; the callback's generic result is cast to the list of
		// PoolCommentEntity this call delivers.
		MISAService.getListPoolComment(new PoolCommentBodyRequest(DEMOCORP_POOL1, true, 0), new MISAService.OnResponse() {
			public <T> void onResponse(T t) {
				for (PoolCommentEntity c : (List<PoolCommentEntity>) t)
					stored.add(c.getComment());
			}

			// Reload requests are ignored here; only data or an error matter.
			public void onCallReload() {
			}

			public void onError(Throwable error) {
				// Any error fails the test with the error's text.
				fail(error.toString());
			}
		});
		// stored is filled by the callback, so the test polls its size until the page of five
		// arrives.
		assertTrue(TestSupport.waitFor(() -> stored.size() == 5, 20000));
		assertEquals("Đã gửi hợp đồng qua email.", stored.get(4)); // on the server
	}

	@Test
	public void convertAPoolToAnOpportunityForItsContact() throws Exception {
		// Signs in as a second user, who the conversion then records as the pool's assignee.
		SignIn.as("hung", "123456");
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		CRMService crm = new CRMService();
		// Before the convert screen opens, the user's sale processes are stored marked as applied,
		// the sale stages stored, and the required-field config cached.
		for (SaleProcess sp : crm.GetSaleProcessByUser()) {
			sp.setApply(true);
			db.createSaleProcess(sp);
		}
		crm.GetSaleStage().forEach(db::createSaleStage);
		new OrderServices().cachRequiredFieldConfig();
		// The pool has a contact name and phone so that the convert screen can prefill its
		// customer.
		crm.AddPool(CRMCommon.EncodeBase64("PoolContent;Cần báo giá camera;ContactName;Tạ Quang Huy;ContactPhone;0977000111;"));
		OpportunityPool p = find(crm.GetOpportunityPool(0, 50, 0, 0), "Cần báo giá camera");
		db.createPool(p);
		String id = p.getOpportunityPoolID().toString();
		PoolInfo info = (PoolInfo) open(new Intent(RuntimeEnvironment.getApplication(), PoolInfo.class).putExtra("poolID", id));
		assertEquals("Cần báo giá camera", text(info, R.id.txtPoolContent));

		// btnGenOpp starts the convert screen, which the test opens as a plain Activity without
		// naming its class.
		info.findViewById(R.id.btnGenOpp).performClick();
		Activity gen = open(shadowOf(info).getNextStartedActivity());
		assertEquals("Tạ Quang Huy", text(gen, R.id.txtCustomer));
		gen.findViewById(R.id.btnSave).performClick();
		// Finishing alone is not enough: the local opportunity row must also exist before the
		// checks below read it.
		assertTrue(TestSupport.waitFor(() -> gen.isFinishing() && db.getAllOpportunity().size() == 1, 20000));
		// getAllOpportunity returns untyped items, so the first is cast to read its id and the
		// full record is reloaded by that id.
		Opportunity opp = db.GetOpportunityByID(((Opportunity) db.getAllOpportunity().get(0)).getOpportunityID().toString());
		assertEquals("Tạ Quang Huy", opp.getCustomerName());
		AccountObject contact = (AccountObject) db.getAllAccountingObject().get(0);
		assertEquals("Tạ Quang Huy", contact.getAccountObjectName()); // the new contact
		// The opportunity's customer id must equal the new contact's id, linking the two records.
		assertEquals(contact.getAccountObjectID().toString(), opp.getCustomerID().toString()); // and the opportunity's customer
		assertEquals("hung", db.GetPoolByID(id).getAssignedName()); // taken by the converting user
		// Queried with a different last argument than the creation check, the server copy must
		// have its generated flag set.
		assertTrue(find(crm.GetOpportunityPool(0, 50, 0, 2), "Cần báo giá camera").getIsGenerated()); // "Đã chuyển thành cơ hội" on the server
	}

	@Test
	public void aSavedMyDataFilterStaysWhenThePoolTabOpensAgain() throws Exception {
		// putInt chains, so both keys are set before MainActivity is built; the stored 0 is the
		// scope this test expects to survive.
		CRMCache.getSingleton().putInt("AutoNavigate", 10).putInt("OppPoolLoadTypeCRM", 0); // "my data", chosen before
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PoolActivity pool = (PoolActivity) tab(main);
		ListView lv = pool.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv).size() > 0, 20000));
		// Each pass changes only the status list, leaving the saved scope alone, and waits for
		// that status's own row to show.
		for (int status : new int[] {6, 0}) { // "Đang chăm sóc", then "Mới tiếp nhận"
			main.findViewById(R.id.btnFilterCustomer).performClick();
			AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(filter).clickOnItem(1);
			pick(status);
			filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			String mine = status == 6 ? "Hỏi giá gói 3 người dùng" : "Cần tư vấn CRM cho đội bán hàng 15 người";
			assertTrue(TestSupport.waitFor(() -> rows(lv).contains(mine), 20000));
		}
		// After both passes only the signed-in user's row is listed, so the scope stayed on the
		// saved value rather than widening to every user.
		assertEquals(List.of("Cần tư vấn CRM cho đội bán hàng 15 người"), rows(lv)); // not hung's "Cần 20 máy in laser"
		// The cached scope is still the value set before the screen opened.
		assertEquals(0, CRMCache.getSingleton().getInt("OppPoolLoadTypeCRM"));
	}

	@Test
	public void aPushedPoolWhoseContactHasATitleButNoPrefixShowsItsContactAndStatus() throws Exception {
		// The pool has a contact title but no prefix field, and PoolInfo is opened with the
		// NOTIFICATION_POOL extra instead of poolID.
		CRMService crm = new CRMService();
		crm.AddPool(CRMCommon.EncodeBase64("PoolContent;Cần tư vấn hóa đơn điện tử;ContactName;Vũ Thị Hoa;ContactTitle;Kế toán;"));
		String id = find(crm.GetOpportunityPool(0, 50, 0, 0), "Cần tư vấn hóa đơn điện tử").getOpportunityPoolID().toString();
		PoolInfo info = (PoolInfo) open(new Intent(RuntimeEnvironment.getApplication(), PoolInfo.class)
				.putExtra(MISANotificationService.NOTIFICATION_POOL, id)); // as a pool push's notification opens it
		assertEquals("Kế toán", text(info, R.id.txtContactTitle));
		assertEquals("Vũ Thị Hoa", text(info, R.id.txtContactName));
		// No Status field was given to AddPool, so the screen must show the initial status text.
		assertEquals("Mới tiếp nhận", text(info, R.id.txtStatus));
	}

	/**
	 * Fixed seeded ids, compared as strings with Guid.toString() values, so their case and format
	 * must match exactly.
	 */
	static final String POOL2 = "dddddddd-dddd-4ddd-8ddd-000000000002";
	static final String LAN = "11111111-1111-4111-8111-000000000002";
	static final String DEMOCORP_POOL1 = "dcdcdcdc-dcdc-4dcd-8dcd-000000000001";

	/**
	 * Replaces the field's text in one step, which fires its text watchers as typing would, but
	 * sends no key or IME events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Waits up to 10 seconds for the view to get text but ignores the wait's result, so a
	 * still-empty view gives an empty string here rather than a failure.
	 */
	static String text(Activity a, int id) {
		TextView t = a.findViewById(id);
		TestSupport.waitFor(() -> t.length() > 0, 10000);
		return t.getText().toString();
	}

	/**
	 * Linear search by exact content; null when nothing matches, and the first match wins when
	 * contents repeat.
	 */
	static OpportunityPool find(Iterable<OpportunityPool> pools, String content) {
		for (OpportunityPool p : pools)
			if (content.equals(p.getPoolContent()))
				return p;
		return null;
	}
}
