/*
 * Holds the brand list for filtering, which may be null.
 */
package com.evdatix.shenghuojia.app.domain;

import java.util.List;

/**
 * 品牌及类别筛选数据
 */
public class ProductTypeContainer {

    private List<Brand> Brand;

    public List<Brand> getBrand() {
        return Brand;
    }
}
