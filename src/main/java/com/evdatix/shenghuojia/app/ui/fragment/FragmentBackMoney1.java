/*
 * Shows the current user's refund records in a list. initView inflates the layout and attaches a
 * QuickAdapter that renders each BackMoney row. initData, run by BaseFragment.onActivityCreated
 * once the ApiImpl exists, asks the refund-list endpoint for the user's records with type code 3.
 * OnResponse fills the adapter from the Data array and reveals the empty-state layout when it
 * holds no records. lazyLoad does nothing, so loading happens on activity creation rather than on
 * becoming visible.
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

public class FragmentBackMoney1 extends BaseFragment {

    /**
     * Action code sent with the request and matched in OnResponse.
     */
    public static final int  TAG_GET_BACK_MONEY = 0x01;

    private ListView mListView;

    private QuickAdapter<BackMoney> mAdapter;

    /**
     * Assigned by the generated binder during BaseFragment.onCreateView.
     */
    @Bind(R.id.lin_empty)
    LinearLayout   lin_empty;

    @Override
    protected View initView(Bundle savedInstanceState) {

        // getInflater is usable here because BaseFragment stores it before calling initView.
        View view = this.getInflater().inflate(R.layout.fragment_back_money, null);

        mListView = (ListView) view.findViewById(R.id.listView);

        mAdapter = new QuickAdapter<BackMoney>(getActivity(),
                R.layout.item_back_money) {

            @Override
            protected void convert(BaseAdapterHelper helper,
                                   BackMoney item) {

                helper.setText(R.id.text_order_number, "交易号：" + item.getStrTicketNum());
                // Both time fields show the first ten characters of the add time; a shorter string
                // throws StringIndexOutOfBoundsException.
                helper.setText(R.id.text_time_1, item.getDtAddTime().substring(0, 10));
                helper.setText(R.id.text_time_2, item.getDtAddTime().substring(0, 10));
                // The amount passes through mSave2 and then mFormate before the currency prefix is
                // added.
                helper.setText(R.id.text_money, "退款金额￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfBackMoney())));

                // Rows without a state string leave all state views as the row view already had
                // them.
                if (item.getStrState() != null) {

                    LinearLayout mLin_start = helper.getView(R.id.lin_start);
                    LinearLayout mLin_state = helper.getView(R.id.lin_state);
                    LinearLayout mlin_back = helper.getView(R.id.lin_back);

                    helper.setText(R.id.text_state, item.getStrState());

                    // The refund-complete state reveals lin_back and fills in the refund method;
                    // the awaiting-confirmation and refund-failed states hide it. Any other state
                    // leaves lin_back as the reused row view already had it.
                    if (item.getStrState().equals("退款完成")) {
                        if (mlin_back.getVisibility() == View.GONE) {
                            mlin_back.setVisibility(View.VISIBLE);
                        }
                        helper.setText(R.id.text_back, item.getStrBackFun());
                    }


                    if (item.getStrState() != null && item.getStrState().equals("待客服确认")) {
                        if (mlin_back.getVisibility() == View.VISIBLE) {

                            mlin_back.setVisibility(View.GONE);
                        }
                    }

                    if (item.getStrState() != null && item.getStrState().equals("退款失败")) {
                        if (mlin_back.getVisibility() == View.VISIBLE) {

                            mlin_back.setVisibility(View.GONE);
                        }
                    }


                }


            }
        };
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData() {

        super.initData();

        RequestParams params = new RequestParams();
        // Global.getUser must return a user here; its phone number is sent as the account.
        params.put("strAccount", Global.getUser().getStrTel());
        params.put("strType", 3);
        getApiEngine().getCommonListData("/api/UserOrder/GetRefundList", params, TAG_GET_BACK_MONEY);


    }


    @Override
    public void OnResponse(JSONObject response, int action, Object extraData) throws JSONException {

        super.OnResponse(response, action, extraData);


        switch (action) {

            case TAG_GET_BACK_MONEY:

                // getJSONArray throws JSONException when Data is absent, and that exception
                // propagates out of OnResponse.
                List<BackMoney> refund = JsonHelper.getList(response.getJSONArray("Data"), BackMoney.class);

                if (refund != null) {
                    // Replaces the adapter contents with the parsed records.
                    mAdapter.clear();
                    mAdapter.addAll(refund);

                    // A reply with zero records shows lin_empty.
                    if (refund.size() == 0) {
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


}
