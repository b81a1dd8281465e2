/*
 * Shows the user's orders in a list with pull-to-refresh and load-more paging. The server returns
 * one row per product, and group merges rows that share an order number into a GroupContainer, so
 * each list row is one order: a single-product layout, or a horizontal strip filled by gridAdater.
 * Pull-to-refresh asks for page 0 and replaces the adapter contents, load-more asks for the next
 * page and appends, and OnResponse and onFailure route each result by its request tag. pageIndex,
 * TotalPage and CurIndex are shared between the click and paging handlers and these callbacks.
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
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_1;
import com.evdatix.shenghuojia.app.ui.activity.ActivityOrderPayLater;
import com.evdatix.shenghuojia.app.view.LoadMoreWithEmptyFooterView;
import com.evdatix.shenghuojia.global.DeviceUtil;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.widget.PopupCloseOrder;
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

public class FragmentOrder1 extends BaseFragment {

	private AbsListView mListView;
	
	private PtrFrameLayout ptrFrameLayout;
	
	private LoadMoreListViewContainer loadMoreListViewContainer;
	
	private LoadMoreWithEmptyFooterView mFooterView;
	
	/**
	 * Zero-based page last requested: refresh resets it to 0, load-more raises it before sending,
	 * and a failed load-more lowers it again so the same page is asked for next time.
	 */
	private int pageIndex = 0;
	
	protected static final int TAG_REFRESH = 1;// 刷新
	protected static final int TAG_LOAD_MORE = 2; // 加载
	
	protected static final int TAG_REMOVE_ORDER = 3; // 删除订单
	
    
    //订单数据适配adapter
    private QuickAdapter<GroupContainer>  mAdapter;
	
	private PopupCloseOrder mPopupCloseOrder;
	
	/**
	 * Adapter position of the order whose removal was last confirmed; the TAG_REMOVE_ORDER
	 * response removes the row at this index.
	 */
	private int CurIndex;
	
	private int Count=0;
	
	/**
	 * Number of pages derived from Count in OnResponse, and compared with pageIndex to tell the
	 * load-more footer whether another page exists.
	 */
	private int TotalPage=0;
	
	@Bind(R.id.lin_empty) LinearLayout lin_empty;
	
	@Override
	protected View initView(Bundle savedInstanceState) {
		// 获取上拉刷新布局
		View view = this.getInflater().inflate(R.layout.fragment_order_all, null);
		mListView = (ListView)view.findViewById(R.id.list);
		ptrFrameLayout = (PtrFrameLayout)view.findViewById(R.id.ptr_frame);
	    loadMoreListViewContainer = (LoadMoreListViewContainer)view.findViewById(R.id.load_more_list_view_container);
	    // Each adapter item is one order; the header fields (order number, total price, ticket
	    // used by the buttons) are all read from the group's first product.
	    mAdapter = new QuickAdapter<GroupContainer>(getActivity(), R.layout.item_my_order_1) {
			@Override
			protected void convert(final BaseAdapterHelper helper, final GroupContainer item) {
				
				 // 订单号
				if(item.getList().get(0).getStrTicketNum() != null){
					helper.setText(R.id.text_order_number, item.getList().get(0).getStrTicketNum());
				}
				
				helper.setText(R.id.text_real_pay, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getList().get(0).getfCountPrice().floatValue())));
				
				// One product gets the detailed layout with name, price, image, count and spec;
				// two or more get the horizontal strip of thumbnails instead.
				if(item.getList().size() == 1){
					//只有一个商品
					OrderProduct product = item.getList().get(0);
					helper.getView(R.id.horizon_list).setVisibility(View.GONE);
					helper.getView(R.id.rel_single).setVisibility(View.VISIBLE);
					
					if(product.getStrName2() != null){
						helper.setText(R.id.name_single, product.getStrName2());
					}
					
					if(product.getProductMoney() != null){
						// Concatenating with empty strings turns the money value into text for
						// setText.
						helper.setText(R.id.price_single, "" + product.getProductMoney() + "");
					}
					
					ImageView image_single = helper.getView(R.id.image_single);
					if(product.getStrPhotoUrl() != null){
						//插入图片
						Picasso.with(context)
						.load(ServerHostUtil.getRealImageUrl(product.getStrPhotoUrl()))
						.placeholder(R.drawable.icon_product_default)
						.error(R.drawable.icon_product_default)
						.into(image_single);
					}
					
					if(product.getnCountNum() != null){
						helper.setText(R.id.count_single, product.getnCountNum() + "");
					}
					
					if(product.getStrGG() != null){
						helper.setText(R.id.gg_single, product.getStrGG());
					}
					
				} else{
					//有2个以上商品
					helper.getView(R.id.rel_single).setVisibility(View.GONE);
					helper.getView(R.id.horizon_list).setVisibility(View.VISIBLE);
					// A new gridAdater is built on every bind, because a recycled row may now hold
					// a different order.
					helper.setAdapter(R.id.horizon_list, new gridAdater(getActivity(), item.getList()));
				}
				
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("data",item);
						// The detail screen receives the whole group, so it has every product of
						// the order under the key "data".
						forward(ActivityOrderDetail_1.class,bundle);
					}
				});
				
				helper.setOnClickListener(R.id.btn_remove_order, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// One popup is created lazily and reused for every row; each open replaces
						// its confirm listener, so confirming acts on the row that opened it last.
						if(mPopupCloseOrder == null){
							mPopupCloseOrder = new PopupCloseOrder(getActivity());
						}
						
						final int position = helper.getPosition();
						mPopupCloseOrder.setOnPositiveClickListener(new PopupCloseOrder.OnPositiveClickListener() {
							
							@Override
							public void onClick(View v) {
								// The position is captured when the popup opens, and stored on
								// confirmation.
								CurIndex = position;
								RequestParams params = new RequestParams();
								params.put("strTicketNum", item.getList().get(0).getStrTicketNum());
								params.put("strAccount", Global.getUser().getStrTel());
								getApiEngine().getDoRemoveOrder(params, TAG_REMOVE_ORDER);
							}
						});
						
						mPopupCloseOrder.show();
					}
				});
				
				// Paying later only needs the order number, which is taken from the first product.
				helper.setOnClickListener(R.id.btn_go_pay, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("orderNumber", item.getList().get(0).getStrTicketNum());
						forward(ActivityOrderPayLater.class, bundle);
					}
				});
			}
		};
		
		// 添加适配器
		mListView.setAdapter(mAdapter);
		
		// 初始化组件
		initPullRefreshComponent();
		// 初始化组件
		initLoadMoreComponent();
		
		// The first refresh is posted 500 ms after the view is built instead of starting it right
		// away.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startRefresh();
			}
		}, 500);
		
		return view;
	}
	
	/**
	 * With a network, autoRefresh drives the PtrHandler, whose onRefreshBegin sends the page-0
	 * request; without one, only a toast is shown and nothing is requested.
	 */
	public void startRefresh(){
		if (!DeviceUtil.isNetworkAvailable()) {
			Toast.makeText(getActivity(), "网络连接错误，数据加载失败", Toast.LENGTH_SHORT).show();
	    } else{
	    	ptrFrameLayout.autoRefresh();
	    }
	}
	
	private void initPullRefreshComponent() {
	    if(ptrFrameLayout != null){
		    ptrFrameLayout.disableWhenHorizontalMove(true);
		    ptrFrameLayout.setPtrHandler(new PtrHandler() {
	          @Override
	          public void onRefreshBegin(final PtrFrameLayout frame) {
	              // Ending the refresh at once when offline stops the header from spinning with no
	              // request pending.
	              if (!DeviceUtil.isNetworkAvailable()) {
	            	  //无网络
	            	  frame.refreshComplete();
	              } else {
	            	  
	            	  RequestParams params = new RequestParams();
	            	  pageIndex = 0;
	            	  params.put("strAccount", Global.getUser().getStrTel());
	            	  params.put("strType",10);
	            	  params.put("PageIndex",pageIndex);
					  // Refresh and load-more send the same account and strType and differ only in
					  // PageIndex and in the tag that routes the reply.
					  getApiEngine().getCommonListData("/api/UserOrder/GetOrderList", params, TAG_REFRESH);
	              }
	          }
	
	          @Override
	          public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
	              // Pulling down may start a refresh only when the list is at its top: with no
	              // items, when there is no child or the first child sits at 0; otherwise, when
	              // position 0 is first visible and its top is 0.
	              boolean isFirstItemTop = false;
	
	              if (mAdapter.getCount() == 0) {
	                  if (mListView.getChildAt(0) == null
	                          || mListView.getChildAt(0).getTop() == 0) {
	                      isFirstItemTop = true;
	                  }
	              } else if (mListView.getFirstVisiblePosition() == 0
	                      && mListView.getChildAt(0).getTop() == 0) {
	                  isFirstItemTop = true;
	              }
	              return isFirstItemTop;
	          }
	      });
	    }
	}
	
	private void initLoadMoreComponent() {
	    if(loadMoreListViewContainer != null){
	        mFooterView = new LoadMoreWithEmptyFooterView(getActivity());
	        // The footer stays hidden until the load-more container first reports a state to it.
	        mFooterView.setVisibility(View.GONE);
	        loadMoreListViewContainer.setLoadMoreView(mFooterView);
	        loadMoreListViewContainer.setLoadMoreUIHandler(mFooterView);
	        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			     @Override
		         public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
			    	 if (!DeviceUtil.isNetworkAvailable()) {
			    		 // 无网络
			    		 loadMoreContainer.loadMoreFinish(false, true);
			    	 } else {
			    		 
						 // The page number is raised before the request so the reply's hasMore
						 // check uses the page just fetched; onFailure undoes this step.
						 pageIndex += 1;
			    		 
						 RequestParams params = new RequestParams();
						 params.put("strAccount", Global.getUser().getStrTel());
						 params.put("strType",10);
						 params.put("PageIndex",pageIndex);
						 getApiEngine().getCommonListData("/api/UserOrder/GetOrderList", params, TAG_LOAD_MORE);
			    	 }
		    	 }
		    });
	    }
	
	}

	
	
	//按订单号把商品分组，会清空传入的列表
	public List<GroupContainer> group(List<OrderProduct> list){
		
		List<GroupContainer> result = new ArrayList<GroupContainer>();
		
		// Each pass takes the first remaining product, pulls every later product with the same
		// order number into its group, and removes them all, so the loop ends when the list is
		// empty and groups keep the order in which their numbers first appear. Example: tickets A,
		// B, A give the groups [A, A] and [B].
		for (int i=0;list.size()>0;i++) {
			
			GroupContainer gc = new GroupContainer();
			
			OrderProduct mProduct = list.get(0);
			gc.getList().add(mProduct);
			
			list.remove(mProduct);
			
			for (int j = 0; j < list.size(); j++) {
				OrderProduct _product = list.get(j);
				if(_product.getStrTicketNum().equals(mProduct.getStrTicketNum())){
					gc.getList().add(_product);
					list.remove(_product);
					// Removing an element shifts the rest left, so j steps back to check the
					// element that moved into this slot.
					j--;
				}
			}
			result.add(gc);
		}
		
		return result;
	}
	

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		// The base class handles the response first; the switch then acts only on this fragment's
		// tags.
		super.OnResponse(response, tag, extra);
		
		switch (tag) {
		case TAG_REFRESH:
			//下拉刷新
			
			Count = response.optInt("Count");
			
			int del = Count%10;
			
			// Page count is Count divided by 10, rounded up: Count 25 gives 25 % 10 = 5, so 25 /
			// 10 + 1 = 3 pages; Count 30 gives exactly 3; Count 0 gives 0.
			TotalPage = del==0?(Count/10):(Count/10+1);
			
			// getJSONArray throws JSONException when "Data" is absent, and the exception leaves
			// this method before any list or footer update.
			List<OrderProduct> data = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);
			
			if(data != null){
				// The empty-state view is shown when the first page has no products and hidden
				// when it has some; a null list leaves it and the adapter unchanged.
				if(data.size()==0)
				{
					if(lin_empty.getVisibility()==View.GONE)
					{
						lin_empty.setVisibility(View.VISIBLE);
					}
				}else
				{
					if(lin_empty.getVisibility()==View.VISIBLE)
					{
						lin_empty.setVisibility(View.GONE);
					}
				}
				// Refresh replaces the whole list instead of appending, because it restarts from
				// page 0.
				mAdapter.clear();
				mAdapter.addAll(group(data));
			}
			
			ptrFrameLayout.refreshComplete();
			if (loadMoreListViewContainer != null) {
				// The second argument is true while another page exists: pageIndex 0 with
				// TotalPage 3 gives 0 + 1 < 3, so true; the first argument is true when the
				// adapter is left empty.
				loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageIndex+1<TotalPage?true:false);
			}
			
			handleEmptyData();
			
			break;
			
		case TAG_LOAD_MORE:
			//上拉加载
		
			Count = response.optInt("Count");
			
			int d = Count%10;
			
			TotalPage = d==0?(Count/10):(Count/10+1);
			
			List<OrderProduct> loaddata = JsonHelper.getList(response.getJSONArray("Data"), OrderProduct.class);
			
            if (loaddata != null) {
            	
                // Each page is grouped on its own, so products of one order that span two pages
                // become two separate rows.
                mAdapter.addAll(group(loaddata));
            }
            
            ptrFrameLayout.refreshComplete();
            if (loadMoreListViewContainer != null) {
                loadMoreListViewContainer.loadMoreFinish(mAdapter.getCount() == 0, pageIndex+1<TotalPage?true:false);
            }
            
			break;
			
		case TAG_REMOVE_ORDER:
			Toast.makeText(getActivity(), "订单取消成功", Toast.LENGTH_SHORT).show();
			// Removes the row at the stored index and redraws the list; which row is removed
			// depends on CurIndex, not on the response contents.
			mAdapter.remove(CurIndex);
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		
	}
	
	public void handleEmptyData(){
		
	}

	@Override
	protected void lazyLoad() {


	}

	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		case TAG_REFRESH:
			//下拉刷新
			ptrFrameLayout.refreshComplete();
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(false,true);
			}
			break;
		case TAG_LOAD_MORE:
			//上拉加载
			pageIndex -= 1;
			ptrFrameLayout.refreshComplete();
			if (loadMoreListViewContainer != null) {
				loadMoreListViewContainer.loadMoreFinish(false,true);
			}
			break;
			
		default:
			break;
		}
	};
	
	
	/**
	 * Caches the views of one thumbnail cell so recycled cells skip findViewById.
	 */
	class ViewHolder1 {
		ImageView tv_image;
		TextView tv_count;
		LinearLayout container;
	}
	
	/**
	 * Adapter for the horizontal strip of a multi-product order; it shows the same list the
	 * GroupContainer holds, one cell per product.
	 */
	class gridAdater extends BaseAdapter{

		private Context context;
		private List<OrderProduct> gridList;
		
		/**
		 * 
		 * 构造函数
		 * @param context 上下文
		 * @param gridList 同一订单的商品列表
		 */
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
		
		public View getView(int position,  View convertView, ViewGroup parent) {
			
			Log.v("MyListViewBase", "getView " + position + " " + convertView);
			ViewHolder1 holder;
			// A layout is inflated only when no recycled view is passed in; the holder is stored
			// as its tag and read back on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_order_single_layout, null);
				holder = new ViewHolder1();
				holder.tv_image = (ImageView) convertView.findViewById(R.id.item_image);
				holder.tv_count = (TextView) convertView.findViewById(R.id.item_count);
				holder.container = (LinearLayout) convertView.findViewById(R.id.container);
				convertView.setTag(holder);  //为View添加标签
			} else {
				holder = (ViewHolder1) convertView.getTag(); //重新获取添加的标签
			}
			
			final OrderProduct item = gridList.get(position);
			
			Picasso.with(context)
			.load(ServerHostUtil.getRealImageUrl(gridList.get(position).getStrPhotoUrl()))
			.placeholder(R.drawable.icon_product_default)
			.error(R.drawable.icon_product_default)
			.into(holder.tv_image);
			
			// The cell shows fNum, while the single-product layout shows nCountNum.
			holder.tv_count.setText(String.valueOf(item.getfNum()));
			
			// The listener is set again on every bind so a recycled cell opens the product now
			// shown, using its guid.
			holder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("guid", item.getStrProductGuid());
					forward(ActivityGoodsInfoDetail_1.class, bundle);
				}
			});
			return convertView;
		}	
	} 
}
