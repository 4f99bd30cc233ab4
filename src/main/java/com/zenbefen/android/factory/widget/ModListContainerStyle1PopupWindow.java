/*
 * Popup window listing the other language versions, one text row per bean, built in code. Each row
 * remembers its position; a tap closes the popup and then passes that position to the listener.
 * The popup is focusable and closes on touches outside it.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListOtherLanguageBean;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * List of the other language versions; a tap on one tells the listener its index.
 */
public class ModListContainerStyle1PopupWindow extends PopupWindow {

    public interface OnItemClick {
        void OnClick(int index);
    }

    public ModListContainerStyle1PopupWindow(Activity activity, List<ListOtherLanguageBean> list, final OnItemClick onItemClick) {
        // The last argument makes the popup focusable, so it takes input and back closes it.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // A null list throws here; an empty list gives an empty popup.
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so each row's click listener keeps its own index.
            final int index = i;
            TextView item = Util.getNewTextView(activity);
            item.setText(list.get(i).getName());
            item.setTextColor(0xff333333);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(Util.toDip(16), Util.toDip(10), Util.toDip(16), Util.toDip(10));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so the listener can open other
                    // windows at once.
                    dismiss();
                    // onItemClick is not checked for null, so a tap with a null listener throws.
                    onItemClick.OnClick(index);
                }
            });
            layout.addView(item);
        }
        // The popup gets a background drawable as well as outside touchability, so touches outside
        // it close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
