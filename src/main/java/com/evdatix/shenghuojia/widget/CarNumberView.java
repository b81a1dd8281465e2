/*
 * Text view whose text is an integer counter, stepped up by add and down by cut.
 */
package com.evdatix.shenghuojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CarNumberView extends TextView {

	public CarNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Integer getNumber() {
		// Parses the current text each time, so non-numeric text throws NumberFormatException.
		return Integer.valueOf(getText().toString());
	}

	public void setNumber(Integer number) {
		setText(String.valueOf(number.intValue()));
	}

	public void add() {
		setText(String.valueOf(getNumber() + 1));
	}

	public void cut() {
		// Floors the count at 1: 3 becomes 2, and 1 stays 1.
		if (getNumber() > 1)
			setText(String.valueOf(getNumber() - 1));
	}
}
