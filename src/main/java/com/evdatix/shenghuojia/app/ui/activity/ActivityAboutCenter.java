/*
 * Screen that shows a web page whose address comes from the server. After the layout is set,
 * initData requests advert data of type AB0112 with tag 1. When the reply with that tag arrives,
 * the URL of the first item is loaded into the web view.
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

public class ActivityAboutCenter extends BaseActivity{
    @Bind(R.id.webView)
    CustomWebView mWebView;
    public static final int TAG_GET_WEBVIEW_URL = 1;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_center);
    }

    @Override
    protected void initData() {
        super.initData();

        RequestParams params = new RequestParams();
        params.put("AdType", "AB0112");
        getApiEngine().getAdverData(params, TAG_GET_WEBVIEW_URL);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag){
            case TAG_GET_WEBVIEW_URL:
                List<CommonAdver> data = JsonHelper.getList(response.getJSONArray("Data"), CommonAdver.class);
                // Nothing is loaded if the list is null or empty, or if the first item has no URL.
                // Items after the first are ignored.
                if (data != null && data.size() != 0){
                    CommonAdver ca = data.get(0);
                    if (ca.getStrADUrl() != null){
                        mWebView.loadUrl(ca.getStrADUrl());
                    }
                }
                break;
            default:
                break;
        }
    }
}
