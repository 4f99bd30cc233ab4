/*
 * Holds a section-title row in the search results, inflating anchor_item_title and showing the
 * item's title text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.Util;

public class AnchorShowTitleHolder extends AnchorShowBaseViewHolder{


    public AnchorShowTitleHolder(Context context, String sign, ViewGroup parent) {
        super(context, sign, LayoutInflater.from(context).inflate(R.layout.anchor_item_title, parent, false));

    }

    @Override
    public void setData(AnchorShowBean itemBean) {
        // A null item skips binding and leaves the recycled title text unchanged.
        if (itemBean == null){
            return;
        }
        Util.setText((TextView) retrieveView(R.id.anchorshow1_item_title),itemBean.getTitle());
    }



}
