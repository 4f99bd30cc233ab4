package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class AnchorShow1CommunitySendVideoAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{

    private OnContentDeleteListener onContentDeleteListener;
    private String videoUrl;

    public AnchorShow1CommunitySendVideoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_post_item_video_layout,
                parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Items must be Bitmaps; anything else makes this cast throw.
        final Bitmap bitmap = (Bitmap) items.get(position);
        final ImageView ivVideoCover = (ImageView) holder.retrieveView(R.id.iv_selected_video_cover);
        ImageLoaderUtil.loadingImg(mContext, bitmap, ivVideoCover, ImageLoaderUtil.loading_50);
        ivVideoCover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Taps do nothing while no URL is set.
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                // Failures such as no installed app handling the intent are caught and only
                // printed, so the tap has no visible effect.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(videoUrl);
                    // Every cover opens the same videoUrl, since the adapter keeps only one.
                    intent.setDataAndType(uri, "video/*");
                    mContext.startActivity(intent);
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
        });
        ImageView ivDel = (ImageView) holder.retrieveView(R.id.iv_seleted_delete_video);
        ivDel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Same order as the picture adapter: remove by the index captured at bind, redraw,
                // then notify the listener with that index.
                items.remove(position);
                notifyDataSetChanged();
                if (onContentDeleteListener != null) {
                    onContentDeleteListener.onDelete(position);
                }
            }
        });
    }

    public void setOnContentDeleteListener(OnContentDeleteListener contentDeleteListener) {
        this.onContentDeleteListener = contentDeleteListener;
    }

    /**
     * Read at tap time, so it may be set after the covers are bound.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
