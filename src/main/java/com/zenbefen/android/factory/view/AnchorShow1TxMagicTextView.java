/*
 * A TextView that renders its text bold italic with a shadow behind every glyph, giving an
 * outlined look.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The gift count of a gift banner ("x3"): bold italic text with a dark outline shadow.
 */
public class AnchorShow1TxMagicTextView extends AppCompatTextView {

    public AnchorShow1TxMagicTextView(Context context) {
        // Delegates with null attributes so that code-built views get the same styling.
        this(context, null);
    }

    public AnchorShow1TxMagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so this overrides any typeface or shadow given in XML attributes.
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        // Radius 3 with zero offset spreads the shadow evenly on all sides, which reads as an
        // outline rather than a drop shadow.
        setShadowLayer(3, 0, 0, Color.parseColor("#aa6600"));
    }
}
