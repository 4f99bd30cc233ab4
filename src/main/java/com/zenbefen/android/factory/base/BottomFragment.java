/*
 * Shows a dialog docked across the bottom of the screen. onCreate drops the title bar.
 * onCreateView inflates getLayoutRes and passes the view to bindView. onStart, once the dialog
 * window exists, clears the window background, sets the dim, and docks the window at full width
 * and content height. cancelOutside is applied in onCreateView, and again by setCancelOutside when
 * the dialog already exists.
 */
package com.zenbefen.android.factory.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog sheet docked to the bottom of the screen over the full width. Subclasses give the
 * layout and bind its views.
 */
public abstract class BottomFragment extends DialogFragment {

    /**
     * Dim amount behind the sheet.
     */
    private static final float DEFAULT_DIM = 0.2f;

    private boolean cancelOutside = true;

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog; only the field is used
        // then.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOutside);
        }
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Applied on every start, after the dialog and its window have been created.
        Window window = getDialog().getWindow();
        if (window != null) {
            // With a transparent window background, only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = DEFAULT_DIM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Whether a tap outside the sheet closes it.
     */
    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        // Before the dialog exists only the field changes, and onCreateView applies it later.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOutside);
        }
    }
}
