/*
 * Picker for a shop type that follows the same pattern as the area picker. initData requests the
 * type list, and OnResponse parses the "Data" array into ShopType rows. A tap returns the chosen
 * ShopType under "data" with RESULT_OK and finishes. Unlike the area picker, there is no onFailure
 * override here, so a failed request shows no message from this class.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.ShopType;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectShop extends BaseActivity {

    @Bind(R.id.listView)
    ListView mListView;

    private QuickAdapter<ShopType> mAdater;

    public static final int TAG_GET_SHOP_LIST = 1;
    /**
     * Last parsed reply, kept after it has been appended to the adapter.
     */
    private List<ShopType> typeArea;




    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_shop);

        mAdater = new QuickAdapter<ShopType>(this,R.layout.item_simple_list_test1) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ShopType item) {
                helper.setText(R.id.content,item.getStrTypeName());
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        Bundle bundle = new Bundle();
                        // The selection goes back as a Serializable extra, so the caller must read
                        // it under the "data" key.
                        bundle.putSerializable("data", item);
                        i.putExtras(bundle);
                        setResult(RESULT_OK,i);
                        finish();
                    }
                });
            }
        };
        mListView.setAdapter(mAdater);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestParams params = new RequestParams();
        getApiEngine().getShopTypeList(params,TAG_GET_SHOP_LIST);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag){
            case TAG_GET_SHOP_LIST:
                typeArea = JsonHelper.getList(response.getJSONArray("Data"),ShopType.class);
                // Appended without clearing the adapter; a null parse adds nothing.
                if (typeArea != null){
                    mAdater.addAll(typeArea);
                }
                break;
        }
    }
}
