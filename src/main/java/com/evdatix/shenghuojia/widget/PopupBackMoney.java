/*
 * A bottom confirmation popup with cancel and ensure buttons. Ensure starts the slide-out and then
 * calls OnPositiveClickListener. Cancel and taps on the root only slide the popup out. show slides
 * the inner layout in at the bottom of the activity's decor view, so the context must be an
 * Activity. dismissAnim plays the slide-out, then posts the OnDismissAnimListener callback and
 * dismiss.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evdatix.shenghuojia.R;

public class PopupBackMoney extends PopupWindow {
	Context mContext;
	LinearLayout animLayout;
	Animation animationIn;
	private Button cancelBtn;
	private Button ensureBtn;

	private OnDismissAnimListener mOnDismissAnimListener;
	
	private OnPositiveClickListener mOnPositiveClickListener;
	
	private OnNegativeClickListener mOnNegativeClickListener;

	public PopupBackMoney(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mRootView = inflater.inflate(R.layout.popup_back_money, null);
		animLayout = (LinearLayout) mRootView.findViewById(R.id.anim_layout);
		cancelBtn = (Button) mRootView.findViewById(R.id.btn_cancel);
		ensureBtn = (Button) mRootView.findViewById(R.id.btn_ensure);

		
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAnim();
			}
		});
		
		ensureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The animation starts first. The listener then runs at once, while the window is
				// still showing.
				dismissAnim();
				if (mOnPositiveClickListener != null)
					mOnPositiveClickListener.onClick(v);
			}
		});

		// The root fills the window, so a tap outside the buttons closes the popup without a
		// callback.
		mRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAnim();
			}
		});

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setContentView(mRootView);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// A transparent background drawable keeps outside touches working and leaves the layout's
		// own look unchanged.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(cd);
		// 设置弹出窗体的布局
		this.setContentView(mRootView);
		animationIn = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show() {
		// The slide-in starts on the inner layout just before the window is attached.
		animLayout.startAnimation(animationIn);
		animLayout.invalidate();
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void setOnDismissAnimListener(OnDismissAnimListener listener) {
		this.mOnDismissAnimListener = listener;
	}

	public interface OnDismissAnimListener {
		public void onDismissAnim();
	}

	public void dismissAnim() {
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the dismiss callback and dismiss until after the animation-end
				// callback returns.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// The listener is told before the window is removed.
						if (mOnDismissAnimListener != null)
							mOnDismissAnimListener.onDismissAnim();
						PopupBackMoney.this.dismiss();
					}
				});
			}
		});
		animLayout.startAnimation(animation);
	}
	
	public void setOnPositiveClickListener(OnPositiveClickListener listener) {
		this.mOnPositiveClickListener = listener;
	}

	public interface OnPositiveClickListener {
		public void onClick(View v);
	}
	
	public void setOnNegativeClickListener(OnNegativeClickListener listener) {
		this.mOnNegativeClickListener = listener;
	}

	public interface OnNegativeClickListener {
		public void onClick(View v);
	}
}
