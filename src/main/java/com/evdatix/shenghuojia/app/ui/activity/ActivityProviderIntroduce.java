/*
 * Shows one supplier's page: a header with name, banner, logo and description, a product grid
 * loaded page by page, and a cart-count badge. initData reads the "sGuid" extra and requests the
 * supplier info. That reply sets the header and the supplier code, then asks for the first product
 * page. Each product-page reply appends its items and advances pageIndex, and stopping the scroll
 * at the bottom asks for the next page. Adding to the cart writes to the product manager, recounts
 * the badge and sends a change broadcast, which the receiver registered in initView turns into
 * another badge refresh through getLocalData.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.Provider;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import greendao.Product;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProviderIntroduce extends BaseActivity {

	@Bind(R.id.lin_intro) LinearLayout lin_intro;
	private GridView mGridView;
	/**
	 * Tags handed to the API engine and passed back to OnResponse and onFinish, so the two request
	 * kinds can be told apart.
	 */
	protected static final int TAG_GET_PROVIDER_INFO = 0x1;
	protected static final int TAG_GET_PROVIDER_PRODUCT_LIST = 0x2;
	@Bind(R.id.m_title) TextView mTitle;
	private List<Product> listData;
	private QuickAdapter<Product> mAdapter;
	private String sGuid;
	private int dataSize = 0;
	@Bind(R.id.bg_image) ImageView bg_image;
	@Bind(R.id.text_count) TextView text_count;
	/**
	 * 供应商简介
	 */
	@Bind(R.id.text_about) TextView text_about;
	/**
	 * 商家的图片url
	 */
	@Bind(R.id.bg_logo) ImageView logo_image;
	/**
	 * 供应商代码
	 */
	private String sCode = "";
	/**
	 * pageIndex is the next page to request, starting at 0; totalPage is derived from count, the
	 * item total the server reports.
	 */
	private int pageIndex = 0;
	private int totalPage = 0;
	private int count = 0;
	/**
	 * True while a product page is requested, so stopping at the bottom again asks for no page twice.
	 */
	private boolean loading = false;
	@Bind(R.id.goto_top) ImageButton goto_top;
	
	@OnClick(R.id.goto_car)
	void gotoCar(){
		forward(ActivityProductCar.class);
	}
	@OnClick(R.id.btn_back)
	void goBack(){
		finish();
	}
	@OnClick(R.id.goto_top)
	void gotoTop(){
		// Jumping to the first item puts the list at the top, so the back-to-top button is hidden
		// here directly.
		mGridView.setSelection(0);
		goto_top.setVisibility(View.GONE);
	}
	@OnClick(R.id.right_btn)
	void gotoKefu(){
		startChat();
	}
	@OnClick(R.id.radio1)
	void hiderRihgt(){
		// radio1 shows the product grid and hides the intro, and radio2 does the reverse; the
		// visibility checks make repeated taps change nothing.
		if (lin_intro.getVisibility() == View.VISIBLE) {
			lin_intro.setVisibility(View.GONE);
		}
		if (mGridView.getVisibility() == View.GONE) {
			mGridView.setVisibility(View.VISIBLE);
		}	
	}
	
	@OnClick(R.id.radio2)
	void hiderLeft(){
		if (lin_intro.getVisibility() == View.GONE) {
			lin_intro.setVisibility(View.VISIBLE);
		}
		if (mGridView.getVisibility() == View.VISIBLE) {
			mGridView.setVisibility(View.GONE);
		}
	
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_provider_introduce);
		// Registers the cart-change receiver each time the view is set up; the receiver repaints
		// the badge through getLocalData.
		initChangeCarNumber();
		// The grid is found by hand rather than through the binder, so unbind never nulls it.
		mGridView = (GridView) findViewById(R.id.mGridView);
		mAdapter = new QuickAdapter<Product>(this,
				R.layout.item_provider_product_grid) {

			@Override
			@SuppressWarnings("deprecation")
			protected void convert(BaseAdapterHelper helper, final Product item) {
				ImageView imageView = helper.getView(R.id.item_image);
				ImageButton btn_add_car = helper.getView(R.id.btn_add_car);
				// A null field leaves that text as the layout or a previously shown item left it;
				// only the start count falls back to "1".
				if (item.getStrName() != null) {
					helper.setText(R.id.text_name, item.getStrName());
				}
				if (item.getStrGG() != null) {
					helper.setText(R.id.text_gg, item.getStrGG());
				}
				if (item.getMoney_1() != null) {
					helper.setText(R.id.text_price,String.valueOf(item.getMoney_1()));
				}
				if (item.getNMinOrder() != null) {
					helper.setText(R.id.text_start_count,String.valueOf(item.getNMinOrder()));
				} else {
					helper.setText(R.id.text_start_count, "1");
				}
				if (item.getStrPhotoUrl() != null) {
					Picasso.with(ActivityProviderIntroduce.this).load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()))
					.placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default).into(imageView);
				}
				// Promotion codes are compared against exact labels, and each match turns its
				// badge on. A reused cell first hides the badges of the item it showed before.
				helper.getView(R.id.image_mfan).setVisibility(View.GONE);
				helper.getView(R.id.image_mjian).setVisibility(View.GONE);
				helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
				helper.getView(R.id.image_tejia).setVisibility(View.GONE);
				if (item.getPromotionCode() != null) {
					if (item.getPromotionCode().equals("满返")) {
						helper.getView(R.id.image_mfan).setVisibility(
								View.VISIBLE);
					}
					if (item.getPromotionCode().equals("满减")) {
						helper.getView(R.id.image_mjian).setVisibility(
								View.VISIBLE);
					}
					if (item.getPromotionCode().equals("满赠")) {
						helper.getView(R.id.image_mzeng).setVisibility(
								View.VISIBLE);
					}
					if (item.getPromotionCode().equals("特价")) {
						helper.getView(R.id.image_tejia).setVisibility(
								View.VISIBLE);
					}
				}
				helper.setOnClickListener(R.id.btn_add_car,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 这里添加到本地缓存的购物车中和数据库操作
								List<Product> listData = MyApplication.getInstance().getProductManager().queryProdcutByGuid(item.getStrGuid());
								if (text_count.getVisibility() == View.GONE) {
									text_count.setVisibility(View.VISIBLE);
								}
								if (listData != null) {
									// The row's count is the minimum order, or 1: an existing cart
									// row goes up by it, a new row starts at it.
									if (listData.size() != 0) {
										// 已经加载过且没有使用加入购物车了
										Product data = listData.get(0);
										data.setIntCount(data.getIntCount() + (item.getNMinOrder() != null ? item.getNMinOrder() : 1));
										MyApplication
												.getInstance()
												.getProductManager()
												.saveProduct(data);
										Toast.makeText(
												ActivityProviderIntroduce.this,
												"商品加入购物车成功",
												Toast.LENGTH_SHORT).show();
									} else {
										// 第一次加入购物车
										Product product = new Product();
										product.setStrName(item.getStrName());
										product.setStrPhotoUrl(item.getStrPhotoUrl());
										if (item.getNMinOrder() != null) {
											product.setIntCount(item
													.getNMinOrder());
										} else {
											product.setIntCount(1);
										}
										product.setNid(item.getNid());
										product.setStrGuid(item.getStrGuid());
										// The stored price goes through MoneyFormate.mSave2
										// instead of being copied as it is.
										product.setMoney_1(MoneyFormate
												.mSave2(item.getMoney_1().floatValue()));
										product.setStrDepCode(item
												.getStrDepCode());
										product.setStrDepName(item
												.getStrDepName());
										product.setNMinOrder(item
												.getNMinOrder());
										product.setNMaxOrder(item
												.getNMaxOrder());
										product.setStrGG(item.getStrGG());
										// The new row is tagged with the current user's phone
										// number from Global.
										product.setStrTel(Global.getUser().getStrTel());
										if(item.getPromotionCode()!=null){
											product.setPromotionCode(item.getPromotionCode());
										}
										MyApplication
												.getInstance()
												.getProductManager()
												.addProduct(product);
										Toast.makeText(
												ActivityProviderIntroduce.this,
												"商品加入购物车成功",
												Toast.LENGTH_SHORT).show();
									}
								}
								// 这里需要更新显示购物车的数量
								List<Product> allProducts=MyApplication.getInstance().getProductManager().queryAll();
								int totalCount=0;
								for(int i=0;i<allProducts.size();i++){
									totalCount=totalCount+allProducts.get(i).getIntCount();
								}
								if(totalCount>99){
									text_count.setText("99+");
								}else{
									text_count.setText(""+totalCount);
								}
								if(text_count.getVisibility()==View.GONE){
									text_count.setVisibility(View.VISIBLE);
								}
								// This activity's own MyChangeReceiver also receives the
								// broadcast, calls getLocalData and repaints the badge from the
								// stored cart.
								Intent intent = new Intent();
								intent.setAction("com.evdatix.shenghuojia.changeNumber");
								intent.putExtra("data", 1);
								intent.putExtra("type", 1);
								sendBroadcast(intent);
								// A 500 ms zoom-in on the tapped button confirms the add.
								YoYo.with(Techniques.ZoomIn).duration(500).playOn(btn_add_car);
							}
						});
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {// 绑定整个item的点击事件
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// Tapping anywhere else on the cell opens the detail screen with
								// the product's guid.
								bundle.putString("guid", item.getStrGuid());
								forward(ActivityGoodsInfoDetail_1.class, bundle);

							}
						});
			}
		};
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int lastPosition = mGridView.getLastVisiblePosition();
					int totalCount = mGridView.getCount();
					// More data loads only when scrolling stops with the last item visible, no page
					// is pending and pages remain. E.g. Count 25 gives pages 0, 1 and 2.
					if (lastPosition == totalCount - 1 && !loading) {
						// 拉到最底部，可以加载更多的数据
						if (pageIndex < totalPage) {
							// 加载更多数据
							getProductData(sCode);
						} else {
							Toast.makeText(ActivityProviderIntroduce.this,
									"没有更多数据", Toast.LENGTH_SHORT).show();
						}
					}
					// Checked on every idle stop: the back-to-top button shows whenever the first
					// visible item is not position 0.
					if (mGridView.getFirstVisiblePosition() == 0) {
						goto_top.setVisibility(View.GONE);
					} else {
						goto_top.setVisibility(View.VISIBLE);
					}
					break;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	} 

	@Override
	protected void initData() {
		// 首先来请求接口来获取供应商的详情
		getLocalData();
		// getLocalData runs first, so the badge shows the stored cart before any network reply
		// arrives.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without an "sGuid" extra no request is sent, and the header and grid stay empty.
			if (bundle.getString("sGuid") != null) {
				sGuid =bundle.getString("sGuid");
				RequestParams params = new RequestParams();
				params.put("sGuid", sGuid);
				getApiEngine().getProviderInfo(params, TAG_GET_PROVIDER_INFO);
			}
		}

	}

	public void getProductData(String code) {
		RequestParams params = new RequestParams();
		params.put("SupplierCode", code);
		// The page number is sent as it is, so the first request asks for page 0.
		params.put("PageIndex", pageIndex);
		params.put("AreaCode", Global.getUser().getStrAreaCode());
		// loading stays true until onFinish sees this tag, which blocks a second request from the
		// scroll listener meanwhile.
		loading = true;
		getApiEngine().getProviderProductList(params,
				TAG_GET_PROVIDER_PRODUCT_LIST);

	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object data)
			throws JSONException {
		super.OnResponse(response, tag, data);
		switch (tag) {
		case TAG_GET_PROVIDER_INFO:
			// 展示在商家的数据上
			JSONArray array = response.getJSONArray("Data");
			List<Provider> listData = JsonHelper.getList(array,Provider.class);
			if (listData != null) {
				if (listData.size() != 0) {
					// Only the first supplier in the reply is used.
					Provider mProvider = listData.get(0);
					if (mProvider.getStrSupplierName() != null) {
						mTitle.setText(mProvider.getStrSupplierName());
					} else {
						mTitle.setText("未知商家");
					}
					if (mProvider.getStrBannerMobile() != null&& !mProvider.getStrBannerMobile().equals("")) {
						Picasso.with(this).load(ServerHostUtil.getRealImageUrl(mProvider.getStrBannerMobile()))
						.placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default).into(bg_image);
					}
					if (mProvider.getStrSupplierCode() != null) {
						// The supplier code comes only from this reply, and later scroll loads
						// reuse it; if it is null, no product page is ever requested.
						sCode = mProvider.getStrSupplierCode();
						getProductData(sCode); // 这里获取供应商下面的商品列表
					}
					if (mProvider.getStrRemark() != null) {
						text_about.setText(mProvider.getStrRemark());
					}
					if (mProvider.getStrStoreLogo() != null&& !mProvider.getStrStoreLogo().equals("")) {
						// Unlike the banner, the logo URL goes to Picasso as given, without
						// ServerHostUtil.getRealImageUrl.
						Picasso.with(this).load(mProvider.getStrStoreLogo())
						.placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default).into(logo_image);
					}
				}
			}
			break;

		case TAG_GET_PROVIDER_PRODUCT_LIST:
			// 这里展示在商品的显示
			count = response.optInt("Count");
			// Count divided by 10, rounded up: 20 gives 2, 25 gives 3 and 0 gives 0, which shows
			// the empty notice instead of reading Data.
			totalPage = (count % 10 == 0 ? (count / 10) : (count / 10 + 1));
			if (totalPage == 0) {
				Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
			} else {
				JSONArray array2 = response.getJSONArray("Data");
				List<Product> list = JsonHelper.getList(array2,Product.class);
				if (list != null) {
					// 上拉加载的数据
					pageIndex++;
					mAdapter.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onFinish(int tag) {
		super.onFinish(tag);
		// Only the product-list tag clears loading, which lets the next bottom stop request
		// another page; the supplier-info tag leaves it unchanged.
		if (tag == TAG_GET_PROVIDER_PRODUCT_LIST) {
			loading = false;
		}
	}

	private MyChangeReceiver mChangeNumberReceiver;

	/**
	 * The receiver listens for the same action string that the add-to-cart handler broadcasts.
	 */
	public void initChangeCarNumber() {
		mChangeNumberReceiver = new MyChangeReceiver();
		IntentFilter filterNew = new IntentFilter();
		filterNew.addAction("com.evdatix.shenghuojia.changeNumber");
		registerReceiver(mChangeNumberReceiver, filterNew);
	}

	class MyChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked for null before the comparison, so an intent without an action
			// is ignored.
			if (intent.getAction() != null) {
				if (intent.getAction().equals("com.evdatix.shenghuojia.changeNumber")) {
					getLocalData();
				}
			}
		}

	}

	/**
	 * 设置购物车数目的数据
	 */
	public void getLocalData() {
		// Sums every cart row's count: zero hides the badge, above 99 shows "99+", and any other
		// total shows its number.
		List<Product> allProducts = MyApplication.getInstance().getProductManager().queryAll();
		int totalCount = 0;
		for (int i = 0; i < allProducts.size(); i++) {
			totalCount = totalCount + allProducts.get(i).getIntCount();
		}
		if (totalCount == 0) {
			if (text_count.getVisibility() == View.VISIBLE) {
				text_count.setVisibility(View.GONE);
			}
		} else {
			if (text_count.getVisibility() == View.GONE) {
				text_count.setVisibility(View.VISIBLE);
			}
			if (totalCount > 99) {
				text_count.setText("99+");
			} else {
				text_count.setText(String.valueOf(totalCount));
			}
		}
	}
}
