/*
 * Runs the prefix pick round trip between the lead add form and SelectPrefix_Title_Dep. It stores
 * three ObjectSystem rows and opens the picker from the form's prefix button, using the intent the
 * form started. Then it clicks a row and hands the picker's result back to the form, which must
 * show the picked text.
 */
package com.cyretro.crm.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.lead.LeadQuickAdd;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.ObjectSystem;
import com.cyretro.crm.model.SQLDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prefix picker (DB:ObjectSystem) inside the lead add form: LeadQuickAdd opens it and gets the picked prefix back. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
	@Test
	public void prefixPickerReturnsPickedPrefixToTheForm() {
		SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
		// Three rows are stored, but the picker's wrapped adapter must hold two, so one of them is
		// left out of the prefix list by the values it is built with.
		db.createObjectSystem(new ObjectSystem("Anh", 0, 0, "1"));
		db.createObjectSystem(new ObjectSystem("Chị", 1, 0, "0"));
		db.createObjectSystem(new ObjectSystem("Giám đốc", 0, 1, ""));
		// OnEdit is a static flag, so it is set before the form is built, keeping a value left by
		// another test from changing the form's mode.
		CRMCommon.OnEdit = false;
		LeadQuickAdd form = Robolectric.buildActivity(LeadQuickAdd.class).setup().get();
		form.findViewById(R.id.imgPrefix).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		SelectPrefix_Title_Dep picker = Robolectric.buildActivity(SelectPrefix_Title_Dep.class, open).setup().get();
		ListView lv = picker.findViewById(R.id.lvData);
		// The wrapped adapter is counted because the list carries header or footer views that the
		// outer adapter includes in its count.
		assertTrue(TestSupport.waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 2, 5000));
		// Position 2 must be the second prefix, the one the form is expected to show, and clicking
		// it must finish the picker.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver the result by itself, so the picker's result code and
		// intent are handed to the form's onActivityResult here.
		shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Chị", ((TextView) form.findViewById(R.id.txtPrefix)).getText().toString());
	}
}
