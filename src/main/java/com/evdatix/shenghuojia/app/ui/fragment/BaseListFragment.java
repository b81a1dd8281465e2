/*
 * Generic base for fragments that show a paged list with pull-to-refresh and load-more.
 * onCreateView builds the view through BaseFragment, fetches the adapter, wires the subclass's
 * PtrFrameLayout and load-more container, then schedules a first refresh. A pull requests page 1
 * with TAG_REFRESH; reaching the list end requests the next page with TAG_LOAD_MORE, both through
 * getCommonListData on the data URL with the subclass's parameters. OnResponse parses the array
 * named by getDataField into getClassType objects, replaces or appends adapter contents and tells
 * the container whether more pages exist. pageIndex is the state shared by the two request paths.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Page last requested: reset to 1 by a refresh and incremented before each load-more, so the
     * first load-more asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * Footer used by list-style containers; stays null when the container is a grid.
     */
    private LoadMoreWithEmptyFooterView mFooterView;
    private int mEmptyDataTextResId = -1;
    private View mEmptyDataView;

    /**
     * Hides the given view at once; the argument must be non-null.
     */
    public void setEmptyDataView(View view) {
        mEmptyDataView = view;
        mEmptyDataView.setVisibility(View.GONE);
    }

    /**
     * Action codes sent with each request and returned as the action argument of OnResponse to
     * tell replies apart.
     */
    protected static final int TAG_REFRESH = 1;
    protected static final int TAG_LOAD_MORE = 2;

    public void setEmptyDataText(int resId) {

        mEmptyDataTextResId = resId;
    }

    /**
     * Read once in onCreateView, not on resume: returning false skips the automatic first refresh.
     */
    protected boolean isLoadDataWhenResume() {

        return true;
    }
    /**
     * Set from getAdapter in onCreateView; the pull check and OnResponse dereference it, so
     * getAdapter must not return null.
     */
    protected QuickAdapter<T> mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // initView has already run inside super.onCreateView, so views it created are available to
        // getAdapter and the component getters.
        mAdapter = getAdapter();

        initPullRefreshComponent();

        initLoadMoreComponent();

        // Without a data URL nothing loads automatically; otherwise startRefresh is posted 500 ms
        // later on a Handler bound to the calling main thread.
        if (getDataUrl() != null && isLoadDataWhenResume()) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    startRefresh();
                }
            }, 500);
        }

        return view;
    }

    private void initPullRefreshComponent() {

        // Pull-to-refresh is not set up at all when the subclass returns no PtrFrameLayout;
        // horizontal drags do not start a pull.
        if (getPtrFrameLayout() != null) {
            getPtrFrameLayout().disableWhenHorizontalMove(true);
            getPtrFrameLayout().setPtrHandler(new PtrHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                    // Offline, the pull finishes at once without sending a request.
                    if (DeviceUtil.isNetworkAvailable()) {

                        RequestParams params = getRequestParams();

                        if (params == null) {
                            params = new RequestParams();
                        }

                        // A refresh always restarts at page 1 and sends it under the key
                        // PageIndex.
                        pageIndex = 1;
                        params.put("PageIndex", pageIndex);

                        getApiEngine().getCommonListData(getDataUrl(), params,
                                BaseListFragment.TAG_REFRESH);
                    } else {
                        frame.refreshComplete();
                    }

                }

                @SuppressLint("NewApi")
                @Override
                public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                                 final View content, final View header) {

                    // A pull may start only when the list is scrolled fully to the top. With an
                    // empty adapter, no first child or a first child at top 0 suffices; otherwise
                    // the first visible position must be 0 and its view must sit at top 0, e.g.
                    // position 0 with top -12 keeps the pull disabled.
                    boolean result = false;
                    if (mAdapter.getCount() == 0) {

                        if (getListView().getChildAt(0) == null
                                || getListView().getChildAt(0).getTop() == 0) {
                            result = true;
                        }
                    } else {

                        if (getListView().getFirstVisiblePosition() == 0
                                && getListView().getChildAt(0).getTop() == 0) {

                            result = true;
                        }
                    }
                    return result;
                }
            });
        }
    }

    private void initLoadMoreComponent() {

        if (getLoadMoreContainer() != null) {
            // Grid containers keep their own load-more view; any other container gets the footer
            // as both its view and its UI handler.
            if (!(getLoadMoreContainer() instanceof LoadMoreGridViewContainer)) {

                mFooterView = new LoadMoreWithEmptyFooterView(getActivity());
                mFooterView.setVisibility(View.GONE);
                getLoadMoreContainer().setLoadMoreView(mFooterView);
                getLoadMoreContainer().setLoadMoreUIHandler(mFooterView);
            }

            getLoadMoreContainer().setLoadMoreHandler(new LoadMoreHandler() {

                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                    // Offline, finishing with the second argument true keeps load-more enabled for
                    // another try; the first argument reports whether the list is empty.
                    if (DeviceUtil.isNetworkAvailable()) {

                        RequestParams params = getRequestParams();

                        if (params == null) {
                            params = new RequestParams();
                        }

                        // Incremented before the request and sent under the key pageIndex.
                        pageIndex++;
                        params.put("pageIndex", pageIndex);

                        getApiEngine().getCommonListData(getDataUrl(), params,
                                BaseListFragment.TAG_LOAD_MORE);

                    } else {
                        loadMoreContainer.loadMoreFinish(mAdapter.getCount() == 0, true);
                    }
                }
            });
        }
    }

    /**
     * Offline, shows a network-error toast; otherwise autoRefresh triggers onRefreshBegin, which
     * sends the page-1 request. Needs a non-null PtrFrameLayout.
     */
    public void startRefresh() {

        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(getActivity(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();

        } else {

            getPtrFrameLayout().autoRefresh();
        }
    }

    /**
     * Relative API path for getCommonListData; returning null turns off the automatic first load.
     */
    protected abstract String getDataUrl();

    /**
     * May return null, in which case a fresh RequestParams is made per request; the page key is
     * put into whatever object is returned.
     */
    protected abstract RequestParams getRequestParams();

    /**
     * Name of the JSON array in each reply that holds the list items.
     */
    protected abstract String getDataField();

    /**
     * Element class each array entry is parsed into; it has to match T for the unchecked casts in
     * OnResponse.
     */
    protected abstract Class<?> getClassType();

    protected abstract AbsListView getListView();

    protected abstract QuickAdapter<T> getAdapter();

    protected abstract PtrFrameLayout getPtrFrameLayout();

    protected abstract LoadMoreContainerBase getLoadMoreContainer();

    @Override
    public void OnResponse(JSONObject response, int action, Object extraData)
            throws JSONException {
        boolean enableLoadMore = true;
        switch (action) {

            case TAG_REFRESH:


                System.out.println(response.toString());
                // Count defaults to 0 when absent. More pages are assumed only when exactly 10
                // items came back: Count 10 gives hasMore true, Count 7 or 0 gives false.
                int   Count=response.optInt("Count");
                // getJSONArray throws JSONException when the field is missing, and that exception
                // propagates out of OnResponse.
                List<T> moduleList = (List<T>) JsonHelper.getList(
                        response.getJSONArray(getDataField()), getClassType());

                // A refresh replaces the adapter contents; a null list leaves the old rows in
                // place.
                if (moduleList != null) {
                    mAdapter.clear();
                    mAdapter.addAll(moduleList);
                }

                // Ends the header animation; only refresh replies do this.
                getPtrFrameLayout().refreshComplete();
                handleEmptyData();

                if (getLoadMoreContainer() != null) {
                    getLoadMoreContainer().loadMoreFinish(
                            mAdapter.getCount() == 0,
                            !(Count != 10));

                }

                break;

            case TAG_LOAD_MORE:

                int   Count2=response.optInt("Count");
                List<T> moduleList2 = (List<T>) JsonHelper.getList(
                        response.getJSONArray(getDataField()), getClassType());

                if (moduleList2 != null) {

                    // Load-more replies append to the existing rows.
                    mAdapter.addAll(moduleList2);
                }
                handleEmptyData();
                if (getLoadMoreContainer() != null) {
                    // Same rule as for refresh: Count2 equal to 10 keeps load-more enabled.
                    getLoadMoreContainer()
                            .loadMoreFinish(mAdapter.getCount() == 0,
                                    (!(Count2 != 10)));

                }

                break;

            default:
                break;
        }

    }

    private void handleEmptyData() {

    }
}
