/*
 * Lets the user pick one refund reason from a fixed list and submit a refund request for an order.
 * initData fills the reasons, marks the first one selected and reads the order number from the
 * intent's "data" extra. The row click handler keeps isSelect and strChecked in step. doBackMoney
 * sends ticket number, account and strChecked through the API engine, and OnResponse shows a toast
 * when the reply with the matching tag arrives. initData adds to mAdapter, which initView creates,
 * so initView has to run first.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.NoScrollListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款
 */
public class ActivityOrderBackMoney1 extends BaseActivity {

    /**
     * Tag passed with the refund request and matched in OnResponse to recognise its reply.
     */
    public static final int TAG_DO_BACK_ORDER_MONEY = 0x4d;

    @Bind(R.id.listView)
    NoScrollListView mNoScrollListView;

    /**
     * Reason sent with the request; it starts as the first list entry, matching the default
     * selection made in initData.
     */
    private String strChecked = "我不想要了";

    private QuickAdapter<String> mAdapter;

    private List<String> mData = new ArrayList<>();

    /**
     * Checked state keyed by row position, drawn into each row's checkbox by the adapter.
     */
    private HashMap<Integer, Boolean> isSelect = new HashMap<>();

    private String strNumber;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_back_money);
        mAdapter = new QuickAdapter<String>(this, R.layout.item_common_checkbox_text) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final String item) {
                helper.setText(R.id.content, item);
                // isSelect must hold an entry for every position, since a missing key gives null
                // and unboxing it for setChecked would throw.
                helper.setChecked(R.id.check_item, isSelect.get(helper.getPosition()));
                final CheckBox cb = helper.getView(R.id.check_item);
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every row first, so a new pick replaces the previous one.
                        for (int i = 0; i < mData.size(); i++) {
                            isSelect.put(i, false);
                        }
                        // cb still shows the state from the last bind, so an unchecked row becomes
                        // the selection and its text becomes the reason; the redraw then rebinds
                        // every row from isSelect.
                        if (!cb.isChecked()) {
                            isSelect.put(helper.getPosition(), true);
                            strChecked = item;
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                });
            }
        };
        mNoScrollListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.btn_back_money)
    void doBackMoney(){
        RequestParams params = new RequestParams();
        // strNumber comes from the intent in initData and stays null when the intent had no
        // extras.
        params.put("strTicketNum",strNumber);
        params.put("strAccount","13000000000");
        params.put("strReson", strChecked);
        getApiEngine().doBackOrderMoney(params, TAG_DO_BACK_ORDER_MONEY);
    }

    @Override
    protected void initData() {
        super.initData();
        mData.add("我不想要了");
        mData.add("商家缺货");
        mData.add("未收到货");
        mData.add("产品快过期了");
        mData.add("产品破损");
        mData.add("产品漏发补发");
        mData.add("其他原因");
        // 默认选中第一项
        for (int i = 0; i < mData.size(); i++) {
            if (i == 0) {
                isSelect.put(i, true);
            } else {
                isSelect.put(i, false);
            }
        }
        // Rows are drawn by position from isSelect, so the map has to be filled before the reasons
        // reach the adapter.
        mAdapter.addAll(mData);
        Bundle mBundle = this.getIntent().getExtras();
        if(mBundle!=null){
            strNumber = mBundle.getString("data");
        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        // Base handling runs first; a toast is shown only for the refund tag, and other tags fall
        // through.
        super.OnResponse(response, tag, extra);
        switch (tag){
            case TAG_DO_BACK_ORDER_MONEY:
                Toast.makeText(this,"退款申请提交成功",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
