package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import com.evdatix.shenghuojia.R;

/**
 * "Application submitted, awaiting review" page, opened by ActivityAddProvider once the server
 * took the supplier application.
 */
public class ActivityAddProviderStatus extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_provider_status);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
