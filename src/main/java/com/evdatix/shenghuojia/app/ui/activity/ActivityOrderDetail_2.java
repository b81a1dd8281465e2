/*
 * Shows one order: the buyer's details from the logged-in user, the products from the
 * GroupContainer passed in the intent, and payment details fetched from the server. initView
 * inflates the layout and attaches a thumbnail adapter to the horizontal list. initData fills the
 * header, chooses either the single-product panel or the list, and sends the pay-info request
 * tagged TAG_GET_USER_ORDER_PAY_INFO. OnResponse fills the payment rows when that reply arrives.
 * The first product in the container supplies the order-wide fields, such as ticket number and
 * date.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ActivityOrderDetail_2 extends BaseActivity {

    @Bind(R.id.text_uname)
    TextView text_uname;
    @Bind(R.id.text_phone)
    TextView text_phone;
    @Bind(R.id.text_address)
    TextView text_address;

    @Bind(R.id.item_order_number)
    TextView item_order_number;
    @Bind(R.id.item_order_date)
    TextView  item_order_date;
    @Bind(R.id.item_order_method)
    TextView item_order_method;
    @Bind(R.id.item_order_freight)
    TextView item_order_freight;
    @Bind(R.id.item_order_balance)
    TextView item_order_balance;
    @Bind(R.id.item_order_points)
    TextView item_order_points;

    @Bind(R.id.item_order_coupon)
    TextView item_order_coupon;
    @Bind(R.id.item_order_discount)
    TextView item_order_discount;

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
    @Bind(R.id.count_single)
    TextView count_single;
    @Bind(R.id.price_single)
    TextView price_single;

    @Bind(R.id.text_dep_name)
    TextView text_dep_name;

    /**
     * Feeds the horizontal list only when the order has more than one product. Each row shows an
     * image and a quantity.
     */
    private QuickAdapter<OrderProduct> mAdapter;
    /**
     * Products taken from the intent's container. Stays null if no container was passed.
     */
    private List<OrderProduct> listData = null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_detail_2);

        mAdapter = new QuickAdapter<OrderProduct>(this,R.layout.item_order_single_layout){
            @Override
            protected void convert(BaseAdapterHelper helper, OrderProduct item) {
                // Product image paths go through ServerHostUtil.getRealImageUrl before loading.
                // The count shown is fNum converted to text.
                helper.setImageUrl(R.id.item_image, ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()));
                helper.setText(R.id.item_count, item.getfNum()+"");
            }
        };
        // mListView must already refer to a view of the layout set above when setAdapter runs.
        mListView.setAdapter(mAdapter);

    }

    /**
     * Each field is written only when its value is non-null, so a missing value leaves the
     * layout's default text. A null user leaves all three fields untouched.
     */
    public void bindUserData(){

        User user = Global.getUser();
        if(user!=null) {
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

    @OnClick(R.id.btn_call)
    void gotoKefu(){
        startChat();
    }

    @Override
    protected void initData() {
        super.initData();

        bindUserData();

        // The container is read from the intent extra under the key data. Without it, the screen
        // shows only the user fields and no request is sent.
        GroupContainer container = (GroupContainer) getIntent().getSerializableExtra("data");
        if(container!=null){
            listData = container.getList();
            // Assumes at least one product: an empty list throws here.
            OrderProduct item = listData.get(0);
            if(item.getStrTicketNum()!=null) {
                item_order_number.setText(item.getStrTicketNum());
            }
            if(item.getDtAddTime()!=null) {
                // Keeps the first ten characters, which is the date part of a 19-character
                // date-time string. A value shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                item_order_date.setText(item.getDtAddTime().substring(0, 10));
            }
            if(item.getStrDepName1()!=null){
                text_dep_name.setText(item.getStrDepName1());
            }
            // Exactly one product uses the large single panel with name, spec, price, count and
            // image. Any other size hides that panel and hands all products to the adapter.
            if(listData.size()==1){
                if(rel_single.getVisibility()== View.GONE){
                    rel_single.setVisibility(View.VISIBLE);
                }
                if(lin_more.getVisibility()== View.VISIBLE){
                    lin_more.setVisibility(View.GONE);
                }
                if(item.getStrGG()!=null){
                    gg_single.setText(item.getStrGG());
                }
                if(item.getProductMoney()!=null){
                    price_single.setText(String.valueOf(item.getProductMoney()));
                }
                if(item.getnCountNum()!=null){
                    count_single.setText(""+item.getnCountNum());
                }
                Picasso.with(this).load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl())).into(image_single);
                name_single.setText(item.getStrName2());
            }else{
                if(rel_single.getVisibility()== View.VISIBLE){
                    rel_single.setVisibility(View.GONE);
                }
                mAdapter.addAll(listData);
            }
            RequestParams params = new RequestParams();
            // The account comes from the logged-in user's getStrTel value and the ticket number
            // from the first product, so the reply describes the order shown above.
            params.put("strAccount", Global.getUser().getStrTel());
            params.put("strTicketNum",listData.get(0).getStrTicketNum());
            getApiEngine().getUserOrderPayInfo(params,TAG_GET_USER_ORDER_PAY_INFO);
        }
    }

    /**
     * Marks the pay-info request so OnResponse can recognise its reply.
     */
    public static final int TAG_GET_USER_ORDER_PAY_INFO = 1;

    @Override
    public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
        // The base class handles the response first. Only the pay-info tag is acted on here; other
        // tags fall through the switch.
        super.OnResponse(response, tag, extra);
        switch (tag) {
            case TAG_GET_USER_ORDER_PAY_INFO:
                // Only the first record of the Data array is used. A null or empty list leaves
                // every payment row unchanged.
                List<OrderDetail> payInfos = JsonHelper.getList(response.getJSONArray("Data"), OrderDetail.class);
                if ((payInfos != null) && (payInfos.size() > 0)) {
                    OrderDetail payInfo = payInfos.get(0);
                    if(payInfo.getfFreightPrice()!=null)
                    item_order_freight.setText(String.valueOf(payInfo.getfFreightPrice()));
                    if(payInfo.getfPayYE()!=null)
                    item_order_balance.setText(String.valueOf(payInfo.getfPayYE()));
                    // Codes 4, 3 and 2 each map to a payment-method label. Any other code leaves
                    // item_order_method as it was.
                    if(payInfo.getStrPayOnlineType()!=null) {
                        if(payInfo.getStrPayOnlineType().equals("4")){
                            item_order_method.setText("余额支付");
                        }
                        if(payInfo.getStrPayOnlineType().equals("3")){
                            item_order_method.setText("微信支付");
                        }
                        if(payInfo.getStrPayOnlineType().equals("2")){
                            item_order_method.setText("支付宝支付");
                        }
                    }
                    if(payInfo.getfPayCoupon()!=null)
                    item_order_coupon.setText(String.valueOf(payInfo.getfPayCoupon()));
                    if(payInfo.getnPayScore()!=null)
                    item_order_points.setText(String.valueOf(payInfo.getnPayScore()));
                    // Only the discount goes through MoneyFormate.mSave2 and then mFormate, after
                    // conversion to float. The other amounts are shown with String.valueOf.
                    if(payInfo.getfOtherPrice()!=null)
                    item_order_discount.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(payInfo.getfOtherPrice().floatValue())));
                }
                break;
        }
    }
}
