/*
 * Seeds one campaign with two members into the local database, then drives the campaign list, its
 * member list, a member's detail and the edit form, checking what each screen shows. seed writes
 * the user ID and LoadType into CRMCache before it writes rows, so the screens built later can
 * read them. openMembers runs seed and walks through to the member list, and both tests start from
 * there. Each new screen is built from the intent its predecessor started, read from that
 * activity's shadow, so the tests follow the app's own navigation.
 */
package com.cyretro.crm.campaign;

import static com.cyretro.crm.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Campaign;
import com.cyretro.crm.model.CampaignMember;
import com.cyretro.crm.model.SQLDataSource;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.odata4j.core.Guid;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** On the local Campaign and CampaignMember tables. */
@RunWith(RobolectricTestRunner.class)
public class CampaignScreensTest {
	/**
	 * The signed-in user's ID, which seed also sets as the campaign's owner.
	 */
	static final String ME = "11111111-1111-4111-8111-000000000001";
	static final Guid CAMP = Guid.fromString("66666666-6666-4666-8666-000000000001");

	private void seed() {
		// The screens read these cache values, so they must be set before openMembers builds any
		// activity.
		CRMCache.getSingleton().putString("UserID", ME).putInt("LoadType", 0);
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		Campaign c = new Campaign();
		c.setCampaignID(CAMP);
		c.setOwnerID(Guid.fromString(ME));
		c.setCampaignName("Hội thảo Chuyển đổi số");
		c.setStartDate(new LocalDateTime(2025, 3, 1, 8, 0));
		c.setEndDate(new LocalDateTime(2025, 3, 31, 17, 0));
		db.createCampaign(c);
		// Orders 1 and 2 fix the member order. The second member has an empty account name, unlike
		// the first.
		db.createCampaignMember(member("Lê Văn Cường", "Công ty Minh Long", "Đã mời", 1));
		db.createCampaignMember(member("Phạm Thu Hà", "", "Đã tham dự", 2));
	}

	/**
	 * Builds an unsaved member of CAMP with fresh random IDs for both the member and its contact,
	 * so repeated calls never collide. Every member gets the same title and mobile.
	 */
	static CampaignMember member(String name, String account, String status, int order) {
		CampaignMember m = new CampaignMember();
		m.setCampaignMemberID(Guid.randomGuid());
		m.setCampaignID(CAMP);
		m.setContactID(Guid.randomGuid());
		m.setFullName(name);
		m.setAccountName(account);
		m.setTitle("Trưởng phòng");
		m.setContactMobile("0903000222");
		m.setStatusName(status);
		m.setOrder(order);
		return m;
	}

	private CamCustomerActivity openMembers() {
		seed();
		CampaignActivity a = Robolectric.buildActivity(CampaignActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lvData);
		assertTrue(TestSupport.waitFor(() -> rows(lv) == 1, 5000));
		// Position 1 holds the campaign. Start 2025-03-01 08:00 and end 2025-03-31 17:00 show as
		// day/month/year, with no zero padding and no time, giving 1/3/2025 - 31/3/2025.
		assertEquals("1/3/2025 - 31/3/2025", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtCamDate)).getText().toString());
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		// The member screen is built from the intent the click started, so it opens on the chosen
		// campaign, as the title check confirms.
		CamCustomerActivity m = Robolectric.buildActivity(CamCustomerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("Hội thảo Chuyển đổi số", ((TextView) m.findViewById(R.id.txtCampaignNameTitle)).getText().toString());
		ListView members = m.findViewById(R.id.lvData);
		// Both members must be listed before a test goes on; waitFor polls for up to five seconds.
		assertTrue(TestSupport.waitFor(() -> rows(members) == 2, 5000));
		return m;
	}

	@Test
	public void campaignMembersOpenDetailAndEditForm() {
		CamCustomerActivity m = openMembers();
		ListView lv = m.findViewById(R.id.lvData);
		// The first member's company line is prefixed with its order, 1, followed by a dot and the
		// account name.
		assertEquals("1. Công ty Minh Long", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtCamp_Cus_Company)).getText().toString());
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		CamCustomer_InfoActivity info = Robolectric.buildActivity(CamCustomer_InfoActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		TextView name = info.findViewById(R.id.txtCamp_CusInfo_FullName);
		// The detail fills its fields after it opens, so the test waits for a non-empty name
		// before reading anything.
		assertTrue(TestSupport.waitFor(() -> name.length() > 0, 5000));
		assertEquals("Lê Văn Cường", name.getText().toString());
		assertEquals("Đã mời", ((TextView) info.findViewById(R.id.txtCamp_CusInfo_Status)).getText().toString());
		// Edit starts the form from the detail. The form shows the mobile that member() set.
		info.findViewById(R.id.btnEdit).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		CamCustomer_DetailActivity form = Robolectric.buildActivity(CamCustomer_DetailActivity.class, edit).setup().get();
		assertEquals("0903000222", ((TextView) form.findViewById(R.id.txtMobile)).getText().toString());
	}

	@Test
	public void statusFilterKeepsMatchingMembers() {
		CamCustomerActivity m = openMembers();
		ListView lv = m.findViewById(R.id.lvData);
		// The filter matches the menu item's title against the stored status. A lowercase title
		// still matches, so only the second member stays.
		m.onContextItemSelected(new RoboMenuItem(m).setTitle("đã tham dự"));
		assertEquals(1, rows(lv));
		assertEquals("Phạm Thu Hà", ((CampaignMember) lv.getAdapter().getItem(1)).getFullName());
		// The select-all entry, found by its string resource, clears the filter, and both members
		// come back.
		m.onContextItemSelected(new RoboMenuItem(m).setTitle(m.getString(R.string.selectall)));
		assertEquals(2, rows(lv));
	}
}
