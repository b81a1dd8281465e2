/*
 * Built in code from a name and a code. Only the name has a getter, so strTypeCode is stored but
 * never read in this class.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 一级类别（左侧菜单，本地生成）
 */
public class MenuLeft {

    private String strTypeName;
    private String strTypeCode;

    public MenuLeft(String strTypeName, String strTypeCode) {
        this.strTypeName = strTypeName;
        this.strTypeCode = strTypeCode;
    }

    public String getStrTypeName() {
        return strTypeName;
    }
}
