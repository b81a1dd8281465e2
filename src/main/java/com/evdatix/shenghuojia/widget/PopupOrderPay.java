/*
 * Shows a full-screen bottom popup where the user picks one of two payment check boxes, Alipay or
 * Weixin, and confirms with a pay button. initView inflates the layout and wires every listener.
 * initCheckBox keeps the two boxes acting as a pair, and getPayMethodSelect turns their state into
 * a numeric code. show slides the panel in over the host Activity. Taps outside the panel run the
 * slide-out animation before closing, while the pay button closes at once and then hands its click
 * to the OnNextStepListener.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

public class PopupOrderPay extends PopupWindow {

    public Context mContext;
    public LinearLayout animLayout;
    public CheckBox mCheckAlipay;
    public CheckBox mCheckWeixin;
    public Button        mPayBtn;
    /**
     * Loaded once in initView and replayed on the panel each time show is called.
     */
    Animation animationIn;
    public OnNextStepListener mOnNextStepListener;
    private OnDismissAnimListener mOnDismissAnimListener;
    private TextView mTitleText;

    public void setTitleText(String text){  mTitleText.setText(text);  }

    public PopupOrderPay(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRootView = inflater.inflate(R.layout.popup_order_pay, null);
        animLayout = (LinearLayout) mRootView.findViewById(R.id.anim_layout);
        mCheckWeixin = (CheckBox) mRootView.findViewById(R.id.check_weixin);
        mCheckAlipay = (CheckBox) mRootView.findViewById(R.id.check_alipay);
        mPayBtn = (Button) mRootView.findViewById(R.id.btn_pay);
        mTitleText = (TextView) mRootView.findViewById(R.id.text_title);
        // The root fills the screen, so taps that reach it around the panel close the popup
        // through the slide-out animation rather than instantly.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnim();
            }
        });
        animLayout.setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key close the popup; built from
        // a null bitmap, it draws nothing.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setContentView(mRootView);
        animationIn = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        setAnimationStyle(R.style.popwin_anim_style);

        //初始化
        initCheckBox();

        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without the slide-out and before notifying, so the listener runs with the
                // popup already gone and receives the pay button as its view.
                dismiss();
                if (mOnNextStepListener!= null) mOnNextStepListener.onClick(v);
            }
        });
    }

    public void setOnNextStepClickListener(OnNextStepListener onNextStepListener){
        this.mOnNextStepListener = onNextStepListener;
    }

    public void show(View view) {
        animLayout.startAnimation(animationIn);
        animLayout.invalidate();
        // The popup is anchored to mContext's decor view, so mContext must be an Activity or the
        // cast throws ClassCastException.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnDismissAnimListener(OnDismissAnimListener onDismissAnimListener) {
        this.mOnDismissAnimListener = onDismissAnimListener;
    }

    /**
     * The popup stays open while the panel slides out. Only when the animation ends is the close
     * posted to a Handler, so it runs after the callback returns, and the dismiss listener is
     * called just before dismiss().
     */
    public void dismissAnim() {
        Animation pushOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
        pushOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                new Handler().post(new Runnable() {
                    public void run() {
                        if (mOnDismissAnimListener != null)
                            mOnDismissAnimListener.onDismissAnim();
                        dismiss();
                    }
                });
            }
        });
        animLayout.startAnimation(pushOutAnim);
    }

    public CheckBox getAlipayCheckBox(){
        return mCheckAlipay;
    }

    public CheckBox getWeixinCheckBox(){
        return mCheckWeixin;
    }

    /**
     * Yields 2 whenever the Weixin box is checked, else 1. Neither checked gives 1, and both
     * checked gives 2 because the Weixin test runs last.
     */
    public Integer getPayMethodSelect(){
        int ret = 1;
        if (getAlipayCheckBox().isChecked()){
            ret = 1;
        }
        if (getWeixinCheckBox().isChecked()){
            ret = 2;
        }
        return ret;
    }

    /**
     * A CheckBox flips its own state before onClick runs, so each handler sees the new state.
     * Tapping an unchecked Weixin box checks it, and the handler unchecks Alipay. Tapping an
     * already checked box unchecks it, and the else branch checks it again, so the choice only
     * moves by tapping the other box.
     */
    public void initCheckBox(){
        mCheckAlipay.setChecked(true);
        mCheckWeixin.setChecked(false);
        mCheckAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( getAlipayCheckBox().isChecked()){
                    getAlipayCheckBox().setChecked(true);
                    if (getWeixinCheckBox().isChecked()){
                        getWeixinCheckBox().setChecked(false);
                    }
                }else{  getAlipayCheckBox().setChecked(true);  }
            }
        });
        mCheckWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckWeixin.isChecked()){
                    getWeixinCheckBox().setChecked(true);
                    if (getAlipayCheckBox().isChecked()){
                        getAlipayCheckBox().setChecked(false);
                    }
                }else{  getWeixinCheckBox().setChecked(true); }
            }
        });
    }

    public interface OnNextStepListener{
        public void onClick(View view);
    }


    public interface OnDismissAnimListener{
        public void onDismissAnim();
    }

    public void setbuttonText(String title) {  mPayBtn.setText(title);  }
}
