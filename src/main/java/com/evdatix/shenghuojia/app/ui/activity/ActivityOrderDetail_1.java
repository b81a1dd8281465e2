/*
 * Shows one order's details: the logged-in user's shop name, phone and address, the order number,
 * date and department, and its products. initData reads a GroupContainer from the "data" extra and
 * takes the first product as the source of order-level fields. Depending on the list size it shows
 * either the single-product panel or the horizontal strip fed by mAdapter, then requests the
 * order's pay info from the API engine. OnResponse receives that reply under
 * TAG_GET_USER_ORDER_PAY_INFO, and the call button opens a chat through startChat. gridAdater with
 * ViewHolder1 is a plain BaseAdapter that builds the same item layout.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.GroupContainer;
import com.evdatix.shenghuojia.app.domain.OrderProduct;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.widget.HorizontalListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class ActivityOrderDetail_1 extends BaseActivity {

    /**
     * Tag sent with the pay-info request so OnResponse can tell its reply apart.
     */
    public static final int TAG_GET_USER_ORDER_PAY_INFO = 1;

    /**
     * Set from the intent's container in initData; stays null when no container was passed.
     */
    private List<OrderProduct> listData = null;

    @Bind(R.id.text_uname)
    TextView text_uname;
    @Bind(R.id.text_phone)
    TextView text_phone;
    @Bind(R.id.text_address)
    TextView text_address;
    @Bind(R.id.list)
    HorizontalListView mListView;

    @Bind(R.id.lin_more)
    LinearLayout lin_more;
    @Bind(R.id.rel_single)
    RelativeLayout rel_single;
    @Bind(R.id.name_single)
    TextView name_single;
    @Bind(R.id.image_single)
    ImageView image_single;
    @Bind(R.id.gg_single)
    TextView gg_single;
    @Bind(R.id.price_single)
    TextView price_single;
    @Bind(R.id.count_single)
    TextView count_single;
    @Bind(R.id.text_dep_name)
    TextView text_dep_name;
    @Bind(R.id.item_order_number)
    TextView item_order_number;
    @Bind(R.id.item_order_date)
    TextView item_order_date;

    private QuickAdapter<OrderProduct> mAdapter;

    @OnClick(R.id.btn_call)
    void gotoWeiHelper(){
        startChat();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_detail_1);
        // Builds one strip cell per product: the image from getRealImageUrl of the photo path, and
        // the quantity from getfNum as text.
        mAdapter = new QuickAdapter<OrderProduct>(this, R.layout.item_order_single_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OrderProduct item) {
                helper.setImageUrl(R.id.item_image, ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()));
                helper.setText(R.id.item_count, item.getfNum() + "");
            }
        };
        mListView.setAdapter(mAdapter);
    }

    //填充用戶信息
    public void bindUserData() {
        // Each field is written only when non-null, so a missing value leaves the layout's own
        // text.
        User user = Global.getUser();
        if (user != null) {
            if (user.getStrShopName() != null) {
                text_uname.setText(user.getStrShopName());
            }
            if (user.getStrPhone() != null) {
                text_phone.setText(user.getStrPhone());
            }
            if (user.getStrAddress() != null) {
                text_address.setText(user.getStrAddress());
            }
        }
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_USER_ORDER_PAY_INFO:
                response.optJSONObject("Data");
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        bindUserData();
        Intent getIntent = getIntent();
        // A missing extra gives null and skips everything below.
        GroupContainer container = (GroupContainer) getIntent.getSerializableExtra("data");
        if (container != null) {
            listData = container.getList();
            // The first product supplies the order-wide fields (number, date, department) and the
            // request parameters, so the container's list must be non-empty here.
            OrderProduct dataText = listData.get(0);
            if (dataText.getStrTicketNum() != null) {
                item_order_number.setText(dataText.getStrTicketNum());
            }
            if (dataText.getDtAddTime() != null) {
                // Keeps the first ten characters; a string shorter than ten throws
                // StringIndexOutOfBoundsException.
                item_order_date.setText(dataText.getDtAddTime().substring(0, 10));
            }
            if (dataText.getStrDepName1() != null) {
                text_dep_name.setText(dataText.getStrDepName1());
            }
            // 单个商品显示详情，多个商品显示横向列表
            if (listData.size() == 1) {
                // Each panel is changed only when it is in the opposite state, so the
                // single-product panel ends up shown and the strip hidden.
                if (rel_single.getVisibility() == View.GONE) {
                    rel_single.setVisibility(View.VISIBLE);
                }
                if (lin_more.getVisibility() == View.VISIBLE) {
                    lin_more.setVisibility(View.GONE);
                }
                // Picasso loads the image asynchronously into image_single; unlike gridAdater, no
                // placeholder or error image is set.
                Picasso.with(ActivityOrderDetail_1.this).load(ServerHostUtil.getRealImageUrl(dataText.getStrPhotoUrl()))
                        .into(image_single);
                if (dataText.getStrName2() != null) {
                    name_single.setText(dataText.getStrName2());
                }
                if (dataText.getProductMoney() != null) {
                    price_single.setText(String.valueOf(dataText.getProductMoney()));
                }
                if (dataText.getStrGG() != null) {
                    gg_single.setText(String.valueOf(dataText.getStrGG()));
                }
                if (dataText.getnCountNum() != null) {
                    count_single.setText(dataText.getnCountNum() + "");
                }
            } else {
                // Reached only with more than one product, since an empty list already failed at
                // get(0).
                if (rel_single.getVisibility() == View.VISIBLE) {
                    rel_single.setVisibility(View.GONE);
                }
                if (lin_more.getVisibility() == View.GONE) {
                    lin_more.setVisibility(View.VISIBLE);
                }
                // addAll appends to whatever the adapter already holds, then the strip is told to
                // redraw.
                mAdapter.addAll(listData);
                mAdapter.notifyDataSetChanged();
            }
            RequestParams params = new RequestParams();
            // Requires a logged-in user, because Global.getUser() is dereferenced here without a
            // check.
            params.put("strAccount", Global.getUser().getStrTel());
            params.put("strTicketNum", dataText.getStrTicketNum());
            // The reply comes back to OnResponse under this tag.
            getApiEngine().getUserOrderPayInfo(params, TAG_GET_USER_ORDER_PAY_INFO);
        }
    }

    /**
     * Keeps the list it is given rather than a copy, so changes to that list show on the next
     * redraw.
     */
    class gridAdater extends BaseAdapter {
        private List<OrderProduct> gridList;
        private Context context;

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
            // The position doubles as the id, so ids do not stay with an item when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder1 viewHolder1;
            // Inflates and caches the child views only for a fresh row; recycled rows reuse the
            // ViewHolder1 stored in their tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);
                viewHolder1 = new ViewHolder1();
                viewHolder1.tv_image = (ImageView) view.findViewById(R.id.item_image);
                viewHolder1.tv_count = (TextView) view.findViewById(R.id.item_count);
                view.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder1) view.getTag();
            }
            // The placeholder shows while loading and also replaces the image if loading fails.
            Picasso.with(context).load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()))
                    .placeholder(R.drawable.item_product_demo)
                    .error(R.drawable.item_product_demo)
                    .into(viewHolder1.tv_image);

            // String.valueOf rather than setText(int), so the count is never taken as a string
            // resource id.
            viewHolder1.tv_count.setText(String.valueOf(gridList.get(position).getnNum()));

            return view;
        }
    }

    /**
     * Cached child views of one gridAdater row, kept in the row's tag.
     */
    class ViewHolder1 {
        ImageView tv_image;
        TextView tv_count;
    }
}
