/*
 * Shows the user's orders as a paged, pull-to-refresh list with one row per ticket number. A pull
 * or startRefresh requests page 0 of the order list, and scrolling to the end requests the next
 * page. OnResponse parses the JSON into OrderProduct lines, groups them by ticket through group(),
 * and then replaces or appends the adapter's rows. Each row's buttons open payment, refund or
 * detail screens, or send cancel, appraise and confirm-receipt requests whose success responses
 * trigger a fresh refresh. pageIndex, TotalPage and CurIndex are shared between the request
 * callbacks, the response handlers and onActivityResult.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.GroupContainer;
import com.evdatix.shenghuojia.app.domain.OrderProduct;
import com.evdatix.shenghuojia.app.ui.activity.ActivityGoodsInfoDetail_1;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderBackMoney;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_1;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_2;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_3;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_4;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayLater;
import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.widget.PopupAppraise;
import com.evdatix.shenghuojia.widget.PopupBackMoney;
import com.evdatix.shenghuojia.widget.PopupCloseOrder;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//全部订单
public class FragmentOrderAll extends BaseFragment {

    /**
     * Request tags passed to the API engine and handed back to OnResponse and onFailure, so a
     * first-page load can be told apart from a next-page load.
     */
    protected static final int TAG_REFRESH = 1;
    protected static final int TAG_LOAD_MORE = 2;

    /**
     * Tags for the row actions; OnResponse shows a toast for each and reloads the list from page
     * 0.
     */
    protected static final int TAG_DO_ORDER_APPRISE=50;
    protected static final int TAG_REMOVE_ORDER=51;
    protected static final int TAG_GET_PRODUCT=52;

    private PtrFrameLayout ptrFrameLayout;

    /**
     * Adapter position of the row whose refund screen was opened; onActivityResult removes this
     * row when that screen returns RESULT_OK.
     */
    private int CurIndex=0;

    private LoadMoreListViewContainer loadMoreListViewContainer;

    private LoadMoreWithEmptyFooterView mFooterView;

    private AbsListView mListView;

    private QuickAdapter<GroupContainer> mAdapter;

    private PopupBackMoney mPopupBackMoney;

    private PopupCloseOrder mPopupCloseOrder;

    private PopupAppraise mPopupAppraise;

    /**
     * Empty-state layout, shown when a refresh returns no order lines and hidden when it returns
     * some.
     */
    @Bind(R.id.lin_empty)
    LinearLayout lin_empty;

    /**
     * Zero-based page last requested: a refresh resets it to 0, each load-more raises it by one
     * before sending, and a failed load-more lowers it again.
     */
    private int pageIndex = 0;

    /**
     * Total count the server reported in the last list response.
     */
    private int Count=0;

    /**
     * Page count derived from Count at ten entries per page, rounded up; used to decide whether
     * more pages remain.
     */
    private int TotalPage=0;

    /**
     * Inflates the layout, builds the order-row adapter, wires pull-to-refresh and load-more, then
     * schedules the first refresh.
     */
    @Override
    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragment_order_all,  null);
        mListView = (ListView) view.findViewById(R.id.list);

        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);

        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);

        // Every row is a GroupContainer whose first product carries the order-level fields (ticket
        // number, state, prices); group() puts at least one product in each container, so get(0)
        // exists for every row it builds.
        mAdapter = new QuickAdapter<GroupContainer>(getActivity(), R.layout.item_my_order) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final GroupContainer item) {
                if(item.getList().get(0).getStrTicketNum()!=null) {
                    helper.setText(R.id.text_order_number, item.getList().get(0).getStrTicketNum());
                }

                // Each state sets its label and shows only the buttons that apply: state 10 shows
                // pay and cancel with the total still due, 30 shows confirm-receipt and refund, 40
                // shows appraise, and 20, -20, -30, -10 and 99 show none.
                if(item.getList().get(0).getnState()==10){
                    helper.setText(R.id.text_order_status,"待付款");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.VISIBLE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.VISIBLE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.GONE);
                    helper.getView(R.id.btn_comment).setVisibility(View.GONE);
                    helper.getView(R.id.btn_back_money).setVisibility(View.GONE);
                    helper.setText(R.id.text_pay_info,"应付款");
                    if(item.getList().get(0).getfCountPrice()!=null){
                        // The payable total is rounded through mSave2, then formatted by mFormate,
                        // and is written only when getfCountPrice is non-null.
                        helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(item.getList().get(0).getfCountPrice())));
                    }
                }
                if(item.getList().get(0).getnState()==20){
                    helper.setText(R.id.text_order_status,"待发货");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.GONE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.GONE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.GONE);
                    helper.getView(R.id.btn_comment).setVisibility(View.GONE);
                    helper.getView(R.id.btn_back_money).setVisibility(View.GONE);
                    helper.setText(R.id.text_pay_info,"实付款");
                    // For paid states the amount shown is getfPayYE plus getfPayOnlineALi, for
                    // example 12.5 + 30.0 gives 42.5 before formatting.
                    float yue_pay=item.getList().get(0).getfPayYE();
                    float ali_pay=item.getList().get(0).getfPayOnlineALi();
                    helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(yue_pay+ali_pay)));
                }
                if(item.getList().get(0).getnState()==30){
                    helper.setText(R.id.text_order_status,"待收货");
                    helper.setText(R.id.text_pay_info,"实付款");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.GONE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.GONE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.VISIBLE);
                    helper.getView(R.id.btn_comment).setVisibility(View.GONE);
                    helper.getView(R.id.btn_back_money).setVisibility(View.VISIBLE);
                    float yue_pay=item.getList().get(0).getfPayYE();
                    float ali_pay=item.getList().get(0).getfPayOnlineALi();
                    helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(yue_pay+ali_pay)));
                }
                if(item.getList().get(0).getnState()==40){
                    helper.setText(R.id.text_order_status,"待评价");
                    helper.setText(R.id.text_pay_info,"实付款");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.GONE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.GONE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.GONE);
                    helper.getView(R.id.btn_comment).setVisibility(View.VISIBLE);
                    helper.getView(R.id.btn_back_money).setVisibility(View.GONE);
                    float yue_pay=item.getList().get(0).getfPayYE();
                    float ali_pay=item.getList().get(0).getfPayOnlineALi();
                    helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(yue_pay+ali_pay)));
                }
                if(item.getList().get(0).getnState()==-20){
                    helper.setText(R.id.text_order_status,"已退款");
                    helper.setText(R.id.text_pay_info,"实付款");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.GONE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.GONE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.GONE);
                    helper.getView(R.id.btn_comment).setVisibility(View.GONE);
                    helper.getView(R.id.btn_back_money).setVisibility(View.GONE);
                    float yue_pay=item.getList().get(0).getfPayYE();
                    float ali_pay=item.getList().get(0).getfPayOnlineALi();
                    helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(yue_pay+ali_pay)));
                }
                if(item.getList().get(0).getnState()==-30){
                    helper.setText(R.id.text_order_status,"退款中");
                    helper.setText(R.id.text_pay_info,"实付款");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.GONE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.GONE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.GONE);
                    helper.getView(R.id.btn_comment).setVisibility(View.GONE);
                    helper.getView(R.id.btn_back_money).setVisibility(View.GONE);
                    float yue_pay=item.getList().get(0).getfPayYE();
                    float ali_pay=item.getList().get(0).getfPayOnlineALi();
                    helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(yue_pay+ali_pay)));
                }
                if(item.getList().get(0).getnState()==-10){
                    helper.setText(R.id.text_order_status,"已关闭");
                    helper.setText(R.id.text_pay_info,"实付款");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.GONE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.GONE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.GONE);
                    helper.getView(R.id.btn_comment).setVisibility(View.GONE);
                    helper.getView(R.id.btn_back_money).setVisibility(View.GONE);
                    float yue_pay=item.getList().get(0).getfPayYE();
                    float ali_pay=item.getList().get(0).getfPayOnlineALi();
                    helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(yue_pay+ali_pay)));
                }
                if(item.getList().get(0).getnState()==99){
                    helper.setText(R.id.text_order_status,"已完成");
                    helper.setText(R.id.text_pay_info,"实付款");
                    helper.getView(R.id.btn_go_pay).setVisibility(View.GONE);
                    helper.getView(R.id.btn_remove_order).setVisibility(View.GONE);
                    helper.getView(R.id.btn_ensure_get).setVisibility(View.GONE);
                    helper.getView(R.id.btn_comment).setVisibility(View.GONE);
                    float yue_pay=item.getList().get(0).getfPayYE();
                    float ali_pay=item.getList().get(0).getfPayOnlineALi();
                    helper.setText(R.id.text_real_pay,MoneyFormate.mFormate(MoneyFormate.mSave2(yue_pay+ali_pay)));
                    helper.getView(R.id.btn_back_money).setVisibility(View.GONE);
                }

                // A single-product order fills the rel_single block with that product's name,
                // price, image, count and spec, each only when non-null; an order with several
                // products hides that block and shows a horizontal strip built by gridAdater
                // instead.
                if(item.getList().size()==1){
                    final OrderProduct order=item.getList().get(0);
                    helper.getView(R.id.horizon_list).setVisibility(View.GONE);
                    helper.getView(R.id.rel_single).setVisibility(View.VISIBLE);
                    //产品名称
                    if(order.getStrName2()!=null) {
                        helper.setText(R.id.name_single, order.getStrName2());
                    }
                    //产品价格
                    if(order.getProductMoney()!=null) {
                        helper.setText(R.id.price_single, String.valueOf(String.valueOf(order.getProductMoney())));
                    }
                    //产品图片
                    ImageView image_single=(ImageView)helper.getView(R.id.image_single);
                    if(order.getStrPhotoUrl()!=null) {
                        // The stored photo path is turned into a full URL by ServerHostUtil;
                        // Picasso shows the default product icon while loading and on error.
                        Picasso.with(context).load(ServerHostUtil.getRealImageUrl(order.getStrPhotoUrl()))
                                .placeholder(R.drawable.icon_product_default)
                                .error(R.drawable.icon_product_default)
                                .into(image_single);
                    }
                    //产品数量
                    if(order.getnCountNum()!=null) {
                        helper.setText(R.id.count_single, ""+order.getnCountNum());
                    }
                    //产品规格
                    if(order.getStrGG()!=null) {
                        helper.setText(R.id.gg_single, order.getStrGG());
                    }
                }else{
                    helper.getView(R.id.rel_single).setVisibility(View.GONE);
                    helper.getView(R.id.horizon_list).setVisibility(View.VISIBLE);

                    // The strip's adapter gets the group's own product list, so each thumbnail
                    // matches one line of this order.
                    helper.setAdapter(R.id.horizon_list, new gridAdater(getActivity(), item.getList()));
                }

                // Opens the deferred-payment screen for this order, keyed by its ticket number
                // under "orderNumber".
                helper.setOnClickListener(R.id.btn_go_pay,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putString("orderNumber",item.getList().get(0).getStrTicketNum());
                        forward(ActivityOrderPayLater.class,bundle);
                    }
                });

                // Confirming the refund popup records this row's position in CurIndex and opens
                // the refund screen with request code 1, passing the ticket number and the total
                // price as a float.
                helper.setOnClickListener(R.id.btn_back_money, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One popup instance is created lazily and shared by all rows; its
                        // positive listener is set again on every click, so confirming acts on the
                        // row just tapped.
                        if (mPopupBackMoney == null) {
                            mPopupBackMoney = new PopupBackMoney(getActivity());
                        }
                        mPopupBackMoney.setOnPositiveClickListener(new PopupBackMoney.OnPositiveClickListener() {

                            @Override
                            public void onClick(View v) {
                                CurIndex=helper.getPosition();
                                Intent intent=new Intent(getActivity(),ActivityOrderBackMoney.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("orderNumber",item.getList().get(0).getStrTicketNum());
                                bundle.putFloat("money", item.getList().get(0).getfCountPrice());
                                intent.putExtras(bundle);
                                startActivityForResult(intent,1);
                            }
                        });
                        mPopupBackMoney.show();
                    }
                });

                // Cancelling an unpaid order asks for confirmation, then sends the ticket number
                // and the user's phone number as the account; the TAG_REMOVE_ORDER response shows
                // a toast and reloads the list.
                helper.setOnClickListener(R.id.btn_remove_order,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mPopupCloseOrder==null){
                            mPopupCloseOrder=new PopupCloseOrder(getActivity());
                        }
                        mPopupCloseOrder.setOnPositiveClickListener(new PopupCloseOrder.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params=new RequestParams();
                                params.put("strTicketNum",item.getList().get(0).getStrTicketNum());
                                params.put("strAccount", Global.getUser().getStrTel());

                                getApiEngine().getDoRemoveOrder(params, TAG_REMOVE_ORDER);
                            }
                        });
                        mPopupCloseOrder.show();
                    }
                });

                // Tapping the row opens the detail screen for the order's state, with the whole
                // GroupContainer passed as serializable "data": states 10 and -10 use detail
                // screen 1, 20 uses screen 2, 30 uses screen 3, and 40, -20 and 99 use screen 4,
                // while -30 and any other state open nothing.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data",item);

                        //待付款
                        if (item.getList().get(0).getnState() == 10) {
                            forward(ActivityOrderDetail_1.class, bundle);
                        }
                        //待发货
                        if (item.getList().get(0).getnState() == 20) {
                            forward(ActivityOrderDetail_2.class, bundle);
                        }
                        //待收货
                        if (item.getList().get(0).getnState() == 30) {
                            forward(ActivityOrderDetail_3.class, bundle);
                        }
                        //待评价
                        if(item.getList().get(0).getnState()==40){
                            forward(ActivityOrderDetail_4.class, bundle);
                        }
                        //退款
                        if(item.getList().get(0).getnState()==-20) {
                            forward(ActivityOrderDetail_4.class, bundle);
                        }
                        //已关闭
                        if(item.getList().get(0).getnState()==-10){
                            forward(ActivityOrderDetail_1.class, bundle);
                        }
                        //已完成
                        if(item.getList().get(0).getnState()==99){
                            forward(ActivityOrderDetail_4.class, bundle);
                        }
                    }
                });

                // Appraise sends the popup's three ratings under the keys sQuality, sSpeed and
                // sAttitude, together with the ticket and account; the ratings are read when the
                // user confirms, not when the popup opens.
                helper.setOnClickListener(R.id.btn_comment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopupAppraise == null) {
                            mPopupAppraise = new PopupAppraise(getActivity());
                        }
                        mPopupAppraise.setOnPositiveClickListener(new PopupAppraise.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params=new RequestParams();
                                params.put("strTicketNum",item.getList().get(0).getStrTicketNum());
                                params.put("strAccount", Global.getUser().getStrTel());
                                params.put("sQuality",mPopupAppraise.getRating1());
                                params.put("sSpeed",mPopupAppraise.getRating2());
                                params.put("sAttitude",mPopupAppraise.getRating3());
                                getApiEngine().doOrderApprise(params,TAG_DO_ORDER_APPRISE);
                            }
                        });
                        mPopupAppraise.show();
                    }
                });

                // Confirm-receipt sends its request at once, with no confirmation popup; the
                // TAG_GET_PRODUCT response reloads the list.
                helper.setOnClickListener(R.id.btn_ensure_get, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params=new RequestParams();
                        params.put("strTicketNum",item.getList().get(0).getStrTicketNum());
                        params.put("strAccount", Global.getUser().getStrTel());
                        getApiEngine().doEnsureGetProduct(params, TAG_GET_PRODUCT);
                    }
                });

                // This refund handler reads the row position when the button is tapped, before the
                // popup appears, stores it into CurIndex only on confirm, and passes the total
                // price as a string under "money".
                helper.setOnClickListener(R.id.btn_back_money, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopupBackMoney == null) {
                            mPopupBackMoney = new PopupBackMoney(getActivity());
                        }
                        final int position = helper.getPosition();
                        mPopupBackMoney.setOnPositiveClickListener(new PopupBackMoney.OnPositiveClickListener() {

                            @Override
                            public void onClick(View v) {
                                CurIndex=position;
                                Intent intent=new Intent(getActivity(),ActivityOrderBackMoney.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("orderNumber", item.getList().get(0).getStrTicketNum());
                                bundle.putString("money",String.valueOf(item.getList().get(0).getfCountPrice()));
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                            }
                        });
                        mPopupBackMoney.show();
                    }
                });
            }
        };
        // The adapter is attached before the refresh and load-more handlers are wired, because
        // checkCanDoRefresh reads mAdapter.getCount().
        mListView.setAdapter(mAdapter);

        initPullRefreshComponent();

        initLoadMoreComponent();

        // The first load starts half a second after the view is built, through the same
        // autoRefresh path that a pull uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 500);

        return view;
    }

    /**
     * With no network, only a toast is shown and nothing is requested; otherwise autoRefresh shows
     * the header and calls onRefreshBegin, which requests page 0.
     */
    public void startRefresh() {
        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(getActivity(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();
        } else {
            ptrFrameLayout.autoRefresh();
        }
    }

    /**
     * 刷新
     */
    private void initPullRefreshComponent() {
        if (ptrFrameLayout != null) {

            // Sideways drags are not taken as pulls, so horizontal movement inside the list, such
            // as on the thumbnail strips, does not start a refresh.
            ptrFrameLayout.disableWhenHorizontalMove(true);

            ptrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh always restarts at page 0 with an empty strType; if the network is
                    // gone when the pull begins, refreshComplete is called at once so the header
                    // does not keep spinning.
                    if (DeviceUtil.isNetworkAvailable()) {
                        RequestParams params=new RequestParams();
                        pageIndex = 0;

                        params.put("strAccount", Global.getUser().getStrTel());
                        params.put("strType", "");
                        params.put("PageIndex",pageIndex);

                        getApiEngine().getCommonListData("/api/UserOrder/GetOrderList",params,TAG_REFRESH);
                    } else {
                        ptrFrameLayout.refreshComplete();
                    }
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is allowed only when the list sits at its very top: with no rows,
                    // when there is no first child or its top is 0; otherwise, when the first
                    // visible position is 0 and that child's top is 0.
                    boolean can = false;
                    if (mAdapter.getCount() == 0) {
                        if ((mListView.getChildAt(0) == null) || (mListView.getChildAt(0).getTop() == 0)) {
                            can = true;
                        }
                    } else {
                        if ((mListView.getFirstVisiblePosition() == 0) && (mListView.getChildAt(0).getTop() == 0)) {
                            can = true;
                        }
                    }

                    return can;
                }
            });
        }
    }

    /**
     * 加载更多
     */
    private void initLoadMoreComponent() {
        if (loadMoreListViewContainer != null) {
            // The footer starts hidden and serves as both the load-more view and its UI handler.
            mFooterView = new LoadMoreWithEmptyFooterView(getActivity());
            mFooterView.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(mFooterView);
            loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    // pageIndex is raised before the request so that it names the page being
                    // fetched, and onFailure lowers it again; with no network,
                    // loadMoreFinish(false, true) ends the attempt but keeps more pages available
                    // for a retry.
                    if (DeviceUtil.isNetworkAvailable()) {
                        pageIndex=pageIndex+1;
                        RequestParams params=new RequestParams();
                        params.put("strAccount", Global.getUser().getStrTel());
                        params.put("strType", "");
                        params.put("PageIndex",pageIndex);

                        getApiEngine().getCommonListData("/api/UserOrder/GetOrderList", params, TAG_LOAD_MORE);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                }
            });
        }
    }

    /**
     * Splits a flat list of order lines into one GroupContainer per ticket number, keeping tickets
     * in first-seen order and lines in their original order within each ticket. It empties the
     * list passed in: each pass takes the first remaining line, then moves every later line with
     * the same ticket into that group. For example tickets A, B, A, C give the groups [A, A], [B],
     * [C]. The equals call needs a non-null ticket on each group's first line, and an empty list
     * gives an empty result.
     */
    public List<GroupContainer> group(List<OrderProduct> list) {

        List<GroupContainer> result = new ArrayList<>();
        int i = 0;
        while (list.size() > 0) {
            --i;
            GroupContainer gc = new GroupContainer();
            OrderProduct mProduct = list.get(0);
            gc.getList().add(mProduct);
            list.remove(mProduct);

            int j = 0;
            // j advances only when nothing was removed, because a removal shifts the next line
            // into slot j and that line still has to be checked.
            while (j < list.size()) {
                OrderProduct _product = list.get(j);

                if (_product.getStrTicketNum().equals(mProduct.getStrTicketNum())) {
                    gc.getList().add(_product);
                    list.remove(_product);
                } else {
                    ++j;
                }
            }
            result.add(gc);

            ++i;
        }
        return result;
    }

    /**
     * Request code 1 is the refund screen started from a row; RESULT_OK removes the row saved in
     * CurIndex locally, without reloading from the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    mAdapter.remove(CurIndex);
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;

        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        // The base handling runs first, then the tag picks the branch; tags not listed here are
        // left to the base class.
        switch (tag) {
            case TAG_REFRESH:
                // The page count assumes ten entries per page, rounded up: Count 23 gives 23 % 10
                // = 3, so TotalPage = 2 + 1 = 3, while Count 20 gives exactly 2.
                Count=response.optInt("Count");
                int _k=Count%10;
                TotalPage=_k==0?Count/10:(Count/10)+1;

                // A refresh replaces all rows and toggles lin_empty by whether the page has any
                // lines; a null list leaves both the rows and the empty view as they were.
                List<OrderProduct> data = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);

                if (data != null) {
                    if(data.size()==0){
                        if(lin_empty.getVisibility()==View.GONE){
                            lin_empty.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(lin_empty.getVisibility()==View.VISIBLE){
                            lin_empty.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.clear();
                    mAdapter.addAll(group(data));
                }

                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    // loadMoreFinish takes (empty, hasMore), and hasMore stays true while the next
                    // page index is below TotalPage: pageIndex 0 with TotalPage 3 gives 1 >= 3
                    // false, so more pages remain.
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageIndex+1 >= TotalPage ? false : true);
                }
                handleEmptyData();
                break;
            case TAG_LOAD_MORE:
                Count=response.optInt("Count");
                int _k1=Count%10;
                TotalPage=_k1==0?Count/10:(Count/10)+1;

                // A next page is grouped on its own and appended after the existing rows; rows
                // already shown are not regrouped.
                List<OrderProduct> data2 = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);
                if (data2 != null) {
                    mAdapter.addAll(group(data2));
                }

                // refreshComplete is called here as well, so the pull header stops spinning even
                // when a pull and a load-more overlap.
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageIndex+1 >= TotalPage ? false : true);
                }
                break;
            // Each successful row action shows a toast and reloads from page 0, so the changed
            // order appears with its new state and buttons.
            case TAG_DO_ORDER_APPRISE:
                Toast.makeText(getActivity(),"订单评价成功",Toast.LENGTH_SHORT).show();
                startRefresh();
                break;
            case TAG_REMOVE_ORDER:
                Toast.makeText(getActivity(),"订单取消成功",Toast.LENGTH_SHORT).show();
                startRefresh();
                break;
            case TAG_GET_PRODUCT:
                Toast.makeText(getActivity(),"确认收货成功",Toast.LENGTH_SHORT).show();
                startRefresh();
                break;
        }
    }

    /**
     * Called after each refresh response; its body is empty.
     */
    public void handleEmptyData() {
    }

    /**
     * A failed refresh keeps the old rows, and a failed load-more lowers pageIndex so the next
     * scroll asks for the same page again; both stop the pull header and keep load-more enabled.
     */
    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_REFRESH:
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                break;
            case TAG_LOAD_MORE:
                pageIndex=pageIndex-1;
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Holds a thumbnail cell's views so that a recycled convertView skips the findViewById
     * lookups.
     */
    class ViewHolder1 {
        ImageView tv_image;
        TextView tv_count;
        LinearLayout container;
    }

    /**
     * Adapter for the horizontal thumbnail strip of a multi-product order, showing exactly the
     * list it was constructed with.
     */
    class gridAdater extends BaseAdapter {

        private Context context;
        private List<OrderProduct> gridList;

        public gridAdater(Context context, List<OrderProduct> gridList) {
            this.context = context;
            this.gridList = gridList;
        }

        @Override
        public int getCount() {
            return gridList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, since the strip's list does not change after
            // construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            ViewHolder1 holder;
            // New views are inflated without a parent and tagged with a fresh ViewHolder1;
            // recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);

                holder = new ViewHolder1();
                holder.tv_image=(ImageView)convertView.findViewById(R.id.item_image);
                holder.tv_count=(TextView)convertView.findViewById(R.id.item_count);
                holder.container=(LinearLayout)convertView.findViewById(R.id.container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();

            }

            final OrderProduct item =gridList.get(position);

            // Each thumbnail loads its product photo through the same URL helper and default icon
            // as the single-product block.
            Picasso.with(context).load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()))
                    .placeholder(R.drawable.icon_product_default)
                    .error(R.drawable.icon_product_default)
                    .into(holder.tv_image);

            // The count text is getfNum converted with String.valueOf.
            holder.tv_count.setText(String.valueOf(item.getfNum()));

            // Tapping a thumbnail opens that product's goods detail screen, keyed by its product
            // guid under "guid".
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("guid",item.getStrProductGuid());
                    forward(ActivityGoodsInfoDetail_1.class,bundle);
                }
            });
            return convertView;
        }
    }
}
