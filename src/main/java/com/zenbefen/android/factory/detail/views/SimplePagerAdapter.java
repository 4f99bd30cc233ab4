/*
 * A pager adapter over a list of objects supplied by the caller, each cast to Fragment when the
 * pager asks for it. update swaps the last entry for a new one. Because getItemPosition always
 * returns POSITION_NONE, every page is rebuilt on each notifyDataSetChanged.
 */
package com.zenbefen.android.factory.detail.views;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SimplePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Object> fragments = new ArrayList<>();

    public SimplePagerAdapter(FragmentManager fm, ArrayList<Object> fragments) {
        super(fm);
        // The caller's list is kept by reference, so the caller's later changes to it change the
        // pages.
        this.fragments = fragments;
    }

    public void update(Object object) {
        // Calling update on an empty list throws IndexOutOfBoundsException, because it removes
        // index -1.
        fragments.remove(fragments.size() - 1);
        fragments.add(object);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
