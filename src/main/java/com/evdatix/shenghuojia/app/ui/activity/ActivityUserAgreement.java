/*
 * Shows a web page chosen by the launching intent. initData reads "flag" from the extras, maps it
 * to an ad type and asks the API for ad data. OnResponse loads the first result's URL into the web
 * view. ProgressWebChromeClient moves the progress bar while the page loads and turns JavaScript
 * alerts into short toasts.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.CustomWebView;
import com.evdatix.shenghuojia.widget.MyToast;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserAgreement extends BaseActivity {
    public static final int TAG_GET_WEBVIEW_URL = 1;

    public int flag = 0;

    @Bind(R.id.webView)
    CustomWebView mWebView;

    @Bind(R.id.progress)
    ProgressBar mProgress;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_agreement);
        mWebView.setWebChromeClient(new ProgressWebChromeClient());
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which leads to the early return below.
            flag = bundle.getInt("flag");
        }
        RequestParams params = new RequestParams();
        if (flag == 1) {
            params.put("AdType", "AB0114");
        }
        else if (flag == 2) {
            params.put("AdType", "AB0115");
        }
        else {
            // Any flag other than 1 or 2 returns without a request, so the web view stays blank.
            return;
        }
        getApiEngine().getAdverData(params, TAG_GET_WEBVIEW_URL);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            //获取网页地址
            case TAG_GET_WEBVIEW_URL:
                // getJSONArray throws if "Data" is missing, and the exception leaves OnResponse
                // through its throws clause. Only the first entry is used; an empty list or a null
                // URL loads nothing.
                List<CommonAdver> data = JsonHelper.getList(response.getJSONArray("Data"), CommonAdver.class);
                if (data != null && data.size() != 0) {
                    CommonAdver ca = data.get(0);
                    if (ca.getStrADUrl() != null) {
                        mWebView.loadUrl(ca.getStrADUrl());
                    }
                }
        }
    }

    //创建自己的处理网页加载Progress加载的类
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            MyToast.showShort(message);
            // confirm resolves the alert for the page, so its script continues without waiting for
            // a dialog.
            result.confirm();
            return true; // I handled it, no need to run standard alerts.
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            mProgress.setProgress(newProgress);
            // The bar is hidden once loading reaches 100, and nothing in this class shows it
            // again.
            if (newProgress == 100) {
                mProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
