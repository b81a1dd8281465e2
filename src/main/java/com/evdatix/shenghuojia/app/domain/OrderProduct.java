/*
 * Holds one product line of an order, with its ticket number, time, product data, prices,
 * quantities, payment amounts and state. The class is Serializable, and GroupContainer keeps a
 * list of these inside its own Serializable state. Every field added here must therefore be
 * serializable too, or writing either object fails.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

/**
 * 订单商品行（订单列表/订单详情的每一行；同一 strTicketNum 为同一订单）
 */
public class OrderProduct implements Serializable {

    /**
     * The numeric fields are boxed types with no default, so each may be null and must be checked
     * before unboxing to int or float.
     */
    private Integer nid;
    private String strTicketNum;
    private String dtAddTime;
    private Float ProductMoney;
    private String PromotionCode;
    private String strDepName1;
    private String strGG;
    private String strName2;
    private String strPhotoUrl;
    private String strProductGuid;
    private Float fMoney1;
    /**
     * fNum is an Integer, unlike the Float fields around it, so it holds whole numbers only.
     */
    private Integer fNum;
    private Float fPayYE;
    private Float fPayOnlineALi;
    private Float fCountPrice;
    private Integer nCountNum;
    private Integer nNum;
    private Integer nState;

    public Integer getNid() {
        return nid;
    }

    public String getStrTicketNum() {
        return strTicketNum;
    }

    public String getDtAddTime() {
        return dtAddTime;
    }

    public Float getProductMoney() {
        return ProductMoney;
    }

    public String getPromotionCode() {
        return PromotionCode;
    }

    public String getStrDepName1() {
        return strDepName1;
    }

    public String getStrGG() {
        return strGG;
    }

    public String getStrName2() {
        return strName2;
    }

    public String getStrPhotoUrl() {
        return strPhotoUrl;
    }

    public String getStrProductGuid() {
        return strProductGuid;
    }

    public Float getfMoney1() {
        return fMoney1;
    }

    public Integer getfNum() {
        return fNum;
    }

    public Float getfPayYE() {
        return fPayYE;
    }

    public Float getfPayOnlineALi() {
        return fPayOnlineALi;
    }

    public Float getfCountPrice() {
        return fCountPrice;
    }

    public Integer getnCountNum() {
        return nCountNum;
    }

    public Integer getnNum() {
        return nNum;
    }

    public Integer getnState() {
        return nState;
    }
}
