package com.evdatix.shenghuojia.app.ui.activity;

import com.evdatix.shenghuojia.app.ui.fragment.FragmentCarNew2;

/**
 * The stand-alone cart that the "go to cart" buttons open. It hosts FragmentCarNew2, whose own
 * buttons go home (ActivityMain) or finish this activity.
 */
public class ActivityProductCar extends BaseFragmentActivity {

	@Override
	protected void initView() {
		if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new FragmentCarNew2()).commit();
		}
	}
}
