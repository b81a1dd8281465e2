/*
 * Holds a brand's name and code for filtering; nothing in the class assigns either field.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 品牌（筛选用）
 */
public class Brand {

    private String BrandName;
    private String BrandCode;

    public String getBrandName() {
        return BrandName;
    }

    public String getBrandCode() {
        return BrandCode;
    }
}
