/*
 * Shows the fan level introduction as a list of text lines, one for each String in the base
 * adapter's items, each put into a single text view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 粉丝等级介绍列表适配器
 */
public class AnchorShow1FansLevelIntroAdapter extends BaseSimpleSmartRecyclerAdapter<String, RVBaseViewHolder> {

    public AnchorShow1FansLevelIntroAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        // Wraps the given view in an RVBaseViewHolder with no extra setup.
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isPullRefresh) {
        // Inflates the row without attaching it, since the list attaches rows itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_fans_level_intro_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isPullRefresh) {
        super.onBindViewHolder(holder, position, isPullRefresh);

        String text = items.get(position);

        // 描述
        TextView tvArgument = holder.retrieveView(R.id.tv_anchorshow1_level_intro);
        // The string at this position becomes the row's whole text.
        Util.setText(tvArgument, text);
    }

}
