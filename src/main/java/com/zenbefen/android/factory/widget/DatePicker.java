/*
 * Builds a single wheel of 366 date items starting today, shown five at a time. dateList and the
 * wheel share indexes: the wheel's change event and getCustomItem both look up dateList by the
 * index the wheel reports. setCurrentItem and getCurrentItemIndex pass through to the wheel.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期picker: one wheel of the days from today on, a year ahead.
 */
public class DatePicker extends LinearLayout {

    /**
     * Today plus the next 365 days.
     */
    private static final int DAYS = 366;
    private WheelView dates;
    private ArrayList<DateObject> dateList;
    private OnChangeListener onChangeListener;

    public DatePicker(Context context) {
        super(context);
        init(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        dateList = new ArrayList<DateObject>();
        for (int i = 0; i < DAYS; i++) {
            // Item i is today's year and month with day and week advanced by i, e.g. i = 2 on the
            // 10th, a Tuesday (3), gives day 12 and week 5; DateObject gets these raw values.
            dateList.add(new DateObject(year, month, day + i, week + i));
        }
        dates = new WheelView(context);
        dates.setLayoutParams(new LinearLayout.LayoutParams(Util.parseSize320(160), LayoutParams.WRAP_CONTENT));
        dates.setAdapter(new StringWheelAdapter(dateList, DAYS));
        dates.setVisibleItems(5);
        dates.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onChangeListener != null) {
                    // newValue is the wheel index, which is also the index into dateList.
                    DateObject date = dateList.get(newValue);
                    onChangeListener.onChange(newValue, date.getYear(), date.getMonth(), date.getDay(), date.getWeek());
                }
            }
        });
        addView(dates);
    }

    public int getCurrentItemIndex() {
        return dates.getCurrentItem();
    }

    public void setCurrentItem(int index) {
        dates.setCurrentItem(index);
    }

    /**
     * {year, month, day} of the item at index, or null when there is no such item.
     */
    public int[] getCustomItem(int index) {
        // Returns null instead of throwing for an index outside the list.
        if (index < 0 || index >= dateList.size()) {
            return null;
        }
        DateObject date = dateList.get(index);
        return new int[]{date.getYear(), date.getMonth(), date.getDay()};
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        /**
         * @param dateIndex index of the day on the wheel, 0 for today
         * @param week      day of the week, 1 (Sunday) to 7
         */
        void onChange(int dateIndex, int year, int month, int day, int week);
    }
}
