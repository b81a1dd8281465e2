package com.evdatix.shenghuojia.app.api;

import com.loopj.android.http.RequestParams;

/**
 * 网络请求接口。
 */
public interface Api {
	/**
	 * 登录
	 */
	void login(RequestParams params, int eventId);
	/**
	 * 注册
	 */
	void register(RequestParams params, int eventId);
	
	/**
	 * 获取通用列表数据
	 */
	void getCommonListData(String url, RequestParams params, int eventId);
}
