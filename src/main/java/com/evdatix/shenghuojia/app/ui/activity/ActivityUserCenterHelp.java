/*
 * Help screen that requests ad data of one fixed type and loads the first returned URL into its
 * web view. The request is sent from initData and answered through OnResponse under
 * TAG_GET_WEBVIEW_URL.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.CustomWebView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserCenterHelp extends BaseActivity {
    public static final int TAG_GET_WEBVIEW_URL = 1;

    @Bind(R.id.webView)
    CustomWebView mWebView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_center_help);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams params = new RequestParams();
        // Unlike the agreement screen, the ad type here does not depend on the intent, so every
        // visit requests the same page.
        params.put("AdType", "AB0111");
        getApiEngine().getAdverData(params, TAG_GET_WEBVIEW_URL);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            //获取网页地址
            case TAG_GET_WEBVIEW_URL:
                // A missing "Data" array throws JSONException out of OnResponse; an empty list or
                // a null URL leaves the page blank.
                List<CommonAdver> data = JsonHelper.getList(response.getJSONArray("Data"), CommonAdver.class);
                if (data != null && data.size() != 0) {
                    CommonAdver ca = data.get(0);
                    if (ca.getStrADUrl() != null) {
                        mWebView.loadUrl(ca.getStrADUrl());
                    }
                }
        }
    }
}
