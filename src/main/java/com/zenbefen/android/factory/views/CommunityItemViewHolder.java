/*
 * A plain holder of public view fields with no logic. Whoever builds the row assigns each field,
 * and any field never assigned stays null.
 */
package com.zenbefen.android.factory.views;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one community post card, found once per row.
 */
public class CommunityItemViewHolder {
    public ImageView avatar;
    public TextView userName;
    public TextView time;
    public TextView title;
    public TextView forum;
    public TextView commentNum;
    public TextView solveState;
}
