/*
 * Maps each server operation to a single HttpEngine call. Every method fixes a relative path and
 * picks get or post (login alone uses getOnlyLogin). It passes the caller's RequestParams or null,
 * sets a constant final flag, and wraps the caller's eventId with the current listener in a new
 * CommonJsonHttpResponseHandle. Results go to that handler and listener rather than being
 * returned, so every method is void. Call setOnResponseListener before any request, since each
 * request hands over whatever listener is set at that moment.
 */
package com.evdatix.shenghuojia.app.api;

import android.content.Context;

import com.evdatix.shenghuojia.http.CommonJsonHttpResponseHandle;
import com.evdatix.shenghuojia.http.HttpEngine;
import com.evdatix.shenghuojia.http.OnResponseListener;
import com.loopj.android.http.RequestParams;

/**
 * 接口实现
 */
public class ApiImpl implements Api{
	@SuppressWarnings("unused")
	private Context mContext;
	public ApiImpl(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Read by every request method at call time. Assigning a new listener affects only requests
	 * issued afterwards, because handlers already created were given the old reference and have no
	 * link back to this field.
	 */
	private OnResponseListener mOnResponseListener;
	
	public void setOnResponseListener(OnResponseListener listener){
		mOnResponseListener = listener;
	}
	
	@Override
	public void getCommonListData(String url, RequestParams params, int eventId) {
		// Unlike every other method here, the path comes from the caller, so this one entry point
		// can reach any list endpoint with the same handler setup; the final flag is always true
		// for it.
		HttpEngine.get(url, params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}

	/**
	 * 获取SplashPictrue
	 * @param eventId
	 */
	public void getSplashPictrue(int eventId){
		// Nothing is sent as parameters, because RequestParams is null. The false flag groups it
		// with login, register, getCode and the other calls that pass false, while most order,
		// payment and profile calls pass true.
		HttpEngine.get("/api/BaseInfo/GetBeginPicture", null, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	@Override
	public void login(RequestParams params, int eventId) {
		// Login alone is routed through HttpEngine.getOnlyLogin instead of get or post, so changes
		// to how the login request is sent belong in that method, not in this class.
		HttpEngine.getOnlyLogin("/api/Account/Login", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}

	@Override
	public void register(RequestParams params, int eventId) {
		// Registration is a POST with flag false, as is registProvider, though each targets its
		// own /api/Account path.
		HttpEngine.post("/api/Account/Register", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 发送验证码
	 * @param params
	 * @param eventId
	 */
	public void getCode(RequestParams params,int eventId) {
		// Sent with get and flag false; getCheckVerifyCode near the end targets
		// /api/Account/VerificationCode with the same get-and-false settings.
		HttpEngine.get("/api/Account/SendVerificationCode", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 获取大图产品列表
	 * @param params
	 * @param eventId
	 */
	public void getProductInfo(RequestParams params,int eventId) {
		HttpEngine.get("/api/Goods/GetGoods", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取地区数据
	 * @param params
	 * @param eventId
	 */
	public void getAreaList(RequestParams params,int eventId) {
		HttpEngine.get("/api/BaseInfo/GetSysTBRegion", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 获取开店等级
	 * @param params
	 * @param eventId
	 */
	public void getShopTypeList(RequestParams params,int eventId) {
		HttpEngine.get("/api/BaseInfo/GetSysTBType", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 获取全部分类信息
	 * @param eventId
	 */
	public void getProductType(int eventId) {
		// The whole category set is fetched with null params, whereas getFenleiByTypeCode and
		// getLevelSecond pass caller params to their own category endpoints. This call and
		// getLevelSecond use flag false; getFenleiByTypeCode uses true.
		HttpEngine.get("/api/BaseInfo/GetAllType", null, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 上传头像
	 * @param params
	 * @param eventId
	 */
	public void uploadAvatarImage(RequestParams params,int eventId) {
		// There is no file argument, so the caller must already have put the image into params. It
		// is sent by POST with flag false, unlike the profile update in updateUserInfo, which uses
		// get with true.
		HttpEngine.post("/api/Account/UploadFilesIOS", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 大图首页根据分类获取品牌列表
	 * @param params
	 * @param eventId
	 */
	public void getPinPaiByTypeCode(RequestParams params,int eventId) {
		// Easily confused with getPinpaiByTypeCode further down, whose name differs only in letter
		// case. This one targets /api/Goods/GetGoodsBrandsAndType and that one
		// /api/BaseInfo/GetAllProductSub, so choosing the wrong one quietly hits a different
		// endpoint.
		HttpEngine.get("/api/Goods/GetGoodsBrandsAndType", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 创建订单
	 * @param params
	 * @param eventId
	 */
	public void createOrderNumber(RequestParams params,int eventId) {
		HttpEngine.post("/api/UserOrder/CreateOrder", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 创建订单（立即购买）
	 * @param params
	 * @param eventId
	 */
	public void createOrder(RequestParams params,int eventId) {
		// Pure delegation: both names produce the same POST to /api/UserOrder/CreateOrder with
		// flag true, so editing createOrderNumber changes this one too.
		createOrderNumber(params, eventId);
	}
	/**
	 * 获取订单信息
	 * @param params
	 * @param eventId
	 */
	public void getOrderInfo(RequestParams params,int eventId) {
		HttpEngine.get("/api/UserOrder/GetOrderInfo", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 发起微信支付签名
	 * @param params
	 * @param eventId
	 */
	public void doWexinPay(RequestParams params,int eventId) {
		// WeChat payment is split over two POSTs with flag true, this one to WeChatSign and
		// weixinCallBack to WeChatPayOK; nothing in this class ties them together or enforces
		// their order.
		HttpEngine.post("/api/Payment/WeChatSign", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 微信支付订单回调
	 * @param params
	 * @param eventId
	 */
	public void weixinCallBack(RequestParams params,int eventId) {
		HttpEngine.post("/api/Payment/WeChatPayOK", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 用户收藏
	 * @param params
	 * @param eventId
	 */
	public void getUserFavorites(RequestParams params,int eventId) {
		HttpEngine.get("/api/Me/GetUserFavorites", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 添加收藏
	 * @param params
	 * @param eventId
	 */
	public void addProductFavorites(RequestParams params,int eventId) {
		HttpEngine.post("/api/Me/AddProductFavorites", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 删除收藏
	 * @param params
	 * @param eventId
	 */
	public void deleteFavorites(RequestParams params,int eventId) {
		// Removal goes through HttpEngine.get, even though adding a favourite uses post.
		HttpEngine.get("/api/Me/DeleteUserFavorites", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 编辑密码
	 * @param params
	 * @param eventId
	 */
	public void editPassWord(RequestParams params,int eventId) {
		// Same POST path as forgetPassWord. The two HttpEngine calls differ only in the final
		// flag, true here and false there, plus whatever params and eventId each caller supplies.
		HttpEngine.post("/api/Account/ResetPwd", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 编辑支付密码
	 * @param params
	 * @param eventId
	 */
	public void editPayPassWord(RequestParams params,int eventId) {
		// editPayPassWord, forgetPayPassWord and doSettingPayPassword make identical POST calls to
		// /api/Me/EditPayPwd with flag true, so only the params and eventId each caller supplies
		// tell them apart.
		HttpEngine.post("/api/Me/EditPayPwd", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 注册供货商
	 * @param params
	 * @param eventId
	 */
	public void registProvider(RequestParams params,int eventId) {
		HttpEngine.post("/api/Account/RegisterSupplier", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 忘记密码
	 * @param params
	 * @param eventId
	 */
	public void forgetPassWord(RequestParams params,int eventId) {
		HttpEngine.post("/api/Account/ResetPwd", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 忘记支付密码
	 * @param params
	 * @param eventId
	 */
	public void forgetPayPassWord(RequestParams params,int eventId) {
		HttpEngine.post("/api/Me/EditPayPwd", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取所有品牌 
	 * @param eventId
	 */
	public void getAllPinPai(int eventId) {
		// Shares GetAllProductSub with getPinpaiByTypeCode; null params here versus caller params
		// there is the only difference between the two calls.
		HttpEngine.get("/api/BaseInfo/GetAllProductSub", null, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 根据分类code获取品牌
	 * @param params
	 * @param eventId
	 */
	public void getPinpaiByTypeCode(RequestParams params, int eventId) {
		HttpEngine.get("/api/BaseInfo/GetAllProductSub", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取用户支付信息
	 * @param params
	 * @param eventId
	 */
	public void getUserPayInfo(RequestParams params, int eventId) {
		HttpEngine.get("/api/UserOrder/GetUserPayInfo", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取分类列表
	 */
	public void getFenleiByTypeCode(RequestParams params, int eventId) {
		HttpEngine.get("/api/BaseInfo/GetProductType", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取品牌根据分类
	 */
	public void getPinpaiBySubmenu(RequestParams params, int eventId) {
		HttpEngine.get("/api/BaseInfo/GetProductSub", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取订单数量
	 */
	public void getNumOfOrder(RequestParams params, int eventId) {
		HttpEngine.get("/api/UserOrder/GetNumOfOrder", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 支付宝支付
	 */
	public void doAlipay(RequestParams params, int eventId) {
		// Mirrors doWexinPay: a POST with flag true to a signing endpoint under /api/Payment, here
		// AliPaySign.
		HttpEngine.post("/api/Payment/AliPaySign", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 用户充值
	 */
	public void doUserCharge(RequestParams params, int eventId) {
		HttpEngine.post("/api/Me/UserRecharge", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取品牌轮播
	 * @param params
	 * @param eventId
	 */
	public void getAdPinpaiData(RequestParams params, int eventId) {
		// Despite the matching last segment, this reads /api/Goods/GetProductSub, not the
		// /api/BaseInfo/GetProductSub used by getPinpaiBySubmenu.
		HttpEngine.get("/api/Goods/GetProductSub", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 设置支付密码
	 */
	public void doSettingPayPassword(RequestParams params, int eventId) {
		HttpEngine.post("/api/Me/EditPayPwd", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取供货商信息
	 */
	public void getProviderInfo(RequestParams params, int eventId) {
		HttpEngine.get("/api/Supplier/GetSupplierInfo", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取广告页数据
	 */
	public void getAdverData(RequestParams params, int eventId) {
		// One of the few read calls that pass flag false, like getSplashPictrue and getAreaList.
		HttpEngine.get("/api/BaseInfo/GetAdInfo", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 校验用户账号
	 */
	public void getCheckUser(RequestParams params, int eventId) {
		HttpEngine.get("/api/Account/CheckUserAccount", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 获取二维码
	 */
	public void getQdCode(RequestParams params, int eventId) {
		HttpEngine.get("/api/Me/GetUserInvitationCodeQR", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 热门品牌
	 */
	public void getHotPinpaiData(int eventId) {
		HttpEngine.get("/api/BaseInfo/GetProductTopSub", null, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取搜索热词（默认）
	 */
	public void getSearchkeywordsDefault(int eventId) {
		HttpEngine.get("/api/BaseInfo/GetKeyWord", null,new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取搜索相关热词
	 */
	public void getSearchKeyWords(RequestParams params, int eventId) {
		// Shares /api/BaseInfo/GetKeyWord with getSearchkeywordsDefault; the caller's params here
		// versus null there is the only difference.
		HttpEngine.get("/api/BaseInfo/GetKeyWord", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 检查支付密码状态
	 */
	public void checkPayPwdState(RequestParams params, int eventId) {
		HttpEngine.get("/api/Account/CheckPayPwdState", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 校验支付密码
	 */
	public void checkPayPassword(RequestParams params, int eventId) {
		// checkPayPwdState and this method both use get under /api/Account with flag true, but to
		// different paths: CheckPayPwdState and CheckPayPwd.
		HttpEngine.get("/api/Account/CheckPayPwd", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(RequestParams params, int eventId) {
		HttpEngine.get("/api/Me/UpdateUserInfo", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 订单 评价
	 * @param params
	 * @param eventId
	 */
	public void doOrderApprise(RequestParams params, int eventId) {
		HttpEngine.get("/api/UserOrder/OrderEvaluate", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 删除订单
	 * @param params
	 * @param eventId
	 */
	public void getDoRemoveOrder(RequestParams params, int eventId) {
		HttpEngine.get("/api/UserOrder/OrderDelete", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);		
	}
	/**
	 * 根据订单编号获取订单信息
	 * @param params
	 * @param eventId
	 */
	public void getUserOrderPayInfo(RequestParams params, int eventId) {
		// Makes exactly the same call as getOrderInfo, so the two are interchangeable until one
		// path is changed without the other.
		HttpEngine.get("/api/UserOrder/GetOrderInfo", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);		
	}
	/**
	 * 确定收货
	 * @param params
	 * @param eventId
	 */
	public void doEnsureGetProduct(RequestParams params, int eventId) {
		HttpEngine.get("/api/UserOrder/OrderConfirmReceipt", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 发货退款
	 * @param params
	 * @param eventId
	 */
	public void doBackOrderMoney(RequestParams params, int eventId) {
		HttpEngine.get("/api/UserOrder/OrderShippedRefund", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 用户资金流水详情
	 * @param params
	 * @param eventId
	 */
	public void getUserMoneyDetail(RequestParams params, int eventId) {
		HttpEngine.get("/api/Me/ConsumptionDetail", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取注册活动信息
	 * @param eventId
	 */
	public void getRegisterActivityInfo(int eventId) {
		HttpEngine.get("/api/Promotion/GetRegisterPromotionInfo", null, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取用户红包流水列表
	 * @param params
	 * @param eventId
	 */
	public void getUserPackageMoneyDetailList(RequestParams params, int eventId) {
		HttpEngine.get("/api/Me/GetUserMoney", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 确认订单
	 * @param params
	 * @param eventId
	 */
	public void confirmOrder(RequestParams params, int eventId) {
		// Confirming an order is a POST, while other order actions here, such as
		// OrderConfirmReceipt and OrderDelete, go through get.
		HttpEngine.post("/api/UserOrder/ConfirmOrder", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取供货商的商品列表
	 * @param params
	 * @param eventId
	 */
	public void getProviderProductList(RequestParams params,int eventId){
		HttpEngine.get("/api/Goods/GetSupplierGoodsList", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);		
	}
	/**
	 * 获取根据类型的热门品牌
	 * @param params
	 * @param eventId
	 */
	public void getTopPinpaiList(RequestParams params,int eventId){
		HttpEngine.get("/api/BaseInfo/GetProductTopSubForType", params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取用户余额信息
	 * @param params
	 * @param eventId
	 */
	public void getUserBalance(RequestParams params, int eventId) {
		HttpEngine.get("/api/Me/MyMoney",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 纯余额支付
	 * @param params
	 * @param eventId
	 */
	public void payOnlyWithBalance(RequestParams params, int eventId) {
		// Balance-only payment skips the signing endpoints used by doWexinPay and doAlipay and
		// goes straight to /api/UserOrder/OrderConfirmPayment, sent with get rather than post.
		HttpEngine.get("/api/UserOrder/OrderConfirmPayment",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取当前最新版本号
	 * @param params
	 * @param eventId
	 */
	public void getVersionCode(RequestParams params, int eventId) {
		HttpEngine.get("/api/BaseInfo/GetAppVersion",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取开店列表
	 * @param params
	 * @param eventId
	 */
	public void getLicenceListData(RequestParams params, int eventId) {
		// Flag false, whereas getVersionCode just above passes true.
		HttpEngine.get("/api/BaseInfo/GetSysTBCode",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 校验验证码
	 */
	public void getCheckVerifyCode(RequestParams params, int eventId) {
		HttpEngine.get("/api/Account/VerificationCode",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
	/**
	 * 获取临时订单信息
	 */
	public void getTempOrderInfo(RequestParams params, int eventId) {
		HttpEngine.get("/api/UserOrder/GetTempOrderInfo",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**
	 * 获取商品列表
	 * @param params
	 * @param eventId
	 */
	public void getRefreshGoodsList(RequestParams params,int eventId) {
		HttpEngine.get("/api/Goods/GetGoodsList",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), true);
	}
	/**获取二、三级分类
	 * */
	public void getLevelSecond(RequestParams params,int eventId) {
		// Flag false, whereas getRefreshGoodsList just above passes true; changing the flag here
		// affects only this category lookup.
		HttpEngine.get("/api/BaseInfo/GetTypeLevel2And3",params, new CommonJsonHttpResponseHandle(eventId, mOnResponseListener), false);
	}
}
