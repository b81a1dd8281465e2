/*
 * Shows the cart products stored in the local database as a list in which each row can be checked
 * and have its quantity raised or lowered, with a running price total and item count kept in two
 * TextViews. The click handlers share state keyed by list position: map1 holds each row's checked
 * flag, mDataPay holds the rows picked for checkout and mDataDel holds those picked for deletion.
 * Checkout takes two requests: refreshGoodsList fetches current product data, then OnResponse
 * clamps the quantities and createNumberOrder posts the order. Broadcast receivers rebuild
 * everything from the database.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.appkefu.lib.interfaces.KFAPIs;
import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.db.ProductManager;
import com.evdatix.shenghuojia.app.ui.activity.ActivityEditGoodsCar;
import com.evdatix.shenghuojia.app.ui.activity.ActivityGoodsInfoDetail_1;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayCenter;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.global.MyApplication;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.utils.MyDesUtil;
import com.evdatix.shenghuojia.utils.StringUtil;
import com.evdatix.shenghuojia.widget.CarNumberView;
import com.evdatix.shenghuojia.widget.ConfirmDialog;
import com.evdatix.shenghuojia.widget.DialogRefreshCar;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import greendao.Product;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车Fragment
 */

public class FragmentCarNew1111111111 extends BaseFragment implements OnClickListener{



	/**
	 * Non-cancelable progress dialog shown while the order request runs; only OnResponse or
	 * onFailure for TAG_CREATE_ORDER dismisses it.
	 */
	ProgressDialog dialog;

	/**
	 * Request tags passed to the API engine and switched on in onStart, OnResponse and onFailure
	 * to tell the two requests apart.
	 */
	public static final int TAG_CREATE_ORDER = 99;
	public static final int TAG_REFRESH_GOODS_LIST = 100;

	private ProductManager pdManager;
	private LinearLayout lin_pay_btn;
	private LinearLayout lin_del_btn;
	private Button pay_btn;
	private Button del_btn;
	private Button right_btn_edit;
	private Button right_btn_back;

	private ConfirmDialog mConfirmDialog;

	private ListView listView1;
	private LinearLayout lin_empty;

	private CheckBox mCheckBox1;
	private CheckBox mCheckBox2;

	private TextView textTotalMoney;
	private TextView textTotalNumber;

	DecimalFormat decimalFormat = new DecimalFormat(".00");



	private QuickAdapter<Product> mAdapter1;

	/**
	 * Mode flag read by the row handlers: 1 means checkout mode, where checks and quantity changes
	 * update the totals and mDataPay; any other value sends checkbox clicks to mDataDel instead.
	 */
	private Integer flagAction = 1;

	/**
	 * Running totals that the rebuild loops add to, so every caller zeroes them before a rebuild.
	 */
	private double mTotalMoney = 0;
	private int mTotalChecked = 0;

	/**
	 * Both maps are keyed by list position, so any change to the row order leaves their entries
	 * pointing at the wrong rows until they are rebuilt.
	 */
	private HashMap<Integer, Product> mDataPay = new HashMap<Integer, Product>();
	private HashMap<Integer, Product> mDataDel = new HashMap<Integer, Product>();
	/**
	 * Checked flag per row position, read by the adapter when it binds each row.
	 */
	private HashMap<Integer, Boolean> map1 = new HashMap<Integer, Boolean>();
	/**
	 * After getLocalData both fields refer to the same List returned by queryAll, so clearing
	 * either one clears the other.
	 */
	private List<Product> mDatas = new ArrayList<Product>();
	private List<Product> dbData = new ArrayList<Product>();
	/**
	 * Parallel lists of product ids and quantities as strings, filled by refreshGoodsList and read
	 * back in OnResponse; index i of nid pairs with index i of num.
	 */
	List<String> nid = new ArrayList<String>();
	List<String> num = new ArrayList<String>();

	/**
	 * Switches the host activity's ViewPager to its first page; the cast requires the fragment to
	 * be hosted by ActivityMain.
	 */
	@OnClick(R.id.btn_go_buy)
	void gotoHome(){
		ViewPager vp = (ViewPager) ((ActivityMain) getActivity())
				.findViewById(R.id.viewpager);
		vp.setCurrentItem(0);
	}
	@OnClick(R.id.btn_kefu)
	void gotoKefu(){
		startChat();
	}

	/**
	 * Routes the two select-all boxes and the pay, edit, back and delete buttons to this
	 * fragment's onClick, which relies on initView having already assigned these fields.
	 */
	@Override
	protected void initEvent() {
		super.initEvent();
		mCheckBox1.setOnClickListener(this);
		mCheckBox2.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		right_btn_edit.setOnClickListener(this);
		right_btn_back.setOnClickListener(this);
		del_btn.setOnClickListener(this);

	}

	/**
	 * Inflates the cart layout, registers the two receivers that onDestroy later unregisters,
	 * looks up the views and builds the row adapter; no cart data is loaded here.
	 */
	@Override
	protected View initView(Bundle savedInstanceState) {
		View view = getInflater().inflate(R.layout.fragmen_car1, null);


		//进行访客登陆
		KFAPIs.visitorLogin(getActivity());



		//注册商品删除的广播
		myDeleteProductReceiver = new MyDeleteProductReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evdatix.shenghuojia.mydelete");
		getActivity().registerReceiver(myDeleteProductReceiver,filter);

		//注册购物车商品变更通知，重新刷新最新数据
		myRegetReceiver = new RegetReceiver();
		IntentFilter carFilter = new IntentFilter();
		carFilter.addAction("com.evdatix.shenghuojia.carReceiver");
		getActivity().registerReceiver(myRegetReceiver,carFilter);


		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(null);
		dialog.setMessage("正在提交订单");
		dialog.setCancelable(false);

		listView1 = (ListView) view.findViewById(R.id.listView1);

		mCheckBox1 = (CheckBox) view.findViewById(R.id.select_all);
		mCheckBox2 = (CheckBox) view.findViewById(R.id.select_all_del);

		textTotalMoney = (TextView) view.findViewById(R.id.goods_total_money);
		textTotalNumber = (TextView) view.findViewById(R.id.goods_count);
		lin_empty=(LinearLayout)view.findViewById(R.id.lin_empty);

		lin_pay_btn = (LinearLayout)view.findViewById(R.id.lin_pay_btn);
		lin_del_btn = (LinearLayout)view.findViewById(R.id.lin_del_btn);
		del_btn = (Button) view.findViewById(R.id.del_btn);
		pay_btn = (Button) view.findViewById(R.id.pay_btn);

		right_btn_edit = (Button) view.findViewById(R.id.right_btn_edit);
		right_btn_back = (Button) view.findViewById(R.id.right_btn_back);



			
		// Row binder: fills the text fields from the Product, shows at most one promotion badge
		// and attaches the add, cut, checkbox and detail handlers, each of which captures this
		// row's item and position.
		mAdapter1 = new QuickAdapter<Product>(getActivity(),
		R.layout.item_car_goods) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					final Product item) {
				final ImageView aniView = helper.getView(R.id.goods_img);
				
				if (item.getStrName() != null) {
					helper.setText(R.id.goods_name, item.getStrName());
				}

				// The first keyword that matches, in the order tested, picks the single visible
				// badge; a code that matches none of them, or a null code, hides all four.
				if (item.getPromotionCode() != null) {
					if (item.getPromotionCode().contains("满返")) {
						helper.getView(R.id.image_mfan).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("满减")) {
						helper.getView(R.id.image_mjian).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					} else if (item.getPromotionCode().contains("满赠")) {
						helper.getView(R.id.image_mzeng).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					}
					else if(item.getPromotionCode().contains("特价")){
						helper.getView(R.id.image_tejia).setVisibility(View.VISIBLE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
					}
					else {
						helper.getView(R.id.image_mfan).setVisibility(View.GONE);
						helper.getView(R.id.image_mjian).setVisibility(View.GONE);
						helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
						helper.getView(R.id.image_tejia).setVisibility(View.GONE);
					}
				} else {
					helper.getView(R.id.image_mfan).setVisibility(View.GONE);
					helper.getView(R.id.image_mjian).setVisibility(View.GONE);
					helper.getView(R.id.image_mzeng).setVisibility(View.GONE);
					helper.getView(R.id.image_tejia).setVisibility(View.GONE);
				}

				if (item.getStrGG() != null) {
					helper.setText(R.id.goods_item_standard, item.getStrGG());
				}

				// A null minimum order is shown as 1.
				if (item.getNMinOrder()==null) {
					helper.setText(R.id.goods_item_start_count, "1");
				}else {
					helper.setText(R.id.goods_item_start_count, String.valueOf(item.getNMinOrder()));
				}


				if (item.getMoney_1()!= null) {
					helper.setText(R.id.goods_item_price,
							MoneyFormate
									.mFormate(MoneyFormate.mSave2(item.getMoney_1().floatValue())));
				}
				if (item.getIntCount() != null) {
					helper.setText(R.id.goods_item_count,
							String.valueOf(item.getIntCount()));
				}

				// 加载网络图片
				Picasso.with(getActivity())
						.load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl()))
						.placeholder(R.drawable.icon_product_default)
						.error(R.drawable.icon_product_default)
						.into(aniView);
				
				// The checked state comes from map1 by row position, not from the Product, so map1
				// needs an entry for every row before the list is drawn.
				helper.setChecked(R.id.check_item,
						map1.get(helper.getPosition()));

				final CarNumberView tnumber = (CarNumberView) helper
						.getView(R.id.goods_item_count);
				final CheckBox cb = (CheckBox) helper.getView(R.id.check_item);

				// Adds one unit, in checkout mode only. The product is read again from the
				// database by guid before its count is saved. A checked row adds one unit price to
				// the totals. An unchecked row becomes checked and adds its whole new line amount.
				// Example: an unchecked row with 2 units at 5.00 goes to 3 units, adding 15.00 and
				// 3 items.
				helper.setOnClickListener(R.id.goods_add_btn, new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (flagAction == 1) {
									List<Product> listData = pdManager
											.queryProdcutByGuid(item.getStrGuid());
									if (listData != null) {
										if (listData.size() != 0) {
											Product data = listData.get(0);
											int num = tnumber.getNumber();
											if (cb.isChecked()) {
												num++;
												tnumber.setText(String.valueOf(num));
												// The new total is parsed back from the displayed
												// text, so that TextView must always hold a plain
												// number string.
												textTotalMoney
														.setText(MoneyFormate.mFormate( MoneyFormate.mSave2(Double.valueOf(textTotalMoney.getText().toString()))
																+ MoneyFormate.mSave2(item.getMoney_1().floatValue())));
												textTotalNumber
														.setText(String.valueOf(Integer.valueOf(textTotalNumber
																.getText().toString()) + 1));

												//发送数量变更广播
												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data",1);
												intent.putExtra("type",1);
												// A type 1 intent with data 1 reports a one-unit
												// increase to any listener.
												getActivity().sendBroadcast(intent);

												data.setIntCount(num);
												mDataPay.put(helper.getPosition(), data);
											} else {
												num++;
												map1.put(helper.getPosition(), true);
												// 将未选中的置为选中的
												if (!map1.containsValue(false)) {
													mCheckBox1.setChecked(true);
												}

												tnumber.setText(String.valueOf(num));
												textTotalMoney
														.setText(MoneyFormate.mFormate( MoneyFormate.mSave2(Double.valueOf(textTotalMoney.getText().toString()))
																+ MoneyFormate.mSave2(item.getMoney_1().floatValue()) * num));
												textTotalNumber
														.setText(String.valueOf(Integer.valueOf(textTotalNumber
																.getText().toString()) + num));

												data.setIntCount(num);

												mDataPay.put(helper.getPosition(), data);
												//发送数量变更广播
												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data",1);
												intent.putExtra("type",1);
												getActivity().sendBroadcast(intent);
											}
											// Saves the new count to the database in both
											// branches.
											pdManager.saveProduct(data);
										}
										mAdapter1.notifyDataSetChanged();
									}
								}

							}
						});

				// Removes one unit, in checkout mode only; a count of 1 or less returns early, so
				// the quantity never drops below 1. A checked row takes one unit price off the
				// total and one off the count. An unchecked row is marked checked and its new line
				// amount is added to the totals.
				helper.setOnClickListener(R.id.goods_cut_btn,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (flagAction == 1) {
									List<Product> listData = pdManager
											.queryProdcutByGuid(item.getStrGuid());
									if (listData != null) {
										Product data = listData.get(0);
										if (data != null) {
											int num = tnumber.getNumber();
											if (cb.isChecked()) {
												if (num <= 1) {
													return;
												}
												num--;
												tnumber.setText(String.valueOf(num));
												textTotalMoney
														.setText(MoneyFormate.mFormate( MoneyFormate.mSave2(Double.valueOf(textTotalMoney.getText().toString()))
																- MoneyFormate.mSave2(item.getMoney_1().floatValue())));
												textTotalNumber
														.setText(String.valueOf(Integer.valueOf(textTotalNumber
																.getText().toString()) - 1));
												data.setIntCount(num);
												mDataPay.put(helper.getPosition(), data);
												//发送数量变更广播
												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data",1);
												intent.putExtra("type",2);
												// Type 2 marks the broadcast as a decrease.
												getActivity().sendBroadcast(intent);
											}else {
												if (num <= 1) {
													return;
												}
												num--;
												map1.put(helper.getPosition(), true);
												// 将未选中的置为选中的
												if (!map1.containsValue(false)) {
													mCheckBox1.setChecked(true);
												}
												tnumber.setText(String.valueOf(num));
												textTotalMoney
														.setText(MoneyFormate.format1( MoneyFormate.mSave2(Double.valueOf(textTotalMoney.getText().toString()))
																+ MoneyFormate.mSave2(item.getMoney_1().floatValue()) * num));
												textTotalNumber
														.setText(String.valueOf(Integer.valueOf(textTotalNumber
																.getText().toString()) + num));
												data.setIntCount(num);
												//发送数量变更广播
												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data",1);
												intent.putExtra("type",2);
												getActivity().sendBroadcast(intent);
											}
											//无论哪种情况都要更新数据库操作
											pdManager.saveProduct(data);

											mDataPay.put(helper.getPosition(), data);

										}
										mAdapter1.notifyDataSetChanged();

									}
								}
							}
						});

				// In checkout mode, checking the box adds the line amount (rounded unit price ×
				// shown quantity) to the totals and puts the item into mDataPay; unchecking
				// subtracts it and clears select-all. Example: 3 units at 4.50 adds 13.50 and 3
				// items. In any other mode only map1, mDataDel and the delete select-all box
				// change.
				cb.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (flagAction == 1) {
							int num = tnumber.getNumber();
							if (cb.isChecked()) {
								map1.put(helper.getPosition(), true);
								// 所有按钮被选中时将全选框置为选中
								if (!map1.containsValue(false)) {
									mCheckBox1.setChecked(true);
								}

								// Stores the adapter's own item, so its count is whatever the row
								// was bound with, not a fresh database copy.
								mDataPay.put(helper.getPosition(), item);
								textTotalMoney
										.setText(MoneyFormate.mFormate( MoneyFormate.mSave2(Double.valueOf(textTotalMoney.getText().toString()))
												+ MoneyFormate.mSave2(item.getMoney_1().floatValue()) * num));
								textTotalNumber
										.setText(String.valueOf(Integer.valueOf(textTotalNumber
												.getText().toString()) + num));
							} else {
								map1.put(helper.getPosition(), false);
								mCheckBox1.setChecked(false);
								mDataPay.remove(helper.getPosition());
								textTotalMoney
										.setText(MoneyFormate.mFormate( MoneyFormate.mSave2(Double.valueOf(textTotalMoney.getText().toString()))
												- MoneyFormate.mSave2(item.getMoney_1().floatValue()) * num));
								textTotalNumber
										.setText(String.valueOf(Integer.valueOf(textTotalNumber
												.getText().toString()) - num));
							}
						} else {
							if (cb.isChecked()) {
								map1.put(helper.getPosition(), true);
								// 所有按钮被选中时将全选框置为选中
								if (!map1.containsValue(false)) {
									mCheckBox2.setChecked(true);
								}
								mDataDel.put(helper.getPosition(), item);
							} else {
								map1.put(helper.getPosition(), false);
								mCheckBox2.setChecked(false);
								mDataDel.remove(helper.getPosition());
							}
							mAdapter1.notifyDataSetChanged();
						}
					}
				});

				// 点击进入商品详情
				helper.setOnClickListener(R.id.container,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putString("guid",
										item.getStrGuid());
								forward(ActivityGoodsInfoDetail_1.class, bundle);
							}
						});

			}
		};

		listView1.setAdapter(mAdapter1);

		return view;
	}

	@Override
	protected void initData() {
		super.initData();

		pdManager = MyApplication.getInstance().getProductManager();
		getLocalData();

	}
	/**
	 * Reads every cart product from the database and switches between the empty layout and the
	 * list. In a non-empty cart every row starts checked: each product goes into mDataPay, map1
	 * gets true, and the totals add its count and its rounded unit price × count. Example: rows of
	 * 2 × 3.00 and 1 × 10.00 give 3 items and 16.00. The totals are added onto, not reset.
	 */
	public void getLocalData(){
		dbData = pdManager.queryAll();
		mDatas = dbData;

		if (dbData != null) {
			   if (dbData.size() == 0) {
				listView1.setVisibility(View.GONE);
				lin_del_btn.setVisibility(View.GONE);
				lin_pay_btn.setVisibility(View.GONE);
				right_btn_edit.setVisibility(View.GONE);
				right_btn_back.setVisibility(View.GONE);
				lin_empty.setVisibility(View.VISIBLE);
			} else {
				listView1.setVisibility(View.VISIBLE);
				lin_del_btn.setVisibility(View.GONE);
				lin_pay_btn.setVisibility(View.VISIBLE);
				right_btn_edit.setVisibility(View.VISIBLE);
				right_btn_back.setVisibility(View.GONE);
				lin_empty.setVisibility(View.GONE);

				for (int i = 0; i < dbData.size(); i++) {
					Product item = dbData.get(i);
					mDataPay.put(i, dbData.get(i));
					map1.put(i, true);
					mTotalChecked += item.getIntCount();
					mTotalMoney += MoneyFormate.mSave2(item.getMoney_1().floatValue()) * (item.getIntCount());
				}
				// 列表中的商品均置为选中状态
				mCheckBox1.setChecked(true);
				mCheckBox2.setChecked(false);
				textTotalNumber.setText(String.valueOf(mTotalChecked));
				textTotalMoney.setText(MoneyFormate.mFormate( mTotalMoney));
				// Replaces the adapter's contents so the rows match the list just read.
				mAdapter1.clear();
				mAdapter1.addAll(mDatas);
				mAdapter1.notifyDataSetChanged();
			}
		} else {
			listView1.setVisibility(View.GONE);
			lin_del_btn.setVisibility(View.GONE);
			lin_pay_btn.setVisibility(View.GONE);
			right_btn_edit.setVisibility(View.GONE);
			right_btn_back.setVisibility(View.GONE);
			lin_empty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the cart through initCar whenever the base class triggers lazy loading.
	 */
	@Override
	protected void lazyLoad() {
		initCar();

	}
	/**
	 * Clears every selection map and both totals before reloading; without this, getLocalData
	 * would keep stale positions and add onto the old totals.
	 */
	public void initCar(){
		mDataPay.clear();
		mDataDel.clear();
		mDatas.clear();

		map1.clear();
		mTotalMoney = 0;
		mTotalChecked = 0;
		getLocalData();
	}
	/**
	 * Unregisters both receivers that initView registered on the same activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(myDeleteProductReceiver);
		getActivity().unregisterReceiver(myRegetReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 编辑页面中的删除按钮的功能
		case R.id.del_btn:
			// With nothing selected for deletion, it shows a toast and opens no dialog.
			if (mDataDel.size() == 0) {
				Toast.makeText(getActivity(), "请选择需要移除的商品", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			//实例化dialog
			if (mConfirmDialog == null) {
				mConfirmDialog = new ConfirmDialog(getActivity(), "温馨提示",
						"您确定要将这几件商品从购物车中移除吗？");
			}

			mConfirmDialog
					.setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {

						@Override
						public void onClick(View v) {
							// Deletes each selected product from the database and sums their
							// counts, then broadcasts that sum as a decrease (type 2) and rebuilds
							// the list in checkout mode.
							Iterator iter = mDataDel.entrySet().iterator();
							int num=0;
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								Integer key = (Integer) entry.getKey();
								Product product = (Product) entry.getValue();
								pdManager.deleteProduct(product);
								num += product.getIntCount();
							}
							//发送数量变更广播
							Intent intent = new Intent();
							intent.setAction("com.evdatix.shenghuojia.changeNumber");
							intent.putExtra("data",num);
							intent.putExtra("type",2);
							getActivity().sendBroadcast(intent);
							listView1.setVisibility(View.VISIBLE);
							lin_del_btn.setVisibility(View.GONE);
							lin_pay_btn.setVisibility(View.VISIBLE);
							right_btn_edit.setVisibility(View.VISIBLE);
							right_btn_back.setVisibility(View.GONE);
							lin_empty.setVisibility(View.GONE);
							flagAction = 1;

							// mDatas and dbData share one list, so these two calls empty the same
							// list before getLocalData fills it again.
							mDatas.clear();
							dbData.clear();
							mDataPay.clear();
							map1.clear();
							mTotalMoney = 0;
							mTotalChecked = 0;

							getLocalData();

						}
					});

			mConfirmDialog
					.setOnNegativeClickListener(new ConfirmDialog.OnNegativeClickListener() {

						@Override
						public void onClick(View v) {
							if(mConfirmDialog.isShowing()) {
								mConfirmDialog.dismiss();
							}

						}
					});

			mConfirmDialog.show();

			break;

		// Opens the separate edit activity instead of switching this list into delete mode.
		case R.id.right_btn_edit:
			Intent intent = new Intent(getActivity(), ActivityEditGoodsCar.class);
			startActivity(intent);
			break;
		// Returns to checkout mode with every row checked, zeroing the totals and rebuilding them
		// from mDatas.
		case R.id.right_btn_back:
			lin_del_btn.setVisibility(View.INVISIBLE);
			lin_pay_btn.setVisibility(View.VISIBLE);
			right_btn_edit.setVisibility(View.VISIBLE);
			right_btn_back.setVisibility(View.GONE);
			lin_empty.setVisibility(View.GONE);
			flagAction = 1;

			mTotalChecked = 0;
			mTotalMoney = 0;

			for (int i = 0; i < mDatas.size(); i++) {
				Product p = mDatas.get(i);
				map1.put(i, true);
				mDataPay.put(i, p);
				mTotalMoney += MoneyFormate.mSave2(p.getMoney_1().floatValue())*(p.getIntCount());
				mTotalChecked += p.getIntCount();

			}

			textTotalMoney.setText(MoneyFormate.mFormate( mTotalMoney));
			textTotalNumber.setText(String.valueOf(mTotalChecked));
			mCheckBox1.setChecked(true);
			mAdapter1.notifyDataSetChanged();
			break;
		// Rebuilds mDataDel from scratch: every row when the box is checked, none when it is not.
		case R.id.select_all_del:
			// 复选框默认选中的点击事件

			// 清空数据保存
			mDataDel.clear();

			if (mCheckBox2.isChecked()) {
				for (int i = 0; i < mDatas.size(); i++) {
					map1.put(i, true);
					mDataDel.put(i, dbData.get(i));
				}
			} else {
				for (int i = 0; i < mDatas.size(); i++) {
					map1.put(i, false);
					mDataDel.remove(i);
				}
			}

			mAdapter1.notifyDataSetChanged();
			break;
			
		// The totals are zeroed first. When the box is checked they are rebuilt from every row;
		// when it is unchecked they stay at zero and every position is removed from mDataPay.
		case R.id.select_all:
			// 复选框默认选中的点击事件

			mTotalMoney = 0;
			mTotalChecked = 0;
			// 重新求出全选的所有商品的价格
			if (mCheckBox1.isChecked()) {
				for (int i = 0; i < mDatas.size(); i++) {
					Product item = dbData.get(i);
					mDataPay.put(i, dbData.get(i));
					map1.put(i, true);
					mTotalChecked += item.getIntCount();
					mTotalMoney += (MoneyFormate.mSave2(item.getMoney_1().floatValue()) * (item
							.getIntCount()));

				}
			} else {
				for (int i = 0; i < mDatas.size(); i++) {
					map1.put(i, false);
					mDataPay.remove(i);
				}
			}

			textTotalNumber.setText(String.valueOf(mTotalChecked));
			textTotalMoney.setText(MoneyFormate.mFormate( mTotalMoney));
			// 同时通知大适配器刷新数据
			mAdapter1.notifyDataSetChanged();
			break;
			
		// Copies the selected products out of mDataPay in map iteration order and passes them to
		// the refresh check.
		case R.id.pay_btn:
			List<Product> mIntentData = new ArrayList<Product>();
			if (mDataPay.size() == 0) {
				Toast.makeText(getActivity(), "您尚未勾选任何商品，请选择你想要购买的商品",
						Toast.LENGTH_SHORT).show();
			}else{
				Iterator<Map.Entry<Integer, Product>> iter = mDataPay.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, Product> entry = iter.next();
					Integer key = entry.getKey();
					Product product = entry.getValue();
					mIntentData.add(product);
				}
				refreshGoodsList(mIntentData);
			}
			break;
		default:
			break;
		}

	}
	//校验最小订购量后请求最新商品信息
	public void refreshGoodsList(List<Product> realData){
		nid.clear();
		num.clear();
		for (int i = 0; i < realData.size(); i++) {
			if (realData.get(i).getIntCount()<Integer.valueOf(realData.get(i).getNMinOrder())) {
				Toast.makeText(getActivity(), realData.get(
						i).getStrName() + "的最小订购量为" + realData.get(
						i).getNMinOrder(), Toast.LENGTH_SHORT).show();
				return;
			}

		}

		for (int i = 0; i < realData.size(); i++) {
			nid.add(realData.get(i).getNid()+"");
			num.add(realData.get(i).getIntCount()+"");
		}
		RequestParams preParam = new RequestParams();
		preParam.put("nIdList",StringUtil.join(nid,","));
		preParam.put("AreaCode",Global.getUser().getStrAreaCode());
		getApiEngine().getRefreshGoodsList(preParam,TAG_REFRESH_GOODS_LIST);
	}

	/**
	 * Second checkout step: the ids and counts are joined with '|' and combined with the user's
	 * tel, area, address and name into JSON by Gson. The JSON is DES-encrypted and sent as
	 * EncryptData. A null area code is sent as an empty string.
	 */
	public void createNumberOrder(List<String> nidData,List<String> numData){
		HashMap<String, Object> postData = new HashMap<String, Object>();

		postData.put("strNidList", StringUtil.join(nidData, "|"));

		postData.put("strNumList", StringUtil.join(numData, "|"));
		postData.put("strAddAccount", Global.getUser().getStrTel());
		postData.put("strArea", Global.getUser().getStrAreaCode() == null ? "" : Global.getUser().getStrAreaCode());
		postData.put("strAddress", Global.getUser().getStrAddress());
		postData.put("strName", Global.getUser().getStrName());
		postData.put("ModuleCode", "Android");

		String jsonString = new Gson().toJson(postData);
		RequestParams params = new RequestParams();
		try {
			String paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_DES_KEY");
			params.put("EncryptData", paramdata);
		} catch (Exception e) {
			e.getStackTrace();
		}
		getApiEngine().createOrderNumber(params, TAG_CREATE_ORDER);
	}
	/**
	 * 接收商品删除广播
	 */
	private MyDeleteProductReceiver  myDeleteProductReceiver;
	/**
	 * On the delete action, it removes every product still in mDataPay from the database, resets
	 * all selection state, the id lists and the totals, and reloads the list.
	 */
	class MyDeleteProductReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.evdatix.shenghuojia.mydelete".equals(intent.getAction())){
				Iterator iter2 = mDataPay.entrySet().iterator();
				while (iter2.hasNext()) {
					Map.Entry entry = (Map.Entry) iter2.next();
					Product product = (Product) entry.getValue();
					MyApplication.getInstance().getProductManager().deleteProduct(product);
				}

				mDataPay.clear();
				mDataDel.clear();
				nid.clear();
				num.clear();
				map1.clear();
				mDatas.clear();

				mTotalMoney = 0;
				mTotalChecked = 0;

				getLocalData();
			}
		}
	}

	/**
	 * Resets all state and reloads from the database on any intent it receives; it is registered
	 * only for the cart-change action.
	 */
	class RegetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mDataPay.clear();
			mDataDel.clear();
			nid.clear();
			num.clear();
			map1.clear();
			mDatas.clear();

			mTotalMoney = 0;
			mTotalChecked = 0;

			getLocalData();
		}
	}
	private RegetReceiver myRegetReceiver;

	/**
	 * Runs as a tagged request starts: order creation shows the progress dialog, and the refresh
	 * disables the pay button so checkout cannot start twice while the refresh runs.
	 */
	@Override
	public void onStart(int tag) {
		super.onStart(tag);
		switch (tag) {
		case TAG_CREATE_ORDER:
			if(!dialog.isShowing()){
				dialog.show();
			}
			break;
		case TAG_REFRESH_GOODS_LIST:
			pay_btn.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_CREATE_ORDER:
			if(dialog.isShowing()){
				dialog.dismiss();
			}

			String orderNumber = response.optString("Data");
			if (orderNumber != null) {
				//发送数量变更广播
				Intent intent = new Intent();
				intent.setAction("com.evdatix.shenghuojia.changeNumber");
				intent.putExtra("data",mDataPay.size());
				intent.putExtra("type",2);
				getActivity().sendBroadcast(intent);

				//初始化购物车
				initCar();

				Bundle bundle = new Bundle();
				bundle.putString("orderNumber", orderNumber);
				FragmentCarNew1111111111.this.forward(ActivityOrderPayCenter.class,
						bundle);

			}
			break;
			// Reorders the returned products to follow nid and carries each requested count into
			// newNum, so index i of newData and num refer to the same product; ids the server did
			// not return are dropped.
			case TAG_REFRESH_GOODS_LIST:
			List<Product> lateData = JsonHelper.getList(
					response.getJSONArray("Data"), Product.class);
			if (lateData!=null) {
				List<Product> newData = new ArrayList<Product>();
				List<String> newNum = new ArrayList<String>();
				for (int i = 0; i < nid.size(); i++) {
					String n=nid.get(i);
					for (int j = 0; j < lateData.size(); j++) {
						if (String.valueOf(lateData.get(j).getNid()).equals(n)) {
							newData.add(lateData.get(j));
							newNum.add(num.get(i));
						}
					}
				}

				num.clear();
				num.addAll(newNum);

				final List<String> nidNew = new ArrayList<String>();
				final List<String> numNew = new ArrayList<String>();
				List<String> tipsList = new ArrayList<String>();

				// Works out each product's order quantity. Zero stock only adds a tip, and the
				// product is left out. With a purchase limit, a count at or above it is cut to the
				// limit, or else a count at or above stock is cut to stock. Without one, the stock
				// caps the count when stock is within the maximum order; otherwise the maximum
				// order caps it. Example: count 5, no limit, stock 3, maximum 10 gives 3 ordered,
				// with a stock tip.
				for (int i = 0; i < newData.size(); i++) {
					if(newData.get(i).getNNum()==0){
						tipsList.add(newData.get(i).getStrName() + "库存为0");
					}else{
						if(newData.get(i).getPurchaseNum()!=null){
							if (Integer.valueOf(num.get(i)) >= Integer.valueOf(newData.get(i).getPurchaseNum())) {
								numNew.add(newData.get(i).getPurchaseNum()+"");
								nidNew.add(newData.get(i).getNid()+"");
								tipsList.add(newData.get(i).getStrName() + "限购" + newData.get(i).getPurchaseNum() +"件");

							}else if(newData.get(i).getNNum()<=Integer.valueOf(num.get(i))){
								numNew.add(newData.get(i).getNNum()+"");
								nidNew.add(newData.get(i).getNid()+"");
								tipsList.add(newData.get(i).getStrName() + "库存" + newData.get(i).getNNum());
							}else{
								numNew.add(num.get(i));
								nidNew.add(newData.get(i).getNid()+"");
							}
						}else {
							if (newData.get(i).getNNum()<=newData.get(i).getNMaxOrder()){
								if(newData.get(i).getNNum()<Integer.valueOf(num.get(i))){
									numNew.add(newData.get(i).getNNum()+"");
									nidNew.add(newData.get(i).getNid()+"");
									tipsList.add(newData.get(i).getStrName() + "库存" + newData.get(i).getNNum());
								}else{
									if (Integer.valueOf(num.get(i))<=newData.get(i).getNMaxOrder()) {
										numNew.add(num.get(i));
										nidNew.add(newData.get(i).getNid()+"");
									}else{
										numNew.add(newData.get(i).getNMaxOrder()+"");
										nidNew.add(newData.get(i).getNid()+"");
									}
								}
							}else {
								if (Integer.valueOf(num.get(i))<=newData.get(i).getNMaxOrder()) {
									numNew.add(num.get(i));
									nidNew.add(newData.get(i).getNid()+"");
								}else{
									numNew.add(newData.get(i).getNMaxOrder()+"");
									nidNew.add(newData.get(i).getNid()+"");
									tipsList.add(newData.get(i).getStrName() + "的最多购买" + newData.get(i).getNMaxOrder() +"件");
								}
							}
						}

					}



				}

				// With no tips the order is created at once; otherwise a dialog lists the tips and
				// creates the order with the adjusted counts only when confirmed.
				if(tipsList.size()==0){
					//刷新商品成功,跳转到生成订单数据
					createNumberOrder(nidNew, numNew);

				}else{
					final DialogRefreshCar mDialogRefreshCar = new DialogRefreshCar(getActivity(), "您的购物车清单商品信息有变更",new QuickAdapter<String>(getActivity(), R.layout.item_simple_list_test1,tipsList) {
						@Override
						protected void convert(BaseAdapterHelper helper, String item) {
							helper.setText(R.id.content, item);
						}
					});

					mDialogRefreshCar.setOnPositiveClickListener(new DialogRefreshCar.OnPositiveClickListener() {

						@Override
						public void onClick(View v) {
							if(mDialogRefreshCar.isShowing()) {
								mDialogRefreshCar.dismiss();
							}

							//刷新商品成功,跳转到生成订单数据
							createNumberOrder(nidNew, numNew);


						}
					});

					mDialogRefreshCar.show();
				}

			}
			// Re-enabled whether or not data came back; onFailure does the same for this tag.
			pay_btn.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes onStart for the failed request: for order creation it hides the progress dialog and
	 * shows a toast, and for the refresh it re-enables the pay button.
	 */
	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		case TAG_CREATE_ORDER:
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Toast.makeText(getActivity(), "订单创建失败", Toast.LENGTH_SHORT).show();
		break;
			case TAG_REFRESH_GOODS_LIST:
			pay_btn.setEnabled(true);
			break;
		default:
			break;
		}
	}

}
