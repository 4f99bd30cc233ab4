/*
 * Builds a rounded white notice dialog entirely in code: a title and a message that stay hidden
 * until given text, a thin line, then a 48dp row of buttons. addButton grows the row at runtime,
 * putting a divider between buttons and giving each an equal share of the width. The window is
 * made transparent and 80% of the screen width so that only the rounded panel shows.
 * showProgressDlg is a separate static helper that does not use this layout.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple notice dialog: a title, a message and a row of buttons added by the caller. Every
 * button closes the dialog after running its listener.
 */
public class CustomDialog extends Dialog {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int BUTTON_COLOR = 0xFF2F80ED;
    private static final int LINE_COLOR = 0xFFE5E5E5;

    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttonLayout;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, because a window feature can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        // Stays hidden until setTitle gives non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(TEXT_COLOR);
        messageView.setGravity(Gravity.START);
        messageView.setPadding(padding, dp(12), padding, padding);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        // Height of 1 is raw pixels, not dp, so the line is one pixel thick on every screen.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the corners of the rounded panel show through
            // instead of a square frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a screen 1080 pixels wide gives a dialog 864 pixels wide.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(params);
        }
    }

    /**
     * The title in textSize sp.
     */
    public void setTitle(String title, float textSize) {
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // An empty or null title hides the view again, so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(int titleRes, float textSize) {
        setTitle(getContext().getString(titleRes), textSize);
    }

    /**
     * The message in textSize sp.
     */
    public void setMessage(String message, float textSize) {
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * Adds a button at the right end of the button row; a tap runs listener (when given) and
     * closes the dialog.
     */
    public void addButton(String text, final View.OnClickListener listener) {
        // The divider goes before every button except the first, so n buttons get n - 1 dividers.
        if (buttonLayout.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(LINE_COLOR);
            buttonLayout.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(BUTTON_COLOR);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Runs after the listener, so the listener still sees the dialog open.
                dismiss();
            }
        });
        // Width 0 with weight 1 shares the row equally, e.g. two buttons take half each with the
        // 1px divider between them.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Shows a spinning progress dialog with title and message.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Returns the dialog so the caller can dismiss it when the work ends.
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    private int dp(float value) {
        // Converts dp to whole pixels for this screen, e.g. dp(20) is 60 at density 3; the
        // fraction is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
