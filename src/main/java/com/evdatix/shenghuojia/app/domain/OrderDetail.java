/*
 * Holds one order's payment breakdown: online pay type, freight, fPayYE, coupon, nPayScore, other
 * and total amounts. Every number is boxed and has no default, so any of them may be null and must
 * be checked before unboxing.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 订单支付信息（GetOrderInfo）
 */
public class OrderDetail {

    private String strPayOnlineType;
    private Float fFreightPrice;
    private Float fPayYE;
    private Float fPayCoupon;
    private Integer nPayScore;
    private Float fOtherPrice;
    private Float fCountPrice;

    public String getStrPayOnlineType() {
        return strPayOnlineType;
    }

    public Float getfFreightPrice() {
        return fFreightPrice;
    }

    public Float getfPayYE() {
        return fPayYE;
    }

    public Float getfPayCoupon() {
        return fPayCoupon;
    }

    public Integer getnPayScore() {
        return nPayScore;
    }

    public Float getfOtherPrice() {
        return fOtherPrice;
    }

    public Float getfCountPrice() {
        return fCountPrice;
    }
}
