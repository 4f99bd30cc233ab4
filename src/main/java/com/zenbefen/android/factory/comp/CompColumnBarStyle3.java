/*
 * Column bar style that builds each tab as a centered single-line TextView with a fixed background
 * drawable, and replaces the fade-edge images. initTagWidth chooses between equal-width items with
 * no fade views and wrap-content items with fades. getItemView then reads the resulting itemWidth,
 * so the width must be computed before items are created.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle3 extends CompColumnBarBaseView {
    protected android.widget.LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle3(Context context) {
        super(context);
    }

    public static CompColumnBarStyle3 getInstance(Context context) {
        // The view is created with the application context rather than the caller's context.
        return new CompColumnBarStyle3(context.getApplicationContext());
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        ThemeUtil.setImageResource(mContext, mFadeLeftView, R.drawable.comp_columebarstyle3_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle3_faderight_bg);
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        IColumnBarItem iColumnBarItem = new IColumnBarItem() {

            @Override
            public View getItemView(int idx, TabData data) {
                TextView itemView = Util.getNewTextView(mContext);
                itemView.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
                itemView.setText(data.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                itemView.setGravity(Gravity.CENTER);
                itemView.setSingleLine();
                itemView.setTextColor(getColumnTextColor());
                itemView.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
                // An itemWidth above zero gives a fixed width; WRAP_CONTENT is negative, so the
                // wrapped case falls to the same branch.
                tagviewpar = new LinearLayout.LayoutParams((itemWidth > 0 ? itemWidth : LayoutParams.WRAP_CONTENT),
                        LayoutParams.MATCH_PARENT);

                // Only the first item gets a leading margin of tagPading * 2. Every item has that
                // same trailing margin, so the gaps between items stay equal. Top and bottom are
                // inset 10dp.
                tagviewpar.setMargins(idx == 0 ? tagPading * 2 : 0, Util.toDip(10)
                        , tagPading * 2, Util.toDip(10));

                itemView.setLayoutParams(tagviewpar);
                return itemView;
            }

        };
        return iColumnBarItem;
    }


    @Override
    public void showColunmBar() {
        super.showColunmBar();

    }


    @Override
    protected void initTagWidth() {
        // Four or fewer tags force averaging. This method never resets columnAverage to false, so
        // a larger list keeps whatever value it already had.
        if (tagsList.size() <= 4) {
            columnAverage = true;
        }
        if (columnAverage && !tagsList.isEmpty()) {
            // Averaging divides by the smaller of maxCount and the tag count; an empty tag list
            // takes the wrapped branch below instead.
            int sizeCount = maxCount < tagsList.size() ? maxCount : tagsList.size();
            // Example: width 720, extraWidthPixels 0, tagPading 10, maxCount 5 and three tags give
            // (720 - 20) / 3 - 20 = 213 with integer division.
            itemWidth = (Variable.WIDTH - extraWidthPixels - tagPading * 2) / sizeCount - tagPading * 2;
            isHasFadeView = false;
        } else {//else分支里面的为初始化默认。
            itemWidth = LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }
}
