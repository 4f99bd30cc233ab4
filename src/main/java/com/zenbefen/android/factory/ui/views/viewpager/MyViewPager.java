/*
 * Adds nothing to ViewPager; it only repeats the two constructors so it can be built in code or
 * inflated from layout XML.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that hosts module pages, including Flutter pages.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
