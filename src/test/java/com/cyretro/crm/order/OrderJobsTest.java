/*
 * Robolectric tests of the order screens against the seeded stub server, run as the admin user.
 * Each test first calls signIn, which puts the permission and filter values into the shared
 * CRMCache and copies users and order statuses from the server into the local store. Tests then
 * drive the screens by clicks. Robolectric does not pass results between activities by itself, so
 * each test reads the next started intent, builds that activity, and relays its result code and
 * intent back to the caller with receiveResult. The helpers chooseExistingCustomer,
 * addOnePrinterAndSave and pick chain these steps. Outcomes are checked both on screen and by
 * reading the order back through OrderServices.
 */
package com.cyretro.crm.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.CCYInfo;
import com.cyretro.crm.model.OrderDetail;
import com.cyretro.crm.model.OrderInfo;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.OrderStatus;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.selection.SelectCustomerActivity;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Against the stub server, signed in as admin with the company's orders in view. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * Ref ids of two seeded orders: a draft that the tests edit, and a cancelled order that one
	 * test deletes.
	 */
	static final String DRAFT = "bbbbbbbb-bbbb-4bbb-8bbb-000000000004", CANCELLED = "bbbbbbbb-bbbb-4bbb-8bbb-000000000005";

	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	/** Admin signed in, with the users, order statuses and order permissions the data load stores. */
	static SQLDataSource signIn() throws Exception {
		// The put calls chain, so one statement stores the admin's organisation unit id along with
		// the add, edit and delete permission flags.
		CRMCache.getSingleton().putString(CRMConstant.MyOrganizationUnitID, SignIn.as("admin", "123456").getOrganizationUnitID().toString())
				.putInt(CRMConstant.CustomerFilterType, 0).putInt("LoadType", 2).putBoolean("CanAddNew", true).putBoolean("CanEdit", true).putBoolean("CanDelete", true);
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		// The users and order statuses are stored locally because the order screens read them from
		// the local store.
		new CRMService().getUserInGroup().forEach(db::createUser);
		for (OrderStatus s : new OrderServices().GetOrderStatus())
			db.createOrderStatus(s);
		return db;
	}

	/**
	 * Asserts that the intent targets the expected class before building the activity, so a wrong
	 * navigation fails here instead of later with a cast or missing view.
	 */
	static <T extends Activity> T open(Class<T> type, Intent next) {
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The order's screen, once it has fetched the order and its customer. */
	static OrderInfoActivity info(String refId) {
		OrderInfoActivity info = open(OrderInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("RefID", refId));
		// A filled shipping address is taken as the sign that the order and its customer have both
		// been fetched; up to 20 seconds are allowed.
		assertTrue(TestSupport.waitFor(() -> ((TextView) info.findViewById(R.id.tvAddressShipping)).length() > 0, 20000));
		return info;
	}

	/** Picks an existing customer for the order form from the server's list, by name. */
	static void chooseExistingCustomer(OrderAdd form, String name) {
		form.findViewById(R.id.order_ln_customer).performClick();
		Intent choose = shadowOf(form).getNextStartedActivity();
		OrderAddCustomer who = open(OrderAddCustomer.class, choose);
		who.findViewById(R.id.rdoSelectExistCus).performClick();
		who.findViewById(R.id.txtCustomer).performClick();
		Intent select = shadowOf(who).getNextStartedActivity();
		SelectCustomerActivity picker = open(SelectCustomerActivity.class, select);
		ListView customers = picker.findViewById(R.id.lvData);
		// The count of 4 covers the two customers plus two positions that hold no customer, which
		// is why only positions 1 and 2 are tried.
		assertTrue(TestSupport.waitFor(() -> customers.getAdapter().getCount() == 4, 20000)); // admin's two customers
		// Only two rows can match: if position 1 does not carry the name, position 2 is assumed
		// to.
		int row = name.equals(((AccountObject) customers.getAdapter().getItem(1)).getAccountObjectName()) ? 1 : 2;
		customers.performItemClick(customers.getAdapter().getView(row, null, customers), row, row);
		// Results are relayed from the inside out: the customer screen must first get the picker's
		// result so that it can set its own, and only then does the order form get the customer
		// screen's result.
		shadowOf(who).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(form).receiveResult(choose, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());
	}

	/** Adds one Canon printer to the order form and saves it. */
	static void addOnePrinterAndSave(OrderAdd form) {
		form.findViewById(R.id.order_bt_add_goods).performClick();
		Intent goods = shadowOf(form).getNextStartedActivity();
		ChooseInventoryActivity chooser = open(ChooseInventoryActivity.class, goods);
		pick(chooser, "canon", "Máy in Canon LBP 2900", 1);
		chooser.findViewById(R.id.btnSelect).performClick();
		// The result is read only once the chooser is finishing, because selecting may wait on the
		// server before the result is set.
		assertTrue(TestSupport.waitFor(chooser::isFinishing, 20000));
		shadowOf(form).receiveResult(goods, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
	}

	/** Searches the chooser's catalogue and taps + on the one product found. */
	static void pick(ChooseInventoryActivity chooser, String key, String name, int taps) {
		TextView search = chooser.findViewById(R.id.txtKeySearch);
		search.setText(key);
		// Sending the search editor action runs the same search as the keyboard's search key.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		RecyclerView rv = chooser.findViewById(R.id.rcvData);
		// Waits for exactly one row whose name matches, so each tap below lands on that product
		// and not on a result left from the previous search.
		assertTrue(TestSupport.waitFor(() -> rv.getChildCount() == 1 && name.equals(((TextView) rv.getChildAt(0)
				.findViewById(R.id.order_li_merchandise_info)).getText().toString()), 20000));
		for (int i = 0; i < taps; i++) {
			rv.getChildAt(0).findViewById(R.id.ivPlus).performClick();
			// The condition already holds and the timeout is zero, so each tap is followed only by
			// a brief pass through the waiting helper.
			TestSupport.waitFor(() -> true, 0);
		}
	}

	/** An order for an organisation picked from the server, with products priced by its sale policy, is saved with the organisation's contact. */
	@Test
	public void addOrderForAnOrganisationWithPolicyPrices() throws Exception {
		SQLDataSource db = signIn();
		OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
		list.findViewById(R.id.btnAddOrder).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		OrderAdd form = open(OrderAdd.class, add);

		chooseExistingCustomer(form, "Trường THPT Chu Văn An");
		// The contact is filled from the picked organisation as soon as the result is relayed,
		// before any goods are added.
		assertEquals("Hoàng Văn Nam", text(form, R.id.tvContact)); // the organisation's contact

		form.findViewById(R.id.order_bt_add_goods).performClick();
		Intent goods = shadowOf(form).getNextStartedActivity();
		ChooseInventoryActivity chooser = open(ChooseInventoryActivity.class, goods);
		pick(chooser, "ke toan", "Phần mềm kế toán - gói 1 năm", 1);
		// Two taps give a quantity of 2 for the printer, while the accounting package keeps 1.
		pick(chooser, "canon", "Máy in Canon LBP 2900", 2);
		chooser.findViewById(R.id.btnSelect).performClick();
		assertTrue(TestSupport.waitFor(chooser::isFinishing, 20000));
		shadowOf(form).receiveResult(goods, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(2, ((ListView) form.findViewById(R.id.order_lvData)).getAdapter().getCount());
		// Worked: 5,400,000 + 7,800,000 = 13,200,000, and the 10% falls on the printers alone
		// (780,000), giving 13,980,000.
		assertEquals("13,980,000", text(form, R.id.order_tv_total_order_values)); // 5,400,000 (the school's price) + 2 × 3,900,000 + 10% VAT

		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		ListView lv = list.findViewById(R.id.lvData);
		// Header and footer views are subtracted so that exactly one order row remains; that is
		// why the row is read at position 1.
		assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		OrderObject row = (OrderObject) lv.getAdapter().getItem(1);
		assertEquals("Trường THPT Chu Văn An", row.getCustomerName());
		// Reads the order back from the server to check what was saved, not what the form shows.
		OrderInfo saved = new OrderServices().GetOrderInfoByID(row.getRefID());
		assertEquals("44444444-4444-4444-8444-000000000104", saved.getContactID());
		assertEquals(2, saved.getOrderItems().size());
		assertEquals(13980000, saved.getTotalAmountOC(), 0);
		// The saved order must also be copied into the local store.
		assertNotNull(db.getOrderObjectById(row.getRefID()));
	}

	/** An order whose foreign currency was switched on, set to USD and switched off again is saved with its totals in dong. */
	@Test
	public void orderWithForeignCurrencySwitchedOffAgainSavesTotalsInDong() throws Exception {
		signIn();
		// Without this flag the currency spinner and checkbox are not expected to come into play.
		CRMCache.getSingleton().putBoolean("IsUseMutilCurrency", true); // the company uses several currencies
		OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
		list.findViewById(R.id.btnAddOrder).performClick();
		OrderAdd form = open(OrderAdd.class, shadowOf(list).getNextStartedActivity());
		chooseExistingCustomer(form, "Trường THPT Chu Văn An");

		Spinner currency = form.findViewById(R.id.order_spn_exchange);
		// The spinner is filled asynchronously; the test goes on only once both currencies are
		// listed.
		assertTrue(TestSupport.waitFor(() -> currency.getAdapter() != null && currency.getAdapter().getCount() == 2, 20000));
		((CheckBox) form.findViewById(R.id.order_cb_use_exchange)).setChecked(true);
		// Picks whichever of the two positions holds USD.
		currency.setSelection("USD".equals(((CCYInfo) currency.getAdapter().getItem(1)).getCurrencyID()) ? 1 : 0);
		// The condition never holds, so this is a fixed 300 ms pause that lets the selection's
		// handlers run before the box is unchecked.
		TestSupport.waitFor(() -> false, 300);
		((CheckBox) form.findViewById(R.id.order_cb_use_exchange)).setChecked(false);

		addOnePrinterAndSave(form);

		// The first entry of this server list is taken to be the order just saved; the arguments
		// are passed exactly as the other tests pass them.
		OrderInfo saved = new OrderServices().GetOrderInfoByID(new OrderServices().GetOrderList(5, 1, 10, "").get(0).getRefID());
		assertEquals("VND", saved.getCurrencyID());
		// Matching totals show that unchecking the box left the order with no conversion from the
		// USD that was briefly chosen.
		assertEquals(saved.getTotalAmountOC(), saved.getTotalAmount(), 0);
	}

	/** An organisation created inside the order form is saved as the order's customer, with the contact the server made for it. */
	@Test
	public void addOrderForAnOrganisationCreatedInTheForm() throws Exception {
		signIn();
		OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
		list.findViewById(R.id.btnAddOrder).performClick();
		OrderAdd form = open(OrderAdd.class, shadowOf(list).getNextStartedActivity());
		form.findViewById(R.id.order_ln_customer).performClick();
		Intent choose = shadowOf(form).getNextStartedActivity();
		OrderAddCustomer who = open(OrderAddCustomer.class, choose);
		who.findViewById(R.id.rdoAddNew).performClick();
		((TextView) who.findViewById(R.id.txtFullName)).setText("Đinh Văn Tùng");
		((TextView) who.findViewById(R.id.txtAccount)).setText("Công ty TNHH Tùng Lâm");
		((RadioButton) who.findViewById(R.id.rdoIsAccount)).setChecked(true);
		who.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(who::isFinishing, 20000));
		shadowOf(form).receiveResult(choose, shadowOf(who).getResultCode(), shadowOf(who).getResultIntent());

		addOnePrinterAndSave(form);

		OrderObject row = new OrderServices().GetOrderList(5, 1, 10, "Tùng Lâm").get(0);
		// Fetches the customer by the id stored on the saved order, so the check covers what the
		// server linked and not what the form displayed.
		AccountObject org = new CRMService().GetCustomerByID(new OrderServices().GetOrderInfoByID(row.getRefID()).getCustomerID());
		assertEquals("Công ty TNHH Tùng Lâm", org.getAccountObjectName());
		// The order's contact id is compared as a string with the organisation's contact id that
		// the server created.
		assertEquals(org.getContactID().toString(), new OrderServices().GetOrderInfoByID(row.getRefID()).getContactID());
	}

	/** The order's screen and its edit form show the goods total and the payment under their own labels. */
	@Test
	public void totalsStandUnderTheirOwnLabels() throws Exception {
		signIn();
		OrderInfoActivity info = info(DRAFT);
		info.findViewById(R.id.btnEdit).performClick();
		OrderAdd form = open(OrderAdd.class, shadowOf(info).getNextStartedActivity());
		// The same four checks run on both screens, so the info screen and the edit form must
		// agree.
		for (Activity a : new Activity[] {info, form}) {
			assertEquals("19,500,000", text(a, R.id.order_tv_total_money));
			assertEquals("Tổng tiền hàng", label(a, R.id.order_tv_total_money));
			// Worked: 19,500,000 plus 750,000 VAT, which is 10% of a 7,500,000 printer portion,
			// gives 20,250,000.
			assertEquals("20,250,000", text(a, R.id.order_tv_total_order_values)); // with the printer's 10% VAT
			assertEquals("Tổng thanh toán", label(a, R.id.order_tv_total_order_values));
		}
	}

	/** The label in front of the figure. */
	static String label(Activity a, int id) {
		// Assumes the label is the first child of the figure's parent layout; a change to that
		// layout breaks this helper.
		return ((TextView) ((ViewGroup) a.findViewById(id).getParent()).getChildAt(0)).getText().toString();
	}

	/** A line of the order opens read-only from its screen; in the edit form a line gets another unit price from its three prices, another line is deleted. */
	@Test
	public void editFormChangesALinesPriceAndDeletesALine() throws Exception {
		signIn();
		OrderInfoActivity info = info(DRAFT);
		ListView lines = info.findViewById(R.id.order_lvData);
		// The draft holds two lines; this finds which of positions 0 and 1 is the printer, and the
		// other is used later as 1 - printer.
		int printer = ((OrderDetail) lines.getAdapter().getItem(0)).getInventoryItemName().startsWith("Máy in") ? 0 : 1;
		lines.performItemClick(lines.getAdapter().getView(printer, null, lines), printer, printer);
		InventoryInfoInOrder view = open(InventoryInfoInOrder.class, shadowOf(info).getNextStartedActivity());
		// A condition that never holds, so this is a fixed 300 ms pause for the read-only line
		// screen to fill its tax spinner.
		TestSupport.waitFor(() -> false, 300);
		// The tax spinner's items are CCYInfo objects whose currency id field carries the tax
		// label, here "10%".
		assertEquals("10%", ((CCYInfo) ((Spinner) view.findViewById(R.id.order_sp_tax)).getSelectedItem()).getCurrencyID());

		info.findViewById(R.id.btnEdit).performClick();
		OrderAdd form = open(OrderAdd.class, shadowOf(info).getNextStartedActivity());
		ListView formLines = form.findViewById(R.id.order_lvData);
		formLines.performItemClick(formLines.getAdapter().getView(printer, null, formLines), printer, printer);
		Intent editLine = shadowOf(form).getNextStartedActivity();
		InventoryAdd line = open(InventoryAdd.class, editLine);
		line.findViewById(R.id.order_ln_unit).performClick();
		// Opening the unit chooser shows one entry; it is dismissed so that it does not count as
		// the latest dialog afterwards.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount()); // the product's base unit
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// A one-element array lets the lambda below hand out the list it found, since captured
		// locals must be effectively final.
		RecyclerView[] prices = {null};
		// Reopens the price dialog until the three prices have arrived with the second one set to
		// 7,125,000; otherwise it dismisses the dialog and tries again, for up to 20 seconds.
		assertTrue(TestSupport.waitFor(() -> { // the three prices arrive with the product
			line.findViewById(R.id.ivChoosePrice).performClick();
			TestSupport.waitFor(() -> true, 0);
			DialogChoosePrice dialog = (DialogChoosePrice) line.getSupportFragmentManager().findFragmentByTag(DialogChoosePrice.class.getSimpleName());
			prices[0] = dialog.getDialog().findViewById(R.id.rvData);
			if (prices[0].getChildCount() == 3 && "7,125,000".equals(((TextView) prices[0].getChildAt(1).findViewById(R.id.spItem)).getText().toString()))
				return true;
			dialog.dismiss();
			return false;
		}, 20000));
		prices[0].getChildAt(1).performClick();
		// Worked: 7,125,000 × 1.1 = 7,837,500.
		assertEquals("7,837,500", text(line, R.id.order_ed_total_money)); // 7,125,000 + 10% VAT
		line.findViewById(R.id.order_btnSave).performClick();
		shadowOf(form).receiveResult(editLine, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());

		// With two lines, 1 - printer is the index of the non-printer line.
		int other = 1 - printer;
		formLines.performItemClick(formLines.getAdapter().getView(other, null, formLines), other, other);
		Intent deleteLine = shadowOf(form).getNextStartedActivity();
		InventoryAdd gone = open(InventoryAdd.class, deleteLine);
		gone.findViewById(R.id.order_btndelete).performClick();
		shadowOf(form).receiveResult(deleteLine, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
		assertEquals(1, formLines.getAdapter().getCount());
		// After the delete, the order total equals the one remaining printer line: 7,837,500.
		assertEquals("7,837,500", text(form, R.id.order_tv_total_order_values));
	}

	/** A draft's revenue status moves to "requested" and is saved; the order can then no longer be deleted and its customer is locked; a cancelled draft is deleted. */
	@Test
	public void revenueStatusChangeSavesAndLocksTheOrderAndADraftIsDeleted() throws Exception {
		signIn();
		OrderInfoActivity info = info(DRAFT);
		info.findViewById(R.id.btnEdit).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		OrderAdd form = open(OrderAdd.class, edit);
		// Before the status change the draft can still be deleted.
		assertEquals(View.VISIBLE, form.findViewById(R.id.btnDelete).getVisibility());
		form.findViewById(R.id.order_ln_status_write).performClick();
		ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(2, choices.getCount()); // not recorded, requested
		// A null view is enough for the dialog's list; position 1 is the second choice,
		// "requested".
		choices.performItemClick(null, 1, 1);
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		shadowOf(info).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("Đề nghị ghi doanh số", text(info, R.id.order_tv_status_write));
		// Revenue status 1 is the stored value for "requested", as read back from the server.
		assertEquals(1, new OrderServices().GetOrderInfoByID(DRAFT).getRevenueStatus());

		info.findViewById(R.id.btnEdit).performClick();
		OrderAdd again = open(OrderAdd.class, shadowOf(info).getNextStartedActivity());
		assertEquals(View.GONE, again.findViewById(R.id.btnDelete).getVisibility());
		// The customer row becomes unclickable only after the form learns from the server which
		// fields are locked, so the test waits for it.
		assertTrue(TestSupport.waitFor(() -> !again.findViewById(R.id.order_ln_customer).isClickable(), 20000)); // GetUnEditableField: status 1 locks the customer
		// Calling the delete handler directly returns -1 for an order that can no longer be
		// deleted, even with its button hidden.
		assertEquals(-1, again.OnDelete());

		OrderInfoActivity cancelled = info(CANCELLED);
		cancelled.findViewById(R.id.btnEdit).performClick();
		Intent editCancelled = shadowOf(cancelled).getNextStartedActivity();
		OrderAdd drop = open(OrderAdd.class, editCancelled);
		drop.findViewById(R.id.btnDelete).performClick();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		assertTrue(TestSupport.waitFor(drop::isFinishing, 20000));
		shadowOf(cancelled).receiveResult(editCancelled, shadowOf(drop).getResultCode(), shadowOf(drop).getResultIntent());
		// Relaying the delete result closes the cancelled order's info screen as well.
		assertTrue(cancelled.isFinishing());
		// Searching by the order's code finds nothing once it has been deleted.
		assertTrue(new OrderServices().GetOrderList(5, 1, 10, "DH00005").isEmpty());
	}

	/** A server search finds an order; its screen shows the organisation's contact and opens the organisation read-only. */
	@Test
	public void searchFindsAnOrderThatOpensItsCustomer() throws Exception {
		signIn();
		OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		TextView key = list.findViewById(R.id.txtKeySearch);
		// An unaccented search key is expected to match the accented customer name.
		key.setText("phu my");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1, 20000));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("bbbbbbbb-bbbb-4bbb-8bbb-000000000002", next.getStringExtra("RefID"));
		OrderInfoActivity info = open(OrderInfoActivity.class, next);
		// The contact is filled asynchronously, so the test waits for it before comparing.
		assertTrue(TestSupport.waitFor(() -> ((TextView) info.findViewById(R.id.tvContact)).length() > 0, 20000));
		assertEquals("Lê Thị Thu", text(info, R.id.tvContact));
		assertEquals("Đã ghi doanh số", text(info, R.id.order_tv_status_write));
		info.findViewById(R.id.order_ln_customer).performClick();
		Intent customer = shadowOf(info).getNextStartedActivity();
		// Compared by class name as a string, so the customer screen's class is never built in
		// this test.
		assertEquals("com.cyretro.crm.Customer.AccountInfoAcitivity", customer.getComponent().getClassName());
		// This extra tells the customer screen that it was opened from an order.
		assertTrue(customer.getBooleanExtra("IS_FROM_ORDER_INFO", false));
	}

	/** A quantity typed with a decimal comma is the quantity of the chosen line. */
	@Test
	public void quantityTypedWithADecimalCommaIsChosen() throws Exception {
		signIn();
		// The customer id extra is passed directly, so the chooser is opened without an order
		// form.
		ChooseInventoryActivity chooser = open(ChooseInventoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseInventoryActivity.class)
				.putExtra("customerid", "33333333-3333-4333-8333-000000000001"));
		pick(chooser, "12A", "Hộp mực in HP 12A", 1);
		((TextView) ((RecyclerView) chooser.findViewById(R.id.rcvData)).getChildAt(0).findViewById(R.id.edUnit)).setText("2,5");
		chooser.findViewById(R.id.btnSelect).performClick();
		assertTrue(TestSupport.waitFor(chooser::isFinishing, 20000));
		// The chooser puts its choice into this shared static list, which is read here in place of
		// a result intent.
		assertEquals(1, CRMCommon.listOrderDetail.size());
		assertEquals(2.5, CRMCommon.listOrderDetail.get(0).getQuantity(), 0);
	}

	/** The chooser's stock button shows the product's stock in each warehouse. */
	@Test
	public void stockButtonShowsEachWarehouse() throws Exception {
		signIn();
		ChooseInventoryActivity chooser = open(ChooseInventoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseInventoryActivity.class)
				.putExtra("customerid", "33333333-3333-4333-8333-000000000001"));
		// With zero taps the product is only searched, so no quantity is set before the stock
		// button is pressed.
		pick(chooser, "12A", "Hộp mực in HP 12A", 0);
		((RecyclerView) chooser.findViewById(R.id.rcvData)).getChildAt(0).findViewById(R.id.btnWarehouse).performClick();
		WarehouseInfoActivity stock = open(WarehouseInfoActivity.class, shadowOf(chooser).getNextStartedActivity());
		RecyclerView rv = stock.findViewById(R.id.rcvData);
		// Two rows, one for each warehouse that holds the product, arriving from the server.
		assertTrue(TestSupport.waitFor(() -> rv.getChildCount() == 2, 20000));
		assertEquals("Kho Hà Nội", ((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
		// The stock amount is shown with one decimal, so 120 appears as "120.0".
		assertEquals("120.0", ((TextView) rv.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());
	}
}
