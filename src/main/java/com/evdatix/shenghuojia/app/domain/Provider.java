/*
 * Holds a supplier's name, banner mobile, code, remark and store logo, all as strings. The logo is
 * a raw path, and no URL is resolved in this class.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 供应商信息
 */
public class Provider {

    private String strSupplierName;
    private String strBannerMobile;
    private String strSupplierCode;
    private String strRemark;
    private String strStoreLogo;

    public String getStrSupplierName() {
        return strSupplierName;
    }

    public String getStrBannerMobile() {
        return strBannerMobile;
    }

    public String getStrSupplierCode() {
        return strSupplierCode;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public String getStrStoreLogo() {
        return strStoreLogo;
    }
}
