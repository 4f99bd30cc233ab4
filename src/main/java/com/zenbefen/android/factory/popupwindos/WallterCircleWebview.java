/*
 * A BridgeWebView whose drawing can be clipped to a rounded rectangle; both constructors only pass
 * through, and no rounding applies until setRadius is called.
 */
package com.zenbefen.android.factory.popupwindos;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.zenbefen.android.factory.views.jswebview.BridgeWebView;

/**
 * JS bridge web view with rounded corners, the page of the red packet dialog.
 */
public class WallterCircleWebview extends BridgeWebView {

    public WallterCircleWebview(Context context) {
        super(context);
    }

    public WallterCircleWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clips the page to corners of the given radius in pixels.
     */
    public void setRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Built from the current width and height each time the outline is requested, so
                // the rounding follows size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow and the page content is not clipped.
        setClipToOutline(true);
    }
}
