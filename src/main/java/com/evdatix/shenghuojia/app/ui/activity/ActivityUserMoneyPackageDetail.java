/*
 * Shows one month of balance entries for the current user. initData reads year and month from the
 * intent extras, writes the title and requests the list tagged TAG_GET_USER_MONEY_DETAIL_List.
 * OnResponse parses the "Data" array into MoneyDetail items, sums incoming and outgoing amounts
 * into the two summary views and replaces the adapter's rows. The adapter built in initView draws
 * each row and shows the amount in the red or the black text view depending on its sign.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.MoneyDetail;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserMoneyPackageDetail extends BaseActivity {

    @Bind(R.id.list)
    ListView mListView;

    @Bind(R.id.text_1)
    TextView text_1;
    @Bind(R.id.text_2)
    TextView text_2;
    @Bind(R.id.text_3)
    TextView text_3;

    private QuickAdapter<MoneyDetail> mAdapter;

    /**
     * Replaced by the extras in initData; a missing key makes the field null, and then no request
     * is sent.
     */
    private String year = "";
    private String month = "";

    public static final int TAG_GET_USER_MONEY_DETAIL_List = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_money_package_detail);

        mAdapter = new QuickAdapter<MoneyDetail>(this, R.layout.item_user_money_detail) {
            @Override
            protected void convert(BaseAdapterHelper helper, final MoneyDetail item) {

                if (item.getDtAddTime().substring(0, 10) != null) {
                    helper.setText(R.id.text_money_time, item.getDtAddTime().substring(0, 10));
                }
                if (item.getStrRemark() != null) {
                    helper.setText(R.id.text_money_type, item.getStrRemark());
                }

                // A negative amount is outgoing and goes in the black view; zero or more is
                // incoming and goes in the red view. Rows are reused, so each branch sets both
                // views' visibility again instead of trusting the row's previous state.
                if (item.getfBalancePay() < 0) {
                    if (helper.getView(R.id.text_money_red).getVisibility() == View.VISIBLE) {
                        helper.getView(R.id.text_money_red).setVisibility(View.GONE);
                    }
                    if (helper.getView(R.id.text_money_black).getVisibility() == View.GONE) {
                        helper.getView(R.id.text_money_black).setVisibility(View.VISIBLE);
                    }
                    helper.setText(R.id.text_money_type, "出账");
                    helper.setText(R.id.text_money_black, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfBalancePay())));

                } else {

                    if (helper.getView(R.id.text_money_black).getVisibility() == View.VISIBLE) {
                        helper.getView(R.id.text_money_black).setVisibility(View.GONE);
                    }
                    if (helper.getView(R.id.text_money_red).getVisibility() == View.GONE) {
                        helper.getView(R.id.text_money_red).setVisibility(View.VISIBLE);
                    }
                    helper.setText(R.id.text_money_type, "入账");
                    helper.setText(R.id.text_money_red, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfBalancePay())));
                }
            }
        };

        mListView.setAdapter(mAdapter);
    }


    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            year = bundle.getString("year");
            month = bundle.getString("month");

            // The title and the request need both values; for year "Y" and month "M" the title
            // reads "Y年M月".
            if (year != null && month != null) {

                text_1.setText(year + "年" + month + "月");

                RequestParams requestParams = new RequestParams();
                // The account sent is the value from Global.getUser().getStrTel(); year and month
                // are passed as the strings from the extras.
                requestParams.put("strAccount", Global.getUser().getStrTel());
                requestParams.put("year", year);
                requestParams.put("month", month);

                getApiEngine().getUserPackageMoneyDetailList(requestParams, TAG_GET_USER_MONEY_DETAIL_List);

            }
        }
    }


    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);

        switch (tag) {
            case TAG_GET_USER_MONEY_DETAIL_List:

                // getJSONArray throws JSONException when "Data" is absent, and OnResponse passes
                // that exception on to its caller.
                List<MoneyDetail> moneyDetails = JsonHelper.getList(response.getJSONArray("Data"), MoneyDetail.class);

                if (moneyDetails != null) {
                    // Zero counts as incoming, and outgoing stays negative. For amounts 50, -20,
                    // 0, -5 this gives in_mount 50 and out_mount -25, so text_3 gets a negative
                    // figure.
                    float in_mount = 0;
                    float out_mount = 0;

                    for (int i = 0; i < moneyDetails.size(); i++) {
                        if (moneyDetails.get(i).getfBalancePay() < 0) {
                            out_mount = out_mount + moneyDetails.get(i).getfBalancePay();
                        } else {
                            in_mount = in_mount + moneyDetails.get(i).getfBalancePay();
                        }
                    }

                    text_2.setText("入账￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(in_mount)));
                    text_3.setText("出账￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(out_mount)));


                    // Clearing first makes each response replace the rows rather than append to
                    // them. A null list leaves both the old rows and the old summaries in place.
                    mAdapter.clear();
                    mAdapter.addAll(moneyDetails);
                }
                break;
        }
    }
}
