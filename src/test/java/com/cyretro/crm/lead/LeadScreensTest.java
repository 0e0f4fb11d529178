/*
 * Runs the lead screens under Robolectric on rows written straight into the local database, with
 * no server involved. Each test calls openList first, which caches the user and the mine load
 * type, stores one lead owned by that user and one owned by someone else, and only then builds
 * LeadActivity, so the list starts with both rows present. The tests check that only the user's
 * lead is listed, that tapping it opens its detail, and that the all filter and a typed search
 * change the row count.
 */
package com.cyretro.crm.lead;

import static com.cyretro.crm.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Lead;
import com.cyretro.crm.model.SQLDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.odata4j.core.Guid;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On the local Lead table: the list, a lead's detail, the mine/all filter and the typed search. */
@RunWith(RobolectricTestRunner.class)
public class LeadScreensTest {
	/**
	 * The signed-in user's ID: openList caches it as UserID and makes it the owner of the first
	 * lead, so the mine view lists that lead alone.
	 */
	static final String ME = "11111111-1111-4111-8111-000000000001";

	/**
	 * Every lead gets a fresh random ID and the same mobile number, which the detail test reads
	 * back from txtMobile.
	 */
	static Lead lead(String name, String owner, String company, String title) {
		Lead l = new Lead();
		l.setLeadID(Guid.randomGuid());
		l.setOwnerID(Guid.fromString(owner));
		l.setContactFullName(name);
		l.setAccountName(company);
		l.setContactTitle(title);
		l.setContactMobile("0912000111");
		return l;
	}

	private LeadActivity openList() {
		// The cache is set before the activity is built because the list loads as the screen
		// starts; LoadType 0 is the mine view that yields one row.
		CRMCache.getSingleton().putString("UserID", ME).putInt("LoadType", 0);
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		db.createLead(lead("Nguyễn Văn An", ME, "Công ty Hoa Sen", "Giám đốc"));
		db.createLead(lead("Trần Thị Bình", "22222222-2222-4222-8222-000000000002", "Cty Bình Minh", ""));
		return Robolectric.buildActivity(LeadActivity.class).setup().get();
	}

	@Test
	public void myLeadOpensItsDetail() {
		LeadActivity a = openList();
		ListView lv = a.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 1, 5000));
		// The click goes through the list's own item listener, which starts the detail screen; the
		// shadow's next started intent is then used to build LeadInfoActivity.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		LeadInfoActivity info = Robolectric.buildActivity(LeadInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		TextView account = info.findViewById(R.id.txtAccount);
		// The detail fields fill after setup, so the test waits until the account text is
		// non-empty before comparing it with the mobile and title.
		assertTrue(TestSupport.waitFor(() -> account.length() > 0, 5000));
		assertEquals("Công ty Hoa Sen", account.getText().toString());
		assertEquals("0912000111", ((TextView) info.findViewById(R.id.txtMobile)).getText().toString());
		assertEquals("Giám đốc", ((TextView) info.findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	public void allFilterAndTypedSearchWorkOnLocalRows() {
		LeadActivity a = openList();
		ListView lv = a.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 1, 5000));
		// LoadType 2 is the all view; onMainFilter applies it to the open list, which goes from 1
		// to 2 rows without rebuilding the activity.
		CRMCache.getSingleton().putInt("LoadType", 2);
		a.onMainFilter();
		assertEquals(2, rows(lv));
		TextView search = a.findViewById(R.id.txtKeySearch);
		// Typed without accents, "binh minh" matches only the second lead's company "Cty Bình
		// Minh", and clearing the box brings both rows back; no wait is needed, so the filter runs
		// on each text change.
		search.setText("binh minh");
		assertEquals(1, rows(lv));
		assertEquals("Trần Thị Bình", ((Lead) lv.getAdapter().getItem(1)).getContactFullName());
		search.setText("");
		assertEquals(2, rows(lv));
	}
}
