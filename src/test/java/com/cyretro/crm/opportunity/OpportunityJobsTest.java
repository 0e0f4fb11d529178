/*
 * Drives the opportunity screens end to end under Robolectric, against the stub server from
 * TestSupport and the local SQLDataSource. signIn stores the admin session and the settings the
 * screens read from CRMCache, and copies sale processes and stages into the local database. Each
 * test builds the first activity; every later screen is built by open from the intent the previous
 * screen issued, and results travel back through receiveResult as Android would deliver them.
 * onServer reads the server's current list to check what a save or delete reached, and
 * TestSupport.waitFor polls for the asynchronous loads and saves.
 */
package com.cyretro.crm.opportunity;

import static com.cyretro.crm.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyretro.crm.SignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.InventoryItemInfo;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OpportunityContact;
import com.cyretro.crm.model.OpportunityInventoryItemInfo;
import com.cyretro.crm.model.OriginOpp;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.order.SelectInventoryActivity;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Against the stub server, signed in as admin (who owns opportunities 3 and 7). */
@RunWith(RobolectricTestRunner.class)
public class OpportunityJobsTest {
	/**
	 * ME is the admin's user ID, used for the local "my" query. MUC_IN is the opportunity "Mực in
	 * định kỳ cho phòng hành chính", which several tests edit or delete while others only read it.
	 */
	static final String ME = "11111111-1111-4111-8111-000000000001", MUC_IN = "88888888-8888-4888-8888-000000000007";

	/**
	 * Applied around each test. Tests that delete MUC_IN and tests that read it both rely on each
	 * test starting from the seeded data.
	 */
	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@AfterClass
	public static void reseed() {
		// Removes the two opportunity settings signIn writes, so test classes that run later don't
		// inherit this class's load type and filter.
		CRMCache.getSingleton().clear("OppLoadTypeCRM");
		CRMCache.getSingleton().clear("OpportunityFilterCRM");
	}

	/** Admin signed in, with the sale stages and the opportunity settings the data load stores. */
	static SQLDataSource signIn(int oppLoadType) throws Exception {
		// Besides the organisation unit of the signed-in admin, stores the load type passed in (0
		// lists the admin's two opportunities, 2 the company's seven) and resets the filter to 0,
		// which the quick-filter test changes to 2.
		CRMCache.getSingleton().putString(CRMConstant.MyOrganizationUnitID, SignIn.as("admin", "123456").getOrganizationUnitID().toString())
				.putInt("AutoNavigate", 1).putInt("OppLoadTypeCRM", oppLoadType).putInt("OpportunityFilterCRM", 0);
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		CRMService crm = new CRMService();
		// Every process is stored unapplied first; the user's own processes are then rewritten
		// with apply set.
		crm.GetAllSaleProcess().forEach(db::createSaleProcess);
		for (SaleProcess p : crm.GetSaleProcessByUser()) {
			p.setApply(true);
			db.createSaleProcess(p);
		}
		crm.GetSaleStage().forEach(db::createSaleStage);
		OrderServices orders = new OrderServices();
		// Fills the three OrderServices caches before any screen opens.
		orders.cachTypeOpp();
		orders.cacheReasonWinLost();
		orders.cachRequiredFieldConfig();
		return db;
	}

	static ListView list(OpportunityActivity a, int rows) {
		ListView lv = a.findViewById(R.id.lvData);
		// Waits up to 20 s for the asynchronous load to fill the adapter with the requested number
		// of opportunities plus two extra rows.
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == rows + 2, 20000));
		return lv;
	}

	static int row(ListView lv, String name) {
		// Searches only indices 1 to count-2, skipping the first and last adapter rows. It fails
		// with the missing name, so a lost seed opportunity is reported directly.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			if (name.equals(((Opportunity) lv.getAdapter().getItem(i)).getOpportunityName()))
				return i;
		throw new AssertionError(name);
	}

	static <T extends Activity> T open(Class<T> type, Intent next) {
		// Robolectric records a started activity rather than launching it. This checks the
		// intent's target class, then creates and runs that activity with the same intent so its
		// extras arrive.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** A search asks the server (which matches customer names too); the quick filter reloads the tab with the server's won opportunities. */
	@Test
	public void searchAndQuickFilterAskTheServer() throws Exception {
		signIn(2);
		OpportunityActivity a = Robolectric.buildActivity(OpportunityActivity.class).setup().get();
		ListView lv = list(a, 7);
		TextView key = a.findViewById(R.id.txtKeySearch);
		key.setText("thuong mai hoang long"); // the customer of opportunities 1 and 4; no opportunity name holds it
		// Typing alone filters the loaded rows locally. No opportunity name holds the text, so
		// only the two extra rows remain.
		assertEquals(2, lv.getAdapter().getCount());
		// The search action queries the server instead, and the server's match on customer name
		// returns two opportunities.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		list(a, 2);
		assertEquals("Trang bị máy in cho văn phòng Hoàng Long", ((Opportunity) lv.getAdapter().getItem(1)).getOpportunityName());

		a.findViewById(R.id.btnClear).performClick();
		// The first dialog is kept in filter because the second list dialog replaces the latest
		// one. Its positive button applies the choice made in the second.
		a.onCustomFilter(a);
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		filter.getListView().performItemClick(null, 1, 1); // quick filter
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2); // won opportunities
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		list(a, 1);
		assertEquals("Phần mềm kế toán cho trường Chu Văn An", ((Opportunity) lv.getAdapter().getItem(1)).getOpportunityName());
		// The chosen filter is stored under the same cache key that signIn resets.
		assertEquals(2, CRMCache.getSingleton().getInt("OpportunityFilterCRM"));
	}

	/** Moving an opportunity to the won stage asks for a won reason first, then updates the row, the local copy and the server. */
	@Test
	public void winningFromTheListAsksAReasonAndClosesTheOpportunity() throws Exception {
		SQLDataSource db = signIn(0);
		OpportunityActivity a = Robolectric.buildActivity(OpportunityActivity.class).setup().get();
		ListView lv = list(a, 2);
		int r = row(lv, "Mực in định kỳ cho phòng hành chính");
		lv.getAdapter().getView(r, null, lv).findViewById(R.id.lnChangeStage).performClick();
		ListView stages = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The won stage is located by name, so the order of the server's stages does not matter.
		int won = 0;
		while (!"Thành công".equals(((SaleStage) stages.getAdapter().getItem(won)).getSaleStageName()))
			won++;
		stages.performItemClick(null, won, won);

		// Picking the won stage starts the reason screen instead of saving at once.
		ReasonWinLostActivity reasons = open(ReasonWinLostActivity.class, shadowOf(a).getNextStartedActivity());
		ListView lvReason = reasons.findViewById(R.id.lvReason);
		assertEquals(2, lvReason.getAdapter().getCount()); // the won reasons only
		// The first click selects reason row 1, and agree confirms and finishes the screen. Its
		// result is then handed to the list activity.
		lvReason.getAdapter().getView(1, null, lvReason).performClick();
		lvReason.getAdapter().getView(1, null, lvReason).findViewById(R.id.tvArgree).performClick();
		assertTrue(reasons.isFinishing());
		shadowOf(a).receiveResult(new Intent(a, ReasonWinLostActivity.class), shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());

		TextView detail = lv.getAdapter().getView(r, null, lv).findViewById(R.id.txtSubtitle);
		// The row shows amount, stage and rate as 100.0%, while the server below holds the
		// probability as 1.0.
		assertEquals("9,000,000đ - Thành công - 100.0%", detail.getText().toString());
		// The server update runs in the background, so the test polls until the opportunity reads
		// as closed.
		assertTrue(TestSupport.waitFor(() -> onServer(MUC_IN).isClosed(), 20000));
		assertEquals("Thành công", db.GetOpportunityByID(MUC_IN).getOpportunityStageName());
		Opportunity o = onServer(MUC_IN);
		assertEquals(1.0, Double.parseDouble(o.getProbability().toString()), 0);
		// The chosen reason's ID is stored wrapped in commas.
		assertEquals(",ffffffff-ffff-4fff-8fff-000000000402,", o.getReasonWinLost());
	}

	/** Hdr+ opens the quick add; a new contact with an organisation saves the opportunity for the organisation, stored with both customers. */
	@Test
	public void headerAddCreatesTheOpportunityForANewOrganisation() throws Exception {
		SQLDataSource db = signIn(0);
		OpportunityActivity a = Robolectric.buildActivity(OpportunityActivity.class).setup().get();
		ListView lv = list(a, 2);
		CRMCommon.OnEdit = false; // as the menu's Hdr+ does
		CRMCommon.getHeaderDelegate().onMainAdd();
		Intent add = shadowOf(a).getNextStartedActivity();
		OppQuickAdd form = open(OppQuickAdd.class, add);
		((TextView) form.findViewById(R.id.txtFullName)).setText("Đỗ Minh Khang");
		((TextView) form.findViewById(R.id.txtAccount)).setText("Công ty TNHH Minh Khang");
		((RadioButton) form.findViewById(R.id.rdoIsAccount)).setChecked(true);
		((TextView) form.findViewById(R.id.txtMobile)).setText("0977123456");
		((TextView) form.findViewById(R.id.txtAmount)).setText("30,000,000");
		// The amount 30,000,000 at this 10% gives the expected revenue of 3,000,000 checked on the
		// server below.
		assertEquals("10.0", ((TextView) form.findViewById(R.id.txtProbability)).getText().toString()); // the process's first stage
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		shadowOf(a).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

		// Three opportunities now: the new one at index 1, ahead of the admin's two.
		assertEquals(3, lv.getAdapter().getCount() - 2);
		Opportunity added = (Opportunity) lv.getAdapter().getItem(1);
		assertEquals("Công ty TNHH Minh Khang", added.getOpportunityName());
		AccountObject org = db.getAccountObjectByID(added.getCustomerID().toString());
		// With the organisation option checked, the opportunity is named after the organisation
		// and tied to it as a non-personal account. The person becomes the organisation's main
		// contact on the server.
		assertFalse(org.getIsPersonal());
		Opportunity stored = onServer(added.getOpportunityID().toString());
		assertEquals("Công ty TNHH Minh Khang", stored.getCustomerName());
		assertEquals(3000000.0, Double.parseDouble(stored.getExpectedRevenue().toString()), 0);
		assertEquals("Đỗ Minh Khang", new CRMService().GetCustomerByID(org.getAccountObjectID().toString()).getContactName()); // the organisation's main contact
	}

	/** The detail shows the category names and the probability as a percentage; an edit saves to the server and refreshes the detail; delete removes it. */
	@Test
	public void detailShowsTheOpportunityAndItsEditSavesAndDeletes() throws Exception {
		SQLDataSource db = signIn(0);
		OppInfoActivity info = info(db, MUC_IN);
		// The detail resolves the category to its name. The expected revenue is 9,000,000 × 10% =
		// 900,000.
		assertEquals("Khách hàng cũ mua thêm", text(info, R.id.txtCategory));
		assertEquals("10.0%", text(info, R.id.txtProbability));
		assertEquals("900,000đ", text(info, R.id.txtExpectedRevenue));

		info.findViewById(R.id.btnEdit).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		OppDetailActivity form = open(OppDetailActivity.class, edit);
		TextView probability = form.findViewById(R.id.txtProbability);
		assertTrue(TestSupport.waitFor(() -> "10.0".equals(probability.getText().toString()), 5000)); // once the stage spinner has its selection
		((TextView) form.findViewById(R.id.txtAmount)).setText("12,000,000");
		// After the result returns, the detail reloads: 12,000,000 × 10% = 1,200,000, both shown
		// and stored on the server.
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		shadowOf(info).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("12,000,000đ", text(info, R.id.txtAmount));
		assertEquals("1,200,000đ", text(info, R.id.txtExpectedRevenue));
		assertEquals(1200000.0, Double.parseDouble(onServer(MUC_IN).getExpectedRevenue().toString()), 0);

		info.findViewById(R.id.btnEdit).performClick();
		edit = shadowOf(info).getNextStartedActivity();
		OppDetailActivity again = open(OppDetailActivity.class, edit);
		// The delete is confirmed through MISADialog's yes button. The form's result then makes
		// the detail screen finish as well.
		again.findViewById(R.id.btnDelete).performClick();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		assertTrue(TestSupport.waitFor(again::isFinishing, 20000));
		shadowOf(info).receiveResult(edit, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
		assertTrue(info.isFinishing());
		assertNull(onServer(MUC_IN));
		// The local list for ME no longer contains MUC_IN.
		assertEquals(0, db.getMyOpportunity(ME).stream().filter(o -> ((Opportunity) o).getOpportunityID().toString().equals(MUC_IN)).count());
	}

	/** A delete from the tab in company scope leaves the company's other opportunities listed. */
	@Test
	public void deleteInCompanyScopeKeepsTheCompanyList() throws Exception {
		signIn(2);
		OpportunityActivity a = Robolectric.buildActivity(OpportunityActivity.class).setup().get();
		ListView lv = list(a, 7);
		int r = row(lv, "Mực in định kỳ cho phòng hành chính");
		// The detail is opened from a list row here, so the delete result passes form → detail →
		// list, with each hop fed by receiveResult in that order.
		lv.performItemClick(lv.getAdapter().getView(r, null, lv), r, r);
		Intent view = shadowOf(a).getNextStartedActivity();
		OppInfoActivity info = open(OppInfoActivity.class, view);
		info.findViewById(R.id.btnEdit).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		OppDetailActivity form = open(OppDetailActivity.class, edit);
		form.findViewById(R.id.btnDelete).performClick();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		shadowOf(info).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shadowOf(a).receiveResult(view, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		// Six of the seven remain, so after the delete the list keeps the company scope rather
		// than showing only the admin's own.
		assertEquals(6, lv.getAdapter().getCount() - 2);
		assertNull(onServer(MUC_IN));
	}

	/** The contact tab fetches the opportunity's contacts; a contact's screen calls the mobile number. */
	@Test
	public void contactTabListsTheContactsAndCallsOne() throws Exception {
		SQLDataSource db = signIn(2);
		OppInfoActivity info = info(db, "88888888-8888-4888-8888-000000000001");
		info.findViewById(R.id.lnTabContact).performClick();
		TabContactOppActivity tab = open(TabContactOppActivity.class, shadowOf(info).getNextStartedActivity());
		ListView lv = tab.findViewById(R.id.lvData);
		// Two contacts plus one extra row.
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3, 20000));
		// Fetching the tab also stores the contacts locally.
		assertEquals(2, db.getOppContactByOppID("88888888-8888-4888-8888-000000000001").size());
		// The two contacts can come in either order, so Huy's index is worked out first.
		int huy = "Trần Quang Huy".equals(((OpportunityContact) lv.getAdapter().getItem(1)).getFullName()) ? 1 : 2;
		lv.performItemClick(lv.getAdapter().getView(huy, null, lv), huy, huy);
		TabContactOpp_InfoActivity contact = open(TabContactOpp_InfoActivity.class, shadowOf(tab).getNextStartedActivity());
		assertEquals("Trần Quang Huy", text(contact, R.id.txtFullName));
		// The permission is granted so that clicking the mobile number starts the call intent.
		shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		contact.findViewById(R.id.lnMobile).performClick();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals("tel:0913555222", call.getData().toString());
	}

	/** The product tab fetches the lines; a line picked from the catalogue is added, another is edited, and on leaving the amount becomes the lines' total. */
	@Test
	public void productTabAddsAndEditsLinesAndUpdatesTheAmount() throws Exception {
		SQLDataSource db = signIn(0);
		OppInfoActivity info = info(db, MUC_IN);
		info.findViewById(R.id.lnTabInventory).performClick();
		Intent open = shadowOf(info).getNextStartedActivity();
		TabInventoryOppActivity tab = open(TabInventoryOppActivity.class, open);
		ListView lv = tab.findViewById(R.id.lvData);
		// One line plus two extra rows.
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3, 20000));

		tab.findViewById(R.id.btnAdd).performClick();
		Intent addLine = shadowOf(tab).getNextStartedActivity();
		InventoryInOppEdit add = open(InventoryInOppEdit.class, addLine);
		add.findViewById(R.id.lnSelectInventory).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		SelectInventoryActivity catalogue = Robolectric.buildActivity(SelectInventoryActivity.class, pick).setup().get();
		ListView items = catalogue.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> items.getAdapter().getCount() > 3, 20000));
		// The search starts at index 1, skipping the first adapter row.
		int canon = 1;
		while (!"Máy in Canon LBP 2900".equals(((InventoryItemInfo) items.getAdapter().getItem(canon)).getInventoryItemName()))
			canon++;
		items.performItemClick(items.getAdapter().getView(canon, null, items), canon, canon);
		catalogue.findViewById(R.id.btnSelect).performClick();
		shadowOf(add).receiveResult(pick, shadowOf(catalogue).getResultCode(), shadowOf(catalogue).getResultIntent());
		// Canon's line total with 10% VAT is 4,290,000, which is 3,900,000 before tax.
		assertEquals("4,290,000", ((TextView) add.findViewById(R.id.edTotalAmount)).getText().toString()); // 10% VAT
		add.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(add::isFinishing, 20000));
		shadowOf(tab).receiveResult(addLine, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// Two lines plus the two extra rows.
		assertEquals(4, lv.getAdapter().getCount());

		// The two lines can come in either order.
		int ink = ((OpportunityInventoryItemInfo) lv.getAdapter().getItem(1)).getInventoryItemName().startsWith("Hộp mực") ? 1 : 2;
		lv.performItemClick(lv.getAdapter().getView(ink, null, lv), ink, ink);
		Intent lineInfo = shadowOf(tab).getNextStartedActivity();
		InventoryInOppInfo line = open(InventoryInOppInfo.class, lineInfo);
		assertEquals("10 %", ((TextView) line.findViewById(R.id.tvVATRate)).getText().toString());
		line.findViewById(R.id.btnEdit).performClick();
		Intent editLine = shadowOf(line).getNextStartedActivity();
		InventoryInOppEdit edit = open(InventoryInOppEdit.class, editLine);
		TextView quantity = edit.findViewById(R.id.edQuantity);
		quantity.requestFocus();
		quantity.setText("10");
		// Focus moves off the quantity before the total is read: 10 boxes × 450,000 = 4,500,000,
		// plus 10% VAT, gives 4,950,000.
		edit.findViewById(R.id.edUnitPrice).requestFocus();
		assertEquals("4,950,000", ((TextView) edit.findViewById(R.id.edTotalAmount)).getText().toString());
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(edit::isFinishing, 20000));
		shadowOf(line).receiveResult(editLine, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The line screen's own result is supplied as OK with an empty intent.
		shadowOf(tab).receiveResult(lineInfo, Activity.RESULT_OK, new Intent());

		// Leaving asks whether to set the amount to the lines' total. Yes saves it: 4,950,000 +
		// 4,290,000 = 9,240,000 on the server and in the detail.
		tab.onBackPressed();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		assertTrue(TestSupport.waitFor(tab::isFinishing, 20000));
		assertEquals(4950000 + 4290000, Double.parseDouble(onServer(MUC_IN).getAmount().toString()), 0);
		shadowOf(info).receiveResult(open, shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
		assertEquals("9,240,000đ", text(info, R.id.txtAmount));
	}

	/** From a lead: with an origin picked and the probability cleared, the opportunity is saved and stored with that origin. */
	@Test
	public void convertingALeadWithoutAProbabilityKeepsThePickedOrigin() throws Exception {
		SQLDataSource db = signIn(0);
		// Fills the origin cache that the origin list reads.
		new OrderServices().cachOriginOpp();
		Lead lead = null;
		// The lead is picked by name from this page; if it is absent, lead stays null and the test
		// fails at the next use.
		for (Lead l : new CRMService().GetLead(2, 10, 0, false))
			if ("Đặng Văn Khoa".equals(l.getContactFullName()))
				lead = l;
		// GenOpportunity reads the selected item as well as the extras.
		CRMCommon.setSelectedItem(lead);
		GenOpportunity gen = open(GenOpportunity.class, new Intent(RuntimeEnvironment.getApplication(), GenOpportunity.class)
				.putExtra("ObjectID", lead.getLeadID().toString()).putExtra("GenOppType", 0)
				.putExtra("GenOppFromCampaignMember", false).putExtra("GenOppForAcc", true));
		gen.findViewById(R.id.edRoot).performClick();
		Intent pick = shadowOf(gen).getNextStartedActivity();
		OriginOppActivity origins = open(OriginOppActivity.class, pick);
		ListView lv = origins.findViewById(R.id.lvTypeOrigin);
		int r = 0;
		while (!"Hội thảo".equals(((OriginOpp) lv.getAdapter().getItem(r)).getOriginName()))
			r++;
		// Clicking the row view picks the origin and returns it as the screen's result.
		lv.getAdapter().getView(r, null, lv).performClick();
		shadowOf(gen).receiveResult(pick, shadowOf(origins).getResultCode(), shadowOf(origins).getResultIntent());
		((TextView) gen.findViewById(R.id.txtProbability)).setText("");
		gen.findViewById(R.id.btnSave).performClick();
		// Polls until the screen finishes and the local store holds exactly one opportunity.
		assertTrue(TestSupport.waitFor(() -> gen.isFinishing() && db.getAllOpportunity().size() == 1, 20000));
		Opportunity stored = db.GetOpportunityByID(((Opportunity) db.getAllOpportunity().get(0)).getOpportunityID().toString());
		assertEquals("Hội thảo", stored.getOriginName());
	}

	/** A line's discount of 12.5%, which the field shows rounded, is saved as 12.5%. */
	@Test
	public void aLinesFractionalDiscountIsSavedAsTyped() throws Exception {
		InventoryInOppEdit edit = editInkLine(inkProductTab());
		TextView rate = edit.findViewById(R.id.edDisCountRate);
		rate.requestFocus();
		rate.setText("12.5");
		edit.findViewById(R.id.edUnitPrice).requestFocus();
		// Once focus leaves, the field shows the rate rounded to "13", while the saved rate below
		// is the fraction 0.125.
		assertEquals("13", rate.getText().toString());
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(edit::isFinishing, 20000));
		OpportunityInventoryItemInfo saved = new OrderServices().GetInventoryByOppID(MUC_IN).get(0);
		assertEquals(0.125, saved.getDiscountRate(), 1e-9);
		// 9,000,000 × 12.5% = 1,125,000. Then 7,875,000 × 1.1 = 8,662,500, and the delta allows
		// for rounding.
		assertEquals(8662500, saved.getTotalAmount(), 0.5); // 9,000,000 less 1,125,000, plus 10% VAT
	}

	/** Another unit picked for a line being edited is priced from the line's own item: a carton of 10 boxes at 10 × 450,000. */
	@Test
	public void aLineEditedToAnotherUnitIsPricedFromItsOwnItem() throws Exception {
		TabInventoryOppActivity tab = inkProductTab();
		OpportunityInventoryItemInfo ink = (OpportunityInventoryItemInfo) ((ListView) tab.findViewById(R.id.lvData)).getAdapter().getItem(1);
		InventoryInOppEdit edit = editInkLine(tab);
		// Waits until the edit form has loaded the line's own item into
		// CRMCommon.inventoryItemInfoObject, since the unit price is computed from that item.
		assertTrue(TestSupport.waitFor(() -> ink.getInventoryItemID().equals(CRMCommon.inventoryItemInfoObject.getInventoryItemID()), 20000));
		edit.findViewById(R.id.lnUnit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // Thùng
		// A carton of 10 boxes at 450,000 each: 4,500,000.
		assertEquals("4,500,000", text(edit, R.id.edUnitPrice));
	}

	/** When the server turns the lines' total down as the amount (the opportunity is gone), leaving the tab says so and the tab stays. */
	@Test
	public void aRejectedAmountUpdateIsShownAndTheTabStays() throws Exception {
		TabInventoryOppActivity tab = inkProductTab();
		new CRMService().DeleteOpportunity(MUC_IN); // deleted meanwhile on another device
		tab.onBackPressed(); // the line's 9,900,000 is not the amount of 9,000,000
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		// The latest dialog is now the saving dialog; the test waits for it to close.
		Dialog saving = ShadowDialog.getLatestDialog();
		assertTrue(TestSupport.waitFor(() -> !saving.isShowing(), 20000));
		// The error toast appears and the tab does not finish.
		assertEquals(tab.getString(R.string.msgErrorProcessing), ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
	}

	/** Signed in as admin, the product tab of opportunity 7 once it has fetched its one line, the ink cartridges. */
	static TabInventoryOppActivity inkProductTab() throws Exception {
		OppInfoActivity info = info(signIn(0), MUC_IN);
		info.findViewById(R.id.lnTabInventory).performClick();
		TabInventoryOppActivity tab = open(TabInventoryOppActivity.class, shadowOf(info).getNextStartedActivity());
		ListView lv = tab.findViewById(R.id.lvData);
		// One line plus two extra rows.
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3, 20000));
		return tab;
	}

	/** The tab's line opened and then its edit form. */
	static InventoryInOppEdit editInkLine(TabInventoryOppActivity tab) {
		ListView lv = tab.findViewById(R.id.lvData);
		// Row 1 is the tab's only line.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		InventoryInOppInfo line = open(InventoryInOppInfo.class, shadowOf(tab).getNextStartedActivity());
		line.findViewById(R.id.btnEdit).performClick();
		return open(InventoryInOppEdit.class, shadowOf(line).getNextStartedActivity());
	}

	/** The opportunity's detail screen as a row of the tab opens it, with the opportunity stored as the tab stores it. */
	static OppInfoActivity info(SQLDataSource db, String id) {
		// Reads the opportunity from the server, stores it locally and sets it as the selected
		// item the detail screen reads. The Header extra carries its name.
		Opportunity o = onServer(id);
		db.createOpportunity(o);
		CRMCommon.setSelectedItem(o);
		return open(OppInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), OppInfoActivity.class)
				.putExtra("OpportunityID", id).putExtra("Header", o.getOpportunityName()));
	}

	/** The opportunity as the server now lists it (all of them). */
	static Opportunity onServer(String id) {
		// Scans the server's list and returns null when the ID is absent, as it is after a delete.
		for (Object o : new OrderServices().GetOpportunity(2, 50, 0, "", false, 0))
			if (((Opportunity) o).getOpportunityID().toString().equals(id))
				return (Opportunity) o;
		return null;
	}
}
