/*
 * A list card whose only own part is the layout resource it returns; all other behaviour comes
 * from CommunityBaseItemView.
 */
package com.zenbefen.android.factory.helpmodule.items;

import android.content.Context;

import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.views.CommunityBaseItemView;

/**
 * Card of a help post in the help list.
 */
public class HelpItemView0 extends CommunityBaseItemView {

    /**
     * Only the context is passed on; the card has no fields of its own to set up.
     */
    public HelpItemView0(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_help_item_view0;
    }
}
