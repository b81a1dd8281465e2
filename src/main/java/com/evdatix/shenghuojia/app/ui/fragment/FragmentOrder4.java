/*
 * Shows the user's orders of type 40 as a pull-to-refresh, paged list, in which order-product
 * records that share a ticket number are merged into one row. A delayed startRefresh triggers the
 * PtrFrameLayout, whose handler requests page 0, and the load-more container requests later pages
 * by raising pageIndex. Both replies reach OnResponse, told apart by the TAG constants. There
 * group() turns the records into rows for mAdapter, and Count sets TotalPage so the footer knows
 * whether more pages remain. Each row opens the order detail and its thumbnails open goods detail.
 * Its comment button opens a shared PopupAppraise whose successful submission removes the row.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.content.Context;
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
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_4;
import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.widget.PopupAppraise;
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

public class FragmentOrder4 extends BaseFragment {
    /**
     * The TAG values are passed with each request and come back in OnResponse and onFailure to
     * pick the branch that handles the reply.
     */
    protected static final int TAG_REFRESH = 1;
    /**
     * Written when an appraisal is submitted and read when its success reply arrives, to choose
     * the adapter row to remove; one value is kept, so a later submit overwrites it.
     */
    private int CurIndex = 0;// 当前操作条目的下标
    protected static final int TAG_LOAD_MORE = 2;
    protected static final int TAG_DO_ORDER_APPRISE = 50;

    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    private AbsListView mListView;
    private LoadMoreWithEmptyFooterView mFooterView;
    /**
     * Holds one GroupContainer per ticket number, so a row can stand for several products.
     */
    private QuickAdapter<GroupContainer> mAdapter;
    @Bind(R.id.lin_empty)
    LinearLayout lin_empty;// 当前列表如果没有商品显示出的空占位面板
    //点评
    private PopupAppraise mPopupAppraise;

    /**
     * Zero-based page last requested: refresh resets it to 0, load-more raises it before
     * requesting, and a failed load-more lowers it back.
     */
    private int pageIndex = 0;
    /**
     * Count is the total reported by the server in the last reply; TotalPage is derived from it in
     * OnResponse.
     */
    private int Count = 0;// 分页
    private int TotalPage = 0;// 分页


    @Override
    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragment_order_all, null);

        mListView = (ListView) view.findViewById(R.id.list);

        ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);

        // Each row is filled from one group; the ticket number and payment come from its first
        // product, which exists because group() starts every group with one.
        mAdapter = new QuickAdapter<GroupContainer>(getActivity(), R.layout.item_my_order_4) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final GroupContainer item) {

                if (item.getList().get(0).getStrTicketNum() != null) {
                    helper.setText(R.id.text_order_number, item.getList().get(0).getStrTicketNum());// 订单编号
                }

                //实付款
                float getfPayYE=item.getList().get(0).getfPayYE();//余额
                // The shown amount is the online payment plus the balance part, e.g. 12.5 + 7.5
                // gives 20, before MoneyFormate.mSave2 and mFormate turn it into text.
                helper.setText(R.id.text_real_pay, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getList().get(0).getfPayOnlineALi()+getfPayYE)));//支付款
                // A single-product order shows its name, price, count, spec and image inline; a
                // larger one hides that panel and shows thumbnails through gridAdater instead.
                if (item.getList().size() == 1) {
                    OrderProduct product = item.getList().get(0);
                    helper.getView(R.id.horizon_list).setVisibility(View.GONE);
                    helper.getView(R.id.rel_single).setVisibility(View.VISIBLE);
                    if (product.getStrName2() != null) {
                        helper.setText(R.id.name_single, product.getStrName2());// 名称
                    }
                    // 价格
                    if (product.getProductMoney() != null) {
                        helper.setText(R.id.price_single,
                                String.valueOf(String.valueOf(product.getProductMoney())));// 价格
                    }
                    // 数量
                    if (product.getnCountNum() != null) {
                        helper.setText(R.id.count_single,
                                "" + product.getnCountNum());
                    }
                    // 规格
                    if (product.getStrGG() != null) {
                        helper.setText(R.id.gg_single, product.getStrGG());
                    }
                    ImageView image_single = helper
                            .getView(R.id.image_single);
                    // The image is requested only when a URL is present; the default icon shows
                    // while loading and on error.
                    if (product.getStrPhotoUrl() != null) {
                        Picasso.with(context)
                                .load(ServerHostUtil.getRealImageUrl(product
                                        .getStrPhotoUrl()))
                                .placeholder(R.drawable.icon_product_default)
                                .error(R.drawable.icon_product_default)
                                .into(image_single);
                    }
                } else {
                    helper.getView(R.id.rel_single).setVisibility(View.GONE);
                    // gridAdater is given the group's own product list, so the thumbnails follow
                    // the order in which group() collected them.
                    helper.setAdapter(R.id.horizon_list, new gridAdater(FragmentOrder4.this.getActivity(), item.getList()));
                    helper.getView(R.id.horizon_list).setVisibility(View.VISIBLE);
                }
                // The whole group is passed under "data"; putSerializable requires GroupContainer
                // to be Serializable.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", item);
                        forward(ActivityOrderDetail_4.class, bundle);
                    }
                });
                // 点评
                helper.setOnClickListener(R.id.btn_comment,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 显示点评
                                if (mPopupAppraise == null) {
                                    mPopupAppraise = new PopupAppraise(
                                            getActivity());
                                }
                                // The row position is captured when the popup opens and copied
                                // into CurIndex only on the positive click, so the reply removes
                                // the row that was rated.
                                final int position = helper.getPosition();
                                mPopupAppraise
                                        .setOnPositiveClickListener(new PopupAppraise.OnPositiveClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The request carries the first product's ticket
                                                // number, the user's phone as account, and the three
                                                // ratings read from the popup at click time.
                                                RequestParams params = new RequestParams();
                                                params.put(
                                                        "strTicketNum",
                                                        item.getList().get(0)
                                                                .getStrTicketNum());
                                                params.put("strAccount",
                                                        Global.getUser()
                                                                .getStrTel());
                                                params.put("sQuality",
                                                        mPopupAppraise
                                                                .getRating1());// 产品质量
                                                params.put("sSpeed",
                                                        mPopupAppraise
                                                                .getRating2());// 送货速度
                                                params.put(
                                                        "sAttitude",
                                                        mPopupAppraise
                                                                .getRating3());// 服务态度
                                                CurIndex = position;
                                                // The reply returns with TAG_DO_ORDER_APPRISE, where
                                                // the row at CurIndex is dropped.
                                                getApiEngine().doOrderApprise(
                                                        params,
                                                        TAG_DO_ORDER_APPRISE);
                                            }
                                        });
                                mPopupAppraise.show();
                            }
                        });
            }
        };

        mListView.setAdapter(mAdapter);
        initPullRefreshComponent();
        initLoadMoreComponent();
        // The Handler is tied to the calling thread's looper and runs startRefresh 500 ms later,
        // after initView has returned the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 500);
        return view;
    }

    public void startRefresh() {
        // With no network only a toast is shown; the pull header is not started and the list keeps
        // its rows.
        if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(getActivity(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();
        } else {
            // autoRefresh shows the header and calls onRefreshBegin below, which sends the
            // request.
            ptrFrameLayout.autoRefresh();
        }
    }

    private void initPullRefreshComponent() {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.disableWhenHorizontalMove(true);
            ptrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (DeviceUtil.isNetworkAvailable()) {
                        RequestParams params = new RequestParams();
                        // A refresh restarts paging at page 0, so the next load-more asks for page
                        // 1.
                        pageIndex = 0;
                        params.put("strAccount", Global.getUser().getStrTel());
                        params.put("strType", 40);
                        params.put("PageIndex", pageIndex);
                        getApiEngine().getCommonListData(
                                "/api/UserOrder/GetOrderList", params,
                                TAG_REFRESH);
                    } else {
                        // With no network no reply will come, so the header is closed here instead
                        // of in OnResponse or onFailure.
                        frame.refreshComplete();
                    }
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                                 View content, View header) {
                    // A pull is allowed only when the list is at its very top; with an empty
                    // adapter it is also allowed when no child is laid out yet.
                    boolean canDoRefresh = false;
                    if (mAdapter.getCount() == 0) {
                        canDoRefresh = mListView.getChildAt(0) == null
                                || mListView.getChildAt(0).getTop() == 0;
                    } else {
                        canDoRefresh = mListView.getFirstVisiblePosition() == 0
                                && mListView.getChildAt(0).getTop() == 0;
                    }
                    return canDoRefresh;
                }
            });
        }
    }

    private void initLoadMoreComponent() {
        if (loadMoreListViewContainer != null) {
            mFooterView = new LoadMoreWithEmptyFooterView(
                    getActivity());
            // The footer starts hidden; the container uses it both as the load-more view and as
            // its UI handler.
            mFooterView.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(mFooterView);
            loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
            loadMoreListViewContainer
                    .setLoadMoreHandler(new LoadMoreHandler() {
                        @Override
                        public void onLoadMore(
                                LoadMoreContainer loadMoreContainer) {
                            if (DeviceUtil.isNetworkAvailable()) {
                                // The page is raised before the request, e.g. after a refresh at 0
                                // the first load-more asks for 1; onFailure undoes this if the
                                // request fails.
                                pageIndex++;
                                RequestParams params = new RequestParams();
                                params.put("strAccount", Global.getUser().getStrTel());
                                params.put("strType", 40);
                                params.put("PageIndex", pageIndex);
                                getApiEngine().getCommonListData(
                                        "/api/UserOrder/GetOrderList", params,
                                        TAG_LOAD_MORE);
                            } else {
                                // Finishing with hasMore true keeps the footer able to trigger
                                // another attempt once the network is back.
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        }
                    });
        }
    }

    /**
     * 将订单按照相同订单编号分组
     *
     * @param list 待分组的订单列表
     * @return 经过分组处理的列表
     */
    public List<GroupContainer> group(List<OrderProduct> list) {
        // Consumes its input: each pass takes the first remaining product, moves it and every
        // later product with an equal ticket number into a new group, and removes them from list,
        // which ends empty. Groups keep the order of first appearance, e.g. tickets A, B, A, C
        // yield [A, A], [B], [C].
        List<GroupContainer> result = new ArrayList<GroupContainer>();
        int i = 0;
        while (list.size() > 0) {
            i--;
            GroupContainer gc = new GroupContainer();
            OrderProduct mProduct = list.get(0);
            gc.getList().add(mProduct);
            list.remove(mProduct);
            int j = 0;
            // 移除元素后不前进下标，以免跳过下一个元素
            while (j < list.size()) {
                OrderProduct _product = list.get(j);
                // Ticket numbers are compared by string content, not by reference.
                if (_product.getStrTicketNum().equals(
                        mProduct.getStrTicketNum())) {
                    gc.getList().add(_product);
                    list.remove(_product);
                    continue;
                }
                j++;
            }
            result.add(gc);
            i++;
        }
        return result;
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_REFRESH:
                // TotalPage is Count divided by 10, rounded up: 23 gives 2 remainder 3, so 3
                // pages; 20 gives exactly 2; 0 gives 0.
                Count = response.optInt("Count");
                int yu = Count % 10;
                if (yu == 0) {
                    TotalPage = Count / 10;
                } else {
                    TotalPage = Count / 10 + 1;
                }
                // getJSONArray throws JSONException when "Data" is missing, and OnResponse passes
                // it on to its caller.
                List<OrderProduct> list = JsonHelper.getList(
                        response.getJSONArray("Data"),
                        OrderProduct.class);
                if (list != null) {
                    // The empty placeholder is toggled only on refresh, so it reflects whether
                    // page 0 had any records.
                    if (list.size() == 0) {
                        if(lin_empty.getVisibility() == View.GONE){
                            lin_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(lin_empty.getVisibility() == View.VISIBLE){
                            lin_empty.setVisibility(View.GONE);
                        }
                    }
                    // A refresh replaces every row; when the parsed list is null the old rows
                    // stay.
                    mAdapter.clear();
                    mAdapter.addAll(group(list));
                }
                mAdapter.notifyDataSetChanged();
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    // The second argument is whether more pages remain: true while pageIndex + 1 <
                    // TotalPage, e.g. pageIndex 0 with TotalPage 3 allows more, while pageIndex 2
                    // ends paging.
                    loadMoreListViewContainer
                            .loadMoreFinish(mAdapter.getCount() == 0,
                                    pageIndex + 1 >= TotalPage ? false :
                                            true);
                }
                // Hook called after each refresh; its body here is empty.
                handleEmptyData();
                break;
            case TAG_LOAD_MORE:

                // TotalPage is recomputed from this reply the same way as on refresh.
                Count = response.optInt("Count");
                int yu2 = Count % 10;
                if (yu2 == 0) {
                    TotalPage = Count / 10;
                } else {
                    TotalPage = Count / 10 + 1;
                }
                List<OrderProduct> list2 = JsonHelper.getList(
                        response.getJSONArray("Data"),
                        OrderProduct.class);
                if (list2 != null) {
                    // New groups are appended after the existing rows; group() sees only this
                    // page's records.
                    mAdapter.addAll(group(list2));
                }
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer
                            .loadMoreFinish(mAdapter.getCount() == 0,
                                    pageIndex + 1 >= TotalPage ? false : true);
                }
                break;
            case TAG_DO_ORDER_APPRISE:
                // Only a successful appraisal has a branch here; a failed one gets no handling in
                // onFailure beyond the base class.
                Toast.makeText(getActivity(), "订单评价成功", Toast.LENGTH_SHORT)
                        .show();
                // CurIndex was set to the row position when the appraisal popup was opened. The
                // appraised order is then dropped from the list.
                mAdapter.remove(CurIndex);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(JSONObject response, int tag) {
        super.onFailure(response, tag);
        switch (tag) {
            case TAG_REFRESH:
                // A failed refresh closes the header and leaves load-more open, with empty false
                // and hasMore true.
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                break;
            case TAG_LOAD_MORE:
                // Undoes the increment made in onLoadMore, so the next attempt requests the same
                // page again.
                pageIndex--;
                ptrFrameLayout.refreshComplete();
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; loading is started by the delayed startRefresh posted in initView.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Adapter for the thumbnails of a multi-product order; it keeps the list it is given rather
     * than a copy.
     */
    class gridAdater extends BaseAdapter {
        private List<OrderProduct> gridList;
        private Context context;

        public gridAdater(Context context, List<OrderProduct> gridList) {
            this.context = context;
            this.gridList = gridList;
        }

        public int getCount() {
            return gridList.size();
        }

        public Object getItem(int position) {
            return gridList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("MyListViewBase", "getView " + position + " " + convertView);
            ViewHolder holder = null;
            // A view is inflated only when none is recycled; the holder is stored as its tag so
            // recycled views skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(
                                R.layout.item_order_single_layout,
                                null);
                holder = new ViewHolder();
                holder.tv_image = (ImageView) convertView
                        .findViewById(R.id.item_image);
                holder.tv_count = (TextView) convertView
                        .findViewById(R.id.item_count);
                holder.container = (LinearLayout) convertView
                        .findViewById(R.id.container);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OrderProduct item = gridList.get(position);
            // The image and count are set on every call, so a recycled view shows this position's
            // product and not the one it held before.
            Picasso.with(context)
                    .load(ServerHostUtil.getRealImageUrl(gridList.get(position)
                            .getStrPhotoUrl()))
                    .placeholder(R.drawable.icon_product_default)
                    .error(R.drawable.icon_product_default)
                    .into(holder.tv_image);
            holder.tv_count.setText(String.valueOf(item.getfNum()));
            // The click listener is replaced on each bind and opens the goods detail with this
            // product's guid.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("guid", item
                            .getStrProductGuid());
                    forward(ActivityGoodsInfoDetail_1.class,
                            bundle);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the child views of one thumbnail view for gridAdater's view recycling.
     */
    class ViewHolder {
        LinearLayout container;
        ImageView tv_image;
        TextView tv_count;
    }

    /**
     * Empty hook run at the end of each refresh reply.
     */
    public void handleEmptyData() {

    }
}
