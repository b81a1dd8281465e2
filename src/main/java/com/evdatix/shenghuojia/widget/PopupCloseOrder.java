/*
 * Builds a full-screen, bottom-anchored popup that lists six fixed text options as single-choice
 * checkbox rows, with cancel and confirm buttons. The constructor fills the option list and a
 * position-to-selected map, preselecting row 0, and the adapter reads and rewrites that map on
 * every row tap while strChecked tracks the chosen text. show() plays a slide-in animation on the
 * inner layout, and every close path goes through dismissAnim(), which plays a slide-out and
 * dismisses only when it ends. Callers read the choice through getSelectString() from the confirm
 * listener.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evdatix.shenghuojia.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopupCloseOrder extends PopupWindow {
	Context mContext;
	private NoScrollListView mListview;
	//数据适配器
	private QuickAdapter<String> mAdater;
	//判断item是否被选中
	private HashMap<Integer, Boolean> isSelect = new HashMap<Integer, Boolean>();
	
	private Button cancelBtn,ensureBtn;
	//获取选中string
	private String strChecked;
	List<String> mData = new ArrayList<String>(); 
	
	Animation animationIn;
	LinearLayout animLayout;
	private OnDismissAnimListener mOnDismissAnimListener;
	private OnPositiveClickListener mOnPositiveClickListener;
	private OnNegativeClickListener mOnNegativeClickListener;

	public String getSelectString() {
		return strChecked;
	}
	
	public PopupCloseOrder(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	/**
	 * Returns the six options in case order 0 to 5; the default branch is never reached because i
	 * stays within 0..5.
	 */
	private List<String> initData() {
		List<String> data = new ArrayList<String>();
		String count = "";
		for (int i = 0; i < 6; i++) {
			switch (i) {
			case 0:count = "我不想买了";break;
			case 1:count = "信息填写错误，重新拍";break;
			case 2:count = "卖家缺货";break;
			case 3:count = "付款遇到问题";break;
			case 4:count = "拍错了";break;
			case 5:count = "其他原因";break;

			default:
				break;
			}
			data.add(count);
		}
		return data;
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mRootView = inflater.inflate(R.layout.popup_close_order,null);
		animLayout = (LinearLayout) mRootView.findViewById(R.id.anim_layout);
		mData = initData();
		// Preselects position 0 so a confirm with no tap still returns the first option.
		for (int i = 0; i < mData.size(); i++) {
			if (i == 0) {
				isSelect.put(i, true);
				strChecked = mData.get(i);
			} else {
				isSelect.put(i, false);
			}
		}
		mListview = (NoScrollListView) mRootView.findViewById(R.id.listView);
		cancelBtn = (Button) mRootView.findViewById(R.id.btn_cancel);
		ensureBtn = (Button) mRootView.findViewById(R.id.btn_ensure);
		cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissAnim();
			}
		});
		
		// dismissAnim only starts the slide-out, so the positive listener runs while the popup is
		// still showing and strChecked is still readable.
		ensureBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissAnim();
				if(mOnPositiveClickListener != null){
					mOnPositiveClickListener.onClick(v);
				}
			}
		});
		
		mAdater = new QuickAdapter<String>(mContext,R.layout.item_common_checkbox_text,mData){

			@Override
			protected void convert(final BaseAdapterHelper helper, final String item) {
				helper.setText(R.id.content, item);
				// Syncs the reused row's checkbox with the map each time a row is bound, so
				// recycled views don't carry a stale check mark.
				helper.setChecked(R.id.check_item, isSelect.get(helper.getPosition()).booleanValue());
				final CheckBox cb = helper.getView(R.id.check_item);
				helper.setOnClickListener(R.id.container, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 单选：先清空所有选中状态
						for (int i = 0; i < mData.size(); i++) {
							isSelect.put(i, false);
						}
						if (!cb.isChecked()) {
							isSelect.put(helper.getPosition(), true);
							strChecked = item;
							System.out.println(strChecked);
							mAdater.notifyDataSetChanged();
						} else {
							isSelect.put(helper.getPosition(), true);
						}
							
					}
				});
			}
			
		};
		mListview.setAdapter(mAdater);
		
		
		// Taps that land on the root view itself, outside child views that handle their own
		// clicks, close the popup.
		mRootView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissAnim();
			}
		});
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setContentView(mRootView);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// A fully transparent background, needed so the popup window reacts to outside touches and
		// the back key.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		setContentView(mRootView);

		// Loaded once and replayed on every show(); the window animation style set below applies
		// on top of it.
		animationIn = AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in);	
		this.setAnimationStyle(R.style.popwin_anim_style);
	}

	public void show() {
		animLayout.startAnimation(animationIn);
		animLayout.invalidate();
		// The cast requires the context to be an Activity; the popup is attached to its decor view
		// and pinned to the bottom edge.
		showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	public void setOnDismissAnimListener(OnDismissAnimListener listener) {
		mOnDismissAnimListener = listener;
	}
	
	
	/**
	 * Loads a new slide-out animation on each call and dismisses only when it ends, so the exit is
	 * visible before the window goes away.
	 */
	public void dismissAnim(){
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		animation.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
			    // Posting moves the listener call and dismiss() out of the animation callback to a
			    // later message on the same thread.
			    Handler handler = new Handler(); 
			    handler.post(new Runnable() {
				public void run() {
					// The dismiss listener runs before dismiss(), while the popup is still
					// attached.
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
	
	public interface OnPositiveClickListener{
		public void onClick(View v);
	}
	
	public void setOnPositiveClickListener(OnPositiveClickListener listener) {
		mOnPositiveClickListener = listener;
	}
	
	public interface OnNegativeClickListener{
		public void onClick(View v);
	}
	
	public void setOnNegativeClickListener(OnNegativeClickListener listener){
		mOnNegativeClickListener = listener;
	}
}
