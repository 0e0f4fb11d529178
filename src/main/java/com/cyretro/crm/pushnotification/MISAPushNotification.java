/*
 * Declares a public class with no members.
 */
package com.cyretro.crm.pushnotification;

public class MISAPushNotification {
}
