/*
 * Turns incoming Firebase data messages into system notifications or a full-screen display.
 * onMessageReceived maps the data through Gson onto a NotificationObjectEntity. A pool or
 * create-order type goes to a helper that builds the tap Intent, and a message with no object type
 * is reparsed with JSONObject into an ISMAC NotificationEntity. Every notification ends in
 * postNotification, which prepares the channel on Android O and later. Exceptions escaping these
 * steps go to CRMCommon.handleException instead of propagating.
 */
package com.cyretro.crm.pushnotification;

import android.app.ActivityManager;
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
import android.util.Log;

import com.crm.misa.pool.PoolInfo;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.cyretro.crm.common.CRMCache;
import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;
import com.cyretro.crm.order.OrderInfoActivity;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import vn.com.misa.ismaclibrary.ISMAC;
import vn.com.misa.ismaclibrary.notification.NotificationActivity;
import vn.com.misa.ismaclibrary.notification.NotificationEntity;

public class FcmListenerService extends FirebaseMessagingService {

    private static final String AMIS = "AMIS CRM Mobile";
    /**
     * The same ID is passed to createNotificationChannel and to the builder, so on Android O and
     * later the posted notification lands in the channel just created.
     */
    private static final String CHANNEL_ID = "Channel_AMIS_CRM";
    /**
     * Public: matched case-insensitively against the message's object type, and also used as the
     * extra key that carries the object ID to PoolInfo.
     */
    public static final String TYPE_POOL = "NOTIFICATION_CRM_POOL";
    public static final String TYPE_CREATE_ORDER = "NOTIFICATION_CRM_CREATE_ORDER";
    private static final String TAG = "FcmListener";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.i(TAG,"Message data:   "+remoteMessage.getData());
            if (remoteMessage.getData().size() > 0) {
                // Round-tripping the string map through Gson fills the fields whose names equal
                // the data keys exactly and ignores unknown keys; for example
                // {"ObjectType":"NOTIFICATION_CRM_POOL","alert":"Hi","ObjectID":"42"} reaches
                // sendNotificationPool with body Hi and ID 42.
                NotificationObjectEntity notificationObjectEntity = new Gson().fromJson(new Gson().toJson(remoteMessage.getData()), NotificationObjectEntity.class);
                String objectType = notificationObjectEntity.getObjectType();
                // A missing or empty object type sends the message down the JSONObject branch; a
                // type matching neither constant is dropped.
                if (notificationObjectEntity != null && !CRMCommon.isNullOrEmpty(objectType)) {
                    if (objectType.equalsIgnoreCase(TYPE_POOL)) {
                        sendNotificationPool(notificationObjectEntity.getAlert(), "Thông báo", notificationObjectEntity.getObjectID());
                    } else if (objectType.equalsIgnoreCase(TYPE_CREATE_ORDER)) {
                        // CustomData is forwarded as the RefID extra for OrderInfoActivity.
                        sendNotificationCreateOrder(notificationObjectEntity.getAlert(), "Thông báo", notificationObjectEntity.getCustomData());
                    }
                } else {
                    String messageStr = new Gson().toJson(remoteMessage.getData());
                    if (messageStr != null) {
                        boolean isParseSuccess = false;
                        NotificationEntity notificationEntity = new NotificationEntity();
                        try {
                            // getString throws when a key is absent, so a message lacking any of
                            // Title, SubContent, DetailUri or IsForceRead ends with isParseSuccess
                            // false and is dropped without a notification or a log.
                            JSONObject object = new JSONObject(messageStr);
                            notificationEntity.setTitle(object.getString("Title"));
                            notificationEntity.setSubContent(object.getString("SubContent"));
                            notificationEntity.setDetailUri(object.getString("DetailUri"));
                            // parseBoolean ignores case and accepts only true: "TRUE" gives true,
                            // while "1" or "yes" gives false.
                            notificationEntity.setForceRead(Boolean.parseBoolean(String.valueOf(object.getString("IsForceRead"))));
                            isParseSuccess = true;
                        } catch (Exception e) {
                            isParseSuccess = false;
                        }
                        if (isParseSuccess) {
                            //check is ISMAC
                            ActivityManager service = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningAppProcessInfo> prInfos = service.getRunningAppProcesses();
                            boolean activityRunning = false;
                            String packgeName = ISMAC.GetPackageName(this);
                            // The app counts as open only if a process named as
                            // ISMAC.GetPackageName reports IMPORTANCE_FOREGROUND; the first match
                            // ends the scan.
                            for (int i = 0; i < prInfos.size(); i++) {
                                if (prInfos.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        && prInfos.get(i).processName.equalsIgnoreCase(packgeName)) {
                                    activityRunning = true;
                                    break;
                                }
                            }
                            //check is Force read to open and get content to display full screen
                            if (activityRunning && notificationEntity.isForceRead()) {
                                ISMAC.getContentDetailAndShowFullScreen(notificationEntity.getDetailUri());
                            } else {
                                sendNotification(notificationEntity);
                                //increase number of notification
                                ISMAC.SetTotalNotification(this, ISMAC.GetTotalNotification(this) + 1);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex){
            CRMCommon.handleException(ex);
        }
    }



    /**
     * Posts the ISMAC entity's title and sub-content; the intent carries no extras, so DetailUri
     * and the force-read flag stay behind.
     */
    private void sendNotification(NotificationEntity notificationEntity) {
        try {
            // A tap opens the vendor notices screen.
            Intent intent = new Intent(this, NotificationActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an instance already at the top through onNewIntent
            // instead of stacking a duplicate, and clears activities above an existing one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            postNotification(intent, notificationEntity.getTitle(), notificationEntity.getSubContent());
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * push notification pool change
     *
     * @param messageBody
     * @param title
     * @param objectID
     */
    private void sendNotificationPool(String messageBody, String title, String objectID) {
        try {
            // The counter rises before the empty-body check, so a pool message with no alert still
            // counts.
            updateNotificationCount();
            // Stores 10 under AutoNavigate on every pool message, whether or not a notification
            // follows.
            CRMCache.getSingleton().putInt("AutoNavigate", 10);
            Intent intent = new Intent(this, PoolInfo.class);
            intent.putExtra(TYPE_POOL, objectID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!CRMCommon.isNullOrEmpty(messageBody)) {
                postNotification(intent, title, messageBody);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * push notification for a created order
     *
     * @param messageBody
     * @param title
     * @param refID
     */
    private void sendNotificationCreateOrder(String messageBody, String title, String refID) {
        try {
            Intent intent = new Intent(this, OrderInfoActivity.class);
            intent.putExtra("RefID", refID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!CRMCommon.isNullOrEmpty(messageBody)) {
                postNotification(intent, title, messageBody);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Posts a notification whose tap starts intent.
     */
    private void postNotification(Intent intent, String title, String messageBody) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        // Creating the channel on each post does not duplicate it; a call with an existing ID
        // leaves the channel in place.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, AMIS, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A random ID from 0 to 999 keeps notifications from replacing each other. If two
        // IDs collide, the later notification replaces the earlier one. The ID is also the
        // request code, so each notification keeps its own PendingIntent and extras.
        Random random = new Random();
        int m = random.nextInt(1000);
        // FLAG_UPDATE_CURRENT rewrites the extras of a matching PendingIntent, so two order
        // notifications that both draw m = 17 would both open the later RefID.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, m /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setSmallIcon(R.drawable.ic_push_notification);
        notificationBuilder.setColor(getResources().getColor(R.color.blue));
        // PRIORITY_MAX governs heads-up display before Android O; from O onward the channel's
        // IMPORTANCE_HIGH decides.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody)).setContentText(messageBody);
        notificationManager.notify(m, notificationBuilder.build());
    }

    /**
     * cập nhật số thông báo trong hệ thống
     */
    private void updateNotificationCount() {
        CRMCache crmCache = CRMCache.getSingleton();
        int numberCurrentNotification = crmCache.getInt("NUMBER_NOTIFICATION_POOLCRM");
        if (numberCurrentNotification < 0) {
            numberCurrentNotification = 0;
        }
        numberCurrentNotification += 1;
        crmCache.putBoolean("HAS_NOTIFICATION_CAME_CRM", true);
        crmCache.putInt("NUMBER_NOTIFICATION_POOLCRM", numberCurrentNotification);
    }

}
