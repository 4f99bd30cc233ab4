/*
 * Frame that stacks an inner tab title under an optional badge view and moves the badge after each
 * layout pass. The inner title is kept at child index 0 and fills the frame. The badge is added
 * after it at wrap-content size, so it draws on top. onLayout first lets FrameLayout place both
 * children, then shifts the badge so its left edge sits at the title's content right plus the x
 * offset, and its top at the content top plus the y offset. Selection and scroll callbacks go
 * unchanged to the inner title when one is set.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Wraps a tab title and shows a badge view (for example a red dot) at a place given by an x and a
 * y rule relative to the title's text. Selection calls pass through to the inner title.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // The same instance returns early, so the title is not detached and added again.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        if (mInnerPagerTitleView instanceof View) {
            removeView((View) mInnerPagerTitleView);
        }
        mInnerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            // Index 0 keeps the title beneath the badge, even when the badge was added first.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) {
            return;
        }
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        mXBadgeRule = badgeRule;
        // Rules are read only in onLayout, so a new layout pass is needed for the badge to move.
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        mYBadgeRule = badgeRule;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a title view or a badge there is nothing to place, and FrameLayout's own
        // placement stands.
        if (!(mInnerPagerTitleView instanceof View) || mBadgeView == null) {
            return;
        }
        View inner = (View) mInnerPagerTitleView;
        int contentRight = inner.getRight();
        int contentTop = inner.getTop();
        // The inner view's bounds are the fallback anchors; a SimplePagerTitleView reports its
        // content edges instead.
        if (inner instanceof SimplePagerTitleView) {
            contentRight = ((SimplePagerTitleView) inner).getContentRight();
            contentTop = ((SimplePagerTitleView) inner).getContentTop();
        }
        if (mXBadgeRule != null && mXBadgeRule.getAnchor() == BadgeAnchor.CONTENT_RIGHT) {
            // offsetLeftAndRight takes a delta, so the badge's current left is subtracted. For
            // example, content right 120, offset -6 and badge left 40 move the badge by 74, to
            // 114. A rule with another anchor keeps FrameLayout's x position.
            mBadgeView.offsetLeftAndRight(contentRight + mXBadgeRule.getOffset() - mBadgeView.getLeft());
        }
        if (mYBadgeRule != null && mYBadgeRule.getAnchor() == BadgeAnchor.CONTENT_TOP) {
            // The same delta form works vertically: content top 20, offset 4 and badge top 0 shift
            // the badge down by 24. The target is computed afresh after super.onLayout, so offsets
            // do not build up.
            mBadgeView.offsetTopAndBottom(contentTop + mYBadgeRule.getOffset() - mBadgeView.getTop());
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Forwarding only; a badge without an inner title ignores selection.
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
