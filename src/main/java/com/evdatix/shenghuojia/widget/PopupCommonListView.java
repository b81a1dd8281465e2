/*
 * Wraps a caller-supplied QuickAdapter in a full-screen, bottom-anchored popup with a title and a
 * close button. The constructor stores the adapter before initView() so the list can be bound
 * during inflation, and setTitleText() may be called any time after construction. show() slides
 * the inner layout in, and the close button and root-view taps both end in dismissAnim(), which
 * slides it out and dismisses once the animation ends. An optional dismiss listener runs just
 * before the window is removed.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;
import com.joanzapata.android.QuickAdapter;

public class PopupCommonListView extends PopupWindow {
	public Context mContext;
	private ImageButton btn_close;
	private TextView mTitleText;
	private ListView mListView;
	private QuickAdapter mAdater;
	
	
	Animation animationIn;
	public LinearLayout animLayout;
	private OnDismissAnimListener mOnDismissAnimListener;
	public OnNextStepListener mOnNextStepListener;
	
 
	/**
	 * The adapter must be passed here because initView attaches it to the list before the
	 * constructor returns.
	 */
	public PopupCommonListView(Context context,QuickAdapter adater) {
		super(context);
		mContext = context;
		mAdater = adater;
		initView();
	}

	/**
	 * mTitleText is looked up in initView, so this works on any constructed instance.
	 */
	public void setTitleText(String value){
		mTitleText.setText(value);
	}


	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.popup_common_list,null);
		animLayout = (LinearLayout) view.findViewById(R.id.anim_layout);
		mTitleText = (TextView) view.findViewById(R.id.pop_title);
		mListView = (ListView) view.findViewById(R.id.listView);
		btn_close = (ImageButton) view.findViewById(R.id.btn_close);

		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isShowing()){
					dismissAnim();
				}
			}
		});

		// Tapping the root view outside child views that handle their own clicks closes the popup
		// without the isShowing check the close button uses.
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		           dismissAnim();             
				
			}
		});
		mListView.setAdapter(mAdater);
		animLayout.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// A drawable built from a null bitmap draws nothing but gives the window a non-null
		// background, which outside-touch dismissal relies on.
		this.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
		this.setContentView(view);
		
		animationIn = AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in);
		this.setAnimationStyle(R.style.popwin_anim_style);
	}


	public void setOnNextStepClickListener(OnNextStepListener onNextStepListener) {
		this.mOnNextStepListener = onNextStepListener;
	}

	public interface OnNextStepListener {
		public void onClick(View v);
	}

	public void show(View view) {
		animLayout.startAnimation(animationIn);
		animLayout.invalidate();
		// The context must be an Activity; the popup is attached to its decor view and pinned to
		// the bottom edge.
		showAtLocation(((Activity) mContext).getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}
	

	public void setOnDismissAnimListener(OnDismissAnimListener listener) {
		mOnDismissAnimListener = listener;
	}


	/**
	 * Each call loads a fresh slide-out animation, so the exit animation always starts from its
	 * beginning.
	 */
	public void dismissAnim() {
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_out);
		animation.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				Handler handler = new Handler();
				// Posting runs the listener and dismiss() after the animation callback returns, on
				// the same thread.
				handler.post(new Runnable() {
					public void run() {
						if (mOnDismissAnimListener != null) {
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
