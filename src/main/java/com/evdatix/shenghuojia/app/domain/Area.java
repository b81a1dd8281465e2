/*
 * Holds an area's code and name. There is no constructor or setter, so an instance made with new
 * keeps both fields null.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

/**
 * 区域
 */
public class Area implements Serializable {

    private String strTypeCode;
    private String strTypeName;

    public String getStrTypeCode() {
        return strTypeCode;
    }

    public String getStrTypeName() {
        return strTypeName;
    }
}
