/*
 * Single-button notice dialog showing one message. Unlike the confirm dialogs, its button does not
 * dismiss the dialog; it only calls the listener, so closing is left to that listener, to the back
 * key, or to a tap outside when cancelable.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

public class DialogCommonTips extends Dialog {
	private TextView textInfo;
	private String mContent;
	private View positiveBtn;
	/**
	 * The false default is always overwritten, because every constructor sets this field, and the
	 * two-argument one passes true.
	 */
	private boolean mIsCancelable = false;
	private OnPositiveClickListener mOnPositiveClickListener;

	Context mContext;

	public DialogCommonTips(Context context, String content, boolean isCancelable) {
		super(context, R.style.Theme_dialog);
		mContext = context;
		mContent = content;
		mIsCancelable = isCancelable;
	}

	public DialogCommonTips(Context context, String content) {
		this(context, content, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_tips);
		// The same flag controls cancelling by back key and by tapping outside.
		setCancelable(mIsCancelable);
		setCanceledOnTouchOutside(mIsCancelable);
		textInfo = (TextView) findViewById(R.id.content);
		textInfo.setText(mContent);
		positiveBtn = findViewById(R.id.btn_ensure);
		// Does not call dismiss, so the dialog stays open unless the listener closes it.
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (mOnPositiveClickListener != null) {
					mOnPositiveClickListener.onClick(v);
				}
			}
		});
		// Returns false for every key, which leaves all key handling, including back, to the
		// dialog's default behaviour; back then cancels only when the dialog is cancelable.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
                if(keyCode == KeyEvent.KEYCODE_BACK){  
                    return false;  
                }
                
				return false;
			}
			
		});
	}

	public interface OnPositiveClickListener {
		public void onClick(View v);
	}

	public void setOnPositiveClickListener(OnPositiveClickListener listener) {
		mOnPositiveClickListener = listener;
	}

	@Override
	public void dismiss() {
		// Re-enables the button before closing.
		positiveBtn.setEnabled(true);
		super.dismiss();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
