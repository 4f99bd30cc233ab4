/*
 * Extends the spot list adapter for search results. The parent binds each row as usual, and then
 * the title is set again as coloured text around the first match of the current search text.
 * setSearchText only stores the text, and it is read at every bind, so rows already on screen keep
 * their old marking until they are bound again.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Results of the live spot search: spot rows without the picture cover, the searched text marked
 * in the title in the app's main colour.
 */
public class ModSpotStyle14SearchListAdapter extends ModSpotStyle14Adapter {
    /**
     * Never null. An empty value turns the marking off in onBindViewHolder.
     */
    private String searchText = "";
    private final int markColor;

    public ModSpotStyle14SearchListAdapter(Context context, String sign) {
        super(context, sign, false);
        // Read once here, so a later change to the colour scheme does not reach an adapter that
        // already exists. The third argument is the colour used when the configuration has none.
        markColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E64340");
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText == null ? "" : searchText;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder rv_holder, int position, boolean isItem) {
        // The parent binds first, so the coloured title below replaces the plain one it set.
        super.onBindViewHolder(rv_holder, position, isItem);
        SpotBean bean = (SpotBean) items.get(position);
        TextView title = rv_holder.retrieveView(R.id.spot_subject_item_title);
        String text = bean.getTitle();
        // With no title view, no title or no search text, the plain title from the parent binding
        // stays.
        if (title == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(searchText)) {
            return;
        }
        // Only the first, case-sensitive occurrence is marked: title "Old Town Town" with search
        // "Town" gives start 4 and end 8.
        int start = text.indexOf(searchText);
        if (start >= 0) {
            title.setText(SpannableStringUtil.addColor(title.getContext(), text, start, start + searchText.length(), markColor));
        }
    }
}
