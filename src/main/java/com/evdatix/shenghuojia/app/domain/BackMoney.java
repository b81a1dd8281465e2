/*
 * Plain serializable bean for one record whose amount is fBackMoney. Every value is kept exactly
 * as set, with no parsing, defaults or checks. Identifiers, accounts, dates and states are
 * Strings; the exceptions are nId, an Integer, and fBackMoney, a primitive float.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

/**
 * Every field is a String, Integer or float, so Java serialization writes the whole object. No
 * serialVersionUID is declared, so adding or removing a field changes the one the JVM computes.
 */
public class BackMoney implements Serializable {

    /**
     * 返回金额信息实体类
     */

    /**
     * dtAddTime :
     * strAddAccount : string
     * dtOperDate :
     * strOperAccount : string
     * strGuid : string
     * strTicketNum : string
     * strReson : string
     * strState : string
     * strBackFun : string
     * fBackMoney : 0
     * strBackRemark : string
     * nId : 0
     */

    private Integer nId;

    /**
     * nId is boxed, so it reads null until set; unboxing it to int before then throws
     * NullPointerException.
     */
    public Integer getnId() {
        return nId;
    }

    public void setnId(Integer nId) {
        this.nId = nId;
    }

    private String strGuid;

    public String getStrGuid() {
        return strGuid;
    }

    public void setStrGuid(String strGuid) {
        this.strGuid = strGuid;
    }

    /**
     * Date fields such as dtAddTime and dtOperDate are stored as text, so comparing them needs
     * parsing first.
     */
    private String dtAddTime;
    private String strAddAccount;
    private String dtOperDate;
    private String strOperAccount;
    private String strTicketNum;
    /**
     * strReson keeps this spelling in its getter and setter as well.
     */
    private String strReson;
    private String strState;
    private String strBackFun;
    /**
     * A primitive float starts at 0, so an unset amount and a zero amount read the same. Float
     * also rounds: an amount of 123456.78 is stored as 123456.78125.
     */
    private float fBackMoney;
    private String strBackRemark;

    public String getDtAddTime() {
        return dtAddTime;
    }

    public void setDtAddTime(String dtAddTime) {
        this.dtAddTime = dtAddTime;
    }

    public String getStrAddAccount() {
        return strAddAccount;
    }

    public void setStrAddAccount(String strAddAccount) {
        this.strAddAccount = strAddAccount;
    }

    public String getDtOperDate() {
        return dtOperDate;
    }

    public void setDtOperDate(String dtOperDate) {
        this.dtOperDate = dtOperDate;
    }

    public String getStrOperAccount() {
        return strOperAccount;
    }

    public void setStrOperAccount(String strOperAccount) {
        this.strOperAccount = strOperAccount;
    }


    public String getStrTicketNum() {
        return strTicketNum;
    }

    public void setStrTicketNum(String strTicketNum) {
        this.strTicketNum = strTicketNum;
    }

    public String getStrReson() {
        return strReson;
    }

    public void setStrReson(String strReson) {
        this.strReson = strReson;
    }

    public String getStrState() {
        return strState;
    }

    public void setStrState(String strState) {
        this.strState = strState;
    }

    public String getStrBackFun() {
        return strBackFun;
    }

    public void setStrBackFun(String strBackFun) {
        this.strBackFun = strBackFun;
    }

    public float getfBackMoney() {
        return fBackMoney;
    }

    public void setfBackMoney(float fBackMoney) {
        this.fBackMoney = fBackMoney;
    }

    public String getStrBackRemark() {
        return strBackRemark;
    }

    public void setStrBackRemark(String strBackRemark) {
        this.strBackRemark = strBackRemark;
    }

    /**
     * strSupplierCode : string
     * nOldOrderState : string
     * myId : string
     */

    private String strSupplierCode;
    /**
     * nOldOrderState is a String despite its n prefix, so comparisons on it are string
     * comparisons.
     */
    private String nOldOrderState;
    private String myId;

    public String getStrSupplierCode() {
        return strSupplierCode;
    }

    public void setStrSupplierCode(String strSupplierCode) {
        this.strSupplierCode = strSupplierCode;
    }

    public String getnOldOrderState() {
        return nOldOrderState;
    }

    public void setnOldOrderState(String nOldOrderState) {
        this.nOldOrderState = nOldOrderState;
    }

    /**
     * myId is a separate String, independent of nId and strGuid.
     */
    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }
}
