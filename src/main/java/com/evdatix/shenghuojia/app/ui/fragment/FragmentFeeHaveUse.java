/*
 * Shows the signed-in user's used coupons, requested with Status "1", in a list with
 * pull-to-refresh and scroll-triggered paging. initView builds the row adapter and wires both
 * widgets, then half a second later calls startRefresh. startRefresh either shows the no-network
 * view or starts the pull-to-refresh handler. The refresh and load-more handlers post to the same
 * coupon endpoint and differ only in their tag and in how they move pageIndex. OnResponse and
 * onFailure switch on that tag to replace or append adapter rows and to close the refresh and
 * load-more indicators.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.MainFee;
import com.evdatix.shenghuojia.app.domain.UserFee;
import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.DialogUserFeeInfo;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//---已使用的优惠劵
public class FragmentFeeHaveUse extends BaseFragment {

    /**
     * Declared as AbsListView but holds the ListView cast below; checkCanDoRefresh reads its
     * scroll position.
     */
    private AbsListView mListView;

    /**
     * Made visible when a refresh returns a null or empty list; startRefresh hides it again before
     * each new attempt.
     */
    private LinearLayout mEmptyLayout;

    /**
     * Made visible only by startRefresh when no network is available. Each method that toggles the
     * two placeholders leaves at most one of them visible.
     */
    private LinearLayout mNoInternetLayout;

    private PtrFrameLayout ptrFrameLayout;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private QuickAdapter<UserFee> mAdapter;

    private LoadMoreWithEmptyFooterView mFooterView;

    /**
     * Passed to getCommonListData and handed back to OnResponse and onFailure, which switch on it
     * to tell a first-page refresh from a next-page load.
     */
    protected static final int TAG_REFRESH = 1;

    protected static final int TAG_LOAD_MORE = 2;

    /**
     * Number of the last requested page, starting at 1. For example, a refresh sets 1 and two
     * load-mores request 2 then 3. If the request for 3 fails, onFailure sets it back to 2, so the
     * next scroll asks for 3 again.
     */
    private int pageIndex = 1;

    @Override
    protected View initView( Bundle savedInstanceState ) {
        // The unused-coupon fragment inflates the same layout; only the row layout passed to the
        // adapter differs.
        View view = getInflater().inflate( R.layout.fragment_fee_never_use, null );
        mEmptyLayout = (LinearLayout) view.findViewById( R.id.fee_empty_layout );
        mNoInternetLayout = (LinearLayout) view.findViewById( R.id.empty_no_network );
        mListView = (ListView) view.findViewById( R.id.list );
        ptrFrameLayout = (PtrFrameLayout) view.findViewById( R.id.ptr_frame );
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById( R.id.load_more_list_view_container );
        // Each row shows the coupon's source, name, value and start and end dates. A null text
        // field leaves that view's text as it was.
        mAdapter = new QuickAdapter<UserFee>( getActivity(), R.layout.item_user_fee_have_use ) {

            @Override
            protected void convert( BaseAdapterHelper helper, final UserFee item ) {

                if (item.getStrCouponFromExplain() != null) {
                    helper.setText( R.id.text_fee_from, item.getStrCouponFromExplain() );
                }

                if (item.getStrCouponName() != null) {
                    helper.setText( R.id.text_fee_type, item.getStrCouponName() );
                }
                helper.setText( R.id.fee_money, String.valueOf( item.getfCouponValue() ) );
                if (item.getDtStartTime() != null) {
                    // substring(5, 10) keeps the five characters at indexes 5 to 9, so both date
                    // strings must have at least 10 characters or StringIndexOutOfBoundsException
                    // is thrown.
                    helper.setText( R.id.text_from_time, item.getDtStartTime().substring( 5, 10 ) );
                }
                if (item.getDtEndTime() != null) {
                    helper.setText( R.id.text_end_time, item.getDtEndTime().substring( 5, 10 ) );
                }
                // The listener captures the final item, so a tap opens DialogUserFeeInfo with that
                // row's own remark, or with the fixed fallback text when the remark is null.
                helper.setOnClickListener( R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        if (item.getStrRemark() != null) {
                            DialogUserFeeInfo dialog = new DialogUserFeeInfo( getActivity(), item.getStrRemark() );
                            dialog.show();
                        }
                        else {
                            DialogUserFeeInfo dialog = new DialogUserFeeInfo( getActivity(), "该优惠券没有使用规则" );
                            dialog.show();
                        }

                    }
                } );

            }
        };
        mListView.setAdapter( mAdapter );
        initPullRefreshComponent();
        initLoadMoreComponent();
        // Runs startRefresh 500 ms later on the calling thread's looper, after initView has
        // returned the view, instead of during inflation.
        new Handler().postDelayed( new Runnable() {

            @Override
            public void run() {
                startRefresh();
            }
        }, 500 );
        return view;
    }


    // 开启下拉刷新
    public void startRefresh() {
        // When offline, shows a toast and the no-network view, and closes any running refresh
        // indicator without sending a request. When online, hides both placeholders and calls
        // autoRefresh, which makes PtrFrameLayout call onRefreshBegin below.
        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText( getActivity(), "网络连接不畅",
                    Toast.LENGTH_SHORT ).show();
            if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                mEmptyLayout.setVisibility( View.GONE );
            }
            if (mNoInternetLayout.getVisibility() == View.GONE) {
                mNoInternetLayout.setVisibility( View.VISIBLE );
            }
            ptrFrameLayout.refreshComplete();
        }
        else {
            if (mEmptyLayout.getVisibility() == View.VISIBLE) {
                mEmptyLayout.setVisibility( View.GONE );
            }
            if (mNoInternetLayout.getVisibility() == View.VISIBLE) {
                mNoInternetLayout.setVisibility( View.GONE );
            }
            ptrFrameLayout.autoRefresh();
        }
    }


    private void initPullRefreshComponent() {
        if (ptrFrameLayout != null) {
            // Horizontal drags are not taken as a pull, so sideways gestures do not start a
            // refresh.
            ptrFrameLayout.disableWhenHorizontalMove( true );
            ptrFrameLayout.setPtrHandler( new PtrHandler() {
                // Always reloads page 1. Because pageIndex is reset before the request, a refresh
                // after several load-mores restarts the paging. With no network it only closes the
                // indicator.
                @Override
                public void onRefreshBegin( PtrFrameLayout frame ) {
                    if (!DeviceUtil.isNetworkAvailable()) {
                        frame.refreshComplete();
                        return;
                    }
                    RequestParams params = new RequestParams();
                    pageIndex = 1;
                    params.put( "PageIndex", pageIndex );
                    // Global.getUser() is dereferenced directly, so a signed-in user must be set
                    // before any refresh or load-more runs.
                    params.put( "strAccount", Global.getUser().getStrTel() );
                    // Status "1" is the only request parameter that differs from the unused-coupon
                    // fragment, which sends "0" to the same endpoint.
                    params.put( "Status", "1" );
                    getApiEngine().getCommonListData( "/api/Coupon/GetAccountCoupon", params, TAG_REFRESH );
                }

                // Allows a pull only when the list is scrolled to its top. With no rows, it
                // refuses only if a first child exists and is offset from the top. With rows, the
                // first visible position must be 0 and the first child's top must be 0.
                @Override
                public boolean checkCanDoRefresh( PtrFrameLayout frame, View content, View header ) {
                    if (mAdapter.getCount() == 0) {
                        if (mListView.getChildAt( 0 ) != null
                                && mListView.getChildAt( 0 ).getTop() != 0) {
                            return false;
                        }
                    }
                    else {
                        if (mListView.getFirstVisiblePosition() != 0
                                || mListView.getChildAt( 0 ).getTop() != 0) {
                            return false;
                        }
                    }
                    return true;
                }
            } );
        }
    }


    private void handleEmptyData() {
    }


    private void initLoadMoreComponent() {
        if (loadMoreListViewContainer != null) {
            // The footer starts hidden. The same view is registered as both the load-more view and
            // its UI handler, so the container drives what it shows.
            mFooterView = new LoadMoreWithEmptyFooterView( getActivity() );
            mFooterView.setVisibility( View.GONE );
            loadMoreListViewContainer.setLoadMoreView( mFooterView );
            loadMoreListViewContainer.setLoadMoreUIHandler( mFooterView );
            loadMoreListViewContainer.setLoadMoreHandler( new LoadMoreHandler() {
                // With no network, ends the load-more with emptyResult true only when the adapter
                // has no rows, and with hasMore true so a later scroll can retry. Otherwise it
                // advances pageIndex before building the request, and onFailure undoes that step.
                @Override
                public void onLoadMore( LoadMoreContainer loadMoreContainer ) {
                    if (!DeviceUtil.isNetworkAvailable()) {
                        loadMoreContainer.loadMoreFinish( mAdapter.getCount() == 0, true );
                        return;
                    }
                    RequestParams params = new RequestParams();
                    pageIndex++;
                    params.put( "PageIndex", pageIndex );
                    params.put( "strAccount", Global.getUser().getStrTel() );
                    params.put( "Status", "1" );
                    getApiEngine().getCommonListData( "/api/Coupon/GetAccountCoupon", params, TAG_LOAD_MORE );
                }
            } );
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Both tags close the refresh indicator, end the load-more with hasMore true and show a
     * failure toast. Only TAG_LOAD_MORE also rolls pageIndex back, because a refresh has already
     * set it to 1.
     */
    @Override
    public void onFailure( JSONObject response, int tag ) {
        super.onFailure( response, tag );
        switch (tag) {
            case TAG_REFRESH:
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish( false, true );
                }
                Toast.makeText( getActivity(), "数据加载失败",
                        Toast.LENGTH_SHORT ).show();
                break;
            case TAG_LOAD_MORE:
                pageIndex--;
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish( false, true );
                }
                Toast.makeText( getActivity(), "数据加载失败",
                        Toast.LENGTH_SHORT ).show();
                break;

            default:
                break;
        }

    }

    /**
     * Parses the response's "Data" object into MainFee. getJSONObject throws JSONException if that
     * key is missing, and the exception propagates to the caller.
     */
    @Override
    public void OnResponse( JSONObject response, int tag, Object extra )
            throws JSONException {

        super.OnResponse( response, tag, extra );
        switch (tag) {
            // A refresh replaces the rows. An empty list clears the adapter and shows the empty
            // view. A non-empty list clears and refills the adapter. A null list shows the empty
            // view and leaves the current rows.
            case TAG_REFRESH:
                MainFee orderlist = JsonHelper.getObject( response.getJSONObject( "Data" ),
                        MainFee.class );
                int dataSize = 0;
                if (orderlist != null) {
                    List<UserFee> data = orderlist.getData();
                    if (data != null) {
                        dataSize = data.size();
                        if (data.size() == 0) {
                            mAdapter.clear();
                            if (mEmptyLayout.getVisibility() == View.GONE) {
                                mEmptyLayout.setVisibility( View.VISIBLE );
                            }
                            if (mNoInternetLayout.getVisibility() == View.VISIBLE) {
                                mNoInternetLayout.setVisibility( View.GONE );
                            }
                        }
                        else {
                            if (data != null) {
                                mAdapter.clear();
                                mAdapter.addAll( data );
                            }
                        }
                    }
                    else {
                        if (mEmptyLayout.getVisibility() == View.GONE) {
                            mEmptyLayout.setVisibility( View.VISIBLE );
                        }
                        if (mNoInternetLayout.getVisibility() == View.VISIBLE) {
                            mNoInternetLayout.setVisibility( View.GONE );
                        }
                    }
                    ptrFrameLayout.refreshComplete();
                    handleEmptyData();
                    if (loadMoreListViewContainer != null) {
                        // hasMore is true only for a full page of 10: 10 rows keep load-more
                        // enabled, while 7 rows mark the end. emptyResult follows the adapter's
                        // row count after the update.
                        loadMoreListViewContainer.loadMoreFinish( mAdapter.getCount() == 0, dataSize == 10 ? true : false );
                    }
                }
                break;
            // A load-more appends the page to the existing rows without clearing them. A null
            // MainFee or list appends nothing and leaves dataSize1 at 0, so hasMore becomes false.
            case TAG_LOAD_MORE:
                MainFee orderlist1 = JsonHelper.getObject( response.getJSONObject( "Data" ),
                        MainFee.class );
                int dataSize1 = 0;
                if (orderlist1 != null) {
                    List<UserFee> data = orderlist1.getData();
                    if (data != null) {
                        dataSize1 = data.size();
                        mAdapter.addAll( data );
                    }
                }
                ptrFrameLayout.refreshComplete();
                handleEmptyData();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish( mAdapter.getCount() == 0, dataSize1 == 10 ? true : false );
                }
                break;
        }
    }
}
