/*
 * Plain bean for one goods entry; CartData's static cart list uses it as its element type. Numeric
 * fields are boxed as Long, Integer or Float, so each reads null until set. The accessors pass
 * values through without checks, rounding or defaults.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 商品类目信息
 */
public class Goods {

    /**
     * id : 0
     * nid : 0
     * strGuid : string
     * strProductGuid : string
     * strName : string
     * strPhotoUrl : string
     * strRemark : string
     * intCount : 0
     * strDepName : string
     * fNum : 0
     * nNum : 0
     * strTypeName : string
     * strTypeCode : string
     * strGuid1 : string
     * PromotionCode : string
     * Money_1 : 0
     * strPPName : string
     * strPPCode : string
     * strDepCode : string
     * strGG : string
     * strTel : string
     * nMinOrder : 0
     * nMaxOrder : 0
     * strPhotoList : string
     * PurchaseNum : string
     */

    private Long id;
    /**
     * id is a Long and nid is an Integer; they are separate fields, and neither is derived from
     * the other.
     */
    private Integer nid;
    private String strGuid;
    private String strProductGuid;
    private String strName;
    private String strPhotoUrl;
    private String strRemark;
    /**
     * Unboxing any of these boxed counts while it is null, for example int n = getIntCount(),
     * throws NullPointerException.
     */
    private Integer intCount;
    private String strDepName;
    /**
     * fNum is a Float and nNum is an Integer; setting one leaves the other unchanged.
     */
    private Float fNum;
    private Integer nNum;
    private String strTypeName;
    private String strTypeCode;
    private String strGuid1;
    /**
     * PromotionCode, Money_1 and PurchaseNum start with capitals, so their setters can assign
     * without this. because the parameter names differ in case.
     */
    private String PromotionCode;
    /**
     * Money_1 is a Float, which keeps about seven significant digits: 123456.78 is stored as
     * 123456.78125.
     */
    private Float Money_1;
    private String strPPName;
    private String strPPCode;
    private String strDepCode;
    private String strGG;
    private String strTel;
    /**
     * nMinOrder and nMaxOrder are stored independently; nothing here relates one to the other.
     */
    private Integer nMinOrder;
    private Integer nMaxOrder;
    /**
     * strPhotoList is one String, not a list; any splitting into several photos happens outside
     * this class.
     */
    private String strPhotoList;
    /**
     * PurchaseNum is a String while the other counts are numeric, so arithmetic on it needs
     * parsing first.
     */
    private String PurchaseNum;

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    /**
     * Returns the boxed Long itself, which is null if setId was never called.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public String getStrGuid() {
        return strGuid;
    }

    public void setStrGuid(String strGuid) {
        this.strGuid = strGuid;
    }

    public String getStrProductGuid() {
        return strProductGuid;
    }

    public void setStrProductGuid(String strProductGuid) {
        this.strProductGuid = strProductGuid;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrPhotoUrl() {
        return strPhotoUrl;
    }

    public void setStrPhotoUrl(String strPhotoUrl) {
        this.strPhotoUrl = strPhotoUrl;
    }

    public Integer getIntCount() {
        return intCount;
    }

    public void setIntCount(Integer intCount) {
        this.intCount = intCount;
    }

    public String getStrDepName() {
        return strDepName;
    }

    public void setStrDepName(String strDepName) {
        this.strDepName = strDepName;
    }

    public Float getfNum() {
        return fNum;
    }

    public void setfNum(Float fNum) {
        this.fNum = fNum;
    }

    public Integer getnNum() {
        return nNum;
    }

    public void setnNum(Integer nNum) {
        this.nNum = nNum;
    }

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

    public String getStrGuid1() {
        return strGuid1;
    }

    public void setStrGuid1(String strGuid1) {
        this.strGuid1 = strGuid1;
    }

    public Float getMoney_1() {
        return Money_1;
    }

    public void setMoney_1(Float money_1) {
        // Renaming the parameter to Money_1 would turn this into a self-assignment and leave the
        // field unset.
        Money_1 = money_1;
    }

    public String getStrPPName() {
        return strPPName;
    }

    public void setStrPPName(String strPPName) {
        this.strPPName = strPPName;
    }

    public String getStrPPCode() {
        return strPPCode;
    }

    public void setStrPPCode(String strPPCode) {
        this.strPPCode = strPPCode;
    }

    public String getStrDepCode() {
        return strDepCode;
    }

    public void setStrDepCode(String strDepCode) {
        this.strDepCode = strDepCode;
    }

    public String getStrGG() {
        return strGG;
    }

    public void setStrGG(String strGG) {
        this.strGG = strGG;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public Integer getnMinOrder() {
        return nMinOrder;
    }

    public void setnMinOrder(Integer nMinOrder) {
        this.nMinOrder = nMinOrder;
    }

    public Integer getnMaxOrder() {
        return nMaxOrder;
    }

    public void setnMaxOrder(Integer nMaxOrder) {
        this.nMaxOrder = nMaxOrder;
    }

    public String getStrPhotoList() {
        return strPhotoList;
    }

    public void setStrPhotoList(String strPhotoList) {
        this.strPhotoList = strPhotoList;
    }

    public String getPromotionCode() {
        return PromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        // The same case rule applies here: a parameter named PromotionCode would shadow the field.
        PromotionCode = promotionCode;
    }

    public String getPurchaseNum() {
        return PurchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        // The same case rule applies here: a parameter named PurchaseNum would shadow the field.
        PurchaseNum = purchaseNum;
    }
}
