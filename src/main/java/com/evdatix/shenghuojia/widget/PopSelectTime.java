/*
 * A bottom popup that lists four dates, 2 to 5 days after today in yyyy-MM-dd form, and writes the
 * tapped one into the TextView given at construction. The dates are computed once in initView, so
 * a popup kept across midnight shows the earlier list. show slides the inner layout in and shows
 * the window at the bottom of the activity's decor view, so the context must be an Activity.
 * Tapping a date or the root area calls dismissAnim, which slides the layout out, then posts the
 * OnDismissAnimListener callback followed by dismiss.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopSelectTime extends PopupWindow {
	Context mContext;
	private NoScrollListView mListView;
	private TextView timeText;
	public Calendar calendar;
	Animation animationIn;
	RelativeLayout animLayout;
	/**
	 * 日期数据
	 */
	public List<String> dateData = new ArrayList<String>();
	
	private OnDismissAnimListener mOnDismissAnimListener;
	
	private QuickAdapter<String> mAdapter;
	/**
	 * 取几天后的date
	 * 
	 * @param day
	 * @return
	 */
	public static Date getDateAfter(int day) {
		Calendar now = Calendar.getInstance();
		// Calendar is lenient, so an overflowing day rolls into the next month. For example, Jan
		// 30 plus 2 sets DATE to 32, which becomes Feb 1.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}


	public PopSelectTime(Context context, TextView timeText) {
		super(context);
		this.mContext = context;
		this.timeText = timeText;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mRootView = inflater.inflate(R.layout.pop_select_time, null);
		animLayout = (RelativeLayout) mRootView.findViewById(R.id.anim_layout);
		mListView = (NoScrollListView) mRootView.findViewById(R.id.list_time);
		
		calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		// The offsets run from 2 to 5 days, so today and tomorrow are never offered.
		dateData.add(sdf.format(getDateAfter(2)));
		dateData.add(sdf.format(getDateAfter(3)));
		dateData.add(sdf.format(getDateAfter(4)));
		dateData.add(sdf.format(getDateAfter(5)));
		
		mAdapter = new QuickAdapter<String>(mContext, R.layout.item_simple_list_text_center, dateData) {

			@Override
			protected void convert(BaseAdapterHelper helper, final String item) {
				helper.setText(R.id.content, item);
				helper.setOnClickListener(R.id.container, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The slide-out runs only while the window is showing, but the text is
						// written either way.
						if (PopSelectTime.this.isShowing()) {
							PopSelectTime.this.dismissAnim();
						}
						timeText.setText(item);
					}
				});

			}

		};
		mListView.setAdapter(mAdapter);
		// The root fills the window, so a tap that the list does not consume lands here and closes
		// the popup.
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
		// A fully transparent background keeps outside touches working and leaves the layout's own
		// background visible.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(cd);
		// 设置弹出窗体的布局
		this.setContentView(mRootView);
		// Loaded once and reused by every call to show.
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
				// Posting runs the callback and dismiss after the animation-end callback has
				// returned, instead of removing the window from inside it.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						// The listener fires before the window is dismissed.
						if (mOnDismissAnimListener != null)
							mOnDismissAnimListener.onDismissAnim();
						PopSelectTime.this.dismiss();
					}
				});
			}
		});
		animLayout.startAnimation(animation);
	}
}
