/*
 * Read-only holder of a scan result: single strings for name, position, company, mobile and
 * address, and lists for phone numbers and emails. With no setters, its fields are filled only
 * reflectively, and any of them, lists included, may be null when absent.
 */
package com.cyretro.crm.networking.apiscan;

import java.io.Serializable;
import java.util.List;

/**
 * Business-card fields read by the scan; passed to LeadQuickAdd as an Intent extra.
 */
public class ScanResponseData implements Serializable {
    private String name;
    private String position;
    private String company;
    private String mobile;
    private String address;
    private List<String> tel;
    private List<String> email;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getTel() {
        return tel;
    }

    public List<String> getEmail() {
        return email;
    }
}
