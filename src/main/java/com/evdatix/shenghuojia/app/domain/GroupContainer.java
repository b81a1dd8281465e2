/*
 * Holds a list of order lines that starts empty and is returned live, so callers add to it
 * directly.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个订单：strTicketNum 相同的订单商品行
 */
public class GroupContainer implements Serializable {

    private List<OrderProduct> list = new ArrayList<OrderProduct>();

    public List<OrderProduct> getList() {
        return list;
    }
}
