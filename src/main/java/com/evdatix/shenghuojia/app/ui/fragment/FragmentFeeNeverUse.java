/*
 * Lists the signed-in user's unused coupons, requested with Status "0", with pull-to-refresh for
 * page 1 and scroll-triggered loading of later pages. After initView wires the adapter and both
 * widgets, a delayed startRefresh either shows the no-network placeholder or calls autoRefresh,
 * whose handler sends the first-page request. Results and errors return through OnResponse and
 * onFailure, which use the request tag to decide between replacing and appending rows. pageIndex
 * is the only paging state: each refresh sets it to 1, each load-more raises it before sending,
 * and a failed load-more lowers it again.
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

//---未使用的优惠券
public class FragmentFeeNeverUse extends BaseFragment {

    /**
     * Holds the ListView found below. The pull handler reads its first child and first visible
     * position to decide whether a pull may start.
     */
    private AbsListView mListView;

    private LinearLayout mEmptyLayout;

    /**
     * Shown only when startRefresh finds no network, and hidden whenever a refresh starts online
     * or returns an empty result.
     */
    private LinearLayout mNoInternetLayout;

    private PtrFrameLayout ptrFrameLayout;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private QuickAdapter<UserFee> mAdapter;

    private LoadMoreWithEmptyFooterView mFooterView;

    /**
     * Request tags echoed back by the API engine. OnResponse and onFailure switch on them, and any
     * other tag is ignored.
     */
    protected static final int TAG_REFRESH = 1;

    protected static final int TAG_LOAD_MORE = 2;

    /**
     * Page last requested. It is reset to 1 on refresh, incremented before a load-more and
     * decremented when that load-more fails, so a failed page 2 is requested again as 2.
     */
    private int pageIndex = 1;

    @Override
    protected View initView( Bundle savedInstanceState ) {
        // Uses the same container layout as the used-coupon fragment. The row layout below is
        // item_user_fee_never_use.
        View view = getInflater().inflate( R.layout.fragment_fee_never_use, null );
        mEmptyLayout = (LinearLayout) view.findViewById( R.id.fee_empty_layout );
        mNoInternetLayout = (LinearLayout) view.findViewById( R.id.empty_no_network );
        mListView = (ListView) view.findViewById( R.id.list );
        ptrFrameLayout = (PtrFrameLayout) view.findViewById( R.id.ptr_frame );
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById( R.id.load_more_list_view_container );
        // Rows fill the source, name, value and the start and end dates, skipping any null text.
        // The value is always set through String.valueOf.
        mAdapter = new QuickAdapter<UserFee>( getActivity(), R.layout.item_user_fee_never_use ) {

            @Override
            protected void convert( BaseAdapterHelper helper, final UserFee item ) {

                if (item.getStrCouponFromExplain() != null) {
                    helper.setText( R.id.text_fee_from, item.getStrCouponFromExplain() );
                }

                if (item.getStrCouponName() != null) {
                    helper.setText( R.id.text_fee_type, item.getStrCouponName() );
                }
                helper.setText( R.id.fee_money, String.valueOf( item.getfCouponValue() ) );
                // Both dates are cut to characters 5 through 9, which requires strings at least 10
                // characters long.
                if (item.getDtStartTime() != null) {
                    helper.setText( R.id.text_from_time, item.getDtStartTime().substring( 5, 10 ) );
                }
                if (item.getDtEndTime() != null) {
                    helper.setText( R.id.text_end_time, item.getDtEndTime().substring( 5, 10 ) );
                }
                // Tapping the row's container opens DialogUserFeeInfo for the captured item, using
                // its remark or a fixed text when the remark is null.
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
        // Delays the first refresh by 500 ms so it runs on the looper after initView returns, not
        // while the view is still being built.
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
        // With no network, shows a toast and the no-network view, and stops the indicator without
        // a request. Otherwise it clears both placeholders and triggers autoRefresh, which leads
        // to onRefreshBegin.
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
            // Ignores horizontal drags so they cannot start a pull.
            ptrFrameLayout.disableWhenHorizontalMove( true );
            ptrFrameLayout.setPtrHandler( new PtrHandler() {
                // Starts over from page 1 on every refresh, whether pulled by hand or started by
                // startRefresh. When offline it only completes the frame.
                @Override
                public void onRefreshBegin( PtrFrameLayout frame ) {
                    if (!DeviceUtil.isNetworkAvailable()) {
                        frame.refreshComplete();
                        return;
                    }
                    RequestParams params = new RequestParams();
                    pageIndex = 1;
                    params.put( "PageIndex", pageIndex );
                    params.put( "strAccount", Global.getUser().getStrTel() );
                    // Status "0" is the only parameter that differs from the used-coupon
                    // fragment's request to the same endpoint.
                    params.put( "Status", "0" );
                    getApiEngine().getCommonListData( "/api/Coupon/GetAccountCoupon", params, TAG_REFRESH );
                }

                // Permits a pull only at the top of the list. An empty adapter blocks it only when
                // a first child is scrolled away from 0. A filled adapter needs first visible
                // position 0 and a first child top of 0.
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
            // The footer is hidden at start and serves as both the load-more view and its UI
            // handler.
            mFooterView = new LoadMoreWithEmptyFooterView( getActivity() );
            mFooterView.setVisibility( View.GONE );
            loadMoreListViewContainer.setLoadMoreView( mFooterView );
            loadMoreListViewContainer.setLoadMoreUIHandler( mFooterView );
            loadMoreListViewContainer.setLoadMoreHandler( new LoadMoreHandler() {
                // When offline, ends the load-more with emptyResult false and hasMore true, so the
                // user can scroll to retry. It uses the field container rather than the callback
                // argument.
                @Override
                public void onLoadMore( LoadMoreContainer loadMoreContainer ) {
                    if (!DeviceUtil.isNetworkAvailable()) {
                        loadMoreListViewContainer.loadMoreFinish( false, true );
                        return;
                    }
                    RequestParams params = new RequestParams();
                    pageIndex++;
                    params.put( "PageIndex", pageIndex );
                    params.put( "strAccount", Global.getUser().getStrTel() );
                    // RequestParams.put(String, int) stores the number in string form, so this
                    // sends the same Status value as the refresh.
                    params.put( "Status", 0 );
                    getApiEngine().getCommonListData( "/api/Coupon/GetAccountCoupon", params, TAG_LOAD_MORE );
                }
            } );
        }
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Closes both indicators and keeps hasMore true, without a toast. A failed load-more also
     * moves pageIndex back one page so the same page is requested next time.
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
                break;
            case TAG_LOAD_MORE:
                pageIndex--;
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish( false, true );
                }
                break;

            default:
                break;
        }

    }

    /**
     * Reads the "Data" object, which must be present, otherwise JSONException propagates, and maps
     * it to MainFee through JsonHelper.
     */
    @Override
    public void OnResponse( JSONObject response, int tag, Object extra )
            throws JSONException {
        super.OnResponse( response, tag, extra );
        switch (tag) {
            // On refresh, an empty list clears the adapter and shows the empty view. A non-empty
            // list clears the adapter and adds the new rows. A null list shows the empty view and
            // keeps the existing rows.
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
                            mAdapter.clear();
                            mAdapter.addAll( data );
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
                        // A page of exactly 10 rows leaves load-more enabled and any smaller page
                        // ends it. For example, 3 rows gives hasMore false. emptyResult is true
                        // when the adapter holds no rows.
                        loadMoreListViewContainer.loadMoreFinish( mAdapter.getCount() == 0, dataSize == 10 ? true : false );
                    }
                }
                break;
            // A load-more appends rows and always completes the refresh frame. A missing list
            // counts as 0 rows, which gives hasMore false.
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
