/*
 * Lets the user pick one coupon for an order. initData reads "orderNumber" from the launching
 * extras and requests that order's pay info. A non-cancelable progress dialog covers the request
 * from onStart until OnResponse or onFailure. The reply's coupon list fills the list, and tapping
 * a coupon returns that UserFee under "data" with RESULT_OK and closes the screen.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.PayInfo;
import com.evdatix.shenghuojia.app.domain.UserFee;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectFees extends BaseActivity {

    @Bind(R.id.listView)
    ListView mListView;


    private QuickAdapter<UserFee> mAdapter;
    public static final int TAG_GET_USER_ORDER_PAY_INFO = 1;
    private String orderNumber;
    private ProgressDialog dialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_fees);

        // Not cancelable, so the user cannot dismiss it while the request runs; both the success
        // and failure paths dismiss it.
        dialog = new ProgressDialog(this);
        dialog.setTitle(null);
        dialog.setMessage("加载中");
        dialog.setCancelable(false);


        mAdapter = new QuickAdapter<UserFee>(this,R.layout.item_user_fee_never_use) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserFee item) {
                // The source line is set only when it is present; otherwise the row keeps whatever
                // text the view already holds.
                if (item.getStrCouponFromExplain() != null){
                    helper.setText(R.id.text_fee_from,item.getStrCouponFromExplain());
                }
                helper.setText(R.id.text_fee_type,item.getStrCouponName());
                helper.setText(R.id.fee_money, String.valueOf(item.getfCouponValue()));
                // Characters 5 to 9 of each time string are shown; a "yyyy-MM-dd HH:mm" value, for
                // example, yields its "MM-dd" part. Both strings need at least 10 characters.
                helper.setText(R.id.text_from_time,item.getDtStartTime().substring(5,10));
                helper.setText(R.id.text_end_time,item.getDtEndTime().substring(5,10));
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",item);
                        i.putExtras(bundle);
                        setResult(RESULT_OK,i);
                        finish();
                    }
                });

            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        switch (tag){
            case TAG_GET_USER_ORDER_PAY_INFO:
                dialog.show();
                break;
        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag){
            case TAG_GET_USER_ORDER_PAY_INFO:
                // isShowing keeps dismiss from running on a dialog that is not up.
                if (dialog.isShowing())
                    dialog.dismiss();
                // Data is parsed as a single PayInfo object. Only its coupon list is used, and a
                // non-null list replaces the current rows.
                PayInfo data = JsonHelper.getObject(response.getJSONObject("Data"),PayInfo.class);
                if (data != null){
                    List<UserFee> feeList = data.getCoupon();
                    if (feeList != null){
                        mAdapter.clear();
                        mAdapter.addAll(feeList);
                    }
                }

                break;
        }
    }

    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag){
            case TAG_GET_USER_ORDER_PAY_INFO:
                if (dialog.isShowing())
                    dialog.dismiss();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, orderNumber stays null and is still sent as strTicketNum.
        if (bundle != null){
            orderNumber = bundle.getString("orderNumber");
        }
        RequestParams params = new RequestParams();
        // Global.getUser() must return a user here, since its getStrTel value is sent as
        // strAccount.
        params.put("strAccount", Global.getUser().getStrTel());
        params.put("strTicketNum",orderNumber);
        getApiEngine().getUserPayInfo(params,TAG_GET_USER_ORDER_PAY_INFO);

    }
}
