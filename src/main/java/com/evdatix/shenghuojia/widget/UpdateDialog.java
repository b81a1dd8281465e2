/*
 * A dialog that shows a version string and a content string, with two buttons whose clicks are
 * forwarded to optional positive and negative listeners. The texts come from the constructor and
 * are applied in onCreate, and the public view fields stay null until onCreate runs.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

/**
 * 提示更新新版本的对话框
 * 
 */
public class UpdateDialog extends Dialog {

	/**
	 * Leaves both texts null, so the TextViews show empty text.
	 */
	public UpdateDialog(Context context) {
		super(context);
	}

	public String version_text;
	public String content_text;
	public Button negative_btn;
	public Button positive_btn;
	public TextView version;
	public TextView content;

	public UpdateDialog(Context context, String strVersion, String strContent) {
		super(context);

		version_text = strVersion;
		content_text = strContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popup_update_new_version);
		version = (TextView) this.findViewById(R.id.version_text);
		content = (TextView) this.findViewById(R.id.content_text);

		version.setText(version_text);
		content.setText(content_text);

		negative_btn = (Button) this.findViewById(R.id.negative_btn);
		positive_btn = (Button) this.findViewById(R.id.positive_btn);

		// The listener fields are read at click time, so the setters work whether they are called
		// before or after show; an unset listener makes the button do nothing.
		positive_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnPositiveClickListener != null) {
					mOnPositiveClickListener.onClick(v);
				}
			}
		});

		negative_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOnNegativeClickListener != null) {
					mOnNegativeClickListener.onClick(v);
				}
			}
		});

	}

	private OnPositiveClickListener mOnPositiveClickListener;

	public void setOnPositiveClickListener(OnPositiveClickListener l) {
		this.mOnPositiveClickListener = l;
	}

	public interface OnPositiveClickListener {
		void onClick(View v);
	}

	private OnNegativeClickListener mOnNegativeClickListener;

	public void setOnNegativeClickListener(OnNegativeClickListener l) {
		this.mOnNegativeClickListener = l;
	}

	public interface OnNegativeClickListener {
		void onClick(View v);
	}
}
