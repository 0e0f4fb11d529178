/*
 * Scan reply holding a status string and its ScanResponseData, both null until deserialized since
 * there are no setters.
 */
package com.cyretro.crm.networking.apiscan;

public class ScanResponse {
    private String status;
    private ScanResponseData data;

    public String getStatus() {
        return status;
    }

    public ScanResponseData getData() {
        return data;
    }
}
