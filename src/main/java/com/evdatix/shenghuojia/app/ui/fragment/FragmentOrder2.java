/*
 * Shows a paged list of the user's orders of type 20, with pull-to-refresh and
 * scroll-to-load-more. Both gestures post GetOrderList through getApiEngine using the shared
 * pageIndex, and replies come back to OnResponse or onFailure keyed by TAG_REFRESH or
 * TAG_LOAD_MORE. There, flat product rows are grouped by ticket number into GroupContainer items
 * for mAdapter. A refresh resets pageIndex to 0 and replaces the rows, while load-more increments
 * it and appends. A group with one product renders inline, a larger group renders through
 * gridAdater, and taps open order or goods detail screens.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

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
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_2;
import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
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

public class FragmentOrder2 extends BaseFragment {

	/**
	 * Request tags passed to getCommonListData and echoed back as apiTag, by which OnResponse and
	 * onFailure route each reply.
	 */
	protected static final int TAG_REFRESH = 1;
	protected static final int TAG_LOAD_MORE = 2;
	protected static final int TAG_DO_BACK_MONEY = 3;
	private QuickAdapter<GroupContainer> mAdapter;

	@Bind(R.id.lin_empty) LinearLayout lin_empty;
	private AbsListView mListView;
	private PtrFrameLayout ptrFrameLayout;
	private LoadMoreWithEmptyFooterView mFooterView;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	/**
	 * pageIndex is the zero-based page last requested; Count is the server's total record count,
	 * and TotalPage is derived from it in OnResponse.
	 */
	private int pageIndex=0; private int Count=0; private int TotalPage=0;

	@Override
	protected View initView(Bundle savedInstanceState) {
		View view = getInflater().inflate(R.layout.fragment_order_all, null);

		mListView = (ListView) view.findViewById(R.id.list);
		ptrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
		loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);

		// Each row is one GroupContainer, meaning all products sharing a ticket number; order
		// number and paid amount are read from its first product, so a group must hold at least
		// one.
		mAdapter = new QuickAdapter<GroupContainer>(getActivity(),
				R.layout.item_my_order_2) {
			@Override
			protected void convert(BaseAdapterHelper helper, final GroupContainer item) {
				if(item.getList().get(0).getStrTicketNum()!= null){
					helper.setText(R.id.text_order_number, item.getList().get(0).getStrTicketNum());
				}
				float getfPayYE = item.getList().get(0).getfPayYE();
				// The paid amount is the first product's online payment plus its balance part,
				// passed through mSave2 and then mFormate for display.
				helper.setText(R.id.text_real_pay, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getList().get(0).getfPayOnlineALi()+getfPayYE))); //实际付款
				// Both branches set visibility on the single and list views because rows are
				// recycled and may still show the previous group's layout.
				if(item.getList().size()==1){
					OrderProduct product = item.getList().get(0);
					helper.getView(R.id.horizon_list).setVisibility(View.GONE);
					helper.getView(R.id.rel_single).setVisibility(View.VISIBLE);
					if(product.getStrName2()!=null){
						helper.setText(R.id.name_single, product.getStrName2());
					}
					if(product.getProductMoney()!=null){
						helper.setText(R.id.price_single, String.valueOf(String.valueOf(product.getProductMoney())));
					}
					ImageView image_single = helper.getView(R.id.image_single);
					if(product.getStrPhotoUrl()!=null){
						Picasso.with(context)
								.load(ServerHostUtil.getRealImageUrl(product.getStrPhotoUrl()))
								.placeholder(R.drawable.icon_product_default)
								.error(R.drawable.icon_product_default)
								.into(image_single);
					}
					if(product.getnCountNum()!=null){
						helper.setText(R.id.count_single,product.getnCountNum()+"");
					}
					if(product.getStrGG()!=null){
						helper.setText(R.id.gg_single,product.getStrGG());
					}
				}else{
					helper.getView(R.id.rel_single).setVisibility(View.GONE);
					// A new gridAdater is built on every bind, holding the group's product list
					// directly.
					helper.setAdapter(R.id.horizon_list,new gridAdater(getActivity(),item.getList()));
					helper.getView(R.id.horizon_list).setVisibility(View.VISIBLE);
				}
                //详情
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle mbundle = new Bundle();
						// The whole group goes as the serializable extra "data", so the detail
						// screen receives every product of the order.
						mbundle.putSerializable("data", item);
						forward(ActivityOrderDetail_2.class, mbundle);
					}
				});
			}
		};
		mListView.setAdapter(mAdapter);

		/****************************初始化下拉刷新和加载更多控件*********************************/
		initPullRefreshComponent();
		initLoadMoreComponent();
		/***************************************************************************/

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		}, 500);

		return view;
	}

	/**
	 * autoRefresh makes the PtrFrameLayout call onRefreshBegin, which sends the request; without
	 * network only a toast is shown and nothing is requested.
	 */
	public void startRefresh() {
		if (!DeviceUtil.isNetworkAvailable()) {
			Toast.makeText(getActivity(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ptrFrameLayout.autoRefresh();
	}

	/**
	 * 初始化刷新UI
	 */
	private void initPullRefreshComponent() {
		if (ptrFrameLayout != null) {
			ptrFrameLayout.disableWhenHorizontalMove(true);
			ptrFrameLayout.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// A refresh always asks for page 0 and its reply replaces the list; offline,
					// the header is closed at once so it does not stay spinning.
					if (DeviceUtil.isNetworkAvailable()){
						RequestParams params = new RequestParams();
						pageIndex = 0;
						params.put("strAccount",Global.getUser().getStrTel());
						params.put("strType",20);
						params.put("PageIndex",pageIndex);
						getApiEngine().getCommonListData("/api/UserOrder/GetOrderList",params,FragmentOrder2.TAG_REFRESH);
					} else {
						frame.refreshComplete();
					}
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
												 View content, View header) {
					// Pull is allowed only at the very top of the list; an empty adapter may have
					// no child view, so a null first child counts as top.
					if (mAdapter.getCount() == 0) {
						if (mListView.getChildAt(0) == null
								|| mListView.getChildAt(0).getTop() == 0) {
							return true;
						}
						return false;
					}
					// Example: first visible position 0 with its top at 0 allows the pull;
					// scrolled even slightly, the top goes negative and the gesture stays with the
					// list.
					return mListView.getFirstVisiblePosition() == 0
							&& mListView.getChildAt(0).getTop() == 0;
				}
			});
		}
	}

	/**
	 * 初始化加载更多的控件
	 */
	private void initLoadMoreComponent() {
		if (loadMoreListViewContainer != null) {
			mFooterView = new LoadMoreWithEmptyFooterView(getActivity());
			// The footer starts hidden; the container drives it both as load-more view and as UI
			// handler.
			mFooterView.setVisibility(View.GONE);
			loadMoreListViewContainer.setLoadMoreView(mFooterView);
			loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
			loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
				@Override
				public void onLoadMore(LoadMoreContainer loadMoreContainer) {
					if (DeviceUtil.isNetworkAvailable()) {
						// pageIndex advances before the request; onFailure for TAG_LOAD_MORE steps
						// it back so the same page is asked again next time.
						pageIndex++;
						RequestParams params = new RequestParams();
						params.put("strAccount",Global.getUser().getStrTel());
						params.put("strType",20);
						params.put("PageIndex",pageIndex);
						getApiEngine().getCommonListData("/api/UserOrder/GetOrderList",params,FragmentOrder2.TAG_LOAD_MORE);
					} else {
						// Offline, it finishes with empty false and hasMore true, so the footer
						// can offer another attempt.
						loadMoreContainer.loadMoreFinish(false, true);
					}
				}
			});
		}

	}

	/**
	 * Adapter for the horizontal list of a multi-product order, one cell per OrderProduct showing
	 * its photo and quantity.
	 */
	class gridAdater extends BaseAdapter {
		private List<OrderProduct> gridList;
		private Context context;

		public gridAdater(Context context,List<OrderProduct> gridList) {
			this.context=context;
			this.gridList=gridList;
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
			// Holder pattern: a new cell is inflated and stores a ViewHolder1 as its tag, and a
			// recycled cell reuses it, so the three lookups run once per cell view.
			ViewHolder1 holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout,null);
				holder = new ViewHolder1();
				holder.tv_image = (ImageView) convertView.findViewById(R.id.item_image);
				holder.tv_count = (TextView) convertView.findViewById(R.id.item_count);
				holder.container = (LinearLayout) convertView.findViewById(R.id.container);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			final OrderProduct item = gridList.get(position);
			Picasso.with(context)
					.load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()))
					.placeholder(R.drawable.icon_product_default)
					.error(R.drawable.icon_product_default)
					.into(holder.tv_image);
			// Quantity here comes from getfNum, while the single-product layout uses getnCountNum.
			holder.tv_count.setText(String.valueOf(item.getfNum()));
			// Tapping a cell opens the goods detail for that product, identified by its guid.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle mbunbundle = new Bundle();
					mbunbundle.putString("guid",item.getStrProductGuid());
					forward(ActivityGoodsInfoDetail_1.class,mbunbundle);
				}
			});
			return convertView;
		}

	}
	/**
	 * Splits products into groups sharing a ticket number, in the order each number first appears.
	 * The input list is consumed: every product is removed as it is placed, so the outer loop ends
	 * when it is empty. Example: tickets A, B, A, C, B give [A, A], [B, B], [C].
	 */
	public List<GroupContainer> group(List<OrderProduct> list){
		List<GroupContainer> mlist = new ArrayList();
		int i=0,j=0;
		while(list.size()>0){
			i--;
			GroupContainer gc = new GroupContainer();
			OrderProduct product =  list.get(0);
			gc.getList().add(product);
			list.remove(product);
			j=0;
			// Scans the remaining products for the current ticket number; j advances only when
			// nothing was removed.
			while(j<list.size()){
				OrderProduct p = list.get(j);
				if(p.getStrTicketNum().equals(product.getStrTicketNum())){
					gc.getList().add(p);
					list.remove(p);
					// the next element has moved into slot j
					continue;
				}
				j++;
			}
			mlist.add(gc);
			i++;
		}
		return mlist;
	}

	@Override
	public void OnResponse(JSONObject resp,int apiTag, Object apiExtraTag)throws JSONException {
		boolean hasMore = true;
		super.OnResponse(resp,apiTag,apiExtraTag);
		switch (apiTag){
			case TAG_REFRESH:
				// Pages are taken as 10 rows: Count 25 leaves remainder 5, so TotalPage is 2 + 1 =
				// 3; Count 20 gives exactly 2.
				Count = resp.optInt("Count");int i = Count % 10;
				TotalPage =  i==0?Count/10:Count/10+1;
				List<OrderProduct> data = JsonHelper.getList(resp.getJSONArray("Data"), OrderProduct.class);
				if(data !=null){
					// lin_empty is shown only when a refresh returns no products; a load-more
					// reply never changes it.
					if(data.size()==0){
						if(lin_empty.getVisibility()==View.GONE) lin_empty.setVisibility(View.VISIBLE);
					}else{
						if(lin_empty.getVisibility()==View.VISIBLE) lin_empty.setVisibility(View.GONE);
					}
					// A refresh replaces the adapter content, so rows from earlier pages are
					// dropped.
					mAdapter.clear();
					List<GroupContainer> mlist = group(data);
					mAdapter.addAll(mlist);
				}
				ptrFrameLayout.refreshComplete();
				if (loadMoreListViewContainer != null) {
					// hasMore turns false once pageIndex+1 reaches TotalPage; with TotalPage 3,
					// pages 0 and 1 allow more and page 2 ends loading.
					loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageIndex+1 >= TotalPage ? false : hasMore);
				}
				handleEmptyData();
				break;

			case TAG_LOAD_MORE:
				Count = resp.optInt("Count");int ii = Count % 10;
				TotalPage =  ii==0?Count/10:Count/10+1;
				List<OrderProduct> data1 = JsonHelper.getList(resp.getJSONArray("Data"), OrderProduct.class);
				if(data1 !=null){
					List<GroupContainer> group = group(data1);
					// Load-more appends groups built from this page only; grouping runs per page,
					// so products of one ticket split across two pages yield two rows.
					mAdapter.addAll(group);
				}
				ptrFrameLayout.refreshComplete();
				if (loadMoreListViewContainer != null) {
					loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageIndex+1 >= TotalPage ? false : hasMore);
				}
				break;

			case TAG_DO_BACK_MONEY:
				// Shows a confirmation toast and reloads the list from page 0 through
				// startRefresh.
				Toast.makeText(getActivity(),"退款申请提交成功",Toast.LENGTH_SHORT).show();
				startRefresh();
				startRefresh();
				break;
		}
	}

	@Override
	public void onFailure(JSONObject resp, int apiTag) {
		super.onFailure(resp,apiTag);
		switch (apiTag) {
			case TAG_REFRESH:
				// A failed refresh keeps the old rows and leaves load-more open with hasMore true.
				ptrFrameLayout.refreshComplete();
				if (loadMoreListViewContainer != null) {
					loadMoreListViewContainer.loadMoreFinish(false, true);
				}
				break;
			case TAG_LOAD_MORE:
				// Undoes the increment made in onLoadMore, so pageIndex again names the last page
				// that loaded.
				pageIndex--;
				ptrFrameLayout.refreshComplete();
				if (loadMoreListViewContainer != null) {
					loadMoreListViewContainer.loadMoreFinish(false, true);
				}
				break;
		}
	}
	class ViewHolder1{
		ImageView tv_image;
		TextView tv_count;
		LinearLayout container;
	}



	public void handleEmptyData() {

	}


	@Override protected void lazyLoad() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A result for request code 9 reloads the list from page 0.
			case 9:
				startRefresh();
				break;
		}
	}
}
