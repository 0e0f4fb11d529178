/*
 * Holds push constants; DEVICE_TOKEN is the cache key getDeviceToken reads the stored token from.
 */
package com.cyretro.crm.pushnotification;

/**
 * hằng thông báo chung
 */

public class MISANotificationConstant {
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN_CRM";
    public static final String REGISTER_NOTIFICATION_SUCCESS = "REGISTER_NOTIFICATION_SUCCESS_CRM";
}
