/*
 * Holds one balance entry: time, remark and amount. fBalancePay is a boxed Float, so it may be
 * null, and unboxing a null throws.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 余额明细
 */
public class MoneyDetail {

    private String dtAddTime;
    private String strRemark;
    private Float fBalancePay;

    public String getDtAddTime() {
        return dtAddTime;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public Float getfBalancePay() {
        return fBalancePay;
    }
}
