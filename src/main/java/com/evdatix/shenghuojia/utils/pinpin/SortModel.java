/*
 * Plain data holder for one brand entry, with a getter and setter per field. No method validates,
 * converts or derives anything, so each getter returns exactly what its setter last stored, or
 * null if it was never set.
 */
package com.evdatix.shenghuojia.utils.pinpin;

public class SortModel {

	/**
	 * Boxed Integer, so it stays null until setNid is called instead of defaulting to 0.
	 */
	private Integer nid;
	/**
	 * 品牌名称
	 */
	private String strPPName;
	/**
	 * 品牌编码
	 */
	private String strPPCode;
	/**
	 * 品牌logo图片路径
	 */
	private String ImgUrl;

	/**
	 * 品牌类型编码
	 */
	private String strTypeCode;

	/**
	 * 品牌描述
	 */
	private String strRemark;

	/**
	 * 唯一guid
	 */
	private String strGuid;

	/**
	 * 上级编号
	 */
	private String strParentCode;

	/**
	 * 状态
	 */
	private String strStart;

	/**
	 * Stored and returned unchanged; nothing here builds or checks the value.
	 */
	private String strMobileUrl;

	/***
	 * 名称
	 */
	private String name;

	/**
	 * 显示数据拼音的首字母
	 */
	private String sortLetters;

	/**
	 * The field is spelled ImgUrl with a capital I, which is why setImgUrl can assign it without
	 * this.
	 */
	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getStrTypeCode() {
		return strTypeCode;
	}

	public void setStrTypeCode(String strTypeCode) {
		this.strTypeCode = strTypeCode;
	}

	public String getStrRemark() {
		return strRemark;
	}

	public void setStrRemark(String strRemark) {
		this.strRemark = strRemark;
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

	public String getStrGuid() {
		return strGuid;
	}

	public void setStrGuid(String strGuid) {
		this.strGuid = strGuid;
	}

	public String getStrParentCode() {
		return strParentCode;
	}

	public void setStrParentCode(String strParentCode) {
		this.strParentCode = strParentCode;
	}

	public String getStrStart() {
		return strStart;
	}

	public void setStrStart(String strStart) {
		this.strStart = strStart;
	}

	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}

	public String getStrMobileUrl() {
		return strMobileUrl;
	}

	public void setStrMobileUrl(String strMobileUrl) {
		this.strMobileUrl = strMobileUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
