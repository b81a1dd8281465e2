/*
 * Pairs a numeric id with a price-range label. Both are set once in the constructor and have no
 * setters.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 价格区间筛选项（本地生成）
 */
public class PriceArea {

    private int id;
    private String priceArea;

    public PriceArea(int id, String priceArea) {
        this.id = id;
        this.priceArea = priceArea;
    }

    public int getId() {
        return id;
    }

    public String getPriceArea() {
        return priceArea;
    }
}
