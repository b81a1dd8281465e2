/*
 * Screen for changing the user's name; the back button closes it and the right button only shows a
 * toast.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.widget.Toast;

import butterknife.OnClick;

import com.evdatix.shenghuojia.R;

public class ActivitySettingUname extends BaseActivity {
	@Override
	protected void initView() {
		setContentView(R.layout.activity_setting_uname);
	}
	
	@OnClick(R.id.back_btn)
	void goBack() {
		finish();
	}
	
	@OnClick(R.id.right_btn)
	void setUname() {
		Toast.makeText(this, "修改用户姓名或者昵称", Toast.LENGTH_SHORT).show();
	}
}
