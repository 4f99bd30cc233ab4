/*
 * A clickable text span that draws in a chosen color with no underline or shadow, leaving the
 * click handling to subclasses.
 */
package com.zenbefen.android.factory.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modmomentsstyle2.R;

public abstract class Moments2SpannableClickable extends ClickableSpan implements View.OnClickListener{

    private int textColor;
    private int DEFAULT_COLOR_ID = R.color.color_8290AF;

    /**
     * Resolves the default color resource through the application instance when constructed, so
     * that instance must already exist.
     */
    public Moments2SpannableClickable() {
        textColor = BaseApplication.getInstance().getResources().getColor(DEFAULT_COLOR_ID);
    }

    public Moments2SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置字体颜色，去掉下划线和阴影
     * @param ds
     */
    @Override  
    public void updateDrawState(TextPaint ds) {
        // The base call applies the link color and an underline; the lines after it override both.
        super.updateDrawState(ds);  
        ds.setColor(textColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
