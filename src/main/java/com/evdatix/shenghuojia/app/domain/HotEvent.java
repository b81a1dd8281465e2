/*
 * Plain Serializable bean for one hot-event item, holding workflow, department, module, photo,
 * link and remark fields. Every field is a String except nId, an Integer. Each getter returns
 * exactly what its setter stored, with no trimming, defaults or checks. The declared fields follow
 * the second list in the class comment, which adds strRecStatus, strNextOper, strSignOper,
 * strNextValue and strWFOperAccounList to the first.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

/**
 * 热点活动
 */
public class HotEvent implements Serializable {

    /**
     * ID : string
     * strMainGuid : string
     * dtOperDate : string
     * strOperAccount : string
     * dtAddDate : string
     * strAddAccount : string
     * strAddName : string
     * strDepmentCode : string  //主表guid
     * strDepmentName : string
     * strModuleName : string
     * strModuleCode : string
     * strWFStatus : string
     * dtWFCreateDate : string
     * strWFCreateUserName : string
     * strProductLM :
     * strUrl :
     * strMiniPhoto :
     * strMaxPhot :
     * strRemark :
     * strRemark1 :
     * strRemark2 :
     * strRemark3 :
     * strGuid :
     */

    /**
     * dtAddDate :
     * strOperAccount : string
     * dtOperDate :
     * strRemark1 : string
     * strRemark2 : string
     * strRemark3 : string
     * strRecStatus : string
     * strNextOper : string
     * strSignOper : string //机构，标题
     * strNextValue : string    //内容
     * strAddAccount : string
     * strAddName : string
     * strMaxPhot : //默认图片
     * strMiniPhoto : //默认图片
     * ID : string
     * strMainGuid : string
     * strDepmentCode : string
     * strDepmentName : string
     * strUrl : string
     * strModuleCode : string
     * strModuleName : string
     * strWFOperAccounList : string
     * strWFStatus : string //文章或者标题
     * dtWFCreateDate : string
     * strWFCreateUserName : string
     * strRemark : string   //-----URL连接----
     * nId : 0
     * strGuid : string
     * strProductLM : string  //产品LM+备注3+标题
     */

    private String dtAddDate;
    /**
     * Dates such as dtAddDate, dtOperDate and dtWFCreateDate are stored as text, so ordering or
     * comparing them needs parsing first.
     */
    private String strOperAccount;
    private String dtOperDate;
    /**
     * strRemark1, strRemark2 and strRemark3 are independent of strRemark and of each other;
     * setting one changes no other.
     */
    private String strRemark1;
    private String strRemark2;
    private String strRemark3;
    /**
     * strRecStatus is another free-form status String, and this class does not relate it to
     * strWFStatus.
     */
    private String strRecStatus;
    private String strNextOper;
    private String strSignOper;
    /**
     * Each of these fields is set on its own; nothing here keeps strSignOper and strNextValue in
     * step.
     */
    private String strNextValue;
    private String strAddAccount;
    private String strAddName;
    /**
     * strMaxPhot and strMiniPhoto are stored separately, and neither getter falls back to the
     * other when its own value is null.
     */
    private String strMaxPhot;
    private String strMiniPhoto;
    /**
     * ID is a String, separate from nId (an Integer) and from strGuid. None is derived from
     * another, so code that keys items must pick one and use it consistently.
     */
    private String ID;
    /**
     * strMainGuid is stored separately from strGuid; nothing here links the two.
     */
    private String strMainGuid;
    private String strDepmentCode;
    private String strDepmentName;
    /**
     * strUrl and strRemark are independent fields, so setting one leaves the other unchanged.
     */
    private String strUrl;
    private String strModuleCode;
    private String strModuleName;
    /**
     * strWFOperAccounList is a single String, not a List. Any several accounts in it stay in
     * whatever text form was set, because nothing here parses it.
     */
    private String strWFOperAccounList;
    /**
     * strWFStatus is free text here; no values are checked or enumerated.
     */
    private String strWFStatus;
    private String dtWFCreateDate;
    private String strWFCreateUserName;
    private String strRemark;
    /**
     * nId is the only field that is not a String. It reads null until set, and unboxing it to int
     * before then throws NullPointerException.
     */
    private Integer nId;
    private String strGuid;
    private String strProductLM;

    /**
     * Accessor names keep the field's lower-case n: getnId and setnId rather than getNId.
     */
    public Integer getnId() {
        return nId;
    }

    public void setnId(Integer nId) {
        this.nId = nId;
    }

    public String getStrGuid() {
        return strGuid;
    }

    public void setStrGuid(String strGuid) {
        this.strGuid = strGuid;
    }

    /**
     * Setting strRemark3 does not change strProductLM; any combining of values into this field
     * happens outside this class.
     */
    public String getStrProductLM() {
        return strProductLM;
    }

    public void setStrProductLM(String strProductLM) {
        this.strProductLM = strProductLM;
    }

    public String getStrUrl() {
        return strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getStrMiniPhoto() {
        return strMiniPhoto;
    }

    public void setStrMiniPhoto(String strMiniPhoto) {
        this.strMiniPhoto = strMiniPhoto;
    }

    public String getStrMaxPhot() {
        return strMaxPhot;
    }

    public void setStrMaxPhot(String strMaxPhot) {
        this.strMaxPhot = strMaxPhot;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    public String getStrRemark1() {
        return strRemark1;
    }

    public void setStrRemark1(String strRemark1) {
        this.strRemark1 = strRemark1;
    }

    public String getStrRemark2() {
        return strRemark2;
    }

    public void setStrRemark2(String strRemark2) {
        this.strRemark2 = strRemark2;
    }

    public String getStrRemark3() {
        return strRemark3;
    }

    public void setStrRemark3(String strRemark3) {
        this.strRemark3 = strRemark3;
    }

    /**
     * getID and setID match the capitalised field name ID exactly.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStrMainGuid() {
        return strMainGuid;
    }

    public void setStrMainGuid(String strMainGuid) {
        this.strMainGuid = strMainGuid;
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

    public String getDtAddDate() {
        return dtAddDate;
    }

    public void setDtAddDate(String dtAddDate) {
        this.dtAddDate = dtAddDate;
    }

    public String getStrAddAccount() {
        return strAddAccount;
    }

    public void setStrAddAccount(String strAddAccount) {
        this.strAddAccount = strAddAccount;
    }

    public String getStrAddName() {
        return strAddName;
    }

    public void setStrAddName(String strAddName) {
        this.strAddName = strAddName;
    }

    public String getStrDepmentCode() {
        return strDepmentCode;
    }

    public void setStrDepmentCode(String strDepmentCode) {
        this.strDepmentCode = strDepmentCode;
    }

    public String getStrDepmentName() {
        return strDepmentName;
    }

    public void setStrDepmentName(String strDepmentName) {
        this.strDepmentName = strDepmentName;
    }

    public String getStrModuleName() {
        return strModuleName;
    }

    public void setStrModuleName(String strModuleName) {
        this.strModuleName = strModuleName;
    }

    public String getStrModuleCode() {
        return strModuleCode;
    }

    public void setStrModuleCode(String strModuleCode) {
        this.strModuleCode = strModuleCode;
    }

    public String getStrWFStatus() {
        return strWFStatus;
    }

    public void setStrWFStatus(String strWFStatus) {
        this.strWFStatus = strWFStatus;
    }

    public String getDtWFCreateDate() {
        return dtWFCreateDate;
    }

    public void setDtWFCreateDate(String dtWFCreateDate) {
        this.dtWFCreateDate = dtWFCreateDate;
    }

    public String getStrWFCreateUserName() {
        return strWFCreateUserName;
    }

    public void setStrWFCreateUserName(String strWFCreateUserName) {
        this.strWFCreateUserName = strWFCreateUserName;
    }

    public String getStrRecStatus() {
        return strRecStatus;
    }

    public void setStrRecStatus(String strRecStatus) {
        this.strRecStatus = strRecStatus;
    }

    public String getStrNextOper() {
        return strNextOper;
    }

    public void setStrNextOper(String strNextOper) {
        this.strNextOper = strNextOper;
    }

    public String getStrSignOper() {
        return strSignOper;
    }

    public void setStrSignOper(String strSignOper) {
        this.strSignOper = strSignOper;
    }

    public String getStrNextValue() {
        return strNextValue;
    }

    public void setStrNextValue(String strNextValue) {
        this.strNextValue = strNextValue;
    }

    public String getStrWFOperAccounList() {
        return strWFOperAccounList;
    }

    public void setStrWFOperAccounList(String strWFOperAccounList) {
        this.strWFOperAccounList = strWFOperAccounList;
    }
}
