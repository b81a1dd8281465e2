/*
 * User-API endpoint paths kept as string constants; unlike the paths written in ApiImpl, these
 * have no leading slash.
 */
package com.evdatix.shenghuojia.app.api;

/**
 * 接口常量
 */
public class ApiConstant {
	public static final String API_GET_SERVER_HOST = "api/user/list";
	
	/**
	 * 登录
	 */
	public static final String API_LOGIN = "api/user/login";
	
	/**
	 * 测试token
	 */
	public static final String API_TEST_TOKEN = "api/user/i/get_info";
}
