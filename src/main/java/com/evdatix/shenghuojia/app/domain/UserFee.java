/*
 * Holds one coupon: the id strGuid, its value, name, source text, start and end times, and remark.
 * Times are kept as the received strings and are not parsed. fCouponValue is a boxed Float that
 * may be null. The class is Serializable, so fields added must be serializable too.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

/**
 * 优惠券
 */
public class UserFee implements Serializable {

    private String strGuid;
    private Float fCouponValue;
    private String strCouponName;
    private String strCouponFromExplain;
    private String dtStartTime;
    private String dtEndTime;
    private String strRemark;

    public String getStrGuid() {
        return strGuid;
    }

    public Float getfCouponValue() {
        return fCouponValue;
    }

    public String getStrCouponName() {
        return strCouponName;
    }

    public String getStrCouponFromExplain() {
        return strCouponFromExplain;
    }

    public String getDtStartTime() {
        return dtStartTime;
    }

    public String getDtEndTime() {
        return dtEndTime;
    }

    public String getStrRemark() {
        return strRemark;
    }
}
