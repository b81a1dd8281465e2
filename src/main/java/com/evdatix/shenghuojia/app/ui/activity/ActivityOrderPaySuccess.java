/*
 * Shows a payment-success screen with a grid of advertisement images and a link to the order list.
 * initView inflates the layout and attaches a QuickAdapter to the bound grid. initData then asks
 * the API engine for ads, and OnResponse fills the adapter when the reply comes back under
 * TAG_GET_AD_DATA. Tapping an ad opens the goods detail screen with an id cut from the ad URL.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderPaySuccess extends BaseActivity {

	public static final int TAG_GET_AD_DATA=1;
	@Bind(R.id.gridView) GridView mGridView;
	private QuickAdapter<CommonAdver> mAdapter;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_pay_success);
		mAdapter=new QuickAdapter<CommonAdver>(this,R.layout.item_success_product) {

			@SuppressWarnings("deprecation")
			@Override
			protected void convert(BaseAdapterHelper helper,
					final CommonAdver item) {
				ImageView imageView=helper.getView(R.id.image);
				Picasso.with(ActivityOrderPaySuccess.this).load(item.getImgUrl())
				.placeholder(R.drawable.icon_product_default).error(R.drawable.icon_product_default).into(imageView);

				
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {// 绑定整个item的点击事件
					@Override
					public void onClick(View v) {
						if(item.getStrADUrl()!=null&&!item.getStrADUrl().equals("")){
							Bundle bundle=new Bundle();
							// The guid is everything after the first '=' in the ad URL, so
							// "detail?guid=A1" yields "A1"; with no '=' indexOf returns -1, the
							// start becomes 0 and the whole URL is passed.
							bundle.putString("guid",  item.getStrADUrl().substring(item.getStrADUrl().indexOf("=")+1,item.getStrADUrl().length()));
							forward(ActivityGoodsInfoDetail_1.class,bundle);
							
						}else{
							Toast.makeText(ActivityOrderPaySuccess.this, "", Toast.LENGTH_SHORT).show();
						}
					}
				});

				
			}
		};
		
		
		mGridView.setAdapter(mAdapter);
	}
	@OnClick(R.id.text_forwards_order)
	void gotoOrderCenter(){
		forward(ActivityUserOrder.class);
		// Finishing after the forward takes this screen off the back stack, so going back from the
		// order list does not return here.
		finish();
	}
	@Override  
	protected void initData() {  
	    super.initData();  
	    RequestParams params=new RequestParams();  
	    params.put("AdType", "AB010S");  
	    getApiEngine().getAdverData(params, TAG_GET_AD_DATA);  
	}  
	  
	@Override  
	public void OnResponse(JSONObject response, int tag, Object data) throws JSONException {  
	    super.OnResponse(response, tag, data);  
	    switch(tag){  
	    case TAG_GET_AD_DATA:  
	        // getJSONArray throws JSONException when "Data" is absent, and that exception leaves
	        // OnResponse uncaught.
	        JSONArray array=response.getJSONArray("Data");  
	        List<CommonAdver> list= JsonHelper.getList(array, CommonAdver.class );  
	        if(list!=null){  
	        	// Clearing first makes each reply replace the grid contents rather than add to
	        	// them.
	        	mAdapter.clear();
	            mAdapter.addAll(list);
	        }
	        break;  
	    }  
	  
	}  
}
