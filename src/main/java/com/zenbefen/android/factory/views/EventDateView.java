/*
 * Pairs a three-wheel date picker, EventWheelDate, with submit and cancel buttons from an inflated
 * layout. One onClick tells the buttons apart by their tags: submit reports the wheels' current
 * items as strings and then calls goFinish, while cancel only calls goFinish. setTime must run
 * before setCyclic or submit, because the wheels are created there.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modeventbase.R;
import com.zenbefen.android.factory.variable.Variable;

public class EventDateView extends LinearLayout implements View.OnClickListener {
	private View rootView;
	private View btnSubmit;
	private View btnCancel;
	private OnDateSelectListener dateSelectListener;
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	EventWheelDate wheelTime;

	public EventDateView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		rootView = layoutInflater.inflate(R.layout.event_brith_time, null);
		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		// These tags are the only way onClick tells the two buttons apart.
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = rootView.findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		View timepickerview = rootView.findViewById(R.id.timepicker);
		wheelTime = new EventWheelDate(timepickerview);
		// Must be set before setPicker, which derives the text size from it.
		wheelTime.screenheight = Variable.HEIGHT;
		addView(rootView);
	}

	public void setTime(int year, int month, int day) {
		// year is an offset from 1970 and month is zero-based, as EventWheelDate.setMaxDate passes
		// them to Calendar.
		wheelTime.setPicker(year, month, day);
	}

	public void setCyclic(boolean cyclic) {
		wheelTime.setCyclic(cyclic);
	}
	@Override
	public void onClick(View clickedView) {
		// The tag is cast to String, so a view without one of the two string tags fails here.
		if (((String) clickedView.getTag()).equals(TAG_CANCEL)) {
			if (dateSelectListener != null) {
				dateSelectListener.goFinish();
			}
			return;
		} else {
			if (dateSelectListener != null) {
				// Each value is the wheel's current item converted to a String.
				dateSelectListener.onDateSelect(wheelTime.getYear(), wheelTime.getMonth(), wheelTime.getDay());
				dateSelectListener.goFinish();
			}
		}
	}

	public interface OnDateSelectListener {

		/**
		 * 确定
		 */
		void onDateSelect(String year, String month, String day);

		/**
		 * 取消
		 */
		void goFinish();
	}

	public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}

	/**
	 * 1970 matches the first year of the year wheel and the base year in
	 * EventWheelDate.setMaxDate.
	 */
	public static final int MIN_YEAR = 1970;
	public static final int MIN_MONTH = 1;
	public static final int MIN_DAY = 1;
}
