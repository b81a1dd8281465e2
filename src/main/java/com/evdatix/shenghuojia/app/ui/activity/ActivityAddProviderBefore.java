package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import com.evdatix.shenghuojia.R;

/**
 * Supplier sign-up intro, opened from the login screen; its button opens the application form
 * ActivityAddProvider.
 */
public class ActivityAddProviderBefore extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_provider_before);
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_apply_provider).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_apply_provider:
			forward(ActivityAddProvider.class);
			break;
		default:
			break;
		}
	}
}
