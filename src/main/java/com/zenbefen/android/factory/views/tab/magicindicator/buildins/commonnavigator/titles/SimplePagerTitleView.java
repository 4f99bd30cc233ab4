/*
 * A centred, single-line TextView title that changes its text colour only on final selection. It
 * also reports where its text sits in the parent's coordinates, so the navigator can fit a
 * content-width indicator to the text rather than to the whole tab. Both colours are 0 until set.
 * setNormalColor applies at once, while setSelectedColor waits for the next selection.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text tab title that switches between the normal and the selected colour when its tab is picked.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        // The default is 10dp on each side; the navigator's setTabItemPadding replaces it when
        // used.
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A plain title changes only when the selection is final.
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // A plain title changes only when the selection is final.
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    /** Left edge of the text within the navigator's coordinates, as laid out now. */
    public int getContentLeft() {
        return getLeft() + getWidth() / 2 - getTextWidth() / 2;
    }

    /**
     * Mirrors getContentLeft around the title's centre. For example, left 100, width 80 and text
     * width 40 give 120..160.
     */
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + getTextWidth() / 2;
    }

    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Uses the font's ascent-to-descent height, not the actual glyphs, so the box is the same
        // for any text at this size.
        float textHeight = metrics.descent - metrics.ascent;
        // The text box is centred vertically in the title, then shifted by getTop into parent
        // coordinates.
        return (int) (getHeight() / 2 - textHeight / 2) + getTop();
    }

    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        return (int) (getHeight() / 2 + textHeight / 2) + getTop();
    }

    private int getTextWidth() {
        CharSequence text = getText();
        int width = text == null ? 0 : (int) getPaint().measureText(text.toString());
        // Capped at the width inside the padding, so an ellipsized title reports at most its
        // visible text area. The centring above relies on the constructor's centre gravity.
        return Math.min(width, getWidth() - getPaddingLeft() - getPaddingRight());
    }
}
