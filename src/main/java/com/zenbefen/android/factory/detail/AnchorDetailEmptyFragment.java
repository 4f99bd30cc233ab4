/*
 * Supplies the live room pager's blank first page.
 */
package com.zenbefen.android.factory.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The blank first page of the live room's pager: swiping to it uncovers the bare video.
 */
public class AnchorDetailEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare FrameLayout with no children, so nothing covers the video behind it.
        return new FrameLayout(inflater.getContext());
    }
}
