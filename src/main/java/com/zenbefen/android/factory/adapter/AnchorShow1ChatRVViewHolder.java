/*
 * Holds the views of one chat row; the type code passed in decides which layout's views are looked
 * up and width-limited.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.variable.Variable;

public class AnchorShow1ChatRVViewHolder extends RecyclerView.ViewHolder{

    public ImageView ivFansLevelTag;
    public TextView tv_userName;
    public TextView tv_notification;
    public TextView tvAnnouncementContent;

    /**
     * Only the fields for the given type are assigned and the others stay null, so each bind must
     * touch only the views of its own view type.
     */
    public AnchorShow1ChatRVViewHolder(View itemView,int type) {
        super(itemView);
        switch(type){
            case AnchorShow1ChatAdapter.ITEM_TYPE_NORMAL: // 普通的用户聊天信息
                ivFansLevelTag = (ImageView) itemView
                        .findViewById(R.id.iv_fans_level_tag);
                tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
                // The text width is capped at 79% of Variable.WIDTH. For example, a width of 1080
                // gives (int) 853.2 = 853.
                tv_userName.setMaxWidth((int)(Variable.WIDTH * 0.79)); // 显示屏宽度的79%
                break;
            case AnchorShow1ChatAdapter.ITEM_TYPE_NOTIFICATION:
                tv_notification = (TextView) itemView.findViewById(R.id.tv_notification);
                tv_notification.setMaxWidth((int)(Variable.WIDTH * 0.79));
                break;
            case AnchorShow1ChatAdapter.ITEM_TYPE_ANNOUNCEMENT:
                tvAnnouncementContent = (TextView) itemView.findViewById(R.id.tv_anchorshow1_announcement_content);
                tvAnnouncementContent.setMaxWidth((int) (Variable.WIDTH * 0.79));
                break;
        }
    }

}
