/*
 * Writes debug log lines for service calls. A fluent builder on one shared instance collects
 * key/value pairs, and execute logs them as a query-string URL under the service tag. Raw JSON
 * requests and responses go through a separate static call. Both outputs are written only while
 * isShowLogService is true.
 */
package com.cyretro.crm.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogService {
    /**
     * Holds the pairs added by custom, in insertion order; it stays null until the first custom
     * call.
     */
    private List<LogMap> datas;
    private static LogService instance;

    public class LogMap {
        private String key, value;

        public LogMap() {
        }

        public LogMap(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    private String functionName;
    public static final boolean isShowLogService = true;

    /**
     * Creates the single shared instance on first use. Builder state in it carries over between
     * callers until getEntities clears it.
     */
    public static LogService getIntance() {
        if (instance == null)
            instance = new LogService();

        return instance;
    }

    public static void logJSonService(String request, String response) {
        if (isShowLogService) {
            Log.d("SERVICE_JSON", request);
            Log.d("SERVICE_JSON", response);
        }
    }

    /**
     * Starts a new entry: it clears any earlier pairs and stores the function name that execute
     * will log.
     */
    public LogService getEntities(Object object, String functionName) {
        if (datas != null)
            datas.clear();

        this.functionName = functionName;
        return this;
    }

    public void execute() {
        logOdataService(functionName, getData());
    }

    /**
     * Adds "?" once, then writes each pair as key='value' joined by "&". For pairs (a,1) and (b,2)
     * the tail is functionName?a='1'&b='2'. With null data, only the base URL plus the function
     * name is logged.
     */
    public static void logOdataService(String functionName, List<LogMap> data) {
        if (isShowLogService) {
            String uri = "https://test.service.example/crm/services/crmnewauthenservice.svc/" + functionName;
            if (data != null) {
                if (data.size() > 0)
                    uri += "?";

                int i = 0;
                for (LogMap map : data) {
                    if (i != 0)
                        uri += "&";

                    uri += map.getKey() + "=\'" + map.getValue() + "\'";
                    i++;
                }
            }

            Log.d("SERVICE_ODATA", uri);
        }
    }

    public void logOdataService(String functionName) {
        logOdataService(functionName, getData());
    }

    /**
     * Creates the list on first use, so getData returns null until a pair has been added.
     */
    public LogService custom(String key, String value) {
        if (datas == null)
            datas = new ArrayList<>();

        datas.add(new LogMap(key, value));
        return this;
    }

    public List<LogMap> getData() {
        return datas;
    }
}
