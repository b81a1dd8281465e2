/*
 * Two-button confirm dialog with a title and a message. The constructors only store the strings
 * and the cancel flag; the views are looked up and filled in onCreate. Either button first
 * dismisses the dialog and then calls its listener, if one is set.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

public class ConfirmDialog extends Dialog {

	private TextView mContentText;
	private TextView mTitleText;
	private String mTitle;
	private String mContent;
	private View positiveBtn;
	private View negitiveBtn;
	/**
	 * Applied in onCreate to both back-key cancel and tap-outside cancel.
	 */
	private boolean mIsCancelable = true;
	private OnPositiveClickListener mOnPositiveClickListener;
	private OnNegativeClickListener mOnNegativeClickListener;

	Context mContext;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param isCancelable
	 */
	public ConfirmDialog(Context context, String title, String content, boolean isCancelable) {
		super(context, R.style.Theme_dialog);
		mContext = context;
		mContent = content;
		mTitle = title;
		mIsCancelable = isCancelable;
	}

	/**
	 * Passes an empty title to the main constructor, then replaces it with the resource string, so
	 * the title is resolved when the dialog is constructed.
	 */
	public ConfirmDialog(Context context, int titleResId, String content) {
		this(context, "", content, true);
		mTitle = context.getResources().getString(titleResId);
	}

	/**
	 * Both strings are read from resources here, after the main constructor has stored empty
	 * placeholders.
	 */
	public ConfirmDialog(Context context, int titleResId, int contentResId) {
		this(context, "", "", true);
		mTitle = context.getResources().getString(titleResId);
		mContent = context.getResources().getString(contentResId);
	}

	public ConfirmDialog(Context context, String title, String content) {
		this(context, title, content, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);

		mContentText = (TextView) findViewById(R.id.content_text);
		mTitleText = (TextView) findViewById(R.id.title_text);
		// The text is copied into the views only here, so changing mTitle or mContent after
		// creation has no effect on what is shown.
		mTitleText.setText(mTitle);
		mContentText.setText(mContent);

		setCancelable(mIsCancelable);
		setCanceledOnTouchOutside(mIsCancelable);
		positiveBtn = findViewById(R.id.positive_btn);
		negitiveBtn = findViewById(R.id.negative_btn);
		// Dismisses before calling the listener, so the listener runs after the dialog has closed;
		// with no listener set, the tap only closes it.
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				if (mOnPositiveClickListener != null) {
					mOnPositiveClickListener.onClick(v);
				}
			}
		});
		// Same order as the positive button: dismiss first, then the optional negative listener.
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
