/*
 * Builds all its children in code. The constructor adds one horizontal LinearLayout, and bindItems
 * refills it with a vertical icon-and-name item for each entry of plats. setData and setIconSize
 * each rebuild the whole row, so calling both builds it twice and the later call's values are what
 * show. Taps go through onItemClick, which the function row overrides.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.Map;

/**
 * The share sheet's row of share platforms: an icon and a name each, scrolling sideways. A tap
 * hands the share bundle to that platform.
 */
public class CompShareView extends HorizontalScrollView {

    public interface IShareCallBack {
        void next(IShare iShare);
    }

    /**
     * A HorizontalScrollView holds only one direct child, so every item is added to this layout
     * rather than to the view itself.
     */
    protected final LinearLayout itemsLayout;
    protected Map<String, Integer> iconResMap;
    protected ArrayList<IShare> plats;
    protected Bundle bundle;
    // Over a full-screen video the sheet is dark, so the names are white.
    protected boolean isFullScreen;
    protected IShareCallBack iShareCallBack;

    /**
     * WRAP_CONTENT lets each item size to its content. Any positive width set later gives every
     * item that exact width.
     */
    protected int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    protected int iconWidth;
    /**
     * In sp. fontTextColor is used only when the sheet is not full screen.
     */
    protected int fontSize = 12;
    protected int fontTextColor = Color.parseColor("#353847");
    protected int itemPadding;
    protected int itemTopPadding;

    public CompShareView(Context context) {
        this(context, null);
    }

    public CompShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The default icon size is 48dp in pixels, e.g. 144 px on a screen with density 3.
        iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    public void setData(Activity activity, Map<String, Integer> iconResMap, ArrayList<IShare> plats, Bundle bundle, boolean isFullScreen) {
        this.iconResMap = iconResMap;
        this.plats = plats;
        this.bundle = bundle;
        this.isFullScreen = isFullScreen;
        bindItems();
    }

    public void setIconSize(int itemWidth, int iconWidth, int fontSize, int fontTextColor, int itemPadding, int itemTopPadding) {
        this.itemWidth = itemWidth;
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.fontTextColor = fontTextColor;
        this.itemPadding = itemPadding;
        this.itemTopPadding = itemTopPadding;
        bindItems();
    }

    public void setiShareCallBack(IShareCallBack iShareCallBack) {
        this.iShareCallBack = iShareCallBack;
    }

    /**
     * (Re)builds one item per entry with the current sizes.
     */
    protected void bindItems() {
        // Old items are removed first, so repeated calls never stack duplicates. A null plats
        // leaves the row empty.
        itemsLayout.removeAllViews();
        if (plats == null) {
            return;
        }
        for (final IShare plat : plats) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            // itemPadding is applied left and right, and itemTopPadding both top and bottom.
            item.setPadding(itemPadding, itemTopPadding, itemPadding, itemTopPadding);

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Clamped to at least 1 px, so a zero or negative iconWidth from setIconSize still
            // gives a fixed size and is never read as a layout constant such as MATCH_PARENT.
            int size = Math.max(iconWidth, 1);
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            // Without a matching sign the icon stays blank, but the item and its name are still
            // added.
            if (iconResMap != null && iconResMap.containsKey(plat.getPlatSign())) {
                icon.setImageResource(plat.getIcon(iconResMap));
            }

            TextView name = new TextView(getContext());
            name.setText(plat.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Full screen overrides the configured color with white.
            name.setTextColor(isFullScreen ? Color.WHITE : fontTextColor);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The gap between icon and name is half the top padding, rounded down by integer
            // division, e.g. 15 gives 7.
            nameParams.topMargin = itemTopPadding / 2;
            item.addView(name, nameParams);

            // Each listener captures its own final plat, so a tap always reports the entry its
            // item was built for.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(plat);
                }
            });
            // Zero or negative widths, including the WRAP_CONTENT default and MATCH_PARENT, fall
            // back to wrapping. For example, 0 gives wrapped items rather than zero-width ones.
            int width = itemWidth > 0 ? itemWidth : LinearLayout.LayoutParams.WRAP_CONTENT;
            itemsLayout.addView(item, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    protected void onItemClick(IShare plat) {
        // The callback hears of the pick before the platform's send runs.
        if (iShareCallBack != null) {
            iShareCallBack.next(plat);
        }
        plat.send(bundle);
    }
}
