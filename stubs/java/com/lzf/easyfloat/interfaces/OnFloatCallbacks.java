// Replacement for the EasyFloat library (not served): what happens to a floating window.
package com.lzf.easyfloat.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatCallbacks {

    /**
     * After show(): isCreated false with the reason when the window could not be added.
     */
    void createdResult(boolean isCreated, String msg, View view);

    void show(View view);

    void hide(View view);

    void dismiss();

    /**
     * Every touch on the window.
     */
    void touchEvent(View view, MotionEvent event);

    void drag(View view, MotionEvent event);

    void dragEnd(View view);
}
