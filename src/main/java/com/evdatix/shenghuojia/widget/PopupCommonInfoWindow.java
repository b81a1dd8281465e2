/*
 * Shows a full-screen info popup anchored at the bottom of the hosting Activity that only needs
 * closing. show() plays a slide-in animation on the inner layout, and both the close button and a
 * tap on the root view go through dismissAnim(), which slides the layout out and dismisses once
 * the animation ends. An optional listener hears about the dismissal just before it happens.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evdatix.shenghuojia.R;

public class PopupCommonInfoWindow extends PopupWindow {
	Context mContext;
	private ImageButton btn_close;
	
	
	Animation animationIn;
	LinearLayout animLayout;
	private OnDismissAnimListener mOnDismissAnimListener;

	
	public PopupCommonInfoWindow(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mRootView = inflater.inflate(R.layout.popup_common_info_window,null);
		
		btn_close = (ImageButton) mRootView.findViewById(R.id.btn_close);
		animLayout = (LinearLayout) mRootView.findViewById(R.id.anim_layout);

		mRootView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissAnim();
			}
		});
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards against starting the exit animation when the popup is not on screen.
				if(isShowing()){
					dismissAnim();
				}
			}
		});
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setContentView(mRootView);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// Transparent background so outside touches and the back key reach the popup window.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		setContentView(mRootView);

		animationIn = AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in);	
		this.setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show() {
		animLayout.startAnimation(animationIn);
		animLayout.invalidate();
		// The context must be an Activity; the popup is attached to its decor view at the bottom.
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void setOnDismissAnimListener(OnDismissAnimListener listener) {
		mOnDismissAnimListener = listener;
	}
	
	
	public void dismissAnim(){
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		animation.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
			    // Posting defers the listener call and dismiss() until the animation callback has
			    // returned.
			    Handler handler = new Handler(); 
			    handler.post(new Runnable() {
				public void run() {
					if(mOnDismissAnimListener!=null){
						mOnDismissAnimListener.onDismissAnim();
					}
					dismiss();
					
				}
			});
		  }
		});
		animLayout.startAnimation(animation);
	}
	
	public interface OnDismissAnimListener {
		public void onDismissAnim();
	}
	
	
	
}
