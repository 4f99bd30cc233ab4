/*
 * Serves a fixed list of views as pager pages. instantiateItem attaches the view at a position to
 * the pager and returns the view itself as the page key, and destroyItem detaches it again. The
 * list is held by reference, not copied.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages that are ready-made views. A page still held by another parent moves into the pager.
 */
public class MyPagerAdapter extends PagerAdapter {

    private List<? extends View> views;

    public MyPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view already in this container is not added a second time, which addView would refuse.
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
