package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.Global;

/**
 * First-run welcome page, shown by ActivitySplash while Global.getFirstLoad() is true and no user
 * is stored. Its button clears the flag and goes on to login.
 */
public class ActivityWelcome extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.btn_welcome_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.setFirstLoad(false);
				forward(ActivityLogin.class);
				finish();
			}
		});
	}
}
