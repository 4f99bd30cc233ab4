/*
 * Holds one wheel entry: either an hour or a minute with a suffixed label, or a calendar date with
 * a display label. The date constructor first moves a day outside its month across month and year
 * boundaries, recursively. Only then does it store the fields and build a label that ends with a
 * fixed marker for today's date or with the weekday name.
 */
package com.zenbefen.android.factory.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventVotingDateObject {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int week;
	private String listItem;
	/**
	 * daytime chooses an hour label and otherwise a minute label. A -1 in the chosen field leaves
	 * listItem null and the fields 0. Larger values wrap, e.g. hour 25 becomes 1 and minute 75
	 * becomes 15.
	 */
	public EventVotingDateObject(int hour, int minute,boolean daytime) {
		if (daytime&&hour!= -1) {
			if (hour>=24) {
				this.hour=hour%24;
			}else {
				this.hour = hour;
			}
			listItem=this.hour+"\u65f6";
		}else if (!daytime&&minute!=-1) {
			if (minute>=60) {
				this.minute=minute%60;
			}else {
				this.minute=minute;
			}
			listItem=this.minute+"\u5206";
		}
	}
	/**
	 * The day may lie outside the month; getDatas normalizes it before anything is stored.
	 */
	public EventVotingDateObject(int year, int month, int day, int week) {
		getDatas(year,month,day,week);
	}
	
	/**
	 * A day past the month's end moves into the next month, minus that month's length, and a day
	 * below 1 moves back into the previous month. For example, month 1 day 33 becomes month 2 day
	 * 2, and month 3 day 0 becomes the last day of February. week passes through unchanged.
	 */
	private void getDatas(int year, int month,int day,int week) {
		int lastDay=0;
		switch (month) {
		case 1:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 2, day-lastDay,week);
				return;
			}else if (day<1) {
				//如果是1月 就要获取往上一年的12月
				getDatas(year-1,12, getLastDayOfMonth(year-1, 12)+day,week);
				return;
			}
			break;
		case 2:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 3, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year,1, getLastDayOfMonth(year, 1)+day,week);
				return;
			}
			break;
		case 3:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 4, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 2,getLastDayOfMonth(year,2)+day,week);
				return;
			}
			break;
		case 4:
			
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 5, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 3, getLastDayOfMonth(year, 3)+day,week);
				return;
			}
			break;
			
		case 5:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 6, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 4, getLastDayOfMonth(year, 4)+day,week);
				return;
			}
			break;
			
		case 6:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 7, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 5, getLastDayOfMonth(year, 5)+day,week);
				return;
			}
			break;
			
		case 7:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 8, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 6, getLastDayOfMonth(year, 6)+day,week);
				return;
			}
			break;
			
		case 8:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 9, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 7,getLastDayOfMonth(year, 7)+day,week);
				return;
			}
			break;
			
		case 9:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 10, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 8,getLastDayOfMonth(year, 8)+day,week);
				return;
			}
			break;
			
		case 10:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 11, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 9,getLastDayOfMonth(year, 9)+day,week);
				return;
			}
			break;
			
		case 11:
		
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year, 12, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 10,getLastDayOfMonth(year, 10)+day,week);
				return;
			}
			break;
			
		case 12:
			lastDay=getLastDayOfMonth(year, month);
			if (day>lastDay) {
				getDatas(year+1, 1, day-lastDay,week);
				return;
			}else if (day<1) {
				getDatas(year, 11,getLastDayOfMonth(year, 11)+day,week);
				return;
			}
			break;

		// A month outside 1 to 12 skips normalization and is stored as given.
		default:
			break;
		}
		
		this.year=year;
		this.month=month;
		this.day=day;
		// Maps week into 1 to 7, with multiples of 7 becoming 7, e.g. 14 gives 7 and 9 gives 2.
		int i = week %7;
		this.week=(i==0?7:i);
		
		// Compares against the device's current date; the +1 is needed because Calendar months
		// start at 0.
		if (this.day==(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))&&this.year==Calendar.getInstance().get(Calendar.YEAR)&&this.month==(Calendar.getInstance().get(Calendar.MONTH)+1)) {
			this.listItem = this.year +"\u5e74"+String.format("%02d", this.month)+"\u6708"+String.format("%02d", this.day)+"\u65e5       \u4eca\u5929  ";
		}else {
			// The weekday here comes from the normalized date itself, not from the week argument.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = dateFormat.parse(this.year+"-"+String.format("%02d", this.month)+"-"+String.format("%02d", this.day));
			} catch (ParseException e) {
				//nothing
			}
			this.listItem =  this.year +"\u5e74"+String.format("%02d", this.month)+"\u6708"+String.format("%02d", this.day)+"\u65e5      "+getWeek(date);
		}
	}

	/**
	 * The "EEEE" pattern gives the full weekday name in the default locale.
	 */
	public static String getWeek(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		return sdf.format(date);
	}

	/**
	 * 根据年份和月份获取这个月有多少天
	 * @param year
	 * @param month
	 * @return 传出这个月的总天数
	 */
	private int getLastDayOfMonth(int year, int month) {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		// 先定位到当月1号，避免当前日期超出目标月份天数时被顺延到下个月
		a.set(Calendar.DATE, 1);
		// Rolling back one day from the 1st wraps within the same month to its last day, so the
		// month is left unchanged; February in a leap year gives 29.
		a.roll(Calendar.DATE, -1);
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}
	
	
	public int getHour() {
		return hour;
	}

	/**
	 * Setters store values as given and do not renormalize them or rebuild listItem.
	 */
	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
	public int getWeek() {
		return week;
	}
	public void setWeek(int week) {
		this.week = week;
	}

	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	
	public String getListItem() {
		return listItem;
	}
	public void setListItem(String listItem) {
		this.listItem = listItem;
	}

}
