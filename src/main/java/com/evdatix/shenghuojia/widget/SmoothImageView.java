package com.evdatix.shenghuojia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that grows from a thumbnail's screen rectangle to its own bounds (transformIn) and
 * shrinks back (transformOut). The listener gets STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2)
 * when a transform ends. Without an original rectangle there is nothing to animate and the
 * listener is called at once.
 */
public class SmoothImageView extends ImageView {

	public static final int STATE_TRANSFORM_IN = 1;
	public static final int STATE_TRANSFORM_OUT = 2;
	private static final long DURATION = 250;

	private int mOriginalWidth, mOriginalHeight, mOriginalLocationX, mOriginalLocationY;
	private boolean mPendingIn = false;
	private TransformListener mTransformListener;

	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		mOriginalWidth = width;
		mOriginalHeight = height;
		mOriginalLocationX = locationX;
		mOriginalLocationY = locationY;
	}

	/** Starts now if laid out, otherwise after the first layout. */
	public void transformIn() {
		if (getWidth() == 0) {
			mPendingIn = true;
			return;
		}
		if (!toOriginal()) {
			onComplete(STATE_TRANSFORM_IN);
			return;
		}
		animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(DURATION)
				.setListener(listener(STATE_TRANSFORM_IN)).start();
	}

	public void transformOut() {
		if (getWidth() == 0 || mOriginalWidth == 0 || mOriginalHeight == 0) {
			onComplete(STATE_TRANSFORM_OUT);
			return;
		}
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		setPivotX(0);
		setPivotY(0);
		animate().scaleX((float) mOriginalWidth / getWidth())
				.scaleY((float) mOriginalHeight / getHeight())
				.translationX(mOriginalLocationX - loc[0] + getTranslationX())
				.translationY(mOriginalLocationY - loc[1] + getTranslationY())
				.setDuration(DURATION).setListener(listener(STATE_TRANSFORM_OUT)).start();
	}

	/** Puts the view over the original rectangle; false when there is none. */
	private boolean toOriginal() {
		if (mOriginalWidth == 0 || mOriginalHeight == 0) {
			return false;
		}
		int[] loc = new int[2];
		getLocationOnScreen(loc);
		setPivotX(0);
		setPivotY(0);
		setScaleX((float) mOriginalWidth / getWidth());
		setScaleY((float) mOriginalHeight / getHeight());
		setTranslationX(mOriginalLocationX - loc[0]);
		setTranslationY(mOriginalLocationY - loc[1]);
		return true;
	}

	private Animator.AnimatorListener listener(final int mode) {
		return new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				onComplete(mode);
			}
		};
	}

	private void onComplete(int mode) {
		if (mTransformListener != null) {
			mTransformListener.onTransformComplete(mode);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mPendingIn && getWidth() > 0) {
			mPendingIn = false;
			transformIn();
		}
	}

	public void setOnTransformListener(TransformListener listener) {
		mTransformListener = listener;
	}

	public interface TransformListener {
		public void onTransformComplete(int mode);
	}
}
