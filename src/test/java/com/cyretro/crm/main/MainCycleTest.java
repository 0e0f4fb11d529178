/*
 * Starts the app's first screens under Robolectric with an emptied cache and no stub server. One
 * test follows the package's launch intent to the login form. The others seed the cache with a
 * role or a saved tab number and build MainActivity directly, to check which menu rows appear and
 * which tab opens first.
 */
package com.cyretro.crm.main;

import static com.cyretro.crm.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crm.misa.pool.PoolActivity;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.campaign.CampaignActivity;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.model.MainLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainCycleTest {
	@Before
	public void emptyCache() {
		// Committing the cleared cache means no role, saved tab or session carries over from
		// another test.
		CRMCache.getSingleton().clearCache();
		CRMCache.getSingleton().commit();
	}

	@Test
	public void launcherReachesLoginForm() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the test follows the manifest's
		// launcher entry instead of naming the first activity.
		Activity first = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent[] next = {null};
		assertTrue(TestSupport.waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null, 5000));
		Activity login = open(next[0]);
		for (int id : new int[] {R.id.txtCRMURL, R.id.txtUserName, R.id.txtPassword, R.id.btnLogin})
			assertTrue(login.findViewById(id).isShown());
	}

	@Test
	public void roleHidesMenuRowsAndTheirStartTab() {
		// With this role cached, the lead row is missing from the menu while the campaign row
		// stays.
		CRMCache.getSingleton().putString("CRMRole", "{\"CanUserUseCRM\":true,\"RolePermissionMappingByCurrentUser\":"
				+ "[{\"PermissionID\":\"USE\",\"SubSystemCode\":\"BU_Lead\"}]}");
		// The saved start tab is 3, the lead tab; with the lead row hidden, the screen opens on
		// the campaign tab and its title instead.
		CRMCache.getSingleton().putInt("AutoNavigate", 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListAdapter menu = ((ListView) main.findViewById(R.id.lvMenuLeft)).getAdapter();
		List<String> rows = new ArrayList<>();
		// Header rows are skipped, so only selectable module rows are compared.
		for (int i = 0; i < menu.getCount(); i++)
			if (!((MainLayout) menu.getItem(i)).isHeader())
				rows.add(((MainLayout) menu.getItem(i)).getM_Header());
		assertFalse(rows.contains(main.getString(R.string.lead)));
		assertTrue(rows.contains(main.getString(R.string.campaign)));
		assertEquals(CampaignActivity.class.toString(), main.getTabHost().getCurrentTabTag());
		assertEquals(main.getString(R.string.campaign), ((TextView) main.findViewById(R.id.headerTitle)).getText().toString());
	}

	@Test
	public void savedTabIsRestored() {
		// With no role cached, the saved value 10 restores the pool tab and its header title.
		CRMCache.getSingleton().putInt("AutoNavigate", 10);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(PoolActivity.class.toString(), main.getTabHost().getCurrentTabTag());
		assertEquals(main.getString(R.string.PoolOpp), ((TextView) main.findViewById(R.id.headerTitle)).getText().toString());
	}
}
