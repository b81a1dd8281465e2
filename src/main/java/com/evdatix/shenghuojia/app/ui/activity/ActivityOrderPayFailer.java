/*
 * Shows the payment-failed screen with a grid of advertisements and a link to the order center.
 * initView sets the layout and a grid adapter whose cells load the ad image and open a product
 * detail page on tap. initData requests ads of one fixed type. OnResponse then replaces the
 * adapter's contents with the returned list.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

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

/**
 * 订单支付失败界面
 * 
 * 
 */
public class ActivityOrderPayFailer extends BaseActivity {

    /**
     * Sent with the ad request and matched in OnResponse.
     */
    public static final int TAG_GET_AD_DATA = 1;// 广告位的数据

    private QuickAdapter<CommonAdver> mAdapter;
    @Bind(R.id.gridView) GridView mGridView;

    // 去订单中心
    @OnClick(R.id.text_forwards_order) void gotoOrderCenter() {
        // Opens the user order screen and finishes this one, so going back from there does not
        // return to the failure page.
        forward(ActivityUserOrder.class);
        finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_pay_failer);
        mAdapter = new QuickAdapter<CommonAdver>(this, R.layout.item_success_product) {

            @Override
            protected void convert(BaseAdapterHelper helper, final CommonAdver item) {
                ImageView imageView = (ImageView) helper.getView(R.id.image);
                Picasso.with(ActivityOrderPayFailer.this).load(item.getImgUrl()).placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default)
                        .into(imageView);
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null ad URL only shows a toast, and nothing is opened.
                        if (item.getStrADUrl() == null) {
                            Toast.makeText(ActivityOrderPayFailer.this, "url是空的", Toast.LENGTH_SHORT).show();
                        } else {
                            Bundle bundle = new Bundle();
                            String url = item.getStrADUrl();
                            // The guid is everything after the first "=", so "x?guid=ab12" gives
                            // "ab12". A URL without "=" gives indexOf -1, which makes the start
                            // index 0 and passes the whole URL.
                            bundle.putString("guid", item.getStrADUrl().substring(url.indexOf("=") + 1, item.getStrADUrl().length()));
                            forward(ActivityGoodsInfoDetail_1.class, bundle);
                        }
                    }
                });
            }

        };
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams params = new RequestParams();
        params.put("AdType", "AB010T");
        getApiEngine().getAdverData(params, TAG_GET_AD_DATA);
    }

    // 网络请求相应回调
    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
        case TAG_GET_AD_DATA:

            List<CommonAdver> data = JsonHelper.getList(response.getJSONArray("Data"), CommonAdver.class);
            if (data != null) {
                // Clearing before adding makes each reply replace the grid rather than add to it.
                // A null list keeps the previous cells.
                mAdapter.clear();
                mAdapter.addAll(data);
            }

            break;
        default:
            break;
        }
    }
}
