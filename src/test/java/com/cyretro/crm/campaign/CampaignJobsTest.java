/*
 * Drives the campaign screens against a freshly seeded stub server, signed in as admin before each
 * test. Most tests start from members(), which refreshes the campaign list, opens the seminar
 * campaign and waits for its four members. Rows are found by their item and clicked, and each
 * started screen is built from the intent the shadow recorded. Screens that return a result get it
 * handed back through receiveResult. Every test then checks the row, the local SQLDataSource
 * tables or a fresh CRMService query against the server.
 */
package com.cyretro.crm.campaign;

import static com.cyretro.crm.TestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.StubSignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.framework.RefreshableListView;
import com.cyretro.crm.lead.LeadJobsTest;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Campaign;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.opportunity.GenOpportunity;
import com.cyretro.crm.services.CRMService;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Against the stub server, signed in as admin, on the seminar campaign's members. */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {
	/**
	 * Id of the seminar campaign in the stub server's seed data, used both to pick it from the
	 * list and to query its members and statuses.
	 */
	static final String SEMINAR = "66666666-6666-4666-8666-000000000001";

	/**
	 * Each test gets a newly seeded server, so edits made by one test never show up in another.
	 */
	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@Before
	public void session() {
		StubSignIn.as("admin", "123456");
		// Sets the user id and LoadType 2 after sign-in, on top of the cache keys StubSignIn
		// already wrote.
		CRMCache.getSingleton().putString("UserID", "11111111-1111-4111-8111-000000000001").putInt("LoadType", 2);
	}

	/** The list row whose item satisfies the test, clicked; the screen it starts, built. */
	static <T extends Activity> T open(Activity from, Class<T> screen, Predicate<Object> item) {
		ListView lv = from.findViewById(R.id.lvData);
		// Starts at 1 because position 0 is the list header. The loop needs a matching row to
		// exist.
		int row = 1;
		while (!item.test(lv.getAdapter().getItem(row)))
			row++;
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		// Builds the screen from the intent the click recorded, rather than from a new one, so any
		// extras the row put in reach it.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/**
	 * Kept so a test can open another campaign from the same list after members() returns.
	 */
	CampaignActivity list;

	/** The seminar's members as the server lists them, opened from the refreshed campaign list. */
	CamCustomerActivity members() {
		list = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		((RefreshableListView) lv).startRefreshing();
		// The seed holds three campaigns. The seminar's member list then fills with four rows.
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 3, 20000));
		CamCustomerActivity m = open(list, CamCustomerActivity.class, c -> ((Campaign) c).getCampaignID().toString().equals(SEMINAR));
		assertTrue(TestSupport.waitFor(() -> rows(m.findViewById(R.id.lvData)) == 4, 20000));
		return m;
	}

	static CamCustomer_InfoActivity info(CamCustomerActivity m, String name) {
		CamCustomer_InfoActivity info = open(m, CamCustomer_InfoActivity.class, c -> ((CampaignMember) c).getFullName().equals(name));
		// Waits until the detail has filled the full name, since it loads after setup.
		assertTrue(TestSupport.waitFor(() -> ((TextView) info.findViewById(R.id.txtCamp_CusInfo_FullName)).length() > 0, 5000));
		return info;
	}

	/** A server search stores and shows a campaign not held locally; refresh reloads the active ones. */
	@Test
	public void serverSearchAndRefreshFillTheCampaignList() {
		CampaignActivity list = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		TextView search = list.findViewById(R.id.txtKeySearch);
		search.setText("máy in");
		// Starts the server search through the keyboard's search action, as the user would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 1, 20000));
		// Row 1 is the first item after the header.
		assertEquals("Khuyến mại máy in quý này", ((Campaign) lv.getAdapter().getItem(1)).getCampaignName());
		((RefreshableListView) lv).startRefreshing();
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 3, 20000));
		// The refresh both shows and stores the three campaigns in the local table.
		assertEquals(3, new SQLDataSource(list).getAllCampaign().size());
	}

	/** A campaign's members and its statuses come from the server and are stored; a server status filters the list; the next campaign stores its own statuses. */
	@Test
	public void membersAndStatusesComeFromTheServer() {
		CamCustomerActivity m = members();
		ListView lv = m.findViewById(R.id.lvData);
		// The company cell starts with the row number, so the first member reads "1. …".
		assertEquals("1. Công ty TNHH An Phát", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtCamp_Cus_Company)).getText().toString());
		SQLDataSource db = new SQLDataSource(m);
		assertEquals(4, db.getCampaignMemberByCampID(SEMINAR).size());
		// Statuses are stored in the background after the members, hence the wait for four of
		// them.
		assertTrue(TestSupport.waitFor(() -> db.getCampaignStatusByCampID(SEMINAR).size() == 4, 20000));
		// A menu item with this title selects the status filter. Two of the four members hold that
		// status.
		m.onContextItemSelected(new RoboMenuItem(m).setTitle("Đã gửi thư mời"));
		assertEquals(2, rows(lv));
		// Opening a second campaign from the kept list must store its own four statuses under its
		// own id.
		open(list, CamCustomerActivity.class, c -> ((Campaign) c).getCampaignName().equals("Khuyến mại máy in quý này"));
		assertTrue(TestSupport.waitFor(() -> db.getCampaignStatusByCampID("66666666-6666-4666-8666-000000000002").size() == 4, 20000));
	}

	/** The row's note icon opens the status form; Save sends status and note and the row shows the new status. */
	@Test
	public void setAMembersStatusAndNote() {
		CamCustomerActivity m = members();
		ListView lv = m.findViewById(R.id.lvData);
		// Position 2 is the second member. Its note icon starts the status form for that member.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.imgUpdateStatusCustomer).performClick();
		Intent open = shadowOf(m).getNextStartedActivity();
		CamCustomer_NoteActivity note = Robolectric.buildActivity(CamCustomer_NoteActivity.class, open).setup().get();
		assertEquals("Trương Thu Trang", ((TextView) note.findViewById(R.id.txtFullName)).getText().toString());
		note.onContextItemSelected(new RoboMenuItem(note).setTitle("Đăng ký tham dự"));
		((TextView) note.findViewById(R.id.txtNote)).setText("Xác nhận qua điện thoại");
		note.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(note::isFinishing, 20000));
		// The result has to be passed back by hand. The list updates its row only when it receives
		// the form's result.
		shadowOf(m).receiveResult(open, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
		assertEquals("Đăng ký tham dự", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.txtCamp_Cus_Status)).getText().toString());
		// Reads the member back from the server, so the check covers what was sent and not just
		// what the row shows.
		CampaignMember onServer = new CRMService().FindCampaignMemberByName(SEMINAR, "Trương Thu Trang", 5, 0).first();
		assertEquals("Đăng ký tham dự", onServer.getStatusName());
		assertEquals("Xác nhận qua điện thoại", onServer.getDescription());
	}

	/** With the list filtered by status, the member whose status was set keeps its own row, and the other row stays. */
	@Test
	public void aFilteredMembersNewStatusLandsOnItsRow() {
		CamCustomerActivity m = members();
		ListView lv = m.findViewById(R.id.lvData);
		m.onContextItemSelected(new RoboMenuItem(m).setTitle("Đã gửi thư mời"));
		// Under the filter, position 2 holds a different member than in the full list, as the name
		// check below shows.
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.imgUpdateStatusCustomer).performClick();
		Intent open = shadowOf(m).getNextStartedActivity();
		CamCustomer_NoteActivity note = Robolectric.buildActivity(CamCustomer_NoteActivity.class, open).setup().get();
		assertEquals("Hoàng Văn Nam", ((TextView) note.findViewById(R.id.txtFullName)).getText().toString());
		note.onContextItemSelected(new RoboMenuItem(note).setTitle("Đăng ký tham dự"));
		note.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(note::isFinishing, 20000));
		shadowOf(m).receiveResult(open, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
		// After the result, row 1 still holds the other filtered member. The new status lands on
		// row 2, the one that was edited.
		assertEquals("Trương Thu Trang", ((CampaignMember) lv.getAdapter().getItem(1)).getFullName());
		assertEquals("Đăng ký tham dự", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.txtCamp_Cus_Status)).getText().toString());
	}

	/** A note holding ';' counts as a change, so Save sends it (with ',' in its place). */
	@Test
	public void aNoteWithASemicolonIsSaved() {
		CamCustomerActivity m = members();
		ListView lv = m.findViewById(R.id.lvData);
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.imgUpdateStatusCustomer).performClick();
		CamCustomer_NoteActivity note = Robolectric.buildActivity(CamCustomer_NoteActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		((TextView) note.findViewById(R.id.txtNote)).setText("2 chỗ; cần hóa đơn");
		note.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(note::isFinishing, 20000));
		assertEquals("2 chỗ, cần hóa đơn", new CRMService().FindCampaignMemberByName(SEMINAR, "Trương Thu Trang", 5, 0).first().getDescription());
	}

	/** A member's detail starts a call, an SMS and an email to the member. */
	@Test
	public void memberDetailContactsTheMember() {
		CamCustomer_InfoActivity info = info(members(), "Trần Quang Huy");
		assertEquals("Đã phản hồi", ((TextView) info.findViewById(R.id.txtCamp_CusInfo_Status)).getText().toString());
		shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// The call permission and the telephony feature are set before the click that is expected
		// to start the tel: intent.
		shadowOf(info.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		info.findViewById(R.id.lnCamp_CusInfo_CallMobile).performClick();
		assertEquals("tel:0913555222", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.lnCamp_CusInfo_SendSMS).performClick();
		assertEquals("sms:0913555222", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.lnCamp_CusInfo_SendPerEmail).performClick();
		// The mail intent arrives wrapped in the started intent's EXTRA_INTENT, so the recipients
		// are read from the inner one.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"huy.tq@hoanglong.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** Editing a lead member updates the lead, editing a contact member updates the contact; both show on the detail and after a refresh. */
	@Test
	public void editAMembersContactData() {
		CamCustomerActivity m = members();
		// The first pair is a lead member and the second a contact member, so both update paths
		// run in turn.
		for (String[] edit : new String[][] {{"Đặng Văn Khoa", "0912000999"}, {"Trần Quang Huy", "0913555999"}}) {
			CamCustomer_InfoActivity info = info(m, edit[0]);
			info.findViewById(R.id.btnEdit).performClick();
			Intent open = shadowOf(info).getNextStartedActivity();
			CamCustomer_DetailActivity form = Robolectric.buildActivity(CamCustomer_DetailActivity.class, open).setup().get();
			((TextView) form.findViewById(R.id.txtMobile)).setText(edit[1]);
			form.findViewById(R.id.btnSave).performClick();
			assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
			// Returning the form's result to the detail makes it show the new mobile without
			// reopening.
			shadowOf(info).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
			assertEquals(edit[1], ((TextView) info.findViewById(R.id.txtCamp_CusInfo_Mobile)).getText().toString());
		}
		ListView lv = m.findViewById(R.id.lvData);
		((RefreshableListView) lv).startRefreshing();
		// After the refresh, waits until both new mobiles appear among rows 1 to rows(lv),
		// whatever their order.
		assertTrue(TestSupport.waitFor(() -> java.util.stream.IntStream.rangeClosed(1, rows(lv)).mapToObj(i -> ((CampaignMember) lv.getAdapter().getItem(i))
				.getContactMobile()).collect(java.util.stream.Collectors.toList()).containsAll(java.util.List.of("0912000999", "0913555999")), 20000));
		// Checks that the lead and the contact's account record were each changed on the server.
		assertEquals("Đặng Văn Khoa", new CRMService().SearchLead("0912000999", 2, 5, 0).first().getContactFullName());
		assertEquals("0913555999", new CRMService().getContactOfAccount("33333333-3333-4333-8333-000000000001", 10, 0).toList().stream()
				.filter(c -> c.getAccountObjectName().equals("Trần Quang Huy")).findFirst().get().getContactMobile());
	}

	/** Check-all mails every member; a server search finds a member by mobile, and ticking it texts that member. */
	@Test
	public void massEmailAndSmsToMembers() {
		CamCustomerActivity m = members();
		m.findViewById(R.id.btnSelection).performClick();
		// Built from the intent the selection button started.
		CamCustomer_SelectionActivity pick = Robolectric.buildActivity(CamCustomer_SelectionActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		ListView lv = pick.findViewById(R.id.lvData);
		// No header is counted here, so the four members give an adapter count of 4.
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 4, 5000));
		pick.findViewById(R.id.chkCheckAll).performClick();
		pick.findViewById(R.id.btnMassEmail).performClick();
		Intent mail = shadowOf(pick).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The recipients follow the list order, one address per member.
		assertArrayEquals(new String[] {"khoa.dv@anphat.example", "trang.tt@hanoifood.example", "huy.tq@hoanglong.example", "nam.hv@chuvanan.example"},
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		shadowOf(pick.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		TextView search = pick.findViewById(R.id.txtKeySearch);
		search.setText("0983123456");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1, 20000));
		// With one search result and no header, the ticked row is at position 0.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.chkSelectedCustomer).performClick();
		pick.findViewById(R.id.btnMassSMS).performClick();
		assertEquals("sms:0983123456", shadowOf(pick).getNextStartedActivity().getDataString());
	}

	/** A lead member converts through the lead, a contact member gets an opportunity for its account; both are stored. */
	@Test
	public void createOpportunitiesFromMembers() throws Exception {
		// Loads the sale processes first and returns the SQLDataSource used to count stored
		// opportunities.
		SQLDataSource db = LeadJobsTest.loadSaleProcesses();
		CamCustomerActivity m = members();
		for (String[] member : new String[][] {{"Đặng Văn Khoa", "Công ty TNHH An Phát"}, {"Trần Quang Huy", "Công ty TNHH Thương mại Hoàng Long"}}) {
			CamCustomer_InfoActivity info = info(m, member[0]);
			info.findViewById(R.id.btnGenOpp).performClick();
			GenOpportunity gen = Robolectric.buildActivity(GenOpportunity.class, shadowOf(info).getNextStartedActivity()).setup().get();
			// The customer field shows the member's company, both for the lead and for the
			// contact's account.
			assertEquals(member[1], ((TextView) gen.findViewById(R.id.txtCustomer)).getText().toString());
			int before = db.getAllOpportunity().size();
			gen.findViewById(R.id.btnSave).performClick();
			// Waits for the form to finish and for exactly one more stored opportunity.
			assertTrue(TestSupport.waitFor(() -> gen.isFinishing() && db.getAllOpportunity().size() == before + 1, 20000));
		}
		for (Object o : db.getAllOpportunity()) {
			// Each stored opportunity must be found on the server under its customer, with its
			// name equal to that customer's name.
			Opportunity opp = db.GetOpportunityByID(((Opportunity) o).getOpportunityID().toString());
			assertTrue(new CRMService().GetOpportunityByCusID(opp.getCustomerID().toString(), 10, 0).toList().stream()
					.anyMatch(s -> s.getOpportunityID().equals(opp.getOpportunityID()) && s.getOpportunityName().equals(opp.getCustomerName())));
		}
	}
}
