/*
 * Inflates the style 7 row with a side picture and sizes the picture from the screen width before
 * binding.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.variable.Variable;

public class ModSpecialStyle7UI2 extends ModSpecialStyle7BaseUI {

    public ModSpecialStyle7UI2(Context mContext, ViewGroup container) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.special7_detail_item2, container, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Integer math in a 112:345 width share and a 75:112 aspect ratio. For example, a WIDTH of
        // 1080 gives 120960 / 345 = 350, and then 26250 / 112 = 234.
        imgWidth = Variable.WIDTH * 112 / 345;
        imgHeight = (imgWidth * 75 / 112);

        // Both sizes are 0 when WIDTH is below 4, and the layout's own size is then kept.
        if (imgWidth != 0 && imgHeight != 0) {
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }

    }
}
