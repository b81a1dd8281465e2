/*
 * Shows the locally stored shopping cart as a list and turns the selected rows into an order. Rows
 * are loaded from the product database into a QuickAdapter, and the fragment switches between a
 * checkout mode, where ticked rows and their quantities feed the running totals and the pay
 * selection, and an edit mode, where ticked rows are collected for deletion. Paying first asks the
 * server for fresh product data, clamps each quantity to stock, purchase limit and maximum order,
 * then sends a DES-encrypted order request. Selection state lives in position-keyed maps shared by
 * the row handlers and the toolbar handlers, so every reload must start from cleared maps and
 * zeroed totals.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.db.ProductManager;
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

@SuppressWarnings("unused")
public class FragmentCarNew2 extends BaseFragment implements OnClickListener {
	DecimalFormat decimalFormat = new DecimalFormat(".00");
	private TextView textTotalMoney;
	private TextView textTotalNumber;
	/**
	 * Mode switch read by every row and toolbar handler: in mode 1 the plus and minus buttons work
	 * and row checkboxes edit mDataPay and the totals; in mode 2 the quantity buttons do nothing
	 * and row checkboxes edit mDataDel instead.
	 */
	private Integer flagAction = 1;// 1结算 2编辑 默认1 全部选中

	/**
	 * Sums used when totals are rebuilt from scratch (load, select all, back to checkout); the
	 * per-row handlers skip these and adjust the two total TextViews by parsing and rewriting
	 * their text.
	 */
	private double mTotalMoney = 0d;
	private int mTotalChecked = 0;

	private Button right_btn_back;
	private Button right_btn_edit;
	private Button pay_btn;
	private Button del_btn;
	private LinearLayout lin_pay_btn;
	private LinearLayout lin_del_btn;
	private LinearLayout lin_empty;
	private CheckBox mCheckBox1; // 全选1
	private CheckBox mCheckBox2; // 全选2

	/**
	 * Rows chosen for checkout, keyed by list position; the pay button sends exactly the values
	 * held here, so a position that is unticked must be removed.
	 */
	private HashMap<Integer, Product> mDataPay = new HashMap<Integer, Product>();
	/**
	 * Rows chosen for removal in edit mode, keyed by list position; cleared on entering edit mode
	 * and on each select-all-for-delete click.
	 */
	private HashMap<Integer, Product> mDataDel = new HashMap<Integer, Product>();
	// 本页生成的订单所含的购物车商品（按订单号），确认订单后删除
	private HashMap<String, List<Product>> mDataOrder = new HashMap<String, List<Product>>();
	/**
	 * The nids sent by the most recent createNumberOrder call, kept so the order response can look
	 * up which cart products the new order number covers.
	 */
	private List<String> mOrderNid = new ArrayList<String>();
	/**
	 * Tick state per list position, shared by both modes; the adapter reads it for every row it
	 * binds, and a map with no false value is what ticks the matching select-all box.
	 */
	private HashMap<Integer, Boolean> map1 = new HashMap<Integer, Boolean>();
	
	/**
	 * After getLocalData both fields point at the same list object, so clearing either one empties
	 * the other as well.
	 */
	private List<Product> mDatas = new ArrayList<Product>();
	private List<Product> dbData = new ArrayList<Product>();

	private ListView listView1;
	private QuickAdapter<Product> mAdapter1;

	private ConfirmDialog mConfirmDialog;

	private ProductManager pdManager;

	ProgressDialog dialog;
	private MyDeleteProductReceiver myDeleteProductReceiver;

	/**
	 * Request tags passed to the API engine and routed back through onStart(int), OnResponse and
	 * onFailure to pick the matching branch.
	 */
	public static final int TAG_CREATE_ORDER = 99;
	public static final int TAG_REFRESH_GOODS_LIST = 100;
	/**
	 * Parallel lists filled by refreshGoodsList: index i of num is the quantity for the nid at
	 * index i; OnResponse relies on that pairing and replaces num with its filtered copy.
	 */
	List<String> nid = new ArrayList<String>();
	List<String> num = new ArrayList<String>();

	@OnClick(R.id.top_btn_home)
	void gotoHome() {
		Intent intent = new Intent(getActivity(), ActivityMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}

	@OnClick(R.id.title_btn)
	void goBack() {

		getActivity().finish();

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mCheckBox1.setOnClickListener(this);
		mCheckBox2.setOnClickListener(this);
		pay_btn.setOnClickListener(this);
		right_btn_edit.setOnClickListener(this);// 编辑删除
		right_btn_back.setOnClickListener(this);// 返回购物车
		del_btn.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected View initView(Bundle savedInstanceState) {
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		View view = getInflater().inflate(R.layout.fragmen_car2, null);

		myDeleteProductReceiver = new MyDeleteProductReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evdatix.shenghuojia.mydelete");
		getActivity().registerReceiver(myDeleteProductReceiver, filter);

		// Non-cancelable dialog shown when the create-order request starts and dismissed on either
		// its response or its failure.
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(null);
		dialog.setMessage("正在提交订单");
		dialog.setCancelable(false);

		listView1 = (ListView) view.findViewById(R.id.listView1);
		mCheckBox1 = (CheckBox) view.findViewById(R.id.select_all);
		mCheckBox2 = (CheckBox) view.findViewById(R.id.select_all_del);
		textTotalMoney = (TextView) view.findViewById(R.id.goods_total_money);
		textTotalNumber = (TextView) view.findViewById(R.id.goods_count);

		lin_empty = (LinearLayout) view.findViewById(R.id.lin_empty);
		lin_pay_btn = (LinearLayout) view.findViewById(R.id.lin_pay_btn);
		lin_del_btn = (LinearLayout) view.findViewById(R.id.lin_del_btn);
		del_btn = (Button) view.findViewById(R.id.del_btn);
		pay_btn = (Button) view.findViewById(R.id.pay_btn);
		right_btn_edit = (Button) view.findViewById(R.id.right_btn_edit);
		right_btn_back = (Button) view.findViewById(R.id.right_btn_back);

		// Binds one cart row; because list rows are recycled, every branch below sets each view it
		// touches rather than relying on a previous state.
		mAdapter1 = new QuickAdapter<Product>(getActivity(),
				R.layout.item_car_goods) {
			@Override
			protected void convert(final BaseAdapterHelper helper,
					final Product item) {
				final ImageView aniView = helper.getView(R.id.goods_img);
				if (item.getStrName() != null) {
					helper.setText(R.id.goods_name, item.getStrName());// 标题
				}
				// Only one promotion badge is shown: the labels are tested in a fixed order and
				// the first match wins, so a code containing both the first and third label shows
				// only the first badge; no code or no match hides all four.
				if (item.getPromotionCode() != null) {
					if (item.getPromotionCode().contains("满返")) {
						helper.getView(R.id.image_mfan).setVisibility(
								View.VISIBLE);// 满返
						helper.getView(R.id.image_mjian).setVisibility(
								View.GONE);// 满减
						helper.getView(R.id.image_mzeng).setVisibility(
								View.GONE);// 满赠
						helper.getView(R.id.image_tejia).setVisibility(
								View.GONE);// 特价
					} else if (item.getPromotionCode().contains("满减")) {
						helper.getView(R.id.image_mjian).setVisibility(
								View.VISIBLE);// 满减
						helper.getView(R.id.image_mfan).setVisibility(
								View.GONE);// 满返
						helper.getView(R.id.image_mzeng).setVisibility(
								View.GONE);// 满赠
						helper.getView(R.id.image_tejia).setVisibility(
								View.GONE);// 特价
					} else if (item.getPromotionCode().contains("满赠")) {
						helper.getView(R.id.image_mzeng).setVisibility(
								View.VISIBLE);// 满赠
						helper.getView(R.id.image_mfan).setVisibility(
								View.GONE);// 满返
						helper.getView(R.id.image_mjian).setVisibility(
								View.GONE);// 满减
						helper.getView(R.id.image_tejia).setVisibility(
								View.GONE);// 特价
					} else if (item.getPromotionCode().contains("特价")) {
						helper.getView(R.id.image_tejia).setVisibility(
								View.VISIBLE);// 特价
						helper.getView(R.id.image_mzeng).setVisibility(
								View.GONE);// 满赠
						helper.getView(R.id.image_mfan).setVisibility(
								View.GONE);// 满返
						helper.getView(R.id.image_mjian).setVisibility(
								View.GONE);// 满减
					} else {
						helper.getView(R.id.image_mfan).setVisibility(
								View.GONE);// 满返
						helper.getView(R.id.image_mjian).setVisibility(
								View.GONE);// 满减
						helper.getView(R.id.image_mzeng).setVisibility(
								View.GONE);// 满赠
						helper.getView(R.id.image_tejia).setVisibility(
								View.GONE);// 特价
					}
				} else {
					helper.getView(R.id.image_mfan).setVisibility(View.GONE);// 满返
					helper.getView(R.id.image_mjian).setVisibility(View.GONE);// 满减
					helper.getView(R.id.image_mzeng).setVisibility(View.GONE);// 满赠
					helper.getView(R.id.image_tejia).setVisibility(View.GONE);// 特价
				}

				if (item.getStrGG() != null) {
					helper.setText(R.id.goods_item_standard, item.getStrGG());
				}
				// A missing minimum order is displayed as 1.
				if (item.getNMinOrder() == null) {
					helper.setText(R.id.goods_item_start_count, "1");
				} else {
					helper.setText(R.id.goods_item_start_count,
							String.valueOf(item.getNMinOrder()));
				}
				if (item.getMoney_1() != null) {// 价格
					helper.setText(
							R.id.goods_item_price,
							MoneyFormate.mFormate(MoneyFormate.mSave2(item
									.getMoney_1().floatValue())));
				}
				if (item.getIntCount() != null) {// 商品数量
					helper.setText(R.id.goods_item_count,
							String.valueOf(item.getIntCount()));
				}
				Picasso.with(getActivity())
						.load(ServerHostUtil.getRealImageUrl(item
								.getStrPhotoUrl()))
						.placeholder(R.drawable.icon_product_default)
						.error(R.drawable.icon_product_default).into(aniView);

				// The row's tick comes from map1 by position, so toolbar handlers change ticks by
				// editing map1 and calling notifyDataSetChanged.
				helper.setChecked(R.id.check_item,
						map1.get(helper.getPosition()));

				final CarNumberView tnumber = helper
						.getView(R.id.goods_item_count);

				final CheckBox cb = helper.getView(R.id.check_item);
				// 加
				helper.setOnClickListener(R.id.goods_add_btn,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Quantity buttons are ignored in edit mode.
								if (flagAction == 1) {// 结算模式

									List<Product> listData;
									// The product is re-read from the database by guid so the
									// stored record, not only the adapter item, gets the new
									// count.
									listData = pdManager
											.queryProdcutByGuid(item
													.getStrGuid());
									if (listData != null) {
										if (listData.size() != 0) {

											Product data = listData.get(0);
											int num = tnumber.getNumber();
											// A ticked row is already in the totals, so only one
											// unit is added: total 20.00, price 5.00, count 3
											// becomes 25.00 and 4.
											if (cb.isChecked()) {
												tnumber.setText(String
														.valueOf(num + 1));
												// 更新购物车金额和数量
												textTotalMoney
														.setText(MoneyFormate
																.mFormate(MoneyFormate
																		.mSave2(Double
																				.valueOf(textTotalMoney
																						.getText()
																						.toString()))
																		+ MoneyFormate
																				.mSave2(item
																						.getMoney_1()
																						.floatValue())));

												textTotalNumber.setText(String
														.valueOf(Integer
																.valueOf(textTotalNumber
																		.getText()
																		.toString())
																.intValue() + 1));

												// Tells other listeners the cart count changed by 1;
												// type 1 is used for increases and type 2 for
												// decreases.
												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data", 1);
												intent.putExtra("type", 1);
												getActivity().sendBroadcast(
														intent);

												data.setIntCount(num + 1);

												mDataPay.put(helper
														.getPosition(), data);

											} else {
												// Plus on an unticked row also ticks it, so the
												// whole new line enters the totals: price 3.00 and
												// count 2 add 9.00 and 3 items.
												map1.put(helper.getPosition(),
														true);
												// When no row is left unticked the select-all box is
												// ticked too.
												if (!map1.containsValue(false)) {
													mCheckBox1.setChecked(true);
												}

												tnumber.setText(String
														.valueOf(num + 1));
												textTotalMoney
														.setText(MoneyFormate
																.mFormate(MoneyFormate
																		.mSave2(Double
																				.valueOf(textTotalMoney
																						.getText()
																						.toString()))
																		+ MoneyFormate
																				.mSave2(item
																						.getMoney_1()
																						.floatValue())
																		* (num + 1)));

												textTotalNumber.setText(String
														.valueOf(Integer
																.valueOf(textTotalNumber
																		.getText()
																		.toString())
																.intValue()
																+ (num + 1)));

												data.setIntCount(num + 1);

												mDataPay.put(helper
														.getPosition(), data);

												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data", 1);
												intent.putExtra("type", 1);
												getActivity().sendBroadcast(
														intent);

											}

											// Persist the new count; runs for both ticked and
											// unticked rows.
											pdManager.saveProduct(data);
										}
										mAdapter1.notifyDataSetChanged();
									}
								}
							}
						});

				// 减
				helper.setOnClickListener(R.id.goods_cut_btn,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Minus mirrors plus, with the same mode check and database
								// re-read.
								if (flagAction == 1) {
									List<Product> listData;
									listData = pdManager
											.queryProdcutByGuid(item
													.getStrGuid());
									if (listData != null) {

										Product data = listData.get(0);
										if (data != null) {
											int num = tnumber.getNumber();
											if (cb.isChecked()) {
												// A count of 1 is the floor; the handler returns
												// before changing any view, total or record.
												if (num <= 1) {
													return;
												}
												tnumber.setText(String
														.valueOf(num - 1));
												textTotalMoney
														.setText(MoneyFormate
																.mFormate(MoneyFormate
																		.mSave2(Double
																				.valueOf(textTotalMoney
																						.getText()
																						.toString()))
																		- MoneyFormate
																				.mSave2(item
																						.getMoney_1()
																						.floatValue())));

												// 修改购物车数量
												textTotalNumber
														.setText(String
																.valueOf(Integer
																		.valueOf(textTotalNumber
																				.getText()
																				.toString())
																		.intValue() - 1));

												data.setIntCount(num - 1);

												mDataPay.put(
														helper.getPosition(),
														data);

												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data", 1);
												intent.putExtra("type", 2);
												getActivity().sendBroadcast(
														intent);

											} else {
												if (num <= 1) {
													return;
												}
												// Minus on an unticked row ticks it and adds the
												// reduced line: price 2.00 and count 4 add 6.00 and
												// 3 items.
												map1.put(
														helper.getPosition(),
														true);
												if (!map1
														.containsValue(false)) {
													mCheckBox1
															.setChecked(true);
												}

												tnumber.setText(String
														.valueOf(num - 1));
												textTotalMoney
														.setText(MoneyFormate
																.format1(MoneyFormate
																		.mSave2(Double
																				.valueOf(textTotalMoney
																						.getText()
																						.toString()))
																		+ MoneyFormate
																				.mSave2(item
																						.getMoney_1()
																						.floatValue())
																		* (num - 1)));

												textTotalNumber
														.setText(String
																.valueOf(Integer
																		.valueOf(textTotalNumber
																				.getText()
																				.toString())
																		.intValue()
																		+ (num - 1)));

												data.setIntCount(num - 1);

												Intent intent = new Intent();
												intent.setAction("com.evdatix.shenghuojia.changeNumber");
												intent.putExtra("data", 1);
												intent.putExtra("type", 2);
												getActivity().sendBroadcast(
														intent);

											}
											// Saved here and recorded in mDataPay for both
											// branches, so the pay list carries the reduced count.
											pdManager.saveProduct(data);

											mDataPay.put(helper.getPosition(),
													data);
										}
										mAdapter1.notifyDataSetChanged();
									}
								}
							}
						});

				// In checkout mode ticking adds price times the shown count to the totals and
				// unticking subtracts the same amount; in edit mode it only moves the row in or
				// out of the deletion set.
				cb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (flagAction == 1) {
							int num = tnumber.getNumber();
							if (cb.isChecked()) {
								map1.put(helper.getPosition(), true);
								if (!map1.containsValue(false)) {// 获得所有值，判断全选
									mCheckBox1.setChecked(true);
								}
								mDataPay.put(helper.getPosition(), item);
								textTotalMoney
										.setText(MoneyFormate
												.mFormate(MoneyFormate
														.mSave2(Double
																.valueOf(textTotalMoney
																		.getText()
																		.toString()))
														+ MoneyFormate
																.mSave2(item
																		.getMoney_1()
																		.floatValue())
														* num));

								textTotalNumber.setText(String.valueOf(Integer
										.valueOf(
												textTotalNumber.getText()
														.toString()).intValue()
										+ num));
							} else {
								// Any untick clears the select-all box, because not every row is
								// ticked any more.
								map1.put(helper.getPosition(), false);
								// 状态变为false 去掉全选按钮
								mCheckBox1.setChecked(false);
								mDataPay.remove(helper.getPosition());
								textTotalMoney
										.setText(MoneyFormate
												.mFormate(MoneyFormate
														.mSave2(Double
																.valueOf(textTotalMoney
																		.getText()
																		.toString()))
														- MoneyFormate
																.mSave2(item
																		.getMoney_1()
																		.floatValue())
														* num));

								textTotalNumber.setText(String.valueOf(Integer
										.valueOf(
												textTotalNumber.getText()
														.toString()).intValue()
										- num));
							}

						} else {

							// Edit mode keeps totals untouched; only mDataDel and the second
							// select-all box follow the tick.
							if (cb.isChecked()) {
								map1.put(helper.getPosition(), true);
								if (!map1.containsValue(false)) {
									mCheckBox2.setChecked(true);
								}

								mDataDel.put(helper.getPosition(), item);
							} else {
								map1.put(helper.getPosition(), false);
								// 状态变为false 去掉全选按钮
								mCheckBox2.setChecked(false);
								mDataDel.remove(helper.getPosition());
							}

							mAdapter1.notifyDataSetChanged();
						}
					}
				});
				// 跳转商品详情页
				helper.setOnClickListener(R.id.container,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The detail screen is opened with the product guid.
								Bundle bundle = new Bundle();
								bundle.putString("guid", item.getStrGuid());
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
		// The product manager must be set before getLocalData, which queries it at once.
		super.initData();

		pdManager = MyApplication.getInstance().getProductManager();
		getLocalData();
	}

	/**
	 * Reads all cart rows; an empty or null result shows only the empty layout. Otherwise it
	 * switches to the checkout layout, ticks every row and adds each line onto the totals without
	 * zeroing them first, so callers must reset the totals and maps beforehand.
	 */
	public void getLocalData() {
		dbData = pdManager.queryAll();
		mDatas = dbData;
		if (dbData != null) {
			if (dbData.size() == 0) {// 购物车数量为0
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
					// Rows of 2 at 2.50 and 3 at 1.00 give a count of 5 and a total of 8.00.
					mTotalChecked += item.getIntCount();
					mTotalMoney += MoneyFormate.mSave2(item.getMoney_1()
							.floatValue()) * item.getIntCount();
				}
				mCheckBox1.setChecked(true);
				mCheckBox2.setChecked(false);
				textTotalNumber.setText(String.valueOf(mTotalChecked));
				textTotalMoney.setText(MoneyFormate.mFormate(mTotalMoney));
				// The adapter is emptied before the fresh rows are added, so reloads never
				// duplicate rows.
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

	@Override
	protected void lazyLoad() {
		initCar();
	}

	/**
	 * Clears selections, data and totals before reloading, because getLocalData only adds onto
	 * them.
	 */
	public void initCar() {
		// 初始化数据
		mDataPay.clear();
		mDataDel.clear();
		mDatas.clear();// 清空数据源，重新加载
		map1.clear();
		mTotalMoney = 0d;
		mTotalChecked = 0;
		getLocalData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all:
			// Totals are rebuilt from zero; when the box is being unticked they stay at zero.
			mTotalMoney = 0d;
			mTotalChecked = 0;
			// 全选按钮
			if (mCheckBox1.isChecked()) {
				for (int i = 0; i < mDatas.size(); i++) {
					// Reads dbData while bounding by mDatas; this works because both name the same
					// list after getLocalData.
					Product item = dbData.get(i);
					mDataPay.put(i, dbData.get(i));
					map1.put(i, true);
					mTotalChecked += item.getIntCount();
					mTotalMoney += MoneyFormate.mSave2(item.getMoney_1()
							.floatValue()) * item.getIntCount();
				}
			} else {
				for (int i = 0; i < mDatas.size(); i++) {
					map1.put(i, false);
					mDataPay.remove(i);
				}
			}
			textTotalNumber.setText(String.valueOf(mTotalChecked));
			textTotalMoney.setText(MoneyFormate.mFormate(mTotalMoney));

			mAdapter1.notifyDataSetChanged();
			break;
		case R.id.select_all_del:
			// The deletion set is rebuilt from scratch for either state of the box.
			mDataDel.clear();
			// 全选按钮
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
		case R.id.right_btn_edit:
			// 编辑
			lin_del_btn.setVisibility(View.VISIBLE);
			lin_pay_btn.setVisibility(View.GONE);
			right_btn_edit.setVisibility(View.GONE);
			right_btn_back.setVisibility(View.VISIBLE);
			lin_empty.setVisibility(View.GONE);
			// Edit mode starts with nothing ticked and an empty deletion set; mDataPay is left as
			// it was and rebuilt on return.
			flagAction = 2;

			for (int i = 0; i < mDatas.size(); i++) {
				map1.put(i, false);
			}
			mCheckBox2.setChecked(false);
			mDataDel.clear();

			mAdapter1.notifyDataSetChanged();
			break;
		case R.id.pay_btn:// 结算按钮
			List<Product> mIntentData = new ArrayList<Product>();
			// An empty pay selection only shows a toast; no request is made.
			if (mDataPay.size() == 0) {
				Toast.makeText(getActivity(), "您尚未勾选任何商品，请选择你想要购买的商品",
						Toast.LENGTH_SHORT).show();
			} else {
				// Entries come out in HashMap order, not list order, so the quantities sent follow
				// that order.
				Iterator<Map.Entry<Integer, Product>> iter = mDataPay
						.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, Product> entry = iter.next();
					// key 可以用在删除与选择中
					Integer key = entry.getKey();
					Product product = entry.getValue();
					mIntentData.add(product);
				}

				// The order is not created yet: fresh server data is fetched first and the order
				// is placed from OnResponse.
				refreshGoodsList(mIntentData);// 刷新列表，取后台可用数据
			}
			break;

		case R.id.right_btn_back:
			// 返回购物车
			lin_del_btn.setVisibility(View.INVISIBLE);
			lin_pay_btn.setVisibility(View.VISIBLE);
			right_btn_edit.setVisibility(View.VISIBLE);
			right_btn_back.setVisibility(View.GONE);
			lin_empty.setVisibility(View.GONE);

			// Returning to checkout ticks every row again and recomputes totals from the list,
			// whatever was ticked before editing.
			flagAction = 1;// 全选，展示结算界面
			mTotalChecked = 0;
			mTotalMoney = 0d;

			for (int i = 0; i < mDatas.size(); i++) {
				Product item = mDatas.get(i);
				map1.put(i, true);
				mDataPay.put(i, item);
				mTotalMoney += item.getIntCount()
						* MoneyFormate.mSave2(item.getMoney_1().floatValue());
				mTotalChecked += item.getIntCount();
			}
			textTotalMoney.setText(MoneyFormate.mFormate(mTotalMoney));
			textTotalNumber.setText(String.valueOf(mTotalChecked));
			mCheckBox1.setChecked(true);

			mAdapter1.notifyDataSetChanged();
			break;
		case R.id.del_btn:// 删除商品
			// Removal needs at least one ticked row.
			if (mDataDel.size() == 0) {
				Toast.makeText(getActivity(), "请选择需要移除的商品", Toast.LENGTH_SHORT)
						.show();

			} else {
				// The dialog is built once and reused; its listeners are set again on each show so
				// they see the current state.
				if (mConfirmDialog == null) {
					mConfirmDialog = new ConfirmDialog(getActivity(), "温馨提示",
							"您确定要将这几件商品从购物车中移除吗？");

				}

				mConfirmDialog
						.setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
							@Override
							public void onClick(View v) {
								// Each chosen product is deleted from the database and its count
								// summed, so the broadcast reports units removed, not rows.
								int num = 0;
								Iterator<Map.Entry<Integer, Product>> iter = mDataDel
										.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry<Integer, Product> entry = iter
											.next();
									// key 可以用在删除与选择中
									Integer key = entry.getKey();
									Product product = entry.getValue();
									pdManager.deleteProduct(product);

									num += product.getIntCount();

								}

								// 传递参数 -- 改变商品数量
								Intent intent = new Intent();
								intent.setAction("com.evdatix.shenghuojia.changeNumber");
								intent.putExtra("data", num);
								intent.putExtra("type", 2); // 2 表示删除
								getActivity().sendBroadcast(intent);

								// 以下是返回购物车界面，生成购物车列表、金额清算

								listView1.setVisibility(View.VISIBLE);
								lin_del_btn.setVisibility(View.GONE);
								lin_pay_btn.setVisibility(View.VISIBLE);
								right_btn_edit.setVisibility(View.VISIBLE);
								right_btn_back.setVisibility(View.GONE);
								lin_empty.setVisibility(View.GONE);

								// Back to checkout mode; the maps and totals are cleared before
								// getLocalData because it accumulates onto them.
								flagAction = 1;
								// 清空数据
								mDatas.clear();
								dbData.clear();
								mDataPay.clear();
								map1.clear();
								mTotalMoney = 0d;
								mTotalChecked = 0;

								// 加载新数据
								getLocalData();

							}
						});

				mConfirmDialog
						.setOnNegativeClickListener(new ConfirmDialog.OnNegativeClickListener() {
							@Override
							public void onClick(View v) {
								// Cancel only closes the dialog; selections stay as they are.
								if (mConfirmDialog.isShowing()) {
									mConfirmDialog.dismiss();
								}
							}
						});

				mConfirmDialog.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Deletes cart rows that went into an order once a delete broadcast names that order number,
	 * then reloads the cart from the database.
	 */
	class MyDeleteProductReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.evdatix.shenghuojia.mydelete".equals(intent.getAction())) {
				// 根据订单号，删除该订单所含的购物车数据
				List<Product> ordered = mDataOrder.remove(intent.getStringExtra("orderNumber"));
				// An order number this fragment never recorded, or one already handled, deletes
				// nothing; the cart is still reloaded.
				if (ordered != null) {
					for (Product product : ordered) {
						MyApplication.getInstance().getProductManager()
								.deleteProduct(product);
					}
				}
				mDataPay.clear();
				mDataDel.clear();
				map1.clear();
				mDatas.clear();
				mTotalMoney = 0d;
				mTotalChecked = 0;

				getLocalData();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in initView; without it the activity would keep a receiver
		// pointing at a destroyed fragment.
		getActivity().unregisterReceiver(myDeleteProductReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart(int tag) {
		super.onStart(tag);
		switch (tag) {
		case TAG_CREATE_ORDER:
			if (!dialog.isShowing()) {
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
	public void onStart() {

		super.onStart();
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_CREATE_ORDER:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// The server's order number is read from the Data field.
			String orderNumber = response.optString("Data");
			if (orderNumber != null) {

				// 传递参数 -- 改变商品数量
				Intent intent = new Intent();
				intent.setAction("com.evdatix.shenghuojia.changeNumber");
				// Reports the number of selected rows, not the sum of their quantities.
				intent.putExtra("data", mDataPay.size());
				intent.putExtra("type", 2); // 2 表示删除
				getActivity().sendBroadcast(intent);

				// Records which cart products the new order holds, using the nids kept by
				// createNumberOrder, so the delete receiver can remove them later.
				mDataOrder.put(orderNumber, pdManager.queryByNids(mOrderNid));
				// The cart is reset and reloaded before the pay screen opens.
				initCar(); // 刷新购物车
				Bundle bundle = new Bundle();
				bundle.putString("orderNumber", orderNumber);
				forward(ActivityOrderPayCenter.class, bundle);
			}
			break;
		case TAG_REFRESH_GOODS_LIST:
			// Fresh product records for the requested nids, used to check stock and limits before
			// ordering.
			List<Product> lateData = JsonHelper.getList(
					response.getJSONArray("Data"), Product.class);
			if (lateData != null) {
				// 1、从新列表中取出符合条件的商品信息
				List<Product> newData = new ArrayList<Product>();
				List<String> newNum = new ArrayList<String>();
				// Keeps only products the server returned, with their quantities still paired:
				// nids a, b, c with counts 2, 1, 4 and a response holding a and c give counts 2
				// and 4; b is dropped with no tip.
				for (int i = 0; i < nid.size(); i++) {
					String n = nid.get(i);
					for (int j = 0; j < lateData.size(); j++) {
						if (String.valueOf(lateData.get(j).getNid()).equals(n)) {
							newData.add(lateData.get(j));
							newNum.add(num.get(i));
						}
					}
				}
				num = newNum;
				// 2、针对商品数量做筛选
				final List<String> nidNew = new ArrayList<String>();
				final List<String> numNew = new ArrayList<String>();
				List<String> tipsList = new ArrayList<String>();
				// Each product gets an allowed quantity and, when it changes or is refused, a tip
				// line. Zero stock drops the product; a purchase limit caps at that limit, then at
				// stock; with no limit, stock up to the maximum order caps at stock, otherwise at
				// the maximum order.
				for (int i = 0; i < newData.size(); i++) {
					if (newData.get(i).getNNum() == 0) {
						tipsList.add(newData.get(i).getStrName() + "库存为0");
					} else {// 有库存量的商品
						if (newData.get(i).getPurchaseNum() != null) {// 有限购数量
							// Limit 3 with 4 requested sends 3 and adds a limit tip.
							if (Integer.valueOf(num.get(i)) >= Integer
									.valueOf(newData.get(i).getPurchaseNum())) {
								numNew.add(newData.get(i).getPurchaseNum() + "");
								nidNew.add(newData.get(i).getNid() + "");
								tipsList.add(newData.get(i).getStrName() + "限购"
										+ newData.get(i).getPurchaseNum() + "件");
							} else {
								if (newData.get(i).getNNum() <= Integer
										.valueOf(num.get(i))) {
									numNew.add(newData.get(i).getNNum() + "");
									nidNew.add(newData.get(i).getNid() + "");
									tipsList.add(newData.get(i).getStrName()
											+ "库存" + newData.get(i).getNNum());
								} else {
									numNew.add(num.get(i));
									nidNew.add(newData.get(i).getNid() + "");
								}
							}
						} else {// 无限购

							// Stock 4, maximum 10, requested 6: stock is within the maximum and
							// not above the request, so 4 is sent with a stock tip.
							if (newData.get(i).getNNum() <= newData.get(i)
									.getNMaxOrder()) {// 库存数量有限
								if (newData.get(i).getNNum() <= Integer
										.valueOf(num.get(i))) {
									numNew.add(newData.get(i).getNNum() + "");
									nidNew.add(newData.get(i).getNid() + "");
									tipsList.add(newData.get(i).getStrName()
											+ "的库存数量为"
											+ newData.get(i).getNNum());
								} else {
									if (Integer.valueOf(num.get(i)) <= newData
											.get(i).getNMaxOrder()) {
										numNew.add(num.get(i));
										nidNew.add(newData.get(i).getNid() + "");
									} else {
										numNew.add(newData.get(i)
												.getNMaxOrder() + "");
										nidNew.add(newData.get(i).getNid() + "");
									}
								}

							} else {// 库存数量大于最大订购量
								// Stock 50, maximum 10, requested 12: stock exceeds the maximum,
								// so 10 is sent with a maximum tip.
								if (Integer.valueOf(num.get(i)) <= newData
										.get(i).getNMaxOrder()) {
									numNew.add(num.get(i));
									nidNew.add(newData.get(i).getNid() + "");
								} else {

									numNew.add(newData.get(i).getNMaxOrder()
											+ "");
									nidNew.add(newData.get(i).getNid() + "");

									tipsList.add(newData.get(i).getStrName()
											+ "的最多购买"
											+ newData.get(i).getNMaxOrder()
											+ "件");
								}
							}

						}
					}
				}

				// 没有变更提示时直接下单
				if (tipsList.size() == 0) {
					// When nothing changed the order is created straight away with the adjusted
					// lists.
					createNumberOrder(nidNew, numNew);
				} else {
					// Otherwise the tips are listed and the order is created only if the user
					// confirms; cancelling the dialog creates nothing.
					final DialogRefreshCar mDialogRefreshCar = new DialogRefreshCar(
							getActivity(), "您的购物车清单商品信息有变更",
							new QuickAdapter<String>(getActivity(),
									R.layout.item_simple_list_test1, tipsList) {
								@Override
								protected void convert(
										BaseAdapterHelper helper, String item) {
									helper.setText(R.id.content, item);
								}
							});
					mDialogRefreshCar
							.setOnPositiveClickListener(new DialogRefreshCar.OnPositiveClickListener() {
								@Override
								public void onClick(View v) {
									if (mDialogRefreshCar.isShowing()) {
										mDialogRefreshCar.dismiss();
									}
									createNumberOrder(nidNew, numNew);
								}
							});
					mDialogRefreshCar.show();
				}
			}
			// The pay button is enabled again whether or not the order step was reached.
			pay_btn.setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		// A failed order request only closes the progress dialog and shows a toast; the cart is
		// kept.
		case TAG_CREATE_ORDER:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			Toast.makeText(getActivity(), "订单创建失败", Toast.LENGTH_SHORT).show();
			break;
		case TAG_REFRESH_GOODS_LIST:
			// A failed refresh just re-enables the pay button so the user can try again.
			pay_btn.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks minimum order counts, then asks the server for current data on the selected products.
	 * The first row below its minimum aborts the whole checkout with a toast, before nid and num
	 * are filled.
	 */
	public void refreshGoodsList(List<Product> realData) {
		nid.clear();
		num.clear();
		// 判断最少订购量
		for (int i = 0; i < realData.size(); i++) {
			if (realData.get(i).getIntCount() < realData.get(i).getNMinOrder()) {
				Toast.makeText(
						getActivity(),
						realData.get(i).getStrName() + "的最小订购量为"
								+ realData.get(i).getNMinOrder(),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Builds the paired nid and quantity lists that OnResponse filters; nids go comma-joined
		// with the user's area code.
		for (int i = 0; i < realData.size(); i++) {
			nid.add(realData.get(i).getNid() + "");
			num.add(realData.get(i).getIntCount() + "");
		}
		RequestParams preParam = new RequestParams();
		preParam.put("nIdList", StringUtil.join(nid, ","));
		preParam.put("AreaCode", Global.getUser().getStrAreaCode());

		getApiEngine().getRefreshGoodsList(preParam, TAG_REFRESH_GOODS_LIST);

	}

	public void createNumberOrder(List<String> nidData, List<String> numData) {
		// Kept so the order response can find the products this order covers.
		mOrderNid = nidData;
		// 商品信息（多个以|分割）
		// 100450|100502|100447|
		String mStrNidList = StringUtil.join(nidData, "|");
		// 数量（多个以|分割）
		// 2|1|1
		String mStrNumList = StringUtil.join(numData, "|");

		// 创建订单
		HashMap<String, Object> postData = new HashMap<String, Object>();
		// Nids and quantities are joined with a pipe in matching order, for example nids a|b with
		// counts 2|1.
		postData.put("strNidList", mStrNidList);
		postData.put("strNumList", mStrNumList);
		postData.put("strAddAccount", Global.getUser().getStrTel());
		// A null area code is sent as an empty string.
		postData.put("strArea",
				Global.getUser().getStrAreaCode() == null ? "" : Global
						.getUser().getStrAreaCode());
		postData.put("strAddress", Global.getUser().getStrAddress());
		postData.put("strName", Global.getUser().getStrName());
		postData.put("ModuleCode", "Android");

		// The fields are serialized to JSON with Gson and DES-encrypted into the single
		// EncryptData parameter.
		String jsonString = new Gson().toJson(postData);
		RequestParams params = new RequestParams();
		String paramdata;
		try {
			paramdata = MyDesUtil.encryptDES(jsonString, "YOUR_KEY");
			params.put("EncryptData", paramdata);
		} catch (Exception e) {
			// If encryption throws, the exception is swallowed and the request still goes out
			// without the EncryptData field.
			e.getStackTrace();
		}
		getApiEngine().createOrderNumber(params, TAG_CREATE_ORDER);
	}
}
