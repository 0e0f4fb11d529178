/*
 * Drives the lead screens against the seeded stub server, signed in as admin. Each change is
 * checked both on the server, through CRMService searches, and in the local SQLDataSource tables.
 * signIn writes the user ID and list scope to CRMCache before any activity is built. open stores
 * all leads locally, lists them and opens one by name, keeping the list in a field so a later
 * result can be handed back to it. The tests cover search, refresh and load-more, adding with the
 * location picker, card scanning with camera permissions and a generated QR photo, editing,
 * deleting and converting to an opportunity.
 */
package com.cyretro.crm.lead;

import static com.cyretro.crm.TestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.StubSignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.framework.MISADialog;
import com.cyretro.crm.framework.RefreshableListView;
import com.cyretro.crm.location.ChooseLocationActivity;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.opportunity.GenOpportunity;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Against the stub server, signed in as admin. */
@RunWith(RobolectricTestRunner.class)
public class LeadJobsTest {
	/**
	 * ID of the lead owned by admin; the edit test reads its stored row after saving.
	 */
	static final String TRANG = "55555555-5555-4555-8555-000000000004";

	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	/** Signed in as admin, who owns lead TRANG, with the list scope given. */
	static SQLDataSource signIn(int loadType) {
		// StubSignIn runs first. The cache entries are set before the caller builds any activity,
		// since the screens read them.
		StubSignIn.as("admin", "123456");
		CRMCache.getSingleton().putString("UserID", "11111111-1111-4111-8111-000000000001").putInt("LoadType", loadType);
		return new SQLDataSource(RuntimeEnvironment.getApplication());
	}

	/**
	 * Signs in and builds the lead list in one step, for tests that start at the list.
	 */
	static LeadActivity signedInList(int loadType) {
		signIn(loadType);
		return Robolectric.buildActivity(LeadActivity.class).setup().get();
	}

	/** The user's sale processes, their stages and the required-field settings, as the data load stores them. */
	public static SQLDataSource loadSaleProcesses() throws Exception {
		// Each process the server returns for the user is marked applied before it is stored. The
		// stages and the required-field settings follow.
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		CRMService crm = new CRMService();
		for (SaleProcess p : crm.GetSaleProcessByUser()) {
			p.setApply(true);
			db.createSaleProcess(p);
		}
		crm.GetSaleStage().forEach(db::createSaleStage);
		new OrderServices().cachRequiredFieldConfig();
		return db;
	}

	/**
	 * The list opened by open, kept so editThenDeleteALead can hand the detail's result back to
	 * it. It stays null until open runs.
	 */
	LeadActivity list;

	/** All leads as the data load stores them, listed; then the named one's detail, opened from its row. */
	LeadInfoActivity open(String name) {
		// The fetched leads are stored before the list is built, so the list shows all five from
		// the local table.
		SQLDataSource db = signIn(2);
		new CRMService().GetLead(2, 10, 0, false).forEach(db::createLead);
		list = Robolectric.buildActivity(LeadActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 5, 5000));
		int row = 1;
		// Walks from position 1, past the header, to the row whose contact name matches.
		while (!name.equals(((Lead) lv.getAdapter().getItem(row)).getContactFullName()))
			row++;
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		LeadInfoActivity info = Robolectric.buildActivity(LeadInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// The detail fills in the name after it opens, so the helper returns only once the name
		// shows.
		assertTrue(TestSupport.waitFor(() -> ((TextView) info.findViewById(R.id.txtFullName)).length() > 0, 5000));
		return info;
	}

	/** A server search stores and shows leads not held locally; refresh reloads page 0; load-more finds no further page. */
	@Test
	public void serverSearchRefreshAndLoadMoreFillTheList() {
		LeadActivity a = signedInList(2);
		ListView lv = a.findViewById(R.id.lvData);
		TextView search = a.findViewById(R.id.txtKeySearch);
		// A mobile number as the keyword. The hit is saved locally, leaving exactly one stored
		// lead.
		search.setText("0903222444");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 1, 20000));
		assertEquals("Mai Thị Ngọc", ((Lead) lv.getAdapter().getItem(1)).getContactFullName());
		assertEquals(1, new SQLDataSource(a).getAllLead().size());
		((RefreshableListView) lv).startRefreshing();
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 5, 20000));
		assertEquals(5, new SQLDataSource(a).getAllLead().size());
		// The last adapter position is the load-more footer. Clicking it finds no further page,
		// shows a toast and leaves five rows.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		assertTrue(TestSupport.waitFor(() -> "Không có dữ liệu.".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(5, rows(lv));
	}

	/** Hdr+ opens the add form; the location picker fills country and city from the server; Save adds the lead on the server and locally. */
	@Test
	public void headerAddSavesANewLeadWithItsLocation() {
		LeadActivity list = signedInList(0);
		CRMCommon.OnEdit = false; // as MainActivity's header add button does
		// onMainAdd starts the add form from the list's activity, as the intent read from the
		// list's shadow shows.
		CRMCommon.getHeaderDelegate().onMainAdd();
		Intent add = shadowOf(list).getNextStartedActivity();
		LeadQuickAdd form = Robolectric.buildActivity(LeadQuickAdd.class, add).setup().get();
		((TextView) form.findViewById(R.id.txtFullName)).setText("Vũ Thị Lan Anh");
		((TextView) form.findViewById(R.id.txtAccount)).setText("Công ty TNHH Sao Mai");
		((TextView) form.findViewById(R.id.txtMobile)).setText("0988777666");
		// Country is picked before city, and the office address is then built as city, a comma,
		// country.
		pickLocation(form, R.id.txtCountry, "Việt Nam");
		pickLocation(form, R.id.txtCity, "Hà Nội");
		assertEquals("Hà Nội, Việt Nam", ((TextView) form.findViewById(R.id.txtOfficeAddress)).getText().toString());
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		// Robolectric does not pass results between separately built activities, so the form's
		// result is delivered by hand. The new lead then shows at position 1.
		shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		ListView lv = list.findViewById(R.id.lvData);
		assertEquals("Vũ Thị Lan Anh", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtFullName)).getText().toString());
		Lead stored = new SQLDataSource(list).GetLeadByID(((Lead) lv.getAdapter().getItem(1)).getLeadID().toString());
		assertEquals("Công ty TNHH Sao Mai", stored.getAccountName());
		// Searching the server by the new mobile confirms that the lead and its province reached
		// the server.
		Lead onServer = new CRMService().SearchLead("0988777666", 0, 5, 0).first();
		assertEquals("Vũ Thị Lan Anh", onServer.getContactFullName());
		assertEquals("Hà Nội", onServer.getAccountStateOrProvince());
	}

	/** A new lead's note is sent with it. */
	@Test
	public void newLeadsNoteIsSent() {
		LeadActivity list = signedInList(0);
		CRMCommon.OnEdit = false;
		CRMCommon.getHeaderDelegate().onMainAdd();
		LeadQuickAdd form = Robolectric.buildActivity(LeadQuickAdd.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((TextView) form.findViewById(R.id.txtFullName)).setText("Tô Minh Đức");
		((TextView) form.findViewById(R.id.txtMobile)).setText("0977111222");
		((TextView) form.findViewById(R.id.txtNote)).setText("Gọi lại sau Tết");
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		// The note typed in the form comes back from the server as the lead's description.
		assertEquals("Gọi lại sau Tết", new CRMService().SearchLead("0977111222", 0, 5, 0).first().getDescription());
	}

	/** Without camera and storage permission the scan button asks for both; once they are granted the camera opens. */
	@Test
	public void scanAsksForMissingPermissionsThenOpensTheCamera() {
		LeadActivity list = signedInList(0);
		// Nothing is granted yet, so the tap requests CAMERA and then WRITE_EXTERNAL_STORAGE, in
		// that order.
		list.findViewById(R.id.btnScanCard).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
		shadowOf(list.getApplication()).grantPermissions(asked.requestedPermissions);
		// Granting in the shadow application is not enough on its own. The result callback is
		// called by hand, with both granted, before the camera starts.
		list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		assertEquals(CameraActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** With camera and storage granted the scan button opens the camera; a photo the server can't read opens an empty add form. */
	@Test
	public void unreadableCardScanOpensAnEmptyAddForm() {
		LeadActivity list = signedInList(0);
		shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		list.findViewById(R.id.btnScanCard).performClick();
		Intent camera = shadowOf(list).getNextStartedActivity();
		// Building the camera screen from the intent checks that it starts without finishing.
		assertFalse(Robolectric.buildActivity(CameraActivity.class, camera).setup().get().isFinishing());
		// A four-byte payload under data that holds no readable card.
		shadowOf(list).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}));
		// A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// consumes each intent, so the first non-null read is the only one.
		Intent[] next = {null};
		assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null, 20000));
		assertEquals(LeadQuickAdd.class.getName(), next[0].getComponent().getClassName());
		// With no CARD_DATA extra, the form opens empty.
		assertFalse(next[0].hasExtra(LeadActivity.CARD_DATA));
	}

	/** A card photo picked on the camera screen and cropped; the server reads its QR vCard, the add form opens filled and Save adds the lead. */
	@Test
	public void cardPhotoOpensAFilledAddFormThatSavesTheLead() throws Exception {
		LeadActivity list = signedInList(0);
		shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		list.findViewById(R.id.btnScanCard).performClick();
		Intent camera = shadowOf(list).getNextStartedActivity();
		CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
		// The gallery button starts an ACTION_PICK intent. Its result, the generated photo's file
		// URI, is fed back by hand below.
		shot.findViewById(R.id.ivGallery).performClick();
		Intent pick = shadowOf(shot).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The vCard's ADR escapes its commas. The form is expected to show them unescaped, to put
		// the CELL number in Mobile and the WORK number in Office Tel.
		File photo = cardPhoto("BEGIN:VCARD\nVERSION:3.0\nN:Phạm;Thu Hà\nFN:Phạm Thu Hà\nTITLE:Giám đốc kinh doanh\nORG:Công ty TNHH Minh Long\n"
				+ "TEL;TYPE=WORK:02438889999\nTEL;TYPE=CELL:0987654321\nEMAIL:ha.pt@minhlong.example\nADR;TYPE=WORK:;;18 Tràng Thi\\, Hoàn Kiếm\\, Hà Nội;;;;\nEND:VCARD");
		shadowOf(shot).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The cut button finishes the camera screen with its result, which is then handed back to
		// the list.
		shot.findViewById(R.id.tvCut).performClick();
		assertTrue(shot.isFinishing());
		shadowOf(list).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
		Intent[] add = {null};
		assertTrue(TestSupport.waitFor(() -> (add[0] = shadowOf(list).getNextStartedActivity()) != null, 20000));
		// Unlike the unreadable case, the add intent carries CARD_DATA, and the form fills in from
		// it.
		assertTrue(add[0].hasExtra(LeadActivity.CARD_DATA));
		CRMCommon.OnEdit = false;
		LeadQuickAdd form = Robolectric.buildActivity(LeadQuickAdd.class, add[0]).setup().get();
		List<String> shown = new ArrayList<>();
		for (int id : new int[] {R.id.txtFullName, R.id.txtContactTitle, R.id.txtAccount, R.id.txtMobile, R.id.txtOfficeTel, R.id.txtOfficeEmail, R.id.txtOfficeAddress})
			shown.add(((TextView) form.findViewById(id)).getText().toString());
		assertEquals(List.of("Phạm Thu Hà", "Giám đốc kinh doanh", "Công ty TNHH Minh Long", "0987654321", "02438889999", "ha.pt@minhlong.example",
				"18 Tràng Thi, Hoàn Kiếm, Hà Nội"), shown);
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		Lead onServer = new CRMService().SearchLead("0987654321", 0, 5, 0).first();
		assertEquals("Phạm Thu Hà", onServer.getContactFullName());
		assertEquals("Công ty TNHH Minh Long", onServer.getAccountName());
	}

	/** A business-card photo: a white card with the text's QR code on it, as a JPEG file. */
	static File cardPhoto(String text) throws Exception {
		// Draws a 400×400 QR code on a 900×540 white canvas at x 460, y 70. It ends at 860 and
		// 470, so it lies wholly inside the card's right half. UTF-8 encoding keeps accented text
		// intact.
		BufferedImage card = new BufferedImage(900, 540, BufferedImage.TYPE_INT_RGB), code = MatrixToImageWriter.toBufferedImage(
				new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8")));
		Graphics2D g = card.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, card.getWidth(), card.getHeight());
		g.drawImage(code, 460, 70, null);
		g.dispose();
		File f = File.createTempFile("card", ".jpg");
		// The temporary photo is deleted when the JVM exits.
		f.deleteOnExit();
		ImageIO.write(card, "jpg", f);
		return f;
	}

	/** The detail names the lead's category through the server; its phone and email rows start a call, an SMS and an email. */
	@Test
	public void leadDetailNamesCategoryAndContactsTheLead() {
		LeadInfoActivity info = open("Đặng Văn Khoa");
		TextView category = info.findViewById(R.id.txtType);
		// The category arrives from the server after the detail opens, so the test waits for the
		// exact text.
		assertTrue(TestSupport.waitFor(() -> "Tiềm năng".equals(category.getText().toString()), 20000));
		shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// CALL_PHONE together with the telephony feature lets the mobile row start ACTION_CALL.
		shadowOf(info.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		info.findViewById(R.id.lnMobile).performClick();
		Intent call = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:0912000111", call.getAction() + " " + call.getDataString());
		info.findViewById(R.id.lnMobileSMS).performClick();
		assertEquals("sms:0912000111", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.lnContactEmail).performClick();
		// As with contracts, the address sits in the intent wrapped under EXTRA_INTENT.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"khoa.dv@anphat.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** An edit saves on the server and locally and shows on the detail; a delete removes the lead everywhere and the list drops it. */
	@Test
	public void editThenDeleteALead() {
		LeadInfoActivity info = open("Trương Thu Trang");
		info.findViewById(R.id.btnEdit).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		LeadQuickAdd form = Robolectric.buildActivity(LeadQuickAdd.class, edit).setup().get();
		// The form opens filled with the lead's current mobile.
		assertEquals("0934555666", ((TextView) form.findViewById(R.id.txtMobile)).getText().toString());
		((TextView) form.findViewById(R.id.txtMobile)).setText("0934555999");
		form.findViewById(R.id.btnSave).performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		// The detail shows the new mobile only after the form's result reaches it. The local row
		// and the server are then checked as well.
		shadowOf(info).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("0934555999", ((TextView) info.findViewById(R.id.txtMobile)).getText().toString());
		assertEquals("0934555999", new SQLDataSource(info).GetLeadByID(TRANG).getContactMobile());
		assertEquals("Trương Thu Trang", new CRMService().SearchLead("0934555999", 0, 5, 0).first().getContactFullName());

		info.findViewById(R.id.btnEdit).performClick();
		edit = shadowOf(info).getNextStartedActivity();
		form = Robolectric.buildActivity(LeadQuickAdd.class, edit).setup().get();
		// Delete asks for confirmation in a MISADialog, and its yes button confirms.
		form.findViewById(R.id.btnDelete).performClick();
		((MISADialog) ShadowDialog.getLatestDialog()).btnYes.performClick();
		assertTrue(TestSupport.waitFor(form::isFinishing, 20000));
		shadowOf(info).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		// On the delete result the detail finishes itself, and its own result is passed on to the
		// list kept by open.
		assertTrue(info.isFinishing());
		shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		// Four of the five leads remain, both listed and stored, and the server search finds none
		// under the deleted name.
		assertEquals(4, rows(list.findViewById(R.id.lvData)));
		assertEquals(4, new SQLDataSource(info).getAllLead().size());
		assertEquals(0, new CRMService().SearchLead("Trương Thu Trang", 2, 5, 0).count());
	}

	/** Converting a lead for its company creates the opportunity on the server, and stores it with the new account and contact. */
	@Test
	public void convertALeadToAnOpportunityForItsCompany() throws Exception {
		LeadInfoActivity info = open("Trương Thu Trang");
		// The sale processes and stages are stored after the detail opens but before the
		// conversion form is built.
		SQLDataSource db = loadSaleProcesses();
		info.findViewById(R.id.btnGenOpp).performClick();
		GenOpportunity gen = Robolectric.buildActivity(GenOpportunity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		// The form takes the lead's company as the customer.
		assertEquals("Công ty TNHH Thực phẩm Hà Nội", ((TextView) gen.findViewById(R.id.txtCustomer)).getText().toString());
		((TextView) gen.findViewById(R.id.txtAmount)).setText("45000000");
		gen.findViewById(R.id.btnSave).performClick();
		// The wait covers both the form finishing and the opportunity reaching the local table,
		// since both happen after Save returns.
		assertTrue(TestSupport.waitFor(() -> gen.isFinishing() && db.getAllOpportunity().size() == 1, 20000));
		Opportunity opp = db.GetOpportunityByID(((Opportunity) db.getAllOpportunity().get(0)).getOpportunityID().toString());
		assertEquals("Công ty TNHH Thực phẩm Hà Nội", opp.getCustomerName());
		assertEquals("Công ty TNHH Thực phẩm Hà Nội", db.getAccountObjectByID(opp.getCustomerID().toString()).getAccountObjectName());
		assertEquals(2, db.getAllAccountingObject().size());
		Opportunity onServer = new CRMService().GetOpportunityByCusID(opp.getCustomerID().toString(), 10, 0).first();
		assertEquals(opp.getOpportunityID(), onServer.getOpportunityID());
		// The amount typed as 45000000 comes back from the server with no grouping or decimals.
		assertEquals("45000000", onServer.getAmount().toString());
	}

	/**
	 * Opens the picker from the field and waits until the server-loaded items are both counted and
	 * laid out. It clicks each row whose title matches, then hands the picker's result back to the
	 * form; the picker must have finished on that click.
	 */
	static void pickLocation(Activity form, int field, String name) {
		form.findViewById(field).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		ChooseLocationActivity picker = Robolectric.buildActivity(ChooseLocationActivity.class, open).setup().get();
		RecyclerView rv = picker.findViewById(R.id.rcvData);
		assertTrue(TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0, 20000));
		// Only laid-out children are searched, so a name beyond the visible rows is never clicked,
		// and the isFinishing check then fails.
		for (int i = 0; i < rv.getChildCount(); i++)
			if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString()))
				rv.getChildAt(i).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
