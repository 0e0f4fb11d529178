/*
 * Process-wide helper that registers and unregisters the device's Firebase token with the server
 * through OrderServices, keeping its state in CRMCache under KEY_NEED_REGISTER_DEVICE. A true flag
 * means the server still has to be told: registerNotification clears it on success and
 * unRegisterNotification sets it back, so each acts only when the flag shows the opposite state.
 * getDeviceToken reads the token stored under DEVICE_TOKEN and, when that is empty, calls
 * getDeviceTokenAndStoreFromGCM before reading again.
 */
package com.cyretro.crm.pushnotification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.services.OrderServices;

/**
 * dịch vụ của notification
 */

public class MISANotificationCommon {
    private static MISANotificationCommon shareNotificationCommon;
    private CRMCache cache;

    public MISANotificationCommon() {
    }

    public static MISANotificationCommon getInstance() {
        if (shareNotificationCommon == null) {
            shareNotificationCommon = new MISANotificationCommon();
        }
        return shareNotificationCommon;
    }

    public CRMCache getCache() {
        if (cache == null) {
            cache = CRMCache.getSingleton();
        }
        return cache;
    }

    /**
     * lấy device token
     *
     * @return
     */
    public String getDeviceToken() {
        // The empty-string default makes a missing key take the refill path too.
        String resultMessage = getCache().getString(MISANotificationConstant.DEVICE_TOKEN, "");
        if (resultMessage == null || resultMessage.length() == 0) {
            getDeviceTokenAndStoreFromGCM();
            resultMessage = getCache().getString(MISANotificationConstant.DEVICE_TOKEN, "");
        }
        Log.d("deviceToken", resultMessage);
        return resultMessage;
    }
    public void registerNotification(){
        try {
        // Defaulting to true means a device that was never flagged is registered on its first
        // call.
        boolean needRegister = getCache().getBoolean("KEY_NEED_REGISTER_DEVICE",true);
        if (!CRMCommon.isNullOrEmpty(FirebaseInstanceId.getInstance().getToken()) && needRegister) {
            OrderServices service = new OrderServices();
            PushObjectResult result = service.RegisterDevice(FirebaseInstanceId.getInstance().getToken(), 1,"");
            // Only status 1 counts as success; a null result or any other status keeps the flag
            // true, so the next call retries.
            if (result != null && result.getStatus() == 1) {
                getCache().putBoolean("KEY_NEED_REGISTER_DEVICE", false);
                Log.e("FCM register",result.getMessage()+result.getStatus());
            }else {
                getCache().putBoolean("KEY_NEED_REGISTER_DEVICE", true);
            }
        }
    }catch (Exception ex){
        CRMCommon.handleException(ex);
    }

}
    public boolean unRegisterNotification(){
        try {
            boolean needRegister = getCache().getBoolean("KEY_NEED_REGISTER_DEVICE",true);
            // Returns true both after a successful unregister and when there is nothing to do (no
            // token, or not registered); returns false on a failed reply or an exception.
            if (!CRMCommon.isNullOrEmpty(FirebaseInstanceId.getInstance().getToken()) && !needRegister) {
                OrderServices service = new OrderServices();
                PushObjectResult result = service.UnRegisterDevice(FirebaseInstanceId.getInstance().getToken(), 1,"");
                if (result != null && result.getStatus() == 1) {
                    getCache().putBoolean("KEY_NEED_REGISTER_DEVICE", true);
                    Log.e("FCM unRegister",result.getMessage()+result.getStatus());
                }else {
                    return false;
                }
            }
            return true;
        }catch (Exception ex){
            CRMCommon.handleException(ex);
        }
        return false;
    }

    public void getDeviceTokenAndStoreFromGCM() {
    }

}
