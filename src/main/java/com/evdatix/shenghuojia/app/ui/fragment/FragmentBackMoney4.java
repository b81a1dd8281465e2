/*
 * Shows the user's refund records in a ListView and differs from FragmentBackMoney3 only in
 * sending strType 1. initView inflates the shared layout and attaches a QuickAdapter that renders
 * one BackMoney per row. initData sends the request, and OnResponse swaps the parsed list into the
 * adapter. lin_empty is set by FragmentBackMoney4$$ViewBinder and is shown only when the reply
 * holds zero records.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.BackMoney;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBackMoney4 extends BaseFragment {
    /**
     * Tag that ties the refund-list request sent in initData to its handling in OnResponse.
     */
    public final static int TAG_GET_BACK_MONEY = 0x01;
    private ListView mListView;
    private QuickAdapter<BackMoney> mAdapter;
    @Bind(R.id.lin_empty)
    LinearLayout lin_empty;

    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragment_back_money, null);
        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new QuickAdapter<BackMoney>(getActivity(), R.layout.item_back_money) {
            @Override
            protected void convert(BaseAdapterHelper helper,final BackMoney item) {

                helper.setText(R.id.text_order_number, "交易号："+item.getStrTicketNum());
                helper.setText(R.id.text_time_1,item.getDtAddTime().substring(0,10));
                helper.setText(R.id.text_time_2,item.getDtAddTime().substring(0,10));
                // mSave2 is applied to the amount before mFormate, and the result follows the
                // refund-amount label and currency sign.
                helper.setText(R.id.text_money,"退款金额￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfBackMoney())));

                if (item.getStrState() != null) {
                    LinearLayout lin_start = helper.getView(R.id.lin_start);
                    LinearLayout lin_state = helper.getView(R.id.lin_state);
                    LinearLayout lin_back = helper.getView(R.id.lin_back);
                    helper.setText(R.id.text_state, item.getStrState());
                    if (item.getStrState().equals("退款完成")) {
                        helper.setText(R.id.text_back, item.getStrBackFun());
                    }
                    // For the awaiting-confirmation and failed states, lin_back is set to GONE;
                    // only the completed state writes the refund method into text_back.
                    if (item.getStrState().equals("待客服确认")) {
                        if(lin_back.getVisibility()==View.VISIBLE){
                            lin_back.setVisibility(View.GONE);
                        }
                    }
                    if (item.getStrState().equals("退款失败")) {
                        if(lin_back.getVisibility()==View.VISIBLE){
                            lin_back.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams params = new RequestParams();
        params.put("strAccount", Global.getUser().getStrTel());
        // strType 1 is the only value that distinguishes this request from the one in
        // FragmentBackMoney3.
        params.put("strType", 1);
        getApiEngine().getCommonListData("/api/UserOrder/GetRefundList", params, TAG_GET_BACK_MONEY);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_BACK_MONEY:
                // Data must be a JSON array, or getJSONArray throws JSONException out of this
                // method. A null parse result changes nothing. A non-null one replaces all rows,
                // and when it is empty lin_empty is shown.
                List<BackMoney> result = JsonHelper.getList(response.getJSONArray("Data"), BackMoney.class);
                if (result != null) {
                    mAdapter.clear();
                    mAdapter.addAll(result);
                    if (result.size() == 0) {
                        if (lin_empty.getVisibility() == View.GONE) {
                            lin_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
