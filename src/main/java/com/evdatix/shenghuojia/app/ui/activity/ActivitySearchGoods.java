/*
 * Search entry screen with a keyword box, a hot-keyword grid filled from the server, and a local
 * history list backed by the application's search manager. initView builds both adapters and the
 * click and editor handlers. initData sends two server requests and loads the stored history, and
 * OnResponse routes each reply by its integer tag. Every way out of the screen starts
 * ActivitySearchResultList with the term under "keyword" and finishes this activity: the search
 * button, the Enter or send key, or a tap on a hot or history entry. A typed term is stored in
 * history only if it is not already there.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.SearchKeyword;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.NoScrollGridView;
import com.evdatix.shenghuojia.widget.NoScrollListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import greendao.Search;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearchGoods extends BaseActivity {


    /**
     * Request tags that OnResponse uses to tell the hot-keyword list reply (2) from the
     * default-keyword reply (1).
     */
    private static final int TAG_GET_KEYWORDS_LIST = 2;
    private static final int TAG_GET_DEFAULT_KEYWORDS = 1;
    @Bind(R.id.search_history)
    NoScrollListView mListView;
    @Bind(R.id.search_hot)
    NoScrollGridView mGridView;
    @Bind(R.id.keyword)
    EditText keyword;


    private QuickAdapter<Search> historyAdapter;


    private QuickAdapter<SearchKeyword> hotAdapter;
    /**
     * Last result of queryAll, refilled by getLocalHistoryData.
     */
    private List<Search> historyData;

    @OnClick(R.id.back_btn)
    void goBack() {
        finish();
    }

    /**
     * An empty box searches for the current hint instead, which OnResponse sets from the server's
     * default keyword. For example, typing "rice" when no "rice" row exists stores it and
     * refreshes the list. Typing it again gives a count of 1 and skips the insert, so history
     * holds no duplicates.
     */
    @OnClick(R.id.search_btn)
    void gotoSearchResult() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(keyword.getText().toString())) {

            if (MyApplication.getInstance().getSearchManager().queryCountByKeyword(keyword.getText().toString()) == 0){
                Search search = new Search(keyword.getText().toString());
                MyApplication.getInstance().getSearchManager().addSearch(search);
                getLocalHistoryData();
            }

            bundle.putString("keyword",keyword.getText().toString());
        } else {
            bundle.putString("keyword",keyword.getHint().toString());
        }
        forward(ActivitySearchResultList.class,bundle);
        // Closing here means that returning from the results does not land back on this screen.
        finish();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_goods);
        View footerView = getLayoutInflater().inflate(R.layout.footer_clear_history,null);
        mListView.addFooterView(footerView);
        mListView.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button sits in the footer inflated above. The visible list is emptied first,
                // and then every stored search is deleted, so the screen and storage agree.
                historyAdapter.clear();
                historyAdapter.notifyDataSetChanged();
                MyApplication.getInstance().getSearchManager().delAll();

            }
        });
        // Hot-keyword cells open results for that keyword directly, without adding it to history.
        hotAdapter = new QuickAdapter<SearchKeyword>(this,R.layout.item_search_hot) {
            @Override
            protected void convert(BaseAdapterHelper helper, final SearchKeyword item) {
                helper.setText(R.id.text_hot,item.getStrKeyWord());
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword",item.getStrKeyWord());
                        forward(ActivitySearchResultList.class,bundle);
                        finish();
                    }
                });
            }
        };
        // History rows reopen results for their stored keyword; nothing is re-added, since the
        // term is already stored.
        historyAdapter = new QuickAdapter<Search>(this,R.layout.item_search_history) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Search item) {
                helper.setText(R.id.text_history,item.getKeyword());
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword",item.getKeyword());
                        forward(ActivitySearchResultList.class,bundle);
                        finish();
                    }
                });
            }
        };
        mGridView.setAdapter(hotAdapter);
        mListView.setAdapter(historyAdapter);
        // Same flow as gotoSearchResult, triggered from the keyboard.
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null when the callback comes from an IME action rather than a key
                // press, hence the null check before reading the key code. Either the send action
                // or an Enter key counts.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(keyword.getText().toString())) {

                        if (MyApplication.getInstance().getSearchManager().queryCountByKeyword(keyword.getText().toString()) == 0){
                            Search search = new Search(keyword.getText().toString());
                            MyApplication.getInstance().getSearchManager().addSearch(search);
                            getLocalHistoryData();
                        }

                        bundle.putString("keyword",keyword.getText().toString());
                    } else {
                        bundle.putString("keyword",keyword.getHint().toString());
                    }
                    forward(ActivitySearchResultList.class,bundle);
                    finish();
                    // Returning true consumes the action; other actions return false, so the
                    // editor's default handling still runs.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Replaces the adapter contents with all stored searches; a null result leaves the current
     * list untouched. It uses historyAdapter, so it must not run before initView has built it.
     */
    private void getLocalHistoryData() {
        historyData = MyApplication.getInstance().getSearchManager().queryAll();
        if (historyData != null) {
            historyAdapter.clear();
            historyAdapter.addAll(historyData);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        getApiEngine().getSearchkeywordsDefault(TAG_GET_DEFAULT_KEYWORDS);
        RequestParams params = new RequestParams();
        // The hot-keyword request carries nTop=8. Both replies arrive later in OnResponse, while
        // stored history loads immediately below.
        params.put("nTop",8);
        getApiEngine().getSearchKeyWords(params, TAG_GET_KEYWORDS_LIST);

        getLocalHistoryData();
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_DEFAULT_KEYWORDS:
                // Only the first returned keyword is used, and only if the list is non-empty and
                // its text is non-null. It becomes the hint that an empty search falls back to.
                List<SearchKeyword> data = JsonHelper.getList(response.getJSONArray("Data"), SearchKeyword.class);
                if (data != null && data.size() != 0) {
                    if (data.get(0).getStrKeyWord() != null)
                        keyword.setHint(data.get(0).getStrKeyWord());
                }
                break;
            case TAG_GET_KEYWORDS_LIST:
                List<SearchKeyword> data1 = JsonHelper.getList(response.getJSONArray("Data"), SearchKeyword.class);
                // A non-null list replaces the grid's items; a null list keeps the previous ones.
                if (data1 != null) {
                    hotAdapter.clear();
                    hotAdapter.addAll(data1);
                }
                break;
        }
    }


    /**
     * On the action "com.evdatix.shenghuojia.searchReceiver" it reloads the history list. Other
     * actions are ignored.
     */
    class MySearchHistoryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evdatix.shenghuojia.searchReceiver")){
                Log.d("接受广播hhhhhhhhhhhhh","hhhhhhhhhhhhyes");
                getLocalHistoryData();
            }
        }
    }
}
