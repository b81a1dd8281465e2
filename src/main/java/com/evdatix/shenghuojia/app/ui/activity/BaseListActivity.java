/*
 * Base for paged list screens, where subclasses supply the URL, list view, pull-to-refresh frame,
 * adapter, request params, load-more container, JSON field name and element class. onCreate
 * attaches the adapter, installs the refresh and load-more handlers and, after 500 ms, starts an
 * automatic refresh. A refresh requests page 0 with TAG_REFRESH, and each load-more requests the
 * next page with TAG_LOAD_MORE. OnResponse replaces the rows on a refresh, appends them on a
 * load-more, and tells the container whether more pages may follow. pageIndex is the state that
 * both handlers share.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseListActivity<T> extends BaseActivity {
    protected static final int TAG_REFRESH = 1;
    protected static final int TAG_LOAD_MORE = TAG_REFRESH + 1;

    protected QuickAdapter<T> mAdapter;
    private LoadMoreWithEmptyFooterView mFooterView;

    /**
     * Set to 0 by each refresh and raised by one before each load-more request, so a refresh
     * followed by two load-mores asks for pages 0, 1 and 2.
     */
    private int pageIndex = 0;

    protected abstract String getDataUrl();

    protected abstract AbsListView getListView();

    protected abstract PtrFrameLayout getPtrFrameLayout();

    protected abstract QuickAdapter<T> getAdapter();

    protected abstract RequestParams getRequestParams();

    protected abstract LoadMoreContainerBase getLoadMoreContainer();

    protected abstract String getDataField();

    protected abstract Class<?> getClassType();

    private View mEmptyDataView;

    private int mEmptyDataTextResId = -1;

    /**
     * The view is hidden as soon as it is set; a null argument throws here.
     */
    public void setEmptyDataView(View emptyDataView) {
        mEmptyDataView = emptyDataView;
        mEmptyDataView.setVisibility(View.GONE);
    }

    public void setEmptyDataText(int resId) {
        mEmptyDataTextResId = resId;
    }

    /**
     * Subclasses return false to skip the automatic first load that onCreate schedules.
     */
    protected boolean isLoadDataWhenResume() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAdapter is called only once here; every later step uses the cached mAdapter.
        mAdapter = getAdapter();
        if (getListView() != null) {
            getListView().setAdapter(mAdapter);
        }

        initPullRefreshComponent();
        initLoadMoreComponent();

        // 加载第一页数据
        if (getDataUrl() != null && isLoadDataWhenResume()) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startRefresh();
                }
            }, 500);
        }
    }


    /**
     * init pull to refresh
     */
    private void initPullRefreshComponent() {
        if (getPtrFrameLayout() != null) {
            // Stops horizontal swipes inside the content from starting a pull.
            getPtrFrameLayout().disableWhenHorizontalMove(true);
            getPtrFrameLayout().setPtrHandler(new PtrHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (DeviceUtil.isNetworkAvailable()) {
                        RequestParams params = getRequestParams();
                        if (params == null) {
                            params = new RequestParams();
                        }
                        pageIndex = 0;
                        params.put("PageIndex", pageIndex);
                        getApiEngine().getCommonListData(getDataUrl(), params, TAG_REFRESH);
                    } else {
                        // When offline, the refresh completes at once so the header retracts
                        // without any request being sent.
                        frame.refreshComplete();
                    }
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    boolean result = true;
                    if (mAdapter.getCount() == 0) {
                        if (getListView().getChildAt(0) != null && getListView().getChildAt(0).getTop() != 0) {
                            result = false;
                        }
                    } else {
                        if (getListView().getFirstVisiblePosition() != 0 || getListView().getChildAt(0).getTop() != 0) {
                            result = false;
                        }
                    }

                    return result;
                }
            });
        }
    }

    /**
     * init load more
     */
    private void initLoadMoreComponent() {
        if (getLoadMoreContainer() != null) {
            // Grid containers keep their own footer; the other containers get a hidden
            // LoadMoreWithEmptyFooterView that serves as both the footer view and the UI handler.
            if (!(getLoadMoreContainer() instanceof LoadMoreGridViewContainer)) {
                mFooterView = new LoadMoreWithEmptyFooterView(this);
                mFooterView.setVisibility(View.GONE);
                getLoadMoreContainer().setLoadMoreView(mFooterView);
                getLoadMoreContainer().setLoadMoreUIHandler(mFooterView);
            }
            getLoadMoreContainer().setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    if (DeviceUtil.isNetworkAvailable()) {
                        RequestParams params = getRequestParams();
                        if (params == null) {
                            params = new RequestParams();
                        }
                        pageIndex += 1;
                        params.put("pageIndex", pageIndex);
                        getApiEngine().getCommonListData(getDataUrl(), params, TAG_LOAD_MORE);
                    } else {
                        // When offline, the load ends with the empty flag taken from the adapter
                        // and "has more" set to true, so another attempt stays possible.
                        loadMoreContainer.loadMoreFinish(mAdapter.getCount() == 0, true);
                    }
                }
            });
        }
    }

    public void startRefresh() {
        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();
        } else {
            getPtrFrameLayout().autoRefresh();
        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        switch (tag) {
            case TAG_REFRESH:
                // optInt gives 0 when "Count" is absent, and that value then marks the list as
                // finished.
                int totalCount = response.optInt("Count");
                // The cast is unchecked, so getClassType must return the class of T.
                List<T> list = (List<T>) JsonHelper.getList(response.getJSONArray(getDataField()), getClassType());
                if (list != null) {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                }
                // Called even when parsing gives null, so the header always retracts once a
                // refresh response arrives.
                getPtrFrameLayout().refreshComplete();
                handleEmptyData();

                if (getLoadMoreContainer() != null) {
                    // More pages are reported only when the response's Count is exactly 10. A
                    // Count of 10 keeps loading enabled, while 7 or 0 ends it, whatever the length
                    // of the parsed list.
                    getLoadMoreContainer().loadMoreFinish(mAdapter.getCount() == 0,
                            totalCount == 10);
                }
                break;
            case TAG_LOAD_MORE:
                totalCount = response.optInt("Count");
                list = (List<T>) JsonHelper.getList(response.getJSONArray(getDataField()), getClassType());
                if (list != null) {
                    // Adds to the existing rows without clearing them, unlike a refresh.
                    mAdapter.addAll(list);
                }
                handleEmptyData();

                if (getLoadMoreContainer() != null) {
                    getLoadMoreContainer().loadMoreFinish(mAdapter.getCount() == 0,
                            totalCount == 10);
                }
                break;
            default:
                break;
        }
    }

    private void handleEmptyData() {
    }
}
