/*
 * Shows the home screen as a web page inside a scroll-tracking WebView and bridges that page back
 * to native screens. initData fires two requests whose replies come back through OnResponse by
 * tag: one fills the search box with the first default keyword, the other yields the page URL that
 * loadIndex loads. Scrolling the page fades the header toward opaque black, pull-to-refresh
 * reloads the page, and a progress dialog covers each page load. JavaScript calls on the
 * AndroidWebView bridge either call forward directly or, for switching the ViewPager tab, pass
 * through mHandler.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.app.domain.SearchKeyword;
import com.evdatix.shenghuojia.app.ui.activity.ActivityCommonWebView;
import com.evdatix.shenghuojia.app.ui.activity.ActivityEventManfan;
import com.evdatix.shenghuojia.app.ui.activity.ActivityEventManzeng;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityNewEvent;
import com.evdatix.shenghuojia.app.ui.activity.ActivityPinpaiSearchResultNew;
import com.evdatix.shenghuojia.app.ui.activity.ActivityProviderIntroduce;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchBySubmenu;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchGoods;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserFee;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserMoneyPackage;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserOrder;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.MyToast;
import com.evdatix.shenghuojia.widget.ObservableWebView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends BaseFragment {
    ActivityMain mActivity;
    private ObservableWebView webView;
    ProgressDialog dialog;
    @Bind(R.id.layout_head)
    LinearLayout layoutHead;
    private TextView mEditText;
    private ImageView imageView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Both tags serve twice: as request tags matched in OnResponse, and as message codes in
     * mHandler, where 2 and 9 mean tab-switch actions rather than replies.
     */
    public static final int TAG_GET_DEFAULT_KEYWORDS = 2;
    private static final int TAG_GET_WEBVIEW_URL = 9;

    /**
     * Bound to the btn_kefu click by the generated view binder, not by a listener set in initView.
     */
    @OnClick(R.id.btn_kefu)
    void gotoKeFu(){startChat();}

    @Override
    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragmen_home, null);
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(null);
        dialog.setMessage("疯狂加载中...");
        webView = (ObservableWebView) view.findViewById(R.id.webView);
        mEditText = (TextView) view.findViewById(R.id.text_search);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forward(ActivitySearchGoods.class);
            }
        });
        imageView = (ImageView) view.findViewById(R.id.imageView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        //设置颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        /**
         * 下拉刷新的刷新事件
         */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加載
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        webView.reload();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
        return view;
    }


    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_DEFAULT_KEYWORDS:

                // Only the first keyword is shown; a null or empty list, or a null keyword text,
                // leaves the search box text as it was.
                List<SearchKeyword> keywordList = JsonHelper.getList(response.getJSONArray("Data"), SearchKeyword.class);
                if (keywordList != null && keywordList.size() != 0) {
                    if (keywordList.get(0).getStrKeyWord() != null) {
                        mEditText.setText(keywordList.get(0).getStrKeyWord());
                    }
                }
                break;
            case TAG_GET_WEBVIEW_URL:
                // Only the first advert in the list is used, and only its URL.
                List<CommonAdver> ErweimaList = JsonHelper.getList(response.getJSONArray("Data"), CommonAdver.class);
                if (ErweimaList != null && ErweimaList.size() != 0) {
                    CommonAdver ca = ErweimaList.get(0);
                    if (ca.getStrADUrl() != null) {
                        // The user's promotion flag, phone and area code are appended as query
                        // parameters, so a base URL U becomes
                        // U?bIsPromotion=…&strAccount=…&strArea=…, with values from
                        // Global.getUser().
                        String loadUrl = ca.getStrADUrl() + "?bIsPromotion=" + Global.getUser().getbIsPromotion()
                                + "&strAccount=" + Global.getUser().getStrTel() + "&strArea=" + Global.getUser().getStrAreaCode();
                        loadIndex(loadUrl);
                    }

                }

                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = (ActivityMain) getActivity();
        // Both requests run asynchronously; their replies can arrive in either order, since each
        // only touches its own view.
        getApiEngine().getSearchkeywordsDefault(TAG_GET_DEFAULT_KEYWORDS);
        RequestParams params = new RequestParams();
        params.put("AdType", "AB0110");//类型
        getApiEngine().getAdverData(params, TAG_GET_WEBVIEW_URL);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);
    }


    /**
     * Installs fresh clients, loads the URL, registers the bridge and hooks scrolling each time it
     * is called.
     */
    public void loadIndex(String url) {
        webView.setWebViewClient(new MyClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);
        // Pages reach the JsInterface methods through the global object named AndroidWebView.
        webView.addJavascriptInterface(new JsInterface(getActivity()), "AndroidWebView");
        webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {

            @Override
            public void onScroll(int startY, int endY) {
                dynamicChangeAphla(startY, endY);
            }
        });

    }

    /**
     * Sets the header's black alpha from the WebView's vertical scroll over a range of 50 plus the
     * banner height. For example, with a banner height of 150 the range is 200; at scrollY 100 the
     * alpha is 100 / 200 × 255 = 127.5, cast to 127; at 200 or more the header is fully opaque.
     */
    private void dynamicChangeAphla(int startY, int endY) {
        int statusBarHeight = 50;
        int height = layoutHead.getLayoutParams().height;
        int backHeight = imageView.getLayoutParams().height;
        int currentY = webView.getScrollY();

        if (currentY >= (statusBarHeight + backHeight)) {
            layoutHead.setBackgroundColor(Color.argb(255, 0, 0, 0));
        }
        if (currentY < (statusBarHeight + backHeight)) {
            // Math.abs keeps the alpha non-negative should scrollY ever be negative.
            double changeValue = (double) Math.abs(currentY) / (statusBarHeight + backHeight) * 255;

            // Both branches set the same colour; when endY equals startY neither runs and the
            // header keeps its current colour.
            if (endY > startY) {
                layoutHead.setBackgroundColor(Color.argb((int) changeValue, 0, 0, 0));           //上滑

            } else if (endY < startY) {
                layoutHead.setBackgroundColor(Color.argb((int) changeValue, 0, 0, 0));            //下滑
            }
        }
    }


    /**
     * Shows the progress dialog while a page loads, hides it on finish or error, and falls back to
     * a page bundled in the app's assets when loading fails.
     */
    class MyClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Loading the asset page starts a new load, so onPageStarted shows the dialog again.
            webView.loadUrl("file:///android_asset/index.html");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            flag = 1;
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (dialog.isShowing()) {
                dialog.dismiss();

            }
        }
    }

    /**
     * Turns the page's alert() calls into toasts and hides the dialog once progress reaches 100.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            MyToast.showShort(message);
            // Confirming the result and returning true lets the script continue without the
            // WebView showing its own alert dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // This can close the dialog before onPageFinished fires; both checks tolerate the
            // dialog already being hidden.
            if (newProgress >= 100) {
                dialog.dismiss();
            }
        }
    }

    public int flag = 1;

    /**
     * Methods the web page calls through the AndroidWebView bridge. They run on the WebView's
     * bridge thread, not the main thread, which is why tab switches are posted to mHandler.
     */
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface//需要加这个，Android4.2以上则会被注入失败
        public void test(String name) {
            Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void search() {
            forward(ActivitySearchGoods.class);
        }

        @JavascriptInterface
        public void service() {
            startChat();
        }
        
        
       /**
        * Maps the page's menu codes "1" to "4" to four native screens; any other code does
        * nothing.
        */
       @JavascriptInterface
        public void navLink(String type) {
            if(type.equals("1")){
                forward(ActivityNewEvent.class);//新活动
            }else if(type.equals("2")){
                forward(ActivityUserFee.class);//我的费用菜单
            }else if(type.equals("3")){
                forward(ActivityUserMoneyPackage.class);
            }else if(type.equals("4")){
                forward(ActivityUserOrder.class);//查看全部订单
            }

        }

        @JavascriptInterface
        public void goldSupplier(String sId) {
            // A null id is ignored; the id goes to the supplier screen under the key sGuid.
            if (sId != null) {
                Bundle bundle = new Bundle();
                bundle.putString("sGuid", sId);//点击进入金牌供应商展示页面
                forward(ActivityProviderIntroduce.class, bundle);
            }
        }
        
        

        /**
         * "more" posts code 9 so mHandler switches the ViewPager to the category tab; any other
         * non-empty id posts code 1 with the id as TypeCode to open the sub-menu search.
         */
        @JavascriptInterface
        public void classify(String cID) {
                
            if (cID != null && !cID.equals("")) {
                if (cID.equals("more")) {
                    Message msg = new Message();
                    msg.what = TAG_GET_WEBVIEW_URL;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putString("TypeCode", cID);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            }
        }

        /**
         * "0" posts code 2 so mHandler switches to the category tab; any other non-empty id opens
         * the brand search result screen with the id as TypeCode.
         */
        @JavascriptInterface
        public void brand(String bID) {
            if (bID != null && !bID.equals("")) {
                if (bID.equals("0")) {
                    Message msg = new Message();
                    msg.what = TAG_GET_DEFAULT_KEYWORDS;
                    mHandler.sendMessage(msg);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("TypeCode", bID);
                    forward(ActivityPinpaiSearchResultNew.class, bundle);
                }
            }
        }

        /**
         * Only "mf" and "mz" open a screen; other non-empty values are ignored.
         */
        @JavascriptInterface
        public void mf(String mf) {
            if (mf != null && !mf.equals("")) {
                if (mf.equals("mf")) {
                    forward(ActivityEventManfan.class);
                } else if (mf.equals("mz")) {
                    forward(ActivityEventManzeng.class);
                }
            }
        }

        /**
         * Any non-empty value opens the same screen; the value itself is not passed on.
         */
        @JavascriptInterface
        public void mz(String mz) {
            if (mz != null && !mz.equals("")) {
                forward(ActivityEventManzeng.class);
            }
        }

        /**
         * a is the title and b the URL for the common web view screen, which both HomeBanner and
         * news open with flag 10.
         */
        @JavascriptInterface
        public void HomeBanner(String a, String b) {
            if (b != null && a != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 10);
                bundle.putString("title", a);
                bundle.putString("url", b);
                forward(ActivityCommonWebView.class, bundle);
            }
        }

        @JavascriptInterface
        public void news(String a) {
            if (a != null && a != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 10);
                bundle.putString("url", a);
                bundle.putString("title", "新闻详情");
                forward(ActivityCommonWebView.class, bundle);
            }
        }

        /**
         * Re-sends the same advert request as initData; its reply goes through OnResponse, which
         * rebuilds the URL and calls loadIndex again.
         */
        public void reload() {
            Toast.makeText(getActivity(), "重新加载页面", Toast.LENGTH_SHORT).show();
            RequestParams params = new RequestParams();
            params.put("AdType", "AB0110");//类型
            getApiEngine().getAdverData(params, TAG_GET_WEBVIEW_URL);
        }
    }

    /**
     * Runs tab switches requested from the bridge. It is created with the no-argument constructor,
     * so it handles messages on the looper of the thread that built the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String TypeCode = msg.getData().getString("TypeCode");
                    if (TypeCode != null) {
                        Bundle i = new Bundle();
                        i.putString("TypeCode", TypeCode);
                        forward(ActivitySearchBySubmenu.class, i);
                    }
                    break;
                // Looks up the category fragment by the tag FragmentPagerAdapter gives page 1
                // ("android:switcher:" + pager id + ":1"); the switch happens only once that
                // fragment exists and has a view.
                case 2: {
                    ActivityMain activity = (ActivityMain) getActivity();
                    ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
                    FragmentClass mFragmentClass = (FragmentClass) getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
                    if (mFragmentClass != null && mFragmentClass.getView() != null) {
                        viewPager.setCurrentItem(1);
                        mFragmentClass.setFromHome();
                    }
                    break;
                }
                // Switches straight to page 1 without checking for the category fragment.
                case 9:
                    /*
                     * 跳转到分类
                     * */
                    ActivityMain activity = (ActivityMain) getActivity();
                    ViewPager dd = (ViewPager) activity.findViewById(R.id.viewpager);
                    dd.setCurrentItem(1);


                    break;
            }
            super.handleMessage(msg);
        }
    };
}
