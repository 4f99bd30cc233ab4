/*
 * One callback carries the chosen ReasonBean list, with all the picked reasons passed together in
 * a single call.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ReasonBean;

import java.util.ArrayList;

/**
 * Told when the user confirms "not interested" with the reasons picked.
 */
public interface OnDeleteLikeListener {

    void setOnDeleteLikeListener(ArrayList<ReasonBean> list);
}
