package com.zenbefen.android.factory.constant;

/**
 * Lets a header view inside the mix list 12 list ask the pull-to-refresh list not to take its
 * touch events (a slider swiped sideways).
 */
public interface IOnTouchListener {

    /**
     * @param disallowIntercept true while the header handles the touch itself
     */
    void setDisallowInterceptTouchEvent(boolean disallowIntercept);
}
