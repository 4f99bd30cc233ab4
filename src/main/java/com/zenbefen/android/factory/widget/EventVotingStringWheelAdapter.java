/*
 * Serves a list of EventVotingDateObject entries to an EventVotingWheelView, showing each entry's
 * getListItem text and reporting a maximum length fixed at construction.
 */
package com.zenbefen.android.factory.widget;

import java.util.ArrayList;

/** 
 * 实体表实现WheelView逻辑 
 *  
 */  
public class EventVotingStringWheelAdapter implements EventVotingWheelAdapter {  
  
    public static final int DEFAULT_LENGTH = -1;
    private ArrayList<EventVotingDateObject> list;
    private int length = 0;  
  
    public EventVotingStringWheelAdapter(ArrayList<EventVotingDateObject> list, int length) { 
    	this.list = list;
        this.length = length;  
    }
  
    @Override  
    public String getItem(int index) {  
        // Indices outside 0 to size-1 give null instead of throwing.
        if (index >= 0 && index < list.size()) {  
           return list.get(index).getListItem();  
        }  
        return null;  
    }  
  
    @Override  
    public int getItemsCount() {  
        return list.size();
    }  
  
    @Override  
    public int getMaximumLength() {  
        // Returned exactly as passed in; the time picker passes 24 for hours and 60 for minutes.
        return length;
    }  
}
