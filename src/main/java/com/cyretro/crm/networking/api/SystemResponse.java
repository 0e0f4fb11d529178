/*
 * Holds the reply of the system endpoint as plain fields with getters and setters. Fields are
 * named in the server's key casing, capitalised except error. Success and Data are flags;
 * ErrorType, Message, error and ServerTime are strings.
 */
package com.cyretro.crm.networking.api;

public class SystemResponse {
    private boolean Success;
    /**
     * Declared boolean, so the reply's Data value is read as a true or false flag.
     */
    private boolean Data;
    private String ErrorType;
    private String Message;
    private String error;
    private String ServerTime;



    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public boolean isData() {
        return Data;
    }

    public void setData(boolean data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorType() {
        return ErrorType;
    }

    public void setErrorType(String errorType) {
        ErrorType = errorType;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }
}
