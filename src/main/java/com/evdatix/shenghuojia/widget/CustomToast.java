package com.evdatix.shenghuojia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatix.shenghuojia.R;

/**
 * Toast whose view is inflated from custom_toast instead of the platform layout.
 */
public class CustomToast extends Toast {

	public static final int TOAST_TYPE_SUCCESS = 0;
	public static final int TOAST_TYPE_FAIL = 1;

	
	/**
	 * Construct an empty Toast object. You must call {@link #setView} before you
	 * can call {@link #show}.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link Application} or
	 *            {@link Activity} object.
	 */
	public CustomToast(Context context) {
		super(context);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration,int type) {
		CustomToast result = new CustomToast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root layout params of custom_toast are not applied.
		View v = inflate.inflate(R.layout.custom_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.toast_text);
		tv.setText(text);
		// duration goes straight to Toast, so it should be Toast.LENGTH_SHORT or LENGTH_LONG.
		result.setDuration(duration);
		// The view is already set, so the result can be shown directly.
		result.setView(v);
		return result;
	}
	
	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration, TOAST_TYPE_SUCCESS);
	}
	
}
