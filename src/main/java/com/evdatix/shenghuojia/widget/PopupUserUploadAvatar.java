/*
 * Inflates the chooser layout and sends every click inside it through one handler. That handler
 * closes the popup first, then passes only the camera and album buttons on to the caller's
 * listener. The window fills the parent, so its root view covers the screen, and a tap on it
 * outside the buttons closes the popup. show slides the inner panel up from the bottom while the
 * window appears.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;

import com.evdatix.shenghuojia.R;

/**
 * Bottom popup choosing a picture source: 拍照 (camera) or 从相册选择 (album). Each choice dismisses
 * the popup and is passed to the listener as the clicked view (id btn_camera or btn_photo).
 */
public class PopupUserUploadAvatar extends android.widget.PopupWindow {

	private Context mContext;
	private View animLayout;

	public PopupUserUploadAvatar(Context context, final View.OnClickListener listener) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_user_upload_avatar, null);
		animLayout = view.findViewById(R.id.anim_layout);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Cancel and the root view also arrive here, and they only dismiss; a null
				// listener is allowed.
				if ((v.getId() == R.id.btn_camera || v.getId() == R.id.btn_photo) && listener != null) {
					listener.onClick(v);
				}
			}
		};
		view.findViewById(R.id.btn_camera).setOnClickListener(click);
		view.findViewById(R.id.btn_photo).setOnClickListener(click);
		view.findViewById(R.id.btn_cancel).setOnClickListener(click);
		view.setOnClickListener(click);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// An empty, non-null background is what lets a PopupWindow react to outside touches and
		// the back key on older Android versions.
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		setContentView(view);
		setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show(View view) {
		animLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));
		// The popup is anchored to the activity's decor view, so the context given to the
		// constructor must be an Activity, or this cast fails.
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
