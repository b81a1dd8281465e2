/*
 * Displays the remark passed at construction in a themed dialog; none of its exits reports back to
 * the caller.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

/**
 * Shows a coupon's usage rules. It closes itself: its button, Back or a touch outside.
 */
public class DialogUserFeeInfo extends Dialog {

	private String mRemark;

	public DialogUserFeeInfo(Context context, String remark) {
		super(context, R.style.Theme_dialog);
		mRemark = remark;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before its text view is looked up.
		setContentView(R.layout.dialog_user_fee_info);
		((TextView) findViewById(R.id.content_text)).setText(mRemark);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// The button only dismisses; no click callback is exposed.
		findViewById(R.id.btn_ensure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
