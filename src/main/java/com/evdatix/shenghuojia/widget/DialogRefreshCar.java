/*
 * Dialog showing a title, a list filled from an adapter supplied by the caller, and a confirm
 * button. The adapter is kept as given and attached to the list in onCreate, so the list shows the
 * adapter's current data. The confirm button only calls its listener and does not close the
 * dialog.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;
import com.joanzapata.android.QuickAdapter;

public class DialogRefreshCar extends Dialog {
	private TextView textInfo;
	private ListView mListView;
	private String mContent;
	private View positiveBtn;
	private boolean mIsCancelable = false;
	
	private OnPositiveClickListener mOnPositiveClickListener;
	/**
	 * Held by reference, not copied; the caller keeps ownership of the adapter and its data.
	 */
	private QuickAdapter<String> mAdapter;
	Context mContext;

	public DialogRefreshCar(Context context, String content,QuickAdapter<String> adapter, boolean isCancelable) {
		super(context, R.style.Theme_dialog);
		mContext = context;
		mContent = content;
		mAdapter = adapter;
		mIsCancelable = isCancelable;
	}

	public DialogRefreshCar(Context context, String content, QuickAdapter<String> adapter) {
		this(context, content,adapter, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_refresh_car);
		setCancelable(mIsCancelable);
		setCanceledOnTouchOutside(mIsCancelable);
		textInfo = (TextView) findViewById(R.id.dialog_title);
		// The cast requires the layout's listView to be a NoScrollListView, or a
		// ClassCastException is thrown. The view is still stored under the ListView type.
		mListView = (NoScrollListView) findViewById(R.id.listView);
		// Attached only once the views exist, so adapter changes made before show() are still
		// picked up.
		mListView.setAdapter(mAdapter);
		textInfo.setText(mContent);
		positiveBtn = findViewById(R.id.btn_ensure);
		// Has no dismiss call, so the listener decides whether the dialog closes.
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (mOnPositiveClickListener != null) {
					mOnPositiveClickListener.onClick(v);
				}
			}
		});
		// Every key returns false, so back and all other keys keep the dialog's default handling,
		// which is governed by the cancelable flag.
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
		// Re-enables the confirm button before closing.
		positiveBtn.setEnabled(true);
		super.dismiss();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
