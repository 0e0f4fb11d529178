/*
 * Signs in to company demo through AuthSvcClient and stores the resulting session in CRMCache for
 * the screens and services under test.
 */
package com.cyretro.crm;

import static org.junit.Assert.assertEquals;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.common.CRMConstant;
import com.cyretro.crm.main.AuthSvcClient;
import com.google.gson.Gson;

/** Signs in to the stub server's company demo as LoginActivity does, leaving the session in the cache. */
public final class StubSignIn {
    private StubSignIn() {
    }

    public static void as(String user, String password) {
        String url = "demo." + CRMConstant.DOMAIN;
        // Cleared before the shared client is fetched for the demo URL.
        CRMCommon.mConsumer = null;
        AuthSvcClient auth = AuthSvcClient.getShared(url);
        // The test fails at once unless login returns 1.
        assertEquals(1, (int) auth.login(user, password, "", false));
        // The single cookie value and the full cookie list, as JSON, are both stored.
        CRMCache.getSingleton().putString("URL", url).putString("companycode", "demo").putString("Cookie", auth.getCookieValue())
                .putString(CRMCache.LISTCOOKIE, new Gson().toJson(auth.getCookies()));
        // User and password are also kept through CRMCommon's own cache setter.
        CRMCommon.setStringToCache("code1", user);
        CRMCommon.setStringToCache("code2", password);
    }
}
