/*
 * Holds one photo URL; the field is public, so code can read or change it without the accessors.
 */
package com.evdatix.shenghuojia.app.domain;

public class Advertise {

    public String strPhotoUrl;

    public Advertise(String strPhotoUrl) {
        this.strPhotoUrl = strPhotoUrl;
    }

    public String getStrPhotoUrl() {
        return strPhotoUrl;
    }

    public void setStrPhotoUrl(String strPhotoUrl) {
        this.strPhotoUrl = strPhotoUrl;
    }
}
