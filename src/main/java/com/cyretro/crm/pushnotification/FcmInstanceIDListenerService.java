/*
 * When Firebase issues a new instance ID token, sets KEY_NEED_REGISTER_DEVICE in the shared
 * CRMCache so MISANotificationCommon.registerNotification will register again, and logs the new
 * token.
 */
package com.cyretro.crm.pushnotification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.cyretro.crm.common.CRMCache;

public class FcmInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "FcmInstanceIDListener";
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        CRMCache.getSingleton().putBoolean("KEY_NEED_REGISTER_DEVICE", true);
        Log.i(TAG, "Found Registration Id:"+ refreshedToken);
    }
}
