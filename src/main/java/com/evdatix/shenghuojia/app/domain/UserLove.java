/*
 * Holds one favourite entry: the two ids fGuid and strGuid, the product id, name, photo path,
 * price and count. fMoney and nNum are boxed and may be null. The photo path is raw and is not
 * resolved to a URL here.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 我的收藏
 */
public class UserLove {

    private String fGuid;
    private String strGuid;
    private String strProductGuid;
    private String strName;
    private String strPhotoUrl;
    private Float fMoney;
    private Integer nNum;

    public String getfGuid() {
        return fGuid;
    }

    public String getStrGuid() {
        return strGuid;
    }

    public String getStrProductGuid() {
        return strProductGuid;
    }

    public String getStrName() {
        return strName;
    }

    public String getStrPhotoUrl() {
        return strPhotoUrl;
    }

    public Float getfMoney() {
        return fMoney;
    }

    public Integer getnNum() {
        return nNum;
    }
}
