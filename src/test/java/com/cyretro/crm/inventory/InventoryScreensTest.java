/*
 * Drives the product catalogue against the seeded stub server, signed in as admin. One test finds
 * a product by name in the loaded list and opens its detail; the other sends an unaccented keyword
 * to the server as a search. Conscrypt is off for this class, so Robolectric keeps the default
 * security provider.
 */
package com.cyretro.crm.inventory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.StubSignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.InventoryItemInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The product catalogue fetched from the server, and a product's detail. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InventoryScreensTest {
    @Rule
    public final ExternalResource server = TestSupport.seededServer();

    @Test
    public void catalogueRowOpensTheProduct() {
        StubSignIn.as("admin", "123456");
        InventoryActivity list = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvData);
        // More than two adapter entries means at least one product sits between the header and the
        // footer.
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() > 2, 10000));
        int row = 1;
        // The product is found by name, walking from position 1, past the header.
        while (!"Máy in Canon LBP 2900".equals(((InventoryItemInfo) lv.getAdapter().getItem(row)).getInventoryItemName()))
            row++;
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(InventoryDetailActivity.class, next).setup().get();
        TextView name = detail.findViewById(R.id.tvName);
        assertTrue(TestSupport.waitFor(() -> name.length() > 0, 10000));
        // The name line joins the product code and name with a dash. The price is grouped by
        // commas and has no currency sign.
        assertEquals("MI-CANON2900 - Máy in Canon LBP 2900", name.getText().toString());
        assertEquals("Máy in", ((TextView) detail.findViewById(R.id.tvInventoryCategory)).getText().toString());
        assertEquals("3,120,000", ((TextView) detail.findViewById(R.id.tvUnitPrice)).getText().toString());
    }

    @Test
    public void searchAsksTheServerForTheKeyword() {
        StubSignIn.as("admin", "123456");
        InventoryActivity list = Robolectric.buildActivity(InventoryActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvData);
        // Waiting for more than three entries makes sure the catalogue has loaded before the
        // search narrows it.
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() > 3, 10000));
        EditText key = list.findViewById(R.id.txtKeySearch);
        key.setText("may in"); // typing filters the loaded rows by exact text: none
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the server matches without accents
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() == 4, 10000)); // header, two products, footer
        assertEquals("Máy in Canon LBP 2900", ((InventoryItemInfo) lv.getAdapter().getItem(1)).getInventoryItemName());
        assertEquals("Máy in HP LaserJet Pro M404dn", ((InventoryItemInfo) lv.getAdapter().getItem(2)).getInventoryItemName());
    }
}
