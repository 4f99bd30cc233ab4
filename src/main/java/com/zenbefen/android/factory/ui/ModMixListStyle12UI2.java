/*
 * Gives the plain row a fixed-size thumbnail container and hides that container for items without
 * a picture URL. Everything else is bound by the base row.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

/**
 * The plain news row of mix list 12, and the row of any style this program lacks: title and info
 * line beside a thumbnail on the right (no thumbnail for items without picture).
 */
public class ModMixListStyle12UI2 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI2(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui2, parent, false));
    }

    @Override
    public void setImageSize() {
        // a third of the width after the margins, at 4:3
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        // Example: with Variable.WIDTH at 1080 and 40 dp at 120 px, the width is (1080 - 120) / 3
        // = 320 and the height is 320 * 3 / 4 = 240.
        imgHeight = imgWidth * 3 / 4;
        // The container's layout params are changed in place, so the size applies from the first
        // layout.
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        // Runs after the base bind, which loads the picture either way.
        index_layout.setVisibility(TextUtils.isEmpty(itemBean.getImgUrl()) ? View.GONE : View.VISIBLE);
    }
}
