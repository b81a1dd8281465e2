package com.evdatix.shenghuojia.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * Date dialog that can hide the day column, leaving a year/month picker. With theme 0 and no day
 * column it uses the Holo dialog theme, whose DatePicker shows spinners.
 */
public class NoDayTimePicker extends DatePickerDialog {

	@SuppressWarnings("deprecation")
	public NoDayTimePicker(Context context, int theme, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth, boolean showDay) {
		super(context, theme == 0 && !showDay ? android.R.style.Theme_Holo_Light_Dialog : theme,
				callBack, year, monthOfYear, dayOfMonth);
		if (!showDay) {
			getDatePicker().setCalendarViewShown(false);
			View day = getDatePicker().findViewById(
					Resources.getSystem().getIdentifier("day", "id", "android"));
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
	}
}
