/*
 * Shows a module's columns as tappable chips in a full-width, focusable popup with a white
 * background and a scrolling, wrapping flexbox. The static factory builds the view tree and hands
 * the flexbox to the private constructor so that init can fill it later. init stores the module
 * sign, requests the module's column_url and rebuilds all chips on each success response. A chip
 * tap opens a link built from the stored sign and that column's id and name, then dismisses the
 * popup. showPop chooses between drop-down and top-of-window placement.
 */
package com.zenbefen.android.factory.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * Columns of a module (its API "column_url") shown as chips under the column bar; a tap opens the
 * module at that column.
 */
public class ColumnSubscribePop extends PopupWindow {

    private final Context mContext;
    private final FlexboxLayout columnLayout;
    private String sign;

    private ColumnSubscribePop(Context context, FlexboxLayout columnLayout, ScrollView content) {
        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        this.columnLayout = columnLayout;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public static ColumnSubscribePop getColumnSubscribePop(Context context) {
        FlexboxLayout layout = new FlexboxLayout(context);
        layout.setFlexWrap(FlexWrap.WRAP);
        // The same padding goes on all four sides, giving the chips a uniform inset from the popup
        // edges.
        int padding = Util.toDip(10);
        layout.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        return new ColumnSubscribePop(context, layout, scrollView);
    }

    /**
     * Loads the columns of the module sign.
     */
    public void init(String sign) {
        // Kept in a field because the chip click handlers read it at tap time, not at request
        // time.
        this.sign = sign;
        Map<String, String> api_data = ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api"));
        // No error listener is passed, so a failed request leaves the chips of any earlier load in
        // place.
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(api_data, "column_url"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Clearing first means a repeated init or a repeated response replaces the chips
                // instead of appending duplicates.
                columnLayout.removeAllViews();
                for (final TagBean tag : JsonUtil.getTagBeanList(response)) {
                    TextView view = Util.getNewTextView(mContext);
                    view.setText(tag.getName());
                    view.setTextColor(0xff333333);
                    view.setBackgroundColor(0xfff2f2f2);
                    view.setGravity(Gravity.CENTER);
                    view.setPadding(Util.toDip(14), Util.toDip(6), Util.toDip(14), Util.toDip(6));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> params = new HashMap<>();
                            params.put("column_id", tag.getId());
                            params.put("column_name", tag.getName());
                            // Reads the current sign field, so it uses the sign of the latest init
                            // call.
                            Go2Util.goTo(mContext, Go2Util.join(ColumnSubscribePop.this.sign, "", params), "", "", null);
                            // Dismissed after navigating so the popup does not stay over the
                            // opened page.
                            dismiss();
                        }
                    });
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each chip gets 5 on every side, so neighbouring chips sit 10 apart.
                    params.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
                    columnLayout.addView(view, params);
                }
            }
        }, null);
    }

    /**
     * Shows the chips below the anchor (below) or over its top.
     */
    public void showPop(View anchor, boolean below) {
        if (below) {
            // Anchored at the anchor's bottom-left corner.
            showAsDropDown(anchor);
        } else {
            // Gravity.TOP with zero offsets places the popup at the top of the anchor's window,
            // not next to the anchor itself.
            showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
    }
}
