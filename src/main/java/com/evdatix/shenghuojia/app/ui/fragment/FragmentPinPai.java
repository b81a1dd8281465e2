/*
 * Builds a brand screen: a ListView whose header holds a list of featured brands and a grid of
 * advert images, followed by every brand sorted by the pinyin of its name, with a letter side bar
 * for jumping through it. initView wires the views and adapters. initData fires three requests,
 * and each reply comes back through OnResponse, routed by tag, which fills the two header adapters
 * or converts, sorts and installs a new SortAdapter for the full list. Tapping a brand or an
 * advert opens ActivityPinpaiSearchResultNew with a TypeCode, and brands also pass a ParentCode.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.app.ui.activity.ActivityPinpaiSearchResultNew;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.pinpin.CharacterParser;
import com.evdatix.shenghuojia.utils.pinpin.PinyinComparator;
import com.evdatix.shenghuojia.utils.pinpin.SideBar;
import com.evdatix.shenghuojia.utils.pinpin.SortAdapter;
import com.evdatix.shenghuojia.utils.pinpin.SortModel;
import com.evdatix.shenghuojia.widget.NoScrollGridView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPinPai extends BaseFragment {

	/**
	 * Full brand list after filledData and sorting; it is replaced on each all-brand response and
	 * handed to a new SortAdapter.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Stays null until the all-brand response arrives, which is why the side-bar listener checks
	 * it before use.
	 */
	private SortAdapter adapter;
	private QuickAdapter<SortModel> headAdapter;
	private ListView headerList;
	private NoScrollGridView mNoScrollList;
	private QuickAdapter<CommonAdver> adverAdapter;
	private CharacterParser characterParser;

	@Override
	protected View initView(Bundle savedInstanceState) {
		View v = getInflater().inflate(R.layout.fragment_pin_pai, null);
		View headerView = getInflater().inflate(R.layout.header_pinpai_layout,
				null);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) v.findViewById(R.id.sidrbar);
		dialog = (TextView) v.findViewById(R.id.dialog);
		// The side bar shows the touched letter in this overlay text view.
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				// getPositionForSection gives the first index whose sort letter matches the
				// touched letter, or -1 when no brand starts with it, in which case the list does
				// not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) v.findViewById(R.id.country_lvcountry);
		// Passing false for isSelectable keeps the header row itself from being clickable, so item
		// clicks only come from brand rows.
		sortListView.addHeaderView(headerView, null, false);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a header attached, parent.getAdapter() is the header-wrapping adapter, so
				// getItem(position) already accounts for the header row and returns the tapped
				// SortModel.
				SortModel sortModel = (SortModel) parent.getAdapter().getItem(
						position);
				Bundle bundle = new Bundle();
				bundle.putString("TypeCode", sortModel.getStrPPCode());
				bundle.putString("ParentCode", sortModel.getStrParentCode());
				forward(ActivityPinpaiSearchResultNew.class, bundle);
			}
		});

		headerList = (ListView) headerView.findViewById(R.id.list);
		headAdapter = new QuickAdapter<SortModel>(getActivity(),
				R.layout.item_pinyin_hot) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final SortModel item) {
				if (item.getStrPPName() != null) {
					helper.setText(R.id.item_name, item.getStrPPName());
				}
				if (item.getStrRemark() != null) {
					helper.setText(R.id.item_info, item.getStrRemark());
				}
				ImageView image = helper.getView(R.id.item_image);
				// Only a non-empty URL is loaded; the placeholder and the error image are both the
				// default product icon.
				if (item.getImgUrl() != null && !item.getImgUrl().equals("")) {
					Picasso.with(getActivity()).load(item.getImgUrl())
							.placeholder(R.drawable.icon_product_default)
							.error(R.drawable.icon_product_default).into(image);
				}
				// A hot brand tap passes the same two keys as a tap on a row in the full list.
				helper.setOnClickListener(R.id.container,new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Bundle bundle = new Bundle();
						bundle.putString("TypeCode", item.getStrPPCode());
						bundle.putString("ParentCode", item.getStrParentCode());
						forward(ActivityPinpaiSearchResultNew.class, bundle);
					}
				});
			}
		};

		headerList.setAdapter(headAdapter);

		mNoScrollList = (NoScrollGridView) headerView
				.findViewById(R.id.header_grid);
		adverAdapter = new QuickAdapter<CommonAdver>(getActivity(),
				R.layout.item_sing_pic_adver) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					final CommonAdver item) {
				ImageView image = helper.getView(R.id.image_ad);
				if (item.getImgUrl() != null && !item.getImgUrl().equals("")) {
					Picasso.with(getActivity()).load(item.getImgUrl())
							.placeholder(R.drawable.icon_product_default)
							.error(R.drawable.icon_product_default).into(image);
				}
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The tap is gated on the image URL, not the advert URL; with a null
						// advert URL the activity still opens, just without a TypeCode.
						if (item.getImgUrl() != null) {
							Bundle bundle = new Bundle();
							String adUrl =item.getStrADUrl();
							if (adUrl != null) {
								// TypeCode is the text after the first '=' in the advert URL, e.g.
								// "list?code=AB12" gives "AB12"; with no '=', indexOf returns -1,
								// so the whole URL is used.
								bundle.putString("TypeCode", adUrl.substring(adUrl.indexOf("=")+1, adUrl.length()));
							}
							forward(ActivityPinpaiSearchResultNew.class, bundle);
						}		
					}
				});
			}
		};
		mNoScrollList.setAdapter(adverAdapter);

		return v;
	}

	/**
	 * Builds fresh SortModel copies that carry only name, mobile URL, image URL, GUID and brand
	 * code, and tags each with a sort letter from the pinyin of its name. Input order is kept;
	 * sorting happens afterwards in OnResponse.
	 */
	private List<SortModel> filledData(List<SortModel> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setStrPPName(date.get(i).getStrPPName());
			sortModel.setStrMobileUrl(date.get(i).getStrMobileUrl());
			sortModel.setImgUrl(date.get(i).getImgUrl());
			sortModel.setStrGuid(date.get(i).getStrGuid());
			sortModel.setStrPPCode(date.get(i).getStrPPCode());

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getStrPPName());
			// The first pinyin character is upper-cased; a result in A–Z becomes the sort letter
			// and anything else is grouped under "#", e.g. pinyin "lining" gives "L".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	@Override
	protected void initData() {
		super.initData();
		// All three requests go out at once; each reply is handled by its tag in OnResponse, so
		// the order they finish in does not matter.
		RequestParams params = new RequestParams();
		params.put("AdType", "AB010Q");
		getApiEngine().getAdverData(params, TAG_GET_TOP_BANNER);
		getApiEngine().getHotPinpaiData(TAG_GET_HOT_PINPAI);
		getApiEngine().getAllPinPai(TAG_GET_ALL_PINPAI);
	}

	@Override
	protected void lazyLoad() {

	}
	private static final int TAG_GET_ALL_PINPAI =99;
	public static final int TAG_GET_ALL_PRODUCT_TYPE = 99;
	public static final int TAG_GET_TOP_BANNER =100;
	public static final int TAG_GET_HOT_PINPAI =101;
	List<SortModel> data=new ArrayList<SortModel>();	
	List<SortModel> hotData;
	@Override
	public void OnResponse(JSONObject response, int tag, Object desc)
			throws JSONException {
		super.OnResponse(response, tag, desc);
		switch (tag) {
		case TAG_GET_TOP_BANNER:
			List<CommonAdver> comData = JsonHelper.getList(
					response.getJSONArray("Data"), CommonAdver.class);
			// A null parse result leaves the current adverts in place.
			if (comData != null) {
				adverAdapter.clear();
				adverAdapter.addAll(comData);
			}
			break;
		case TAG_GET_HOT_PINPAI:
			hotData = JsonHelper.getList(response.getJSONArray("Data"),
					SortModel.class);
			if (hotData != null) {
				headAdapter.clear();
				headAdapter.addAll(hotData);
			}
			break;
		case TAG_GET_ALL_PINPAI:
			data = JsonHelper.getList(response.getJSONArray("Data"),
					SortModel.class);
			if (data != null) {
				// A new SortAdapter is built for each response instead of updating the old one;
				// the side-bar listener reads the field, so it picks up the new adapter.
				SourceDateList = filledData(data);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(getActivity(), SourceDateList);
				sortListView.setAdapter(adapter);
			}
			break;
		default:
			break;
		}
	}
}
