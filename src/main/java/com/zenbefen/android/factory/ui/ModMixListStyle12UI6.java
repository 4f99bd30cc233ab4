/*
 * Binds a small picture item one third of the screen width wide after 40 dp of margins, with its
 * height scaled by a configurable factor (default "0.67"). The factor is stored in setParams and
 * read in setImageSize, so setParams has to run first or the height comes out 0.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle12UI6 extends ModMixListStyle12BaseUI{
    private float imageScaleForCssId2_6;
    public ModMixListStyle12UI6(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui6, parent, false));
    }


    @Override
    public void setParams(String params) {
        super.setParams(params);
        imageScaleForCssId2_6 = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/imageScaleForCssId2_6", "0.67"));
    }

    @Override
    public void assignView() {
        super.assignView();
        // index_pic is looked up again in this layout after the base assignView.
        index_pic=retrieveView(R.id.index_pic);
    }

    @Override
    public void setImageSize() {
        super.imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        // For example, a 1080 px screen at 3x density loses 120 px, giving (1080-120)/3 = 320 wide
        // and (int)(320*0.67) = 214 high.
        super.imgHeight = (int) (imgWidth * imageScaleForCssId2_6);
        // 图片背景容器
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
