/*
 * Holds the signed-in user's contact numbers, area, name, address, shop, token, passwords and pay
 * way. Each field has a plain getter and setter, except bIsGoldUser, which can be set but has no
 * getter. The class is Serializable, so every field added must be serializable too.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

/**
 * 登录用户
 */
public class User implements Serializable {

    private String strTel;
    private String strPhone;
    /**
     * Token is the only field here named with a capital letter; it is reached through getToken and
     * setToken.
     */
    private String Token;
    private String strAreaCode;
    private String strName;
    /**
     * The Boolean flags are boxed and default to null, so getbIsPromotion can return null, and
     * unboxing that into a boolean throws.
     */
    private Boolean bIsGoldUser;
    private String strAddress;
    private String strShopName;
    private Boolean bIsPromotion;
    private String password;
    private String strPayPwd;
    /**
     * payWay is a primitive int, so it reads 0 until setPayWay is called.
     */
    private int payWay;

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getStrAreaCode() {
        return strAreaCode;
    }

    public void setStrAreaCode(String strAreaCode) {
        this.strAreaCode = strAreaCode;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setbIsGoldUser(Boolean bIsGoldUser) {
        this.bIsGoldUser = bIsGoldUser;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrShopName() {
        return strShopName;
    }

    public void setStrShopName(String strShopName) {
        this.strShopName = strShopName;
    }

    public Boolean getbIsPromotion() {
        return bIsPromotion;
    }

    public void setbIsPromotion(Boolean bIsPromotion) {
        this.bIsPromotion = bIsPromotion;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStrPayPwd() {
        return strPayPwd;
    }

    public void setStrPayPwd(String strPayPwd) {
        this.strPayPwd = strPayPwd;
    }

    public int getPayWay() {
        return payWay;
    }

    /**
     * Any int is accepted; no range is checked here.
     */
    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }
}
