/*
 * Callback through which the sticky decorations learn, per adapter position, the group name that
 * decides where headers go and the view painted as the header.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky.listener;

import android.view.View;

/**
 * Gives a sticky-header decoration the group of each adapter position: its name (null when the
 * position belongs to no group) and the view drawn as the group header.
 */
public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
