/*
 * Shows a paged, sortable list of products matching a keyword, with a side drawer for brand and
 * price filters and a badge counting the units in the local cart. initData reads the keyword from
 * the launching intent, builds the price ranges and requests brand data. initView wires the row
 * adapter, pull-to-refresh and load-more, then triggers a delayed first refresh. Sort buttons,
 * filter choices and detail-screen results only change the shared fields pageIndex, Sort, TypeCode
 * and PriceType and then call startRefresh, whose refresh handler builds the request from those
 * fields. Replies come into OnResponse keyed by the TAG constants, and cart changes pass through
 * the application's product manager and broadcasts that update the badge.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearchResultList extends BaseActivity {

	/**
	 * Tags passed with each API request and matched in OnResponse and onFailure to tell which
	 * request a reply belongs to; the values only need to differ from one another.
	 */
	protected static final int TAG_REFRESH = 1;
	protected static final int TAG_LOAD_MORE = 2;
	protected static final int TAG_GET_PINPAI_BY_TYPECODE = 4;
	protected QuickAdapter<Product> mAdapter;
	@Bind(R.id.load_more_list_view_container)
	LoadMoreContainerBase loadMoreListViewContainer;
	private LoadMoreWithEmptyFooterView mFooterView;
	@Bind(R.id.ptr_frame)
	PtrFrameLayout ptrFrameLayout;
	@Bind(R.id.list)
	AbsListView mListView;
	@Bind(R.id.drawer_layout) DrawerLayout mDrawerLayout;
	@Bind(R.id.list_pinpai)NoScrollListView list_pinpai;
	@Bind(R.id.keyword)TextView text_keyword;
	@Bind(R.id.goto_top) ImageButton goto_top;
	@Bind(R.id.list_price)NoScrollListView list_price;
	@Bind(R.id.text_count) TextView text_count; 
	private MyDetailReceiver myDetailReceiver;
	private LinearLayout mEmptyDataView;
	private LinearLayout mNoInternetView;
	
	public final static String ACTION_CHANGE_CAR = "com.evdatix.shenghuojia.carReceiver";
	public final static String ACTION_SEARCH_HISTORY="com.evdatix.shenghuojia.searchReceiver";
	/**
	 * numberFlag toggles between 11 and 12 and priceFlag between 9 and 10. Each tap on the
	 * matching header flips its flag and picks the other of that header's two Sort values.
	 */
	private int numberFlag=11;
	private int priceFlag=9;
	/**
	 * Maps a brand row position to its checked state in the drawer's brand list; every brand index
	 * is reset to false when brand data arrives.
	 */
	HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * pageIndex is the zero-based page last requested. Count comes from the refresh reply, and
	 * TotalPage is derived from it to decide whether load-more may ask for another page.
	 */
	private int pageIndex = 0;
	private int TotalPage = 0;
	private int Count = 0;
	
	/**
	 * Filter fields sent with every product-list request. An empty string means this screen
	 * applies no such filter.
	 */
	public String TypeCode ="";
	
	public String Kw ="";
	public String PriceType="";
	/**
	 * Sort code sent to the server: 1 from the "all" header, 2 or 3 from the count header, 4 or 5
	 * from the price header.
	 */
	public int Sort =1;
	public String AreaCode="";
	public String ColumnName="";
	
	QuickAdapter<Brand> typeCodeAdapter;
	/**
	 * Passes the trimmed keyword to the search input screen under "data" and finishes this screen,
	 * so a new search replaces this result list instead of stacking on top of it.
	 */
	@OnClick(R.id.keyword) void gotoSearchPage(){
		Bundle bundle = new Bundle();
		bundle.putString("data", text_keyword.getText().toString().trim());
		forward(ActivitySearchGoods.class,bundle);
		finish();
	}
	@OnClick(R.id.back_btn) void goBack(){
		finish();
	}
	/**
	 * pageIndex is reset even when nothing is sent. The refresh only runs when another sort was
	 * active, so tapping again while Sort is already 1 sends no request.
	 */
	@OnClick(R.id.all) void initSearch(){
		pageIndex=0;
		if(Sort!=1){
		Sort=1;
		startRefresh();
		}
	}
	/**
	 * Example: the first tap sends Sort 2 and sets numberFlag to 12, and the next tap sends Sort 3
	 * and sets it back to 11.
	 */
	@OnClick(R.id.number) void numberSearch(){
		pageIndex=0;
		if(numberFlag==11){
			Sort=2;
			numberFlag=12;
			startRefresh();
		}else if(numberFlag==12){
			Sort=3;
			numberFlag=11;
			startRefresh();
		}
	}
	/**
	 * Example: the first tap sends Sort 4 and the next sends Sort 5. priceFlag is independent of
	 * numberFlag, so switching between headers keeps each header's own next step.
	 */
	@OnClick(R.id.price) void priceSearch(){
		pageIndex=0;
		if(priceFlag==9){
			Sort=4;
			priceFlag=10;
			startRefresh();
		}else if(priceFlag==10){
			Sort=5;
			priceFlag=9;
			startRefresh();
		}
	}
	/**
	 * The filter drawer sits at the END edge. This button only toggles it; btn_ensure closes it
	 * and applies the choices.
	 */
	@OnClick(R.id.filter) void filterSearch(){
		  if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
		        mDrawerLayout.closeDrawer(Gravity.END);
		    } else {
		        mDrawerLayout.openDrawer(Gravity.END);
		    }
	}
	private MyChangeReceiver mChangeNumberReceiver;
	/**
	 * Listens for the cart-count broadcast that this screen's add-to-cart button also sends. It is
	 * called from initView, and onDestroy unregisters the receiver.
	 */
	public void initChangeCarNumber() {
		mChangeNumberReceiver = new MyChangeReceiver();
		IntentFilter filterNew = new IntentFilter();
		filterNew.addAction("com.evdatix.shenghuojia.changeNumber");
		registerReceiver(mChangeNumberReceiver, filterNew);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_pinpai_search_result);
		mEmptyDataView = (LinearLayout) findViewById(R.id.empty_data_layout);
		mNoInternetView = (LinearLayout) findViewById(R.id.empty_no_network);
		// myDetailReceiver handles ACTION_CHANGE_CAR by adding the broadcast's count to the stored
		// cart total for the badge.
		myDetailReceiver = new MyDetailReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CHANGE_CAR);
		registerReceiver(myDetailReceiver, filter);
		initChangeCarNumber();
		// convert rebuilds each row from a Product. Rows are recycled, so the promotion badges are
		// always given a definite visibility and none is left over from another product.
		mAdapter = new QuickAdapter<Product>(this, R.layout.item_search_goods) {
			@Override
			protected void convert(BaseAdapterHelper helper, final Product item) {
				ImageView aniView = helper.getView(R.id.goods_img);
				if (item.getStrPhotoUrl() != null) {
					Picasso.with(ActivitySearchResultList.this)
							.load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()))
							.placeholder(R.drawable.icon_product_default)
							.error(R.drawable.icon_product_default).into(aniView);
				}
				if (item.getStrDepName() != null) {
					helper.setText(R.id.goods_item_dep_name,item.getStrDepName());
				}
				if (item.getStrName() != null) {
					helper.setText(R.id.goods_name,item.getStrName());
				}
				if (item.getStrGG() != null) {
					helper.setText(R.id.goods_item_standard,item.getStrGG());
				}
				if (item.getMoney_1() != null) {
					helper.setText(R.id.goods_item_price,
							MoneyFormate.mFormate(MoneyFormate.mSave2(item
									.getMoney_1().floatValue())));
				}
				// The quantity field and the minimum-order label both start at the product's
				// minimum order, or at 1 when it has none.
				if (item.getNMinOrder() != null
						) {
					helper.setText(R.id.goods_item_count,item.getNMinOrder() + "");
				} else {
					helper.setText(R.id.goods_item_count,"1");
				}

				if (item.getNMinOrder() == null) {
					helper.setText(R.id.goods_item_start_count,"1");
				} else {
					helper.setText(R.id.goods_item_start_count,String.valueOf(item.getNMinOrder()));
				}
				// At most one promotion badge is shown. The checks run in order, so a code
				// containing several keywords shows the first match and hides the rest.
				if (item.getPromotionCode() != null) {
					if (item.getPromotionCode().contains("满返")) {
						helper.getView(R.id.image_mfan).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("满减")) {
						helper.getView(R.id.image_mjian).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("满赠")) {
						helper.getView(R.id.image_mzeng).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("特价")) {
						helper.getView(R.id.image_tejia).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
					} else {
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					}
				} else {
					helper.getView(R.id.image_mfan).setVisibility(View.GONE);
					helper.getView(R.id.image_mjian).setVisibility(View.GONE);
					helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
					helper.getView(R.id.image_tejia).setVisibility(View.GONE);
				}
				final TextView view=helper.getView(R.id.goods_item_start_count);
				final CarNumberView tv_count = helper.getView(R.id.goods_item_count);
				final ImageButton addBtn=helper.getView(R.id.btn_add_car);
				// Looks the product up in the local cart by guid. With no match, a new cart line
				// is built from the row's item and the quantity shown; with a match, the shown
				// quantity is added to the stored count. Either way a changeNumber broadcast
				// follows and the badge is recomputed from all stored products.
				helper.setOnClickListener(R.id.btn_add_car, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						List<Product> listData = MyApplication.getInstance()
								.getProductManager()
								.queryProdcutByGuid(item.getStrGuid());
						if (text_count.getVisibility() == View.GONE) {
							text_count.setVisibility(View.VISIBLE);
						}
						
						if (listData != null) {
						    //加入购物车    
							if (listData.size()==0) {
								Product product = new Product();
								product.setStrName(item.getStrName());
								product.setStrPhotoUrl(item.getStrPhotoUrl());
								product.setIntCount(Integer.valueOf(tv_count.getNumber()));
								product.setNid(item.getNid());
								product.setStrGuid(item.getStrGuid());
								// The stored price goes through mSave2, the same step used when
								// the row displays the price.
								product.setMoney_1(MoneyFormate.mSave2(item.getMoney_1().floatValue()));
								product.setStrDepCode(item.getStrDepCode());
								product.setStrDepName(item.getStrDepName());
								product.setNMinOrder(item.getNMinOrder());
								product.setNMaxOrder(item.getNMaxOrder());
								product.setStrGG(item.getStrGG());
								product.setStrTel(Global.getUser().getStrTel());
								if (item.getPromotionCode() != null) {
									product.setPromotionCode(item.getPromotionCode());
								}
								MyApplication.getInstance().getProductManager().addProduct(product);
								Toast.makeText(ActivitySearchResultList.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
							} else {
								// An existing cart line grows by the quantity the row shows.
								Product data=listData.get(0);
								data.setIntCount(data.getIntCount()+tv_count.getNumber());
								MyApplication.getInstance().getProductManager()
										.saveProduct(data);
								Toast.makeText(ActivitySearchResultList.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
							}
						}
						// The broadcast carries the added quantity with type 1. This activity's
						// own MyChangeReceiver receives it too and recounts the badge from the
						// stored cart.
						Intent intent = new Intent();
						intent.setAction("com.evdatix.shenghuojia.changeNumber");
						intent.putExtra("data", tv_count.getNumber());
						intent.putExtra("type", 1);
						sendBroadcast(intent);
					        
							 // Example: cart lines with counts 60 and 45 sum to 105, which the
							 // badge shows as 99+.
							 List<Product> n=MyApplication.getInstance().getProductManager().queryAll();
							 int a=0;
							 for(int i=0;i<n.size();i++){
								 a=a+n.get(i).getIntCount();
							 }
							 if(a>99){
								 text_count.setText("99+");
							 }else{
							 text_count.setText(""+a);
							 }
							YoYo.with(Techniques.ZoomIn).duration(500).playOn(addBtn);
					}
				});
				// Opens the detail screen with request code 4, which onActivityResult uses to pick
				// up a TypeCode chosen there.
				helper.setOnClickListener(R.id.container,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						Intent intent = new Intent(ActivitySearchResultList.this,ActivityGoodsInfoDetail.class);
						bundle.putString("guid", item.getStrGuid());
						bundle.putString("way", "3");
						intent.putExtras(bundle);
						startActivityForResult(intent, 4);
					}
				});
		        
				// tvCount is the same goods_item_count view as tv_count above. The plus and minus
				// buttons edit its text, and add-to-cart later reads the number back from it.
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
				// The count never drops below the product's minimum order, or below 1 when none is
				// set. Example: with a minimum of 5 and the field at 5, a tap only shows the
				// minimum-order toast.
				helper.setOnClickListener(R.id.goods_cut_btn,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int goodsCount = Integer.valueOf(tvCount
										.getText().toString());
								if (item.getNMinOrder() != null) {
									if (goodsCount > item.getNMinOrder()) {
										goodsCount--;
										tvCount.setText(String
												.valueOf(goodsCount));
									} else {
										Toast.makeText(ActivitySearchResultList.this, "该商品最少"
												+ item.getNMinOrder() + "件起订",
												0).show();
									}
								} else {
									if (goodsCount > 1) {
										goodsCount--;
										tvCount.setText(String
												.valueOf(goodsCount));
									}
								}

							}
						});
			}
		};

		mListView.setAdapter(mAdapter);
		initPullRefreshComponent();
		initLoadMoreComponent();
	
		// The first refresh is posted 500 ms later rather than run at once. It goes through
		// startRefresh, so it also depends on the network check there.
		new Handler().postDelayed(new Runnable(){
		     public void run() {
		     //execute the task
		    	startRefresh();
		     }
		}, 500);
		}

	@OnClick(R.id.lin_jiage)void hidePriceList(){
	}
	/**
	 * Scrolls to the first row and hides the button. The button reappears only after a load-more
	 * reply once pageIndex is at least 1.
	 */
	@OnClick(R.id.goto_top)void gotoTop(){
		mListView.setSelection(0);
		if(goto_top.getVisibility()==View.VISIBLE){
		goto_top.setVisibility(View.GONE);
		}
	}
	@OnClick(R.id.btn_cancel)void doCancel(){
		finish();
	}
	@OnClick(R.id.goto_car)void gotoCar(){
		forward(ActivityProductCar.class);
	}

	/**
	 * Ignores intents with any other action. Otherwise it recounts the badge from the stored cart
	 * through getLocalData.
	 */
	class MyChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == null
					|| !intent.getAction().equals("com.evdatix.shenghuojia.changeNumber")) {
				return;
			}
			getLocalData();
		}

	}
	/**
	 * Unregisters both receivers that initView registered. unregisterReceiver throws for a
	 * receiver that was never registered, so these calls rely on initView having run.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myDetailReceiver);
		unregisterReceiver(mChangeNumberReceiver);
	}
	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_REFRESH:
			// Example: Count 25 gives 25 % 10 = 5, so TotalPage is 25 / 10 + 1 = 3; Count 20 gives
			// exactly 2 pages.
			Count = response.optInt("Count");
			// ten items per page
			int del=Count%10;
			TotalPage = del==0? Count/10:Count/10+1;
			List<Product> data = JsonHelper.getList(
					response.getJSONArray("Data"), Product.class);
		// A refresh replaces the list: old rows are cleared first, and a null or empty Data shows
		// the empty-data view instead of rows.
		mAdapter.clear();
		if(data==null){
			if(mEmptyDataView.getVisibility()==View.GONE){
				mEmptyDataView.setVisibility(View.VISIBLE);
			}
		}else if(data.size() == 0){
			if(mEmptyDataView.getVisibility()==View.GONE){
				mEmptyDataView.setVisibility(View.VISIBLE);
			}
        }else{
        	if(ptrFrameLayout.getVisibility()==View.GONE){
				ptrFrameLayout.setVisibility(View.VISIBLE);
				}
        	if(mEmptyDataView.getVisibility()==View.VISIBLE){
		mEmptyDataView.setVisibility(View.GONE);
        	}
		mAdapter.addAll(data);
        }
		mAdapter.notifyDataSetChanged();
		ptrFrameLayout.refreshComplete();
		handleEmptyData();
		// The second argument tells the container whether more pages remain. With pageIndex 0 and
		// TotalPage 3 it is true; with TotalPage 1 it is false, which stops further load-more
		// calls.
		if (loadMoreListViewContainer != null) {
			loadMoreListViewContainer.loadMoreFinish(
					mAdapter.getCount() == 0, pageIndex + 1 >= TotalPage?false:true);
		}
			break;
		// Load-more recomputes TotalPage from the Count saved by the last refresh and appends the
		// page instead of clearing the list.
		case TAG_LOAD_MORE:
			int del2=Count%10;
			TotalPage = del2==0 ? Count/10:Count/10+1;
			List<Product> data2 = JsonHelper.getList(
					response.getJSONArray("Data"), Product.class);
			if (data2 != null) {
				mAdapter.addAll(data2);
			}
			handleEmptyData();
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0,pageIndex + 1 < TotalPage);
			}
			// The back-to-top button appears once page 1, the second page, has loaded.
			if(pageIndex>=1){
				if(goto_top.getVisibility()==View.GONE){
					goto_top.setVisibility(View.VISIBLE);
					}
			}
			break;
		case TAG_GET_PINPAI_BY_TYPECODE: 
			// Brand data comes inside a container. A new checkbox adapter is built on each reply
			// after isSelected is reset to false for every brand index.
			ProductTypeContainer ptc=JsonHelper.getObject(response.getJSONObject("Data"), ProductTypeContainer.class);
			if(ptc!=null){
				//品牌
				List<Brand> data3=ptc.getBrand();
				if(data3!=null){
					for (int i = 0; i <data3.size(); i++) {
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
							 final  CheckBox cb = helper.getView(R.id.content);
							helper.setOnClickListener(R.id.content,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Checking a brand makes it the only checked row and
											// sets TypeCode to its brand code. Unchecking sets
											// TypeCode to an empty string for the next request.
											if (cb.isChecked()) {
											for (int i = 0; i < data3.size(); i++) {
												if (i == helper.getPosition()) {
													isSelected.put(i, true);
												} else {
													isSelected.put(i, false);
												}
											}
											TypeCode=item.getBrandCode();
											} else {
												isSelected.put(helper.getPosition(), false);
												TypeCode="";
											}
											typeCodeAdapter.notifyDataSetChanged();
										}
									});

						}

					};
					typeCodeAdapter.clear();
					typeCodeAdapter.addAll(data3);
					list_pinpai.setAdapter(typeCodeAdapter);
				}
				
			}
		break;
		default:
			break;
		}
	}

	/**
	 * A failed load-more undoes the pageIndex increment made in onLoadMore, so the next attempt
	 * asks for the same page again. Both cases close the refresh header and report that more may
	 * still load.
	 */
	@Override
	public void onFailure(JSONObject response, int tag) {
		switch (tag) {
		case TAG_REFRESH:
			ptrFrameLayout.refreshComplete();
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(false, true);
			}
			break;
		case TAG_LOAD_MORE:
			pageIndex -= 1;
			ptrFrameLayout.refreshComplete();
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
			ptrFrameLayout.disableWhenHorizontalMove(true);
			ptrFrameLayout.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Every refresh restarts at page zero and sends the current filter fields,
					// taking the area code from the logged-in user. With no network the frame just
					// closes its header.
					if (DeviceUtil.isNetworkAvailable()) {
						pageIndex = 0;
						RequestParams params = new RequestParams();
						params.put("PageIndex", pageIndex);
						params.put("TypeCode",TypeCode);
						params.put("Kw", Kw);
						params.put("PriceType", PriceType);
						params.put("Sort",Sort );
						params.put("AreaCode",Global.getUser().getStrAreaCode());
						params.put("ColumnName", ColumnName);
						System.out.println(pageIndex + "|"+ TypeCode + "|"+ Kw + "|"+ PriceType + "|"+ Sort + "|"+AreaCode + "|");
						getApiEngine().getCommonListData("/api/Goods/GetProductList",params,TAG_REFRESH);
						
					} else {
						frame.refreshComplete();
					}
				}

				// A refresh may start only when the list is at its very top: the first visible
				// position is 0 and the first child's top is 0. With an empty adapter there may be
				// no child at all, and that also counts as the top.
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
												 View content, View header) {
					if (mAdapter.getCount()==0) {
						return mListView.getChildAt(0)==null || mListView.getChildAt(0).getTop() == 0;
					} else {
						return mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0;
					}


				}
			});
		}
	}

	private void initLoadMoreComponent() {

		if (loadMoreListViewContainer != null) {
			// A grid container keeps its own footer. Any other container gets a
			// LoadMoreWithEmptyFooterView, hidden at first, as both its footer view and its UI
			// handler.
			if (!(loadMoreListViewContainer instanceof LoadMoreGridViewContainer)) {
				mFooterView = new LoadMoreWithEmptyFooterView(this);
				mFooterView.setVisibility(View.GONE);
				loadMoreListViewContainer.setLoadMoreView(mFooterView);
				loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
			}
			loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

				@Override
				public void onLoadMore(LoadMoreContainer loadMoreContainer) {
					// load more
					if (DeviceUtil.isNetworkAvailable()) {
						RequestParams params = new RequestParams();
						// pageIndex is advanced before the request is sent, so both the reply and
						// onFailure see the page that was asked for.
						pageIndex += 1;
						params.put("PageIndex", pageIndex);
						params.put("TypeCode",TypeCode);
						params.put("Kw", Kw);
						params.put("PriceType", PriceType);
						params.put("Sort", Sort);
						params.put("AreaCode",Global.getUser().getStrAreaCode());
						params.put("ColumnName", ColumnName);
						getApiEngine().getCommonListData("/api/Goods/GetProductList",
								params, TAG_LOAD_MORE);
					} else {
						// Without a network the container is told loading has finished and more
						// remains, so scrolling can try again later.
						loadMoreContainer.loadMoreFinish(false, true);
					}
				}
			});

		}

	}
	/**
	 * Builds the price-range adapter over priceAreaData. isPriceSelected must already hold an
	 * entry for each position, because convert reads it by position.
	 */
	private void initPriceList(){
		priceAdapter=new QuickAdapter<PriceArea>(this,
				R.layout.item_simple_list_checkbox,priceAreaData) {

			@Override
			protected void convert(BaseAdapterHelper helper,
								   final PriceArea item) {
				helper.setChecked(R.id.content,
						isPriceSelected.get(helper.getPosition()));
				helper.setText(R.id.content, item.getPriceArea());
				final  CheckBox cb = helper.getView(R.id.content);
				helper.setOnClickListener(R.id.content,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A checked tap makes this range the only selected one and stores
								// its id as PriceType. Example: the range with id 2 sends "2".
								if (cb.isChecked()) {
									for (int i = 0; i < priceAreaData.size(); i++) {
										if (i == helper.getPosition()) {
											isPriceSelected.put(i, true);
										} else {
											isPriceSelected.put(i, false);
										}
									}
									PriceType=item.getId()+"";
									priceAdapter.notifyDataSetChanged();
								}
							}
						});
			}

		};
		list_price.setAdapter(priceAdapter);
	}
	/**
	 * Applies the drawer filters: resets to page zero, closes the drawer if it is open, then
	 * refreshes with the TypeCode and PriceType chosen there.
	 */
	@OnClick(R.id.btn_ensure)void goFilterSearch(){
		pageIndex=0;
		  if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
		        mDrawerLayout.closeDrawer(Gravity.END);
		    }
		startRefresh();
	}
	
	private QuickAdapter<PriceArea> priceAdapter;
	private List<PriceArea> priceAreaData=new ArrayList<PriceArea>();
	private HashMap<Integer, Boolean> isPriceSelected = new HashMap<Integer, Boolean>();
	@Override
	protected void initData() {
		super.initData();
		
		// The badge starts at the sum of counts over all cart lines. It is hidden when the sum is
		// zero and shown as 99+ above 99.
		List<Product> listData = MyApplication.getInstance()
				.getProductManager().queryAll();
		if (listData != null) {
			int num = 0;
			for (int i = 0; i < listData.size(); i++) {
				num = num + listData.get(i).getIntCount();
			}
			if (num == 0) {
				if (text_count.getVisibility() == View.VISIBLE) {
					text_count.setVisibility(View.GONE);
				}
			} else {
				if (num > 99) {
					text_count.setText("99+");
				} else {
					text_count.setText(String.valueOf(num));
				}
			}
		}
	
		// The launching intent's "keyword" extra becomes both the search keyword and the header
		// text.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			Kw=bundle.getString("keyword");
			text_keyword.setText(Kw);
		}
		// Ids 0 to 4 are what a price selection sends as PriceType; the labels are display text
		// only.
		priceAreaData.add(new PriceArea(0, "全部"));
		priceAreaData.add(new PriceArea(1, "￥0-50"));
		priceAreaData.add(new PriceArea(2, "￥50-100"));
		priceAreaData.add(new PriceArea(3, "￥100-500"));
		priceAreaData.add(new PriceArea(4, "￥500以上"));
		for (int i = 0; i < priceAreaData.size(); i++) {
			isPriceSelected.put(i, false);
		}
		
		initPriceList();
		//获取品牌数据
		RequestParams params = new RequestParams();
		params.put("TypeCode",TypeCode);
		params.put("Kw", Kw);
		params.put("PriceType", PriceType);
		params.put("AreaCode", Global.getUser().getStrAreaCode());
		params.put("ColumnName", ColumnName);
		getApiEngine().getPinPaiByTypeCode(params,TAG_GET_PINPAI_BY_TYPECODE);
		
	}

	/**
	 * All refreshes pass through here. With a network, autoRefresh opens the pull-to-refresh
	 * header, which calls onRefreshBegin to send the request; without one only a toast appears.
	 */
	public void startRefresh() {
		if (!DeviceUtil.isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();
		} else {
			ptrFrameLayout.autoRefresh();
		}
	}

	private int mEmptyDataTextResId = -1;

	/**
	 * set empty data text
	 *
	 * @param resId
	 */
	public void setEmptyDataText(int resId) {
		mEmptyDataTextResId = resId;
	}

	private void handleEmptyData() {
	}
	
	/**
	 * Adds the broadcast's "data" count to the stored total before showing it. Example: stored 40
	 * plus 10 shows 50.
	 */
	private class MyDetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CHANGE_CAR.equals(intent.getAction())) {
               int num = intent.getExtras().getInt("data");
              
                List<Product> n=MyApplication.getInstance().getProductManager().queryAll();
                int a=0;
                for(int i=0;i<n.size();i++){
                	a=a+n.get(i).getIntCount();
                }
                int m=a+num;
                if(m>99){
                	text_count.setText("99+");
                }else{
                text_count.setText(""+m);
                }
                
            }
        }
    } 
	/**
	 * Recomputes the badge from the stored cart: hidden at zero, otherwise shown with the sum, or
	 * with 99+ above 99.
	 */
	public void getLocalData() {

	        List<Product> n=MyApplication.getInstance().getProductManager().queryAll();
            int a=0;
            for(int i=0;i<n.size();i++){
            	a=a+n.get(i).getIntCount();
            }
            if(a==0){
            	if (text_count.getVisibility() == View.VISIBLE) {
					text_count.setVisibility(View.GONE);
				}
            }else{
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
	/**
	 * Request code 4 is the product detail screen. The returned TypeCode extra is copied even when
	 * null, but a refresh runs only when it is not null.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:
			if (resultCode == RESULT_OK) {
				if(data!=null){
					TypeCode = data.getStringExtra("TypeCode");
					if(TypeCode!=null){
						startRefresh();
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
