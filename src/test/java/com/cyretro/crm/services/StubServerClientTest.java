/*
 * Exercises the app's service clients against the seeded server. It uses a sign-in helper that
 * follows the login screen's steps, a role request through ServiceController, and a data load that
 * stores each kind of record in the local database and counts the rows. Each test signs in first,
 * filling the cache with the URL, company code, credentials, cookies and organization unit before
 * any other client call.
 */
package com.cyretro.crm.services;

import static org.junit.Assert.*;

import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.main.AuthSvcClient;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.networking.ServiceController;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.VolleyError;

/** Sign-in and the data load through the app's own clients against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StubServerClientTest {
	/**
	 * The host the clients are given: the demo company under the app's domain, matching the
	 * companycode stored at sign-in.
	 */
	static final String URL = "demo." + CRMConstant.DOMAIN;

	@Rule
	public final ExternalResource server = TestSupport.seededServer();

	/** Signs in as LoginActivity.login does: the SOAP login, the session in the cache, then the user's employee info. */
	static Aspnet_membership signIn(String user, String password) {
		// mConsumer is static, so it is reset before each sign-in to keep a value from an earlier
		// test from being used.
		CRMCommon.mConsumer = null;
		AuthSvcClient auth = AuthSvcClient.getShared(URL);
		// login gives 1 on success, while the wrong-password check in the first test expects -1.
		assertEquals(1, (int) auth.login(user, password, "", false));
		// The cookie list is stored as Gson JSON under LISTCOOKIE alongside the single cookie
		// value, so the cache holds both forms.
		CRMCache.getSingleton().putString("URL", URL).putString("companycode", "demo").putString("code1", user).putString("code2", password)
				.putString("Cookie", auth.getCookieValue()).putString(CRMCache.LISTCOOKIE, new Gson().toJson(auth.getCookies()));
		Aspnet_membership me = new CRMService(URL, "demo", auth.getCookieValue()).getEmployeeInfo();
		// The employee's organization unit id is cached as text, and it must not be null or
		// toString throws.
		CRMCache.getSingleton().putString(CRMConstant.MyOrganizationUnitID, me.getOrganizationUnitID().toString());
		return me;
	}

	@Test
	public void signInGivesTheUsersSessionAndRole() {
		// The wrong password is tried before signIn runs, with no session yet cached in this test.
		assertEquals(-1, (int) AuthSvcClient.getShared(URL).login("lan", "123456", "", false));
		Aspnet_membership me = signIn("lan", "lan@2024");
		assertEquals("lan", me.getUserName());
		assertEquals("Phòng Kinh doanh Hà Nội", me.getOrganizationUnitName());
		// A one-element array lets the anonymous listener hand its reply out to the test, which
		// then polls it.
		JSONObject[] role = {null};
		new ServiceController(RuntimeEnvironment.getApplication()).GetRoleCRM(new ServiceController.ResponseJsonObjectListener() {
			public void onResponse(JSONObject response) {
				role[0] = response;
			}

			public void onHandleError(VolleyError error) {
				// An error reply fails the test from inside the callback.
				fail(String.valueOf(error));
			}
		});
		// The role reply arrives through the listener, so the test polls for it instead of reading
		// it right after the call.
		assertTrue(TestSupport.waitFor(() -> role[0] != null, 10000));
		assertTrue(role[0].optBoolean("CanUserUseCRM"));
	}

	@Test
	public void dataLoadStoresTheUsersRecords() throws Exception {
		signIn("lan", "lan@2024");
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		CRMService crm = new CRMService();
		OrderServices orders = new OrderServices();
		crm.getUserInGroup().forEach(db::createUser);
		// The pool statuses must be cached successfully, reported as true, before the lists are
		// fetched.
		assertTrue(orders.cacheOpportunityPoolStatus());
		// The counts checked below hold for this signed-in user: two orders although the page size
		// is 10, three pools, three accounts and so on. A change in filtering or paging shows up
		// as a count mismatch.
		for (OrderObject o : orders.GetOrderList(0, 1, 10, ""))
			db.createOrderList(o);
		crm.GetOpportunityPool_ExceptStatus(0, 10, 0, 1).forEach(db::createPool);
		crm.getContract(0, 10, 0, false).forEach(db::createContract);
		// GetCustomer and GetOpportunity return lists of Object, so each element is cast before it
		// is stored.
		for (Object a : orders.GetCustomer(0, 10, 0, "", true))
			db.createAccount((AccountObject) a);
		crm.GetLead(0, 10, 0, false).forEach(db::createLead);
		for (Object o : orders.GetOpportunity(0, 10, 0, "", false, 0))
			db.createOpportunity((Opportunity) o);
		assertEquals(1, db.getAllUser().size());
		assertEquals(2, db.getAllOrderList().size());
		assertEquals(3, db.getAllPool().size());
		assertEquals(1, db.getAllContract().size());
		assertEquals(3, db.getAllAccountingObject().size());
		assertEquals(2, db.getAllLead().size());
		assertEquals(3, db.getAllOpportunity().size());
		// The inventory categories are only fetched, not stored, and six are expected.
		assertEquals(6, crm.GetInventoryCategory().size());
	}
}
