/*
 * Shows a web page inside the app and lets the page's scripts call back into it. initData picks
 * the title and URL from the intent's flag extra, then registers a JavaScript bridge under the
 * name AndroidWebView. Some bridge methods open screens directly. goods instead starts a product
 * lookup, whose reply arrives in OnResponse under TAG_GET_GOODS_DETAIL and opens the product
 * detail screen. OnResponse can also load a page for the two zone tags, falling back to a fixed
 * server page when the returned entry has no URL.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.CommonAdver;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.CustomWebView;
import com.evdatix.shenghuojia.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import greendao.Product;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区webview
 *
 */
public class ActivityCommonWebView extends BaseActivity {

	/**
	 * 通用Webview
	 */
	@Bind(R.id.webView)
	CustomWebView webView;
	
	@Bind(R.id.m_title)
	TitleBar mTitleBar;

	/**
	 * Chooses the page to load: 1 and 2 load fixed server pages, and 10 loads the url extra. Any
	 * other value, including the default 0, loads nothing.
	 */
	private int flag = 0;

	private String strTitle = "";
	
	/**
	 * Request tags passed with API calls and matched again in OnResponse and onFailure.
	 */
	public static final int TAG_GET_MANFAN_WEB_URL = 1;
	
	public static final int TAG_GET_MAIZENG_WEB_URL = 2;
	
	public static final int TAG_GET_GOODS_DETAIL = 3;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_common_webview);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getInt("flag");
			// A title extra is applied first. Flags 1 and 2 then overwrite it with their own fixed
			// titles.
			if (bundle.getString("title") != null) {
				strTitle = bundle.getString("title");
				mTitleBar.setTitle(strTitle);
			}
			if (flag == 1) {
				mTitleBar.setTitle("满返专区");
				webView.loadUrl(ServerHostUtil.getRealUrl("/Pages/MF_rule.html"));
			} else if (flag == 2) {
				mTitleBar.setTitle("买赠专区");
				webView.loadUrl(ServerHostUtil.getRealUrl("/Pages/MZ_rule.html"));
			} else if (flag == 10) {
				String url = bundle.getString("url");
				String title = bundle.getString("title");
				if (url != null) {
					mTitleBar.setTitle(title);
					webView.loadUrl(url);
				}
			}
			// Exposes JsInterface to page scripts as AndroidWebView. Because this sits inside the
			// null check, a launch with no extras gets neither a page nor the bridge.
			webView.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
		}
	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra) throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
			// 获取满返专区
			case TAG_GET_MANFAN_WEB_URL:
				List<CommonAdver> data = JsonHelper.getList(response.getJSONArray("Data"),
						CommonAdver.class);
				// A missing or empty Data array leaves the current page unchanged.
				if (data == null || data.size() == 0) {
				} else {
					// Only the first entry is used. If its URL is null, this zone's fixed rule
					// page is loaded instead.
					CommonAdver ca = data.get(0);
					if (ca.getStrADUrl() != null) {
						webView.loadUrl(ca.getStrADUrl());
					} else {
						webView.loadUrl(ServerHostUtil.getRealUrl("/Pages/MF_rule.html"));
					}
				}
				break;
			// 获取买赠专区
			case TAG_GET_MAIZENG_WEB_URL:
				List<CommonAdver> data1 = JsonHelper.getList(response.getJSONArray("Data"),
						CommonAdver.class);
				if (data1 == null || data1.size() == 0) {
				} else {
					CommonAdver ca1 = data1.get(0);
					if (ca1.getStrADUrl() != null) {
						webView.loadUrl(ca1.getStrADUrl());
					} else {
						webView.loadUrl(ServerHostUtil.getRealUrl("/Pages/MZ_rule.html"));
					}
				}
				break;
				//获取商品详情
			case TAG_GET_GOODS_DETAIL :
				List<Product> mList = JsonHelper.getList(response.getJSONArray("Data"),
						Product.class);
				// A null list and an empty list end in the same toast. Otherwise the first
				// product's guid is passed to the detail screen.
				if(mList!=null){
					if(mList.size()!=0){
						Product mProduct = mList.get(0);
						
						//跳转到商品详情页面
						Bundle bundle = new Bundle();
						bundle.putString("guid", mProduct.getStrGuid());
						forward(ActivityGoodsInfoDetail_1.class,bundle);
						
					}else{
						Toast.makeText(this,"该商品不在服务区域",Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this,"该商品不在服务区域",Toast.LENGTH_SHORT).show();
				}
				
				break;
			default:
				break;
		}
	}

	
	@Override
	public void onFailure(JSONObject response, int tag) {
		super.onFailure(response, tag);
		switch (tag) {
		//获取商品详情
		case TAG_GET_GOODS_DETAIL :
			// Only the product lookup gets its own failure message here; other tags get nothing
			// beyond super.onFailure.
			Toast.makeText(this,"该商品不在服务区域",Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private class JsInterface{
		
		private Context mContext;
		
		public JsInterface(Context context){
			this.mContext = context;
		}
		
		@JavascriptInterface
		public void test(String name){
			Toast.makeText(mContext,name,Toast.LENGTH_SHORT).show();
		}
		
		//搜索
		@JavascriptInterface
		public void search(){
			forward(ActivitySearchGoods.class);
		}
		
		@JavascriptInterface
		public void goodsList(String kw){
			// A null or empty keyword is ignored. The keyword is URL-decoded as UTF-8; if decoding
			// throws, the results screen still opens but with no keyword in the bundle.
			if(kw!=null&&!kw.equals("")){
				Bundle bundle = new Bundle();
				try {
					bundle.putString("keyword", URLDecoder.decode(kw,"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				forward(ActivitySearchResultList.class,bundle);
			}
		}
		
		@JavascriptInterface
		public void goods(String guid){
			if(guid!=null&&!guid.equals("")){
				RequestParams params = new RequestParams();
				params.put("guid", guid);
				// The user's area code is sent with the guid. An empty Data list in the reply is
				// shown as the product being outside the service area.
				params.put("AreaCode", Global.getUser().getStrAreaCode());
				getApiEngine().getProductInfo(params, TAG_GET_GOODS_DETAIL);
			}
		}
		
		@JavascriptInterface
		public void invitation(){
			forward(ActivityInviteRegist.class);
		}
		
	}
	
}
