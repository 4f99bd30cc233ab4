/*
 * Draws a topic bubble whose look is rebuilt by select each time the selection changes.
 */
package com.zenbefen.android.factory.views.randombubbles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * One topic bubble: the topic's name in a circle, outlined in the main colour, filled with it
 * while selected.
 */
public class IntrestView extends TextView {

    public IntrestView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setMaxLines(2);
        int padding = Util.dip2px(4f);
        setPadding(padding, padding, padding, padding);
        // A new bubble gets the unselected outline at once.
        select(false);
    }

    public void select(boolean selected) {
        // Keeps isSelected() in step with the drawn colours, for code that reads the state back.
        setSelected(selected);
        // A fresh drawable is made on each call, so no stroke from the unselected look stays on a
        // selected bubble. The oval is a circle only when the view is laid out square.
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        if (selected) {
            background.setColor(Variable.MAIN_COLOR);
            setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            background.setStroke(Util.dip2px(1f), Variable.MAIN_COLOR);
            setTextColor(Variable.MAIN_COLOR);
        }
        setBackground(background);
    }
}
