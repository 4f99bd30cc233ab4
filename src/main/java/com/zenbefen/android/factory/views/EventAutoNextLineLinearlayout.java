/*
 * Adds no behaviour of its own. Both constructors pass straight to AutoNextLineLinearlayout, so
 * all of the wrapping comes from the parent class.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping row of the events module (rows of sign-up field chips).
 */
public class EventAutoNextLineLinearlayout extends AutoNextLineLinearlayout {

    public EventAutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public EventAutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
