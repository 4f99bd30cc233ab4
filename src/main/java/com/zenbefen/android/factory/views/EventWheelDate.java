/*
 * Binds three WheelViews inside a given view to year (1970–2050), month (01–12) and day ranges.
 * The day range is recomputed from Calendar for the chosen month. setPicker must run first because
 * it looks up the year and month wheels, and the getters and setCyclic depend on those. The wheels
 * are found under the ids day, hour and min, which hold year, month and day respectively.
 */
package com.zenbefen.android.factory.views;

import android.view.View;

import com.zenbefen.android.factory.modeventbase.R;
import com.zenbefen.android.factory.views.wheelview.NumericWheelAdapter;
import com.zenbefen.android.factory.views.wheelview.WheelView;

import java.util.Calendar;

public class EventWheelDate {
	private View view;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	public int screenheight;
	public int textSize;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public EventWheelDate(View view) {
		super();
		this.view = view;
		setView(view);
	}

	public void setPicker(int year, int month, int day) {
		view.getContext();
		// Uses integer division, so a screenheight of 1920 gives 19 × 3 = 57, and 0 gives 0.
		textSize = (screenheight / 100) * 3;

		yearWheel = (WheelView) view.findViewById(R.id.day);
		yearWheel.setAdapter(new NumericWheelAdapter(1970, 2050));// 设置"年"的显示数据
		yearWheel.setLabel("年");// 添加文字
		yearWheel.setCurrentItem(year);

		monthWheel = (WheelView) view.findViewById(R.id.hour);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12,"%02d"));// 设置"月"的显示数据
		monthWheel.setLabel("月");// 添加文字
		monthWheel.setCurrentItem(month);

		// The day wheel is built after the month is known, so it can use that month's length.
		setMaxDate(year, month, day);

		// The day wheel's size is already set inside setMaxDate.
		yearWheel.TEXT_SIZE = textSize;
		monthWheel.TEXT_SIZE = textSize;
	}

	public void setMaxDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// start from day 1 so a late current day cannot roll the month over
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// year is an offset, so year 30 with month 1 is February 2000, giving 29 days.
		calendar.set(Calendar.YEAR, 1970 + year);
		calendar.set(Calendar.MONTH, month);
		int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheel = (WheelView) view.findViewById(R.id.min);
		dayWheel.setAdapter(new NumericWheelAdapter(1, maxDate,"%02d"));
		dayWheel.setLabel("日");
		dayWheel.TEXT_SIZE = textSize;

		// A day equal to or past the month's length falls back to item 1. For example, a day of 31
		// in a 30-day month becomes 1.
		if (day < maxDate) {
			dayWheel.setCurrentItem(day);
		} else {
			dayWheel.setCurrentItem(1);
		}
	}

	/**
	 * 设置是否循环滚动
	 * 
	 * @param cyclic
	 */
	public void setCyclic(boolean cyclic) {
		// Throws NullPointerException if setPicker has not yet created the wheels.
		yearWheel.setCyclic(cyclic);
		monthWheel.setCyclic(cyclic);
		dayWheel.setCyclic(cyclic);
	}

	public String getYear() {
		return String.valueOf(yearWheel.getCurrentItem());
	}

	public String getMonth() {
		return String.valueOf(monthWheel.getCurrentItem());
	}

	public String getDay() {
		return String.valueOf(dayWheel.getCurrentItem());
	}
}
