/*
 * Shows one order: contact details from the logged-in user, order number, date, department and
 * products from the GroupContainer passed in the intent, then payment figures fetched from the
 * server. initView sets the layout and creates the product adapter, and initData needs both, since
 * it fills views and may add products to mAdapter. After filling the views, initData sends a
 * pay-info request tagged TAG_GET_USER_ORDER_PAY_INFO; its reply comes back through OnResponse,
 * which writes the freight, balance, method, coupon, points and discount fields. A single product
 * uses the detailed single layout; two or more go into the horizontal list.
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

public class ActivityOrderDetail_3 extends BaseActivity {

	/**
	 * Tag sent with the pay-info request and matched in OnResponse to route its reply.
	 */
	public static final int TAG_GET_USER_ORDER_PAY_INFO = 1;

	@Bind(R.id.text_uname)TextView text_uname;
	@Bind(R.id.text_phone)TextView text_phone;
	@Bind(R.id.text_address)TextView text_address;

	@Bind(R.id.item_order_number)TextView item_order_number;
	@Bind(R.id.item_order_date)TextView item_order_date;
	@Bind(R.id.item_pay_method)TextView item_order_method;
	@Bind(R.id.item_order_coupon)TextView item_order_coupon;
	@Bind(R.id.item_order_freight)TextView item_order_freight;
	@Bind(R.id.item_order_balance)TextView item_order_balance;
	@Bind(R.id.item_order_points)TextView item_order_points;
	@Bind(R.id.item_order_discount)TextView item_order_discount;

	@Bind(R.id.list)HorizontalListView mListView;

	@Bind(R.id.lin_more)LinearLayout lin_more;
	@Bind(R.id.rel_single)RelativeLayout rel_single;

	@Bind(R.id.name_single)TextView name_single;
	@Bind(R.id.image_single)ImageView image_single;
	@Bind(R.id.gg_single)TextView gg_single;
	@Bind(R.id.count_single)TextView count_single;
	@Bind(R.id.price_single)TextView price_single;

	@Bind(R.id.text_dep_name) TextView text_dep_name;

	private QuickAdapter<OrderProduct> mAdapter;
	/**
	 * Products from the intent's container; stays null when no container is passed.
	 */
	private List<OrderProduct> listData = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail_3);
		// initListView dereferences mListView, so the field must already be bound to a view of
		// this layout.
		initListView();
	}

	private void initListView() {
		mAdapter = new QuickAdapter<OrderProduct>(this, R.layout.item_order_single_layout) {

			@Override
			protected void convert(BaseAdapterHelper helper, OrderProduct item) {
				// Each row shows the product photo, resolved to a full URL by getRealImageUrl, and
				// its quantity fNum as text.
				helper.setImageUrl(R.id.item_image,
						ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()));
				helper.setText(R.id.item_count, item.getfNum() + "");
			}
		};
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Each user field is copied only when non-null, so a missing value leaves the layout's text
	 * unchanged; with no user nothing is set.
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
		// The base class handles the response first; only the tags below add behaviour here.
		super.OnResponse(response, tag, extra);
		switch (tag) {
			case TAG_GET_USER_ORDER_PAY_INFO:
				// getJSONArray throws JSONException when "Data" is absent; an empty list leaves
				// every payment field untouched, and only the first entry is used.
				List<OrderDetail> data = JsonHelper.getList(response.getJSONArray("Data"), OrderDetail
						.class);
				if (data != null && data.size() > 0) {
					OrderDetail item = data.get(0);
					if (item.getfFreightPrice()!=null) {
						item_order_freight.setText(String.valueOf(item.getfFreightPrice()));
					}
					if (item.getfPayYE()!=null) {
						item_order_balance.setText(String.valueOf(item.getfPayYE()));
					}
					if (item.getStrPayOnlineType()!= null) {
						// Payment type codes "4", "3" and "2" each map to a fixed label; any other
						// code keeps the method text as it was.
						if (item.getStrPayOnlineType().equals("4")){
							item_order_method.setText("余额支付");
						}
						if (item.getStrPayOnlineType().equals("3")){
							item_order_method.setText("微信支付");
						}
						if (item.getStrPayOnlineType().equals("2")){
							item_order_method.setText("支付宝支付");
						}
					}
					if (item.getfPayCoupon() != null) {
						item_order_coupon.setText(String.valueOf(item.getfPayCoupon()));
					}
					if (item.getnPayScore()!=null) {
						item_order_points.setText(String.valueOf(item.getnPayScore()));
					}
					// The discount text needs all three prices present but is built from
					// fOtherPrice alone: converted to float, passed through mSave2, then formatted
					// by mFormate.
					if (item.getfFreightPrice() != null && item.getfOtherPrice() != null && item
							.getfCountPrice() != null) {
						item_order_discount.setText(MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfOtherPrice().floatValue())));
					}
				}
				break;
			// A reply with tag 5 only shows a success toast.
			case TAG_DO_ORDER_APPRISE:
				Toast.makeText(this, "订单评价成功", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@OnClick(R.id.btn_call)
	void gotoKefu() {
		startChat();
	}

	@Override
	protected void initData() {
		super.initData();
		bindUserData();
		// Without a "data" extra only the user fields are filled and no request is sent.
		GroupContainer container = (GroupContainer) getIntent().getSerializableExtra("data");
		if (container != null) {
			listData = container.getList();
			// Order-level values come from the first product, so the list must hold at least one
			// item; an empty list throws IndexOutOfBoundsException.
			OrderProduct item = listData.get(0);
			if (item.getStrTicketNum() != null) {
				item_order_number.setText(item.getStrTicketNum());
			}
			if (item.getDtAddTime()!=null) {
				// Keeps the first ten characters, e.g. "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd";
				// a shorter string throws StringIndexOutOfBoundsException.
				item_order_date.setText(item.getDtAddTime().substring(0,10));
			}
			if (item.getStrDepName1()!=null) {
				text_dep_name.setText(item.getStrDepName1());
			}
			// a single product gets the detailed layout, several go into the horizontal list
			if (listData.size() == 1) {
				// Visibility is switched only when it differs, so the single layout shows and the
				// list hides.
				if (rel_single.getVisibility() == View.GONE) {
					rel_single.setVisibility(View.VISIBLE);
				}
				if (lin_more.getVisibility() == View.VISIBLE) {
					lin_more.setVisibility(View.GONE);
				}
				if (item.getStrGG() != null) {
					gg_single.setText(item.getStrGG());
				}
				if (item.getProductMoney()!= null) {
					price_single.setText(String.valueOf(item.getProductMoney()));
				}
				if (item.getnCountNum()!=null) {
					count_single.setText(item.getnCountNum() + "");
				}
				Picasso.with(this).load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl())).into
						(image_single);
				// Unlike the other single-product fields, the name is set without a null check.
				name_single.setText(item.getStrName2());
			} else {
				if (rel_single.getVisibility() == View.VISIBLE) {
					rel_single.setVisibility(View.GONE);
				}
				if (lin_more.getVisibility() == View.GONE) {
					lin_more.setVisibility(View.VISIBLE);
				}
				// Products are appended to the adapter, so each initData call adds the whole list
				// again.
				mAdapter.addAll(listData);
			}
			RequestParams params = new RequestParams();
			// Unlike bindUserData, the user is dereferenced directly, so a logged-in user is
			// required; the account sent is its tel field, not its phone.
			params.put("strAccount", Global.getUser().getStrTel());
			params.put("strTicketNum", listData.get(0).getStrTicketNum());
			getApiEngine().getUserOrderPayInfo(params, TAG_GET_USER_ORDER_PAY_INFO);
		}
	}

	/**
	 * Compile-time constant, so it can serve as a case label in OnResponse even though it is
	 * declared after that method.
	 */
	private static final int TAG_DO_ORDER_APPRISE = 5;
}
