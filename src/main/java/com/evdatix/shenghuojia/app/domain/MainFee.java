/*
 * Wraps the UserFee coupon list in Data, which has no default and may be null.
 */
package com.evdatix.shenghuojia.app.domain;

import java.util.List;

/**
 * 用户优惠券列表
 */
public class MainFee {

    private List<UserFee> Data;

    public List<UserFee> getData() {
        return Data;
    }
}
