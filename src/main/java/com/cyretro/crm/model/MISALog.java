package com.cyretro.crm.model;

/* MISA - Log :Thời gian, Exception, Vị trí throw Exception*/
public class MISALog {
    //Thời gian log
    private String timeLog;
    //Chi tiết Exception
    private String exception;
    //Vị trí xảy ra Exception
    private String functionName;

    /**
     * The parameters come in the order time, function, exception, not in field order. All three
     * are Strings, so swapping two compiles and quietly stores them in the wrong fields.
     */
    public MISALog(String timeLog, String functionName, String exception) {
        // Any text is accepted; no date format is enforced.
        this.timeLog = timeLog;
        this.exception = exception;
        this.functionName = functionName;
    }

    public String getTimeLog() {
        return timeLog;
    }

    public void setTimeLog(String timeLog) {
        this.timeLog = timeLog;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
