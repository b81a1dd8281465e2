/*
 * Holds the relative API paths the app requests, plus a few protocol constants, all as
 * compile-time constants. Each path has the form /api/<Controller>/<Action>. HttpEngine and
 * HttpEngineAccessToken pass such a path through ServerHostUtil.getRealUrl before sending, so no
 * host appears here. Several names point at the same path, so editing one constant does not move
 * the others that share it. The GET_ or POST_ prefix is part of the name only; the HTTP method is
 * chosen by whichever HttpEngine method a caller uses.
 */
package com.evdatix.shenghuojia.http;

@SuppressWarnings("all")
public class Constants {
	/**
	 * post发送数据时提交方法
	 */
	public class Method {
		/**
		 * Integer method codes 1 and 2, kept distinct so callers can switch on them.
		 */
		public static final int GET = 1;
		public static final int POST = 2;
	}

	/**
	 * 服务器json数据中需要的参数
	 */
	public class ResultField {
		/**
		 * JSON key name "data", kept beside the IsSuccess and result status keys that
		 * CommonJsonHttpResponseHandle checks.
		 */
		public static final String FIELD_BODY = "data";
	}

	/**
	 * 用户注册
	 */
	public static final String POST_API_REGIST_DATA = "/api/Account/Register";

	/**
	 * Parameters are never part of these paths; they travel as the RequestParams handed to
	 * HttpEngine.
	 */
	public static final String GET_CHECK_USER_REGIST = "/api/Account/CheckUserAccount";

	/**
	 * CheckPayPwdState is a different action from CheckPayPwd in GET_CHECK_PAY_PWD further down,
	 * though both live under the Account controller.
	 */
	public static final String GET_CHECK_PWD_STATE = "/api/Account/CheckPayPwdState";

	/**
	 * 发送验证码
	 */
	public static final String POST_API_GET_CODE = "/api/Account/SendVerificationCode";

	/**
	 * Shares the Account controller with SendVerificationCode above, as a separate action.
	 */
	public static final String GET_CHECK_VERRIFY_CODE = "/api/Account/VerificationCode";


	/**
	 * 登录获取用户信息
	 */
	public static final String GET_API_USER_LOGIN = "/api/Account/Login";

	/**
	 * 忘记密码
	 */
	public static final String POST_FORGET_PASSWORD = "/api/Account/ResetPwd";

	/**
	 * 重设密码
	 */
	public static final String POST_EDIT_PASSWORD = "/api/Account/ResetPwd";

	/**
	 * 取得业务类型
	 */
	public static final String GET_FENLEI_BY_TYPECODE = "/api/BaseInfo/GetProductType";

	/**
	 * 获取搜索关键字
	 */
	public static final String GET_SEARCH_KEYWORDS_LIST  = "/api/BaseInfo/GetKeyWord";

	/**
	 * Lives under the Goods controller, unlike the BaseInfo paths around it.
	 */
	public static final String GET_PINPAI_BY_TYPE_CODE = "/api/Goods/GetGoodsBrandsAndType";

	/**
	 * An action named GetProductSub exists both here under BaseInfo and under Goods in
	 * GET_AD_PINPAI_LIST; the two are different paths.
	 */
	public static final String GET_PINPAI_BY_SUBMENU = "/api/BaseInfo/GetProductSub";

	/**
	 * 获取热门二级品牌
	 */

	public static final String GET_HOT_PINPAI_DATA = "/api/BaseInfo/GetProductTopSub";

	/**
	 * 获取分区代码
	 */
	public static final String GET_AREA_LIST  = "/api/BaseInfo/GetSysTBRegion";

	/**
	 * 获取工商注册
	 */
	public static final String GET_LICENCE_LIST_DATA = "/api/BaseInfo/GetSysTBCode";


	/**
	 * 获取二级按钮 and 三级按钮
	 */
	public static final String GET_LEVER_SECOND = "/api/BaseInfo/GetTypeLevel2And3";

	/**
	 * 获取供应商类型
	 */
	public static final String GET_SHOP_TYPE_LIST = "/api/BaseInfo/GetSysTBType";

	/**
	 * 上传图片
	 */

	public static final String POST_SING_IMG = "/api/Account/UploadFiles";

	/**
	 * A second upload action beside UploadFiles in POST_SING_IMG; both are Account-controller
	 * paths.
	 */
	public static final String POST_SHOP_IMAGE = "/api/Account/UploadFilesIOS";

	/**
	 * 供应商入驻

	 */
	public static final String POST_REGISTER_PROVIDER = "/api/Account/RegisterSupplier";

	/**
	 * 获取全部品牌
	 */
	public static final String GET_ALL_PINPAI = "/api/BaseInfo/GetAllProductSub";

	/**
	 * 取得品牌商品
	 */
	public static final String GET_TOP_SUB_PINPAI = "/api/BaseInfo/GetProductTopSubForType";
	/**
	 *
	 * 获取广告数据
	 */
	public static final String GET_ADVER_DATA = "/api/BaseInfo/GetAdInfo";
	/**
	 *
	 * 获取品牌商品代码
	 */
	public static final String GET_AD_PINPAI_LIST = "/api/Goods/GetProductSub";
	/**
	 *
	 * 生成订单
	 */
	public static final String GET_CONFIRM_ORDER = "/api/UserOrder/ConfirmOrder";

	/**
	 * 创建订单
	 */
	public static final String POST_CREATE_ORDER = "/api/UserOrder/CreateOrder";
	/**
	 *
	 * type:假删除 订单
	 */
	public static final String GET_DO_REMOVE_ORDER= "/api/UserOrder/OrderDelete";

	/**
	 *  我的套餐
	 */
	public static final String GET_USER_PACKAGE_MONEY_DETAIL_LIST = "/api/Me/GetUserMoney";

	/**
	 * Under the Me controller, like GET_USER_PACKAGE_MONEY_DETAIL_LIST.
	 */
	public static final String GET_GET_MONEY_DETAIL = "/api/Me/ConsumptionDetail";

	/**
	 * Under UserOrder, not Me, although it is grouped with the Me money paths.
	 */
	public static final String GET_ALL_BACK_MONEY = "/api/UserOrder/GetRefundList";

	/**
	 * do用户退款
	 */
	public static final String GET_DO_BACK_ORDER_MONEY  = "/api/UserOrder/OrderShippedRefund";
	/**
	 * 获取余额
	 */
	public static final String GET_USER_BALANCE = "/api/Me/MyMoney";

	/**
	 * * 获取订单的数量
	 */
	public static final String GET_NUMBER_OF_ORDER = "/api/UserOrder/GetNumOfOrder";
	/**
	 *
	 * 获取用户优惠卷 status
	 */
	public static final String GET_USER_FEE_BY_STATUS = "/api/Coupon/GetAccountCoupon";


	/**
	 * 获取微信支付
	 */
	public static final String POST_DO_WEIXIN_PAY= "/api/Payment/WeChatSign";

	/**
	 * Pairs with POST_DO_WEIXIN_PAY under the Payment controller; the two differ only in action
	 * name.
	 */
	public static final String POST_DO_WEIXIN_CALL_BACK= "/api/Payment/WeChatPayOK";


	/**
	 * 取得供应商信息

	 */
	public static final String GET_PROVIDER_INFO = "/api/Supplier/GetSupplierInfo";

	/**
	 * 根据brandNo取的产品列表
	 */
	public static final String GET_PRODUCT_BY_PINPAI = "/api/Goods/GetProductList";

	//获取用户支付密码状态
	public static final String GET_CHECK_PAY_PWD = "/api/Account/CheckPayPwd";

	/**
	 * 添加收藏

	 */
	public static final String POST_ADD_PRODUCT_FAVORITES = "/api/Me/AddProductFavorites";

	/**
	 * 刷新商品列表

	 */
	public static final String GET_REFRESH_GOODS_LIST = "/api/Goods/GetGoodsList";

	/**
	 * 获取我的收藏列表
	 */
	public static final String GET_USER_FAVORITES = "/api/Me/GetUserFavorites";

	/**
	 * Same Me controller as GET_USER_FAVORITES and POST_ADD_PRODUCT_FAVORITES.
	 */
	public static final String GET_DELETE_USER_FAVORITE = "/api/Me/DeleteUserFavorites";
	/**
	 * 版本更新
	 */
	public static final String GET_VERSION_CODE = "/api/BaseInfo/GetAppVersion";

	/**
	 * 获取全部产品类型
	 */
	public static final String GET_PRODUCT_TYPE = "/api/BaseInfo/GetAllType";

	/**
	 * 获取产品详处的信息
	 */
	public static final String GET_PRODUCT_INFO = "/api/Goods/GetGoods";

	/**
	 * 按状态获取订单列表
	 */
	public static final String GET_ORDER_BY_STATUS = "/api/UserOrder/GetOrderList";

	/**
	 * 获取订单的信息
	 */
	public static final String GET_ORDER_INFO = "/api/UserOrder/GetOrderInfo";

	/**
	 * 二维码的信息
	 */
	public static final String GET_QD_CODE = "/api/Me/GetUserInvitationCodeQR";

	/**
	 * 获取用户支付信息	pay password
	 */
	public static final String GET_USER_PAY_INFO = "/api/UserOrder/GetUserPayInfo";

	/**
	 * Identical path to GET_USER_PAY_INFO.
	 */
	public static final String GET_USER_ODER_PAY_INFO = "/api/UserOrder/GetUserPayInfo";

	/**
	 * 设置用户的支付密码
	 */
	public static final String POST_DO_SETTING_PAY_PASSWORD = "/api/Me/EditPayPwd";

	/**
	 * Identical path to POST_DO_SETTING_PAY_PASSWORD; likewise, POST_FORGET_PASSWORD and
	 * POST_EDIT_PASSWORD share /api/Account/ResetPwd.
	 */
	public static final String POST_EDIT_PAY_PASSWORD = "/api/Me/EditPayPwd";

	/**
	 * 更新用户的信息password
	 */
	public static final String GET_UPDATE_USER_INFO = "/api/Me/UpdateUserInfo";

	/**
	 *  确定收货

	 */
	public static final String GET_DO_EUSURE_GET_PRODUCT = "/api/UserOrder/OrderConfirmReceipt";

	/**
	 * 订单评价
	 */
	public static final String GET_DO_ORDER_APPRAISE = "/api/UserOrder/OrderEvaluate";

	/**
	 * order pay support only balance
	 */
	public static final String POST_DO_ORDER_PAY_ONLY_BALANCE = "/api/UserOrder/OrderConfirmPayment";

	/**
	 * 支付宝支付签名
	 */
	public static final String POST_DO_ALI_PAY = "/api/Payment/AliPaySign";

	/**
	 * 获取供应商商品列表
	 */
	public static final String GET_PROVIDER_PRODUCT_LIST = "/api/Goods/GetSupplierGoodsList";

	/**
	 * 获取开始界面图片
	 */
	public static final String GET_SPLASH_PICTRUE = "/api/BaseInfo/GetBeginPicture";


	/**
	 * 获取注册宣传图
	 */
	public static final String GET_REGISTER_ACTIVITY_INFO = "/api/Promotion/GetRegisterPromotionInfo";


	/**
	 * 获取临时订单信息
	 */
	public static final String GET_TEMP_ORDER_INFO = "/api/UserOrder/GetTempOrderInfo";

	/**
	 * 充值
	 */
	public static final String POST_DO_USER_CHARGE = "/api/Me/UserRecharge";

}
