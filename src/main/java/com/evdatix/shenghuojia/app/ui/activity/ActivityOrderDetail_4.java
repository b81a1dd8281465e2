/*
 * Shows one order passed in through the intent, then asks the server for its payment breakdown.
 * initView inflates the layout and attaches a product adapter to the horizontal list. initData
 * fills the contact lines from the global user and takes order number, date, state and shop name
 * from the first product. It then picks the single-product or multi-product block by list size and
 * sends the pay-info request. The reply reaches OnResponse under TAG_GET_USER_ORDER_PAY_INFO and
 * fills totals, freight, balance, pay method, coupon, points and discount.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.GroupContainer;
import com.evdatix.shenghuojia.app.domain.OrderDetail;
import com.evdatix.shenghuojia.app.domain.OrderProduct;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.widget.HorizontalListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 * 
 */
public class ActivityOrderDetail_4 extends BaseActivity {

    /**
     * These package-private fields are assigned by ActivityOrderDetail_4$$ViewBinder from the
     * annotated ids and set back to null by its unbind.
     */
    @Bind(R.id.text_uname) TextView text_uname;
    @Bind(R.id.text_phone) TextView text_phone;
    @Bind(R.id.text_address) TextView text_address;
    @Bind(R.id.text_total_info) TextView text_total_info;

    // 订单信息
    @Bind(R.id.item_order_number) TextView item_order_number;
    @Bind(R.id.item_order_date) TextView item_order_date;
    /**
     * This field is bound to the item_pay_method id. OnResponse writes into it a label chosen from
     * the pay type code.
     */
    @Bind(R.id.item_pay_method) TextView item_order_method;
    @Bind(R.id.item_order_freight) TextView item_order_freight;
    @Bind(R.id.item_order_balance) TextView item_order_balance;
    @Bind(R.id.item_order_points) TextView item_order_points;
    @Bind(R.id.item_order_coupon) TextView item_order_coupon;
    @Bind(R.id.item_order_discount) TextView item_order_discount;

    /**
     * Shows one row per product when the order has more than one, with rows rendered by mAdapter.
     */
    @Bind(R.id.list) HorizontalListView mListView;

    @Bind(R.id.lin_more) LinearLayout lin_more;// 更多商品布局
    @Bind(R.id.rel_single) RelativeLayout rel_single;// 单件商品布局
    @Bind(R.id.name_single) TextView name_single;// 商品名称
    @Bind(R.id.image_single) ImageView image_single;// 商品图片
    @Bind(R.id.gg_single) TextView gg_single;// 规格
    @Bind(R.id.count_single) TextView count_single;// 数量
    @Bind(R.id.price_single) TextView price_single;// 价格
    @Bind(R.id.text_state) TextView text_state;// 订单状态
    @Bind(R.id.text_dep_name) TextView text_dep_name;

    private static final int TAG_DO_ORDER_APPRISE = 5;
    private QuickAdapter<OrderProduct> mAdapter;
    /**
     * Holds the products of the order, taken from the intent's GroupContainer in initData. Element
     * 0 supplies the order-wide values.
     */
    private List<OrderProduct> listData = null;

    /**
     * Sent with the pay-info request in initData so that OnResponse can route the reply here.
     */
    public static final int TAG_GET_USER_ORDER_PAY_INFO = 1;// 查询支付明细

    @OnClick(R.id.btn_call) void gotoKefu() {
        startChat();
    }

    @Override
    protected void initView() {
        // The layout must be set before mListView is usable. The adapter is created here because
        // the multi-product branch of initData adds products to it.
        setContentView(R.layout.activity_order_detail_4);
        mAdapter = new QuickAdapter<OrderProduct>(this, R.layout.item_order_single_layout) {

            @Override
            protected void convert(BaseAdapterHelper helper, OrderProduct item) {
                // Each row shows only the product image, whose stored path is resolved to a full
                // address by ServerHostUtil, and the quantity as a string.
                helper.setImageUrl(R.id.item_image, ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()));
                helper.setText(R.id.item_count, item.getfNum() + "");

            }

        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * Copies shop name, phone and address from Global.getUser() into the header. A null user or a
     * null field leaves the matching TextView as the layout set it.
     */
    public void bindUserData() {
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
            // The pay info arrives as a JSON array under "Data" and is mapped to OrderDetail
            // objects. Only the first element is shown.
            List<OrderDetail> data = JsonHelper.getList(response.getJSONArray("Data"), OrderDetail.class);
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                }
                OrderDetail item = data.get(0);
                text_total_info.setText(String.valueOf(item.getfCountPrice()));
                if (item.getfFreightPrice() != null) {
                    item_order_freight.setText(String.valueOf(item.getfFreightPrice()));
                }
                if (item.getfPayYE() != null) {
                    item_order_balance.setText(String.valueOf(item.getfPayYE()));
                }
                // Codes "4", "3" and "2" map to balance, WeChat and Alipay. Any other code leaves
                // the method text unchanged.
                if (item.getStrPayOnlineType() != null) {
                    if (item.getStrPayOnlineType().equals("4")) {
                        item_order_method.setText("余额支付");
                    }
                    if (item.getStrPayOnlineType().equals("3")) {
                        item_order_method.setText("微信支付");
                    }
                    if (item.getStrPayOnlineType().equals("2")) {
                        item_order_method.setText("支付宝支付");
                    }
                }
                if (item.getfPayCoupon() != null) {
                    item_order_coupon.setText(String.valueOf(item.getfPayCoupon()));
                }
                if (item.getnPayScore() != null) {
                    item_order_points.setText(String.valueOf(item.getnPayScore()));
                }
                // The discount line is filled only when freight, other and total price are all
                // present. It shows fOtherPrice passed through MoneyFormate.mSave2 and then
                // mFormate.
                if (item.getfFreightPrice() != null && item.getfOtherPrice() != null && item.getfCountPrice() != null) {
                    item_order_discount.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfOtherPrice().floatValue())));
                }
            }

            break;

        case TAG_DO_ORDER_APPRISE:// 评论
            Toast.makeText(this, "订单评价成功", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        bindUserData();
        GroupContainer container = (GroupContainer) getIntent().getSerializableExtra("data");
        if (container != null) {

            listData = container.getList();
            // The list must hold at least one product, because element 0 carries the order-wide
            // values.
            OrderProduct item = listData.get(0);
            item_order_number.setText(item.getStrTicketNum());
            if (item.getDtAddTime() != null) {
                // Keeps the first ten characters of the timestamp, so the string is expected to
                // have at least that many.
                item_order_date.setText(item.getDtAddTime().substring(0, 10));
            }
            // States 40, -20, -30, -10 and 99 each map to a label; for example, nState -30 shows
            // 退款中. Any other state leaves text_state as the layout set it.
            if (item.getnState() == 40) {
                text_state.setText("待评价");
            }
            if (item.getnState() == -20) {
                text_state.setText("已退款");
            }

            if (item.getnState() == -30) {
                text_state.setText("退款中");
            }

            if (item.getnState() == -10) {
                text_state.setText("已关闭");
            }
            if (item.getStrDepName1() != null) {
                text_dep_name.setText(item.getStrDepName1());
            }
            if (item.getnState() == 99) {
                text_state.setText("已完成");
            }
            // Exactly one product uses the single-product block filled from item. Two or more hide
            // that block and show the horizontal list instead. Visibility is changed only when it
            // differs from the target.
            if (listData.size() == 1) {
                if (rel_single.getVisibility() == View.GONE) {
                    rel_single.setVisibility(View.VISIBLE);
                }
                if (lin_more.getVisibility() == View.VISIBLE) {
                    lin_more.setVisibility(View.GONE);
                }
                if (item.getStrGG() != null) {
                    gg_single.setText(item.getStrGG());
                }
                if (item.getProductMoney() != null) {
                    price_single.setText(String.valueOf(item.getProductMoney()));
                }
                if (item.getnCountNum() != null) {
                    count_single.setText("" + item.getnCountNum());
                }
                if (item.getStrName2() != null) {
                    name_single.setText(item.getStrName2());
                }
                Picasso.with(this).load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl())).into(image_single);

            } else {
                if (rel_single.getVisibility() == View.VISIBLE) {
                    rel_single.setVisibility(View.GONE);
                }
                if (lin_more.getVisibility() == View.GONE) {
                    lin_more.setVisibility(View.VISIBLE);
                }
                mAdapter.addAll(listData);
            }
            // The request identifies the order by the current user's strTel and the first
            // product's ticket number. Its reply comes back to OnResponse with
            // TAG_GET_USER_ORDER_PAY_INFO.
            RequestParams params = new RequestParams();
            params.put("strAccount", Global.getUser().getStrTel());
            params.put("strTicketNum", listData.get(0).getStrTicketNum());
            getApiEngine().getUserOrderPayInfo(params, TAG_GET_USER_ORDER_PAY_INFO);

        }

    }
}
