/*
 * Shows one product and lets the user favorite it, add it to the local cart, or buy it. initView
 * sizes the image pager to a square of the screen width. initData shows the cart badge from local
 * storage and requests the product by the "guid" extra. OnResponse routes each server reply by its
 * tag: the detail reply fills the views and both quantity popups, then asks for the user's
 * favorites; the favorites reply sets flag to 2 when this product is among them; the order reply
 * opens the payment screen. flag and mProduct are shared state that the click handlers read, and
 * cart changes are stored locally and announced by broadcast.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.adapter.AdvertiseAdapter;
import com.evdatix.shenghuojia.app.domain.Advertise;
import com.evdatix.shenghuojia.app.domain.UserLove;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.evdatix.shenghuojia.widget.PopupCommonInfoWindow;
import com.evdatix.shenghuojia.widget.PopupSelProductParams;
import com.evdatix.shenghuojia.widget.page_indicator.CirclePageIndicator;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import greendao.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGoodsInfoDetail_1 extends BaseActivity {

	@Bind(R.id.ads_pager)
	ViewPager mViewPager;
	@Bind(R.id.ads_indicator)
	CirclePageIndicator mCirclePageIndicator;

	@Bind(R.id.text_product_standard)
	TextView text_product_standard;
	@Bind(R.id.text_product_name)
	TextView text_product_name;
	@Bind(R.id.text_product_provider)
	TextView text_product_provider;
	@Bind(R.id.text_product_price)
	TextView text_product_price;
	@Bind(R.id.btn_collect)
	CheckBox btn_collect;
	@Bind(R.id.text_pinpai)
	TextView text_pinpai;
	@Bind(R.id.main_layout)
	LinearLayout mainLayout; 
	@Bind(R.id.text_count)
	TextView text_count;
	@Bind(R.id.text_product_tedian)
	TextView text_product_tedian;
	/**
	 * Extra photo paths that bindData splits out of the product's photo list.
	 */
	private String[] imageArray = null;

	
	private AdvertiseAdapter mAdsAdapter;
	/**
	 * Backing list of the pager adapter; bindData appends to it and then notifies the adapter.
	 */
	private List<Advertise> mAdvertises = new ArrayList<Advertise>();

	// 是否已经收藏的标识
	private int flag = 1;
	/**
	 * Product id taken from the intent extras; it stays "" when the activity starts without
	 * extras.
	 */
	private String guid = "";
	/**
	 * First product of the detail reply, or null until that reply arrives.
	 */
	private Product mProduct;

	/**
	 * Request tags passed to the api engine and matched in OnResponse and onFailure to tell the
	 * replies apart.
	 */
	protected static final int TAG_ADD_PRODUCT_FAVORITES = 1;
	protected static final int TAG_GET_GOODS_DETAIL = 2;
	protected static final int TAG_CREATE_ORDER = 3;
	protected static final int TAG_GET_USER_LOVE = 4;

	private PopupCommonInfoWindow mPopupCommonInfoWindow;
	/**
	 * 现在支付弹框
	 */
	PopupSelProductParams mPopupBuy;

	/**
	 * 加入购物车弹框
	 */
	PopupSelProductParams mPopupAddCar;

	// 数量
	private int nubmer = 0;
	/**
	 * Action of the broadcast sent after an add to cart, which carries the added quantity in the
	 * "data" extra.
	 */
	public static final String ACTION_CHANGE_CAR = "com.evdatix.shenghuojia.carReceiver";

	@OnClick(R.id.btn_collect)
	void addProductFavorites() {
		// With no product loaded, the click has already toggled the checkbox, so it is unchecked
		// again.
		if (mProduct == null) {
			btn_collect.setChecked(false);
			return;
		}
		// 未收藏时向后台发请求

		if (flag == 1) {

			// Builds JSON from the account and the product guid, DES-encrypts it and sends it as
			// the single EncryptData parameter. The checkbox text and flag change only when the
			// success reply reaches OnResponse.
			HashMap<String, Object> postData = new HashMap<String, Object>();
			postData.put("strAccount", Global.getUser().getStrTel());
			postData.put("strProductGuid", mProduct.getStrGuid());

			Gson gson = new Gson();
			String jsonString = gson.toJson(postData);
			RequestParams params = new RequestParams();
			try {
				String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_KEY");
				params.put("EncryptData", paramdata);
			} catch (Exception e) {
				e.getStackTrace();
			}
			getApiEngine().addProductFavorites(params, TAG_ADD_PRODUCT_FAVORITES);
		}
		// 已经收藏的时提示已经收藏
		if (flag == 2) {
			// The tap toggled the box off, so it is checked again and a toast says the product is
			// already favorited.
			btn_collect.setChecked(true);
			Toast.makeText(ActivityGoodsInfoDetail_1.this, "亲，你已经收藏了该商品！", Toast.LENGTH_SHORT).show();
		}
	}
	

	@OnClick(R.id.lin_pop_info)
	void showPopInfo() {

		// The info popup is created on the first tap and reused on later taps.
		if (mPopupCommonInfoWindow == null) {
			mPopupCommonInfoWindow = new PopupCommonInfoWindow(this);
		}
		mPopupCommonInfoWindow.show();
	}

	@OnClick(R.id.lin_pinpai)
	void gotoPinpaiList() {
		Bundle bundle = new Bundle();
		// Before the product loads, the brand list opens without a TypeCode.
		if (mProduct != null) {
			bundle.putString("TypeCode", mProduct.getStrPPCode());
		}
		forward(ActivityPinpaiSearchResultNew.class, bundle);
	}

	@OnClick(R.id.lin_goto_car)
	void gotoCar() {
		forward(ActivityProductCar.class);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_goods_info_detail);

		// The adapter wraps mAdvertises itself, so the pages that bindData adds later appear after
		// notifyDataSetChanged.
		mAdsAdapter = new AdvertiseAdapter(this, mAdvertises);
		
		
		//动态设置viewpager的宽高
		WindowManager wm = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics(); 
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// The height is set equal to the width so images fill a square; a 1080-pixel-wide screen
		// gives a 1080 by 1080 pager.
		int width = outMetrics.widthPixels;
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		lp.width = width;
		lp.height = width;
		mViewPager.setLayoutParams(lp);
		mViewPager.setAdapter(mAdsAdapter);
		mCirclePageIndicator.setViewPager(mViewPager);
		
	
	}

	@Override
	protected void initTitleBar() {

	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		// Runs only on success; flag 2 makes later taps show the already-favorited toast instead
		// of posting again.
		case TAG_ADD_PRODUCT_FAVORITES:
			Toast.makeText(ActivityGoodsInfoDetail_1.this, "商品收藏成功", Toast.LENGTH_SHORT).show();
			btn_collect.setChecked(true);
			btn_collect.setText("已收藏");
			flag = 2;
			break;

		case TAG_GET_GOODS_DETAIL:
			// Only the first product in Data is used; an empty or null list leaves the screen
			// unfilled and both popups unbuilt.
			List<Product> mList = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
			if (mList == null || mList.size() == 0) {
				return;
			}
			mProduct = mList.get(0);
			bindData(mProduct);
			// The popups are built here because they need mProduct; before this, togoBuy and
			// addCar find them null and do nothing.
			initPopupByNow();
			initPopAddToCar();

			// 判断商品是否被收藏
			RequestParams userParams = new RequestParams();
			if (Global.getUser().getStrTel() != null) {
				userParams.put("strAccount", Global.getUser().getStrTel());
			}
			getApiEngine().getUserFavorites(userParams, TAG_GET_USER_LOVE);
			break;

		case TAG_CREATE_ORDER:
			// The order number in Data is passed to the payment screen under the "orderNumber"
			// key.
			String orderNumber = response.optString("Data");
			if (orderNumber != null) {
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber", orderNumber);
				forward(ActivityOrderPayCenter.class, bundle);
			}

			break;
		// 获得已收藏的商品信息
		case TAG_GET_USER_LOVE:
			List<UserLove> listData = JsonHelper.getList(response.getJSONArray("Data"), UserLove.class);
			if (listData == null || listData.size() == 0) {
				return;
			} else {
				// Searches linearly for a favorite whose product guid equals this product's; a
				// match sets flag to 2 and stops the search.
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).getStrProductGuid().equals(mProduct.getStrGuid())) {
						flag = 2;
						break;

					}

				}

				// The checkbox state and text follow flag, so after the loop the box matches the
				// server's favorites list.
				if (flag == 1) {
					btn_collect.setChecked(false);
					btn_collect.setText("收藏");

				}
				if (flag == 2) {
					btn_collect.setChecked(true);
					btn_collect.setText("已收藏");
				}

			}
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The badge is filled from local storage before the network request, so it shows without
		// waiting for the server.
		getLocalData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			guid = bundle.getString("guid");
			// The detail request carries the product guid and the user's area code; no request is
			// sent when the extras or the guid are missing.
			if (guid != null) {
				RequestParams params = new RequestParams();
				params.put("guid", guid);
				params.put("AreaCode", Global.getUser().getStrAreaCode());
				getApiEngine().getProductInfo(params, TAG_GET_GOODS_DETAIL);
			}
		}
	}

	/**
	 * Sums intCount over every locally stored product into nubmer and shows the total on the
	 * badge, capped at "99+". For example, counts of 60 and 45 give 105, which shows as "99+". An
	 * empty store hides the badge instead.
	 */
	public void getLocalData() {
		List<Product> dataList = MyApplication.getInstance().getProductManager().queryAll();
		if (dataList != null) {
			if (dataList.size() == 0) {
				if (text_count.getVisibility() == View.VISIBLE) {
					text_count.setVisibility(View.GONE);
				}
			} else {
				for (int i = 0; i < dataList.size(); i++) {
					nubmer += dataList.get(i).getIntCount();
				}
				if (nubmer > 99) {
					text_count.setText("99+");
				} else {
					text_count.setText(String.valueOf(nubmer));
				}
			}

		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);

		switch (tag) {
		// Only a failed favorite request shows a message here; other failures are left to the
		// superclass.
		case TAG_ADD_PRODUCT_FAVORITES:
			Toast.makeText(ActivityGoodsInfoDetail_1.this, "商品收藏失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void bindData(Product product) {
		// A product without a name fills nothing. Otherwise each view is set only for a non-null
		// value, so a missing field keeps the text it already had.
		if (product == null || product.getStrName() == null)
			return;
		if (product.getStrName() != null) {
			text_product_name.setText(product.getStrName());
		}
		if (product.getStrDepName() != null) {
			text_product_provider.setText(product.getStrDepName());
		}

		if (product.getStrGG() != null) {
			text_product_standard.setText(product.getStrGG());
		}

		if (product.getMoney_1() != null) {
			text_product_price.setText(MoneyFormate.mFormate(MoneyFormate
					.mSave2(((Float) product.getMoney_1().floatValue())
							.doubleValue())));
		}
		if (product.getStrPPName() != null) {
			text_pinpai.setText(product.getStrPPName());
		}
		if (product.getStrRemark() != null) {
			text_product_tedian.setText(product.getStrRemark());
		}
		// 将商品的图片地址存入到集合中
		mAdvertises.add(new Advertise(mProduct.getStrPhotoUrl()));

		if (product.getStrPhotoList() != null) {
			if (!product.getStrPhotoList().equals("")) {
				// Drops the first character, then splits on '|'; "|a.jpg|b.jpg" gives "a.jpg" and
				// "b.jpg". An empty list string adds no pages.
				imageArray = product.getStrPhotoList().substring(1)
						.split("\\|");
				for (int i = 0; i < imageArray.length; i++) {
					mAdvertises.add(new Advertise(imageArray[i]));
				}
			}
		} else {
			// A null photo list adds one fixed fallback image path instead.
			mAdvertises.add(new Advertise("/ddcar/demo.jpg"));
		}

		mAdsAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.lin_kefu)
	void gotoWeiHelper() {
		startChat();
	}

	@OnClick(R.id.btn_buy_now)
	void togoBuy() {
		if (mProduct == null)
			return;
		// With zero stock a toast is shown; any other stock opens the buy popup anchored on
		// mainLayout.
		if (mProduct.getNNum() == 0) {
			Toast.makeText(this, "该商品库存数量为0", Toast.LENGTH_SHORT).show();
		} else {
			if (mPopupBuy != null) {
				mPopupBuy.show(mainLayout);
			}
		}

	}

	
	@OnClick(R.id.add_car)
	void addCar() {
		// The popup is null until the detail reply builds it, so taps before then do nothing.
		if (mPopupAddCar != null) {
			mPopupAddCar.show(mainLayout);
		}
	}

	public void initPopAddToCar() {
		// The popup is created once, with its count starting at the minimum order or 1. The name,
		// price, spec, start count and image are copied into it on every call.
		if (mPopupAddCar == null) {
			if (mProduct.getNMinOrder() != null) {
				mPopupAddCar = new PopupSelProductParams(this, mProduct
						.getNMinOrder());
			} else {
				mPopupAddCar = new PopupSelProductParams(this, 1);
			}
		}

		if (mProduct.getStrName() != null) {
			mPopupAddCar.setTextProductName(mProduct.getStrName());

		}
		if (mProduct.getMoney_1() != null) {
			mPopupAddCar.setTextProductPrice(MoneyFormate.mFormate(mProduct
					.getMoney_1().floatValue()));
		}
		if (mProduct.getStrGG() != null) {
			mPopupAddCar.setTextProductGuige(mProduct.getStrGG());

		}

		if (mProduct.getNMinOrder() == null) {
			mPopupAddCar.setTextProductStartCount("1");
		} else {
			mPopupAddCar.setTextProductStartCount(String.valueOf(mProduct
					.getNMinOrder()));
		}
		if (ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()) != null) {
			mPopupAddCar.setProductImage(ServerHostUtil.getRealImageUrl(mProduct
					.getStrPhotoUrl()));
		}
		mPopupAddCar
				.setOnAddClickListener(new PopupSelProductParams.OnAddClickListener() {
					@Override
					public void onClick() {
						// With no maximum the plus button does nothing. Otherwise the count rises
						// by one until it equals the maximum; for a maximum of 5, pressing at a
						// count of 5 shows the limit toast instead.
						if (mProduct.getNMaxOrder() == null)
							return;
						else {
							if (mProduct.getNMaxOrder().intValue() == mPopupAddCar
									.getCountNumber()) {
								Toast.makeText(
										ActivityGoodsInfoDetail_1.this,
										"该商品最多购买"
												+ mProduct.getNMaxOrder() + "件",
										Toast.LENGTH_SHORT).show();
							} else {
								mPopupAddCar
										.setCountText(mPopupAddCar
												.getCountNumber() + 1);
							}

						}
					}
				});
		mPopupAddCar
				.setOnCutClickListener(new PopupSelProductParams.OnCutClickListener() {
					@Override
					public void onClick() {
						// Mirrors the plus button: with no minimum it does nothing, and at the
						// minimum it shows the minimum-order toast instead of going lower.
						if (mProduct.getNMinOrder() == null)
							return;
						else {
							if (mProduct.getNMinOrder().intValue() == mPopupAddCar
									.getCountNumber()) {
								Toast.makeText(
										ActivityGoodsInfoDetail_1.this,
										"该商品起定量"
												+ mProduct.getNMinOrder() + "件",
										Toast.LENGTH_SHORT).show();
							} else {
								mPopupAddCar
										.setCountText(mPopupAddCar
												.getCountNumber() - 1);
							}

						}
					}
				});

		mPopupAddCar
				.setOnNextStepClickListener(new PopupSelProductParams.OnNextStepListener() {
					@Override
					public void onClick(View button) {
						// 如果小于起订量，提示起订量的限制
						if (mPopupAddCar.getCountNumber() < mProduct
								.getNMinOrder().intValue()) {
							Toast.makeText(
									ActivityGoodsInfoDetail_1.this,
									"该商品起定量"
											+ mProduct.getNMinOrder() + "件",
									Toast.LENGTH_SHORT).show();
						} else {
							mPopupAddCar.dismissAnim();
							
							List<Product> listData = MyApplication.getInstance().getProductManager().queryProdcutByGuid(mProduct.getStrGuid());
							if(text_count.getVisibility()==View.GONE){
								text_count.setVisibility(View.VISIBLE);
							}
							if(listData!=null){
								
								// An existing cart row for this guid gets the new count added, so
								// 2 stored plus 3 chosen saves 5. Otherwise a new row is built
								// from mProduct with the price rounded by mSave2 and the user's
								// phone attached.
								if(listData.size()!=0){
									Product data = listData.get(0);
									data.setIntCount(data.getIntCount()+mPopupAddCar.getCountNumber());
									MyApplication.getInstance().getProductManager().saveProduct(data);
									Toast.makeText(ActivityGoodsInfoDetail_1.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
								}else{
									Product product = new Product();		
									product.setStrName(mProduct.getStrName());
									product.setStrPhotoUrl(mProduct.getStrPhotoUrl());
									product.setIntCount(mPopupAddCar.getCountNumber());
									product.setNid(mProduct.getNid());
									product.setStrGuid(mProduct.getStrGuid());
									product.setMoney_1(MoneyFormate.mSave2(mProduct.getMoney_1().floatValue()));
									product.setStrDepCode(mProduct.getStrDepCode());
									product.setStrDepName(mProduct.getStrDepName());
									product.setNMinOrder(mProduct.getNMinOrder());
									product.setNMaxOrder(mProduct.getNMaxOrder());
									product.setStrGG(mProduct.getStrGG());
									product.setStrTel(Global.getUser().getStrTel());
									MyApplication.getInstance().getProductManager().addProduct(product);
									Toast.makeText(ActivityGoodsInfoDetail_1.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
								}
							}
							// This broadcast carries only the count just added, not the cart
							// total.
							Intent intent = new Intent();
							intent.setAction(ACTION_CHANGE_CAR);
							intent.putExtra("data", mPopupAddCar.getCountNumber());
							ActivityGoodsInfoDetail_1.this.sendBroadcast(intent);
							//变化数量
							List<Product> products = MyApplication.getInstance().getProductManager().queryAll();
							int total = 0;
							for(int i=0;i<products.size();i++){
								total+=products.get(i).getIntCount();
							}
							if(total>99){
								text_count.setText("99+");
							}else {
								text_count.setText(total+"");
							}
							
							//通知购物车数量变化
							Intent changeIntent = new Intent();
							// A second broadcast, with no extras, tells listeners that the cart
							// quantity changed.
							changeIntent.setAction("com.evdatix.shenghuojia.changeNumber");
							sendBroadcast(changeIntent);
						}

					}

				});
	}

	public void initPopupByNow() {
		// Set up like the cart popup, except the price is shown with String.valueOf instead of
		// MoneyFormate, and the next step creates an order.
		if (mPopupBuy == null) {

			if (mProduct.getNMinOrder() != null) {
				mPopupBuy = new PopupSelProductParams(this, mProduct
						.getNMinOrder());
			} else {
				mPopupBuy = new PopupSelProductParams(this, 1);
			}
		}

		if (mProduct.getStrName() != null) {
			mPopupBuy.setTextProductName(mProduct.getStrName());

		}

		if (mProduct.getStrGG() != null) {
			mPopupBuy.setTextProductGuige(mProduct.getStrGG());
		}
		if (mProduct.getMoney_1() != null) {
			mPopupBuy.setTextProductPrice(String.valueOf(mProduct.getMoney_1()));
		}

		if (mProduct.getStrGG() != null) {
			mPopupBuy.setTextProductGuige(mProduct.getStrGG());
		}

		if (mProduct.getNMinOrder() == null) {
			mPopupBuy.setTextProductStartCount("1");
		} else {
			mPopupBuy.setTextProductStartCount(String.valueOf(mProduct.getNMinOrder()));
		}
		if (ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()) != null) {
			mPopupBuy.setProductImage(ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()));
		}
		mPopupBuy.setOnAddClickListener(new PopupSelProductParams.OnAddClickListener() {
			@Override
			public void onClick() {
				if (mProduct.getNMaxOrder() == null){
					return;
				}else {
					if (mProduct.getNMaxOrder().intValue() == mPopupBuy.getCountNumber()) {
						Toast.makeText(ActivityGoodsInfoDetail_1.this, "该商品最多购买" + mProduct.getNMaxOrder() + "件", Toast.LENGTH_SHORT).show();
					} else {
						mPopupBuy.setCountText(mPopupBuy.getCountNumber() + 1);
					}

				}
			}
		});
		mPopupBuy.setOnCutClickListener(new PopupSelProductParams.OnCutClickListener() {
			@Override
			public void onClick() {
				if (mProduct.getNMinOrder() == null)
					return;
				else {
					if (mProduct.getNMinOrder().intValue() == mPopupBuy.getCountNumber()) {
						Toast.makeText(ActivityGoodsInfoDetail_1.this, "该商品起定量" + mProduct.getNMinOrder() + "件", Toast.LENGTH_SHORT).show();
					} else {
						mPopupBuy.setCountText(mPopupBuy.getCountNumber() - 1);
					}

				}
			}
		});

		mPopupBuy.setOnNextStepClickListener(new PopupSelProductParams.OnNextStepListener() {
			@Override
			public void onClick(View button) {
				// 如果小于起订量，提示起订量的限制
				if (mPopupBuy.getCountNumber() < mProduct
						.getNMinOrder().intValue()) {
					Toast.makeText(
							ActivityGoodsInfoDetail_1.this,
							"该商品起定量"
									+ mProduct.getNMinOrder() + "件",
							Toast.LENGTH_SHORT).show();
				} else if(mProduct.getPurchaseNum()!=null&&mPopupBuy.getCountNumber()>Integer.valueOf(mProduct.getPurchaseNum())){
					Toast.makeText(
							ActivityGoodsInfoDetail_1.this,
							"该商品限购"
									+ mProduct.getPurchaseNum() + "件",
							Toast.LENGTH_SHORT).show();
				}else if(mPopupBuy.getCountNumber()>mProduct.getNNum()){
					Toast.makeText(
							ActivityGoodsInfoDetail_1.this,
							"该商品库存仅"
									+mProduct.getNNum() + "件",
							Toast.LENGTH_SHORT).show();
				}
				//这里执行创建订单操作
				else {
					mPopupBuy.dismissAnim();
					createOrder();
				}

			}

		});
	}

	/**
	 * 创建订单
	 */
	public void createOrder() {

		// Sends one product's nid and the chosen count with the user's account, area (empty when
		// null), address and name. The data is encrypted into EncryptData the same way as the
		// favorite request.
		HashMap<String, Object> postData = new HashMap<String, Object>();
		postData.put("strNidList", mProduct.getNid());
		postData.put("strNumList",mPopupBuy.getCountNumber());
		postData.put("strAddAccount", Global.getUser().getStrTel());
		postData.put("strArea", Global.getUser().getStrAreaCode()==null?"":Global.getUser().getStrAreaCode());
		postData.put("strAddress", Global.getUser().getStrAddress());
		postData.put("strName", Global.getUser().getStrName());
		postData.put("ModuleCode", "Android");
		Gson gson = new Gson();
		String jsonString = gson.toJson(postData);
		RequestParams params = new RequestParams();
		try {
			String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_KEY");
			params.put("EncryptData", paramdata);
		} catch (Exception e) {
			e.getStackTrace();
		}
		// The reply comes back to OnResponse under TAG_CREATE_ORDER, which opens the payment
		// screen.
		getApiEngine().createOrderNumber(params,TAG_CREATE_ORDER);
	}

}
