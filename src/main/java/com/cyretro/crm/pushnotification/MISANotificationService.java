/*
 * IntentService that MISANotificationBroadcastReceiver starts under a wake lock, holding private
 * helpers for pool notifications. sendPoolNotification builds a PoolInfo intent carrying the pool
 * ID and hands it, with a title from string resources, to sendNotification. sendNotification sets
 * up the channel on Android O and later and posts under a random ID. updateNotificationCount keeps
 * pool counters in CRMCache, and updatePoolData refreshes MainActivity's list adapter on the UI
 * thread.
 */
package com.cyretro.crm.pushnotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.crm.misa.pool.PoolInfo;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.MainActivity;
import com.cyretro.crm.main.R;

import java.util.Random;

public class MISANotificationService extends IntentService {

    private final static int NOTIFICATION_POOL_ID = 9999;
    public static String NOTIFICATION_POOL = "NOTIFICATION_CRM_POOL";

    public MISANotificationService() {
        // The name labels the IntentService worker thread.
        super("MISANotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * cập nhật số thông báo trong hệ thống
     */
    private void updateNotificationCount() {
        CRMCache crmCache = CRMCache.getSingleton();
        int numberCurrentNotification = crmCache.getInt("NUMBER_NOTIFICATION_POOLCRM");
        // Clamps negatives before adding one, so stored -1 becomes 1 and stored 4 becomes 5; the
        // method also raises HAS_NOTIFICATION_CAME_CRM.
        if (numberCurrentNotification < 0) {
            numberCurrentNotification = 0;
        }
        numberCurrentNotification += 1;
        crmCache.putBoolean("HAS_NOTIFICATION_CAME_CRM", true);
        crmCache.putInt("NUMBER_NOTIFICATION_POOLCRM", numberCurrentNotification);
    }

    /**
     * push notification pool change
     *
     * @param messageBody
     * @param poolID
     */
    private void sendPoolNotification(String messageBody, String poolID) {
        try {
            // Writes the same AutoNavigate value that the Firebase pool path writes.
            CRMCache.getSingleton().putInt("AutoNavigate", 10);
            Intent intent = new Intent(this, PoolInfo.class);
            intent.putExtra(NOTIFICATION_POOL, poolID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            sendNotification(this.getString(R.string.notification_pool_title), messageBody, intent, NOTIFICATION_POOL_ID);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * hiển thị notification
     *
     * @param title
     * @param content
     * @param intent
     */

    private void sendNotification(String title, String content, Intent intent, int notificationID) {
        // A null title or content posts nothing; an empty string still posts.
        if (content == null || title == null) {
            return;
        }
        try {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationManager mNotificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder;
            String CHANNEL_ID="";
            // Before Android O the channel ID stays empty and the builder takes only the context.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CHANNEL_ID="Channel_AMIS_CRM";
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID,"AMIS CRM Mobile",NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
                notificationBuilder = new NotificationCompat.Builder(this,CHANNEL_ID);
            } else {
                 notificationBuilder = new NotificationCompat.Builder(this);
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications from here share one
            // PendingIntent per target, so after pool A and then pool B, tapping either opens
            // PoolInfo with B.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setSmallIcon(R.drawable.ic_push_notification);
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content)).setContentText(content);
            Random random = new Random();
            // A random ID from 0 to 999 lets notifications usually stack; a repeated value
            // replaces the earlier notification.
            int m = random.nextInt(1000);
            mNotificationManager.notify(m, notificationBuilder.build());
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    private void updatePoolData() {
        // rebind data of the main list on the UI thread
        try {
            // The adapter is checked here but fetched again inside run, because the runnable
            // executes later on the UI thread. Adapter changes must happen on that thread, while
            // IntentService work runs on a worker thread.
            if (MainActivity.getMainAdaper() != null) {
                MainActivity.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getMainAdaper().notifyDataSetChanged();
                    }
                });
            }

        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }


    }
}
