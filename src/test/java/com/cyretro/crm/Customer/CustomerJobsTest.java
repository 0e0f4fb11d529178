/*
 * Exercises the customer tab and the person and organisation screens in Robolectric against the
 * seeded stub server, signed in as admin. Each test starts from signIn(), or from
 * signInWithCustomers() when screens must find customers in the local database. It drives screens
 * by clicking views and opening each recorded intent with open(), which first checks the target
 * class. Results between screens are handed over with receiveResult, and TestSupport.waitFor waits
 * out background loads before the list adapter, the local database and the server are checked.
 */
package com.cyretro.crm.Customer;

import static com.cyretro.crm.Customer.CustomerScreensTest.rows;
import static com.cyretro.crm.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.RefreshableListView;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountContact;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.opportunity.GenOpportunity;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Against the stub server (the first edit case is CustomerScreensTest's), signed in as admin. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
	/**
	 * Server IDs of two seeded customers: TUAN opens a person's screen and HOANG_LONG an
	 * organisation's.
	 */
	static final String TUAN = "33333333-3333-4333-8333-000000000005", HOANG_LONG = "33333333-3333-4333-8333-000000000001";

	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	/** Admin signed in with the company's customers in view. */
	static SQLDataSource signIn() {
		// Caches the signed-in user's org unit ID; LoadType 2 puts the company's customers in the
		// tab.
		CRMCache.getSingleton().putString(CRMConstant.MyOrganizationUnitID, SignIn.as("admin", "123456").getOrganizationUnitID().toString())
				.putInt("LoadType", 2);
		// signIn stores no customers, so this database starts without them unless a test adds
		// some.
		return new SQLDataSource(RuntimeEnvironment.getApplication());
	}

	/** Signed in, with every customer stored as the data load stores them. */
	static SQLDataSource signInWithCustomers() {
		SQLDataSource db = signIn();
		// Each object returned by GetCustomer(2, 50, 0, "", false) is cast to AccountObject and
		// stored.
		for (Object c : new OrderServices().GetCustomer(2, 50, 0, "", false))
			db.createAccount((AccountObject) c);
		return db;
	}

	static <T extends Activity> T open(Class<T> type, Intent next) {
		// Checks that the recorded intent names the expected activity before building it, so a
		// wrong navigation fails here with both class names.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() takes the activity through create, start and resume with the given intent.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static <T extends Activity> T customer(Class<T> type, String id) {
		// The customer screens are opened with the customer's ID in the "customerid" extra.
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("customerid", id));
	}

	static void waitRows(ListView lv, int n) {
		// Passes only once the list shows exactly n rows; a count that never settles on n fails
		// when the wait runs out.
		assertTrue(TestSupport.waitFor(() -> rows(lv) == n, 20000));
	}

	/** A server search finds and stores a customer not held locally; pulling to refresh reloads the company's customers. */
	@Test
	public void serverSearchAndRefreshFillTheCustomerTab() {
		// No customers are stored yet, so the search result can only come from the server.
		SQLDataSource db = signIn();
		CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		TextView key = list.findViewById(R.id.txtKeySearch);
		key.setText("0918444555");
		// Triggers the search the way the keyboard's search key would.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitRows(lv, 1);
		// Position 1 holds the first customer, and the found customer is the only one stored
		// locally.
		assertEquals("Đỗ Thị Hương", ((AccountObject) lv.getAdapter().getItem(1)).getAccountObjectName());
		assertEquals(1, db.getAllAccountingObject().size());

		((RefreshableListView) lv).startRefreshing();
		waitRows(lv, 7); // the active ones
		assertEquals(7, db.getAllAccountingObject().size());
	}

	/** Hdr+ opens the add form; an organisation with its contact is created on the server, stored, and the tab shows it. */
	@Test
	public void headerAddCreatesAnOrganisation() {
		SQLDataSource db = signIn();
		// LoadType 0 replaces signIn's 2; after the save the tab shows just the added customer.
		CRMCache.getSingleton().putInt("LoadType", 0);
		CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		// Calls the current screen's header delegate, as a tap on the header's add button would.
		CRMCommon.getHeaderDelegate().onMainAdd();
		AddEditCustomerActivity form = open(AddEditCustomerActivity.class, shadowOf(list).getNextStartedActivity());
		((TextView) form.findViewById(R.id.txtFullName)).setText("Đinh Thị Mai");
		((TextView) form.findViewById(R.id.txtAccount)).setText("Công ty TNHH Gốm Bát Tràng");
		((RadioButton) form.findViewById(R.id.rdoIsAccount)).setChecked(true);
		((TextView) form.findViewById(R.id.txtTaxCode)).setText("0108889990");
		((TextView) form.findViewById(R.id.txtOfficeTel)).setText("02438745678");
		form.findViewById(R.id.btnSave).performClick();
		// The save goes to the server in the background, and the form finishing marks it done.
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));

		waitRows(lv, 1); // OnAddCustomer reloads the tab
		AccountObject added = (AccountObject) lv.getAdapter().getItem(1);
		assertEquals("Công ty TNHH Gốm Bát Tràng", added.getAccountObjectName());
		assertFalse(db.getAccountObjectByID(added.getAccountObjectID().toString()).getIsPersonal());
		// Looked up on the server by its tax code, showing that the account and contact names were
		// sent.
		AccountObject onServer = (AccountObject) new OrderServices().FindCustomer("0108889990", 2, 10, 0, "").get(0);
		assertEquals("Công ty TNHH Gốm Bát Tràng", onServer.getAccountObjectName());
		assertEquals("Đinh Thị Mai", onServer.getContactName());
		AccountContact contact = new CRMService().getContactOfAccount(onServer.getAccountObjectID().toString(), 10, 0).first(); // its main contact, as orders need
		// The account's ContactID must be the ID of its first listed contact.
		assertEquals(onServer.getContactID(), contact.getContactID());
		assertEquals("Đinh Thị Mai", contact.getAccountObjectName());
	}

	/** A person's screen texts their mobile, and its tabs fetch the products they bought and their opportunities. */
	@Test
	public void personScreenContactsThemAndShowsPurchasesAndOpportunities() {
		signInWithCustomers();
		ContactInfoActivity info = customer(ContactInfoActivity.class, TUAN);
		assertEquals("Phạm Minh Tuấn", text(info, R.id.txtFullName));
		// Declares telephony on the shadow package manager before the tap, so the device reports
		// it can send messages.
		shadowOf(info.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		info.findViewById(R.id.lnMobileSMS).performClick();
		Intent sms = shadowOf(info).getNextStartedActivity();
		assertEquals("sms:0936222333", sms.getDataString());

		info.findViewById(R.id.lnTabInventory).performClick();
		// Each tab is its own activity started by the info screen and opened here from the
		// recorded intent.
		TabInventoryCusActivity bought = open(TabInventoryCusActivity.class, shadowOf(info).getNextStartedActivity());
		ListView products = bought.findViewById(R.id.lvData);
		waitRows(products, 2); // the lines of his order
		info.findViewById(R.id.lnTabOpp).performClick();
		TabOpp tab = open(TabOpp.class, shadowOf(info).getNextStartedActivity());
		ListView opps = tab.findViewById(R.id.lvData);
		waitRows(opps, 1);
		assertEquals("Phần mềm CRM cho cửa hàng anh Tuấn", ((Opportunity) opps.getAdapter().getItem(1)).getOpportunityName());
	}

	/** An organisation's screen calls its office phone; its contact tab lists the contacts, and editing one saves it on the server and in the list. */
	@Test
	public void organisationContactsAreListedAndOneIsEdited() {
		SQLDataSource db = signInWithCustomers();
		AccountInfoAcitivity org = customer(AccountInfoAcitivity.class, HOANG_LONG);
		assertEquals("Nguyễn Thị Hoa", text(org, R.id.txtContactName));
		// CALL_PHONE is granted before the tap, and the started intent dials the office number.
		shadowOf(org.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		org.findViewById(R.id.lnOfficeTel).performClick();
		assertEquals("tel:02435556678", shadowOf(org).getNextStartedActivity().getDataString());

		org.findViewById(R.id.lnTabContact).performClick();
		TabContactCusActivity tab = open(TabContactCusActivity.class, shadowOf(org).getNextStartedActivity());
		ListView lv = tab.findViewById(R.id.lvData);
		waitRows(lv, 2);
		// The two contacts may come in either order, so the contact to edit is found by checking
		// the name at position 1.
		int huy = "Trần Quang Huy".equals(((AccountContact) lv.getAdapter().getItem(1)).getAccountObjectName()) ? 1 : 2;
		// performItemClick needs a row view, so one is built from the adapter at that position.
		lv.performItemClick(lv.getAdapter().getView(huy, null, lv), huy, huy);
		Intent openInfo = shadowOf(tab).getNextStartedActivity();
		TabContactCus_InfoActivity contact = open(TabContactCus_InfoActivity.class, openInfo);
		assertEquals("0913555222", text(contact, R.id.txtMobile));
		contact.findViewById(R.id.btnEdit).performClick();
		Intent openEdit = shadowOf(contact).getNextStartedActivity();
		CustomerDetailActivity edit = open(CustomerDetailActivity.class, openEdit);
		((TextView) edit.findViewById(R.id.txtMobile)).setText("0913555999");
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(edit::isFinishing, 20000));
		// The edit's result goes to the contact screen for the edit intent, and the tab gets the
		// same result for the info intent, as if the info screen had finished with it.
		shadowOf(contact).receiveResult(openEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		shadowOf(tab).receiveResult(openInfo, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		// The tab updates the contact in place at the same position.
		assertEquals("0913555999", ((AccountContact) lv.getAdapter().getItem(huy)).getContactMobile());
		// Exactly one of the organisation's locally stored contacts carries the new mobile.
		assertEquals(1, db.getAccContactByAccID(HOANG_LONG).stream().filter(c -> "0913555999".equals(((AccountContact) c).getContactMobile())).count());
		assertTrue(new CRMService().getContactOfAccount(HOANG_LONG, 10, 0).toList().stream().anyMatch(c -> "0913555999".equals(c.getContactMobile())));
	}

	/** An edit shows in the tab and in the reopened detail; the refreshed detail keeps what the form does not send. */
	@Test
	public void editedCustomerShowsInTheTabAndItsDetail() throws Exception {
		signInWithCustomers();
		CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		waitRows(lv, 7);
		ContactInfoActivity info = (ContactInfoActivity) CustomerScreensTest.openRow(list, row(lv, "Phạm Minh Tuấn"));
		// Read before the edit, to show that saving a mobile change leaves the birthdate as it
		// was.
		String born = text(info, R.id.txtBirthdate);
		info.findViewById(R.id.btnEdit).performClick();
		AddEditCustomerActivity form = open(AddEditCustomerActivity.class, shadowOf(info).getNextStartedActivity());
		((TextView) form.findViewById(R.id.txtMobile)).setText("0936222999");
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		// The info screen reloads after the form finishes; the checks after it show that gender,
		// birthdate and origin are kept.
		assertTrue(TestSupport.waitFor(() -> "0936222999".equals(((TextView) info.findViewById(R.id.txtMobile)).getText().toString()), 10000));
		assertEquals("Nam", text(info, R.id.txtGender));
		assertEquals(born, text(info, R.id.txtBirthdate));
		assertEquals("Website", text(info, R.id.txtOrigin));

		// The row is looked up by name again, since its position may change after the edit.
		assertTrue(TestSupport.waitFor(() -> "0936222999".equals(((AccountObject) lv.getAdapter().getItem(row(lv, "Phạm Minh Tuấn"))).getContactMobile()), 10000));
		Activity again = CustomerScreensTest.openRow(list, row(lv, "Phạm Minh Tuấn"));
		assertEquals("0936222999", text(again, R.id.txtMobile));
		assertEquals("Website", text(again, R.id.txtOrigin));
	}

	/**
	 * Scans adapter positions 1 through rows(lv) and throws AssertionError carrying the name when
	 * none matches.
	 */
	static int row(ListView lv, String name) {
		for (int i = 1; i <= rows(lv); i++)
			if (name.equals(((AccountObject) lv.getAdapter().getItem(i)).getAccountObjectName()))
				return i;
		throw new AssertionError(name);
	}

	/** On a person's screen whose customer is not held locally, so nothing loads, the opportunity button starts nothing and the screen stays. */
	@Test
	public void genOpportunityOnAScreenThatDidNotLoadStartsNothing() {
		// Only signs in, so the person's screen finds no stored customer to show.
		signIn();
		ContactInfoActivity info = customer(ContactInfoActivity.class, TUAN);
		info.findViewById(R.id.btnGenOpp).performClick();
		// No activity is started and the screen stays open.
		assertNull(shadowOf(info).getNextStartedActivity());
		assertFalse(info.isFinishing());
	}

	/** The person's screen creates an opportunity for them on the server, stored locally too. */
	@Test
	public void genOpportunityFromAPersonCreatesItForThem() throws Exception {
		SQLDataSource db = signInWithCustomers();
		CRMService crm = new CRMService();
		// Each process the user may use is marked applied and stored, then stages and the
		// required-field config follow, so the local data holds what the opportunity form reads.
		for (SaleProcess p : crm.GetSaleProcessByUser()) {
			p.setApply(true);
			db.createSaleProcess(p);
		}
		crm.GetSaleStage().forEach(db::createSaleStage);
		new OrderServices().cachRequiredFieldConfig();
		ContactInfoActivity info = customer(ContactInfoActivity.class, TUAN);
		assertEquals("Phạm Minh Tuấn", text(info, R.id.txtFullName));
		info.findViewById(R.id.btnGenOpp).performClick();
		GenOpportunity gen = open(GenOpportunity.class, shadowOf(info).getNextStartedActivity());
		assertEquals("Phạm Minh Tuấn", ((TextView) gen.findViewById(R.id.txtCustomer)).getText().toString());
		((TextView) gen.findViewById(R.id.txtAmount)).setText("15,000,000");
		gen.findViewById(R.id.btnSave).performClick();
		// Waits for both the form to finish and an opportunity to be stored locally for the
		// customer.
		assertTrue(TestSupport.waitFor(() -> gen.isFinishing() && db.getOpportunityByCusID(TUAN) != null, 20000));
		// Two: the opportunity already seeded for this customer, listed on his opportunity tab in
		// the person-screen test, plus the new one.
		assertEquals(2, crm.GetOpportunityByCusID(TUAN, 10, 0).count());
		assertTrue(crm.GetOpportunityByCusID(TUAN, 10, 0).toList().stream().anyMatch(o -> "15000000".equals(o.getAmount().toString())));
	}
}
