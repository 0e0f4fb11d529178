package com.cyretro.crm;

import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.model.Aspnet_membership;
import com.cyretro.crm.services.CRMService;

/** A session as LoginActivity leaves it before the data load: StubSignIn's cookies plus the user's employee info in the cache. */
public final class SignIn {
    private SignIn() {
    }

    public static Aspnet_membership as(String user, String password) {
        StubSignIn.as(user, password);
        Aspnet_membership me = new CRMService().getEmployeeInfo();
        CRMCache.getSingleton().putString("UserID", me.getUserId().toString()).putString("FullName", me.getFullName())
                .putString("UserEmail", me.getEmail()).putBoolean("IsManager", me.getIsManager()).putInt("LoadType", 0).putInt("LogOut", 0);
        return me;
    }
}
