/*
 * Shows the result of an ID check. initData reads an integer status extra from the launching
 * intent, shows one of two panels and hides the other. onClick handles the three buttons wired by
 * the view binder.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;

/**
 * 
 * 身份证核对状态显示
 *
 */
public class ActivityCheckStatus extends BaseActivity {

	/**
	   * 核对成功
	   */
	@Bind(R.id.lin_check_is)
	LinearLayout lin_check_is;
	
	/**
	   * 核对失败
	   */
	@Bind(R.id.lin_check_false)
	LinearLayout lin_check_false;
	
	
	@OnClick({R.id.back_btn, R.id.btn_upload_image, R.id.btn_goto_index})
	void onClick(View view) {
		// One handler serves all three buttons, so it dispatches on the id of the clicked view.
		switch (view.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_upload_image:
				forward(ActivityRegistFirst.class);
				break;
			case R.id.btn_goto_index:
				// Opens ActivitySplash and then finishes this screen, so it does not stay on the
				// back stack.
				forward(ActivitySplash.class);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_check_status);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// getInt returns 0 when the key is absent. Any value other than 1 or 2 leaves both
			// panels at the visibility set in the layout.
			int status = bundle.getInt("status");
			// Status 1 shows the success panel and hides the failure panel; status 2 does the
			// reverse.
			if(status==1){
				if(lin_check_is.getVisibility()==View.GONE){
					lin_check_is.setVisibility(View.VISIBLE);
				}
				if(lin_check_false.getVisibility()!=View.GONE){
					lin_check_false.setVisibility(View.GONE);
				}
			}
			if(status==2){
				if(lin_check_false.getVisibility()==View.GONE){
					lin_check_false.setVisibility(View.VISIBLE);
				}
				if(lin_check_is.getVisibility()!=View.GONE){
					lin_check_is.setVisibility(View.GONE);
				}
			}
		}
	}
	

}
