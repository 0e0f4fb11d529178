package com.cyretro.crm.pushnotification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cyretro.crm.common.CRMCommon;

/**
 * Every received intent is forwarded to MISANotificationService by rewriting its component.
 */
public class MISANotificationBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Explicitly specify that MISANotificationService will handle the intent.
            ComponentName comp =
                    new ComponentName(context.getPackageName(), MISANotificationService.class.getName());
            // Start the service, keeping the device awake while it is launching. A plain start on
            // every version: the service never goes to the foreground, which a foreground start
            // would demand of it.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }
}
