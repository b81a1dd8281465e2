/*
 * Picker for an area. initData requests the area list, and OnResponse turns the reply's "Data"
 * array into Area rows. Tapping a row hands that Area back to the caller and closes the screen. If
 * the request fails, a short toast is shown and the list stays as it was.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.Area;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySelectArea extends BaseActivity {

    @Bind(R.id.listView)
    ListView mListView;


    private QuickAdapter<Area> mAdater;
    public static final int TAG_GET_AREA_LIST = 1;
    private List<Area> areaData;




    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_area);

        mAdater = new QuickAdapter<Area>(this,R.layout.item_simple_list_test1) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Area item) {
                helper.setText(R.id.content,item.getStrTypeName());

                // The picked Area goes back as a Serializable extra under "data" with RESULT_OK,
                // so a caller that started this screen for a result reads it from the returned
                // Intent.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        Bundle bundle = new Bundle();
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
        // The request carries no parameters; its reply is matched back through TAG_GET_AREA_LIST.
        getApiEngine().getAreaList(params,TAG_GET_AREA_LIST);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag){
            case TAG_GET_AREA_LIST:
                areaData = JsonHelper.getList(response.getJSONArray("Data"),Area.class);
                // Rows are appended to the adapter without clearing it first; a null parse result
                // adds nothing.
                if (areaData != null){
                    mAdater.addAll(areaData);
                }
                break;
        }
    }

    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag){
            case TAG_GET_AREA_LIST:
                // Only this request's failure is reported; other tags pass through after the base
                // handling.
                Toast.makeText(this,"数据获取失败",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
