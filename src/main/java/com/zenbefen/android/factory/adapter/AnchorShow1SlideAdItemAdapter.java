/*
 * Supplies banner images to the sliding ad list. It reports Integer.MAX_VALUE items and maps each
 * position back onto the real list by modulo, so scrolling keeps cycling in either direction. Each
 * banner loads an image sized to the screen width minus 24dp by 115dp, and a click opens the ad's
 * outlink.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

public class AnchorShow1SlideAdItemAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, RVBaseViewHolder> {
    public AnchorShow1SlideAdItemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_slide_ad_list, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeader) {
        super.onBindViewHolder(holder, position, isHeader);
        // Positions wrap onto the real list: with 3 items, position 31 binds items.get(1). The
        // list must not be empty when a row binds, or the modulo divides by zero.
        final AnchorShowBean bean = items.get(position % items.size());
        if (bean == null) {
            return;
        }
        RoundedImageView rivSlideAd = holder.retrieveView(R.id.iv_anchorshow1_item_slide_ad);
        // The target width leaves 12dp of margin on each side of the screen, and the height is
        // fixed at 115dp.
        ImageLoaderUtil.loadingImg(mContext, bean.getAdUrl(), rivSlideAd, ImageLoaderUtil.loading_50,
                Variable.WIDTH - Util.dip2px(24), Util.dip2px(115));

        rivSlideAd.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Only the ad's outlink is passed; the other arguments are empty strings and null.
                Go2Util.goTo(mContext, "", bean.getAdOutlink(), "", null);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // The count ignores the real list size; onBindViewHolder's modulo keeps every position
        // within the list.
        return Integer.MAX_VALUE;
    }
}
