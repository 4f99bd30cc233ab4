package com.zenbefen.android.factory;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * Forum page of the community module.
 */
public class ModCommunityStyle1ForumFragment extends BaseSimpleFragment {
    // The column the forum page opens on; set by the forum grid's "more" cell.
    public static String column_id;
}
