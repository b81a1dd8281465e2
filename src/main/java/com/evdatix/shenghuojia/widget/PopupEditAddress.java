/*
 * Shows a bottom-anchored, full-screen popup with two text fields, prefilling the first with the
 * current user's phone from Global when one is set. The commit button checks the trimmed first
 * field and forwards the click to the positive listener only when it passes, leaving the popup
 * open. Cancel, close and root-view taps go through dismissAnim(), which slides the inner layout
 * out and dismisses when the animation ends. Callers read both fields through getPhoneText() and
 * getPhoneMore().
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.Global;

public class PopupEditAddress extends PopupWindow {
	private Context mContext;
	private EditText text_phone;
	private EditText text_phone_more;
	private ImageButton btn_close;
	private Button btn_cancel;
	private Button  btn_commit;
	
	Animation animationIn;
	RelativeLayout animLayout;
	private OnDismissAnimListener mOnDismissAnimListener;
	private OnPositiveClickListener mOnPositiveClickListener;
	
	
	public PopupEditAddress(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mRootView = inflater.inflate(R.layout.pop_edit_address, null);
		text_phone = (EditText) mRootView.findViewById(R.id.text_phone);
		text_phone_more = (EditText) mRootView.findViewById(R.id.text_phone_more);
		// A null phone leaves the field at its layout default instead of setting it.
		if(Global.getUser().getStrPhone()!=null){
			text_phone.setText(Global.getUser().getStrPhone());
		}
		btn_cancel = (Button) mRootView.findViewById(R.id.btn_cancel);
		btn_commit = (Button) mRootView.findViewById(R.id.btn_commit);
		btn_close = (ImageButton) mRootView.findViewById(R.id.btn_close);
		animLayout = (RelativeLayout) mRootView.findViewById(R.id.anim_layout);
		
		mRootView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissAnim();
			}
		});
		btn_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation order: an empty trimmed value shows one toast, any length other than
				// 11 shows another, e.g. ten characters after trimming is rejected.
				if(TextUtils.isEmpty(getPhoneText())){
					Toast.makeText(mContext, "手机号码不可以为空", Toast.LENGTH_SHORT).show();
				}else if(getPhoneText().length()!=11){
					Toast.makeText(mContext, "请输入11位有效手机号码", Toast.LENGTH_SHORT).show();
				}else{
					// The popup is not dismissed here, so the listener must call dismissAnim() or
					// dismiss() itself to close it.
					if(mOnPositiveClickListener!=null){
						mOnPositiveClickListener.onClick(v);
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel and close behave the same: each starts the exit animation only while the
				// popup is showing.
				if(isShowing()){
					dismissAnim();
				}
			}
		});
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		// Transparent background so the window reacts to outside touches and the back key.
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
	
	
	/**
	 * Dismissal waits for the slide-out to finish, then posts the listener call and dismiss() to
	 * run after the animation callback returns.
	 */
	public void dismissAnim(){
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
		animation.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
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
	
	public interface OnPositiveClickListener{
		public void onClick(View v);
	}
	
	public void setOnPositiveClickListener(OnPositiveClickListener listener) {
		mOnPositiveClickListener = listener;
	}
	
	/**
	 * Trimmed, so surrounding spaces neither fail the empty check nor count toward the
	 * 11-character length check.
	 */
	public String getPhoneText(){
		return text_phone.getText().toString().trim();
	}
	
	/**
	 * Trimmed like the first field but never validated before the positive listener runs.
	 */
	public String getPhoneMore(){
		return text_phone_more.getText().toString().trim();
	}
}
