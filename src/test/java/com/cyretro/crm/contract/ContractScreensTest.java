/*
 * Writes contracts, contacts and products straight into the local tables, then checks how the
 * contract list, its detail and its tabs render them, including a contract with no amount. The
 * last test puts a contact into CRMCommon's selected tab item instead of going through the list.
 * It then taps the phone without the call permission and recreates the screen, checking that the
 * permission notice survives and still opens the app's settings page. row and text are shared
 * helpers for reading a list's single row and a view's text.
 */
package com.cyretro.crm.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.ContractContact;
import com.cyretro.crm.model.ContractInventoryItem;
import com.cyretro.crm.model.SQLDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.odata4j.core.Guid;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** On the local Contract, ContractContact and ContractInventory tables. */
@RunWith(RobolectricTestRunner.class)
public class ContractScreensTest {
	static final String ME = "11111111-1111-4111-8111-000000000001";
	static final Guid ID = Guid.fromString("cccccccc-cccc-4ccc-8ccc-000000000001");

	/** The only row of the screen's list, once loaded. */
	static View row(Activity a) {
		ListView lv = a.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1, 5000));
		return lv.getAdapter().getView(1, null, lv);
	}

	/**
	 * Returns the text of the TextView with the given id inside v. A missing id, or a view of
	 * another type, throws.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void contractOpensDetailContactsAndProducts() {
		// The cache user is the same ID as the contract's owner set below.
		CRMCache.getSingleton().putString("UserID", ME).putInt("LoadType", 0);
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		Contract c = new Contract();
		c.setContractID(ID);
		c.setOwnerID(Guid.fromString(ME));
		c.setContractSubject("Hợp đồng cung cấp máy in");
		c.setCustomerName("Công ty Minh Long");
		c.setContractStatusName("Đang thực hiện");
		// The amount, 28,500,000, equals the one product's 3 × 9,500,000. Half of it, 14,250,000,
		// is both received and outstanding.
		c.setContractAmount(28500000);
		c.setTotalReceiptedAmount(14250000);
		c.setBalanceReceiptAmount(14250000);
		db.createContract(c);
		ContractContact cc = new ContractContact();
		// The contact links to its contract by the ID's string form, while the product below uses
		// the Guid itself.
		cc.setContractID(ID.toString());
		cc.setFullName("Phạm Văn Dũng");
		cc.setContactMobile("0904000333");
		db.createContractContact(cc);
		ContractInventoryItem item = new ContractInventoryItem();
		item.setContractID(ID);
		item.setInventoryItemName("Máy in laser");
		item.setQuantity(3);
		item.setUnitPrice(9500000);
		item.setAmount(28500000);
		db.createInventoryOfContract(item);

		ContractActivity a = Robolectric.buildActivity(ContractActivity.class).setup().get();
		View row = row(a);
		// The subtitle joins the amount, grouped by commas with a đ suffix, to the status:
		// 28500000 becomes 28,500,000đ, followed by a dash and the status.
		assertEquals("Giá trị: 28,500,000đ - Đang thực hiện", text(row, R.id.txtSubTitle));
		((ListView) a.findViewById(R.id.lvData)).performItemClick(row, 1, 1);
		ContractInfoActivity info = Robolectric.buildActivity(ContractInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		TextView subject = info.findViewById(R.id.txtcontractSubject);
		assertTrue(TestSupport.waitFor(() -> subject.length() > 0, 5000));
		assertEquals("Hợp đồng cung cấp máy in", subject.getText().toString());
		// These fields are read only after the subject wait, once the detail has loaded.
		assertEquals("Công ty Minh Long", text(info.getWindow().getDecorView(), R.id.txtcustomerName));
		assertEquals("14,250,000đ", text(info.getWindow().getDecorView(), R.id.txtbalanceReceiptAmount));

		info.findViewById(R.id.lnTabContact).performClick();
		TabContact_Contract_Activity contacts = Robolectric.buildActivity(TabContact_Contract_Activity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		// No server runs in this class, so the tab lists the contact stored above.
		assertEquals("Phạm Văn Dũng", text(row(contacts), R.id.txtFullName));
		info.findViewById(R.id.lnTabInventory).performClick();
		TabInventoryContractActivity products = Robolectric.buildActivity(TabInventoryContractActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		row = row(products);
		assertEquals("Máy in laser", text(row, R.id.txtTitle));
		// The product's amount uses the same format as the list subtitle: 28500000 becomes
		// 28,500,000đ.
		assertEquals("28,500,000đ", text(row, R.id.txtAmount));
	}

	/** A contract stored without an amount is still listed, its value left blank. */
	@Test
	public void contractWithoutAmountIsListed() {
		CRMCache.getSingleton().putString("UserID", ME).putInt("LoadType", 0);
		Contract c = new Contract();
		c.setContractID(ID);
		c.setOwnerID(Guid.fromString(ME));
		c.setContractSubject("Hợp đồng cung cấp máy in");
		c.setContractStatusName("Đang thực hiện");
		new SQLDataSource(RuntimeEnvironment.getApplication()).createContract(c);
		View row = row(Robolectric.buildActivity(ContractActivity.class).setup().get());
		// With no amount set the value is empty, so two spaces sit between the label's colon and
		// the dash.
		assertEquals("Giá trị:  - Đang thực hiện", text(row, R.id.txtSubTitle));
	}

	/** Without the call permission a contact's phone opens the permission notice, which still leads to the app's settings after the screen is recreated. */
	@Test
	public void permissionNoticeOpensSettingsAfterRecreation() {
		ContractContact cc = new ContractContact();
		cc.setContractID(ID.toString());
		cc.setFullName("Phạm Văn Dũng");
		cc.setContactMobile("0904000333");
		// Handing the contact over through CRMCommon lets the info screen open without an intent
		// from a list.
		CRMCommon.setSelectedItemOnTab(cc);
		ActivityController<TabContact_Contract_InfoActivity> screen = Robolectric.buildActivity(TabContact_Contract_InfoActivity.class).setup();
		TextView name = screen.get().findViewById(R.id.txtFullName);
		assertTrue(TestSupport.waitFor(() -> name.length() > 0, 5000));
		// No CALL_PHONE permission was granted, so the tap shows the notice tagged
		// DialogPermission instead of calling.
		screen.get().findViewById(R.id.lnMobile).performClick();
		// recreate destroys the activity and builds a new one, so the dialog is looked up on the
		// new instance, where the fragment manager has restored it.
		TabContact_Contract_InfoActivity again = screen.recreate().get();
		DialogFragment notice = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("DialogPermission");
		assertTrue(text(notice.getDialog().getWindow().getDecorView(), R.id.tvDescription).contains("Điện thoại"));
		// The restored dialog's button must still reach the new activity, which starts the
		// settings page for this package.
		notice.getDialog().findViewById(R.id.btnGoToSetting).performClick();
		Intent settings = shadowOf(again).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + again.getPackageName(), settings.getDataString());
	}
}
