/*
 * Holds one keyword string, read through its only getter.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 搜索关键字
 */
public class SearchKeyword {

    private String strKeyWord;

    public String getStrKeyWord() {
        return strKeyWord;
    }
}
