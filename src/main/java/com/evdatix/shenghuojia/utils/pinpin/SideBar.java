/*
 * The choose field links touch and drawing: dispatchTouchEvent sets it from the slice under the
 * finger and invalidates, and onDraw paints that label orange and the rest grey.
 */
package com.evdatix.shenghuojia.utils.pinpin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A-Z (and #) index. Touching or dragging over it reports the letter under the finger
 * and shows it in the overlay TextView, which is hidden again when the finger lifts.
 */
public class SideBar extends View {

	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * -1 means no label is highlighted.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each of the 27 labels gets an equal slice; a 540 px view gives 20 px slices.
		float singleHeight = (float) getHeight() / b.length;
		// Text fills 80% of a slice but never exceeds 12 dp.
		paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().density));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
			float x = width / 2f - paint.measureText(b[i]) / 2f;
			// ascent is negative, so subtracting half of ascent plus descent centres the glyphs
			// vertically in their slice.
			float y = singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps y to a slice: y = 100 on a 540 px view gives 100 / 540 * 27 = 5, which is "F".
		int c = (int) (event.getY() / getHeight() * b.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Only a change of slice notifies, so dragging within one letter fires once.
			if (c != choose && c >= 0 && c < b.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		invalidate();
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
