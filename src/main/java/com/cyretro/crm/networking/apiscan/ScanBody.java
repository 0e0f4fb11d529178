/*
 * Request body holding one base64-encoded image string for the scan endpoint; the value stays
 * mutable after construction.
 */
package com.cyretro.crm.networking.apiscan;

public class ScanBody {
    private String base64_image;

    public ScanBody(String base64_image) {
        this.base64_image = base64_image;
    }

    public String getBase64_image() {
        return base64_image;
    }

    public void setBase64_image(String base64_image) {
        this.base64_image = base64_image;
    }
}
