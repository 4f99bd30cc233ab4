/*
 * Callback that receives an int tag when something is clicked.
 */
package com.zenbefen.android.factory.spannable;

public interface Moments2ISpanClick {

    void onClick(int tag);
}
