package com.cyretro.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import crmstub.CrmStub;

/** Runs the main looper while the app's background threads and the stub server work; the helpers the tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until the condition holds; false when it did not within the time. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A freshly seeded stub server for each test, stopped after it, so every test and class starts from the seed data. */
    public static ExternalResource seededServer() {
        return new ExternalResource() {
            @Override
            protected void before() {
                CrmStub.stop();
                CrmStub.start();
            }

            @Override
            protected void after() {
                CrmStub.stop();
            }
        };
    }

    /** The screen the intent names, built and set up. */
    public static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The view's text once the screen's load has filled it. */
    public static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        waitFor(() -> t.length() > 0, 5000);
        return t.getText().toString();
    }

    /** The list's rows without its header and footer. */
    public static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }
}
