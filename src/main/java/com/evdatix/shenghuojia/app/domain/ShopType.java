/*
 * Holds a shop type's code and name. The class is Serializable, so any field added must be
 * serializable too.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

/**
 * 店铺类型
 */
public class ShopType implements Serializable {

    private String strTypeCode;
    private String strTypeName;

    public String getStrTypeCode() {
        return strTypeCode;
    }

    public String getStrTypeName() {
        return strTypeName;
    }
}
