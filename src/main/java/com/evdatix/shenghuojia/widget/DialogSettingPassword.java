/*
 * Content text and cancelability are fixed at construction and applied in onCreate; the positive
 * listener is read at click time, so it can be set before or after show.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

/**
 * Prompt shown at checkout when no pay password is set. "去设置" dismisses and then calls the
 * positive listener (the caller opens the set-password screen); "取消" only dismisses.
 */
public class DialogSettingPassword extends Dialog {

	private String mContent;
	private boolean mIsCancelable = true;
	private OnPositiveClickListener mOnPositiveClickListener;

	public DialogSettingPassword(Context context, String content, boolean isCancelable) {
		super(context, R.style.Theme_dialog);
		mContent = content;
		mIsCancelable = isCancelable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.dialog_setting_password);
		((TextView) findViewById(R.id.content_text)).setText(mContent);
		// One flag governs both Back and touch-outside dismissal.
		setCancelable(mIsCancelable);
		setCanceledOnTouchOutside(mIsCancelable);
		findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs with the dialog already closed.
				dismiss();
				// With no listener set, the button only dismisses.
				if (mOnPositiveClickListener != null) {
					mOnPositiveClickListener.onClick(v);
				}
			}
		});
		findViewById(R.id.negative_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public interface OnPositiveClickListener {
		public void onClick(View v);
	}

	public void setOnPositiveClickListener(OnPositiveClickListener listener) {
		mOnPositiveClickListener = listener;
	}
}
