/*
 * Lists the comments on a community post's detail screen, showing avatar, name, time and text. A
 * long press opens a shared delete popup only when setMine(true) has been called.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowCommunityComment;
import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1CommentDeletePop;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;

public class AnchorShow1CommunityDetailItemCommentAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowCommunityComment,RVBaseViewHolder>{

    /**
     * Read when a long press happens, not at bind time, so setMine takes effect on rows already
     * bound.
     */
    private boolean isMine;
    private AnchorShow1CommentDeletePop deletePopup;
    private OnContentDeleteListener listener;

    public AnchorShow1CommunityDetailItemCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_detail_item_comment_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isItem) {
        AnchorShowCommunityComment comment = items.get(position);
        // A null entry returns before anything is set, so the holder keeps the views and
        // long-press listener from its previous row.
        if (comment == null) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) holder.retrieveView(R.id.ll_anchorshow1_community_detail_comment_container);
        ImageView avatar = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_community_detail_comment_avatar);
        ImageLoaderUtil.loadingImg(mContext, comment.getAvatar(), avatar, R.drawable.anchorshow1_header_icon, Util.dip2px(36), Util.dip2px(36));
        TextView name = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_detail_comment_name);
        Util.setText(name, comment.getUsername());
        TextView time = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_detail_comment_time);
        // The numeric timestamp is turned into a string before formatting it as year.month.day
        // hour:minute.
        Util.setText(time, DataConvertUtil.setFormatData(comment.getCreateTimeStamp() + "", "yyyy.MM.dd HH:mm"));
        final TextView tvContent = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_detail_comment_content);
        Util.setText(tvContent, comment.getContent());

        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(isMine){
                    // The popup is built once, then its listener, position and anchor view are
                    // refreshed on each long press.
                    if (deletePopup == null) {
                        deletePopup = new AnchorShow1CommentDeletePop(mContext);
                    }
                    deletePopup.setListener(listener);
                    deletePopup.setPosition(position);
                    deletePopup.show(tvContent);
                }
                // This always returns false, so the long press is reported as not consumed, even
                // when the popup was shown.
                return false;
            }
        });
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setListener(OnContentDeleteListener listener) {
        this.listener = listener;
    }
}
