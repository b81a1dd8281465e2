/*
 * Two-button dialog that shows one message, given as a string or a string resource. The
 * constructors store the text and the cancel flag, and onCreate fills the views and wires the
 * buttons. Each button closes the dialog before calling its own optional listener.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

public class DialogLoginError extends Dialog {

	private TextView mContentText;
	private String mContent;
	private View positiveBtn;
	private View negitiveBtn;
	/**
	 * Passed to both setCancelable and setCanceledOnTouchOutside in onCreate.
	 */
	private boolean mIsCancelable = true;
	private OnPositiveClickListener mOnPositiveClickListener;
	private OnNegativeClickListener mOnNegativeClickListener;

	Context mContext;

	public DialogLoginError(Context context, String content, boolean isCancelable) {
		super(context, R.style.Theme_dialog);
		mContext = context;
		mContent = content;
		mIsCancelable = isCancelable;
	}

	public DialogLoginError(Context context, String content) {
		this(context, content, true);
	}

	/**
	 * Starts with empty content and then loads the real text from the resource, so the string is
	 * fixed at construction time.
	 */
	public DialogLoginError(Context context, int contentResId) {
		this(context, "", true);
		mContent = context.getResources().getString(contentResId);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login_error);

		mContentText = (TextView) findViewById(R.id.content_text);
		// Set only in onCreate; a later change to mContent does not reach the view.
		mContentText.setText(mContent);

		setCancelable(mIsCancelable);
		setCanceledOnTouchOutside(mIsCancelable);
		positiveBtn = findViewById(R.id.positive_btn);
		negitiveBtn = findViewById(R.id.negative_btn);
		// Closes the dialog first, then calls the listener, so the listener sees it already
		// dismissed.
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				if (mOnPositiveClickListener != null) {
					mOnPositiveClickListener.onClick(v);
				}
			}
		});
		// Mirrors the positive button: dismiss, then the negative listener if one is set.
		negitiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (mOnNegativeClickListener != null) {
					mOnNegativeClickListener.onClick(v);
				}
			}
		});
	}

	public interface OnPositiveClickListener {
		public void onClick(View v);
	}

	public interface OnNegativeClickListener {
		public void onClick(View v);
	}

	public void setOnPositiveClickListener(OnPositiveClickListener listener) {
		mOnPositiveClickListener = listener;
	}

	public void setOnNegativeClickListener(OnNegativeClickListener listener) {
		mOnNegativeClickListener = listener;
	}

	@Override
	public void dismiss() {
		// Re-enables the positive button before closing.
		positiveBtn.setEnabled(true);
		super.dismiss();
	}

	private boolean mAutoDismiss = true;
}
