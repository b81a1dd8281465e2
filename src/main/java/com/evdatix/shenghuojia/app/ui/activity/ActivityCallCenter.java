/*
 * Screen that shows the call center layout once its view is initialized.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import com.evdatix.shenghuojia.R;

public class ActivityCallCenter extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_call_center);
	}
}
