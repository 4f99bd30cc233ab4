/*
 * Holds the single TextView of one chat row, chosen by the view type the adapter passes in: normal
 * rows set only tv_userName and notification rows set only tv_notification, leaving the other
 * null. Both are capped at 79% of Variable.WIDTH so long messages wrap.
 */
package com.zenbefen.android.factory.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 聊天ViewHolder
 */
public class AnchorShowChatRVViewHolder extends RecyclerView.ViewHolder {

    public TextView tv_userName;
    public TextView tv_notification;


    public AnchorShowChatRVViewHolder(View itemView, int viewType) {
        super(itemView);
        switch (viewType){
            case AnchorShowChatAdapter.ITEM_TYPE_NORMAL:
                tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
                // With a width of 1080, the cap is (int) 853.2, which is 853.
                tv_userName.setMaxWidth((int) (Variable.WIDTH * 0.79));
                break;
            case AnchorShowChatAdapter.ITEM_TYPE_NOTIFICATION:
                tv_notification = (TextView) itemView.findViewById(R.id.tv_notification);
                tv_notification.setMaxWidth((int) (Variable.WIDTH * 0.79));
                break;
        }
    }
}
