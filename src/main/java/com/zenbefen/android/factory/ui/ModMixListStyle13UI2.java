/*
 * Small-thumbnail card variant. It reads two boolean display flags from the module configuration
 * and sizes the image box to a third of the usable width.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle13UI2 extends ModMixListStyle13BaseUI {

    public ModMixListStyle13UI2(Context mContext, ViewGroup parentView) {
        super(mContext, LayoutInflater.from(mContext).inflate(
                R.layout.mix13_ui2, parentView, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = (ImageView) retrieveView(R.id.index_pic);
    }

    @Override
    public void setParams(String params) {
        super.setParams(params);
        // Both flags are read from module_data under "attrs/", default to "0" and convert to false
        // when unset. They are read after super.setParams has run.
        this.showSource = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSource", "0"), false);
        this.showKeyWords = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showKeyWords", "0"), false);
    }

    @Override
    public void setImageSize() {
        // The box is a third of the screen width minus 40dp, with height at 75/112 of that. For
        // example, 1080px with 40dp = 120px gives 320 by 214.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }
}
