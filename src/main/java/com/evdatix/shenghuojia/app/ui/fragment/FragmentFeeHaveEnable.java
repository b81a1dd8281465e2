/*
 * Shows the user's coupons as a paged list with pull-to-refresh and load-more. initView builds the
 * adapter and wires both components, then calls startRefresh 500 ms later. startRefresh either
 * shows the no-network layout or triggers autoRefresh, which in turn calls onRefreshBegin.
 * Requests are sent tagged TAG_REFRESH or TAG_LOAD_MORE, and OnResponse and onFailure dispatch on
 * that tag. pageIndex is the shared paging state: refresh resets it to 1, load-more increments it
 * before sending, and a failed load-more decrements it again.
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

public class FragmentFeeHaveEnable extends BaseFragment {
    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private AbsListView mListView;
    /**
     * Tags returned with each response, so OnResponse and onFailure know whether to replace rows
     * or append them.
     */
    protected static final int TAG_REFRESH = 1;
    protected static final int TAG_LOAD_MORE = 2;
    /**
     * 1-based page number sent as PageIndex; it holds the last page requested.
     */
    private int pageIndex = 1;
    private QuickAdapter<UserFee> mAdapter;
    private LinearLayout mEmptyLayout;
    private LinearLayout mNoInternetLayout;



    @Override
    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragment_fee_never_use, null);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.fee_empty_layout);
        mNoInternetLayout = (LinearLayout) view.findViewById(R.id.empty_no_network);
        mListView = (ListView) view.findViewById(R.id.list);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer)view.findViewById(R.id.load_more_list_view_container);
        mAdapter = new QuickAdapter<UserFee>(getActivity(), R.layout.item_user_fee_have_enbale) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserFee item) {
                if (item.getStrCouponFromExplain()!=null){
                    helper.setText(R.id.text_fee_from,item.getStrCouponFromExplain());
                }
                if(item.getStrCouponName()!=null){
                    helper.setText(R.id.text_fee_type,item.getStrCouponName());
                }

                helper.setText(R.id.fee_money,String.valueOf(item.getfCouponValue()));
                if(item.getDtStartTime()!=null){
                    helper.setText(R.id.text_from_time,item.getDtStartTime().substring(5,10));
                }
                if(item.getDtEndTime()!=null){
                    helper.setText(R.id.text_end_time,item.getDtEndTime().substring(5,10));
                }

                // Tapping the row opens DialogUserFeeInfo with the coupon's remark, or with a
                // fixed message when the remark is null.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getStrRemark()!=null){
                            DialogUserFeeInfo dialog = new DialogUserFeeInfo(getActivity(),item.getStrRemark());
                            dialog.show();
                        }else {
                            DialogUserFeeInfo dialog = new DialogUserFeeInfo(getActivity(),"该优惠券没有使用规则");
                            dialog.show();
                        }
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
        initPullRefreshComponent();
        initLoadMoreComponent();
        // The first refresh is posted on this thread's looper and runs 500 ms after initView has
        // returned its view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 500L);
        return view;
    }
    /**
     * Without network it shows mNoInternetLayout, hides mEmptyLayout and ends any running refresh
     * indicator. With network it hides both layouts and calls autoRefresh, which shows the header
     * and leads to onRefreshBegin.
     */
    public void startRefresh() {
        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(getActivity(),"网络连接不畅",Toast.LENGTH_SHORT).show();
            if(mEmptyLayout.getVisibility()==View.VISIBLE){
                mEmptyLayout.setVisibility(View.GONE);
            }
            if(mNoInternetLayout.getVisibility()==View.GONE){
                mNoInternetLayout.setVisibility(View.VISIBLE);
            }
            ptrFrameLayout.refreshComplete();
        } else {
            if(mEmptyLayout.getVisibility()==View.VISIBLE){
                mEmptyLayout.setVisibility(View.GONE);
            }
            if(mNoInternetLayout.getVisibility()==View.VISIBLE){
                mNoInternetLayout.setVisibility(View.GONE);
            }
            ptrFrameLayout.autoRefresh();
        }
    }

    private void initPullRefreshComponent(){
            if (ptrFrameLayout != null) {
                // A mainly horizontal drag does not start a pull.
                ptrFrameLayout.disableWhenHorizontalMove(true);
                ptrFrameLayout.setPtrHandler(new PtrHandler() {

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {

                        // Network is checked again here because a manual pull reaches this point
                        // without going through startRefresh. pageIndex is reset to 1, so a later
                        // load-more asks for page 2.
                        if (DeviceUtil.isNetworkAvailable()){
                            RequestParams params=new RequestParams();
                            pageIndex=1;
                            params.put("PageIndex",pageIndex);
                            params.put("strAccount", Global.getUser().getStrTel());
                            params.put("Status","");
                            getApiEngine().getCommonListData("/api/Coupon/GetAccountCoupon", params,TAG_REFRESH);
                        } else {
                            frame.refreshComplete();
                        }
                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame,View content, View header) {
                        boolean canRefresh=true;
                        if(mAdapter.getCount()==0){
                            if(mListView.getChildAt(0)!=null&&mListView.getChildAt(0).getTop()!=0){
                                canRefresh=false;
                            }
                        } else {
                            if(mListView.getFirstVisiblePosition()!=0||mListView.getChildAt(0).getTop()!=0){
                                canRefresh=false;
                            }
                        }
                        return canRefresh;
                    }
                });
            }

    }
    /**
     * Footer that serves as both the load-more view and its UI handler; it starts hidden.
     */
    private LoadMoreWithEmptyFooterView mFooterView;
    private void initLoadMoreComponent(){
            if (loadMoreListViewContainer != null) {
                mFooterView=new LoadMoreWithEmptyFooterView(getActivity());
                mFooterView.setVisibility(View.GONE);
                loadMoreListViewContainer.setLoadMoreView(mFooterView);
                loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
                loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        // pageIndex is advanced before sending, e.g. from 1 after a refresh to 2,
                        // and onFailure restores it if the request fails. Without network,
                        // loadMoreFinish(false, true) ends the attempt while still reporting more
                        // data, so loading can be tried again.
                        if (DeviceUtil.isNetworkAvailable()){
                            RequestParams params=new RequestParams();
                            pageIndex++;
                            params.put("PageIndex",pageIndex);
                            params.put("strAccount", Global.getUser().getStrTel());
                            params.put("Status","");
                            getApiEngine().getCommonListData("/api/Coupon/GetAccountCoupon", params,TAG_LOAD_MORE);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }
                });
            }
    }
    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_REFRESH:
                // Data is parsed into MainFee, whose getData holds the page of coupons. pageSize
                // stays 0 when that list is null.
                MainFee mainFee=JsonHelper.getObject(response.getJSONObject("Data"),MainFee.class);
                int pageSize=0;
                if (mainFee != null) {
                    List<UserFee> userFeeList=mainFee.getData();
                    if (userFeeList!=null){
                        pageSize=userFeeList.size();
                        // An empty page clears old rows and shows mEmptyLayout. A non-empty page
                        // replaces all rows, because a refresh always starts again from page 1.
                        if(userFeeList.size()==0){
                            mAdapter.clear();
                            if (mEmptyLayout.getVisibility()==View.GONE){
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            }
                            if(mNoInternetLayout.getVisibility()==View.VISIBLE){
                                mNoInternetLayout.setVisibility(View.GONE);
                            }
                        }else if(userFeeList!=null){
                            mAdapter.clear();
                            mAdapter.addAll(userFeeList);
                        }
                    }else{
                        // A null list shows the empty layout but leaves the adapter's rows as they
                        // were.
                        if (mEmptyLayout.getVisibility()==View.GONE){
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        if(mNoInternetLayout.getVisibility()==View.VISIBLE){
                            mNoInternetLayout.setVisibility(View.GONE);
                        }
                    }

                    ptrFrameLayout.refreshComplete();
                    handleEmptyData();
                    if (loadMoreListViewContainer != null) {
                        // More pages are assumed only when a full page of 10 arrived: 10 rows
                        // gives hasMore true, and 7 gives false. The first argument is true when
                        // the list now holds no rows.
                        loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageSize==10);
                    }
                }


                break;
            case TAG_LOAD_MORE:
                // Load-more appends to the existing rows instead of replacing them. A null MainFee
                // or list adds nothing and leaves pageSize2 at 0, which ends paging.
                MainFee mainFee2=JsonHelper.getObject(response.getJSONObject("Data"),MainFee.class);
                int pageSize2=0;
                if (mainFee2 != null) {
                    List<UserFee> userFeeList2=mainFee2.getData();
                    if (userFeeList2!=null){
                        pageSize2=userFeeList2.size();
                        mAdapter.addAll(userFeeList2);
                    }
                }
                ptrFrameLayout.refreshComplete();
                handleEmptyData();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageSize2==10);
                }
                break;
            default:
                break;
        }
    }
    private void handleEmptyData(){
    }
    @Override
    protected void lazyLoad() {

    }
    @Override
    public void onFailure(JSONObject response, int tag) {
        // Both cases stop the indicators and keep hasMore true so the user can try again, and a
        // toast reports the failure.
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_REFRESH:
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                Toast.makeText(getActivity(),"数据加载失败",Toast.LENGTH_SHORT).show();
                break;
            case TAG_LOAD_MORE:
                // Undoes the increment made in onLoadMore, so the next attempt asks for the same
                // page: a failed page 3 returns pageIndex to 2, and the retry sends 3 again.
                pageIndex--;
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                Toast.makeText(getActivity(),"数据加载失败",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
