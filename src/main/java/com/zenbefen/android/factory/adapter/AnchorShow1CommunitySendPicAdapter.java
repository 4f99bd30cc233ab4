/*
 * Shows the media picked for a new post as thumbnails, each with a delete button. Items are
 * MediaEntity objects kept in the base adapter's untyped list and loaded from each entity's final
 * path. Taps report the entity and its position to OnPicContentSelectedListener. A delete drops
 * the item, redraws the list and then reports the position to OnContentDeleteListener, while
 * updateItem stores an edited file path back into an entity and redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.interfaces.OnPicContentSelectedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.io.File;

/**
 * 选择的照片列表
 */
public class AnchorShow1CommunitySendPicAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder>{

    private OnContentDeleteListener onContentDeleteListener;
    private OnPicContentSelectedListener onPicContentSelectedListener;

    public AnchorShow1CommunitySendPicAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_post_item_pic_layout,
                parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Every item must be a MediaEntity, or this cast throws.
        final MediaEntity entity = (MediaEntity) items.get(position);
        final ImageView ivPic = (ImageView) holder.retrieveView(R.id.iv_selected_pic);
        // Loads from a local file, with loading_50 as the placeholder.
        ImageLoaderUtil.loadingImg(mContext, new File(entity.getFinalPath()), ivPic, ImageLoaderUtil.loading_50);
        ivPic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onPicContentSelectedListener != null) {
                    // position is the index captured when this row was bound.
                    onPicContentSelectedListener.onPicSelected(entity, position);
                }
            }
        });
        ImageView ivDel = (ImageView) holder.retrieveView(R.id.iv_seleted_delete_pic);
        ivDel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Removes by the captured index before notifying. notifyDataSetChanged rebinds all
                // rows, so the remaining handlers get their new indexes.
                items.remove(position);
                notifyDataSetChanged();
                if (onContentDeleteListener != null) {
                    onContentDeleteListener.onDelete(position);
                }
            }
        });
    }

    public void updateItem(String filePath, int position) {
        // Out-of-range positions and null entries are ignored; for example, position 3 with three
        // items returns without any change.
        if (position >= items.size() || items.get(position) == null) {
            return;
        }
        ((MediaEntity)items.get(position)).setEditPath(filePath);
        notifyDataSetChanged();
    }

    public void setOnContentDeleteListener(OnContentDeleteListener contentDeleteListener) {
        this.onContentDeleteListener = contentDeleteListener;
    }

    public void setOnPicContentSelectedListener(OnPicContentSelectedListener onPicContentSelectedListener) {
        this.onPicContentSelectedListener = onPicContentSelectedListener;
    }
}
