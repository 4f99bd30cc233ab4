/*
 * Callback that receives the index of the page the user selects.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told which page (tab index) the user has picked in a column bar or pager view.
 */
public interface OnPageSelectListener {
    void onPageSelect(int index);
}
