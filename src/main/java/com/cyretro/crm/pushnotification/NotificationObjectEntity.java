/*
 * Plain holder for a push message's data fields, filled by Gson from the message map in
 * FcmListenerService. Gson matches keys to field names exactly, so the keys must be ObjectType,
 * alert, ObjectID and CustomData.
 */
package com.cyretro.crm.pushnotification;

public class NotificationObjectEntity {
    private String ObjectType;
    private String alert;
    private String ObjectID;
    private String CustomData;

    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public void setObjectID(String objectID) {
        ObjectID = objectID;
    }

    public String getCustomData() {
        return CustomData;
    }

    public void setCustomData(String customData) {
        CustomData = customData;
    }
}
