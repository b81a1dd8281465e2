/*
 * Lists the user's refund records. initView inflates the layout and attaches a QuickAdapter to the
 * ListView. initData posts a refund-list request with strType 2. OnResponse then fills the adapter
 * when the reply tagged TAG_GET_BACK_MONEY arrives. Each row shows the ticket number, the date
 * part of the add time, the refund amount and, when set, the state. lin_empty is filled by
 * FragmentBackMoney3$$ViewBinder, and this class only ever makes it visible, when the server
 * returns an empty list.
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

public class FragmentBackMoney3 extends BaseFragment {
    /**
     * Request tag passed to the API engine and handed back to OnResponse, so the switch can tell
     * this reply apart.
     */
    public final static int TAG_GET_BACK_MONEY = 0x01;
    private ListView mListView;
    private QuickAdapter<BackMoney> mAdapter;
    @Bind(R.id.lin_empty) LinearLayout lin_empty;

    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragment_back_money, null);
        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new QuickAdapter<BackMoney>(getActivity(), R.layout.item_back_money) {
            @Override
            protected void convert(BaseAdapterHelper helper,final BackMoney item) {
                helper.setText(R.id.text_order_number, "交易号："+item.getStrTicketNum());
                helper.setText(R.id.text_time_1,item.getDtAddTime().substring(0,10));
                helper.setText(R.id.text_time_2,item.getDtAddTime().substring(0,10));
                // The raw amount goes through mSave2 first and then mFormate before the label and
                // currency sign are prefixed.
                helper.setText(R.id.text_money,"退款金额￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfBackMoney())));

                if (item.getStrState() != null) {
                    LinearLayout lin_start = helper.getView(R.id.lin_start);
                    LinearLayout lin_state = helper.getView(R.id.lin_state);
                    LinearLayout lin_back = helper.getView(R.id.lin_back);
                    helper.setText(R.id.text_state, item.getStrState());
                    if (item.getStrState().equals("退款完成")) {
                        helper.setText(R.id.text_back, item.getStrBackFun());
                    }
                    // Only the completed state fills text_back; rows awaiting service confirmation
                    // or marked failed have lin_back hidden instead.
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
        // The current user's phone number is sent as the account whose refunds are listed.
        params.put("strAccount", Global.getUser().getStrTel());
        params.put("strType", 2);
        getApiEngine().getCommonListData("/api/UserOrder/GetRefundList", params, TAG_GET_BACK_MONEY);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_BACK_MONEY:
                // A null list leaves the adapter as it was; otherwise its contents are replaced,
                // so a repeated reply does not duplicate rows.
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
