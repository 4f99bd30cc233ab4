/*
 * Shows a bottom popup with one tappable label per font size and marks the current size. A tap
 * stores the size, tells the page through INewsDetailCallBack and closes the popup. show rebuilds
 * the row each time it is called. choose is shared with subclasses, which supply their own
 * controls but reuse the same storing and callback path.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Font size of the detail pages, from the bottom of the screen: small, middle, big, biggest.
 * The choice goes to the page and is kept (myFontUrl).
 */
public class X5FontPopWindow extends PopupWindow {

    /**
     * The index in this array is the font size value passed around: 0 is small, up to 3 for
     * biggest.
     */
    protected static final int[] SIZE_NAMES = {R.string.news_font_small, R.string.news_font_middle,
            R.string.news_font_big, R.string.news_font_biggest};

    protected final Context mContext;
    protected final INewsDetailCallBack callBack;
    protected final LinearLayout layout;

    public X5FontPopWindow(Context context, INewsDetailCallBack callBack) {
        // The content view is a fresh horizontal LinearLayout, filled later by show; the popup
        // spans the screen width, wraps its height and takes focus.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        this.callBack = callBack;
        layout = (LinearLayout) getContentView();
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(Util.toDip(10), Util.toDip(16), Util.toDip(10), Util.toDip(16));
        // With a background drawable set, a touch outside can close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /**
     * @param fontSize the size now used (0 to 3), marked
     */
    public void show(int fontSize) {
        // Clearing first lets show be called again without doubling the labels.
        layout.removeAllViews();
        for (int i = 0; i < SIZE_NAMES.length; i++) {
            final int size = i;
            TextView item = new TextView(mContext);
            item.setText(SIZE_NAMES[i]);
            item.setGravity(Gravity.CENTER);
            // Each label previews its size: 14, 16, 18 and 20 sp.
            item.setTextSize(14 + 2 * i);
            item.setTextColor(i == fontSize ? 0xffe64340 : 0xff333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(size);
                }
            });
            // Zero width with weight 1 gives the four labels equal shares of the row.
            layout.addView(item, new LinearLayout.LayoutParams(0, Util.toDip(40), 1));
        }
        // Only an Activity context has a window to anchor to; with any other context the popup is
        // not shown.
        View anchor = mContext instanceof android.app.Activity
                ? ((android.app.Activity) mContext).getWindow().getDecorView() : null;
        if (anchor != null) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    protected void choose(int size) {
        // Stored before the callback and dismiss, so the page and the next start see the same
        // value.
        SharedPreferenceService.getInstance(mContext).put("myFontUrl", size);
        if (callBack != null) {
            callBack.setFontSize(size);
        }
        dismiss();
    }
}
