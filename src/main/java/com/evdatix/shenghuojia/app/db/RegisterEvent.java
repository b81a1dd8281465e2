/*
 * Carries an Integer nid and a remark string between callers; both stay null until their setters
 * run.
 */
package com.evdatix.shenghuojia.app.db;

/**
 * 注册成功
 */
public class RegisterEvent {

    private Integer nid;

    private String strRemark;

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }
}
