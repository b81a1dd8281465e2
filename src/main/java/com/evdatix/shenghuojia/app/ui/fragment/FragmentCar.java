/*
 * Shows the car screen with two buttons. A click replaces the container in the hosting main
 * activity with another car fragment and adds that change to the back stack, so pressing back
 * returns here. initView finds the buttons, so initEvent must run after it to attach the
 * listeners.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.ui.activity.ActivityMain;

public class FragmentCar extends BaseFragment implements View.OnClickListener {

	private ActivityMain mActivity;
	private Button editBtn;
	private Button closeBtn;
	/**
	 * Each fragment is created on its first click and kept, so later clicks reuse the same
	 * instance.
	 */
	FragmentCarDelete mFragmentCarDelete;
	FragmentCarEdit mFragmentCarEdit;
	
	@Override
	protected View initView(Bundle savedInstanceState) {
		View view = getInflater().inflate(R.layout.fragmen_car_replace, null);
		editBtn = (Button) view.findViewById(R.id.right_btn_edit);
		closeBtn = (Button) view.findViewById(R.id.right_btn_back);
		return view;
	}

	
	@Override
	protected void initEvent() {
		super.initEvent();
		editBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
	}

	@Override
	protected void lazyLoad() {
	}

	
	@Override
	public void onClick(View v) {
		// The cast assumes the host is ActivityMain; any other host throws ClassCastException.
		mActivity = (ActivityMain) getActivity();
		FragmentManager manager = mActivity.getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.right_btn_edit:
			if(mFragmentCarDelete==null){
				mFragmentCarDelete=new FragmentCarDelete();
			}
			mFragmentTransaction.replace(R.id.container, mFragmentCarDelete);
			break;
		case R.id.right_btn_back:
			if(mFragmentCarEdit==null){
				mFragmentCarEdit=new FragmentCarEdit();
			}
			mFragmentTransaction.replace(R.id.container, mFragmentCarEdit);
			break;
		default:
			break;
		}
		// A null name lets back pop this entry, but the entry cannot be looked up by name.
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commit();
	}

}
