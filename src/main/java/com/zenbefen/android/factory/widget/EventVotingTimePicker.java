/*
 * Builds a horizontal pair of cyclic wheels, hours then minutes, whose entries start at the clock
 * time read when the view is created. init fills one list per wheel and wraps it in an
 * EventVotingStringWheelAdapter, and the same lists later turn a wheel's current index back into
 * an hour or minute value. Each wheel change writes into the shared Calendar and then tells the
 * registered OnChangeListener both indices and both values. Callers position the wheels by index,
 * not by time.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 时间picker
 */
public class EventVotingTimePicker extends LinearLayout {
	/**
	 * Read once by init for the starting hour and minute; both wheel listeners later write their
	 * new values into it.
	 */
	private Calendar calendar=Calendar.getInstance();
	private EventVotingWheelView hours,mins;
	private EventVotingDateObject dateObject;
	private ArrayList<EventVotingDateObject> hourList,minuteList;
	private final int MARGIN_RIGHT = 15;
	private OnChangeListener onChangeListener;
	
	public EventVotingTimePicker(Context context) {
		super(context);
		init(context);
	}
	public EventVotingTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int minute=calendar.get(Calendar.MINUTE);
		
		hourList=new ArrayList<EventVotingDateObject>();
		minuteList=new ArrayList<EventVotingDateObject>();
		
		for(int i=0;i<24;i++){
			// Entries count up from the current time, so at 9:30 hour index 0 holds 9 and index 3
			// holds 12, while minute index 5 holds 35.
			dateObject=new EventVotingDateObject(hour+i, -1, true);
			hourList.add(dateObject);
		}
		for(int i=0;i<60;i++){
			dateObject=new EventVotingDateObject(-1, minute+i, false);
			minuteList.add(dateObject);
		}
		hours=new EventVotingWheelView(context);
		LinearLayout.LayoutParams hourParams=new LinearLayout.LayoutParams(
				Util.parseSize320(40), LayoutParams.WRAP_CONTENT);
		// Only the hour wheel gets a right margin, which spaces it from the minute wheel.
		hourParams.setMargins(0, 0, MARGIN_RIGHT, 0);
		hours.setLayoutParams(hourParams);
		hours.setAdapter(new EventVotingStringWheelAdapter(hourList, 24));
		hours.setVisibleItems(5);
		hours.setCyclic(true);
		hours.addChangingListener(onHoursChangedListener);
		addView(hours);
		
		mins=new EventVotingWheelView(context);
		mins.setLayoutParams(new LinearLayout.LayoutParams(
				Util.parseSize320(40), LayoutParams.WRAP_CONTENT));
		mins.setAdapter(new EventVotingStringWheelAdapter(minuteList, 60));
		mins.setVisibleItems(5);
		mins.setCyclic(true);
		mins.addChangingListener(onMinsChangedListener);
		addView(mins);
	}
	
	public void setHourCurrentItem(int index){
		// Any index at or past the list size, such as 24 for hours, falls back to 0.
		if(index>hourList.size() || index==hourList.size()){
			index=0;
		}
		hours.setCurrentItem(index);
	}
	
	public void setMinsCurrentItem(int index){
		// 60 or more falls back to 0, the minute that was current at creation.
		if(index>minuteList.size() || index==minuteList.size()){
			index=0;
		}
		mins.setCurrentItem(index);
	}
	
	public int getHourCurrentItemIndex(){
		return hours.getCurrentItem();
	}
	
	public int getMinsCurrentItemIndex(){
		return mins.getCurrentItem();
	}
	
	public void setOnChangeListener(OnChangeListener onChangeListener){
		this.onChangeListener=onChangeListener;
	}
	
	private EventVotingOnWheelChangedListener onHoursChangedListener=new EventVotingOnWheelChangedListener() {
		@Override 
		public void onChanged(EventVotingWheelView wheel, int oldValue,
				int newValue) {
			calendar.set(Calendar.HOUR_OF_DAY, newValue);
			change();
		}
	};
	
	private EventVotingOnWheelChangedListener onMinsChangedListener=new EventVotingOnWheelChangedListener() {
		@Override
		public void onChanged(EventVotingWheelView wheel, int oldValue,
				int newValue) {
			calendar.set(Calendar.MINUTE, newValue);
			change();
		}
	};
	
	private void change(){
		// Does nothing until setOnChangeListener has been called; the listener gets the wheels'
		// indices plus the values looked up in the lists.
		if(onChangeListener!=null)
			onChangeListener.onChange(hours.getCurrentItem(), mins.getCurrentItem(),
					getHourOfDay(),getMinute());
	}
	
	public int getHourOfDay(){
		// Maps the current index through hourList, so the result is the hour stored when init ran,
		// not a fresh clock reading.
		return hourList.get(hours.getCurrentItem()).getHour();
	}
	
	public int getMinute(){
		return minuteList.get(mins.getCurrentItem()).getMinute();
	}
	
	public interface OnChangeListener{
		/**
		 * 参数说明：
		 * @param hourIndex int 当前小时的下标，range 0-23
		 * @param minuteIndex int 当前分钟的下标，range 0-59
		 * @param hourOfDay int 当前小时数
		 * @param minute int 当前分钟数
		 */
		void onChange(int hourIndex,int minuteIndex,int hourOfDay,int minute);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
