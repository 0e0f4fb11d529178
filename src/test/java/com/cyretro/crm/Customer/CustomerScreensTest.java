/*
 * Checks the customer screens against rows written straight into the local AccountObject table,
 * with a freshly seeded stub server for each test. The first test fills the table, builds the
 * customer list, taps rows to reach the detail screens and switches the header filter. The second
 * signs in, opens one contact's detail, edits the name in the form and waits for the save to reach
 * both the form and the detail. Both tests depend on the list and detail screens filling their
 * views in the background, so every read goes through TestSupport's waiting helpers.
 */
package com.cyretro.crm.Customer;

import static com.cyretro.crm.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.StubSignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.AccountObject;
import com.cyretro.crm.model.SQLDataSource;

import org.joda.time.LocalDateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.odata4j.core.Guid;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The customer tab over the local AccountObject table, a person's and an organisation's detail, an edit. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CustomerScreensTest {
    @Rule
    public final ExternalResource server = TestSupport.seededServer();

    /**
     * Used as the signed-in user's id and as the owner of "my" customers, so the list's owner
     * filter can tell them apart from another owner's.
     */
    static final Guid ME = Guid.fromString("11111111-1111-4111-8111-000000000001");

    /**
     * n becomes the last hex digit of the id and of the code, so 1 to 9 give distinct customers.
     * The modified day is 10 - n: n = 1 gives day 9 and n = 3 gives day 7.
     */
    static AccountObject customer(int n, String name, boolean person, Guid owner) {
        AccountObject a = new AccountObject();
        a.setAccountObjectID(Guid.fromString("33333333-3333-4333-8333-00000000000" + n));
        a.setAccountObjectName(name);
        a.setAccountObjectCode("KH0" + n);
        a.setIsPersonal(person);
        a.setGender(1);
        a.setOwnerID(owner);
        a.setModifiedDate(new LocalDateTime(2024, 1, 10 - n, 8, 0));
        return a;
    }

    /** Taps a row of the list and opens the screen it starts. */
    static Activity openRow(Activity list, int position) throws Exception {
        // The intent is taken from the list's shadow after the click, so this works only when the
        // click starts exactly one screen.
        ListView lv = list.findViewById(R.id.lvData);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        Intent next = shadowOf(list).getNextStartedActivity();
        return TestSupport.open(next);
    }

    /**
     * Counts rows after removing the header and footer from the adapter's count. With one header,
     * an adapter count of 3 gives 2 rows.
     */
    static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void myCustomersOpenAsPersonOrOrganisation() throws Exception {
        // LoadType 0 together with this UserID restricts the list to customers whose owner is ME.
        CRMCache.getSingleton().putString("UserID", ME.toString()).putInt("LoadType", 0);
        SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
        AccountObject person = customer(1, "Ngô Thanh Thảo", true, ME);
        person.setContactMobile("0962888999");
        db.createAccount(person);
        AccountObject org = customer(2, "Trường THPT Chu Văn An", false, ME);
        org.setCompanyTaxCode("0100111222");
        db.createAccount(org);
        // Belongs to a random owner, so it is left out of the first count and appears only after
        // the filter change.
        db.createAccount(customer(3, "Khách của người khác", true, Guid.randomGuid()));

        CustomerActivity list = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvData);
        // The list loads in the background. A count above 2 means the data rows have arrived on
        // top of the header.
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() > 2, 5000));
        assertEquals(2, rows(lv));

        // Position 0 is the header, so position 1 is the first customer. Here that is the person,
        // which opens the contact screen.
        Activity contact = openRow(list, 1);
        assertTrue(contact instanceof ContactInfoActivity);
        assertEquals("Ngô Thanh Thảo", text(contact, R.id.txtFullName));
        assertEquals("0962888999", text(contact, R.id.txtMobile));

        // The organisation is on row 2 and opens the account screen, which shows the tax code
        // rather than a mobile.
        Activity account = openRow(list, 2);
        assertTrue(account instanceof AccountInfoAcitivity);
        assertEquals("Trường THPT Chu Văn An", text(account, R.id.txtFullName));
        assertEquals("0100111222", text(account, R.id.txtTaxCode));

        list.onCustomFilter(list); // the header filter: "all" lists every stored customer
        // Picks the dialog's entry at index 1. The list then holds all three stored rows,
        // including the other owner's.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(3, rows(lv));
    }

    @Test
    public void editSavesThroughTheServerEvenAfterAnotherScreensEdit() throws Exception {
        // Signs in against the stub server so the save can go through it. The customer is written
        // locally with ME as owner.
        StubSignIn.as("admin", "123456");
        new SQLDataSource(RuntimeEnvironment.getApplication()).createAccount(customer(8, "Ngô Thanh Thảo", true, ME));
        CRMCommon.OnEdit = true; // as an opportunity's edit leaves it
        Activity contact = Robolectric.buildActivity(ContactInfoActivity.class,
                new Intent().putExtra("customerid", "33333333-3333-4333-8333-000000000008")).setup().get();
        assertEquals("Ngô Thanh Thảo", text(contact, R.id.txtFullName));

        contact.findViewById(R.id.btnEdit).performClick();
        Intent next = shadowOf(contact).getNextStartedActivity();
        // The detail's edit button has to start the form in edit mode. Otherwise the form would
        // create a new customer.
        assertTrue(next.getBooleanExtra(AddEditCustomerActivity.IS_EDIT, false));
        Activity form = Robolectric.buildActivity(AddEditCustomerActivity.class, next).setup().get();
        ((TextView) form.findViewById(R.id.txtFullName)).setText("Ngô Thị Thanh Thảo");
        form.findViewById(R.id.btnSave).performClick();
        // The form finishes only after the save completes, which can take up to the ten-second
        // wait.
        assertTrue(TestSupport.waitFor(form::isFinishing, 10000));
        assertTrue(TestSupport.waitFor(() -> "Ngô Thị Thanh Thảo".equals(text(contact, R.id.txtFullName)), 10000)); // OnUpdateCustomer
    }
}
