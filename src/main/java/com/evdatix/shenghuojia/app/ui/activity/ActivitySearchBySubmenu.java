/*
 * Shows a paged product list for one product type, with sort buttons, a brand and price-range
 * filter drawer and add-to-cart controls on each row. The filter fields TypeCode, Kw, PriceType,
 * Sort, AreaCode and ColumnName plus pageIndex are shared state: the click handlers change them,
 * and the pull-to-refresh and load-more handlers read them to build the product-list request.
 * Server replies come back through OnResponse or onFailure keyed by the TAG constants, which fill
 * the adapters and settle the refresh and load-more widgets. Adding to cart writes to the local
 * product store, plays a fly-to-cart animation on an overlay layer and broadcasts a count change
 * that the receivers use to redraw the cart badge.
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
 * Refreshes are started through startRefresh, which triggers the pull-to-refresh handler; other
 * code should not call the list API directly, or pageIndex and the widgets fall out of step.
 */
public class ActivitySearchBySubmenu extends BaseActivity {

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.list)
    ListView mListView;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    // 品牌列表
    @Bind(R.id.list_pinpai)
    NoScrollListView list_pinpai;

    /**
     * Holds the products of every page loaded so far; a refresh clears it and load-more appends to
     * it.
     */
    private QuickAdapter<Product> mAdapter;
    private LinearLayout mEmptyDataView;
    private LinearLayout mNoInternetView;
    private LoadMoreWithEmptyFooterView mFooterView;

    @Bind(R.id.keyword)
    TextView text_keyword;  // 关键字
    @Bind(R.id.text_pinpai)
    TextView textPinpai; // 品牌
    @Bind(R.id.text_jiage)
    TextView text_jiage;

    @Bind(R.id.text_count)
    TextView text_count;
    @Bind(R.id.goto_top)
    ImageButton goto_top;
    @Bind(R.id.list_price)
    NoScrollListView list_price;
    @Bind(R.id.goto_car)
    ImageButton goto_car;

    /**
     * Opens the keyword search screen; this activity itself is not closed.
     */
    @OnClick(R.id.keyword)
    void gobackSearch() {
        forward(ActivitySearchGoods.class);
    }

    @OnClick(R.id.btn_cancel)
    void doCancel() {
        finish();
    }

    /**
     * 展开/收起品牌列表
     */
    @OnClick(R.id.lin_pinpai)
    void hidePinpaiList() {
        // Flips list_pinpai between shown and hidden and sets the header's right-hand icon and
        // text to match; setBounds is needed because setCompoundDrawables draws nothing for a
        // drawable with no bounds.
        if (list_pinpai.getVisibility() == View.GONE) {
            list_pinpai.setVisibility(View.VISIBLE);
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_down_big);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            textPinpai.setCompoundDrawables(null, null, nav_up, null);
            textPinpai.setText("收起");
        } else {
            list_pinpai.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.drawable.arrow_right);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            textPinpai.setCompoundDrawables(null, null, nav_up, null);
            textPinpai.setText("展开");
        }
    }

    /**
     * 价格区间列表菜单
     */
    @OnClick(R.id.lin_jiage)
    void hiderListJiage() {
        // Same toggle as hidePinpaiList, applied to list_price and its header text_jiage.
        if (list_price.getVisibility() == View.GONE) {
            list_price.setVisibility(View.VISIBLE);
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_down_big);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_jiage.setCompoundDrawables(null, null, nav_up, null);
            text_jiage.setText("收起");
        } else {
            list_price.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.drawable.arrow_right);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            text_jiage.setCompoundDrawables(null, null, nav_up, null);
            text_jiage.setText("展开");
        }
    }

    @OnClick(R.id.back_btn)
    void goBack() {
        finish();
    }

    /**
     * Keeps the TypeCode received in the intent so unchecking a brand can restore it.
     */
    String defaultTypeCode = "";

    /**
     * 初步搜索
     */
    @OnClick(R.id.all)
    void initSearch() {
        // Only reloads when another sort was active; tapping it again while Sort is already 1 does
        // nothing beyond resetting pageIndex.
        pageIndex = 0;
        if (Sort != 1) {
            Sort = 1;
            startRefresh();
        }
    }

    /**
     * 销量搜索
     */
    @OnClick(R.id.number)
    void numberSearch() {
        pageIndex = 0;
        // numberFlag alternates between 11 and 12: the first tap sends Sort 2 and sets 12, the
        // next sends Sort 3 and sets 11 again. Any other flag value would make the tap do nothing.
        if (numberFlag == 11) {
            Sort = 2;
            numberFlag = 12; // 改变排序标记
            startRefresh();
        } else if (numberFlag == 12) {
            Sort = 3;
            numberFlag = 11;
            startRefresh();
        }
    }

    /**
     * 价格搜索
     */
    @OnClick(R.id.price)
    void priceSearch() {
        pageIndex = 0;
        // Same toggle for price: priceFlag 9 sends Sort 4 and becomes 10, then 10 sends Sort 5 and
        // returns to 9.
        if (priceFlag == 9) {
            Sort = 4;
            priceFlag = 10;
            startRefresh();
        } else if (priceFlag == 10) {
            Sort = 5;
            priceFlag = 9;
            startRefresh();
        }
    }


    /**
     * 去购物车
     */
    @OnClick(R.id.goto_car)
    void gotoCar() {
        forward(ActivityProductCar.class);
    }


    /**
     * 筛选
     */
    @OnClick(R.id.btn_ensure)
    void goFilterSearch() {
        pageIndex = 0;
        // Applies whatever brand and price selections set TypeCode and PriceType, closing the
        // drawer first if it is open.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        }
        startRefresh();
    }

    /**
     * 筛选搜索
     */
    @OnClick(R.id.filter)
    void filterSearch() {
        // Opens or closes the filter drawer attached at the end edge.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Toggle markers for numberSearch and priceSearch; only the values 11/12 and 9/10 are handled.
     */
    private int numberFlag = 11;
    private int priceFlag = 9;
    /**
     * Checked state per row position of the brand list; OnResponse fills one key per brand before
     * the adapter reads it, because setChecked unboxes the value and an absent key would be null.
     */
    HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Count is the total reported by the last refresh and TotalPage is derived from it at ten
     * items per page.
     */
    private int Count = 0; // 总数
    private int TotalPage = 0; // 总页数
    /**
     * Zero-based page of the last request; load-more raises it before asking and lowers it again
     * on failure.
     */
    private int pageIndex = 0;


    /**
     * Request parameters shared by refresh and load-more; the click handlers and drawer lists
     * change them before a reload.
     */
    public String TypeCode = "";
    public String Kw = "";
    public String PriceType = "";
    public int Sort = 1;
    public String AreaCode = "";
    public String ColumnName="";


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in initView, so each must be unregistered here exactly
        // once.
        unregisterReceiver(myDetailReceiver);
        unregisterReceiver(mChangeNumberReceiver);
    }

    @Override
    protected void initView() {
        // Registers the cart-change receivers, builds the animation overlay and the product
        // adapter, then sets up the refresh and load-more widgets before asking for the first
        // page.
        setContentView(R.layout.activity_pinpai_search_result);
        myDetailReceiver = new MyDetailReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(ACTION_CHANGE_CAR);
        registerReceiver(myDetailReceiver, intent); // 广播接收器
        initChangeCarNumber();

        // The overlay must exist before any add-to-cart tap, because setAnim adds the flying image
        // to it.
        animation_viewGroup = createAnimLayout();
        mEmptyDataView = (LinearLayout) findViewById(R.id.empty_data_layout);
        mNoInternetView = (LinearLayout) findViewById(R.id.empty_no_network);

        // Each row shows one Product and owns its quantity view tvCount, which supplies the amount
        // added to the cart.
        mAdapter = new QuickAdapter<Product>(this, R.layout.item_search_goods) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final Product item) {

                final TextView view = helper.getView(R.id.goods_item_start_count);

                final CarNumberView tvCount = helper.getView(R.id.goods_item_count);

                final ImageButton addBtn = helper.getView(R.id.btn_add_car);
                final ImageView aniView = helper.getView(R.id.goods_img);
                // The picture is loaded only when the product has a photo path; the default icon
                // is used as placeholder and on load errors.
                if (item.getStrPhotoUrl() != null) {
                    String image_url = ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl());
                    Picasso.with(ActivitySearchBySubmenu.this)
                            .load(image_url)
                            .placeholder(R.drawable.icon_product_default)
                            .error(R.drawable.icon_product_default).into(aniView);
                }
                helper.setText(R.id.goods_item_dep_name, item.getStrDepName());
                helper.setText(R.id.goods_name, item.getStrName());
                helper.setText(R.id.goods_item_standard, item.getStrGG());
                helper.setText(R.id.goods_item_price, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getMoney_1().floatValue())));
                // A missing minimum order is treated as 1, so both the start-count label and the
                // quantity begin at 1.
                if (item.getNMinOrder() == null) {
                    helper.setText(R.id.goods_item_start_count, "1");
                    helper.setText(R.id.goods_item_count, "1");
                } else {
                    helper.setText(R.id.goods_item_start_count, String.valueOf(item.getNMinOrder()));
                    helper.setText(R.id.goods_item_count, "" + item.getNMinOrder());
                }

                // 显示优惠信息图标
                if (item.getPromotionCode() != null) {
                    // The first keyword found wins, checked in this order; every branch sets all
                    // four icons so a reused row never keeps the icons of the item it showed
                    // before.
                    if (item.getPromotionCode().contains("满返")) { // 满返
                        helper.getView(R.id.image_mfan).setVisibility(View.VISIBLE);
                        helper.getView(R.id.image_mjian).setVisibility(View.GONE);
                        helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
                        helper.getView(R.id.image_tejia).setVisibility(View.GONE);
                    } else if (item.getPromotionCode().contains("满减")) {// 满减
                        helper.getView(R.id.image_mjian).setVisibility(View.VISIBLE);
                        helper.getView(R.id.image_mfan).setVisibility(View.GONE);
                        helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
                        helper.getView(R.id.image_tejia).setVisibility(View.GONE);
                    } else if (item.getPromotionCode().contains("满赠")) {// 满赠
                        helper.getView(R.id.image_mzeng).setVisibility(View.VISIBLE);
                        helper.getView(R.id.image_mfan).setVisibility(View.GONE);
                        helper.getView(R.id.image_mjian).setVisibility(View.GONE);
                        helper.getView(R.id.image_tejia).setVisibility(View.GONE);
                    } else if (item.getPromotionCode().contains("特价")) {// 特价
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

                helper.setOnClickListener(R.id.btn_add_car, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cart rows are matched by guid. If none exists, a new row is stored with
                        // the quantity chosen in this list row. If one exists, its count grows by
                        // that quantity.
                        List<Product> listData = MyApplication.getInstance().getProductManager().queryProdcutByGuid(item.getStrGuid());
                        // The badge is made visible before the counts are known; it is filled in
                        // further down.
                        if (text_count.getVisibility() == View.GONE) {
                            text_count.setVisibility(View.VISIBLE);
                        }
                        // When the guid lookup returns null nothing is stored, but the animation,
                        // badge and broadcast below still run.
                        if (listData != null) {
                            if (listData.size() == 0) {
                                Product product = new Product();
                                product.setStrName(item.getStrName());
                                product.setStrPhotoUrl(item.getStrPhotoUrl());
                                // A new cart row copies the product's display data and takes the
                                // quantity currently chosen in this list row.
                                product.setIntCount(tvCount.getNumber());
                                product.setNid(item.getNid());
                                product.setStrGuid(item.getStrGuid());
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
                                Toast.makeText(ActivitySearchBySubmenu.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // For an existing row the chosen quantity is added on top: 3 in
                                // the cart plus 2 chosen gives 5.
                                Product data = listData.get(0);
                                data.setIntCount(data.getIntCount() + tvCount.getNumber());
                                MyApplication.getInstance().getProductManager().saveProduct(data);
                                Toast.makeText(ActivitySearchBySubmenu.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // The flight starts from the product image's position in the window and
                        // ends at the cart button.
                        YoYo.with(Techniques.ZoomIn).duration(500).playOn(addBtn);
                        int[] start_location = new int[2];
                        aniView.getLocationInWindow(start_location);
                        Drawable drawable = aniView.getDrawable();
                        doAnim(drawable, start_location, addBtn);
                        // The badge shows the sum of intCount over all cart rows, for example rows
                        // of 40 and 70 give 110, which is shown as 99+.
                        List<Product> products = MyApplication.getInstance().getProductManager().queryAll();
                        int total = 0;
                        for (int i = 0; i < products.size(); i++) {
                            total += products.get(i).getIntCount();
                        }

                        if (total > 99) {
                            text_count.setText("99+");
                        } else {
                            text_count.setText(total + "");
                        }

                        // 通知购物车数量变化
                        Intent intent = new Intent();
                        // This action is the one MyChangeReceiver listens for, so this activity
                        // also reloads its own badge from the store; data carries the quantity
                        // just added.
                        intent.setAction("com.evdatix.shenghuojia.changeNumber");
                        intent.putExtra("data", tvCount.getNumber());
                        intent.putExtra("type", 1);
                        sendBroadcast(intent);
                    }
                });

                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 4 is matched in onActivityResult, which can reload the list
                        // with a TypeCode sent back by the detail screen.
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(ActivitySearchBySubmenu.this, ActivityGoodsInfoDetail.class);
                        bundle.putString("guid", item.getStrGuid());
                        bundle.putString("way", "2");
                        intent.putExtras(bundle);
                        ActivitySearchBySubmenu.this.startActivityForResult(intent, 4);
                    }
                });
                helper.setOnClickListener(R.id.goods_add_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity lives only in the row's view text, so it is read back and
                        // parsed on every tap.
                        int goodsCount = Integer.valueOf(tvCount.getText().toString());
                        goodsCount++;
                        tvCount.setText(String.valueOf(goodsCount));
                    }
                });

                helper.setOnClickListener(R.id.goods_cut_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity never drops below nMinOrder, or below 1 when there is none;
                        // at the limit a toast names the minimum, or nothing happens when there is
                        // no minimum.
                        int goodsCount = Integer.valueOf(tvCount.getText().toString());
                        if (item.getNMinOrder() != null) {
                            if (goodsCount <= item.getNMinOrder()) {
                                Toast.makeText(ActivitySearchBySubmenu.this, "该商品最少" + item.getNMinOrder() + "件起订", Toast.LENGTH_SHORT).show();
                            } else {
                                tvCount.setText(String.valueOf(goodsCount - 1));
                            }
                        } else {
                            if (goodsCount <= 1) {

                            } else {
                                tvCount.setText(String.valueOf(goodsCount - 1));
                            }
                        }
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        initPullRefreshComponent();
        initLoadMoreComponent();

        // The first refresh is posted 500 ms later rather than started at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 500);
    }

    /**
     * 回到顶部
     */
    @OnClick(R.id.goto_top)
    void gotoTop() {
        // Jumps to the first row and hides the button until load-more shows it again.
        mListView.setSelection(0);
        if (goto_top.getVisibility() == View.VISIBLE) {
            goto_top.setVisibility(View.GONE);
        }
    }

    /**
     * Tags passed with each API call so OnResponse and onFailure can tell which reply they are
     * handling.
     */
    protected final static int TAG_REFRESH = 1; // 刷新
    protected final static int TAG_LOAD_MORE = 2; // 加载更多
    protected final static int TAG_GET_ALL_PINPAI = 3; // 获取所有品牌信息
    protected final static int TAG_GET_PINPAI_BY_TYPECODE = 4; // 获取品牌信息

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        List<Product> data = null;
        switch (tag) {
            case TAG_REFRESH:
                // TotalPage rounds Count up to whole pages of ten: 25 gives 2 full pages plus 1,
                // so 3, while 30 gives exactly 3.
                Count = response.optInt("Count");
                int del = Count % 10;
                if (del == 0) {
                    TotalPage = Count / 10;
                } else {
                    TotalPage = Count / 10 + 1;
                }
                data = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
                // A null list leaves the old rows in place and only shows the empty view; an empty
                // list clears the rows and then shows it.
                if (data == null) {
                    if (mEmptyDataView.getVisibility() == View.GONE) {
                        mEmptyDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.clear();
                    if (data.size() == 0) {
                        if (mEmptyDataView.getVisibility() == View.GONE) {
                            mEmptyDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAdapter.addAll(data);
                        if (ptrFrameLayout.getVisibility() == View.GONE) {
                            ptrFrameLayout.setVisibility(View.VISIBLE);
                        }
                        if (mEmptyDataView.getVisibility() == View.VISIBLE) {
                            mEmptyDataView.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The pull-to-refresh header is released on every refresh reply, whatever the data
                // held.
                ptrFrameLayout.refreshComplete();
                handleEmptyData();
                if (loadMoreListViewContainer != null) {
                    // The first argument tells the footer the list is empty, the second whether
                    // more pages remain: with pageIndex 0 and TotalPage 3, 0 + 1 < 3 keeps
                    // load-more active.
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, (pageIndex + 1) < TotalPage);
                }
                break;
            case TAG_LOAD_MORE:
                // TotalPage is recomputed from the Count stored by the last refresh, using the
                // same rounding rule.
                response.optInt("Count");
                int t = Count % 10;
                if (t == 0) {
                    TotalPage = Count / 10;
                } else {
                    TotalPage = Count / 10 + 1;
                }
                data = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
                // New rows are appended after the ones already shown; a null page adds nothing.
                if (data != null) {
                    mAdapter.addAll(data);
                }
                handleEmptyData();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, (pageIndex + 1) < TotalPage);
                }
                // The back-to-top button appears once at least a second page has been requested.
                if (pageIndex >= 1) {
                    if (goto_top.getVisibility() == View.GONE) {
                        goto_top.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TAG_GET_PINPAI_BY_TYPECODE:
                // The reply's Data object holds the brands for this type; without a container or a
                // brand list the brand list view is left as it was.
                ProductTypeContainer ptc = JsonHelper.getObject(response.getJSONObject("Data"), ProductTypeContainer.class);
                if (ptc != null) {
                    final List<Brand> data1 = ptc.getBrand();
                    if (data1 != null) {
                        // Every brand position starts unchecked, which also keeps isSelected.get
                        // from returning null in convert.
                        for (int i = 0; i < data1.size(); i++) {
                            isSelected.put(i, false);
                        }
                        typeCodeAdapter = new QuickAdapter<Brand>(this, R.layout.item_simple_list_checkbox) {
                            @Override
                            protected void convert(final BaseAdapterHelper helper, final Brand item) {
                                helper.setText(R.id.content, item.getBrandName());
                                helper.setChecked(R.id.content, isSelected.get(helper.getPosition()));
                                final CheckBox cb = helper.getView(R.id.content);
                                helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Checking a brand makes it the only checked one and sets
                                        // TypeCode to its code, so the brand filter is
                                        // single-choice.
                                        if (cb.isChecked()) {
                                            for (int i = 0; i < data1.size(); i++) {
                                                if (i == helper.getPosition()) {
                                                    isSelected.put(i, true);
                                                } else {
                                                    isSelected.put(i, false);
                                                }
                                            }
                                            TypeCode = item.getBrandCode();

                                        } else {
                                            // Unchecking drops back to the TypeCode the screen was
                                            // opened with.
                                            isSelected.put(helper.getPosition(), false);
                                            TypeCode = defaultTypeCode;
                                        }
                                        // Redrawing the list is what clears the other checkboxes
                                        // after a new brand is chosen.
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
     * Sets the handler that sends the page-0 request when a pull-to-refresh starts, including the
     * one started by startRefresh.
     */
    private void initPullRefreshComponent() {
        if (ptrFrameLayout != null) {
            // 横向滑动时不触发下拉刷新
            ptrFrameLayout.disableWhenHorizontalMove(true);
            ptrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Without a network connection the refresh ends at once and nothing is
                    // requested.
                    if (DeviceUtil.isNetworkAvailable()) {
                        RequestParams params = new RequestParams();
                        // A refresh always asks for the first page, whatever load-more had
                        // reached.
                        pageIndex = 0;
                        params.put("Kw", Kw);
                        params.put("PageIndex", pageIndex);
                        params.put("TypeCode", TypeCode);
                        params.put("PriceType", PriceType);
                        params.put("Sort", Sort);
                        params.put("AreaCode", Global.getUser().getStrAreaCode());
                        params.put("ColumnName", ColumnName);
                        getApiEngine().getCommonListData("/api/Goods/GetProductList", params, TAG_REFRESH); // 获取商品列表
                    } else {
                        frame.refreshComplete();
                    }
                }
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is allowed only when the list sits at its very top; with no rows it
                    // is also allowed when there is no first child to measure.
                    boolean canRefresh = false;
                    if (mAdapter.getCount() == 0) {
                        canRefresh = mListView.getChildAt(0) != null ? mListView.getChildAt(0).getTop() == 0 : true;
                    } else {
                        canRefresh = mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0;
                    }
                    return canRefresh;
                }
            });
        }
    }

    /**
     * Sets up the footer and the handler that asks for the next page when the user reaches the end
     * of the list.
     */
    private void initLoadMoreComponent() {
        if (loadMoreListViewContainer != null) {
            // 底部“点击加载更多”的过渡视图
            mFooterView = new LoadMoreWithEmptyFooterView(this);
            // The footer starts hidden and is shown by the load-more container as needed.
            mFooterView.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(mFooterView);
            loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    if (DeviceUtil.isNetworkAvailable()) {
                        RequestParams params = new RequestParams();
                        // The page is raised before the request; onFailure undoes it, so a failed
                        // page 2 leaves pageIndex at 1 and the next try asks for 2 again.
                        pageIndex += 1;
                        params.put("PageIndex", pageIndex);
                        params.put("TypeCode", TypeCode);
                        params.put("Kw", Kw);
                        params.put("PriceType", PriceType);
                        params.put("Sort", Sort);
                        params.put("AreaCode", Global.getUser().getStrAreaCode());
                        params.put("ColumnName", ColumnName);
                        getApiEngine().getCommonListData("/api/Goods/GetProductList", params, TAG_LOAD_MORE); // 获取商品列表
                    } else {
                        // Offline, the footer is told the result is not empty and more may remain,
                        // so the user can try again; pageIndex is not changed.
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                }
            });
        }
    }

    /**
     * Price options and their checked state by position; initData fills both before initPriceList
     * builds the adapter.
     */
    private List<PriceArea> priceAreaData = new ArrayList<>();
    private HashMap<Integer, Boolean> isPriceSelected = new HashMap<>();
    private QuickAdapter<PriceArea> priceAdapter;

    /**
     * Builds the single-choice price list over priceAreaData; convert reads isPriceSelected for
     * each position, so every position needs a key first.
     */
    private void initPriceList() {
        priceAdapter = new QuickAdapter<PriceArea>(this, R.layout.item_simple_list_checkbox, priceAreaData) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final PriceArea item) {
                helper.setChecked(R.id.content, isPriceSelected.get(helper.getPosition()));
                helper.setText(R.id.content, item.getPriceArea());
                final CheckBox cb = helper.getView(R.id.content);
                helper.setOnClickListener(R.id.content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only checking does anything: the chosen row becomes the only checked
                        // one, while unchecking leaves PriceType and the other flags unchanged.
                        if (cb.isChecked()) {
                            for (int i = 0; i < priceAreaData.size(); i++) {
                                if (i == helper.getPosition()) {
                                    isPriceSelected.put(i, true);
                                } else {
                                    isPriceSelected.put(i, false);
                                }
                            }
                            // PriceType is sent as text, so the option with id 2 is sent as 2.
                            PriceType = item.getId() + "";
                            priceAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        list_price.setAdapter(priceAdapter);

    }

    /**
     * Failures of the brand request fall to the default case and are ignored here.
     */
    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_REFRESH:
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                break;
            case TAG_LOAD_MORE:
                // Undoes the increment made in onLoadMore so the same page is asked for again.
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

    /**
     * Takes TypeCode from the intent, builds the fixed price options and the badge, then asks for
     * the brands of this type. getLocalData and initPriceList touch text_count and list_price, so
     * those views must already be bound when this runs.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The same value is kept in defaultTypeCode so unchecking a brand can restore it.
            TypeCode = bundle.getString("TypeCode");
            defaultTypeCode = bundle.getString("TypeCode");
        }

        // The ids 0 to 4 are what PriceType is set to when a row is checked.
        priceAreaData.add(new PriceArea(0, "全部"));
        priceAreaData.add(new PriceArea(1, "￥0-50"));
        priceAreaData.add(new PriceArea(2, "￥50-100"));
        priceAreaData.add(new PriceArea(3, "￥100-500"));
        priceAreaData.add(new PriceArea(4, "￥500以上"));
        for (int i = 0; i < priceAreaData.size(); i++) {
            isPriceSelected.put(i, false);
        }
        getLocalData(); // 获取购物车商品数量
        initPriceList();
        RequestParams params = new RequestParams();
        params.put("TypeCode", TypeCode);
        params.put("Kw",Kw);
        params.put("PriceType", PriceType);
        params.put("AreaCode", Global.getUser().getStrAreaCode());
        params.put("ColumnName",ColumnName);
        // The reply arrives as TAG_GET_PINPAI_BY_TYPECODE and fills list_pinpai.
        getApiEngine().getPinPaiByTypeCode(params, TAG_GET_PINPAI_BY_TYPECODE);

    }

    /**
     * Offline it only swaps the empty view for the no-network view; online it hides both and
     * starts the pull-to-refresh, whose handler sends the actual request.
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
        } else {
            if (mNoInternetView.getVisibility() == View.VISIBLE) {
                mNoInternetView.setVisibility(View.GONE);
            }
            if (mEmptyDataView.getVisibility() == View.VISIBLE) {
                mEmptyDataView.setVisibility(View.GONE);
            }
            // autoRefresh leads to onRefreshBegin, which resets pageIndex and sends the page-0
            // request.
            ptrFrameLayout.autoRefresh();
        }
    }

    private void handleEmptyData() {

    }

    QuickAdapter<Brand> typeCodeAdapter;


    ////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// 购物车动画
    ////////////////////////////////////////////////////////////////////////////////////////////
    private MyDetailReceiver myDetailReceiver;
    /**
     * Listens for the changeNumber broadcast sent after an add to cart and reloads the badge from
     * the store.
     */
    private MyChangeReceiver mChangeNumberReceiver;
    public static final String ACTION_CHANGE_CAR = "com.evdatix.shenghuojia.carReceiver";

    /**
     * Full-window overlay holding the flying product images.
     */
    private FrameLayout animation_viewGroup;
    private int AnimationDuration = 1000;
    /**
     * Number of fly-to-cart animations running; the overlay is emptied only when the last one
     * ends.
     */
    private int number = 0;
    /**
     * Set when the overlay is due to be emptied after the animations end; doAnim empties it itself
     * before starting a new one.
     */
    private boolean isClean = false;
    private List<Product> mCarData;

    /**
     * Message 0 empties the overlay on the main thread after the last animation and clears
     * isClean.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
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

    /**
     * Starts one fly-to-cart animation; if a clear is pending, the leftover images are removed
     * first so they do not pile up.
     */
    private void doAnim(Drawable drawable, int[] start_location, ImageButton button) {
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
     */
    private FrameLayout createAnimLayout() {
        // Adds a transparent full-size FrameLayout on top of the decor view, so an image can be
        // placed at window coordinates and move anywhere in the window.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将商品图片添加到动画层
     */
    public View addViewToAnimLayout(ViewGroup viewGroup, View view, int[] location) {
        // The window coordinates become the left and top margins, which works because the overlay
        // fills the whole window; the image is 90 dp square.
        int x = location[0];
        int y = location[1];
        viewGroup.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(this, 90), dip2px(this, 90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5, 5, 5, 5);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 90 dp gives 90 * 2 + 0.5 = 180.5,
     * truncated to 180.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setAnim(Drawable drawable, int[] start_location, final ImageButton button) {
        // The image shrinks from 1.5 times its size to nothing about a pivot at 10% of its width
        // and height; fill-after keeps it at the end state.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.5f, 0, 1.5f, 0,
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);

        ImageView iview = new ImageView(this);
        iview.setImageDrawable(drawable);
        final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);
        view.setAlpha(0.6f);
        int[] end_location = new int[2];// 存储动画结束位置的X、Y坐标
        goto_car.getLocationInWindow(end_location);// 获取控件在窗口中的坐标
        // The X and Y offsets are the cart's position minus the start position.
        int endX = end_location[0] - start_location[0];
        int endY = end_location[1] - start_location[1];// 动画移动的Y坐标

        // 创建平移动画
        Animation mTranslateAnimation = new TranslateAnimation(
                0.0f, endX, 0.0f, endY);
        // 创建旋转动画
        Animation mRotateAnimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        mRotateAnimation.setDuration(AnimationDuration);
        mTranslateAnimation.setDuration(AnimationDuration);

        // The set shares its interpolator across all three parts, so the rotate, shrink and move
        // by (endX, endY) run together over AnimationDuration; for a start at (100, 800) and a
        // cart at (600, 1700) the image moves 500 right and 900 down.
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mRotateAnimation);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);

        // The add button is disabled while its animation runs, and number tracks how many are
        // running so the overlay is cleared only when it reaches zero.
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                number++;
                button.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                number--;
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
     * Adds the quantity sent with ACTION_CHANGE_CAR to the number shown on the badge.
     */
    private class MyDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ACTION_CHANGE_CAR) {
                int num = intent.getExtras().getInt("data");

                // The plus sign is stripped so 99+ reads as 99; with data 3 the badge then shows
                // 102.
                int total = Integer.valueOf(text_count.getText().toString().replace("+", "")) + num;
                text_count.setText(String.valueOf(total));
            }
        }
    }

    /**
     * Empties the animation overlay to free its images.
     */
    @Override
    public void onLowMemory() {
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
        super.onLowMemory();
    }

    /**
     * Registers MyChangeReceiver for the action the add-to-cart handler broadcasts.
     */
    public void initChangeCarNumber() {
        mChangeNumberReceiver = new MyChangeReceiver();
        IntentFilter filterNew = new IntentFilter();
        filterNew.addAction("com.evdatix.shenghuojia.changeNumber");
        registerReceiver(mChangeNumberReceiver, filterNew);

    }


    /**
     * 获取本地数据
     */
    public void getLocalData() {
        // Sums intCount over every stored cart row; a total of 0 hides the badge, and more than 99
        // is shown as 99+.
        List<Product> products = MyApplication.getInstance().getProductManager().queryAll();
        int total = 0;
        for (int i = 0; i < products.size(); i++) {
            total += products.get(i).getIntCount();
        }
        if (total == 0) {
            if (text_count.getVisibility() == View.VISIBLE) {
                text_count.setVisibility(View.GONE);
            }
        } else {
            if (text_count.getVisibility() == View.GONE) {
                text_count.setVisibility(View.VISIBLE);
            }
            if (total > 99) {
                text_count.setText("99+");
            } else {
                text_count.setText(String.valueOf(total));
            }
        }

    }

    /**
     * Any broadcast with the changeNumber action makes the badge reload from the store, so it
     * matches the stored rows rather than adding up deltas.
     */
    class MyChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("com.evdatix.shenghuojia.changeNumber")) {
                getLocalData();
            }
        }
    }

    /**
     * Handles the return from the detail screen started with request code 4.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        // TypeCode is overwritten even when the extra is absent, but the list is
                        // reloaded only when a value came back.
                        TypeCode = intent.getStringExtra("TypeCode");
                        if (TypeCode != null) {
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
