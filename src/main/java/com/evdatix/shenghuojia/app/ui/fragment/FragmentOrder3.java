/*
 * Shows a paged, pull-to-refresh list of the user's orders of type 30, with one row per ticket
 * number. The pull-to-refresh and load-more handlers send GetOrderList requests tagged TAG_REFRESH
 * or TAG_LOAD_MORE. OnResponse groups the returned products with group() and fills the
 * QuickAdapter, while onFailure closes the loading indicators. pageIndex is shared by both
 * handlers and the response code, which work out from it whether more pages exist. Each row can
 * open the order details, confirm receipt (which reloads the list) or start a refund, whose
 * activity result removes the row.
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
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_4;
import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.widget.PopupAppraise;
import com.evdatix.shenghuojia.widget.PopupBackMoney;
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

public class FragmentOrder3 extends BaseFragment {



    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout ptrFrameLayout;
    private AbsListView mListView;
    /**
     * Each item is one order: a GroupContainer holding every product that shares a ticket number.
     */
    private QuickAdapter<GroupContainer> mAdapter;
    private LoadMoreWithEmptyFooterView mFooterView;

    /**
     * Adapter position of the row whose refund was started; onActivityResult reads it to drop that
     * row once the refund activity returns RESULT_OK.
     */
    public int curIndex = 0;
    /**
     * Zero-based page last requested. It is reset to 0 on refresh, incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int pageIndex = 0;
    /**
     * Count is the total record count from the latest list response; TotalPage is that count split
     * into pages of 10, rounded up.
     */
    private int Count = 0;
    private int TotalPage = 0;

    @Bind(R.id.lin_empty)
    LinearLayout lin_empty;

    private PopupAppraise mPopupAppraise;
    /**
     * Adapter position of the row whose confirm-receipt button was last pressed; a
     * TAG_DO_BACK_MONEY response removes the row at this position.
     */
    private int CurIndex;

    /**
     * Request tags. Each request carries one, and OnResponse and onFailure switch on it to tell
     * the replies apart.
     */
    protected static final int TAG_REFRESH = 1;
    protected static final int TAG_LOAD_MORE = 2;
    protected static final int TAG_GET_PRODUCT = 3;
    protected static final int TAG_DO_BACK_MONEY = 4;
    /**
     * Created on the first refund click and reused after that; its positive-button listener is
     * replaced on every click, so it acts on the latest row.
     */
    private PopupBackMoney mPopupBackMoney;



    /**
     * Inflates the layout, wires the adapter and both loading components, then posts the first
     * refresh 500 ms later through a Handler on the calling thread.
     */
    @Override
    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragment_order_all, null);
        mListView = (ListView) view.findViewById(R.id.list);
        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);

        mAdapter = new QuickAdapter<GroupContainer>(getActivity(), R.layout.item_my_order_3) {

            // Binds one order row. The header values come from the first product, because group()
            // puts only products with the same ticket number into one container.
            @Override
            protected void convert(final BaseAdapterHelper helper, final GroupContainer item) {

                if(item.getList().get(0).getStrTicketNum()!=null){
                    helper.setText(R.id.text_order_number,item.getList().get(0).getStrTicketNum());
                }
                float getfPayYE=item.getList().get(0).getfPayYE();
                // The amount paid is the first product's fPayOnlineALi plus fPayYE, passed through
                // MoneyFormate.mSave2 and then mFormate; the refund popup sends the same string.
                helper.setText(R.id.text_real_pay, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getList().get(0).getfPayOnlineALi()+getfPayYE)));
                // One product uses the single-item layout and several use the horizontal strip.
                // Both branches set both visibilities because a recycled row view keeps the state
                // of the order it showed before.
                if (item.getList().size() == 1) {

                    OrderProduct product=item.getList().get(0);

                    helper.getView(R.id.horizon_list).setVisibility(View.GONE);
                    helper.getView(R.id.rel_single).setVisibility(View.VISIBLE);
                    if (product.getStrName2() != null) {
                        helper.setText(R.id.name_single, product.getStrName2());
                    }
                    if (product.getProductMoney()!= null) {
                        helper.setText(R.id.price_single,
                                String.valueOf(String.valueOf(product.getProductMoney())));
                    }
                    ImageView image_single = helper.getView(R.id.image_single);
                    if (product.getStrPhotoUrl() != null) {
                        Picasso.with(context).load(ServerHostUtil.getRealImageUrl(product.getStrPhotoUrl())).placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default).into(image_single);
                    }
                    if (product.getnCountNum() != null) {
                        helper.setText(R.id.count_single, "" + product.getnCountNum());
                    }
                    if (product.getStrGG() != null) {
                        helper.setText(R.id.gg_single, product.getStrGG());
                    }

                } else {
                    helper.getView(R.id.rel_single).setVisibility(View.GONE);
                    // A new gridAdater over this order's product list is built on every bind.
                    helper.setAdapter(R.id.horizon_list, new gridAdater(getActivity(), item.getList()));
                    helper.getView(R.id.horizon_list).setVisibility(View.VISIBLE);
                }

                // Opens the order detail screen, passing the whole GroupContainer serialized under
                // the key data.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", item);
                                FragmentOrder3.this.forward(ActivityOrderDetail_4.class, bundle);
                            }
                        });



                // Confirm receipt sends the ticket number and the user's phone as the account and
                // records the row position; on success OnResponse reloads the list.
                helper.setOnClickListener(R.id.btn_ensure_get, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("strTicketNum", item.getList().get(0).getStrTicketNum());
                        params.put("strAccount", Global.getUser().getStrTel());
                        CurIndex=helper.getPosition();
                        getApiEngine().doEnsureGetProduct(params, TAG_GET_PRODUCT);
                    }
                });

                helper.setOnClickListener(R.id.btn_back_money, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mPopupBackMoney == null) {
                            mPopupBackMoney = new PopupBackMoney(getActivity());
                        }

                        // The position is captured when the row is clicked, so the popup's
                        // listener acts on this row even after later binds.
                        final int position = helper.getPosition();
                        mPopupBackMoney.setOnPositiveClickListener(new PopupBackMoney.OnPositiveClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the row for onActivityResult, then opens the refund
                                // screen with request code 1, passing the ticket number and the
                                // same paid-amount string shown in the row.
                                curIndex=position;
                                Intent intent=new Intent(getActivity(),ActivityOrderBackMoney.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("orderNumber",item.getList().get(0).getStrTicketNum());
                                float getfPayYE=item.getList().get(0).getfPayYE();
                                bundle.putString("money", MoneyFormate.mFormate(MoneyFormate.mSave2(item.getList().get(0).getfPayOnlineALi()+getfPayYE)));
                                intent.putExtras(bundle);
                                startActivityForResult(intent,1);
                            }
                        });

                        mPopupBackMoney.show();
                    }
                });
                
            }
        };
        mListView.setAdapter(mAdapter);

        initPullRefreshComponent();
        initLoadMoreComponent();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 500);
        return view;
    }

    /**
     * Without a network only a toast is shown. Otherwise autoRefresh triggers the PtrHandler's
     * onRefreshBegin, which sends the first-page request.
     */
    public void startRefresh() {
        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(getActivity(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();
        } else {
            ptrFrameLayout.autoRefresh();
        }
    }

    private void initPullRefreshComponent() {
        if (ptrFrameLayout != null) {
            // Horizontal drags do not start a pull.
            ptrFrameLayout.disableWhenHorizontalMove(true);
            ptrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh always asks for page 0 of order type 30. Without a network the
                    // pull indicator is closed at once so it does not stay open.
                    if (DeviceUtil.isNetworkAvailable()) {
                        RequestParams params = new RequestParams();
                        pageIndex = 0;
                        params.put("strAccount", Global.getUser().getStrTel());
                        params.put("strType", 30);
                        params.put("PageIndex", pageIndex);
                        getApiEngine().getCommonListData("/api/UserOrder/GetOrderList", params, TAG_REFRESH);
                    } else {
                        frame.refreshComplete();
                    }
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                                 View content, View header) {
                    // Pulling is allowed only when the list is scrolled to its very top. With an
                    // empty adapter there may be no child view, so a missing first child also
                    // counts as the top. Otherwise the first visible item must be position 0 and
                    // its top edge must be at 0.
                    boolean dospecail=false;
                    if (mAdapter.getCount() == 0) {
                        if(mListView.getChildAt(0)==null||mListView.getChildAt(0).getTop() == 0){
                            dospecail=true;
                        }
                    }else{
                        dospecail= mListView.getFirstVisiblePosition() == 0
                                && mListView.getChildAt(0).getTop() == 0;
                    }
                    return dospecail;
                }
            });
        }
    }

    private void initLoadMoreComponent() {
        if (loadMoreListViewContainer != null) {
            // The same footer view serves as the load-more view and as its UI handler; it starts
            // hidden.
            mFooterView = new LoadMoreWithEmptyFooterView(getActivity());
            mFooterView.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(mFooterView);
            loadMoreListViewContainer
                    .setLoadMoreUIHandler(mFooterView);
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    // pageIndex is advanced before the request, and onFailure steps it back if the
                    // request fails. Without a network the container is told the load finished,
                    // not empty and with more data, so scrolling down can try again.
                    if (DeviceUtil.isNetworkAvailable()) {
                        pageIndex++;
                        RequestParams params = new RequestParams();
                        params.put("strAccount", Global.getUser().getStrTel());
                        params.put("strType", 30);
                        params.put("PageIndex", pageIndex);
                        getApiEngine().getCommonListData("/api/UserOrder/GetOrderList", params, TAG_LOAD_MORE);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                }
            });
        }
    }

    public void handleEmptyData() {
    }

    /** Groups the products into one container per ticket number, consuming the given list. */
    public List<GroupContainer> group(List<OrderProduct> list) {
        // Takes the first remaining product and moves every later product with the same ticket
        // number into its container, repeating until the list is empty. Groups therefore keep the
        // order in which their tickets first appear. Example: tickets A, B, A, C give [A, A], [B],
        // [C], and the input list ends up empty.
        List<GroupContainer> result = new ArrayList<GroupContainer>();
        int i = 0;
        while (list.size() > 0) {
            i--;
            GroupContainer gc = new GroupContainer();
            OrderProduct mProduct = list.get(0);
            gc.getList().add(mProduct);
            list.remove(mProduct);
            for (int j = 0; j < list.size(); j++) {
                OrderProduct _product = list.get(j);
                if (_product.getStrTicketNum().equals(mProduct.getStrTicketNum())) {
                    gc.getList().add(_product);
                    list.remove(_product);
                    // After a removal at j the next product shifts down to index j, so j is
                    // stepped back to avoid skipping it.
                    j--;
                }
            }
            result.add(gc);
            i++;
        }
        return result;
    }
    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_REFRESH: {
                // A failed refresh closes the indicator and leaves load-more marked not empty with
                // more data, so the user can retry by scrolling.
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                break;
            }
            case TAG_LOAD_MORE: {
                // Undoes the increment made in onLoadMore, so the next attempt asks for the same
                // page.
                pageIndex--;
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                break;

            }
        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra)
            throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_REFRESH: {

                Count = response.optInt("Count");
                // Pages hold 10 records. Count 25 gives 25 % 10 = 5, so TotalPage = 2 + 1 = 3;
                // Count 20 gives exactly 2.
                TotalPage = Count % 10 == 0 ? (Count / 10) : (Count / 10 + 1);

                List<OrderProduct> data = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);
                // The adapter is emptied even when data is null, so a refresh never keeps old
                // rows.
                mAdapter.clear();
                if(data!=null){
                    // The empty-state view is shown only when the server returned zero products.
                    if(data.size() == 0){
                        if(lin_empty.getVisibility() == View.GONE)
                            lin_empty.setVisibility(View.VISIBLE);
                    }else{
                        if(lin_empty.getVisibility() == View.VISIBLE)
                            lin_empty.setVisibility(View.GONE);
                    }
                    mAdapter.clear();
                    mAdapter.addAll(group(data));

                }
                mAdapter.notifyDataSetChanged();

                ptrFrameLayout.refreshComplete();

                if (loadMoreListViewContainer != null) {
                    // More pages exist while pageIndex + 1 is below TotalPage. With TotalPage 3,
                    // after page 0 the check is 1 < 3, so load-more stays on; after page 2 it is 3
                    // < 3, so it stops. The first argument marks the result empty when no rows are
                    // shown.
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, (pageIndex +1) < TotalPage);
                }
                handleEmptyData();
                break;
            }
            case TAG_LOAD_MORE: {

                Count = response.optInt("Count");
                TotalPage = Count % 10 == 0 ? (Count / 10) : (Count / 10 + 1);

                List<OrderProduct> data = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);

                if (data != null) {
                    // Load-more appends grouped rows to the existing ones. group only merges
                    // within one response, so a ticket split across two pages appears as two rows.
                    mAdapter.addAll(group(data));
                }
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, (pageIndex +1) < TotalPage);
                }
                break;

            }
            case TAG_GET_PRODUCT:{
                Toast.makeText(getActivity(), "确认收货成功", Toast.LENGTH_SHORT).show();
                // After a receipt is confirmed, the whole list is reloaded from page 0.
                startRefresh();
                break;
            }
            case TAG_DO_BACK_MONEY:{
                Toast.makeText(getActivity(), "退款申请提交成功", Toast.LENGTH_SHORT).show();
                // Removes the row at CurIndex locally instead of reloading.
                mAdapter.remove(CurIndex);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Nothing loads here; the first load is the delayed refresh posted in initView.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Adapter for the horizontal product strip of a multi-product order. Each cell shows the
     * product image and its fNum value and opens the product detail page using the product guid.
     */
    class gridAdater extends BaseAdapter {
        private Context context;
        private List<OrderProduct> gridList;

        public gridAdater(Context context, List<OrderProduct> list) {
            this.context = context;
            this.gridList = list;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            ViewHolder1 holder;
            // Cells are inflated once and then reused; the holder stored in the view's tag avoids
            // repeated findViewById calls.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);

                holder = new ViewHolder1();
                holder.tv_image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.tv_count = (TextView) convertView.findViewById(R.id.item_count);
                holder.container = (LinearLayout) convertView.findViewById(R.id.container);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            final OrderProduct item = gridList.get(position);
            Picasso.with(context).load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl())).placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default)
                    .into(holder.tv_image);
            holder.tv_count.setText(String.valueOf(item.getfNum()));
            // The click listener is set on every bind because a reused cell may have shown a
            // different product.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("guid", item.getStrProductGuid());
                    FragmentOrder3.this.forward(ActivityGoodsInfoDetail_1.class, bundle);
                }
            });
            return convertView;
        }
    }

    /**
     * Child views of one strip cell, cached by gridAdater.getView.
     */
    class ViewHolder1 {
        ImageView tv_image;
        TextView tv_count;
        LinearLayout container;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode, data);
        // Request code 1 comes from the refund popup. On RESULT_OK the refunded order's row at
        // curIndex is removed without reloading.
        switch (requestCode){
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    mAdapter.remove(curIndex);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
