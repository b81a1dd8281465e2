/*
 * Holds a third-level category's name, code and image path. ImgUrl2 is returned as stored, with no
 * URL resolving here.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 三级类别
 */
public class LevelThird {

    private String strTypeName;
    private String strTypeCode;
    private String ImgUrl2;

    public String getStrTypeName() {
        return strTypeName;
    }

    public String getStrTypeCode() {
        return strTypeCode;
    }

    public String getImgUrl2() {
        return ImgUrl2;
    }
}
