/*
 * Presents one product in a full-screen bottom popup: name, start count, price, guige text and
 * image, plus a quantity counter seeded with the minimum order given to the constructor. The add,
 * cut and next-step buttons do no work here; each only forwards its click to a listener. The
 * caller therefore decides how the count changes, reading and writing it through getCountNumber
 * and setCountText, and what the next step does. The close button and taps on the full-screen root
 * start the slide-out animation, which dismisses the window when it ends.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;
import com.squareup.picasso.Picasso;

public class PopupSelProductParams extends PopupWindow {

    public Context            mContext;
    public LinearLayout        animLayout;
    public Button             nextStepBtn;
    public TextView           textProductName;
    public TextView           textProductStartCount;
    public TextView           textProductPrice;
    public TextView           textProductGuige;
    public ImageView          imageDemo;
    public TextView           textCount;
    public ImageButton        closeBtn;
    public ImageButton        cutBtn;
    public ImageButton        addBtn;
    public int                 nMinOrder;

    /**
     * Loaded once in initView and replayed on the panel by every call to show.
     */
    Animation animationIn;

    OnAddClickListener mOnAddClickListener;
    OnCutClickListener mOnCutClickListener;
    public OnNextStepListener mOnNextStepListener;
    private OnDismissAnimListener mOnDismissAnimListener;

    public void setOnCutClickListener(OnCutClickListener onCutClickListener){
        mOnCutClickListener = onCutClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener){
        mOnAddClickListener = onAddClickListener;
    }

    public PopupSelProductParams(Context context, int Order) {
        super(context);
        this.mContext = context;
        // Stored before initView runs, because initView writes it into the counter text.
        this.nMinOrder = Order;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRootView = inflater.inflate(R.layout.popup_sel_product_params, null);
        // The root covers the whole screen, so taps that reach it around the panel close the popup
        // through the slide-out animation.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnim();
            }
        });
        animLayout = (LinearLayout) mRootView.findViewById(R.id.anim_layout);
        closeBtn = (ImageButton) mRootView.findViewById(R.id.btn_close);
        nextStepBtn = (Button) mRootView.findViewById(R.id.btn_next_step);
        textProductName = (TextView) mRootView.findViewById(R.id.text_product_name);
        textProductStartCount = (TextView) mRootView.findViewById(R.id.text_product_start_count);
        textProductPrice = (TextView) mRootView.findViewById(R.id.text_product_price);
        textProductGuige = (TextView) mRootView.findViewById(R.id.text_product_guige);
        imageDemo = (ImageView) mRootView.findViewById(R.id.image_product);
        textCount = (TextView) mRootView.findViewById(R.id.goods_item_count);
        addBtn = (ImageButton) mRootView.findViewById(R.id.goods_add_btn);
        cutBtn = (ImageButton) mRootView.findViewById(R.id.goods_cut_btn);
        // The counter text is the only store of the quantity. A minimum of 5 shows "5", and
        // getCountNumber then returns 5 until setCountText changes it.
        textCount.setText(""+nMinOrder);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key close the window; made from
        // a null bitmap, it draws nothing.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setContentView(mRootView);
        animationIn = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        setAnimationStyle(R.style.popwin_anim_style);

        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after next step; any closing is left to the listener.
                if (mOnNextStepListener!= null) mOnNextStepListener.onClick(v);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismissAnim();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add and cut only report the click. Neither reads nor changes the counter, so a
                // listener that wants a new quantity must call setCountText itself.
                if (mOnAddClickListener!= null) mOnAddClickListener.onClick();
            }
        });

        cutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCutClickListener!= null) mOnCutClickListener.onClick();
            }
        });
    }

    public void setOnNextStepClickListener(OnNextStepListener onNextStepListener){
        this.mOnNextStepListener = onNextStepListener;
    }

    public void show(View view) {
        animLayout.startAnimation(animationIn);
        animLayout.invalidate();
        // Anchors to the bottom of mContext's decor view, so mContext must be an Activity or the
        // cast throws ClassCastException.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnDismissAnimListener(OnDismissAnimListener onDismissAnimListener) {
        this.mOnDismissAnimListener = onDismissAnimListener;
    }

    /**
     * Runs the slide-out on the panel first. When it ends, a Handler post calls the dismiss
     * listener and then dismiss(), so the window closes only after the animation callback has
     * returned.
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

    public interface OnNextStepListener{
        public void onClick(View view);
    }

    public interface OnAddClickListener{
        public void onClick();
    }

    public interface OnCutClickListener{
        public void onClick();
    }

    public interface OnDismissAnimListener{
        public void onDismissAnim();
    }

    public void setTextProductName(String name) {
        textProductName.setText(name);
    }

    public void setTextProductStartCount(String startCount) {
        textProductStartCount.setText(startCount);
    }

    public void setTextProductPrice(String productPrice) {
        textProductPrice.setText(productPrice);
    }

    public void setTextProductGuige(String productGuige) {
        textProductGuige.setText(productGuige);
    }

    public void setProductImage(String imageUrl) {
        // A null or empty URL leaves the current image as it is. Otherwise Picasso loads it
        // asynchronously, showing the demo drawable while loading and in place of a failed load.
        if (imageUrl != null && !imageUrl.equals("")){
            Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.item_product_demo).error(R.drawable.item_product_demo).into(imageDemo);
        }
    }

    public int getCountNumber(){
        String count = textCount.getText().toString();
        // Integer.valueOf parses the counter text; text that is not a whole number throws
        // NumberFormatException.
        int countNumber = Integer.valueOf(count);
        return countNumber;
    }

    /**
     * Writes plain decimal text, the same form getCountNumber parses back, so setCountText(12)
     * followed by getCountNumber() returns 12.
     */
    public void setCountText(int countNumber){
        textCount.setText(String.valueOf(countNumber));
    }
}
