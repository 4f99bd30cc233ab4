/*
 * init adds the children in drawing order: a full-size title layout, left and right LinearLayouts
 * pinned to the edges, then the divider and a hidden horizontal progress bar, both pinned to the
 * bottom. The side layouts therefore draw above the title, and the progress line above the
 * divider. onMeasure gives the title equal margins each pass. addItem tags every left view and
 * menu with its id, and removeItem finds views by that tag. Adding an id again therefore replaces
 * the old view instead of duplicating it.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The app's title bar: left views (the back view has id BACK_ID), a centred title (text or a
 * custom view), right menus, a bottom divider and a thin progress line. A tap on a left view or
 * a menu reports its id to the OnMenuClickListener. The boolean of the add methods says whether
 * the view gets the bar's pressed-state background.
 */
public class HogeActionBar extends BaseActionBar {

    /**
     * The back view lives in the same left layout as the other left views. An addLeftView with
     * this id would therefore remove the back view.
     */
    public static final int BACK_ID = -2;

    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private LinearLayout mTitleLayout;
    private TextView mTitleText;
    private View mDivider;
    private ProgressBar mProgressBar;

    public HogeActionBar(Context context) {
        super(context);
        init(context);
    }

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Only the default colour; setModuleColors replaces it with the module's colours.
        setBackgroundColor(getResources().getColor(R.color.base_actionbar_background));

        mTitleLayout = new LinearLayout(context);
        mTitleLayout.setGravity(Gravity.CENTER);
        // Fills the whole bar; its left and right margins are set in onMeasure.
        addView(mTitleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleText = new TextView(context);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setGravity(Gravity.CENTER);
        // Caps long titles, which then end in an ellipsis because the text is single-line.
        mTitleText.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.base_actionbar_title_max_width));
        // COMPLEX_UNIT_PX is used because the dimension is already in pixels; the default unit
        // would scale it again as sp.
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.base_actionbar_title_size));
        mTitleText.setTextColor(getResources().getColor(R.color.base_actionbar_title));
        mTitleLayout.addView(mTitleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftLayout, leftParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightLayout, rightParams);

        mDivider = new View(context);
        mDivider.setBackgroundColor(getResources().getColor(R.color.base_actionbar_divider));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.base_actionbar_divider_height));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivider, dividerParams);

        // Built with the horizontal style so it draws as a line. A max of 100 lets setProgress
        // take percentages.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.base_actionbar_progress_height));
        progressParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mProgressBar, progressParams);
        initProgressBar(getResources().getColor(R.color.base_actionbar_progress));
    }

    /**
     * Keeps the title centred in the bar: it gets the same space on both sides, as wide as the
     * wider of the left views and the menus.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins are set only while the title layout is still a child of this bar.
        if (mTitleLayout.getParent() == this) {
            // For example, a left side 120 px wide and a right side 200 px wide give margins of
            // 200 on both sides, so the title stays centred.
            int side = Math.max(measureSide(mLeftLayout, widthMeasureSpec, heightMeasureSpec),
                    measureSide(mRightLayout, widthMeasureSpec, heightMeasureSpec));
            LayoutParams params = (LayoutParams) mTitleLayout.getLayoutParams();
            params.leftMargin = side;
            params.rightMargin = side;
        }
        // The margins are set before super measures, so RelativeLayout uses them in this same
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureSide(View side, int widthMeasureSpec, int heightMeasureSpec) {
        // A detached or GONE side takes no room; an INVISIBLE side still counts.
        if (side.getParent() != this || side.getVisibility() == View.GONE) {
            return 0;
        }
        measureChild(side, widthMeasureSpec, heightMeasureSpec);
        return side.getMeasuredWidth();
    }

    /**
     * Takes the colours of a module's configuration: the bar from navBarBackground (module, then
     * app, then the app's main colour), the title from navBarTitleColor (white by default).
     */
    public void setModuleColors(Map<String, String> module_data) {
        // This fallback is the last step of the colour chain. attrs/colorScheme is used if set;
        // otherwise the default background colour is formatted as #aarrggbb with %08x. White, for
        // example, becomes "#ffffffff".
        String mainColor = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme",
                String.format("#%08x", getResources().getColor(R.color.base_actionbar_background)));
        setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarBackground", "attrs/navBarBackground", mainColor));
        setTitleColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
    }

    // ---- title ----

    public void setTitle(String title) {
        // After setTitleView or removeTitleViews, the text view is no longer in the title layout
        // and is put back first.
        if (mTitleText.getParent() != mTitleLayout) {
            mTitleLayout.removeAllViews();
            // Added without parameters, the text view keeps the WRAP_CONTENT parameters it got in
            // init.
            mTitleLayout.addView(mTitleText);
        }
        mTitleText.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    /**
     * Puts a custom view in the title place instead of the title text.
     */
    public void setTitleView(View view) {
        // This also removes the title text; a later setTitle brings it back.
        mTitleLayout.removeAllViews();
        // A view still attached to another parent would make addView throw, so it is detached
        // first.
        detach(view);
        // Without its own parameters, the view wraps its width and fills the bar's height.
        if (view.getLayoutParams() == null) {
            mTitleLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            mTitleLayout.addView(view);
        }
    }

    /**
     * The view now in the title place (the title text or a custom view); null once removed.
     */
    public View getTitleView() {
        // Only the first child is returned; the title place holds one view at a time.
        return mTitleLayout.getChildCount() > 0 ? mTitleLayout.getChildAt(0) : null;
    }

    public void removeTitleViews() {
        mTitleLayout.removeAllViews();
    }

    // ---- left views ----

    public void setBackView(int drawableRes) {
        setBackView(drawableRes, true);
    }

    public void setBackView(int drawableRes, boolean clickEffect) {
        setBackView(newIconView(drawableRes), clickEffect);
    }

    /**
     * Replaces the back view; tapping it reports BACK_ID.
     */
    public void setBackView(View view) {
        setBackView(view, true);
    }

    private void setBackView(View view, boolean clickEffect) {
        // The old back view is removed before the new one goes in at index 0, so the back view is
        // always the leftmost and single.
        removeLeftView(BACK_ID);
        addItem(mLeftLayout, 0, BACK_ID, view, clickEffect);
    }

    public void addLeftView(int id, View view) {
        addLeftView(id, view, true);
    }

    public void addLeftView(int id, View view, boolean clickEffect) {
        removeLeftView(id);
        // Appended after the existing views. Re-adding an id removes the old view first, so that
        // item moves to the end.
        addItem(mLeftLayout, mLeftLayout.getChildCount(), id, view, clickEffect);
    }

    public void removeLeftView(int id) {
        removeItem(mLeftLayout, id);
    }

    public void removeAllLeftView() {
        mLeftLayout.removeAllViews();
    }

    // ---- menus ----

    public void addMenu(int id, int drawableRes) {
        addMenu(id, newIconView(drawableRes), true);
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, true);
    }

    public void addMenu(int id, View view, boolean clickEffect) {
        removeMenu(id);
        // Menus line up left to right in the order they were added; re-adding an id moves it to
        // the end.
        addItem(mRightLayout, mRightLayout.getChildCount(), id, view, clickEffect);
    }

    public void removeMenu(int id) {
        removeItem(mRightLayout, id);
    }

    // ---- divider ----

    public void hideDivider() {
        setDividerVisible(false);
    }

    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    // ---- progress line (0 to 100) ----

    public void initProgressBar(int color) {
        mProgressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setProgress(int progress) {
        // Every call shows the line. ProgressBar clamps values outside 0 to max.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(progress);
    }

    /**
     * Ends a finished task: the line fills up, then hides.
     */
    public void hideProgress() {
        hideProgress(true);
    }

    /**
     * Hides the line; when the task succeeded it is filled up first.
     */
    public void hideProgress(boolean success) {
        if (success) {
            mProgressBar.setProgress(mProgressBar.getMax());
        }
        mProgressBar.setVisibility(View.GONE);
        // Reset after hiding, so the next task's line starts empty.
        mProgressBar.setProgress(0);
    }

    // ---- helpers ----

    private ImageView newIconView(int drawableRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(drawableRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = getResources().getDimensionPixelSize(R.dimen.base_actionbar_item_padding);
        // Horizontal padding only, because the height comes from the MATCH_PARENT parameters
        // addItem gives.
        imageView.setPadding(padding, 0, padding, 0);
        return imageView;
    }

    private void addItem(LinearLayout parent, int index, final int id, View view, boolean clickEffect) {
        detach(view);
        // The keyed tag holds the id for removeItem. The plain tag is written only when empty, so
        // a tag the caller set is kept.
        view.setTag(R.id.base_actionbar, id);
        // Screens find a menu view again by its id as tag.
        if (view.getTag() == null) {
            view.setTag(id);
        }
        // A background the caller set is kept. With clickEffect false, a view without a background
        // stays without one.
        if (clickEffect && view.getBackground() == null) {
            view.setBackgroundResource(R.drawable.base_actionbar_item_bg);
        }
        // This replaces any click listener the view already had. The id is captured here, so the
        // tap reports the id the view was added under.
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.onMenuClick(id, v);
                }
            }
        });
        // Without its own parameters, the item wraps its width and fills the bar's height.
        if (view.getLayoutParams() == null) {
            parent.addView(view, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            parent.addView(view, index);
        }
    }

    private void removeItem(LinearLayout parent, int id) {
        // The loop runs backwards so that removing child i does not shift the children still to be
        // visited. Every match is removed.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            Object itemId = parent.getChildAt(i).getTag(R.id.base_actionbar);
            // Views without the keyed tag, such as those added directly, are never matched.
            if (itemId instanceof Integer && (Integer) itemId == id) {
                parent.removeViewAt(i);
            }
        }
    }

    private static void detach(View view) {
        // Shared by the title and item paths: a view already in the bar, or elsewhere, moves
        // instead of being rejected by addView.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
