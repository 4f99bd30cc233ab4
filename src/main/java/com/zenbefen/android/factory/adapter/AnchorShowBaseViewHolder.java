/*
 * Base holder for search-result rows: it keeps the context and sign for subclasses, and its
 * setData and setListener do nothing, so a holder that does not override them shows its layout
 * unfilled.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class AnchorShowBaseViewHolder extends RVBaseViewHolder {

    protected Context mContext;
    protected String sign;

    public AnchorShowBaseViewHolder(Context mContext, String sign, View view) {
        super(view);
        this.sign = sign;
        this.mContext = mContext;
    }

    public void setData(AnchorShowBean itemBean) {}

    public void setListener(AnchorShowBean itemBean) {}

}
