/*
 * Checks three things: credentials written through CRMCommon read back unchanged while the raw
 * cache holds a different value, a cleared key reads as null, and a plain value put straight into
 * the cache reads back as an empty string.
 */
package com.cyretro.crm.common;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in credentials that CRMCommon keeps encrypted in CRMCache (SplashScreen and LoginActivity read them). */
@RunWith(RobolectricTestRunner.class)
public class CRMCacheTest {
    @Test
    public void credentialsSurviveEncryptedAndMissingKeyIsNull() {
        CRMCache cache = CRMCache.getSingleton();
        assertTrue(CRMCommon.setStringToCache("code1", "nguyen.an"));
        assertTrue(CRMCommon.setStringToCache("code2", "Mật khẩu#1"));
        assertEquals("nguyen.an", CRMCommon.getStringFromCache("code1"));
        assertEquals("Mật khẩu#1", CRMCommon.getStringFromCache("code2"));
        assertNotEquals("Mật khẩu#1", cache.getString("code2"));

        cache.clear("code2");
        assertNull(CRMCommon.getStringFromCache("code2"));
        cache.putString("code2", "not encrypted");
        assertEquals("", CRMCommon.getStringFromCache("code2"));
    }
}
