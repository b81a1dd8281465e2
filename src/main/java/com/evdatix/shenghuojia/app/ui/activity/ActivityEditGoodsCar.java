package com.evdatix.shenghuojia.app.ui.activity;

import com.evdatix.shenghuojia.app.ui.fragment.FragmentCarEdit;

/**
 * Cart edit page opened by FragmentCarNew1111111111's edit button; it hosts FragmentCarEdit.
 */
public class ActivityEditGoodsCar extends BaseFragmentActivity {

	@Override
	protected void initView() {
		if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new FragmentCarEdit()).commit();
		}
	}
}
