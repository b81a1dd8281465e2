/*
 * Fragment that only inflates the car edit layout; lazyLoad loads nothing, so the screen shows
 * only static content.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.evdatix.shenghuojia.R;

public class FragmentCarEdit extends BaseFragment {
	
	@Override
	protected View initView(Bundle savedInstanceState) {
		View view = getInflater().inflate(R.layout.fragmen_car_edit, null);
		return view;
	}

	@Override
	protected void lazyLoad() {
	}

}
