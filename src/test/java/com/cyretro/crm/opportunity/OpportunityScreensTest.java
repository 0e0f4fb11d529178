/*
 * Robolectric tests of the opportunity screens, each run with the stub server rule around it. The
 * first test signs in and has the opportunity tab fetch from the server. It then checks that the
 * fetched rows also land in the local SQLite store, and that tapping a row opens a detail screen
 * filled from it. The second test skips the server and writes a sale process, two stages and one
 * opportunity straight into the local store. It then opens the detail screen by extras and follows
 * its edit button to the form. Real spinner selection is switched on once for the class, before
 * any activity is built.
 */
package com.cyretro.crm.opportunity;

import static com.cyretro.crm.TestSupport.open;
import static com.cyretro.crm.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyretro.crm.StubSignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.Opportunity;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.model.SaleProcess;
import com.cyretro.crm.model.SaleStage;
import com.cyretro.crm.services.OrderServices;

import org.joda.time.LocalDateTime;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.odata4j.core.Guid;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The opportunity tab fetched from the stub server, an opportunity's detail and its edit form. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OpportunityScreensTest {
    /**
     * Runs once before any test in the class, so every spinner the activities create already sees
     * the property.
     */
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // item listeners get the laid-out view, as on a device
    }

    /**
     * ExternalResource runs its before and after steps around each test, so every test starts
     * against the seeded server.
     */
    @Rule
    public final ExternalResource server = TestSupport.seededServer();

    @Test
    public void tabFetchesOpportunitiesAndARowShowsOne() throws Exception {
        StubSignIn.as("admin", "123456");
        // Must be cached before the activity is built, since the value is read as the screen sets
        // up.
        CRMCache.getSingleton().putInt("AutoNavigate", 1); // the menu's opportunity tab
        new OrderServices().cachTypeOpp(); // as the data load does

        OpportunityActivity list = Robolectric.buildActivity(OpportunityActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvData);
        // More than two positions means at least one fetched opportunity besides the two
        // non-opportunity positions that the count minus two below leaves out.
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() > 2, 20000));
        // Starts at position 1 and walks forward until the named opportunity is found; if the name
        // is never listed, getItem runs past the end and the test fails with an exception.
        int row = 1;
        while (!"Phần mềm CRM cho cửa hàng anh Tuấn".equals(((Opportunity) lv.getAdapter().getItem(row)).getOpportunityName()))
            row++;
        assertEquals(lv.getAdapter().getCount() - 2, new SQLDataSource(list).getAllOpportunity().size()); // stored locally

        // Passing the row's own laid-out view, position and id mimics a real tap, which starts the
        // detail activity.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Activity info = open(shadowOf(list).getNextStartedActivity());
        assertEquals("Phạm Minh Tuấn", text(info, R.id.txtCustomer));
        assertEquals("Liên hệ", text(info, R.id.txtStage));
        assertEquals("12,000,000đ", text(info, R.id.txtAmount));
    }

    @Test
    public void editFormStartsAtTheOpportunitysProcessStageAndRate() throws Exception {
        CRMCache.getSingleton().putString("TypeOpp", "[]"); // the opportunity types the data load caches
        SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
        Guid process = Guid.randomGuid();
        SaleProcess sp = new SaleProcess();
        sp.setSaleProcessID(process);
        sp.setSaleProcessName("Quy trình bán lẻ");
        sp.setSortOrder(1);
        db.createSaleProcess(sp);
        Guid[] stages = {Guid.randomGuid(), Guid.randomGuid()};
        for (int i = 0; i < 2; i++) {
            SaleStage s = new SaleStage();
            s.setSaleStageID(stages[i]);
            s.setSaleProcessID(process);
            s.setSaleStageName(i == 0 ? "Tiếp cận" : "Đàm phán");
            s.setRateComplete(i == 0 ? 0.1 : 0.7);
            s.setSortOrder(i);
            db.createSaleStage(s);
        }
        Opportunity o = new Opportunity();
        o.setOpportunityID(Guid.randomGuid());
        o.setOwnerID(Guid.randomGuid());
        o.setSaleProcessID(process);
        o.setOpportunityStageID(stages[1]);
        o.setOpportunityStageName("Đàm phán");
        o.setOpportunityName("Laptop cho đội kỹ sư");
        o.setCustomerName("Cty Phú Mỹ");
        // A probability of 0.6 differs from the chosen stage's rate of 0.7, so the form's value
        // shows whether it keeps the opportunity's own figure.
        o.setProbability(0.6);
        o.setAmount(235000000);
        // 235,000,000 × 0.6 = 141,000,000, the figure the detail screen must show.
        o.setExpectedRevenue(141000000);
        o.setExpectedDate(new LocalDateTime(2027, 1, 11, 0, 0));
        db.createOpportunity(o);

        Activity info = open(new Intent(RuntimeEnvironment.getApplication(), OppInfoActivity.class)
                .putExtra("OpportunityID", o.getOpportunityID().toString()).putExtra("Header", o.getOpportunityName()));
        assertEquals("Cty Phú Mỹ", text(info, R.id.txtCustomer));
        // The stored fraction 0.6 is shown times 100 with one decimal and a percent sign.
        assertEquals("60.0%", text(info, R.id.txtProbability));
        assertEquals("141,000,000đ", text(info, R.id.txtExpectedRevenue));

        info.findViewById(R.id.btnEdit).performClick();
        Activity edit = open(shadowOf(info).getNextStartedActivity());
        assertTrue(edit instanceof OppDetailActivity);
        // The condition never holds, so the call only lets 300 ms pass while the form loads its
        // stages and makes its spinner selection; its false result is ignored.
        TestSupport.waitFor(() -> false, 300);
        // Stage 1 of the two saved stages is expected, not stage 0, so the form must select by the
        // opportunity's stage id rather than keep the first entry.
        assertEquals("Đàm phán", ((SaleStage) ((Spinner) edit.findViewById(R.id.spStage)).getSelectedItem()).getSaleStageName());
        // Same 0.6 as on the detail screen, but without the percent sign, and not the stage's 0.7.
        assertEquals("60.0", ((TextView) edit.findViewById(R.id.txtProbability)).getText().toString());
        assertEquals("Laptop cho đội kỹ sư", ((TextView) edit.findViewById(R.id.txtOppName)).getText().toString());
    }
}
