/*
 * Both overloads do nothing by default, so a listener overrides only the one its list calls.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Item tap callback of a list: either by position or by the tapped item.
 */
public interface OnItemClickListener {

    default void setOnItemClickListener(int position) {
    }

    default void setOnItemClickListener(Object item) {
    }
}
