/*
 * Shows a paged, filterable product list for one promotion column and lets the user add items to a
 * local cart with a flying-image animation. startRefresh triggers the pull-to-refresh frame, whose
 * handler requests page 0 with the current Sort, TypeCode and PriceType. The load-more container
 * requests the next pageIndex, and OnResponse fills or extends mAdapter depending on the request
 * tag. The drawer's brand and price lists write TypeCode and PriceType, which take effect on the
 * next refresh. The cart badge text_count is recomputed by getLocalData from the product store
 * after each add, on the changeNumber broadcast and once in initData.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.Brand;
import com.evdatix.shenghuojia.app.domain.PriceArea;
import com.evdatix.shenghuojia.app.domain.ProductTypeContainer;
import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.widget.CarNumberView;
import com.evdatix.shenghuojia.widget.NoScrollListView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import greendao.Product;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventManfan extends BaseActivity {

	/**
	 * Request tags are passed to the API engine and switched on in OnResponse and onFailure, to
	 * tell a first-page refresh, a next-page load and the brand list apart.
	 */
	protected static final int TAG_REFRESH = 1;
	protected static final int TAG_LOAD_MORE = 2;
	protected static final int TAG_GET_PINPAI_BY_TYPECODE = 3;
	@Bind(R.id.load_more_list_view_container)
	LoadMoreListViewContainer loadMoreListViewContainer;
	@Bind(R.id.ptr_frame)
	PtrFrameLayout ptrFrameLayout;
	@Bind(R.id.list)
	ListView mListView;
	@Bind(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@Bind(R.id.goto_top)
	ImageButton goto_top;
	private QuickAdapter<Product> mAdapter;
	private LoadMoreWithEmptyFooterView mFooterView;
	private LinearLayout mEmptyDataView;
	private LinearLayout mNoInternetView;

	/**
	 * numberFlag alternates between 11 and 12 and priceFlag between 9 and 10; each value picks
	 * which of the two sort codes the next tap on that header sends.
	 */
	private int numberFlag = 11;
	private int priceFlag = 9;

	/**
	 * TotalPage is derived from Count, the total reported by the last refresh, at ten items per
	 * page; a load-more response reuses that Count and does not read a new one.
	 */
	private int TotalPage = 0;
	private int Count = 0;

	@Bind(R.id.list_pinpai)
	NoScrollListView list_pinpai;
	@Bind(R.id.list_price)
	NoScrollListView list_price;
	@Bind(R.id.text_pinpai)
	TextView textPinpai;
	@Bind(R.id.text_jiage)
	TextView text_jiage;
	@Bind(R.id.text_count)
	TextView text_count;
	@Bind(R.id.goto_car)
	ImageButton goto_car;

	QuickAdapter<Brand> typeCodeAdapter;
	/**
	 * Holds the checked state of each brand row, keyed by list position. The brand adapter's
	 * convert reads it, so every position needs an entry before the list is drawn.
	 */
	HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private HashMap<Integer, Boolean> isPriceSelected = new HashMap<Integer, Boolean>();
	private QuickAdapter<PriceArea> priceAdapter;

	/**
	 * Zero-based page last requested. It is reset to 0 on refresh, raised by one per load-more and
	 * lowered again when a load-more fails.
	 */
	private int pageIndex = 0;

	/**
	 * These are the filter values sent with list requests. TypeCode holds the chosen brand code
	 * and PriceType the id of the chosen price range; both start empty.
	 */
	public String TypeCode = "";
	public String Kw = "";
	public String PriceType = "";
	public String AreaCode = "";

	public String ColumnName = "满返专区";

	/*
	 * Sort 1：全部 Sort 2、3：数量排序 Sort 4、5：价格排序
	 */
	public int Sort = 1;

	/**
	 * Holds the full cart list from the last getLocalData read.
	 */
	private List<Product> mCarData;
	private MyChangeReceiver mChangeNumberReceiver;
	private MyDetailReceiver myDetailReceiver;

	/**
	 * Price ranges shown in the drawer; the list is filled in initData before the price adapter is
	 * built over it.
	 */
	private List<PriceArea> priceAreaData = new ArrayList<PriceArea>();

	// 动画效果的总时长
	private int AnimationDuration = 1000;
	// 标识选择的商品的数量
	private int number = 0;
	/**
	 * isClean marks the animation layer as holding finished flight images that should be removed;
	 * number counts the flights still running.
	 */
	private boolean isClean = false;
	private FrameLayout animation_viewGroup;

	/**
	 * Both receivers are registered from initView, and they are unregistered here to match.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myDetailReceiver);
		unregisterReceiver(mChangeNumberReceiver);
	}

	/**
	 * Every bound control ends up here and is told apart by id. Sort and filter changes only
	 * update state and call startRefresh, which reloads page 0.
	 */
	@OnClick({ R.id.back_btn, R.id.number, R.id.price, R.id.all,
			R.id.filter, R.id.btn_ensure, R.id.lin_pinpai, R.id.lin_jiage,
			R.id.goto_car, R.id.goto_top, R.id.image_ad })
	void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.number:
			// For example, the first tap sends Sort 2 and sets numberFlag to 12, and the next tap
			// sends Sort 3 and sets it back to 11.
			if (numberFlag == 11) {
				Sort = 2;
				numberFlag = 12;
				startRefresh();
			} else if (numberFlag == 12) {
				Sort = 3;
				numberFlag = 11;
				startRefresh();
			}
			break;
		case R.id.price:
			// onRefreshBegin also resets pageIndex to 0, so the refresh asks for the first page
			// either way.
			pageIndex = 0;
			if (priceFlag == 9) {
				Sort = 4;
				priceFlag = 10;
				startRefresh();
			} else if (priceFlag == 10) {
				Sort = 5;
				priceFlag = 9;
				startRefresh();
			}
			break;
		case R.id.all:
			pageIndex = 0;
			// Tapping 'all' while Sort is already 1 does nothing, so no reload is sent.
			if (Sort != 1) {
				Sort = 1;
				startRefresh();
			}
			break;
		// 筛选
		case R.id.filter:
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
			} else {
				mDrawerLayout.openDrawer(Gravity.END);
			}
			break;
		// This applies whatever TypeCode and PriceType the drawer lists have set; choosing a row
		// in those lists does not reload by itself.
		case R.id.btn_ensure:
			pageIndex = 0;
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
			}
			startRefresh();

			break;

		// 选择品牌
		case R.id.lin_pinpai:
			// Toggles the brand list and swaps the arrow icon and label. setBounds is required
			// because setCompoundDrawables only draws drawables whose bounds are already set.
			if (list_pinpai.getVisibility() == View.GONE) {
				list_pinpai.setVisibility(View.VISIBLE);
				Drawable nav_up = getResources().getDrawable(
						R.drawable.icon_down_big);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				textPinpai.setCompoundDrawables(null, null, nav_up, null);
				textPinpai.setText("收起");
			} else {
				list_pinpai.setVisibility(View.GONE);
				Drawable nav_up = getResources().getDrawable(
						R.drawable.arrow_right);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				textPinpai.setCompoundDrawables(null, null, nav_up, null);
				textPinpai.setText("展开");
			}
			break;

		// 选择价格区间
		case R.id.lin_jiage:
			// This is the same toggle as for the brand list, applied to the price list and its
			// label.
			if (list_price.getVisibility() == View.GONE) {
				list_price.setVisibility(View.VISIBLE);
				Drawable nav_up = getResources().getDrawable(
						R.drawable.icon_down_big);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				text_jiage.setCompoundDrawables(null, null, nav_up, null);
				text_jiage.setText("收起");
			} else {
				list_price.setVisibility(View.GONE);
				Drawable nav_up = getResources().getDrawable(
						R.drawable.arrow_right);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				text_jiage.setCompoundDrawables(null, null, nav_up, null);
				text_jiage.setText("展开");
			}
			break;
		// 进入购物车
		case R.id.goto_car:
			forward(ActivityProductCar.class);
			break;

		// 快速回到顶部
		case R.id.goto_top:
			// Jumps to the first row and hides the button; a later load-more response for page 1
			// or beyond shows it again.
			ListView lv = mListView;
			lv.setSelection(0);
			if (goto_top.getVisibility() == View.VISIBLE) {
				goto_top.setVisibility(View.GONE);
			}
			break;

		// 打开广告网页
		case R.id.image_ad:
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 1);
			forward(ActivityCommonWebView.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Listens for the carReceiver action; this registration is paired with the unregister call in
	 * onDestroy.
	 */
	public void initReceiver() {
		// 注册广播接收者
		myDetailReceiver = new MyDetailReceiver();
		// 添加广播消息过滤器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evdatix.shenghuojia.carReceiver");
		registerReceiver(myDetailReceiver, filter);
	}

	@Override
	protected void initView() {

		// The findViewById calls and the list setup below need the layout inflated first.
		setContentView(R.layout.activity_event_manfan);

		// 初始化广播
		initReceiver();

		// 初始化商品数量改变
		initChangeCarNumber();

		mEmptyDataView = (LinearLayout) findViewById(R.id.empty_data_layout);
		mNoInternetView = (LinearLayout) findViewById(R.id.empty_no_network);

		// 初始化动画效果布局层
		animation_viewGroup = createAnimLayout();

		// Each row shows one Product and carries three actions: add to cart, open the detail
		// screen, and a stepper that changes the quantity in goods_item_count.
		mAdapter = new QuickAdapter<Product>(this, R.layout.item_search_goods) {

			@Override
			protected void convert(BaseAdapterHelper helper, Product item) {
				final ImageButton addBtn = (ImageButton) helper
						.getView(R.id.btn_add_car);
				final CarNumberView tv_count = (CarNumberView) helper
						.getView(R.id.goods_item_count);
				final ImageButton button = (ImageButton) helper
						.getView(R.id.btn_add_car);
				final ImageView aniView = (ImageView) helper
						.getView(R.id.goods_img);

				// Picasso shows the default product image while loading and on error. A row
				// without a photo URL keeps whatever the image view already holds.
				if (item.getStrPhotoUrl() != null) {
					Picasso.with(ActivityEventManfan.this)
							.load(ServerHostUtil.getRealImageUrl(item
									.getStrPhotoUrl()))
							.placeholder(R.drawable.icon_product_default)
							.error(R.drawable.icon_product_default)
							.into(aniView);
				}
				if (item.getStrDepName() != null) {
					helper.setText(R.id.goods_item_dep_name,
							item.getStrDepName());
				}
				// The quantity field starts at the item's minimum order, or 1 when there is none,
				// so by default the add button sends at least that many.
				if (item.getNMinOrder() != null) {
					helper.setText(R.id.goods_item_count,
							item.getNMinOrder() + "");
				} else {
					helper.setText(R.id.goods_item_count, "1");
				}
				if (item.getStrName() != null) {
					helper.setText(R.id.goods_name, item.getStrName());
				}
				if (item.getStrGG() != null) {
					helper.setText(R.id.goods_item_standard, item.getStrGG());
				}

				if (item.getMoney_1() != null) {
					helper.setText(
							R.id.goods_item_price,
							MoneyFormate.mFormate(MoneyFormate.mSave2(item
									.getMoney_1().floatValue())));
				}

				if (item.getNMinOrder() == null) {
					helper.setText(R.id.goods_item_start_count, "1");
				} else {
					helper.setText(R.id.goods_item_start_count, String
							.valueOf(item.getNMinOrder()));
				}

				// Only one promotion badge is shown, checked in the order 满返, 满减, 满赠, 特价. Every
				// branch sets all four badges because a reused row view may still show a badge
				// from the previous item.
				if (item.getPromotionCode() != null) {
					if (item.getPromotionCode().contains("满返")) {
						helper.getView(R.id.image_mfan).setVisibility(
								View.VISIBLE);
						helper.getView(R.id.image_mjian)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_tejia)
								.setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("满减")) {
						helper.getView(R.id.image_mjian).setVisibility(
								View.VISIBLE);
						helper.getView(R.id.image_mfan)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_tejia)
								.setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("满赠")) {
						helper.getView(R.id.image_mzeng).setVisibility(
								View.VISIBLE);
						helper.getView(R.id.image_mfan)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_mjian)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_tejia)
								.setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("特价")) {
						helper.getView(R.id.image_tejia).setVisibility(
								View.VISIBLE);
						helper.getView(R.id.image_mzeng)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_mfan)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_mjian)
								.setVisibility(View.GONE);
					} else {
						helper.getView(R.id.image_mfan)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_mjian)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng)
								.setVisibility(View.GONE);
						helper.getView(R.id.image_tejia)
								.setVisibility(View.GONE);
					}
				} else {
					helper.getView(R.id.image_mfan).setVisibility(View.GONE);
					helper.getView(R.id.image_mjian).setVisibility(View.GONE);
					helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
					helper.getView(R.id.image_tejia).setVisibility(View.GONE);
				}

				helper.setOnClickListener(R.id.btn_add_car,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// An item already in the cart, found by guid, has its count
								// raised by the stepper value. A new item uses the
								// stepper value, raised to NMinOrder when that is set. A null
								// query result saves nothing, but the animation and broadcast
								// still run.
								List<Product> listData = MyApplication
										.getInstance().getProductManager()
										.queryProdcutByGuid(item.getStrGuid());

								// 采购量不为0时，显示
								if (text_count.getVisibility() == View.GONE) {
									text_count.setVisibility(View.VISIBLE);
								}

								if (listData != null) {
									if (listData.size() != 0) {
										Product data = listData.get(0);
										data.setIntCount(data.getIntCount() + tv_count.getNumber());

										MyApplication.getInstance()
												.getProductManager()
												.saveProduct(data);
										// 提示加入购物车的数量
										Toast.makeText(ActivityEventManfan.this,
												"商品加入购物车成功",
												Toast.LENGTH_SHORT).show();

									} else {
										// A new cart entry copies the list item's fields, with the
										// price passed through MoneyFormate.mSave2 before it is
										// stored.
										Product product = new Product();
										product.setStrName(item.getStrName());
										product.setStrPhotoUrl(item
												.getStrPhotoUrl());

										// For example, with NMinOrder 5 a stepper value of 3
										// stores 5, and a stepper value of 8 stores 8.
										if (item.getNMinOrder() != null) {
											if (tv_count.getNumber() >= item
													.getNMinOrder()) {
												product.setIntCount(tv_count
														.getNumber());
											} else {
												product.setIntCount(item
														.getNMinOrder());
											}
										} else {
											product.setIntCount(tv_count
													.getNumber());
										}

										product.setNid(item.getNid());
										product.setStrGuid(item.getStrGuid());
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
										product.setStrTel(Global.getUser()
												.getStrTel());

										if (item.getPromotionCode() != null) {
											product.setPromotionCode(item
													.getPromotionCode());
										}

										MyApplication.getInstance()
												.getProductManager()
												.addProduct(product);

										// 提示加入购物车的数量
										Toast.makeText(ActivityEventManfan.this,
												"商品加入购物车成功",
												Toast.LENGTH_SHORT).show();
									}
								}
								// The flight starts at the product image's window position, the
								// same coordinate space as the animation layer attached to the
								// decor view.
								int[] start_location = new int[2];
								// 获取商品所在的控件对象
								aniView.getLocationInWindow(start_location);
								Drawable drawable = aniView.getDrawable();

								// 开始执行动画
								doAnim(drawable, start_location, button);

								// 本地加载采购量
								text_count.setText(String.valueOf(tv_count
										.getNumber()
										+ Integer.valueOf(text_count.getText()
												.toString().replace("+", "")).intValue()));
								// The badge was raised just above by parsing its text with '+'
								// removed, so '99+' reads as 99. getLocalData at the end of this
								// handler then replaces it with the stored total, and this
								// changeNumber broadcast makes MyChangeReceiver recompute it once
								// more.
								Intent intent = new Intent();
								intent.setAction("com.evdatix.shenghuojia.changeNumber");
								intent.putExtra("data", tv_count.getNumber());
								intent.putExtra("type", 1);
								sendBroadcast(intent);
								YoYo.with(Techniques.ZoomIn).duration(500)
										.playOn(addBtn);
								getLocalData();
							}
						});

				// Opens the detail screen with request code 4; onActivityResult reloads the list
				// when that screen returns a TypeCode.
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						Intent intent = new Intent(ActivityEventManfan.this,
								ActivityGoodsInfoDetail.class);
						bundle.putString("guid", item.getStrGuid());
						bundle.putString("way", "1");
						intent.putExtras(bundle);
						startActivityForResult(intent, 4);
					}
				}) ;
				
				// tvCount is the same goods_item_count view as tv_count, read as plain text; the
				// stepper buttons edit this text directly.
				final TextView tvCount = helper.getView(R.id.goods_item_count);

				helper.setOnClickListener(R.id.goods_add_btn,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int goodsCount = Integer.valueOf(tvCount
										.getText().toString());
								goodsCount++;
								tvCount.setText(String.valueOf(goodsCount));
							}
						});

				helper.setOnClickListener(R.id.goods_cut_btn,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								int goodsCount = Integer.valueOf(tvCount
										.getText().toString());
								// The minus button does not take the quantity below 1.
								if (goodsCount > 1) {
									goodsCount--;
									tvCount.setText(String.valueOf(goodsCount));
								}
							}
						});

			}
		};
		mListView.setAdapter(mAdapter);

		initPullRefreshComponent();
		initLoadMoreComponent();
		// 延迟自动刷新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		}, 500);
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		super.OnResponse(response, tag, extra);

		List<Product> data;
		List<Brand> listTypeCode;

		switch (tag) {
		case TAG_REFRESH:
			// Worked example: Count 25 leaves remainder 5, giving TotalPage 3; Count 20 gives 2;
			// Count 0 gives 0.
			Count = response.optInt("Count");
			int del = Count % 10;
			if (del == 0) {
				TotalPage = Count / 10;
			} else {
				TotalPage = (Count / 10) + 1;
			}
			data = JsonHelper.getList(
					response.getJSONArray("Data"), Product.class);
			// Old rows are cleared before the result is checked, so a null or empty page leaves
			// the list empty and shows the empty-data view.
			mAdapter.clear();
			if (data == null) {
				if (mEmptyDataView.getVisibility() == View.GONE) {
					mEmptyDataView.setVisibility(View.VISIBLE);
				}
			} else {
				if (data.size() == 0) {
					if (mEmptyDataView.getVisibility() == View.GONE) {
						mEmptyDataView.setVisibility(View.VISIBLE);
					}
				} else {
					if (mEmptyDataView.getVisibility() == View.VISIBLE) {
						mEmptyDataView.setVisibility(View.GONE);
					}
					mAdapter.addAll(data);
				}

			}
			mAdapter.notifyDataSetChanged();
			ptrFrameLayout.refreshComplete();
			handleEmptyData();
			// The second argument says whether more pages remain. With pageIndex 0 and TotalPage 3
			// it is true; with TotalPage 1 or 0 it is false and load-more stops.
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(
						mAdapter.getCount() == 0, (pageIndex + 1) >= TotalPage ? false
								: true);
			}
			break;
		case TAG_LOAD_MORE:
			// Count here is still the value read by the last refresh response.
			int del1 = Count % 10;
			if (del1 == 0) {
				TotalPage = Count / 10;
			} else {
				TotalPage = (Count / 10) + 1;
			}
			data = JsonHelper.getList(
					response.getJSONArray("Data"), Product.class);
			if (data != null) {
				// A null page adds nothing, and pageIndex keeps its raised value.
				mAdapter.addAll(data);
			}
			handleEmptyData();
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(
						mAdapter.getCount() == 0, (pageIndex + 1) < TotalPage ? true
								: false);
			}

			// 给listView的头部悬浮按钮,按照一定隐藏或者显示
			if (pageIndex >= 1) {
				// goto_top appears only once page 1 or a later page has loaded, which means more
				// than ten rows are in the list.
				if (goto_top.getVisibility() == View.GONE) {
					goto_top.setVisibility(View.VISIBLE);
				}
			}
			break;
		case TAG_GET_PINPAI_BY_TYPECODE:
			// For the brand response, isSelected is seeded with false for every brand position,
			// and a single-choice adapter is then built over the brands.
			ProductTypeContainer ptc = JsonHelper
					.getObject(response.getJSONObject("Data"),
							ProductTypeContainer.class);
			if (ptc != null) {
				listTypeCode = ptc.getBrand();
				if (listTypeCode != null) {
					for (int i = 0; i < listTypeCode.size(); i++) {
						isSelected.put(i, false);

					}
					typeCodeAdapter = new QuickAdapter<Brand>(this,
							R.layout.item_simple_list_checkbox) {
						@Override
						protected void convert(BaseAdapterHelper helper,
								final Brand item) {
							helper.setText(R.id.content, item.getBrandName());
							helper.setChecked(R.id.content,
									isSelected.get(helper.getPosition()));

							final CheckBox cb = helper.getView(R.id.content);
							helper.setOnClickListener(R.id.content,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Single choice: checking a row clears every other row
											// and sets TypeCode to its brand code, and unchecking
											// it clears TypeCode. notifyDataSetChanged then
											// redraws the checkboxes from isSelected.
											if (cb.isChecked()) {
												for (int i = 0; i < listTypeCode
														.size(); i++) {
													if (i == helper
															.getPosition()) {
														isSelected.put(i, true);
													} else {
														isSelected.put(i, false);
													}
												}

												TypeCode = item.getBrandCode();
											} else {
												isSelected.put(
														helper.getPosition(),
														false);
												TypeCode = "";
											}
											typeCodeAdapter
													.notifyDataSetChanged();
										}
									});
						}
					};
					// The new adapter replaces any earlier one on list_pinpai.
					typeCodeAdapter.clear();
					typeCodeAdapter.addAll(listTypeCode);
					list_pinpai.setAdapter(typeCodeAdapter);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		// A failed refresh stops the spinner and keeps load-more enabled; the rows already shown
		// stay.
		case TAG_REFRESH:
			ptrFrameLayout.refreshComplete();
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(false, true);
			}
			break;
		case TAG_LOAD_MORE:
			// This undoes the increment from onLoadMore so the next attempt asks for the same
			// page. For example, if loading page 2 fails, pageIndex goes back to 1 and the retry
			// requests 2 again.
			pageIndex--;
			ptrFrameLayout.refreshComplete();
			// 加载完毕
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(false, true);
			}
			break;
		default:
			break;
		}
	}

	private void initPullRefreshComponent() {
		if (ptrFrameLayout != null) {
			ptrFrameLayout.disableWhenHorizontalMove(true);// 屏蔽左右滑动
			// Every pull or autoRefresh requests page 0 with the current filters and Sort. Without
			// network the spinner is closed at once and no request is sent.
			ptrFrameLayout.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// 发起网络请求 刷新数据
					if (DeviceUtil.isNetworkAvailable()) {
						RequestParams params = new RequestParams();
						pageIndex = 0;
						params.put("PageIndex", pageIndex);
						params.put("TypeCode", TypeCode);
						params.put("Kw", Kw);
						params.put("PriceType", PriceType);
						params.put("Sort", Sort);
						// AreaCode is taken from the logged-in user, not from the AreaCode field.
						params.put("AreaCode", Global.getUser().getStrAreaCode());
						params.put("ColumnName", ColumnName);
						getApiEngine().getCommonListData(
								"/api/Goods/GetProductList", params, TAG_REFRESH);
					} else {
						frame.refreshComplete();
					}
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Pull-to-refresh may start only when the list is at its top. With rows, the
					// first visible position must be 0 and its top edge at 0. With no rows, it is
					// allowed when there is no child or the first child's top is 0.
					return mAdapter.getCount() == 0 ? (mListView
							.getChildAt(0) != null ? mListView.getChildAt(0)
							.getTop() == 0 : true) : (mListView
							.getFirstVisiblePosition() == 0 && mListView
							.getChildAt(0).getTop() == 0);
				}
			});
		}
	}

	private void initLoadMoreComponent() {
		if (loadMoreListViewContainer != null) {
			// The footer starts hidden; the container drives it through setLoadMoreUIHandler.
			mFooterView = new LoadMoreWithEmptyFooterView(this);

			mFooterView.setVisibility(View.GONE);
			loadMoreListViewContainer.setLoadMoreView(mFooterView);
			loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
			loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
				@Override
				public void onLoadMore(LoadMoreContainer loadMoreContainer) {
					// pageIndex is raised before the request is built, so the first load-more asks
					// for page 1; onFailure lowers it back.
					if (DeviceUtil.isNetworkAvailable()) {
						RequestParams params = new RequestParams();
						pageIndex++;
						params.put("PageIndex", pageIndex);
						params.put("TypeCode", TypeCode);
						params.put("Kw", Kw);
						params.put("PriceType", PriceType);
						params.put("Sort", Sort);
						params.put("AreaCode", Global.getUser().getStrAreaCode());
						params.put("ColumnName", ColumnName);
						getApiEngine().getCommonListData(
								"/api/Goods/GetProductList", params,
								TAG_LOAD_MORE);
					} else {
						// When offline, this reports a non-empty result with more pages left, so
						// the container allows another try.
						loadMoreContainer.loadMoreFinish(false, true);
					}
				}
			});
		}
	}

	/**
	 * 初始化价格区间选择列表
	 */
	private void initPriceList() {
		// The adapter is built over priceAreaData, so initData must fill that list and
		// isPriceSelected before calling this.
		priceAdapter = new QuickAdapter<PriceArea>(this,
				R.layout.item_simple_list_checkbox, priceAreaData) {
			@Override
			protected void convert(BaseAdapterHelper helper, final PriceArea item) {
				helper.setChecked(R.id.content,
						isPriceSelected.get(helper.getPosition()));
				helper.setText(R.id.content, item.getPriceArea());

				final CheckBox cb = helper.getView(R.id.content);
				helper.setOnClickListener(R.id.content, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checking a row makes it the only selected range and stores its id as
						// PriceType for the next request. Unchecking changes neither the map nor
						// PriceType.
						if (cb.isChecked()) {
							for (int i = 0; i < priceAreaData.size(); i++) {

								if (i == helper.getPosition()) {
									isPriceSelected.put(i, true);

								} else {
									isPriceSelected.put(i, false);
								}
							}
							PriceType = item.getId() + "";
							priceAdapter.notifyDataSetChanged();

						}

					}
				});
			}
		};

		list_price.setAdapter(priceAdapter);
	}

	@Override
	protected void initData() {
		super.initData();

		// Ids 0 to 4 become the PriceType strings "0" to "4" when a row is chosen.
		priceAreaData.add(new PriceArea(0, "全部"));
		priceAreaData.add(new PriceArea(1, "￥0-50"));
		priceAreaData.add(new PriceArea(2, "￥50-100"));
		priceAreaData.add(new PriceArea(3, "￥100-500"));
		priceAreaData.add(new PriceArea(4, "￥500以上"));

		// Every position needs an entry because the price adapter reads isPriceSelected by
		// position.
		for (int i = 0; i < priceAreaData.size(); i++) {
			isPriceSelected.put(i, false);
		}

		initPriceList();

		// Requests the brand list for this column, and the reply arrives in OnResponse under
		// TAG_GET_PINPAI_BY_TYPECODE. Unlike the list requests, no Sort or PageIndex is sent.
		RequestParams params = new RequestParams();
		params.put("TypeCode", TypeCode);
		params.put("Kw", Kw);
		params.put("PriceType", PriceType);
		params.put("AreaCode", Global.getUser().getStrAreaCode());
		params.put("ColumnName", ColumnName);
		getApiEngine().getPinPaiByTypeCode(params,
				TAG_GET_PINPAI_BY_TYPECODE);// 根据品牌，获取条件分类
		// Sets the initial cart badge from the local store.
		getLocalData();
	}

	/**
	 * Without network, the list frame is hidden and the no-network view is shown. Otherwise the
	 * frame is shown and autoRefresh fires onRefreshBegin, which sends the page-0 request.
	 */
	public void startRefresh() {
		if (!DeviceUtil.isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "网络连接不通畅",
					Toast.LENGTH_SHORT).show();
			if (mEmptyDataView.getVisibility() == View.VISIBLE) {
				mEmptyDataView.setVisibility(View.GONE);
			}
			if (mNoInternetView.getVisibility() == View.GONE) {
				mNoInternetView.setVisibility(View.VISIBLE);
			}
			if (ptrFrameLayout.getVisibility() == View.VISIBLE) {
				ptrFrameLayout.setVisibility(View.GONE);
			}
		} else {
			if (mNoInternetView.getVisibility() == View.VISIBLE) {
				mNoInternetView.setVisibility(View.GONE);
			}
			if (ptrFrameLayout.getVisibility() == View.GONE) {
				ptrFrameLayout.setVisibility(View.VISIBLE);
			}
			if (mEmptyDataView.getVisibility() == View.VISIBLE) {
				mEmptyDataView.setVisibility(View.GONE);
			}

			ptrFrameLayout.autoRefresh();
		}

	}

	private void handleEmptyData() {
	}

	/**
	 * 执行加入购物车的动画
	 */
	private void doAnim(Drawable drawable, int[] start_location,
			ImageButton button) {
		// While isClean is set, earlier flight images are removed from the layer before the new
		// one is added, and the finally block leaves isClean set on that path.
		if (!isClean) {
			setAnim(drawable, start_location, button);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, start_location, button);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	/**
	 * 创建动画层
	 * 
	 * @return
	 */
	private FrameLayout createAnimLayout() {
		// Builds a transparent, full-window FrameLayout on the decor view so flying images can
		// cross the whole screen above the content. initView creates it once and every animation
		// reuses it.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将要执行动画的view 添加到动画层里面
	 * 
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
		// The image is placed by margins at its window coordinates; since the layer fills the
		// decor view, these line up with its position on screen.
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				dip2px(this, 90), dip2px(this, 90));
		lp.leftMargin = x;
		lp.topMargin = y;

		// Each flying image is 90 dp square with 5 px padding on every side.
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 根据当前手机的分辨率将dp的单位转成为px(像素)
	 */
	private int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 90 dp at density 2.75 is 247.5, plus 0.5 gives
		// 248.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void setAnim(Drawable drawable, int[] start_location,
			final ImageButton button) {
		// 缩小动画半径
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);
		// The scale shrinks the image from 1.5x to nothing around a point 10% into it, and the
		// rotation turns it 180 degrees about its centre; all three animations last
		// AnimationDuration, 1000 ms.
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);
		// 初始化移动动画层layout
		final ImageView iview = new ImageView(this);
		iview.setImageDrawable(drawable);
		// 将商品图标添加到移动的动画层 同时获取到该动画层的view
		View view = addViewToAnimLayout(animation_viewGroup, iview,
				start_location);
		view.setAlpha(0.6f);

		// 移动动画半径
		int[] end_location = new int[2];
		goto_car.getLocationInWindow(end_location);

		// 获取购物车的控件位置
		int endX = end_location[0] - start_location[0];
		// The translation offsets are the cart button's window position minus the start point: an
		// image at (100, 800) and a cart at (600, 1200) give endX 500 and endY 400.
		int endY = end_location[1] - start_location[1];

		// 画抛物线的半径
		Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);

		// 画抛物线的旋转半径
		Animation mRotateAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);
		AnimationSet mAnimationSet = new AnimationSet(true);
		// fillAfter keeps the shrunken image at the cart until the layer is cleared.
		mAnimationSet.setFillAfter(true);
		mAnimationSet.addAnimation(mRotateAnimation);

		// 动画播放缩放
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The add button of that row stays disabled while its own flight runs.
				number++;
				button.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				number--;
				// When the last running flight ends, handler message 0 clears the layer and resets
				// isClean.
				if (number == 0) {
					isClean = true;
					myHandler.sendEmptyMessage(0);
				}
				button.setEnabled(true);

			}
		});
		view.startAnimation(mAnimationSet);
	}

	/**
	 * 动画结束后的处理
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;
			}
		}
	};

	@Override
	public void onLowMemory() {
		// 当手机内存小的时候，动画内容的清楚
		isClean = true;
		// Removes every flight image from the layer; isClean ends up false, as after a normal
		// clear.
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

	private class MyDetailReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Adds the data extra to the badge number, with '+' stripped so '99+' reads as 99; the
			// shown value can go above 99 until getLocalData runs again.
			if (intent.getAction() == ("com.evdatix.shenghuojia.carReceiver")) {
				int num = intent.getExtras().getInt("data");
				text_count.setText(String.valueOf(Integer.valueOf(
						text_count.getText().toString().replace("+", "")).intValue()
						+ num));
			}
		}
	}

	/**
	 * MyChangeReceiver listens for changeNumber, which this activity also sends after each add.
	 */
	public void initChangeCarNumber() {
		// 创建接收者
		mChangeNumberReceiver = new MyChangeReceiver();

		// 动态绑定广播接收者
		IntentFilter filterNew = new IntentFilter();
		filterNew.addAction("com.evdatix.shenghuojia.changeNumber");
		registerReceiver(mChangeNumberReceiver, filterNew);

	}

	class MyChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Every changeNumber broadcast recomputes the badge from the store.
			if (intent.getAction() != null
					&& intent.getAction().equals(
							"com.evdatix.shenghuojia.changeNumber")) {
				getLocalData();
			}
		}

	}

	/**
	 * The badge total is the sum of intCount over all stored cart products. For example, counts 60
	 * and 45 give 105, shown as 99+, and a total of 0 hides the badge.
	 */
	public void getLocalData() {
		// 如有内容改变，重新加载
		mCarData = MyApplication.getInstance().getProductManager().queryAll();

		int a = 0;
		for (int i = 0; i < mCarData.size(); i++) {
			a += mCarData.get(i).getIntCount();
		}
		if (a == 0) {
			if (text_count.getVisibility() == View.VISIBLE) {
				text_count.setVisibility(View.GONE);
			}
		} else {
			if (text_count.getVisibility() == View.GONE) {
				text_count.setVisibility(View.VISIBLE);
			}
			if (a > 99) {
				text_count.setText("99+");
			} else {
				text_count.setText(String.valueOf(a));
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 4 is the detail screen opened from a row. A null TypeCode extra still
		// overwrites the field but skips the reload.
		switch (requestCode) {
		case 4:
			if (resultCode == RESULT_OK && intent != null) {
				TypeCode = intent.getStringExtra("TypeCode");
				if (TypeCode != null) {
					startRefresh() ;
				}
			}
		default:
			break;
		}
	}
}
