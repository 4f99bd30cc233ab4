/*
 * Extends the content adapter's binding. After super binds the row, the subscribed mark is shown
 * or hidden by showSubscribeTextView. A row with a video url, when a listener is set, gets a play
 * button and a ListVideoBean as the tag of its picture layout. Both setters take effect only on
 * rows bound after the call.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

/**
 * Contents of my subscriptions: as the content list, with a play button on videos (the picture
 * is handed to the video listener with a ListVideoBean tag) and an optional "subscribed" mark.
 */
public class ModHarvestStyle5Adapter extends ModHarvestStyle5ContentAdapter {

    private OnClickEffectiveListener videoPlayListener;
    private boolean showSubscribeTextView = true;

    public ModHarvestStyle5Adapter(Context context, Map<String, String> module_data, String sign, String className) {
        super(context, module_data, sign, className);
    }

    public void setVideoPlayListener(OnClickEffectiveListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    public void setShowSubscribeTextView(boolean show) {
        this.showSubscribeTextView = show;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        Harvest5ItemBean bean = getItem(position);
        holder.setVisibility(R.id.harvest5_item_subscribe, showSubscribeTextView ? View.VISIBLE : View.GONE);
        View picLayout = holder.retrieveView(R.id.harvest5_item_pic_layout);
        // Both a video url and a listener are needed; without a listener no row shows the play
        // button.
        boolean isVideo = !TextUtils.isEmpty(bean.getVideo()) && videoPlayListener != null;
        holder.setVisibility(R.id.harvest5_item_play, isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setId(bean.getId());
            videoBean.setTitle(bean.getTitle());
            videoBean.setUrl(bean.getVideo());
            videoBean.setContent_url(bean.getContent_url());
            // The position travels with the tag, so the listener knows which row was tapped.
            videoBean.setPosition(position);
            picLayout.setTag(videoBean);
            picLayout.setOnClickListener(videoPlayListener);
        } else {
            // Rows are reused, so a former video row would otherwise keep the previous item's tag
            // and click. setOnClickListener, even with null, makes the view clickable, which is
            // why clickable is turned off after it.
            picLayout.setTag(null);
            picLayout.setOnClickListener(null);
            picLayout.setClickable(false);
        }
    }
}
