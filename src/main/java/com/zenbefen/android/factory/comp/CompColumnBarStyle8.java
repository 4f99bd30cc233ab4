/*
 * Column bar with a logo fixed at the left, a 1-pixel black line along the bottom, and an inflated
 * cursor line under the selected item. initFadeView adds the logo and repositions the left fade
 * view and the scroll layout beside it. showColunmBar hides the action bar. initTagWidth chooses
 * equal widths for small tab lists and always enables column sorting, and getItemView reads the
 * width it sets.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle8.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle8 extends CompColumnBarBaseView {

    /**
     * Id given to the logo view so the scroll layout can be placed RIGHT_OF it.
     */
    private final int LEFT_ID = 32;
    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle8(Context mContext) {
        super(mContext);
        // Item zoom is switched on in the constructor, before any items are built.
        setColumnItemZoom(true);
    }

    public static CompColumnBarStyle8 getInstance(Context context) {
        return new CompColumnBarStyle8(context.getApplicationContext());
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        // Runs after super.initFadeView because setLeftLogo changes mFadeLeftView's layout params,
        // so the fade views must exist first.
        setLeftLogo();
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                mCursorView = LayoutInflater.from(mContext).inflate(R.layout.compstyle8_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                // The cast assumes the cursor line's background in the inflated layout is a
                // GradientDrawable; any other drawable type throws ClassCastException.
                GradientDrawable mDrawable = (GradientDrawable) mCursorLine.getBackground();
                mDrawable.setColor(cursorLineColor);

                //计算滚动条宽度
                columnLineWidth = columnLineWidth == 0 ? Util.toDip(10) : columnLineWidth;
                // The width is columnLineWidth, which the line above replaced with 10dp when it
                // was 0 and stored back in the field, so later cursor views keep that default.
                RelativeLayout.LayoutParams lineLp = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                lineLp.height = cursorLineHeight;
                lineLp.width = columnLineWidth;
                mCursorLine.setLayoutParams(lineLp);
                mCursorLine.setBackgroundDrawable(mDrawable);
                // Bottom padding raises the line by columnBottomLineDistance above the cursor
                // view's bottom edge.
                mCursorView.setPadding(0, 0, 0, columnBottomLineDistance);

                return mCursorView;
            }
        };
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        IColumnBarItem iColumnBarItem = new IColumnBarItem() {

            @Override
            public View getItemView(int idx, TabData data) {
                TextView itemView = Util.getNewTextView(mContext);
                itemView.setText(data.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                itemView.setGravity(Gravity.CENTER);
                itemView.setSingleLine();
                itemView.setTextColor(getColumnTextColor());
                // Horizontal padding is tagPading on each side and vertical padding is 2dp; unlike
                // style 3, no margins are set.
                itemView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
                tagviewpar = new LinearLayout.LayoutParams((itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT),
                        LayoutParams.MATCH_PARENT);
                itemView.setLayoutParams(tagviewpar);
                return itemView;
            }
        };
        return iColumnBarItem;
    }

    @Override
    public void showColunmBar() {
        super.showColunmBar();
        // Both the flag and the visibility are set, so the action bar is marked hidden and also
        // removed from layout.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }


    public CompColumnBarBase setLeftLogo() {

        ImageView logoView = new ImageView(mContext);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        ThemeUtil.setImageResource(logoView, R.drawable.columnstyle8_logo);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(Util.toDip(25), Util.toDip(25));
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // A 10dp left margin plus the 25dp logo ends 35dp from the left, which is where the left
        // fade view's margin below places it.
        logoLayoutParams.setMargins(Util.toDip(10), 0, Util.toDip(5), 0);
        logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoView.setId(LEFT_ID);
        addView(logoView, logoLayoutParams);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Util.toDip(10), LayoutParams.MATCH_PARENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp1.leftMargin = Util.toDip(35);
        mFadeLeftView.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollLayout.getLayoutParams();
        lp.addRule(RelativeLayout.RIGHT_OF, LEFT_ID);

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#000000"));
        // Height 1 is raw pixels, not dp, so the line stays one pixel thick at every density.
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(line, lineLayoutParams);
        // Returns this for chaining; initFadeView ignores the result.
        return this;
    }

    @Override
    protected void initTagWidth() {
        if (tagsList.size() <= 4) {
            columnAverage = true;
        }
        if (columnAverage && !tagsList.isEmpty()) {
            // sizeCount caps the divisor at maxCount when there are more tags than that.
            int sizeCount = maxCount < tagsList.size() ? maxCount : tagsList.size();
            // Example: width 1080, extraWidthPixels 0, tagPading 10, four tags gives (1080 - 20) /
            // 4 - 20 = 245 pixels per item.
            itemWidth = (Variable.WIDTH - extraWidthPixels - tagPading * 2) / sizeCount - tagPading * 2;
            isHasFadeView = false;
        } else {//else分支里面的为初始化默认。
            itemWidth = LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
        // Sorting is enabled on every call, in either branch.
        openColumnSort = true;
    }


}
