/*
 * Runs the contract screens against a seeded stub server. Each test signs in as admin and puts the
 * user ID and LoadType into CRMCache before building any activity. The first test searches the
 * server from the list and then refreshes, checking both the list and the local contract table.
 * The second stores the contracts locally, opens one, follows its product and contact tabs, which
 * fetch from the server and store what they get, and ends with a contact's call, SMS and email
 * intents.
 */
package com.cyretro.crm.contract;

import static com.cyretro.crm.TestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.StubSignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.framework.RefreshableListView;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Contract;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Against the stub server, signed in as admin with all contracts in scope. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {
	/**
	 * ID of the seeded contract whose tabs the second test opens. Its row is found by this ID, not
	 * by position.
	 */
	static final String PRINTERS = "cccccccc-cccc-4ccc-8ccc-000000000001";

	/**
	 * As a JUnit rule it wraps each test, so every test gets the server in the state TestSupport
	 * seeds.
	 */
	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	@Before
	public void signIn() {
		StubSignIn.as("admin", "123456");
		CRMCache.getSingleton().putString("UserID", "11111111-1111-4111-8111-000000000001").putInt("LoadType", 2);
	}

	/** A server search shows the matching contract; refresh reloads the active ones into the local table. */
	@Test
	public void serverSearchAndRefreshFillTheContractList() {
		ContractActivity list = Robolectric.buildActivity(ContractActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvData);
		TextView search = list.findViewById(R.id.txtKeySearch);
		search.setText("HD-2024-002");
		// The search runs on the IME search action, not on typing, and asks the server for the
		// entered code.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Server calls get up to twenty seconds, against five for local loads.
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 1, 20000));
		assertEquals("Hợp đồng cung cấp laptop", ((Contract) lv.getAdapter().getItem(1)).getContractSubject());
		((RefreshableListView) lv).startRefreshing();
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 3, 20000));
		assertEquals(3, new SQLDataSource(list).getAllContract().size());
	}

	/** A contract not yet opened fetches its contacts and products from the server and stores them; a contact can be called, texted and mailed. */
	@Test
	public void contractTabsFetchContactsAndProducts() {
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		// Filling the local table first lets the list show three contracts without any server
		// search. The tabs still fetch their own data from the server.
		new CRMService().getContract(2, 10, 0, false).forEach(db::createContract); // as the data load does
		ContractActivity list = Robolectric.buildActivity(ContractActivity.class).setup().get();
		ListView contracts = list.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(contracts) == 3, 5000));
		int row = 1;
		// Walks from position 1, past the header, until it reaches the row with PRINTERS' ID.
		while (!((Contract) contracts.getAdapter().getItem(row)).getContractID().toString().equals(PRINTERS))
			row++;
		contracts.performItemClick(contracts.getAdapter().getView(row, null, contracts), row, row);
		ContractInfoActivity info = Robolectric.buildActivity(ContractInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		TextView customer = info.findViewById(R.id.txtcustomerName);
		assertTrue(TestSupport.waitFor(() -> customer.length() > 0, 5000));
		assertEquals("Công ty TNHH Thương mại Hoàng Long", customer.getText().toString());

		// The product tab is started from the detail. It fetches two products and stores them
		// under the contract, and the test checks both the list and the table.
		info.findViewById(R.id.lnTabInventory).performClick();
		TabInventoryContractActivity products = Robolectric.buildActivity(TabInventoryContractActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertTrue(TestSupport.waitFor(() -> rows(products.findViewById(R.id.lvData)) == 2, 20000));
		assertEquals(2, db.getInventoryByContractID(PRINTERS).size());

		info.findViewById(R.id.lnTabContact).performClick();
		TabContact_Contract_Activity contacts = Robolectric.buildActivity(TabContact_Contract_Activity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		ListView lv = contacts.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 2, 20000));
		assertEquals(2, db.getContactByContractID(PRINTERS).size());
		// Position 2 is the second contact.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		TabContact_Contract_InfoActivity contact = Robolectric.buildActivity(TabContact_Contract_InfoActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
		// Granting CALL_PHONE and reporting telephony support lets the mobile row start a call
		// instead of showing the permission notice.
		shadowOf(contact.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		shadowOf(contact.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		contact.findViewById(R.id.lnMobile).performClick();
		assertEquals("tel:0913555222", shadowOf(contact).getNextStartedActivity().getDataString());
		contact.findViewById(R.id.lnMobileSMS).performClick();
		assertEquals("sms:0913555222", shadowOf(contact).getNextStartedActivity().getDataString());
		contact.findViewById(R.id.lnContactEmail).performClick();
		// The email row starts an intent that wraps another in EXTRA_INTENT, and the address is
		// held in that inner intent.
		Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"huy.tq@hoanglong.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
