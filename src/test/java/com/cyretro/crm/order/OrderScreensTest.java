/*
 * Drives the order list screen and the order detail screen under Robolectric, with the seeded
 * server in place. The first test stores users and a page of orders in the local database, as the
 * data load would. It checks that the list shows one row from them, clicks that row, and builds
 * the detail screen from the intent the list started. The detail screen's fields are filled from
 * the server. The second test stores two orders and then presses the list's last row again and
 * again, expecting the row count to go 2, 4, 5 and then stop with a toast.
 */
package com.cyretro.crm.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyretro.crm.StubSignIn;
import com.cyretro.crm.TestSupport;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.main.R;
import com.cyretro.crm.model.OrderObject;
import com.cyretro.crm.model.SQLDataSource;
import com.cyretro.crm.services.CRMService;
import com.cyretro.crm.services.OrderServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The order tab over the local OrderList table (mine only); a row opens the order fetched from the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderScreensTest {
    /**
     * The rule from TestSupport.seededServer wraps each test method, so every service call and
     * screen below runs while it is in place.
     */
    @Rule
    public final ExternalResource server = TestSupport.seededServer();

    @Test
    public void myOrderOpensWithItsCustomerStatusAndLines() throws Exception {
        StubSignIn.as("admin", "123456");
        // UserID and LoadType go into the cache before the activity is built. Five orders are
        // stored below, but the later count expects one row, so only orders tied to this UserID
        // reach the list.
        CRMCache.getSingleton().putString("UserID", "11111111-1111-4111-8111-000000000001").putInt("LoadType", 0);
        SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
        new CRMService().getUserInGroup().forEach(db::createUser); // as the data load stores users and orders
        for (OrderObject o : new OrderServices().GetOrderList(5, 1, 10, ""))
            db.createOrderList(o);
        // An assertion failure here points at the seed or the service call, not at the screen.
        assertEquals(5, db.getAllOrderList().size());

        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvData);
        // Rows are counted as adapter count minus header and footer views, because a ListView
        // adapter with headers or footers includes them in its count.
        assertTrue(TestSupport.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() > 0, 5000));
        assertEquals(1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        // Position 1, not 0, is used for the view, the position and the id, and the assertion that
        // follows expects it to be the one order row.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // The click starts the detail screen rather than changing this one, so its intent is read
        // back from the shadow and must carry the clicked order's RefID.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("bbbbbbbb-bbbb-4bbb-8bbb-000000000003", next.getStringExtra("RefID"));

        // The detail screen is built from that very intent, so it gets its RefID from the click,
        // not from the test.
        Activity info = Robolectric.buildActivity(OrderInfoActivity.class, next).setup().get();
        TextView customer = info.findViewById(R.id.order_tv_customer);
        // The customer field is polled, with a limit of 10000, because the order is fetched after
        // setup. The other fields are read only once after it, so they must be set by then too.
        assertTrue(TestSupport.waitFor(() -> customer.length() > 0, 10000));
        assertEquals("Trường THPT Chu Văn An", customer.getText().toString());
        assertEquals("Đã giao hàng", ((TextView) info.findViewById(R.id.order_tv_status)).getText().toString());
        assertEquals(1, ((ListView) info.findViewById(R.id.order_lvData)).getAdapter().getCount());
        assertEquals("Bản quyền phần mềm kế toán", ((TextView) info.findViewById(R.id.order_ed_notes)).getText().toString());
    }

    /** With two orders stored, load-more pages on by two from the server until it has no more, and then adds nothing. */
    @Test
    public void loadMorePagesThroughTheOrdersOnceEach() throws Exception {
        StubSignIn.as("admin", "123456");
        // LoadType is 2 here and no UserID is put, unlike the first test. With these settings,
        // both stored orders are expected as rows.
        CRMCache.getSingleton().putInt("LoadType", 2);
        SQLDataSource db = new SQLDataSource(RuntimeEnvironment.getApplication());
        // Page 1 of size 2 stores the first two orders. The later counts of 4 and 5 hold only if
        // load-more asks for pages 2 and 3 and repeats neither.
        for (OrderObject o : new OrderServices().GetOrderList(5, 1, 2, ""))
            db.createOrderList(o);
        OrderActivity list = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lvData);
        assertTrue(TestSupport.waitFor(() -> TestSupport.rows(lv) == 2, 5000));
        // Each press should add the next page of two: 2 stored rows plus page two gives 4, and
        // page three holds only the fifth order, giving 5.
        for (int rows : new int[] {4, 5}) {
            // The last adapter position is taken as the load-more view, and its own click handler
            // is fired with performClick, not an item click on the list.
            lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
            assertTrue(TestSupport.waitFor(() -> TestSupport.rows(lv) == rows, 20000));
        }
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        // A third press finds no more orders, so the test waits on the toast rather than on a row
        // count that does not change.
        assertTrue(TestSupport.waitFor(() -> "Không có dữ liệu.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The count stays at 5, so an empty page adds no rows.
        assertEquals(5, TestSupport.rows(lv));
    }
}
