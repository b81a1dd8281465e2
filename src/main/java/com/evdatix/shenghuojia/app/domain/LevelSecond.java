/*
 * Pairs a type name and a type code with a list of MenuRight entries, exposed through plain
 * accessors.
 */
package com.evdatix.shenghuojia.app.domain;

import java.util.List;

public class LevelSecond {

    private String strTypeName;
    private String strTypeCode;

    private List<MenuRight> TypeLevel2Mode;

    public String getStrTypeName() {
        return strTypeName;
    }

    public void setStrTypeName(String strTypeName) {
        this.strTypeName = strTypeName;
    }

    public String getStrTypeCode() {
        return strTypeCode;
    }

    public void setStrTypeCode(String strTypeCode) {
        this.strTypeCode = strTypeCode;
    }

    public List<MenuRight> getTypeLevel2Mode() {
        return TypeLevel2Mode;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTypeLevel2Mode.
     */
    public void setTypeLevel2Mode(List<MenuRight> arrayList2) {
        this.TypeLevel2Mode = arrayList2;
    }
}
