/*
 * Plain bean for one entry with time-window, type, ordering, image and link fields, each kept
 * exactly as set. All values are Strings except nid, an Integer. The accessors do no parsing or
 * checking, and the class is not Serializable.
 */
package com.evdatix.shenghuojia.app.domain;

public class CommonAdver {

    /**
     * dtOperDate :
     * strOperAccount : string
     * dtSTime :
     * dtETime :
     * strADType : string
     * strGuid : string
     * strDepCode : string
     * nOrder : string
     * strAddAccount : string
     * strAddName : string
     * strImgGuid : string
     * strADUrl : string
     * nid : 0
     * ImgUrl : string
     * strRemark : string
     */

    private String dtOperDate;
    private String strOperAccount;
    /**
     * dtSTime and dtETime are text, so checking whether a moment lies between them needs both
     * parsed first.
     */
    private String dtSTime;
    private String dtETime;
    private String strADType;
    private String strGuid;
    private String strDepCode;
    /**
     * nOrder is a String, so sorting by it is lexical: "10" sorts before "9". Convert it to a
     * number for numeric order.
     */
    private String nOrder;
    private String strAddAccount;
    private String strAddName;
    /**
     * strImgGuid and ImgUrl are stored separately; setting one does not update the other.
     */
    private String strImgGuid;
    private String strADUrl;
    /**
     * nid is boxed and reads null until set.
     */
    private Integer nid;
    /**
     * ImgUrl starts with a capital letter; getImgUrl and setImgUrl are its accessors.
     */
    private String ImgUrl;
    private String strRemark;

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public String getStrADType() {
        return strADType;
    }

    public void setStrADType(String strADType) {
        this.strADType = strADType;
    }

    public String getDtSTime() {
        return dtSTime;
    }

    public void setDtSTime(String dtSTime) {
        this.dtSTime = dtSTime;
    }

    public String getDtETime() {
        return dtETime;
    }

    public void setDtETime(String dtETime) {
        this.dtETime = dtETime;
    }

    public String getnOrder() {
        return nOrder;
    }

    public void setnOrder(String nOrder) {
        this.nOrder = nOrder;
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

    public String getStrAddName() {
        return strAddName;
    }

    public void setStrAddName(String strAddName) {
        this.strAddName = strAddName;
    }

    public String getStrDepCode() {
        return strDepCode;
    }

    public void setStrDepCode(String strDepCode) {
        this.strDepCode = strDepCode;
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

    public String getStrImgGuid() {
        return strImgGuid;
    }

    public void setStrImgGuid(String strImgGuid) {
        this.strImgGuid = strImgGuid;
    }

    public String getStrADUrl() {
        return strADUrl;
    }

    public void setStrADUrl(String strADUrl) {
        this.strADUrl = strADUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        // No this. is needed because the parameter is named imgUrl in lower case. Renaming the
        // parameter to ImgUrl would make this line assign the parameter to itself and leave the
        // field unchanged.
        ImgUrl = imgUrl;
    }

    public String getStrAddAccount() {
        return strAddAccount;
    }

    public void setStrAddAccount(String strAddAccount) {
        this.strAddAccount = strAddAccount;
    }


}
