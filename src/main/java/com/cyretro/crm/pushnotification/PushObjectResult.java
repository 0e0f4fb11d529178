/*
 * Server reply to the device register and unregister calls; MISANotificationCommon treats a Status
 * of 1 as success and appends Message and Status to its log line.
 */
package com.cyretro.crm.pushnotification;

public class PushObjectResult {
    private String Message;

    private int Status;

    private int Value;

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }

    public int getStatus ()
    {
        return Status;
    }

    public void setStatus (int Status)
    {
        this.Status = Status;
    }

    public int getValue ()
    {
        return Value;
    }

    public void setValue (int Value)
    {
        this.Value = Value;
    }

}
