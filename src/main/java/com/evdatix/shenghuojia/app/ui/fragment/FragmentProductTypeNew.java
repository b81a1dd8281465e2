/*
 * Shows a two-pane product category browser: top-level categories in a left list and, on the
 * right, the second-level categories of the selected one, each row carrying a grid of third-level
 * categories. initData requests the category tree. OnResponse turns each top-level entry into a
 * MenuLeft for the left list and stores its second-level list in rightData at the same index, then
 * selects index 0 and shows its children. Tapping a left entry updates the shared isSelected map
 * and swaps the right list's contents. Tapping a grid cell opens ActivitySearchBySubmenu with that
 * category's TypeCode.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.LevelSecond;
import com.evdatix.shenghuojia.app.domain.LevelThird;
import com.evdatix.shenghuojia.app.domain.MenuLeft;
import com.evdatix.shenghuojia.app.domain.MenuRight;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchBySubmenu;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProductTypeNew extends BaseFragment {

	protected static final int TAG_GET_FIRST_MENU = 1;
	protected static final int TAG_GET_SECOND_NEMU = 2;
	private ListView listView_left, listView_right;
	private QuickAdapter<MenuLeft> leftAdapter;

	private QuickAdapter<MenuRight> rightAdapter;

	private List<MenuLeft> leftData = new ArrayList<MenuLeft>();
	/**
	 * leftData and rightData are parallel: index i of rightData holds the second-level categories
	 * of leftData's entry i, and isSelected uses the same indexes.
	 */
	private List<List<MenuRight>> rightData = new ArrayList<List<MenuRight>>();

	@Override
	protected View initView(Bundle savedInstanceState) {
		View v = getInflater().inflate(R.layout.fragment_product_type, null);
		listView_left = (ListView) v.findViewById(R.id.listView_left);
		listView_right = (ListView) v.findViewById(R.id.listView_right);
		leftAdapter = new QuickAdapter<MenuLeft>(getActivity(),
				R.layout.item_type_menu_left) {

			@Override
			protected void convert(final BaseAdapterHelper helper,
					final MenuLeft item) {
				if (item.getStrTypeName() != null) {
					helper.setText(R.id.cb_type, item.getStrTypeName());
				}
				// Checked state is read from isSelected by row position, so the map needs an entry
				// for every left row before the list draws; unboxing a missing entry would throw.
				helper.setChecked(R.id.cb_type,
						isSelected.get(helper.getPosition()));
				helper.setOnClickListener(R.id.cb_type, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Single-choice selection: every flag is cleared, the tapped row is set,
						// and the left list is redrawn so only that row shows as checked.
						for (int i = 0; i < isSelected.size(); i++) {
							isSelected.put(i, false);
						}
						isSelected.put(helper.getPosition(), true);
						leftAdapter.notifyDataSetChanged();
						rightAdapter.clear();
						// The right list is refilled from rightData at the tapped position,
						// relying on the parallel indexes.
						rightAdapter.addAll(rightData.get(helper.getPosition()));
						rightAdapter.notifyDataSetChanged();
					}
				});
			}
		};

		rightAdapter = new QuickAdapter<MenuRight>(getActivity(),
				R.layout.fenlei_item_list_new) {

			@Override
			protected void convert(BaseAdapterHelper helper, MenuRight item) {
				helper.setText(R.id.text_name, item.getStrTypeName());
				// Each right row gets a new grid adapter over its third-level list every time it
				// is bound.
				helper.setAdapter(R.id.gridView, new gridAdater(getActivity(),
						item.getTypeLevel3Mode()));
			}
		};
		listView_left.setAdapter(leftAdapter);
		listView_right.setAdapter(rightAdapter);
		return v;
	}

	@Override
	protected void initData() {
		super.initData();
		getApiEngine().getProductType(TAG_GET_FIRST_MENU);
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object desc)
			throws JSONException {
		super.OnResponse(response, tag, desc);
		switch (tag) {
		case TAG_GET_FIRST_MENU:
			List<LevelSecond> levelSecond = JsonHelper.getList(
					response.getJSONArray("TypeLevel1Mode"), LevelSecond.class);
			if (levelSecond != null) {
				for (int i = 0; i < levelSecond.size(); i++) {
					leftData.add(new MenuLeft(levelSecond.get(i)
							.getStrTypeName(), levelSecond.get(i)
							.getStrTypeCode()));
					// Only the first entry starts selected, matching the right list being filled
					// from rightData.get(0) below.
					if (i == 0) {
						isSelected.put(i, true);
					} else {
						isSelected.put(i, false);
					}
					rightData.add(levelSecond.get(i).getTypeLevel2Mode());
				}
				leftAdapter.addAll(leftData);
				rightAdapter.clear();
				// rightData.get(0) needs at least one top-level category in the response.
				rightAdapter.addAll(rightData.get(0));
				rightAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	class ViewHolder1 {
		ImageView tv_image;
		TextView tv_name;
		LinearLayout container;
	}

	class gridAdater extends BaseAdapter {
		private Context context; // 运行上下文
		private List<LevelThird> gridList; // 数据集合

		public gridAdater(Context context, List<LevelThird> gridList) {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder1 holder;
			// A new cell is inflated and its child views are looked up once; recycled cells reuse
			// the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_type_grid, null);
				holder = new ViewHolder1();
				holder.tv_image = (ImageView) convertView
						.findViewById(R.id.img_type_grid);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.text_type_grid_name);
				holder.container = (LinearLayout) convertView.findViewById(R.id.container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// item is final so the click listener below can capture it; the listener is set again
			// on each bind, so a recycled cell opens its current category.
			final LevelThird item= gridList.get(position);
			// The stored image path is turned into a loadable URL by
			// ServerHostUtil.getRealImageUrl before Picasso loads it.
			Picasso.with(context)
					.load(ServerHostUtil.getRealImageUrl(gridList.get(position).getImgUrl2()))
					.placeholder(R.drawable.icon_product_default)
					.error(R.drawable.icon_product_default)
					.into(holder.tv_image);

			holder.tv_name.setText(String.valueOf(item
					.getStrTypeName()));
			
			holder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("TypeCode",
							item.getStrTypeCode());
					forward(ActivitySearchBySubmenu.class, bundle);					
				}
			});
			return convertView;
		}
	}

	/**
	 * Static, so the selection map is shared by every instance of this fragment and outlives each
	 * one; its keys are left-list positions.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		case TAG_GET_SECOND_NEMU:
			// The toast appears only for a failure with this tag that has a non-null response
			// body.
			if (response != null) {
				Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT)
						.show();
			}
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
	public void onStart(int tag) {
		super.onStart(tag);
		switch (tag) {
		case TAG_GET_SECOND_NEMU:
			// Logs when a request with this tag starts; hh is the 12-hour clock field and the
			// pattern has no AM/PM marker.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String date = sdf.format(new Date());
			System.out.println(date);
			break;

		default:
			break;
		}
	}

}
