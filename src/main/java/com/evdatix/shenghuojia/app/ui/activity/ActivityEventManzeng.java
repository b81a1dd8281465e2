/*
 * Shows a paged, sortable and filterable product list for one promotion column and lets the user
 * add items to a local cart. Pull-to-refresh and load-more both post the same product-list
 * request, built from the shared filter fields (TypeCode, Kw, PriceType, Sort, ColumnName) plus
 * pageIndex, and OnResponse routes each reply by tag into the adapter and the paging state. A
 * drawer on the end side holds brand and price lists whose single-choice selections write into
 * those fields until the confirm button triggers a refresh. Adding an item writes to the product
 * manager, flies the item image toward the cart button on an overlay layer, and broadcasts a
 * change that recounts the cart badge.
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
import android.widget.FrameLayout.LayoutParams;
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

/**
 * 活动专区全部商品搜索
 * **/
public class ActivityEventManzeng extends BaseActivity {

	/**
	 * Request tags passed to the API engine and switched on in OnResponse; each value must stay
	 * distinct.
	 */
	protected static final int TAG_REFRESH = 1;
	protected static final int TAG_LOAD_MORE = 2;
	protected static final int TAG_GET_PINPAI_BY_TYPECODE = 3;

	/**
	 * Assigned by the view binder; these fields are null before binding and after unbind.
	 */
	@Bind(R.id.load_more_list_view_container)	LoadMoreListViewContainer loadMoreListViewContainer;
	@Bind(R.id.ptr_frame)				         	PtrFrameLayout ptrFrameLayout;
	@Bind(R.id.list)							         ListView mListView;
	@Bind(R.id.drawer_layout)					         DrawerLayout mDrawerLayout;
	@Bind(R.id.list_pinpai)					         NoScrollListView list_pinpai;
	@Bind(R.id.text_pinpai)					         TextView textPinpai;
	@Bind(R.id.text_jiage)					         TextView text_jiage;
	@Bind(R.id.text_count)					         TextView text_count;
	@Bind(R.id.goto_top)					         ImageButton goto_top;
	@Bind(R.id.goto_car)					         ImageButton goto_car;
	@Bind(R.id.list_price)					         NoScrollListView list_price;
	
	
	private LoadMoreWithEmptyFooterView mFooterView;
	/**
	 * Empty-result and offline placeholders found in initView; startRefresh and OnResponse toggle
	 * their visibility.
	 */
	private LinearLayout mEmptyDataView;
	private LinearLayout mNoInternetView;
	
	/**
	 * Product rows: a refresh response replaces the contents, a load-more response appends to
	 * them.
	 */
	protected QuickAdapter<Product> mAdapter;
	private QuickAdapter<PriceArea> priceAdapter;
	/**
	 * Rebuilt from scratch on every brand-list response.
	 */
	QuickAdapter<Brand> typeCodeAdapter;
	private MyDetailReceiver myDetailReceiver;
	
	/**用来保存多选框的选中状态**/
	HashMap<Integer, Boolean> isSelected =new HashMap<Integer,Boolean>();
	/**
	 * Both flags alternate on each tap. Number taps give Sort 2, then 3, then 2 again; price taps
	 * give 4, then 5. The all button sets Sort to 1 but leaves both flags where they were.
	 */
	private int numberFlag=11; //11、12 交替切换数量排序方式
	private int priceFlag=9; //9、10 交替切换价格排序方式
	
	
	/**
	 * TotalPage is derived from Count at ten items per page; only a refresh response updates
	 * Count.
	 */
	private int TotalPage=0;
	private int Count=0;
	
	/**
	 * 页面请求变量
	 * */
	private int pageIndex=0;
	/**品牌**/
	public String TypeCode=""; 
	/**搜索条件**/
	public String Kw=""; 
	/**价格Id**/
	public String PriceType=""; 
	/**排序*/
	public int Sort=1; 
	public String AreaCode="";
	/**商品指定页面**/
	public String ColumnName="买赠专区";
	private List<Product> mCarData;
	
	/**
	 * Single handler for every bound click, since the view binder forwards each listener here. A
	 * new clickable id needs both an entry in this annotation and a case below.
	 */
	@OnClick({R.id.back_btn,R.id.image_ad,R.id.all,R.id.number,R.id.price,R.id.filter,
		R.id.goto_car,R.id.goto_top,R.id.lin_pinpai,R.id.btn_ensure,R.id.lin_jiage})
	void onClick(View v){
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.image_ad:  	// 顶部图片点击
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 2);
			forward(ActivityCommonWebView.class, bundle);
			break;
		case R.id.all:  	// 点击全部按钮
			// pageIndex is reset even when Sort is already 1; in that case no request is sent.
			pageIndex=0;
			if(Sort!=1){
				Sort=1;
				startRefresh();
			}
			break;
		case R.id.number:    // 根据数量排序
			// The else-if chain makes 11 and 12 the only states that respond to a tap.
			if(numberFlag==11){
				Sort=2;
				numberFlag=12;
				startRefresh();
			}else if(numberFlag==12){
				Sort=3;
				numberFlag=11;
				startRefresh();
			}
			break;
		case R.id.price:         // 根据价格排序
			if(priceFlag==9){
				Sort=4;
				priceFlag=10;
				startRefresh();
			}else if(priceFlag==10){
				Sort=5;
				priceFlag=9;
				startRefresh();
			}
			break;
		case R.id.filter:            // 开启筛选
			// Toggles the filter drawer on the end side.
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
			} else {
				mDrawerLayout.openDrawer(Gravity.END);
			}
			break;
		case R.id.goto_car:      // 点击去购物车 事件
			forward(ActivityProductCar.class);
			break;
			
		case R.id.goto_top:      //去顶部
			// Jumps to the first row and hides the button; a load-more response past the first
			// page shows it again.
			mListView.setSelection(0);
			if(goto_top.getVisibility()==View.VISIBLE){
				goto_top.setVisibility(View.GONE);
			}
			break;
			
		case R.id.lin_pinpai:    //品牌点击事件
			// Expands or collapses the brand list and swaps the caption and the trailing arrow.
			// setBounds is required because setCompoundDrawables uses the bounds already set and
			// draws nothing for a drawable without them.
			if(list_pinpai.getVisibility()==View.GONE){
				list_pinpai.setVisibility(View.VISIBLE);
				Drawable nav_up=getResources().getDrawable(R.drawable.icon_down_big);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				textPinpai.setCompoundDrawables(null, null, nav_up, null);
				textPinpai.setText("收起");
			}else{
				list_pinpai.setVisibility(View.GONE);
				Drawable nav_up=getResources().getDrawable(R.drawable.arrow_right);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				textPinpai.setCompoundDrawables(null, null, nav_up, null);
				textPinpai.setText("展开");
			}
			break;
			
		case R.id.btn_ensure:    //确认事件
			// Applies the drawer selections. TypeCode and PriceType were already written by the
			// list checkboxes, so this only closes the drawer and reloads from page 0.
			pageIndex=0;
			if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
				mDrawerLayout.closeDrawer(Gravity.END);
			}
			startRefresh();
			break;
			
		case R.id.lin_jiage:
			// Same expand/collapse toggle as the brand list, applied to the price list.
			if(list_price.getVisibility()==View.GONE){
				list_price.setVisibility(View.VISIBLE);
				Drawable nav_up=getResources().getDrawable(R.drawable.icon_down_big);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				text_jiage.setCompoundDrawables(null, null, nav_up, null);
				text_jiage.setText("收起");
			}else{
				list_price.setVisibility(View.GONE);
				Drawable nav_up=getResources().getDrawable(R.drawable.arrow_right);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				text_jiage.setCompoundDrawables(null, null, nav_up, null);
				text_jiage.setText("展开");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registrations made in initView; Android throws if a receiver is
		// unregistered without having been registered.
		unregisterReceiver(myDetailReceiver);
		unregisterReceiver(mChangeNumberReceiver);
	}

	/**
	 * Listens for the cart action; MyDetailReceiver handles it by adding to the badge number.
	 */
	public void initReceiver() {
		myDetailReceiver = new MyDetailReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evdatix.shenghuojia.carReceiver");
		registerReceiver(myDetailReceiver, filter);
	}


	@Override
	protected void initView() {
		// The layout must be set before the findViewById calls and the list setup below, since the
		// badge, the lists and the placeholders live in it.
		setContentView(R.layout.activity_event_manzeng);

		initReceiver();

		//初始化改变右上角布局事件
		initChangeCarNumber();
		
		// Creates the transparent overlay on the window's decor view that carries the flying
		// images above the layout.
		animation_viewGroup = createAnimLayout();

		mEmptyDataView = (LinearLayout) findViewById(R.id.empty_data_layout);
		mNoInternetView = (LinearLayout) findViewById(R.id.empty_no_network);
		
		// 初始化适配器
		mAdapter = new QuickAdapter<Product>(this, R.layout.item_search_goods) {
			// Fills one product row and rebinds its click listeners each time, so the listeners
			// capture this row's item and its count view.
			@Override
			protected void convert(final BaseAdapterHelper helper, final Product item) {

				final CarNumberView tvCount = (CarNumberView) helper.getView(R.id.goods_item_count);
				final ImageButton addBtn=(ImageButton)helper.getView(R.id.btn_add_car);
				final ImageView aniView=(ImageView)helper.getView(R.id.goods_img);
					
				// Relative photo paths are turned into full URLs; the default icon shows while the
				// image loads and on error.
				if(item.getStrPhotoUrl()!=null){
					Picasso.with(ActivityEventManzeng.this).load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()))
					.placeholder(R.drawable.icon_product_default)
					.error(R.drawable.icon_product_default)
					.into((ImageView) helper.getView(R.id.goods_img));
				}
				// The quantity field starts at the minimum order, or at 1 when none is set.
				if (item.getNMinOrder() != null) {
					helper.setText(R.id.goods_item_count,"" + item.getNMinOrder());
				} else {
					helper.setText(R.id.goods_item_count, "1");
				}
				helper.setText(R.id.goods_item_dep_name, item.getStrDepName());
				helper.setText(R.id.goods_name, item.getStrName());
				helper.setText(R.id.goods_item_standard, item.getStrGG());
				// 手动格式化数据
				helper.setText(R.id.goods_item_price, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getMoney_1().floatValue())));
				// The minimum-order label follows the same rule as the quantity field.
				if (item.getNMinOrder() == null) {
					helper.setText(R.id.goods_item_start_count, "1");
				} else {
					helper.setText(R.id.goods_item_start_count, String.valueOf(item.getNMinOrder()));
				}
				
				//活动标识的标签数据展示
				if(item.getPromotionCode()!=null){
					// Only the first label found, in this order, is shown, so a code holding
					// several labels shows the first match. All four badges are set in every
					// branch so a recycled row shows nothing stale.
					if(item.getPromotionCode().contains("满返")){
						helper.getView(R.id.image_mfan).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					}else if(item.getPromotionCode().contains("满减")){
						helper.getView(R.id.image_mjian).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					}else if(item.getPromotionCode().contains("满赠")){
						helper.getView(R.id.image_mzeng).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					}else if(item.getPromotionCode().contains("特价")){
						helper.getView(R.id.image_tejia).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
					}else{
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					}
				}else{
					helper.getView(R.id.image_mfan).setVisibility(View.GONE);
					helper.getView(R.id.image_mjian).setVisibility(View.GONE);
					helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
					helper.getView(R.id.image_tejia).setVisibility(View.GONE);
				}
				
				
				// 条目中添加购物车事件
				helper.setOnClickListener(R.id.btn_add_car, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Looks up the cart by product guid to decide between inserting a new line
						// and raising the quantity of the existing one.
						List<Product> listData=MyApplication.getInstance().getProductManager().queryProdcutByGuid(item.getStrGuid());
						
						// Shows the badge right away; getLocalData at the end sets its number.
						if(text_count.getVisibility()==View.GONE){
							text_count.setVisibility(View.VISIBLE);
						}
						
						// A null result skips the cart write, but the animation and the broadcast
						// below still run.
						if(listData!=null){
							if(listData.size()==0){
								//不存在,则添加到购物车
								Product product=new Product();
								product.setStrName(item.getStrName());
								product.setStrPhotoUrl(item.getStrPhotoUrl());
								if(item.getNMinOrder()!=null){
									// A new cart line gets at least the minimum order: with a
									// minimum of 5, a typed 3 stores 5 and a typed 8 stores 8.
									if(tvCount.getNumber()>=item.getNMinOrder()){
										product.setIntCount(tvCount.getNumber());
									}else{
										product.setIntCount(item.getNMinOrder());
									}
								}else{
									product.setIntCount(tvCount.getNumber());
								}
								product.setNid(item.getNid());
								product.setStrGuid(item.getStrGuid());
								product.setMoney_1(MoneyFormate.mSave2(item.getMoney_1().floatValue()));
								product.setStrDepCode(item.getStrDepCode());
								product.setStrDepName(item.getStrDepName());
								product.setNMinOrder(item.getNMinOrder());
								product.setNMaxOrder(item.getNMaxOrder());
								product.setStrGG(item.getStrGG());
								// The cart line is tagged with the current user's phone number
								// from Global.
								product.setStrTel(Global.getUser().getStrTel());
								if(item.getPromotionCode()!=null){
									product.setPromotionCode(item.getPromotionCode());
								}
								MyApplication.getInstance().getProductManager().addProduct(product);
								Toast.makeText(ActivityEventManzeng.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
							}else{
								// An existing line only adds the typed amount: 4 in the cart plus
								// 3 typed stores 7, with no minimum check.
								Product data=listData.get(0);
								data.setIntCount(data.getIntCount()+tvCount.getNumber());
								
								MyApplication.getInstance().getProductManager().saveProduct(data);
								Toast.makeText(ActivityEventManzeng.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
							}
						}
						// Pulses the add button.
						YoYo.with(Techniques.ZoomIn).duration(500).playOn(addBtn);
						
						int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
						aniView.getLocationInWindow(start_location);// 获取商品图片的X、Y坐标（这也是动画开始的坐标）
						Drawable drawable = aniView.getDrawable();
						// Flies a copy of the row image from its window position to the cart
						// button.
						doAnim(drawable,start_location,addBtn);
						
						Intent intent = new Intent();
						intent.setAction("com.evdatix.shenghuojia.changeNumber");
						// Broadcasts the typed amount; MyChangeReceiver in this activity reacts by
						// recounting the badge.
						intent.putExtra("data",tvCount.getNumber());
						intent.putExtra("type", 1);
						sendBroadcast(intent);	
						
						// Recounts the badge from the stored cart.
						getLocalData();
					}
				});
				
				//条目中商品详情图片和字体点击事件
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						Intent intent = new Intent(ActivityEventManzeng.this, ActivityGoodsInfoDetail.class);
						bundle.putString("guid",item.getStrGuid());
						bundle.putString("way","2");
						intent.putExtras(bundle);
						// Opens product detail with request code 4; onActivityResult handles that
						// code by reading a TypeCode extra.
						startActivityForResult(intent,4);
					}
				});
				
				//增加商品数量
				helper.setOnClickListener(R.id.goods_add_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The count is parsed back from the view text, so the text must stay
						// numeric.
						int goodsCount=Integer.valueOf(tvCount.getText().toString());
						goodsCount+=1;
						tvCount.setText(String.valueOf(goodsCount));
					}
				});
				
				//减少商品数量
				helper.setOnClickListener(R.id.goods_cut_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int goodsCount=Integer.valueOf(tvCount.getText().toString());
						
						// Decrements stop at 1; the minimum order is not applied here.
						if(goodsCount>1){
							goodsCount-=1;
							tvCount.setText(String.valueOf(goodsCount));
						}
					}
				});
			}
		};

		// The adapter is attached before the refresh and load-more wiring is set up.
		mListView.setAdapter(mAdapter);
		initPullRefreshComponent();
		initLoadMoreComponent();
		
		// Starts the first load 500 ms later through the pull-to-refresh path.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startRefresh();
			}
		}, 500);
	}

	
	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		// The base class sees every response first; the tag then selects refresh, append or brand
		// handling.
		super.OnResponse(response, tag, extra);
		
		switch (tag) {
		case TAG_REFRESH:
			// Pages hold ten items. Count 25 gives 25 % 10 = 5, so TotalPage = 2 + 1 = 3; Count 30
			// gives exactly 3.
			Count = response.optInt("Count");
			int showPage = Count % 10;
			TotalPage = showPage == 0 ? Count / 10 : (Count / 10) + 1;
			// getJSONArray throws JSONException when Data is missing, and that exception
			// propagates out of this method.
			List<Product> data = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
			// A refresh replaces everything: the adapter is cleared before the empty check, so a
			// null or empty page leaves the list empty with the placeholder shown.
			mAdapter.clear();
			if (data == null) {
				if (mEmptyDataView.getVisibility() == View.GONE) {
					mEmptyDataView.setVisibility(View.VISIBLE);
				}
			} else if (data.size() == 0) {
				if (mEmptyDataView.getVisibility() == View.GONE) {
					mEmptyDataView.setVisibility(View.VISIBLE);
				}
			} else {
				if (mEmptyDataView.getVisibility() == View.VISIBLE) {
					mEmptyDataView.setVisibility(View.GONE);
				}
				mAdapter.addAll(data);
			}
			// Ends the header animation started by autoRefresh or by a pull.
			ptrFrameLayout.refreshComplete();
			mAdapter.notifyDataSetChanged();
			handleEmptyData();
			if (loadMoreListViewContainer != null) {
				// More pages remain while pageIndex + 1 < TotalPage. With 3 pages, pages 0 and 1
				// allow more and page 2 does not; the first argument marks an empty result.
				loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, (pageIndex + 1) < TotalPage);
			}
			
			break;
		case TAG_LOAD_MORE:
			// Reuses the Count stored by the last refresh response.
			int showPage1 = Count % 10;
			 TotalPage = showPage1 == 0 ? Count / 10 : (Count / 10) + 1;
			List<Product> data2 = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
			// A null page adds nothing but still finishes the load-more state below.
			if (data2 != null) {
				mAdapter.addAll(data2);
			}
			handleEmptyData();
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, (pageIndex + 1) < TotalPage);
			}
			
			// Once a second page has loaded (pageIndex of 1 or more), the go-to-top button
			// appears.
			if(pageIndex>=1){
				if(goto_top.getVisibility()==View.GONE){
					goto_top.setVisibility(View.VISIBLE);
				}
			}
			break;
		case TAG_GET_PINPAI_BY_TYPECODE:
			// The brand list arrives inside a container object under Data.
			ProductTypeContainer ptc=JsonHelper.getObject(response.getJSONObject("Data"), ProductTypeContainer.class);
			if(ptc!=null){
				final List<Brand> data1=ptc.getBrand();
				if(data1!=null){
					// Every brand starts unchecked, keyed by list position; the row binder reads
					// this map by position.
					for(int i=0;i<data1.size();i++){
						isSelected.put(i, false);
					}
					
					// A new adapter is built for each response, and its click handler closes over
					// data1 to clear the other positions.
					typeCodeAdapter=new QuickAdapter<Brand>(ActivityEventManzeng.this,R.layout.item_simple_list_checkbox) {
						protected void convert(final BaseAdapterHelper helper,final Brand item) {
							helper.setText(R.id.content, item.getBrandName());
							helper.setChecked(R.id.content, isSelected.get(helper.getPosition()));
							
							final CheckBox cb=(CheckBox) helper.getView(R.id.content);
							
							helper.setOnClickListener(R.id.content, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Checking a box makes it the only selected brand and stores
									// its code in TypeCode; unchecking clears TypeCode so no brand
									// filter is sent.
									if(cb.isChecked()){
										for (int i = 0; i < data1.size(); i++) {
											if(i!=helper.getPosition()){
												isSelected.put(i, false);
											}else{
												isSelected.put(i, true);
											}
										}
										TypeCode=item.getBrandCode();
									}else{
										isSelected.put(helper.getPosition(), false);
										TypeCode="";
									}
									// Redraws every row so the previously checked box clears.
									typeCodeAdapter.notifyDataSetChanged();
								}
							});
						}
					};
					
					typeCodeAdapter.clear();
					typeCodeAdapter.addAll(data1);
					list_pinpai.setAdapter(typeCodeAdapter);
				}
			}
			break;

		default:
			break;
		}
		
	
	}
	
	
	/**
	 * 初始化下拉控件
	 */
	private void initPullRefreshComponent() {
		// Returns early if the frame field is unset.
		if (ptrFrameLayout == null) {
			return;
		}
		// Lets horizontal swipes pass through instead of starting a pull.
		ptrFrameLayout.disableWhenHorizontalMove(true);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (DeviceUtil.isNetworkAvailable()) {
					RequestParams params = new RequestParams();
					// Every refresh restarts at page 0; the area sent comes from the logged-in
					// user.
					pageIndex = 0;
					params.put("PageIndex", pageIndex);
					params.put("TypeCode", TypeCode);
					params.put("Kw", Kw);
					params.put("PriceType", PriceType);
					params.put("Sort", Sort);
					params.put("AreaCode", Global.getUser().getStrAreaCode());
					params.put("ColumnName", ColumnName);
					getApiEngine().getCommonListData("/api/Goods/GetProductList", params, TAG_REFRESH);
				} else {
					// When offline, the header is released at once and no request is sent.
					frame.refreshComplete();
				} 
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling is allowed only when the list is at its very top. With no rows, that
				// means there is no first child or it sits at 0; otherwise row 0 must be the first
				// visible and its top must be 0.
				if (mAdapter.getCount() == 0) {
					if (mListView.getChildAt(0) == null || mListView.getChildAt(0).getTop() == 0) {
						return true;
					}
					return false;
				} else if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0) {
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * 初始化上提加载
	 */
	private void initLoadMoreComponent() {
		if (loadMoreListViewContainer == null) {
			return;
		}
		mFooterView = new LoadMoreWithEmptyFooterView(this);
		// Hidden until the container shows it; the footer serves as both the load-more view and
		// its UI handler.
		mFooterView.setVisibility(View.GONE);
		loadMoreListViewContainer.setLoadMoreView(mFooterView);
		loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
		loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				
				if (DeviceUtil.isNetworkAvailable()) {
					RequestParams params = new RequestParams();
					// pageIndex advances before the request, so the hasMore check in the response
					// uses the page just requested.
					pageIndex += 1;
					params.put("PageIndex", pageIndex);
					params.put("TypeCode", TypeCode);
					params.put("Kw", Kw);
					params.put("PriceType", PriceType);
					params.put("Sort", Sort);
					params.put("AreaCode", Global.getUser().getStrAreaCode());
					params.put("ColumnName", ColumnName);
					getApiEngine().getCommonListData("/api/Goods/GetProductList", params, TAG_LOAD_MORE);
				} else {
					// When offline, the container is told the result was not empty and more pages
					// remain, so a later scroll can retry.
					loadMoreContainer.loadMoreFinish(false, true);
				} 
			}
		});
	}

	
	/**
	 * Binds the five fixed price ranges to the drawer list. isPriceSelected must already hold an
	 * entry for every position, since convert unboxes it.
	 */
	private void initPriceList(){
		priceAdapter=new QuickAdapter<PriceArea>(this,R.layout.item_simple_list_checkbox,priceAreaData) {
			@Override
			protected void convert(final BaseAdapterHelper helper,final PriceArea item) {
				helper.setChecked(R.id.content, isPriceSelected.get(helper.getPosition()));
				helper.setText(R.id.content, item.getPriceArea());
				final CheckBox cb=(CheckBox) helper.getView(R.id.content);
				
				helper.setOnClickListener(R.id.content, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the checked case is handled: it clears the other positions and sets
						// PriceType to the range id as text, so id 2 gives "2".
						if(cb.isChecked()){
							for (int i = 0; i < priceAreaData.size(); i++) {
								if(i!=helper.getPosition()){
									isPriceSelected.put(i, false);
								}else{
									isPriceSelected.put(i, true);
								}
							}
							PriceType=""+item.getId();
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
		
		// The range ids 0 to 4 are the values PriceType sends. The map is filled before
		// initPriceList so every position has a state.
		priceAreaData.add(new PriceArea(0, "全部"));
		priceAreaData.add(new PriceArea(1, "￥0-50"));
		priceAreaData.add(new PriceArea(2, "￥50-100"));
		priceAreaData.add(new PriceArea(3, "￥100-500"));
		priceAreaData.add(new PriceArea(4, "￥500以上"));
		for (int i = 0; i < priceAreaData.size(); i++) {
			isPriceSelected.put(i, false);
		}
		
		// Shows the badge from the stored cart.
		getLocalData();
		
		initPriceList();
		
		// The brand request uses the current filters, without paging or sort.
		RequestParams params=new RequestParams();
		params.put("TypeCode", TypeCode);
		params.put("Kw", Kw);
		params.put("PriceType", PriceType);
		params.put("AreaCode", Global.getUser().getStrAreaCode());
		params.put("ColumnName", ColumnName);
		
		getApiEngine().getPinPaiByTypeCode(params, TAG_GET_PINPAI_BY_TYPECODE);
	}

	/**
	 * Single entry point for reloading page 0. Offline, it shows the no-network view and ends any
	 * refresh in progress. Online, it hides both placeholders and lets autoRefresh trigger
	 * onRefreshBegin, which sends the request.
	 */
	public void startRefresh() {
		if (!DeviceUtil.isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "网络连接不通畅", Toast.LENGTH_SHORT).show();
			if (mEmptyDataView.getVisibility() == View.VISIBLE) {
				mEmptyDataView.setVisibility(View.GONE);
			}
			if (mNoInternetView.getVisibility() == View.GONE) {
				mNoInternetView.setVisibility(View.VISIBLE);
			}
			// The two checks end the header whether it is mid-pull or already refreshing.
			if (ptrFrameLayout.isPullToRefresh()) {
				ptrFrameLayout.refreshComplete();
			}
			if (ptrFrameLayout.isRefreshing()) {
				ptrFrameLayout.refreshComplete();
			}
		} else {
			if (mNoInternetView.getVisibility() == View.VISIBLE) {
				mNoInternetView.setVisibility(View.GONE);
			}
			if (mEmptyDataView.getVisibility() == View.VISIBLE) {
				mEmptyDataView.setVisibility(View.GONE);
			}
			ptrFrameLayout.autoRefresh();
		}
	}

	private void handleEmptyData() {
		
	}
	
	
	/**动画添加购物车**/
	private FrameLayout animation_viewGroup;
	/**
	 * Duration in milliseconds shared by each part of the flying-image animation.
	 */
	private int AnimationDuration=1000; //动画时长
	/**
	 * Number of flying animations still running; the last one to end schedules the overlay
	 * cleanup.
	 */
	private int number=0; 
	/**
	 * True while an overlay cleanup is pending.
	 */
	private boolean isClean=false;
	
	/**
	 * Full-window transparent FrameLayout added on the decor view, so the animated images can move
	 * over any part of the screen.
	 */
	private FrameLayout createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(this);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	/**
	 * 把动画视图加入动画层
	 *
	 * @param vg           存放动画的动画层
	 * @param view         动画的view
	 * @param startLocation 动画的起始位置
	 * @return 加入后的动画view
	 */
	public View addViewToAnimLayout(final ViewGroup vg, final View view, int[] startLocation) {
		// Places the view at the given window coordinates through margins inside the full-window
		// overlay, at a size of 90 dp square.
		int x = startLocation[0];
		int y = startLocation[1];
		vg.addView(view);
		LayoutParams lp = new LayoutParams(dip2px(this, 90), dip2px(this, 90));// 这里是动画的大小控制
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(lp);
		return view;
	}
	
	/**
	 * Converts dp to pixels with rounding: 90 dp at density 2.0 gives 180.5, truncated to 180; at
	 * density 1.5 it gives 135.5, truncated to 135.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 动画效果设置
	 *
	 *
	 */
	private void setAnim(Drawable drawable, int[] start_location, final ImageButton button){
		// Shrinks from 1.5 times to nothing around a point 10% in from the view's top-left corner;
		// fill-after keeps the end state.
		Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(AnimationDuration);
		mScaleAnimation.setFillAfter(true);
		
		ImageView iview = new ImageView(this);
		iview.setImageDrawable(drawable);
		// The image copy is placed at the start point on the overlay.
		final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);
		view.setAlpha(0.6f);// 这里设置透明度，不需要的话可以删除
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		goto_car.getLocationInWindow(end_location);// goto_car是购物车按钮
		
		// The horizontal move is the cart's X minus the image's starting X. The vertical move is the
		// cart's Y minus the image's starting Y.
		int endX=end_location[0]-start_location[0];
		// Example: a start of (100, 800) and a cart at (600, 1700) give a move of (500, 900).
		int endY=end_location[1]-start_location[1];
		
		//坐标移动动画
		Animation mTranslateAnimation=new TranslateAnimation(0, endX, 0, endY);
		//旋转动画
		Animation mRotateAnimation=new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// All three parts share one duration, so the move, the spin and the shrink end together.
		mRotateAnimation.setDuration(AnimationDuration);
		mTranslateAnimation.setDuration(AnimationDuration);
		
		//动画集合
		AnimationSet mAnimationSet=new AnimationSet(true);
		// The set shares one interpolator and keeps its final state, so the copy does not jump
		// back before cleanup.
		mAnimationSet.setFillAfter(true);
		//添加动画
		mAnimationSet.addAnimation(mRotateAnimation);
		mAnimationSet.addAnimation(mScaleAnimation);
		mAnimationSet.addAnimation(mTranslateAnimation);
		
		//进行监听动画开始和结束，进行初始化和回收资源
		mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				//开始时记录数量标记为动画的数量
				number++;
				//开始动画时禁止添加购物车
				button.setEnabled(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				//重复动画不作处理
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the last running animation ends, cleanup is requested through the handler
				// instead of being done inside this callback.
				number--;
				if (number==0) {
					isClean=true;
					myHandler.sendEmptyMessage(0);
				}
				//结束动画时可以正常使用
				button.setEnabled(true);
			}
		});
		view.startAnimation(mAnimationSet);
	}
	/**
	 * Message 0 empties the overlay and clears the pending flag; other messages are ignored.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
					
				}
				isClean=false;
				break;
			default:
				break;
			}
		};
	};
	
	private void doAnim(Drawable drawable,int[] startLocation,ImageButton button){ 
		// When a cleanup is pending, the overlay is emptied first and then the new animation
		// starts; the finally block leaves isClean true afterwards.
		if (!isClean) { // 如果是初次创建动画或者是所有动画都执行完毕了
			setAnim(drawable, startLocation,button);
		}else { //如果上一次动画没有执行完毕
			try {
				animation_viewGroup.removeAllViews(); // 清除之前的内容重新开始
				isClean=false;
				setAnim(drawable, startLocation,button); 
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				isClean=true;
			}
		}
	}
	
	
	@Override
	public void onLowMemory(){
		// Empties the overlay, holding isClean true during the removal and clearing it afterwards.
		isClean=true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean=false;
		super.onLowMemory();
	}
	
	

	/**
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * ****************************************************************以下为购物车添加商品数量改变的代码 Start**************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 */
	
	private List<PriceArea> priceAreaData=new ArrayList<PriceArea>();
	/**用来保存单选框的选中状态**/
	private HashMap<Integer, Boolean> isPriceSelected =new HashMap<Integer,Boolean>();
	
	private MyChangeReceiver mChangeNumberReceiver;
	 
	 /**
	  * Registered in initView and unregistered in onDestroy; receives the change broadcast that
	  * this activity itself sends when adding to the cart.
	  */
	 public void initChangeCarNumber(){
		 mChangeNumberReceiver = new MyChangeReceiver();
			IntentFilter filterNew = new IntentFilter();
			filterNew.addAction("com.evdatix.shenghuojia.changeNumber");
			registerReceiver(mChangeNumberReceiver,filterNew);
	 }
	 
	 class MyChangeReceiver extends BroadcastReceiver{
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 // The action check filters out other intents; the result is a full recount from
			 // storage.
			 if(intent.getAction()!=null&&intent.getAction().equals("com.evdatix.shenghuojia.changeNumber")){
				 getLocalData();
			 }
		 }
	 
	 }
	 
	 public void getLocalData(){
		 // Sums the stored quantities across every cart line: lines of 3 and 4 give 7, a total of
		 // 120 shows 99+, and 0 hides the badge.
		 List<Product> products=MyApplication.getInstance().getProductManager().queryAll();
		 int total=0;
		 for (int i = 0; i < products.size(); i++) {
			 total+=products.get(i).getIntCount();
		 }
		
		/**
		 * 购物车
		 * */
			if(total==0){
				if(text_count.getVisibility()==View.VISIBLE){
					text_count.setVisibility(View.GONE);
				}
			}else{
				if(text_count.getVisibility()==View.GONE){
					text_count.setVisibility(View.VISIBLE);
				}
				if(total>99){
					text_count.setText("99+");
				}else{
					text_count.setText(String.valueOf(total));
				}
			} 
		 
	
	 }
	 /**
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * ******************************************************************************以下为购物车添加商品数量改变的代码END******************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 * **************************************************************************************************************************************************************
	 */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	 	super.onActivityResult(requestCode, resultCode, intent);
	 	switch (requestCode) {
	 	// Request 4 is the product detail page opened from a row.
	 	case 4:
	 		if(resultCode == RESULT_OK&&intent!=null){
	 			// getStringExtra returns null when the extra is absent, and only a non-null code
	 			// triggers a refresh.
	 			TypeCode = intent.getStringExtra("TypeCode");
	 			if(TypeCode!=null){
	 				startRefresh();
	 			}
	 		}
	 		break;
	 	default:
	 		break;
	 	}
	 }
	
	 /**
	  * Registered for the cart action in initReceiver and unregistered in onDestroy.
	  */
	 private class MyDetailReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction() == "com.evdatix.shenghuojia.carReceiver") {
					int num = intent.getExtras().getInt("data");
					// Adds the broadcast's data amount to the number shown in the badge after
					// dropping any plus sign, so "8" with 2 gives "10". The badge text must
					// therefore be numeric apart from a plus sign.
					text_count.setText(String.valueOf((Integer.valueOf(text_count.getText().toString().replace("+", "")) + num)));
				}
			}
		}
	
}
