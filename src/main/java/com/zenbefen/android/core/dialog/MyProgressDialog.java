/*
 * Builds a small, rounded, translucent dark panel in code, with an indeterminate spinner above a
 * white line of text, and shows it in a titleless dialog whose window background is transparent.
 * The message view is created while the constructor builds the content, so setMessage may be
 * called any time after construction. The text line stays hidden until a non-empty message
 * arrives, so a dialog without a message shows only the spinner.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small loading dialog: a spinner with an optional message under it.
 */
public class MyProgressDialog extends Dialog {

    private TextView messageView;

    public MyProgressDialog(Context context, int theme, boolean canceledOnTouchOutside) {
        super(context, theme);
        // The title feature has to be requested before setContentView, because the platform throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(context));
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (getWindow() != null) {
            // Clearing the window background leaves only the panel's rounded shape visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private View createContentView(Context context) {
        // Sizes are written in dp and multiplied by density; at density 2.0, for example, the
        // padding is 40 px, the spinner 80 px square, the corners 16 px and the text margin 20 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB value: alpha 0xCC (204 of 255) over black, so the panel is mostly opaque and the
        // screen behind shows through slightly.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        layout.addView(messageView, textParams);
        return layout;
    }

    /**
     * Shows the text under the spinner; an empty text hides it.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // TextUtils.isEmpty is also true for null, so a null message hides the line instead of
        // showing blank space.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
