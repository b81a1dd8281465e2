/*
 * Collects a refund request for one order. The request carries a reason picked from a fixed
 * single-choice list, a refund method chosen with two radio buttons, and the order number and
 * amount passed in the launch extras. The checked state of each row is kept in isSelect, keyed by
 * row position, and the adapter redraws from it. Pressing the button sends the request: the button
 * is disabled while it runs, a success sets RESULT_OK and finishes, and a failure shows a toast
 * and enables the button again.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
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

public class ActivityOrderBackMoney extends BaseActivity {

    //申请退款TAG
    public static final int TAG_DO_BACK_MONEY = 0X14;

    @Bind(R.id.text_reson)
    TextView text_reson;
    @Bind(R.id.listView)
    NoScrollListView mNoScrollListView;
    @Bind(R.id.text_moeny)
    TextView text_moeny;
    @Bind(R.id.btn_back_money)
    Button btn_back_money;
    @Bind(R.id.radio1)
    RadioButton radio1;
    @Bind(R.id.radio2)
    RadioButton radio2;

    private QuickAdapter<String> mAdapter;
    /**
     * Reason sent with the request; it starts as the first list entry, which matches row 0 being
     * pre-checked in initData.
     */
    private String strChecked="我不想要了";
    /**
     * Reasons in display order; each index is the key used for that row in isSelect.
     */
    private List<String> mData = new ArrayList<>();

    /**
     * Row position to checked state; initData fills it for every position before any row is drawn.
     */
    private  HashMap<Integer, Boolean> isSelect = new HashMap<>();

    /**
     * 订单号码
     */
    private String ticNum="";
    /**
     * 申请退款方式
     */
    private int nBackFun  = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_back_money);
        mAdapter = new QuickAdapter<String>(this, R.layout.item_common_checkbox_text) {
            @Override
            protected void convert(final BaseAdapterHelper helper,final  String item) {
                helper.setText(R.id.content, item);

                // The checked state is read from isSelect rather than from the recycled view, so
                // each row shows its own selection.
                helper.setChecked(R.id.check_item,isSelect.get(helper.getPosition()));
                final CheckBox cb = helper.getView(R.id.check_item);
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // Clears every entry and then marks only the tapped row,
                                        // so at most one reason is checked. If the tapped row was
                                        // already checked, the map is left all false, no redraw is
                                        // requested, and strChecked keeps the same reason.
                                        for (int i = 0; i < mData.size() ; i++) {
                                            isSelect.put(i, false);
                                        }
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

    @Override
    protected void initData() {
        super.initData();
        mData.add("我不想要了");
        mData.add("发货速度太慢");
        mData.add("买错了");
        mData.add("已经在别处买了");
        mData.add("其他原因");

        // Row 0 is pre-checked, and the map must be filled before addAll triggers convert, which
        // reads isSelect.
        for (int i = 0; i < mData.size() ; i++) {
            if(i==0){
                isSelect.put(i,true);
            }else{
                isSelect.put(i, false);
            }
        }
        mAdapter.addAll(mData);

        // Without extras, ticNum stays "" and the amount text keeps its layout value.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            ticNum = bundle.getString("orderNumber");
            if(bundle.getString("money")!=null){
                text_moeny.setText(bundle.getString("money"));
            }
        }
    }

    @OnClick(R.id.btn_back_money)
    void dobackOrderMoney(){
        if(radio1.isChecked()){
            nBackFun = 0;
        }
        if(radio2.isChecked()){
            nBackFun = 1;
        }
        RequestParams param = new RequestParams();
        param.put("strTicketNum", ticNum);
        param.put("nBackFun", nBackFun);
        param.put("strReson", strChecked);
        // The reply comes back through onStart, OnResponse and onFailure with TAG_DO_BACK_MONEY.
        getApiEngine().doBackOrderMoney(param, TAG_DO_BACK_MONEY);
    }

    @Override
    public void OnResponse(JSONObject jsonObject, int tag, Object result) throws JSONException {
        super.OnResponse(jsonObject, tag, result);
        switch (tag){
            case TAG_DO_BACK_MONEY:{
                // Every reply delivered here for this tag counts as success: the caller receives
                // RESULT_OK and the screen closes.
                setResult(RESULT_OK);
                finish();
            }
            break;
        }

    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        switch (tag){
            case TAG_DO_BACK_MONEY:{
                // Disabling the button blocks a second submission while the request runs;
                // onFailure enables it again.
                btn_back_money.setEnabled(false);
            }
            break;
        }
    }

    @Override
    public void onFailure(JSONObject jsonObject, int tag) {
        super.onFailure(jsonObject, tag);
        switch (tag){
            case TAG_DO_BACK_MONEY:{
                Toast.makeText(this,"退款申请提交失败",Toast.LENGTH_SHORT).show();
                btn_back_money.setEnabled(true);
            }
            break;
        }
    }
}
