/*
 * Shows Mix13Bean items as fixed-size cards in a recycler list, each with an image, a title and a
 * brief. Card and image sizes come from the screen size once, when the adapter is created, and
 * every bind applies them again. A click on a card builds a parameter map from the bean and
 * navigates through Go2Util. setData only swaps the list, so the caller decides when the list is
 * refreshed.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class ModMixListStyle13CardAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * The image takes 289/375 of the screen width, and its height keeps a 289:150 ratio; with
     * WIDTH 750 this gives 578 by 578*150/289 = 300 (integer division).
     */
    private int imgWidth = Variable.WIDTH * 289 / 375;
    private int imgHeight = imgWidth * 150 / 289;

    public ModMixListStyle13CardAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the list stays as drawn until the
     * caller refreshes it.
     */
    public void setData(ArrayList items) {
        this.items = items;
    }


    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean useBridge) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix13_card_item, parent, false);
        // The card is as wide as its image and 62.5% of the screen height tall, truncated to int;
        // with HEIGHT 1334 this is 833.
        view.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, (int) (0.625 * Variable.HEIGHT)));
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean useBridge) {
        // The cast expects every item to be a Mix13Bean; any other type throws ClassCastException
        // here.
        Mix13Bean bean = (Mix13Bean) items.get(position);

        holder.setImageView(R.id.index_pic, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_50);
        // Layout params are changed only when the view already has them, so the image view ends up
        // the same size that was requested from the loader.
        if (holder.retrieveView(R.id.index_pic).getLayoutParams() != null) {
            holder.retrieveView(R.id.index_pic).getLayoutParams().width = imgWidth;
            holder.retrieveView(R.id.index_pic).getLayoutParams().height = imgHeight;
        }
        holder.setTextView(R.id.title_tv, bean.getTitle());
        holder.setTextView(R.id.brief_tv, bean.getBrief());

        setListener(holder, bean);
    }

    private void setListener(RVBaseViewHolder holder, Mix13Bean bean) {
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                // The module id and the map are joined into the navigation key, and goTo opens it,
                // passing the bean's outlink with no extra arguments.
                String uniqueId = Go2Util.join(bean.getModule_id(), "", map);
                Go2Util.goTo(mContext, uniqueId, bean.getOutlink(), null, null);
            }
        });
    }

}
