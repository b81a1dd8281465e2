/*
 * Shows a paged product list for a brand or category, with sort buttons, a brand and price filter
 * drawer, and a per-row quantity and add-to-cart control backed by the local product store.
 * initData takes TypeCode from the intent, fills the price filter and requests the brand list.
 * initView builds the list adapter and the pull-to-refresh and load-more handlers, then schedules
 * startRefresh, which makes ptrFrameLayout call onRefreshBegin. Both request paths send the shared
 * fields TypeCode, Kw, PriceType, Sort and ColumnName with pageIndex and the user's area code.
 * OnResponse switches on the tag to replace the list, append a page or fill the brand filter, and
 * two broadcast receivers keep the cart badge in step.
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

/**
 * Description:品牌搜索页
 */
public class ActivityPinpaiSearchResultNew extends BaseActivity{

    /**
     * Broadcast action handled by MyDetailReceiver, whose int extra "data" is added to the number
     * shown on the cart badge.
     */
    public static final String ACTION_CHANGE_CAR = "com.evdatix.shenghuojia.carReceiver";
    /**
     * Request tags. The API engine hands them back to OnResponse and onFailure, which switch on
     * them to tell a first-page load from a next-page load and from the brand-filter request.
     */
    public static final int TAG_REFRESH = 1;
    public static final int TAG_LOAD_MORE = 2;
    public static final int TAG_GET_ALL_PINPAI = 3;
    public static final int TAG_GET_PINPAI_BY_TYPECODE = 4;
    public static final int TAG_GET_PINPAI_BY_PARENTS_CODE = 5;

    /**
     * These fields are assigned by the generated ViewBinder. They are null before binding and
     * again after unbind.
     */
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.list_pinpai)
    NoScrollListView list_pinpai;

    @Bind(R.id.keyword)
    TextView text_keyword;

    @Bind(R.id.goto_top)
    ImageButton goto_top;
    @Bind(R.id.text_pinpai)
    TextView textPinpai;
    @Bind(R.id.list_price)
    NoScrollListView list_price;
    @Bind(R.id.text_jiage)
    TextView text_jiage;
    @Bind(R.id.text_count)
    TextView text_count;
    @Bind(R.id.goto_car)
    ImageButton goto_car;

    /**
     * Placeholder layouts found by id in initView. startRefresh and OnResponse toggle them to show
     * the no-network and empty-result states.
     */
    private LinearLayout mEmptyDataView;
    private LinearLayout mNoInternetView;
    private LoadMoreWithEmptyFooterView mFooterView;
    /**
     * Holds the current product rows. A refresh reply clears and refills it, and a load-more reply
     * appends to it.
     */
    protected QuickAdapter<Product> mAdapter;

    //确认筛选 刷新商品列表
    @OnClick(R.id.btn_ensure) void goFilterSearch(){
        // pageIndex is reset and the drawer closed before reloading, so the filtered list starts
        // again at page 0 with the panel out of the way.
        pageIndex=0;
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
        startRefresh();
    }

    //无数据时 添加"空"背景
    private int mEmptyDataTextResId = -1;

    //热搜词 返回搜索
    @OnClick(R.id.keyword) void gobackSearch(){
        forward(ActivitySearchGoods.class);
    }

    public void setEmptyDataText(int res) {
        mEmptyDataTextResId = res;
    }

    //返回热搜词
    @OnClick(R.id.btn_cancel) void doCancel(){
        finish();
    }

    //返回上一个页面
    @OnClick(R.id.back_btn) void goBack(){
        finish();
    }
    //前往购物车
    @OnClick(R.id.goto_car) void gotoCar(){
        forward(ActivityProductCar.class);
    }

    //返回顶部
    @OnClick(R.id.goto_top) void gotoTop(){
        // Jumps straight to the first row without scrolling. The button is hidden again until a
        // later page loads.
        mListView.setSelection(0);
        if(goto_top.getVisibility() == View.VISIBLE)
            goto_top.setVisibility(View.GONE);
    }

    //默认排序
    @OnClick(R.id.all) void initSearch(){
        // A reload happens only when the sort actually changes, so tapping default sort twice
        // sends nothing. pageIndex is reset either way.
        pageIndex=0;
        if(Sort!=1){
            Sort=1;
            startRefresh();
        }
    }

    /**
     * Toggle state for the sales sort. 11 means the next tap requests Sort 2 (sales descending),
     * and 12 means Sort 3 (sales ascending).
     */
    private int numberFlag = 11;
    //销量排序
    @OnClick(R.id.number) void numberSearch(){
        // Each tap flips between the two sales orders and always reloads. For example, the first
        // tap sets Sort=2 and the flag to 12, and the second sets Sort=3 and the flag back to 11.
        pageIndex=0;
        if(numberFlag == 11){
            Sort=2;
            numberFlag=12;
            startRefresh();
        }else if (numberFlag == 12){
            Sort=3;
            numberFlag=11;
            startRefresh();
        }
    }

    /**
     * Toggle state for the price sort. 9 means the next tap requests Sort 4 (price descending),
     * and 10 means Sort 5 (price ascending).
     */
    private int priceFlag = 9;
    //价格排序
    @OnClick(R.id.price) void priceSearch(){
        // Works like numberSearch. Both toggles overwrite the single Sort field, so a price tap
        // replaces any sales order chosen before.
        pageIndex=0;
        if(priceFlag == 9){
            Sort=4;
            priceFlag=10;
            startRefresh();
        }else if (priceFlag == 10){
            Sort=5;
            priceFlag=9;
            startRefresh();
        }
    }

    //展开侧边栏
    @OnClick(R.id.filter) void filterSearch(){
        // The filter drawer is the end-side one. The same button opens it or closes it depending
        // on its current state.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Derived from Count on each reply, treating a page as 10 items.
     */
    private int TotalPage=0;//共多少页
    private int Count=0;//总条数据
    /**
     * Zero-based page most recently requested. onRefreshBegin sets it to 0 and onLoadMore adds 1
     * before sending. A failed load-more subtracts 1 again, so the same page is requested next
     * time.
     */
    private int pageIndex = 0;
    public String TypeCode="";//品牌ID 用于品牌页商品显示
    public String Kw="";//关键搜索
    public String PriceType="";//价格区间
    /**
     * Server sort code: 1 default, 2 and 3 for sales descending and ascending, 4 and 5 for price
     * descending and ascending.
     */
    public int Sort=1;//排序方式
    public String AreaCode="";//区域码
    public String ColumnName="";//商品所属品牌名称
    public String ParentCode="";//父级品牌ID

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pinpai_search_result);
        //注册广播  接受 productdetail的返回值

        myDetailReceiver = new MyDetailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHANGE_CAR);
        registerReceiver(myDetailReceiver, filter);
        //监听购物车数字变化
        initChangeCarNumber();
        mEmptyDataView = (LinearLayout) findViewById(R.id.empty_data_layout);
        mNoInternetView = (LinearLayout)findViewById(R.id.empty_no_network);
        // The animation overlay is created once per activity and reused by every add-to-cart
        // flight.
        animation_viewGroup = createAnimLayout();
        // listveiw
        mAdapter = new QuickAdapter<Product>(this, R.layout.item_search_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Product item) {
                final TextView view = helper.getView(R.id.goods_item_start_count);
                final ImageButton addBtn = helper.getView(R.id.btn_add_car);
                final CarNumberView tv_count = helper.getView(R.id.goods_item_count);
                final ImageButton button = helper.getView(R.id.btn_add_car);
                final ImageView aniView = helper.getView(R.id.goods_img);
                if (item.getStrPhotoUrl() != null){
                    Picasso.with(ActivityPinpaiSearchResultNew.this)
                            .load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()))
                            .placeholder(R.drawable.icon_product_default)
                            .error(R.drawable.icon_product_default)
                            .into(aniView);
                }

                if (item.getStrDepName() != null){
                    helper.setText(R.id.goods_item_dep_name, item.getStrDepName());
                }

                if (item.getStrName() != null){
                    helper.setText(R.id.goods_name, item.getStrName());
                }

                if (item.getStrGG() != null){
                    helper.setText(R.id.goods_item_standard, item.getStrGG());
                }
                if (item.getMoney_1() != null){
                    helper.setText(R.id.goods_item_price, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getMoney_1().floatValue())));
                }

                // A missing minimum order is treated as 1. Both the minimum label and the editable
                // quantity start at the minimum.
                if (item.getNMinOrder() == null){
                    helper.setText(R.id.goods_item_start_count, "1");
                    helper.setText(R.id.goods_item_count, "1");
                }else{
                    helper.setText(R.id.goods_item_start_count, ""+ item.getNMinOrder());
                    helper.setText(R.id.goods_item_count, ""+ item.getNMinOrder());
                }

                //促销
                if(item.getPromotionCode() != null){
                    if (item.getPromotionCode().contains("满返")){
                        helper.getView(R.id.image_mfan).setVisibility(View.VISIBLE);
                        helper.getView(R.id.image_mjian).setVisibility(View.GONE);
                        helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
                        helper.getView(R.id.image_tejia).setVisibility(View.GONE);
                    }else if (item.getPromotionCode().contains("满减")){
                        helper.getView(R.id.image_mjian).setVisibility(View.VISIBLE);
                        helper.getView(R.id.image_mfan).setVisibility(View.GONE);
                        helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
                        helper.getView(R.id.image_tejia).setVisibility(View.GONE);
                    }else if (item.getPromotionCode().contains("满赠")){
                        helper.getView(R.id.image_mzeng).setVisibility(View.VISIBLE);
                        helper.getView(R.id.image_mfan).setVisibility(View.GONE);
                        helper.getView(R.id.image_mjian).setVisibility(View.GONE);
                        helper.getView(R.id.image_tejia).setVisibility(View.GONE);
                    }else if (item.getPromotionCode().contains("特价")){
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
                // Adds the row's chosen quantity to the local cart. If a product with the same
                // guid is already stored, its count is increased; otherwise a new Product copied
                // from the row is added, with the user's phone number attached.
                helper.setOnClickListener(R.id.btn_add_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String id = item.getStrGuid();
                        List<Product> listData = MyApplication.getInstance()
                                .getProductManager().queryProdcutByGuid(id);

                        // The badge is made visible first, because getLocalData hides it while the
                        // cart is empty.
                        if(ActivityPinpaiSearchResultNew.this.text_count.getVisibility() == View.GONE){
                            ActivityPinpaiSearchResultNew.this.text_count.setVisibility(View.VISIBLE);

                        }
                        if (listData != null) {
                            if (listData.size() != 0) {
                                Product data = listData.get(0);
                                //购物车
                                data.setIntCount(data.getIntCount() + tv_count.getNumber());
                                MyApplication.getInstance().getProductManager()
                                        .saveProduct(data);

                                Toast.makeText(ActivityPinpaiSearchResultNew.this, "商品加入购物车成功",
                                        Toast.LENGTH_SHORT).show();

                            } else {
                                Product product = new Product();
                                product.setStrName(item.getStrName());
                                product.setStrPhotoUrl(item.getStrPhotoUrl());
                                product.setIntCount(tv_count.getNumber());
                                product.setNid(item.getNid());
                                product.setStrGuid(item.getStrGuid());
                                product.setMoney_1(MoneyFormate.mSave2(item.getMoney_1().floatValue()));
                                product.setStrDepCode(item.getStrDepCode());
                                product.setStrDepName(item.getStrDepName());
                                product.setNMinOrder(item.getNMinOrder());
                                product.setNMaxOrder(item.getNMaxOrder());
                                product.setStrGG(item.getStrGG());
                                product.setStrTel(Global.getUser().getStrTel());
                                if(item.getPromotionCode() != null){
                                    product.setPromotionCode(item.getPromotionCode());
                                }
                                //商品加入购物车
                                MyApplication.getInstance().getProductManager()
                                        .addProduct(product);
                                Toast.makeText(ActivityPinpaiSearchResultNew.this, "商品加入购物车成功",
                                        Toast.LENGTH_SHORT).show();

                            }
                        }
                        //添加动画
                        //商品图片
                        int[] start_location = new int[2];
                        // Window coordinates of the product image, used as the starting point of
                        // the flying copy in setAnim.
                        aniView.getLocationInWindow(start_location);// 获取该view 在屏幕中的位置

                        Drawable drawable = aniView.getDrawable();


                        doAnim(drawable, start_location,button);//开始动画
                        // The badge is recomputed from every stored product rather than
                        // incremented. For example, counts 60 and 45 give 105, which shows as
                        // "99+".
                        List<Product> n = MyApplication.getInstance()
                                .getProductManager().queryAll();
                        int total = 0;
                        for (int i = 0; i < n.size(); i++) {
                            total += n.get(i).getIntCount();
                        }
                        if(total > 99){
                            ActivityPinpaiSearchResultNew.this.text_count.setText("99+");
                        }else{
                            ActivityPinpaiSearchResultNew.this.text_count.setText("" + (total));
                        }


                        // Tells other screens about the addition. This activity's own
                        // MyChangeReceiver also listens for this action and reruns getLocalData.
                        Intent intent = new Intent();
                        intent.setAction("com.evdatix.shenghuojia.changeNumber");
                        intent.putExtra("data",tv_count.getNumber());
                        intent.putExtra("type",1);
                        sendBroadcast(intent);

                        //抖动效果
                        YoYo.with(Techniques.ZoomIn)
                                .duration(500)
                                .playOn(addBtn);

                    }
                });
                // Opens the product detail with request code 4. onActivityResult handles its
                // reply.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(ActivityPinpaiSearchResultNew.this, ActivityGoodsInfoDetail.class);
                        bundle.putString("guid", item.getStrGuid());
                        bundle.putString("way","1");

                        intent.putExtras(bundle);
                        startActivityForResult(intent,4);
                    }
                });

                // This is the same count view that the add-to-cart handler reads. Plus and minus
                // edit only its text, so the value resets to the minimum whenever the row is
                // rebound.
                final TextView tvCount = helper.getView(R.id.goods_item_count);
                //增加数量
                helper.setOnClickListener(R.id.goods_add_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count text is parsed back to an int on each tap, so the text must
                        // stay a plain number.
                        int goodsCount = Integer.valueOf(tvCount.getText().toString());
                        goodsCount++;
                        tvCount.setText(String.valueOf(goodsCount));

                    }
                });

                //减少数量
                helper.setOnClickListener(R.id.goods_cut_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int goodsCount = Integer.valueOf(tvCount.getText().toString());

                        // Decrementing stops at the minimum order, or at 1 when none is set. For
                        // example, with a minimum of 5 and a count of 5, the toast shows and the
                        // count stays at 5.
                        if (item.getNMinOrder() != null){
                            if (goodsCount <= item.getNMinOrder().intValue()){
                                Toast.makeText(ActivityPinpaiSearchResultNew.this, "该商品最少" + item.getNMinOrder() + "件起订", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else{
                            if (goodsCount <= 1){
                                return;
                            }
                        }

                        goodsCount--;
                        tvCount.setText(String.valueOf(goodsCount));
                    }
                });
            }
        };

        // The adapter is attached before the refresh and load-more handlers are set up, because
        // those handlers read its count.
        mListView.setAdapter(mAdapter);
        initPullRefreshComponent();
        initLoadMoreComponent();

        //延时500毫秒刷新
        Handler handler = new Handler();
        // startRefresh is posted 500 ms later on this thread's looper instead of being called
        // directly.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        };
        handler.postDelayed(r,500);

    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        // The super call runs first for every tag. The switch then handles only the three tags
        // this screen reacts to.
        super.OnResponse(response, tag, extra);
        switch (tag){
            case TAG_REFRESH:
                //下拉刷新返回值
                Count = response.optInt("Count");//总共有多少条数据
                // Rounds up to whole pages of 10. For example, Count 25 gives 25/10+1 = 3 pages,
                // and Count 30 gives exactly 3.
                TotalPage = Count % 10 == 0 ? Count / 10: (Count / 10+1);

                //商品列表
                List<Product> data = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
                // The list is cleared before the result is checked, so a null or empty reply
                // leaves no old rows behind the empty view.
                mAdapter.clear();
                if (data == null){
                    if (mEmptyDataView.getVisibility() == View.GONE) {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (data.size() == 0){
                        if (mEmptyDataView.getVisibility() == View.GONE) {
                            mEmptyDataView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (mEmptyDataView.getVisibility() == View.VISIBLE) {
                            mEmptyDataView.setVisibility(View.GONE);
                        }
                        mAdapter.addAll(data);
                    }
                }
                mAdapter.notifyDataSetChanged();
                ptrFrameLayout.refreshComplete();
                handleEmptyData();
                if (loadMoreListViewContainer!=null){
                    // The second argument is whether more pages remain. With 3 pages, it turns
                    // false once pageIndex reaches 2.
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0,(pageIndex+1 >= TotalPage) ? false : true);
                }

                break;
            case TAG_LOAD_MORE:
                //总共有多少页
                TotalPage = Count % 10 == 0 ? Count / 10: (Count / 10+1);

                //商品列表
                List<Product> data1 = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
                if (data1 != null){
                    mAdapter.addAll(data1);
                }
                handleEmptyData();
                if (loadMoreListViewContainer!=null){
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0,(pageIndex+1 >= TotalPage) ? false : true);
                }

                // The go-to-top button appears once at least the second page (index 1) has been
                // appended.
                if(pageIndex >= 1){
                    if(goto_top.getVisibility() == View.GONE)
                        goto_top.setVisibility(View.VISIBLE);
                }

                break;
            case TAG_GET_PINPAI_BY_TYPECODE:
                //分类查询 品牌、类别数据

                ProductTypeContainer ptc = JsonHelper.getObject(response.getJSONObject("Data"),ProductTypeContainer.class);
                if (ptc != null){
                    //品牌
                    List<Brand> data2 = ptc.getBrand();
                    if (data2 != null){
                        // Selection state is kept by list position in isSelected, and every brand
                        // starts unchecked.
                        for (int i=0; i<data2.size();i++){
                            isSelected.put(i,false);
                        }
                        // A new adapter is built for each reply. At most one brand stays checked:
                        // checking one clears all the others and sets TypeCode to its code, and
                        // unchecking restores defaultTypeCode. The new TypeCode takes effect only
                        // at the next reload, such as goFilterSearch.
                        typeCodeAdapter = new QuickAdapter<Brand>(this, R.layout.item_simple_list_checkbox) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, Brand item) {
                                helper.setText(R.id.content,item.getBrandName());
                                helper.setChecked(R.id.content,isSelected.get(helper.getPosition()));
                                CheckBox cb = helper.getView(R.id.content);

                                helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The CheckBox has already toggled by the time the click
                                        // listener runs, so true means the user has just checked
                                        // it.
                                        if(cb.isChecked()){
                                            for (int i=0;i <data2.size();i++){
                                                if (i == helper.getPosition()){
                                                    isSelected.put(i,true);
                                                }else{
                                                    isSelected.put(i,false);
                                                }
                                            }
                                            TypeCode=item.getBrandCode();//品牌ID
                                        }else{
                                            isSelected.put(helper.getPosition(),false);
                                            TypeCode=defaultTypeCode;//品牌ID
                                        }
                                        typeCodeAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                        typeCodeAdapter.clear();
                        typeCodeAdapter.addAll(data2);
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
        // Only the two list-loading tags need cleanup. The refresh header and load-more footer
        // must be told the request ended, or they stay in their loading state.
        super.onFailure(response, tag);
        switch (tag){
            case TAG_REFRESH://下拉刷新
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer!=null){
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                break;
            case TAG_LOAD_MORE://上拉加载
                // Undoes the increment made in onLoadMore, so the next load-more retries the same
                // page.
                pageIndex -= 1;
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer!=null){
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                break;
            default:
                break;
        }
    }

    private void initPullRefreshComponent() {
        if (ptrFrameLayout != null) {
            // 设置 水平方向不拦截事件
            ptrFrameLayout.disableWhenHorizontalMove(true);

            ptrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Without a network connection, the header is closed at once and no request is
                    // sent.
                    if (DeviceUtil.isNetworkAvailable()){
                        RequestParams params = new RequestParams();
                        pageIndex =0;
                        params.put("PageIndex", pageIndex);//页码
                        params.put("TypeCode", TypeCode);//品牌、商品类别、关键词ID（三个ID三选一，优先级：品牌ID>商品类别ID>关键词ID）
                        params.put("Kw", Kw);//关键词
                        params.put("PriceType", PriceType);//价格区间（值对应Price类中的ID）
                        params.put("Sort", Sort);//排序方式1默认、2销量降序、3销量升序、4价格降序、5价格升序）
                        params.put("AreaCode", Global.getUser().getStrAreaCode());//区域码
                        params.put("ColumnName",ColumnName);//商品所属品牌名称
                        getApiEngine().getCommonListData("/api/Goods/GetProductList", params, TAG_REFRESH);
                    } else {
                        frame.refreshComplete();
                    }
                }

                @Override
                public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                    boolean canRefresh = true;
                    if (mAdapter.getCount() == 0) {
                        canRefresh = (mListView.getChildAt(0) == null || mListView.getChildAt(0).getTop() == 0);
                    }else{
                        canRefresh = mListView.getFirstVisiblePosition() == 0
                                && mListView.getChildAt(0).getTop() == 0;
                    }
                    return canRefresh;
                }
            });
        }
    }

    private void initLoadMoreComponent() {
        if (loadMoreListViewContainer != null) {
            // The footer starts hidden and acts as both the load-more view and its UI handler, so
            // the container drives its loading and no-more states.
            mFooterView = new LoadMoreWithEmptyFooterView(this);
            mFooterView.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(mFooterView);
            loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    if (DeviceUtil.isNetworkAvailable()){
                        RequestParams params = new RequestParams();
                        // pageIndex is advanced before the request, so the reply handler and the
                        // has-more check see the page just asked for.
                        pageIndex += 1;
                        params.put("PageIndex", pageIndex);//页码
                        params.put("TypeCode", TypeCode);//品牌、商品类别、关键词ID（三个ID三选一，优先级：品牌ID>商品类别ID>关键词ID）
                        params.put("Kw", Kw);//关键词
                        params.put("PriceType", PriceType);//价格区间（值对应Price类中的ID）
                        params.put("Sort", Sort);//排序方式1默认、2销量降序、3销量升序、4价格降序、5价格升序）
                        params.put("AreaCode", Global.getUser().getStrAreaCode());//区域码
                        params.put("ColumnName",ColumnName);//商品所属品牌名称
                        getApiEngine().getCommonListData("/api/Goods/GetProductList", params, TAG_LOAD_MORE);
                    } else {
                        // Without a network connection, the load is ended at once with hasMore
                        // true, so scrolling can try again later.
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                }
            });
        }
    }

    QuickAdapter<Brand> typeCodeAdapter;
    /**
     * The TypeCode received from the intent. It is restored whenever the user unchecks a brand in
     * the filter.
     */
    String defaultTypeCode="";
    /**
     * Checked state of each brand row, keyed by its position in the current brand list.
     */
    HashMap<Integer, Boolean> isSelected =new HashMap<Integer, Boolean>();
    private void initPriceList() {
        // Keeps at most one price range checked, in the same way as the brand list. A click that
        // unchecks an item changes neither PriceType nor isPriceSelected.
        priceAdapter = new QuickAdapter<PriceArea>(this, R.layout.item_simple_list_checkbox,priceAreaData) {

            @Override
            protected void convert(BaseAdapterHelper helper, final PriceArea item) {
                helper.setChecked(R.id.content,isPriceSelected.get(helper.getPosition()));
                helper.setText(R.id.content,item.getPriceArea());
                final CheckBox cb = helper.getView(R.id.content);

                helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cb.isChecked()){//选中状态
                            for (int i=0;i<priceAreaData.size();i++){
                                if (i == helper.getPosition()){
                                    isPriceSelected.put(i,true);
                                }else{
                                    isPriceSelected.put(i,false);
                                }
                            }
                            // Sends the range id as text. For example, picking "￥50-100" sets
                            // PriceType to "2", and "全部" sets it to "0".
                            PriceType=item.getId()+"";//价格区间ID

                            priceAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        list_price.setAdapter(priceAdapter);
    }
    private HashMap<Integer, Boolean> isPriceSelected =new HashMap<Integer, Boolean>();
    private QuickAdapter<PriceArea> priceAdapter;
    private List<PriceArea> priceAreaData = new ArrayList<PriceArea>();

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = this.getIntent().getExtras();
        // TypeCode is copied twice: once as the working value the brand filter changes, and once
        // as the default it falls back to. If the bundle lacks that key, Bundle.getString returns
        // null for both.
        if (bundle != null) {
            TypeCode = bundle.getString("TypeCode");//品牌ID
            defaultTypeCode = bundle.getString("TypeCode");//品牌ID
            if (bundle.getString("ParentCode") != null){
                ParentCode = bundle.getString("ParentCode");
            }
        }
        //所有价格
        priceAreaData.add(new PriceArea(0,"全部"));
        priceAreaData.add(new PriceArea(1,"￥0-50"));
        priceAreaData.add(new PriceArea(2,"￥50-100"));
        priceAreaData.add(new PriceArea(3,"￥100-500"));
        priceAreaData.add(new PriceArea(4,"￥500以上"));

        // One false flag per price range, so the price list opens with nothing checked.
        for(int i=0;i<priceAreaData.size();i++){
            isPriceSelected.put(i,false);
        }

        getLocalData();

        initPriceList();

        RequestParams params = new RequestParams();
        params.put("TypeCode", TypeCode);//品牌、商品类别、关键词ID（三个ID三选一，优先级：品牌ID>商品类别ID>关键词ID）
        params.put("Kw", Kw);//关键词
        params.put("PriceType", PriceType);//价格区间（值对应Price类中的ID）
        params.put("AreaCode", Global.getUser().getStrAreaCode());//区域码
        params.put("ColumnName",ColumnName);//商品所属品牌名称
        // Requests the brand filter list for the current TypeCode. The reply arrives in OnResponse
        // under TAG_GET_PINPAI_BY_TYPECODE.
        getApiEngine().getPinPaiByTypeCode(params, TAG_GET_PINPAI_BY_TYPECODE);
    }

    public void startRefresh() {
        // Without a network connection, only the no-network view is shown and no refresh starts.
        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "网络连接不通畅", Toast.LENGTH_SHORT).show();
            if (mEmptyDataView.getVisibility() == View.VISIBLE) {
                mEmptyDataView.setVisibility(View.GONE);
            }
            if (mNoInternetView.getVisibility() == View.GONE) {
                mNoInternetView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNoInternetView.getVisibility() == View.VISIBLE) {
                mNoInternetView.setVisibility(View.GONE);
            }
            if (mEmptyDataView.getVisibility() == View.VISIBLE) {
                mEmptyDataView.setVisibility(View.GONE);
            }
            // Shows the pull header and calls the PtrHandler's onRefreshBegin, which sends the
            // first-page request.
            ptrFrameLayout.autoRefresh();
        }
    }

    private void handleEmptyData() {
    }


    private FrameLayout animation_viewGroup;
    private List<Product> mCarData;
    private void doAnim(Drawable drawable, int[] start_location,ImageButton button) {
        // If isClean is false, the new copy joins any still in flight. If it is true, the overlay
        // is emptied first, and the finally block leaves isClean true, so later calls keep
        // clearing until myHandler resets it.
        if (!isClean) {
            setAnim(drawable, start_location,button);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location,button);
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                isClean = true;
            }
        }
    }


    /**
     * @Description: 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // A transparent full-size layer is added to the window's decor view. Views placed in it at
        // window coordinates are drawn above all of the activity's content.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 将View添加到动画层
     */
    private View addViewToAnimLayout(ViewGroup vg, View view,
                                     int[] location) {
        // The copy is a 90 dp square whose top-left margin is the image's window position, so it
        // starts where the image sits.
        int x = location[0];
        int y = location[1];
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                dip2px(this,90F), dip2px(this,90F));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);


        return view;
    }

    private int dip2px(Context context, float dpValue) {
        // Converts dp to pixels, rounded to the nearest pixel. For example, at density 2.0, 90 dp
        // gives 180 + 0.5, which truncates to 180.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 购物车进出动画
     */

    private int AnimationDuration = 1000;
    // 进出的动画
    private void setAnim(Drawable drawable, int[] start_location, ImageButton button) {

        // 缩放动画
        Animation mScaleAnimation = new ScaleAnimation(1.5f,0,1.5f,0,Animation.RELATIVE_TO_SELF,0.1f,Animation.RELATIVE_TO_SELF,0.1f);
        // The copy shrinks from 1.5 times its size to nothing, about a point 10% in from its
        // top-left corner.
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        // 将View添加到动画层
        final ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview,
                start_location);
        view.setAlpha(0.6f);
        // 计算位移
        int[] end_location = new int[2];
        // Both positions are window coordinates, so their difference is the translation needed.
        // For example, a start of (40, 600) and a cart button at (900, 1700) give (860, 1100).
        goto_car.getLocationInWindow(end_location);
        int endX = end_location[0] - start_location[0];// 动画位移的x坐标
        // Y is the gap between the cart button and the start, so the copy ends level with the
        // cart. X is the horizontal gap between the cart button and the start.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标

        // 平移动画
        Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);


        // 旋转动画
        Animation mRotateAnimation = new RotateAnimation(0, 180,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // Rotate, scale and translate all use the same 1000 ms duration, so the copy spins,
        // shrinks and reaches the cart button together.
        mRotateAnimation.setDuration(AnimationDuration);

        // 添加动画
        mTranslateAnimation.setDuration(AnimationDuration);
        // The set shares one interpolator across its animations. Fill-after leaves the copy at its
        // end state, scaled to zero, until the overlay is cleared.
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            // number counts flights in progress. The row's add button is disabled for the duration
            // of its own flight.
            public void onAnimationStart(Animation animation) {
                // 动画开始
                number++;
                button.setEnabled(false);
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Only when the last running flight ends is the overlay cleared, by messaging
                // myHandler, which removes the views and resets isClean.
                number--;
                if(number == 0){
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
                button.setEnabled(true);

            }
        });
        view.startAnimation(mAnimationSet);

    }

    // 动画层
    private int number = 0;//添加动画时 避免动画未完成就被onLowMemory清空
    private boolean isClean = false;

    @Override
    public void onLowMemory() {
        // isClean is set only while the overlay is emptied and is false again before returning.
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }



    //获取购物车商品列表数量
    public void getLocalData(){
        // Sums the stored counts of every cart product. The badge is hidden at 0, shows the exact
        // number up to 99, and shows "99+" above that.
        List<Product> n = MyApplication.getInstance()
                .getProductManager().queryAll();
        int total = 0;
        for (int i = 0; i < n.size(); i++) {
            total += n.get(i).getIntCount();
        }
        if(total ==0){
            if(text_count.getVisibility() == View.VISIBLE)
                text_count.setVisibility(View.GONE);
        }else{
            if(text_count.getVisibility() == View.GONE)
                text_count.setVisibility(View.VISIBLE);
            if (total > 99) {
                text_count.setText("99+");
            } else {
                text_count.setText("" + (total));
            }
        }
    }

    private MyDetailReceiver myDetailReceiver;

    private class MyDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Adds the count from the extra "data" to the number currently shown on the badge.
            if (intent.getAction() == ACTION_CHANGE_CAR) {//从商品详情过来的购物车数字
                //取出每次传递过来的Bundle 数据
                int num  = intent.getExtras().getInt("data");
                text_count.setText(String.valueOf(Integer.valueOf(text_count.getText().toString())+num));

            }
        }
    }

    //显示或隐藏 品牌列表
    @OnClick(R.id.lin_pinpai) void hidePinpaiList(){
        // setCompoundDrawables draws a drawable only with bounds set, which is why each icon gets
        // its own minimum size first. The label shows the action the next tap will perform.
        if(list_pinpai.getVisibility() == View.GONE){
            list_pinpai.setVisibility(View.VISIBLE);
            Drawable nav_up=getResources().getDrawable(R.drawable.icon_down_big);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            textPinpai.setCompoundDrawables(null, null, nav_up, null); //设置右图标
            textPinpai.setText("收起");
        }else{
            list_pinpai.setVisibility(View.GONE);
            Drawable nav_up=getResources().getDrawable(R.drawable.arrow_right);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            textPinpai.setCompoundDrawables(null, null, nav_up, null); //设置右图标
            textPinpai.setText("展开");
        }
    }

    //显示或隐藏 价格列表
    @OnClick(R.id.lin_jiage) void hiderListJiage(){
        // Works like hidePinpaiList, but for the price range list and its header.
        if(list_price.getVisibility() == View.GONE){
            list_price.setVisibility(View.VISIBLE);
            Drawable nav_up=getResources().getDrawable(R.drawable.icon_down_big);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_jiage.setCompoundDrawables(null, null, nav_up, null); //设置右图标
            text_jiage.setText("收起");
        }else{
            list_price.setVisibility(View.GONE);
            Drawable nav_up=getResources().getDrawable(R.drawable.arrow_right);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_jiage.setCompoundDrawables(null, null, nav_up, null); //设置右图标
            text_jiage.setText("展开");
        }
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 is sent when the last flight ends. It empties the animation overlay and
            // allows copies to accumulate again.
            switch (msg.what) {
                case 0:
                    try {
                        animation_viewGroup.removeAllViews();
                    } catch (Exception e) {

                    }
                    isClean = false;
                    break;
                default:
                    break;
            }
        }
    };

    class MyChangeReceiver extends BroadcastReceiver {
        /**
         * Each changeNumber broadcast, including the one this screen sends after adding to the
         * cart, recomputes the badge from the local store.
         */
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null
                    && intent.getAction().equals(
                    "com.evdatix.shenghuojia.changeNumber")) {
                getLocalData();
            }
        }
    }

    //监听购物车数字变化
    public void initChangeCarNumber() {
        mChangeNumberReceiver = new MyChangeReceiver();
        IntentFilter filterNew = new IntentFilter();
        filterNew.addAction("com.evdatix.shenghuojia.changeNumber");
        registerReceiver(mChangeNumberReceiver, filterNew);
    }

    private MyChangeReceiver mChangeNumberReceiver;

    // 子窗体 返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK && intent != null) {
                    TypeCode = intent.getStringExtra("TypeCode");

                    if(TypeCode != null){
                       //重新 刷新 特殊更新
                        startRefresh();
                    }
                    break;
                }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in initView are released here.
        unregisterReceiver(myDetailReceiver);
        unregisterReceiver(mChangeNumberReceiver);
    }
}
