/*
 * Holds the ad position codes as string constants in one class, so code can refer to a code by
 * field rather than by literal.
 */
package com.evdatix.shenghuojia.AdCode;

/**
 * 广告代码
 */
public class AdCode {

	/** 
	 * 启动页广告
	 */
	public static final String Ad0100 = "AB0100";
	/**
	 * 点击查看全部品牌
	 */
	public static final String AB0101 = "AB0101";
	
	/**
	 * From here on the constants carry no description; apart from Ad0100, whose value is "AB0100",
	 * each value spells its own field name.
	 */
	public static final String AB0102 = "AB0102";
	
	public static final String AB0103 = "AB0103";
	
	public static final String AB0104 = "AB0104";
	
	public static final String AB0105 = "AB0105";
	
	public static final String AB0106 = "AB0106";
	
	public static final String AB0107 = "AB0107";
	/**
	 * These six codes use a shorter four-character form instead of the six-character AB01 form
	 * used by the rest.
	 */
	public static final String AB07 = "AB07";
	public static final String AB08 = "AB08";
	public static final String AB09 = "AB09";
	public static final String AB0A = "AB0A";
	public static final String AB0B = "AB0B";
	public static final String AB0C = "AB0C";
	/**
	 * The AB010 series resumes here, with its last character running through digits and then
	 * letters.
	 */
	public static final String AB0108 = "AB0108";
	public static final String AB0109 = "AB0109";
	public static final String AB010A = "AB010A";
	public static final String AB010B = "AB010B";
	public static final String AB010C = "AB010C";
	public static final String AB010D = "AB010D";
	public static final String AB010E = "AB010E";
	public static final String AB010F = "AB010F";
	public static final String AB010G = "AB010G";
	public static final String AB010H = "AB010H";
	public static final String AB010I = "AB010I";
	public static final String AB010J = "AB010J";
	public static final String AB010K = "AB010K";
	public static final String AB010L = "AB010L";
	public static final String AB010M = "AB010M";
	public static final String AB010O = "AB010O";
	public static final String AB010P = "AB010P";
	public static final String AB010Q = "AB010Q";
	public static final String AB010R = "AB010R";
	public static final String AB010S = "AB010S";
	public static final String AB010T = "AB010T";
	public static final String AB010U = "AB010U";
	public static final String AB010V = "AB010V";
	public static final String AB010W = "AB010W";
	public static final String AB010X = "AB010X";
	/**
	 * After the letter suffixes, the series moves on to AB011 followed by a digit.
	 */
	public static final String AB0110 = "AB0110";
	public static final String AB0111 = "AB0111";
	public static final String AB0112 = "AB0112";
	public static final String AB0113 = "AB0113";
	public static final String AB0114 = "AB0114";
	public static final String AB0115 = "AB0115";
}
