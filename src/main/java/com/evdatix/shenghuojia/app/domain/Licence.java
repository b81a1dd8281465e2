/*
 * Holds a licence type's code and name pair, both readable only through getters.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 工商注册证件类型
 */
public class Licence {

    private String strTypeCode;
    private String strTypeName;

    public String getStrTypeCode() {
        return strTypeCode;
    }

    public String getStrTypeName() {
        return strTypeName;
    }
}
