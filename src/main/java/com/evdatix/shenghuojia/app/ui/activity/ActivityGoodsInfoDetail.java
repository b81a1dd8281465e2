/*
 * Shows one product's detail page and lets the user favourite it, add it to the local cart or buy
 * it at once. initData counts the local cart for the badge and, when the launch bundle has a "way"
 * extra, requests the product by guid; the network callbacks onStart, onFailure and OnResponse
 * then switch on a request tag. A successful detail response fills the views, builds the two
 * quantity popups, enables the buttons and chains a favourites request that sets the collect box.
 * The cart popup writes to the local product store and broadcasts count changes. The buy popup
 * checks limits and requests an order number, then opens the payment page.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ActivityGoodsInfoDetail extends BaseActivity {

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

	@Bind(R.id.main_layout)
	LinearLayout mainLayout;

	@Bind(R.id.text_product_price)
	TextView text_product_price;

	@Bind(R.id.btn_collect)
	CheckBox btn_collect;

	@Bind(R.id.text_pinpai)
	TextView text_pinpai;

	@Bind(R.id.add_car)
	Button add_car;

	@Bind(R.id.btn_buy_now)
	Button btn_buy_now;

	@Bind(R.id.text_product_tedian)
	TextView text_product_tedian;

	@Bind(R.id.text_count)
	TextView text_count;

	@Bind(R.id.rel_promotion)
	RelativeLayout rel_promotion;

	@Bind(R.id.image_mfan)
	ImageView image_mfan;

	@Bind(R.id.image_mjian)
	ImageView image_mjian;

	@Bind(R.id.image_mzeng)
	ImageView image_mzeng;

	@Bind(R.id.image_tejia)
	ImageView image_tejia;

	/**
	 * Backs the image pager; the adapter keeps this same list, so bindData appends to it and then
	 * notifies the adapter.
	 */
	private List<Advertise> mAdvertises = new ArrayList<>();
	private AdvertiseAdapter mAdsAdapter;
	private Product mProduct;

	/**
	 * Request tags passed to the API engine and echoed back to the callbacks, where each switch
	 * uses them to tell which call finished.
	 */
	protected static final int TAG_ADD_PRODUCT_FAVORITES = 1;
	protected static final int TAG_GET_GOODS_DETAIL = 2;
	protected static final int TAG_CREATE_ORDER = 3;
	protected static final int TAG_REGRESH_GOODS_INFO = 4;
	public static final int TAG_GET_USER_LOVE = 9;
	private String strGuid = "";
	private String way = "";
	private PopupCommonInfoWindow mPopupCommonInfoWindow;

	/**
	 * Set to 2 when the launch bundle carries a "love" extra; otherwise stays 1.
	 */
	private int loveFlag = 1;

	/**
	 * Created lazily once the product has loaded; until then the add-to-cart and buy handlers find
	 * them null and do nothing.
	 */
	PopupSelProductParams mPopupAddCar;
	PopupSelProductParams mPopupBuy;

	/**
	 * Broadcast action sent after an add-to-cart, carrying the quantity just added under "data".
	 */
	public static final String ACTION_CHANGE_CAR = "com.evdatix.shenghuojia.carReceiver";

	@OnClick(R.id.lin_goto_car)
	void gotoCar() {
		forward(ActivityProductCar.class);
	}

	@OnClick(R.id.btn_collect)
	void addProductFavorites() {
		// flag 1 means the product is not yet known to be favourited, so a favourite request is
		// sent; the success response moves flag to 2.
		if (flag == 1) {
			HashMap<String, Object> postData = new HashMap<>();
			// The user's phone number is the account key. The product guid is only added once the
			// detail has loaded.
			postData.put("strAccount", Global.getUser().getStrTel());
			if (mProduct != null) {
				postData.put("strProductGuid", mProduct.getStrGuid());
			}
			Gson gson = new Gson();
			String jsonString = gson.toJson(postData);
			RequestParams params = new RequestParams();
			String paramdata = null;
			try {
				// The JSON is DES-encrypted and sent as the single EncryptData field. If
				// encryption throws, the exception is caught and the request still goes out
				// without that field.
				paramdata = MyDesUtil.encryptDES(jsonString, "DES_KEY_PLACEHOLDER");
				params.put("EncryptData", paramdata);
			} catch (Exception e) {
				e.getStackTrace();
			}
			getApiEngine().addProductFavorites(params, TAG_ADD_PRODUCT_FAVORITES);
		}
		if (flag == 2) {
			// The tap has already unchecked the CheckBox, so it is set back to checked to match
			// the already-favourited state.
			btn_collect.setChecked(true);
			Toast.makeText(ActivityGoodsInfoDetail.this, "亲，你已经收藏了该商品！", Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.lin_pop_info)
	void showPopInfo() {
		if (mPopupCommonInfoWindow == null) {
			mPopupCommonInfoWindow = new PopupCommonInfoWindow(this);
		}
		mPopupCommonInfoWindow.show();
	}

	/**
	 * Called only from the buy popup's next-step check, after the product and mPopupBuy exist. The
	 * chosen quantity and the user's contact details are sent under the same encrypted EncryptData
	 * scheme as favourites. The reply arrives in OnResponse under TAG_CREATE_ORDER.
	 */
	public void createOrder() {

		HashMap<String, Object> postData = new HashMap<>();

		postData.put("strNidList", mProduct.getNid());
		postData.put("strNumList", mPopupBuy.getCountNumber());
		postData.put("strAddAccount", Global.getUser().getStrTel());
		// A missing area code is sent as an empty string instead of null.
		postData.put("strArea", (Global.getUser().getStrAreaCode() == null) ? "" : Global.getUser().getStrAreaCode());
		postData.put("strAddress", Global.getUser().getStrAddress());
		postData.put("strName", Global.getUser().getStrName());
		postData.put("ModuleCode", "Android");
		Gson gson = new Gson();
		String jsonString = gson.toJson(postData);
		RequestParams params = new RequestParams();

		String paramdata = null;
		try {
			paramdata = MyDesUtil.encryptDES(jsonString, "DES_KEY_PLACEHOLDER");
			params.put("EncryptData", paramdata);
		} catch (Exception e) {
			e.getStackTrace();
		}
		getApiEngine().createOrderNumber(params, TAG_CREATE_ORDER);
	}

	@Override
	protected void initView() {
		// The content view must be set before the pager's layout params are read, because the
		// bound fields come from this layout.
		setContentView(R.layout.activity_goods_info_detail);
		mAdsAdapter = new AdvertiseAdapter(this, mAdvertises);
		WindowManager wm = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// The pager is made square at full screen width, e.g. a 1080 px wide display gives a
		// 1080×1080 image area.
		int width = outMetrics.widthPixels;
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		lp.width = width;
		lp.height = width;
		mViewPager.setLayoutParams(lp);
		mViewPager.setAdapter(mAdsAdapter);
		// The indicator is attached after the adapter is set, because it reads the pager's adapter
		// to draw its dots.
		mCirclePageIndicator.setViewPager(mViewPager);
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	public void onStart(int tag) {
		super.onStart(tag);
		switch (tag) {
		// The buttons stay disabled while the detail loads. OnResponse re-enables add-to-cart and
		// buy only on a non-empty product list, and the collect box only after the favourites
		// reply.
		case TAG_GET_GOODS_DETAIL:
			btn_collect.setClickable(false);
			btn_collect.setEnabled(false);
			add_car.setEnabled(false);
			btn_buy_now.setEnabled(false);
			break;
		}

	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		case TAG_ADD_PRODUCT_FAVORITES:
			Toast.makeText(ActivityGoodsInfoDetail.this, "商品收藏失败", Toast.LENGTH_SHORT).show();
			break;
		case TAG_REGRESH_GOODS_INFO:
			break;
		case TAG_GET_GOODS_DETAIL:
			// A failed detail request leaves both purchase buttons disabled; the collect box also
			// stays disabled from onStart.
			add_car.setEnabled(false);
			btn_buy_now.setEnabled(false);
			break;
		case TAG_GET_USER_LOVE:
			// If the favourites lookup fails, the collect box remains disabled, so the user cannot
			// favourite from this screen.
			btn_collect.setEnabled(false);
			btn_collect.setEnabled(false);
			break;
		}
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_ADD_PRODUCT_FAVORITES:
			Toast.makeText(ActivityGoodsInfoDetail.this, "商品收藏成功", Toast.LENGTH_SHORT).show();
			btn_collect.setChecked(true);
			btn_collect.setText("已收藏");
			flag = 2;
			break;
		case TAG_GET_GOODS_DETAIL:
			// Only the first product in Data is used. A null or empty list leaves every button in
			// the disabled state that onStart set.
			List<Product> list = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
			if (list == null) {
			} else {
				if (list.size() == 0) {
				} else {
					mProduct = list.get(0);
					bindData(mProduct);
					// Both popups are built only here, from mProduct, so the buy and add-to-cart
					// taps do nothing until this point.
					initPopupByNow();
					initPopAddToCar();
					add_car.setEnabled(true);
					btn_buy_now.setEnabled(true);
					// 获取用户收藏列表
					RequestParams params = new RequestParams();
					// The favourites request is chained after the detail so that mProduct exists
					// when its reply compares guids. Without a phone number the request is sent
					// with no account.
					if (Global.getUser().getStrTel() != null) {
						params.put("strAccount", Global.getUser().getStrTel());
					}
					getApiEngine().getUserFavorites(params, TAG_GET_USER_LOVE);
				}
			}
			break;
		case TAG_GET_USER_LOVE:
			List<UserLove> listData = JsonHelper.getList(response.getJSONArray("Data"), UserLove.class);
			if (listData == null) {
			} else {
				if (listData.size() == 0) {

				} else {
					// The first favourite whose product guid equals this product's guid sets flag
					// to 2 and stops the scan. If no entry matches, flag keeps its value and the
					// box shows unfavourited.
					for (int i = 0; i < listData.size(); i++) {
						if (listData.get(i).getStrProductGuid().equals(mProduct.getStrGuid())) {
							flag = 2;
							break;
						}
					}
					if (flag == 1) {
						btn_collect.setChecked(false);
						btn_collect.setText("收藏");
					}
					if (flag == 2) {
						// 已经收藏
						btn_collect.setChecked(true);
						btn_collect.setText("已收藏");
					}
				}
			}
			// The collect box is enabled even when the favourites list is null or empty, in which
			// case its checked state is left as it was.
			btn_collect.setEnabled(true);
			btn_collect.setClickable(true);
			// no break: continues into the refresh case
		case TAG_REGRESH_GOODS_INFO:
			List<Product> mList = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
			if (mList != null) {
				if (mList.size() != 0) {
					Product product = mList.get(0);
				}
			}
			break;
		case TAG_CREATE_ORDER:
			// optString yields an empty string rather than null when Data is absent, so the
			// payment page is opened in that case too.
			String orderNumber = response.optString("Data");

			if (orderNumber != null) {
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber", orderNumber);
				forward(ActivityOrderPayCenter.class, bundle);
			}
			break;
		}
	}

	@OnClick(R.id.lin_pinpai)
	void gotoPinpaiList() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (mProduct != null) {
			bundle.putString("TypeCode", mProduct.getStrPPCode());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		if (way.equals("1")) {
			bundle.putString("way", way);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		if (way.equals("2")) {
			bundle.putString("way", way);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		if (way.equals("3")) {
			bundle.putString("way", way);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}

		// 跳转至品牌列表详情
		if (way.equals("4") && mProduct != null) {
			bundle.putString("TypeCode", mProduct.getStrPPCode());
			forward(ActivityPinpaiSearchResultNew.class, bundle);
		}
	}

	private String[] imageArray = null;
	/**
	 * Favourite state shared by the collect handler and the favourites reply: 1 means not
	 * favourited, 2 means favourited.
	 */
	private int flag = 1;

	/**
	 * Fills the text views, promotion badges and image list from a product that has a name. Each
	 * field is written only when it is non-null, so missing values keep the layout's defaults.
	 */
	private void bindData(Product product) {
		if (product != null && product.getStrName() != null) {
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
				text_product_price.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(product.getMoney_1().doubleValue())));
			}
			if (product.getStrPPName() != null) {
				text_pinpai.setText(product.getStrPPName());
			}
			if (product.getStrRemark() != null) {
				text_product_tedian.setText(product.getStrRemark());
			}
			// Any non-null promotion code shows the promotion row. Only the four known codes turn
			// on a badge image, so other codes show the row with no badge.
			if (product.getPromotionCode() != null) {
				rel_promotion.setVisibility(View.VISIBLE);
				if (product.getPromotionCode().equals("满返")) {
					image_mfan.setVisibility(View.VISIBLE);
				}
				if (product.getPromotionCode().equals("满减")) {
					image_mjian.setVisibility(View.VISIBLE);
				}
				if (product.getPromotionCode().equals("满赠")) {
					image_mzeng.setVisibility(View.VISIBLE);
				}
				if (product.getPromotionCode().equals("特价")) {
					image_tejia.setVisibility(View.VISIBLE);
				}
			}
			// The main photo becomes the first pager page, followed by the gallery images.
			if (mProduct.getStrPhotoUrl() != null) {
				mAdvertises.add(new Advertise(mProduct.getStrPhotoUrl()));
			}
			if (product.getStrPhotoList() != null) {
				if (!product.getStrPhotoList().equals("")) {
					// The leading character is dropped and the rest is split on '|'. For example
					// "|a.jpg|b.jpg" becomes "a.jpg|b.jpg" and then ["a.jpg", "b.jpg"], adding two
					// pages.
					imageArray = product.getStrPhotoList().substring(1).split("\\|");
					for (int i = 0; i < imageArray.length; i++) {
						mAdvertises.add(new Advertise(imageArray[i]));
					}
				}
			}
			mAdsAdapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.lin_kefu)
	void gotoWeiHelper() {
		startChat();
	}

	@OnClick(R.id.btn_buy_now)
	void togoBuy() {
		if (mProduct != null) {
			if ((mProduct.getNNum()) == 0) {
				Toast.makeText(ActivityGoodsInfoDetail.this, "该商品库存数量为0", Toast.LENGTH_SHORT).show();
			} else {
				if (mPopupBuy != null) {
					mPopupBuy.show(mainLayout);
				}
			}
		}
	}

	@OnClick(R.id.add_car)
	void addCar() {
		if (mPopupAddCar != null) {
			mPopupAddCar.show(mainLayout);
		}
	}

	/**
	 * Builds or refreshes the add-to-cart popup from mProduct. Its starting quantity is the
	 * minimum order, or 1 when none is set.
	 */
	public void initPopAddToCar() {
		if (mPopupAddCar == null) {
			if (mProduct.getNMinOrder() != null) {
				mPopupAddCar = new PopupSelProductParams(ActivityGoodsInfoDetail.this, mProduct.getNMinOrder());
			} else {
				mPopupAddCar = new PopupSelProductParams(ActivityGoodsInfoDetail.this, 1);
			}
		}
		if (mProduct.getStrName() != null) {
			mPopupAddCar.setTextProductName(mProduct.getStrName());
		}
		if (mProduct.getMoney_1() != null) {
			mPopupAddCar.setTextProductPrice(MoneyFormate.mFormate(mProduct.getMoney_1()));
		}
		if (mProduct.getStrGG() != null) {
			mPopupAddCar.setTextProductGuige(mProduct.getStrGG());
		}
		if (mProduct.getNMinOrder() != null) {
			mPopupAddCar.setTextProductStartCount(mProduct.getNMinOrder() + "");
		}
		if (mProduct.getStrPhotoUrl() != null) {
			mPopupAddCar.setProductImage(ServerHostUtil.getRealImageUrl((mProduct.getStrPhotoUrl())));
		}

		// The + button stops at the maximum order. With no maximum set, the quantity never
		// increases.
		mPopupAddCar.setOnAddClickListener(new PopupSelProductParams.OnAddClickListener() {

			@Override
			public void onClick() {
				if (mProduct.getNMaxOrder() != null) {
					if (mProduct.getNMaxOrder() == mPopupAddCar.getCountNumber()) {
						Toast.makeText(ActivityGoodsInfoDetail.this, "该商品最多购买" + (mProduct.getNMaxOrder() + "件"), Toast.LENGTH_SHORT).show();
					} else {
						mPopupAddCar.setCountText(mPopupAddCar.getCountNumber() + 1);
					}
				}
			}
		});

		// The − button stops at the minimum order. With no minimum set, the quantity never
		// decreases.
		mPopupAddCar.setOnCutClickListener(new PopupSelProductParams.OnCutClickListener() {

			@Override
			public void onClick() {
				if (mProduct.getNMinOrder() != null) {
					if (mProduct.getNMinOrder() == mPopupAddCar.getCountNumber()) {
						Toast.makeText(ActivityGoodsInfoDetail.this, "该商品起定量" + (mProduct.getNMinOrder() + "件"), Toast.LENGTH_SHORT).show();
					} else {
						mPopupAddCar.setCountText(mPopupAddCar.getCountNumber() - 1);
					}
				}
			}
		});

		mPopupAddCar.setOnNextStepClickListener(new PopupSelProductParams.OnNextStepListener() {
			@Override
			public void onClick(View view) {
				// A quantity below the minimum keeps the popup open and writes nothing to the
				// cart.
				if (mPopupAddCar.getCountNumber() < mProduct.getNMinOrder()) {
					Toast.makeText(ActivityGoodsInfoDetail.this, "该商品起定量" + (mProduct.getNMinOrder() + "件"), Toast.LENGTH_SHORT).show();
					return;
				} else {
					mPopupAddCar.dismissAnim();
					// The local cart is keyed by product guid. A new guid gets a fresh row with a
					// copy of the product's fields, while an existing row has its count increased.
					List<Product> listData = MyApplication.getInstance().getProductManager().queryProdcutByGuid(mProduct.getStrGuid());
					if (text_count.getVisibility() == View.GONE) {
						text_count.setVisibility(View.VISIBLE);
					}
					if (listData != null) {
						if (listData.size() == 0) {
							Product product = new Product();
							product.setStrName(mProduct.getStrName());
							product.setStrPhotoUrl(mProduct.getStrPhotoUrl());
							product.setIntCount(mPopupAddCar.getCountNumber());
							product.setNid(mProduct.getNid());
							product.setStrGuid(mProduct.getStrGuid());
							product.setMoney_1(MoneyFormate.mSave2(mProduct.getMoney_1()));
							product.setStrDepCode(mProduct.getStrDepCode());
							product.setStrDepName(mProduct.getStrDepName());
							product.setNMinOrder(mProduct.getNMinOrder());
							product.setNMaxOrder(mProduct.getNMaxOrder());
							product.setStrGG(mProduct.getStrGG());
							product.setStrTel(Global.getUser().getStrTel());
							MyApplication.getInstance().getProductManager().addProduct(product);
							Toast.makeText(ActivityGoodsInfoDetail.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
						} else {
							Product data = listData.get(0);
							// For example, a stored count of 3 plus 2 chosen now saves 5.
							data.setIntCount(data.getIntCount() + mPopupAddCar.getCountNumber());
							MyApplication.getInstance().getProductManager().saveProduct(data);
							Toast.makeText(ActivityGoodsInfoDetail.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
						}
					}

					// Other screens learn of the change through two broadcasts, both carrying the
					// quantity added now rather than the new total.
					Intent intent = new Intent();
					intent.setAction(ACTION_CHANGE_CAR);
					intent.putExtra("data", mPopupAddCar.getCountNumber());
					sendBroadcast(intent);
					// The badge is recounted from every stored row. Totals above 99 show "99+",
					// e.g. rows of 60 and 50 give 110 and display "99+".
					List<Product> allProducts = MyApplication.getInstance().getProductManager().queryAll();
					int number = 0;
					for (int i = 0; i < allProducts.size(); i++) {
						number += allProducts.get(i).getIntCount();
					}
					if (number > 99) {
						text_count.setText("99+");
					} else {
						text_count.setText(number + "");
					}

					Intent changeNumber = new Intent();
					changeNumber.setAction("com.evdatix.shenghuojia.changeNumber");
					changeNumber.putExtra("data", mPopupAddCar.getCountNumber());
					changeNumber.putExtra("type", 1);
					sendBroadcast(changeNumber);
				}

			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		getLocalData();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			strGuid = bundle.getString("guid");
			way = bundle.getString("way");
			if (way != null) {
				RequestParams params = new RequestParams();
				params.put("guid", strGuid);
				params.put("AreaCode", Global.getUser().getStrAreaCode());
				getApiEngine().getProductInfo(params, TAG_GET_GOODS_DETAIL);
			}
			String love = bundle.getString("love");
			if (love != null) {
				loveFlag = 2;
			}
		}
	}

	/**
	 * Running total for the badge. It is a field, so getLocalData adds onto whatever it already
	 * holds.
	 */
	private int nubmer = 0;

	/**
	 * An empty store hides the badge. Otherwise the badge shows the sum of every row's count,
	 * capped in display at "99+".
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
					text_count.setText(nubmer + "");
				}
			}
		}
	}

	/**
	 * Builds or refreshes the buy popup in the same way as the cart popup. Here the price is shown
	 * with String.valueOf rather than MoneyFormate, and the start count falls back to "1".
	 */
	public void initPopupByNow() {
		if (mPopupBuy == null) {
			if (mProduct.getNMinOrder() != null) {
				mPopupBuy = new PopupSelProductParams(ActivityGoodsInfoDetail.this, mProduct.getNMinOrder());
			} else {
				mPopupBuy = new PopupSelProductParams(ActivityGoodsInfoDetail.this, 1);
			}
		}
		if (mProduct.getStrName() != null) {
			mPopupBuy.setTextProductName(mProduct.getStrName());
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
			mPopupBuy.setTextProductStartCount(mProduct.getNMinOrder() + "");
		}
		// The image is set only when the resolved URL is non-null.
		if (ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()) != null) {
			mPopupBuy.setProductImage(ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()));
		}

		mPopupBuy.setOnCutClickListener(new PopupSelProductParams.OnCutClickListener() {
			@Override
			public void onClick() {
				if (mProduct.getNMinOrder() != null) {
					if (mProduct.getNMinOrder() == mPopupBuy.getCountNumber()) {
						Toast.makeText(ActivityGoodsInfoDetail.this, "该商品起定量" + (mProduct.getNMinOrder() + "件"), Toast.LENGTH_SHORT).show();
					} else {
						mPopupBuy.setCountText(mPopupBuy.getCountNumber() - 1);
					}
				}
			}
		});

		mPopupBuy.setOnAddClickListener(new PopupSelProductParams.OnAddClickListener() {
			@Override
			public void onClick() {
				if (mProduct.getNMaxOrder() != null) {
					if (mProduct.getNMaxOrder() == mPopupBuy.getCountNumber()) {
						Toast.makeText(ActivityGoodsInfoDetail.this, "该商品最多购买" + (mProduct.getNMaxOrder() + "件"), Toast.LENGTH_SHORT).show();
					} else {
						mPopupBuy.setCountText(mPopupBuy.getCountNumber() + 1);
					}
				}
			}
		});

		mPopupBuy.setOnNextStepClickListener(new PopupSelProductParams.OnNextStepListener() {

			@Override
			public void onClick(View view) {
				// Checks run in a fixed order: minimum order, then the per-user purchase limit if
				// one is set, then stock. Only a quantity passing all of them creates an order.
				if (mPopupBuy.getCountNumber() < mProduct.getNMinOrder()) {
					Toast.makeText(ActivityGoodsInfoDetail.this, "该商品起定量" + (mProduct.getNMinOrder() + "件"), Toast.LENGTH_SHORT).show();
				} else {
					if (mProduct.getPurchaseNum() != null) {
						// The limit is stored as a string and parsed here. For example, with limit
						// "5" and stock 10, a quantity of 6 shows the limit message and 4 goes on
						// to createOrder.
						if (mPopupBuy.getCountNumber() > Integer.valueOf(mProduct.getPurchaseNum())) {
							Toast.makeText(ActivityGoodsInfoDetail.this, "该商品限购" + mProduct.getPurchaseNum() + "件", Toast.LENGTH_SHORT).show();
						} else if (mPopupBuy.getCountNumber() > mProduct.getNNum()) {
							Toast.makeText(ActivityGoodsInfoDetail.this, "该商品库存仅" + (mProduct.getNNum() + "件"), Toast.LENGTH_SHORT).show();
						} else {
							mPopupBuy.dismissAnim();
							createOrder();
						}
					} else if (mPopupBuy.getCountNumber() > mProduct.getNNum()) {
						Toast.makeText(ActivityGoodsInfoDetail.this, "该商品库存仅" + (mProduct.getNNum() + "件"), Toast.LENGTH_SHORT).show();
					} else {
						mPopupBuy.dismissAnim();
						createOrder();
					}
				}
			}
		});
	}
}
