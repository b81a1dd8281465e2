/*
 * Shows one product's details: a square image pager, text fields, an HTML detail page in a second
 * tab, and actions for favorites, the cart, ordering and chat. initData reads a guid and a way
 * value from the launching Intent and requests the product. OnResponse switches on the request
 * tag. The detail reply fills the views, loads the web page, builds the buy and add-to-cart
 * popups, and then requests the user's favorites, whose reply sets the collect checkbox. mProduct,
 * flag and the two popups are filled in by these replies and read by the click handlers, so buying
 * and adding to the cart do nothing until the detail reply has arrived.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.appkefu.lib.interfaces.KFAPIs;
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
import com.evdatix.shenghuojia.widget.CustomWebView;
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

public class ActivityGoodsInfoDetail_2 extends BaseActivity {

    /**
     * 商品详情
     */
    public static final int TAG_GET_GOODS_DETAIL = 1;
    /**
     * The tags are passed with each API call and handed back to OnResponse and onFailure, which
     * switch on them, so their values must stay distinct.
     */
    public static final int TAG_CREATE_ORDER = 3;
    public static final int TAG_ADD_PRODUCT_FAVORITES = 999;
    public static final int TAG_GET_USER_LOVE = 9;

    /**
     * 广告ViewPager
     */
    @Bind(R.id.ads_pager)
    ViewPager mViewPager;
    /**
     * 广告ViewPager指示器
     */
    @Bind(R.id.ads_indicator)
    CirclePageIndicator mCirclePageIndicator;

    /**
     * 图文详情网页
     */
    @Bind(R.id.webView)
    CustomWebView mWebView;

    /**
     * dataLayout and mWebView are the two tab bodies; hideWebView and hideData show one of them
     * and hide the other.
     */
    @Bind(R.id.data_layout)
    LinearLayout dataLayout;
    @Bind(R.id.btn_text)
    RadioButton btnText;
    @Bind(R.id.btn_img)
    RadioButton btnImg;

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
    /**
     * line1 and line2 mark the selected tab; the two tab handlers keep exactly one of them
     * visible.
     */
    @Bind(R.id.line1)
    LinearLayout line1;
    @Bind(R.id.line2)
    LinearLayout line2;
    private AdvertiseAdapter mAdsAdapter;
    /**
     * The same list object is handed to mAdsAdapter in initView; bindData appends to it and then
     * notifies the adapter, so it must not be replaced.
     */
    private List<Advertise> mAdvertises = new ArrayList<Advertise>();
    @Bind(R.id.main_layout)
    LinearLayout mainLayout;
    @Bind(R.id.text_count)
    TextView text_count;

    /**
     * 提示信息弹出窗
     */
    private PopupCommonInfoWindow mPopupCommonInfoWindow;

    /**
     * Both popups stay null until the detail reply builds them; togoBuy and addCar check for null,
     * so taps made before then are ignored.
     */
    PopupSelProductParams mPopupBuy;
    PopupSelProductParams mPopupAddCar;

    private Product mProduct;

    private String[] imageArray = null;

    /**
     * Product guid from the launching extras, sent as the guid parameter of the detail request.
     */
    private String strGuid = "";

    /**
     * Stays null when the extras lack a way entry, which skips the detail request. The values 1 to
     * 4 pick the branch taken in gotoPinpaiList.
     */
    private String way = "";
    private int loveFlag = 1;

    /**
     * Inflates the layout, logs the chat visitor in, and makes the ad pager a square as wide as
     * the screen; for example, a 1080-pixel-wide display gives a 1080 by 1080 pager.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_goods_info_detail);

        KFAPIs.visitorLogin(this);

        mAdsAdapter = new AdvertiseAdapter(this, mAdvertises);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.width = width;
        lp.height = width;
        mViewPager.setLayoutParams(lp);
        // The adapter is set before the indicator is attached, because the indicator takes its
        // page count from the pager's adapter.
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
            case TAG_GET_GOODS_DETAIL:

                // Only the first product of the Data array is used; an empty or missing list
                // leaves the views unfilled and the popups unbuilt.
                List<Product> mList = JsonHelper.getList(response.getJSONArray("Data"), Product.class);
                if (mList != null && !mList.isEmpty()) {
                    mProduct = mList.get(0);
                    bindData(mProduct);
                    // The detail page is loaded now but kept hidden, so it is ready when the image
                    // tab is chosen.
                    mWebView.loadUrl("http://k.shop.example/Pages/GoodDetails.aspx?guid=" + mProduct.getStrGuid());
                    mWebView.setVisibility(View.GONE);
                    // Both popup initialisers dereference mProduct, which is why they are called
                    // only inside this non-empty branch.
                    initPopupByNow();
                    initPopAddToCar();
                }

                // The favorites lookup is chained after the detail reply so that mProduct is set
                // when its reply is matched against product guids; strAccount is added only when
                // the user has a phone number.
                RequestParams params = new RequestParams();
                if (Global.getUser().getStrTel() != null) {
                    params.put("strAccount", Global.getUser().getStrTel());
                }
                getApiEngine().getUserFavorites(params, TAG_GET_USER_LOVE);
                break;
            case TAG_CREATE_ORDER:
                // The order number from Data is passed to the payment list screen under the key
                // orderNumber.
                String orderNumber = response.optString("Data");
                if (orderNumber != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", orderNumber);
                    forward(ActivityOrderPayList.class, bundle);
                }
                break;
            case TAG_ADD_PRODUCT_FAVORITES:
                Toast.makeText(this, "商品收藏成功", Toast.LENGTH_SHORT).show();
                btn_collect.setChecked(true);
                btn_collect.setText("已收藏");
                // Setting flag to 2 makes later taps on the checkbox show the already-collected
                // message instead of sending another request.
                flag = 2;
                break;
            case TAG_GET_USER_LOVE:
                // The loop stops at the first favorite whose product guid equals the shown
                // product's guid and sets flag to 2. With no match, flag keeps its current value
                // and the checkbox is set from that value.
                List<UserLove> listData = JsonHelper.getList(response.getJSONArray("Data"), UserLove.class);
                if (listData != null && listData.size() != 0 && mProduct != null) {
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
                        btn_collect.setChecked(true);
                        btn_collect.setText("已收藏");
                    }
                }
                // The checkbox is enabled after any successful favorites reply, even an empty one;
                // a failed lookup disables it in onFailure.
                btn_collect.setEnabled(true);
                break;
        }

    }

    /**
     * Sends a result back to the calling screen and finishes, or, for way 4, opens the brand
     * search. One bundle and intent collect the extras of every matching branch, so a loaded
     * product with way 2 returns both TypeCode and way.
     */
    @OnClick(R.id.lin_pinpai)
    void gotoPinpaiList() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (mProduct != null) {
            bundle.putString("TypeCode", mProduct.getStrPPCode());
            intent.putExtras(bundle);
            ActivityGoodsInfoDetail_2.this.setResult(RESULT_OK, intent);
            finish();
        }
        if ("1".equals(way)) {
            bundle.putString("way", way);
            intent.putExtras(bundle);
            ActivityGoodsInfoDetail_2.this.setResult(RESULT_OK, intent);
            finish();
        }
        if ("2".equals(way)) {
            bundle.putString("way", way);
            intent.putExtras(bundle);
            ActivityGoodsInfoDetail_2.this.setResult(RESULT_OK, intent);
            finish();
        }
        if ("3".equals(way)) {
            bundle.putString("way", way);
            intent.putExtras(bundle);
            ActivityGoodsInfoDetail_2.this.setResult(RESULT_OK, intent);
            finish();
        }
        // For way 4 the brand code is forwarded to the brand search screen instead of being
        // returned as a result.
        if ("4".equals(way) && mProduct != null) {
            bundle.putString("TypeCode", mProduct.getStrPPCode());
            forward(ActivityPinpaiSearchResultNew.class, bundle);
        }
    }

    /**
     * The cart badge is filled from local storage first; the server request for the product is
     * made only when the extras include way.
     */
    @Override
    protected void initData() {
        super.initData();
        getLocalData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString gives null when the key is missing, so strGuid can be null even if the
            // bundle exists.
            strGuid = bundle.getString("guid");
            way = bundle.getString("way");
            if (way != null) {
                RequestParams params = new RequestParams();
                params.put("guid", strGuid);
                params.put("AreaCode", Global.getUser().getStrAreaCode());
                getApiEngine().getProductInfo(params, TAG_GET_GOODS_DETAIL);
            }

            if (bundle.getString("love") != null) {
                loveFlag = 2;
            }
        }
    }

    /**
     * Running total of cart item counts, built up by getLocalData.
     */
    private int nubmer = 0;

    /**
     * Sums getIntCount over every locally stored cart product and caps the label; for example,
     * counts of 60 and 50 give 110, which shows as 99+. An empty store hides the badge, and a null
     * result leaves it unchanged.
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
            case TAG_ADD_PRODUCT_FAVORITES:
                Toast.makeText(this, "商品收藏失败", Toast.LENGTH_SHORT).show();
                break;
            case TAG_GET_USER_LOVE:
                // If the favorites lookup fails, the checkbox is disabled so the user cannot
                // collect without knowing the current state.
                btn_collect.setEnabled(false);
                break;
        }
    }

    /**
     * Works only when the product and its name are non-null; each text view is set only when its
     * value is non-null, so the layout's defaults stay otherwise.
     */
    private void bindData(Product pro) {
        if (pro != null && pro.getStrName() != null) {
            if (pro.getStrName() != null) {
                text_product_name.setText(pro.getStrName());
            }
            if (pro.getStrDepName() != null) {
                text_product_provider.setText(pro.getStrDepName());
            }
            if (pro.getStrGG() != null) {
                text_product_standard.setText(pro.getStrGG());
            }
            if (pro.getMoney_1() != null) {
                // The price is rounded by mSave2 and then formatted by mFormate before it is
                // shown.
                text_product_price.setText(MoneyFormate.mFormate(MoneyFormate.mSave2((double) pro.getMoney_1().floatValue())));
            }
            if (pro.getStrPPName() != null) {
                text_pinpai.setText(pro.getStrPPName());
            }

            // The main photo goes in as the first page, followed by the gallery. substring(1)
            // drops the first character and the rest is split on a literal pipe; for example,
            // |a.jpg|b.jpg yields a.jpg and b.jpg.
            mAdvertises.add(new Advertise(mProduct.getStrPhotoUrl()));
            if (pro.getStrPhotoList() != null) {
                imageArray = pro.getStrPhotoList().substring(1).split("\\|");
                for (int i = 0; i < imageArray.length; i++) {
                    mAdvertises.add(new Advertise(imageArray[i]));
                }
            }
            // The adapter is notified only once, after all the pages have been appended.
            mAdsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat visitor login is repeated on every resume as well as in initView, before the
        // chat screen can be opened from lin_kefu.
        KFAPIs.visitorLogin(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.back_btn)
    void goBack() {
        finish();
    }

    @OnClick(R.id.lin_pop_info)
    void showPopInfo() {
        // The popup is created on the first tap and reused afterwards.
        if (mPopupCommonInfoWindow == null) {
            mPopupCommonInfoWindow = new PopupCommonInfoWindow(this);
        }
        mPopupCommonInfoWindow.show();
    }

    @OnClick(R.id.lin_kefu)
    void gotoWeiHelper() {
        startChat();
    }

    /**
     * Shows the text tab and hides the web page. It does nothing if the text tab is already
     * visible, so repeated taps leave the state unchanged.
     */
    @OnClick(R.id.btn_text)
    void hideWebView() {
        if (dataLayout.getVisibility() != View.VISIBLE) {
            if (line1.getVisibility() == View.INVISIBLE) {
                line1.setVisibility(View.VISIBLE);
            }
            if (line2.getVisibility() == View.VISIBLE) {
                line2.setVisibility(View.INVISIBLE);
            }
            dataLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            btnText.setChecked(true);
            btnImg.setChecked(false);
        }
    }

    /**
     * This mirrors hideWebView: it shows the web detail page and hides the text layout, unless the
     * page is already visible.
     */
    @OnClick(R.id.btn_img)
    void hideData() {
        if (mWebView.getVisibility() != View.VISIBLE) {
            if (line2.getVisibility() == View.INVISIBLE) {
                line2.setVisibility(View.VISIBLE);
            }
            if (line1.getVisibility() == View.VISIBLE) {
                line1.setVisibility(View.INVISIBLE);
            }
            dataLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            btnText.setChecked(false);
            btnImg.setChecked(true);
        }
    }

    /**
     * See more simply switches to the web detail tab.
     */
    @OnClick(R.id.lin_see_more)
    void getoSeeMore() {
        hideData();
    }

    @OnClick(R.id.btn_buy_now)
    void togoBuy() {
        if (mPopupBuy != null) {
            mPopupBuy.show(mainLayout);
        }
    }

    @OnClick(R.id.lin_goto_car)
    void gotoCar() {      //前往购物车
        forward(ActivityProductCar.class);
    }

    @OnClick(R.id.add_car)
    void addCar() {
        if (mPopupAddCar != null) {
            mPopupAddCar.show(mainLayout);
        }
    }

    /**
     * With flag 1 this sends an encrypted request to add the product to favorites, and the reply
     * sets flag to 2. With flag 2 it re-checks the box, because a tap on a checked CheckBox has
     * already unchecked it before this handler runs.
     */
    @OnClick(R.id.btn_collect)
    void addProductFavorites() {      //加入收藏
        if (flag == 1) {
            HashMap<String, Object> postData = new HashMap<>();
            // The JSON map of account and product guid is serialised with Gson and DES-encrypted
            // into the single EncryptData parameter.
            postData.put("strAccount", Global.getUser().getStrTel());
            if (mProduct != null) {
                postData.put("strProductGuid", mProduct.getStrGuid());
            }
            Gson gson = new Gson();
            String jsonString = gson.toJson(postData);
            RequestParams params = new RequestParams();
            String paramdata = null;
            try {
                paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_KEY");
                params.put("EncryptData", paramdata);
            } catch (Exception e) {
                e.getStackTrace();
            }
            getApiEngine().addProductFavorites(params, TAG_ADD_PRODUCT_FAVORITES);
        }
        if (flag == 2) {
            btn_collect.setChecked(true);
            Toast.makeText(this, "亲，你已经收藏了该商品！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only from the buy popup's next-step listener, which exists only after the detail
     * reply, so both mProduct and mPopupBuy are set. The JSON order data is encrypted the same way
     * as the favorites request. A null area code is sent as an empty string.
     */
    public void createOrder() {

        HashMap<String, Object> postData = new HashMap<String, Object>();
        postData.put("strNidList", mProduct.getNid());
        postData.put("strNumList", mPopupBuy.getCountNumber());
        postData.put("strAddAccount", Global.getUser().getStrTel());
        postData.put("strArea", Global.getUser().getStrAreaCode() == null ? "" : Global.getUser().getStrAreaCode());
        postData.put("strAddress", Global.getUser().getStrAddress());
        postData.put("strName", Global.getUser().getStrName());
        postData.put("ModuleCode", "Android");
        Gson gson = new Gson();
        String jsonString = gson.toJson(postData);
        RequestParams params = new RequestParams();
        String paramdata = null;
        try {
            paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_KEY");
            params.put("EncryptData", paramdata);
        } catch (Exception e) {
            e.getStackTrace();
        }
        getApiEngine().createOrderNumber(params, TAG_CREATE_ORDER);

    }

    /**
     * Builds the add-to-cart popup from mProduct, which must be non-null. The popup is created
     * once and then reused, but its texts and listener are set again on every call.
     */
    public void initPopAddToCar() {
        if (mPopupAddCar == null) {
            mPopupAddCar = new PopupSelProductParams(this, 1);
        }
        if (mProduct.getStrName() != null) {
            mPopupAddCar.setTextProductName(mProduct.getStrName());
        }
        if (mProduct.getMoney_1() != null) {
            mPopupAddCar.setTextProductPrice(MoneyFormate.mFormate(mProduct.getMoney_1().floatValue()));
        }

        if (mProduct.getStrGG() != null) {
            mPopupAddCar.setTextProductGuige(mProduct.getStrGG());
        }

        // A product without a minimum order shows 1 as its start count.
        if (mProduct.getNMinOrder() == null) {
            mPopupAddCar.setTextProductStartCount("1");
        } else {
            mPopupAddCar.setTextProductStartCount(String.valueOf(mProduct.getNMinOrder()));
        }
        if (ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()) != null) {
            mPopupAddCar.setProductImage(ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()));
        }

        mPopupAddCar.setOnNextStepClickListener(new PopupSelProductParams.OnNextStepListener() {
            @Override
            public void onClick(View button) {
                // The cart row is looked up by guid. If it exists, the chosen count is added to
                // it; for example, an existing 2 plus a chosen 3 is saved as 5. Otherwise a new
                // row is created.
                List<Product> listData = MyApplication.getInstance().getProductManager().queryProdcutByGuid(mProduct.getStrGuid());
                if (text_count.getVisibility() == View.GONE) {
                    text_count.setVisibility(View.VISIBLE);
                }
                if (listData != null) {
                    if (listData.size() != 0) {

                        Product p = listData.get(0);
                        p.setIntCount(p.getIntCount() + mPopupAddCar.getCountNumber());
                        MyApplication.getInstance().getProductManager().saveProduct(p);

                        Toast.makeText(ActivityGoodsInfoDetail_2.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // The new row copies the fields the cart needs from mProduct and is tagged
                        // with the current user's phone number.
                        Product p = new Product();
                        p.setStrName(mProduct.getStrName());
                        p.setStrPhotoUrl(mProduct.getStrPhotoUrl());
                        p.setIntCount(mPopupAddCar.getCountNumber());
                        p.setNid(mProduct.getNid());
                        p.setStrGuid(mProduct.getStrGuid());
                        p.setMoney_1(MoneyFormate.mSave2(mProduct.getMoney_1().floatValue()));
                        p.setStrDepCode(mProduct.getStrDepCode());
                        p.setStrDepName(mProduct.getStrDepName());
                        p.setNMinOrder(mProduct.getNMinOrder());
                        p.setNMaxOrder(mProduct.getNMaxOrder());
                        p.setStrGG(mProduct.getStrGG());
                        p.setStrTel(Global.getUser().getStrTel());
                        MyApplication.getInstance().getProductManager().addProduct(p);
                        Toast.makeText(ActivityGoodsInfoDetail_2.this, "商品加入购物车成功", Toast.LENGTH_SHORT).show();
                    }
                }
                // The first broadcast carries the added count under data with ACTION_CHANGE_CAR as
                // its action.
                Intent intent = new Intent();
                intent.setAction(ACTION_CHANGE_CAR);
                intent.putExtra("data", mPopupAddCar.getCountNumber());
                sendBroadcast(intent);

                // The badge is recomputed from every stored row rather than incremented, which
                // keeps it equal to the stored total; above 99 it shows 99+.
                int sum = 0;
                List<Product> products = MyApplication.getInstance().getProductManager().queryAll();
                for (int i = 0; i < products.size(); i++) {
                    sum += products.get(i).getIntCount();
                }
                if (sum > 99) {
                    text_count.setText("99+");
                } else {
                    text_count.setText(sum + "");
                }

                // The second broadcast uses a different action and carries the same count,
                // together with type 1.
                Intent changeNumberIntent = new Intent();
                changeNumberIntent.setAction("com.evdatix.shenghuojia.changeNumber");
                changeNumberIntent.putExtra("data", mPopupAddCar.getCountNumber());
                changeNumberIntent.putExtra("type", 1);
                sendBroadcast(changeNumberIntent);
            }
        });
    }

    /**
     * Builds the buy popup the same way as the cart popup, but here the price is shown as the raw
     * value and the next step calls createOrder.
     */
    public void initPopupByNow() {
        if (mPopupBuy == null) {
            mPopupBuy = new PopupSelProductParams(this, 1);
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
            mPopupBuy.setTextProductStartCount(String.valueOf(mProduct.getNMinOrder()));
        }
        if (ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()) != null) {
            mPopupBuy.setProductImage(ServerHostUtil.getRealImageUrl(mProduct.getStrPhotoUrl()));
        }

        mPopupBuy.setOnNextStepClickListener(new PopupSelProductParams.OnNextStepListener() {
            @Override
            public void onClick(View button) {
                createOrder();
            }
        });


    }

    /**
     * Called with the tag when a request starts, and defers to the base class first.
     */
    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
    }

    /**
     * Opens the customer service chat through KFAPIs; the visitor has been logged in beforehand in
     * initView and onResume.
     */
    public void startChat() {
        KFAPIs.startChat(this, "YOUR_KEFU_WORKGROUP", "客服小秘书", "小明，回家睡觉觉啦", true, 5, null, "http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/user-avatar.png", false, true, null);
    }

    /**
     * The action of the first broadcast sent after adding to the cart; a receiver must filter on
     * this exact string.
     */
    public static final String ACTION_CHANGE_CAR = "com.evdatix.shenghuojia.carReceiver";
    /**
     * Favorite state of the shown product: 1 means not collected and 2 means collected. It is set
     * by the two favorites replies and read by addProductFavorites.
     */
    private int flag = 1;
}
