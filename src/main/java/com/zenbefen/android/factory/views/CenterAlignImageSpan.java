/*
 * Overrides ImageSpan.draw to move the drawable vertically, so its middle sits at the middle of
 * the text's ascent-to-descent band instead of resting on the baseline. The centring assumes the
 * drawable's bounds start at top 0.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image in a text line drawn centred on the line's text rather than on its baseline.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // middle of the text is (y + fm.descent + y + fm.ascent) / 2
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // With baseline y = 40, ascent -30 and descent 8, the text's middle is (48 + 10) / 2 = 29.
        // A drawable 20 px tall gets transY = 29 - 10 = 19 and spans 19 to 39. save and restore
        // stop the translate from moving later drawing.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
