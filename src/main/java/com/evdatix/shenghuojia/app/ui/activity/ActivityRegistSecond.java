/*
 * Runs the second registration step, where the user picks a shop area and shop type and enters
 * shop details. initData reads the account, password and invite code from step one and requests
 * the area and shop-type lists. Each list response builds an adapter and a popup. The matching
 * text view opens that popup, and picking a row stores the item and shows its name. Next step
 * validates, packs the step-one values with the choices and inputs into a Bundle, forwards to
 * ActivityRegistThird and closes this screen.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.Area;
import com.evdatix.shenghuojia.app.domain.ShopType;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.PopupCommonListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegistSecond extends BaseActivity {

	/**
	 * Used as the anchor view when the selection popups are shown.
	 */
	@Bind(R.id.container)
	LinearLayout mainLayout;

	@OnClick(R.id.back_btn) void goBack(){
		finish();
	}
	
	@Bind(R.id.text_area) TextView text_area;
	
	@OnClick(R.id.text_area) void selArea(){
		// 区域列表尚未加载时不弹出
		if(mPopArea != null){
			mPopArea.show(mainLayout);
		}
	}
	
	@Bind(R.id.text_shop) TextView text_shop;
	@OnClick(R.id.text_shop) void selShopType() {
		// 类型列表尚未加载时不弹出
		if(mPopShop != null){
			mPopShop.show(mainLayout);
		}
	}
	
	@Bind(R.id.text_shop_name) TextView text_shop_name;
	@Bind(R.id.text_address) TextView text_address;
	/**
	 * Unlike the other inputs, the contact name is an EditText.
	 */
	@Bind(R.id.text_name) EditText text_name;
	@Bind(R.id.text_phone_prepare) TextView text_phone_prepare;
	
	@OnClick(R.id.btn_next_step) void gotoStep2(){
		
		// When checkData passes, mArea and mShopType are non-null, so the getter calls below
		// cannot hit a null selection.
		if(checkData()){
				Bundle bundle = new Bundle();
				// Values carried over from step one; each is null if no extras arrived.
				bundle.putString("phone", this.strAccount);
				bundle.putString("password", this.password);
				bundle.putString("strArea", mArea.getStrTypeCode());
				bundle.putString("strAreaName", mArea.getStrTypeName());
				// 区域名称
				bundle.putString("strShopTypeName", mShopType.getStrTypeName());
				// 小店类型
				
				bundle.putString("strShop", mShopType.getStrTypeCode());
				
				bundle.putString("strShopName", text_shop_name.getText().toString().trim());
				// 小店名称
				bundle.putString("strAddress", text_address.getText().toString().trim());
				// 详细地址
				bundle.putString("strLinkName", text_name.getText().toString());
				// 联系人
				bundle.putString("invateCode", invateCode);
				// 邀请码
				bundle.putString("strTel", text_phone_prepare.getText().toString().trim());
				// 联系电话
				forward(ActivityRegistThird.class, bundle);
				// Closing this screen means going back from step three skips it.
				finish();
		}
	}
	
	/**
	 * Filled from the intent extras in initData.
	 */
	private String strAccount;// 手机号码
	private String password; // 用户密码
	private String invateCode;  // 邀请码

	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_regist_step2);

	}
	
	/**
	 * Tags separating the two list responses in OnResponse.
	 */
	protected static final int TAG_GET_AREA_LIST = 3;
	protected static final int TAG_GET_SHOP_LIST = 4;
	
	@Override
	protected void initData() {
		super.initData();
		
		// With no extras the three fields stay null.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			strAccount=bundle.getString("strAccount");
			password=bundle.getString("password");
			invateCode=bundle.getString("invateCode");
		}
		
		RequestParams params = new RequestParams();
		// Both list requests go out at once, so their responses may arrive in either order.
		getApiEngine().getAreaList(params, TAG_GET_AREA_LIST);
		
		RequestParams param1 = new RequestParams();
		getApiEngine().getShopTypeList(param1, TAG_GET_SHOP_LIST);
	}
	
	/**
	 * The popups stay null until their list response arrives, which is why selArea and selShopType
	 * check for null.
	 */
	private PopupCommonListView mPopArea;
	private QuickAdapter<Area> areaAdapter;
	private PopupCommonListView mPopShop;
	private QuickAdapter<ShopType> shopAdapter;
	private Area mArea = null;
	private ShopType mShopType = null;
	
	/**
	 * Checks run in order and stop at the first failure. Lengths count characters without
	 * trimming, so a 3-character shop name fails the minimum of 4. The contact name must be 2 to 4
	 * characters inclusive; for example, 2 passes and 5 fails.
	 */
	public Boolean checkData(){
		if(mArea == null){
			Toast.makeText(ActivityRegistSecond.this, "请选择小店区域", Toast.LENGTH_SHORT).show();
			return false;
		}else if(mShopType == null){
			Toast.makeText(ActivityRegistSecond.this, "请选择小店类型", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(text_shop_name.getText().toString())){
			Toast.makeText(ActivityRegistSecond.this, "请填写小店名称", Toast.LENGTH_SHORT).show();
			return false;
		}else if(text_shop_name.getText().toString().length()<4){
			Toast.makeText(ActivityRegistSecond.this, "小店名称最少填写4个字符", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(text_address.getText().toString())){
			Toast.makeText(ActivityRegistSecond.this, "请填写收货地址", Toast.LENGTH_SHORT).show();
			return false;
		}else if(text_address.getText().toString().length()<4){
			Toast.makeText(ActivityRegistSecond.this, "收货地址最少为4个中文字符", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(text_phone_prepare.getText().toString())){
			Toast.makeText(ActivityRegistSecond.this, "请填写备用电话", Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(text_name.getText().toString())){
			Toast.makeText(ActivityRegistSecond.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
			return false;
		}else if(text_name.getText().toString().length()>4||text_name.getText().toString().length()<2){
			Toast.makeText(ActivityRegistSecond.this, "收货人姓名为2到4个中文字符", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	
	

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_GET_AREA_LIST:
			// getJSONArray throws JSONException if "Data" is missing, and the exception propagates
			// out of OnResponse.
			List<Area> areaData = JsonHelper.getList(response.getJSONArray("Data"), Area.class);
			if(areaData != null){
				// Each row shows the area name, and tapping it records that area as the selection.
				areaAdapter = new QuickAdapter<Area>(ActivityRegistSecond.this, R.layout.item_simple_list_test1, areaData){

					@Override
					protected void convert(BaseAdapterHelper helper, final Area item) {
						helper.setText(R.id.content, item.getStrTypeName());
						helper.setOnClickListener(R.id.container, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// mArea becomes the chosen item, and from then on checkData
								// accepts the area.
								mArea = item;
								text_area.setText(item.getStrTypeName());
								// The popup closes only if it is showing.
								if(mPopArea.isShowing()){
									mPopArea.dismissAnim();
								}
							}
						});
					}
					
				};
				
				// The popup is created only once; if one already exists, this response does not
				// pass the new adapter to it.
				if(mPopArea == null){
					mPopArea = new PopupCommonListView(ActivityRegistSecond.this, areaAdapter);
				}
				// The title is set again on every area response.
				mPopArea.setTitleText("选择小店区域");
			}
			break;

		case TAG_GET_SHOP_LIST:
			// Mirrors the area branch for shop types, filling mShopType and mPopShop.
			List<ShopType> shopData = JsonHelper.getList(response.getJSONArray("Data"), ShopType.class);
			if(shopData != null){
				shopAdapter = new QuickAdapter<ShopType>(ActivityRegistSecond.this, R.layout.item_simple_list_test1, shopData){

					@Override
					protected void convert(BaseAdapterHelper helper, final ShopType item) {
						helper.setText(R.id.content, item.getStrTypeName());
						helper.setOnClickListener(R.id.container, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// mShopType is what checkData and gotoStep2 read for the type code
								// and name.
								mShopType = item;
								text_shop.setText(item.getStrTypeName());
								if(mPopShop.isShowing()){
									mPopShop.dismissAnim();
								}
							}
						});
					}
				};
				
				if(mPopShop == null){
					mPopShop = new PopupCommonListView(ActivityRegistSecond.this, shopAdapter);
				}
				mPopShop.setTitleText("选择小店类型");
			}
			break;
		}
	}
	
}
