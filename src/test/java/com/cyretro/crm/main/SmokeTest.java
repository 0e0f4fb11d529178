package com.cyretro.crm.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashStarts() throws Exception {
        SplashScreen a = Robolectric.buildActivity(SplashScreen.class).setup().get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30); }
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(l.findViewById(R.id.btnLogin));
    }
}
