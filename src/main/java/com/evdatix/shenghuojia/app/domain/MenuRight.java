/*
 * Holds a second-level category's name and its list of LevelThird children, which has no default
 * and may be null.
 */
package com.evdatix.shenghuojia.app.domain;

import java.util.List;

/**
 * 二级类别
 */
public class MenuRight {

    private String strTypeName;
    private List<LevelThird> TypeLevel3Mode;

    public String getStrTypeName() {
        return strTypeName;
    }

    public List<LevelThird> getTypeLevel3Mode() {
        return TypeLevel3Mode;
    }
}
