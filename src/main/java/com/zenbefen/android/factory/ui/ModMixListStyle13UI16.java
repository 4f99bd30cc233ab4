/*
 * Variant of the base card that shows a full-width banner one third as tall as it is wide. The
 * bottom text and both bottom layouts are hidden after the base class binds the data.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class ModMixListStyle13UI16 extends ModMixListStyle13BaseUI {

    public ModMixListStyle13UI16(Context mContext, ViewGroup parentView) {
        super(mContext, LayoutInflater.from(mContext).inflate(
                R.layout.mix13_ui16, parentView, false));
    }

    @Override
    public void setImageSize() {
        // Width is the screen width minus 30dp, and height is a third of that. For example, 1050px
        // gives a 350px-high index_layout.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = imgWidth / 3;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Mix13Bean data, int position, Mix13Bean upBean) {
        super.setData(data, position, upBean);
        // These calls run after super.setData, so they override whatever visibility the base
        // binding gave these views.
        Util.setVisibility(bottomTv, View.GONE);
        Util.setVisibility(bottomLayout1, View.GONE);
        Util.setVisibility(bottomLayout2, View.GONE);
    }
}
