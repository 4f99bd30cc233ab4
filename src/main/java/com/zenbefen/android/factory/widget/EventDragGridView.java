/*
 * Attachment grid that takes on NoScrollGridView's height behaviour; it only adds the two usual
 * view constructors.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;

/**
 * The editor's attachment grid: as tall as all its rows, inside the scrolling edit page.
 */
public class EventDragGridView extends NoScrollGridView {

    public EventDragGridView(Context context) {
        super(context);
    }

    public EventDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
