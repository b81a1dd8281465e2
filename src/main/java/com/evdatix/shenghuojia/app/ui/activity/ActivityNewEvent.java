/*
 * Shows a list of ads fetched from the server, each row drawn with its image and with a top badge
 * on the first two rows. initView creates the adapter and attaches it to the bound list. initData
 * sends the request with AdType "AB0108", and OnResponse replaces the adapter's contents with the
 * parsed Data array. Tapping a row opens ActivityCommonWebView with flag 10 and, when they are
 * present, the ad's remark as the title and its URL.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewEvent extends BaseActivity {


    public static final int TAG_GET_AD_DATA = 1;
    @Bind(R.id.listView)
    ListView listView;

    private QuickAdapter<CommonAdver> mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_new_event);

        mAdapter = new QuickAdapter<CommonAdver>(ActivityNewEvent.this, R.layout.item_new_event) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CommonAdver item) {

                ImageView imageView = helper.getView(R.id.image_ad);
                // The same default icon shows while the image loads and if the load fails.
                Picasso.with(ActivityNewEvent.this)
                        .load(item.getImgUrl())
                        .placeholder(R.drawable.icon_product_default)
                        .error(R.drawable.icon_product_default)
                        .into(imageView);

                // 前两项显示置顶标记
                TextView text_top = helper.getView(R.id.text_top);
                // Visibility is set in both branches because rows are recycled: a view reused from
                // position 0 would otherwise keep its badge when it is redrawn at position 5.
                if(helper.getPosition()==0||helper.getPosition()==1){
                    text_top.setVisibility(View.VISIBLE);
                }else{
                    text_top.setVisibility(View.GONE);
                }
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", 10);
                        // A null remark or URL is left out of the bundle, so the target sees the
                        // key as absent.
                        if(item.getStrRemark()!=null){
                            bundle.putString("title", item.getStrRemark());
                        }
                        if(item.getStrADUrl()!=null){
                            bundle.putString("url", item.getStrADUrl());
                        }
                        ActivityNewEvent.this.forward(ActivityCommonWebView.class, bundle);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams param = new RequestParams();
        param.put("AdType", "AB0108");
        getApiEngine().getAdverData(param, TAG_GET_AD_DATA);
    }

    @Override
    public void OnResponse(JSONObject jsonObject, int tag, Object result) throws JSONException {
        super.OnResponse(jsonObject, tag, result);
        switch (tag){
            case TAG_GET_AD_DATA:{
                List<CommonAdver> data = JsonHelper.getList(jsonObject.getJSONArray("Data"), CommonAdver.class);
                // A null list leaves the current rows. Otherwise the adapter is cleared first, so
                // a repeated response replaces the rows instead of appending duplicates.
                if (data!=null){
                    mAdapter.clear();
                    mAdapter.addAll(data);
                }
            }
            break;
        }
    }
}
