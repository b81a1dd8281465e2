/*
 * Freight, balance and discount are primitive floats, so they read 0 when unset. The coupon list
 * has no default and may be null.
 */
package com.evdatix.shenghuojia.app.domain;

import java.util.List;

/**
 * 用户支付信息：运费、余额、优惠、可用优惠券
 */
public class PayInfo {

    private float Freight;
    private float Balance;
    private float Discount;
    private List<UserFee> Coupon;

    public float getFreight() {
        return Freight;
    }

    public float getBalance() {
        return Balance;
    }

    public float getDiscount() {
        return Discount;
    }

    public List<UserFee> getCoupon() {
        return Coupon;
    }
}
