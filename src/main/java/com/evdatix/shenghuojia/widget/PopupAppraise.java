/*
 * A bottom popup with three rating bars and a commit button. Callers read the ratings through the
 * getters. Commit starts the slide-out and then calls OnPositiveClickListener in the same click.
 * The window is removed only after the animation ends, so the listener runs while the rating bars
 * are still on screen. A tap on the root only slides the popup out, with no callback. show and
 * dismissAnim work the same way as in the other bottom popups: slide in, slide out, then post the
 * dismiss callback and dismiss. The context must be an Activity.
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
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.evdatix.shenghuojia.R;

import java.text.SimpleDateFormat;

public class PopupAppraise extends PopupWindow {
	
	private Context mContext;
	Animation animationIn;
	RelativeLayout animLayout;
	
	private RatingBar mRatingBar1,mRatingBar2,mRatingBar3;
	private Button mCommitBtn;//提交评价
	
	private OnDismissAnimListener mOnDismissAnimListener;
	private OnPositiveClickListener mOnPositiveClickListener;

	public PopupAppraise(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mRootView = inflater.inflate(R.layout.popup_apprise, null);
		mRatingBar1 = (RatingBar) mRootView.findViewById(R.id.ratingbar_1);
		mRatingBar3 = (RatingBar) mRootView.findViewById(R.id.ratingbar_2);
		mRatingBar2 = (RatingBar) mRootView.findViewById(R.id.ratingbar_3);
		animLayout = (RelativeLayout) mRootView.findViewById(R.id.anim_layout);
		mCommitBtn = (Button) mRootView.findViewById(R.id.btn_commit);
		
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		mRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAnim();
			}
		});
		
		mCommitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This only starts the animation, so the positive listener below runs before the
				// window is dismissed.
				dismissAnim();
				if(mOnPositiveClickListener != null)
					mOnPositiveClickListener.onClick(v);
			}
		});

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setContentView(mRootView);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// A transparent background drawable keeps outside touches and the back key working without
		// tinting the layout.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(cd);
		// 设置弹出窗体的布局
		this.setContentView(mRootView);
		animationIn = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show() {
		animLayout.startAnimation(animationIn);
		animLayout.invalidate();
		// The cast requires the constructor's context to be an Activity.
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
				// The dismiss callback and dismiss are posted so they run after the animation-end
				// callback returns.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						if (mOnDismissAnimListener != null)
							mOnDismissAnimListener.onDismissAnim();
						PopupAppraise.this.dismiss();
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
	
	/**
	 * Returns the current value of the bar found by id ratingbar_1.
	 */
	public float getRating1(){
		return mRatingBar1.getRating();
	}
	
	/**
	 * Returns the bar found by id ratingbar_3, since that is the view assigned to mRatingBar2.
	 */
	public float getRating2(){
		return mRatingBar2.getRating();
	}
	
	/**
	 * Returns the bar found by id ratingbar_2, since that is the view assigned to mRatingBar3.
	 */
	public float getRating3(){
		return mRatingBar3.getRating();
	}
}
