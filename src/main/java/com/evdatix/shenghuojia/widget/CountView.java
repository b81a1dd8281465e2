package com.evdatix.shenghuojia.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {

	int number;

	int duration = 1500;

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showNumberWithAnimation(Integer number) {
		// ObjectAnimator drives the "number" property through setNumber(int). Renaming that setter
		// stops the animation. For example, 250 counts up from 0 over 1500 ms.
		ObjectAnimator oa = ObjectAnimator.ofInt(this, "number", 0, number);
		oa.setDuration(duration);
		oa.setInterpolator(new AccelerateDecelerateInterpolator());
		oa.start();
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
		setText(String.valueOf(number));
	}
}
