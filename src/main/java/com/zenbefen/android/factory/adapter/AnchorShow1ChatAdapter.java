/*
 * Shows a live room's chat messages in a RecyclerView, with one row layout per message kind.
 * getItemViewType maps each message's content type to a view-type code, and onCreateViewHolder
 * inflates the matching layout; the holder looks up only that layout's views. onBindViewHolder
 * checks the content type again, casts the content to its concrete message class and fills those
 * views. Text rows get a two-colour name/body span, where the name colour depends on whether the
 * sender id equals mLiveHostId. The adapter reads the caller's message list directly and never
 * changes it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.im.bean.HGWsAnnouncementMessage;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageContent;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsTextMessage;
import com.zenbefen.android.library.im.bean.HGWsUnknownMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;

import java.util.List;

public class AnchorShow1ChatAdapter extends RecyclerView.Adapter<AnchorShow1ChatRVViewHolder> {

    /**
     * Compared with each text message's sender id to choose the name colour. It stays null until
     * setmLiveHostId is called, and then no non-empty sender id matches it.
     */
    protected String mLiveHostId;

    /**
     * The caller's list object itself, not a copy, so counts and positions follow whatever the
     * caller adds to it.
     */
    private List<HGWsMessage> messageBeans;

    private Context mContext;

    /**
     * These codes link getItemViewType, the layout chosen in onCreateViewHolder and the views the
     * holder looks up.
     */
    public static final int ITEM_TYPE_NORMAL = 0; //普通聊天
    public static final int ITEM_TYPE_NOTIFICATION = 1; //信令消息
    public static final int ITEM_TYPE_ANNOUNCEMENT = 2; //宣传消息


    public AnchorShow1ChatAdapter(Context context, List<HGWsMessage> messageList) {
        messageBeans = messageList;
        mContext = context;
    }

    public void setmLiveHostId(String mLiveHostId) {
        this.mLiveHostId = mLiveHostId;
    }

    /**
     * TEXT gives 0, NOTIFY gives 1 and ANNOUNCEMENT gives 2. Every other type, including UNKNOW,
     * also gives 1, so it shares the notification layout and its tv_notification view.
     */
    @Override
    public int getItemViewType(int position) {
        int itemType = ITEM_TYPE_NORMAL;
        HGWsMessageType type = messageBeans.get(position).getContent().getType();

        if (type == HGWsMessageType.TEXT) {
            itemType = ITEM_TYPE_NORMAL; // 普通消息
        } else if (type == HGWsMessageType.NOTIFY) {
            itemType = ITEM_TYPE_NOTIFICATION; // 登录、被动退出、未登录等
        } else if (type == HGWsMessageType.ANNOUNCEMENT) {
            itemType = ITEM_TYPE_ANNOUNCEMENT;//宣传语
        } else {
            itemType = ITEM_TYPE_NOTIFICATION;
        }

        return itemType;

    }

    @Override
    public AnchorShow1ChatRVViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The default branch handles ITEM_TYPE_NOTIFICATION and any code not listed above.
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                View normalItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.anchorshow1_chat_normal_view, null);
                return new AnchorShow1ChatRVViewHolder(normalItemView, ITEM_TYPE_NORMAL);
            case ITEM_TYPE_ANNOUNCEMENT:
                View announcementItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.anchorshow1_chat_announcement_view, null);
                return new AnchorShow1ChatRVViewHolder(announcementItemView, ITEM_TYPE_ANNOUNCEMENT);
            default:
                View notificationItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.anchorshow1_chat_notification_view, null);
                AnchorShow1ChatRVViewHolder myVH = new AnchorShow1ChatRVViewHolder(notificationItemView, ITEM_TYPE_NOTIFICATION);
                return myVH;
        }

    }

    @Override
    public void onBindViewHolder(AnchorShow1ChatRVViewHolder holder, int position) {

        // The content is cast below according to its type, so each type must arrive as the
        // matching subclass or the cast throws.
        HGWsMessageContent messageContent = messageBeans.get(position).getContent();

        // Only the TEXT branch reads this, and there it must be non-null.
        HGWsUserInfo messageUser = messageContent.getUserInfo();

        HGWsMessageType type = messageBeans.get(position).getContent().getType();

        if (type == HGWsMessageType.TEXT){ // 聊天消息
            HGWsTextMessage heteChatBean = (HGWsTextMessage)messageContent;

            String userName;
            // An empty or null name is replaced by a fixed guest label, so the span offsets below
            // always count a real string.
            if(!TextUtils.isEmpty(messageUser.getName())){
                userName = messageUser.getName();
            }else {
                userName = "游客";
            }

            // The name is formatted into the anchorshow1_chat string resource, and the message
            // body is appended after it.
            String str = mContext.getString(R.string.anchorshow1_chat, userName) + heteChatBean.getContent();
            holder.tv_userName.setText(str);
            // The builder copies the exact text that was just set, so the span offsets below index
            // that same string.
            SpannableStringBuilder spanStr = new SpannableStringBuilder(holder.tv_userName.getText().toString());
            ForegroundColorSpan colorSpan1;
            // The host's name uses the ffa500 colour. Any other sender, and senders with an empty
            // id, use ffda81.
            if (!Util.isEmpty(messageUser.getUserId())) {
                if(TextUtils.equals(mLiveHostId,messageUser.getUserId())){
                    colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
                }else {
                    colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffda81));
                }
            } else {
                colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffda81));
            }
            ForegroundColorSpan colorSpan2;
            // Chat messages draw their body in white; other text messages use ffa500.
            if (heteChatBean.isChat()) {
                colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
            } else {
                colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
            }
            // The first span covers the name plus one following character, and the second covers
            // the rest. For example, a 4-character name colours indices 0 to 4 with colorSpan1,
            // and colorSpan2 runs from 5 to the end of the text.
            spanStr.setSpan(colorSpan1, 0, userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(colorSpan2, userName.length() + 1, holder.tv_userName.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_userName.setText(spanStr);

        } else if (type == HGWsMessageType.NOTIFY){ // 通知消息
            HGWsNotifyMessage imChatDefaultBean = (HGWsNotifyMessage)messageContent;
            holder.tv_notification.setText(imChatDefaultBean.getMessage());
            holder.tv_notification.setTextColor(mContext.getResources().getColor(R.color.live_color_ffa500));

            holder.tv_notification.setVisibility(View.VISIBLE);

        } else if (type == HGWsMessageType.UNKNOW){ // 未知类型显示固定公告

            // For UNKNOW messages the message body is not shown; a fixed notice text is displayed
            // instead.
            HGWsUnknownMessage imChatDefaultBean = (HGWsUnknownMessage)messageContent;
            holder.tv_notification.setText("直播消息：我们提倡绿色直播，封面和直播内容包含吸烟、低俗、引诱、暴露等都将会被封停账号，网警24小时在线巡查哦！");

            SpannableStringBuilder spanStr = new SpannableStringBuilder(holder.tv_notification.getText().toString());
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
            // The first five characters and the rest of the notice get separate spans, but both
            // spans use the ffa500 colour.
            spanStr.setSpan(colorSpan1, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);;
            spanStr.setSpan(colorSpan2, 5, holder.tv_notification.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);;
            holder.tv_notification.setText(spanStr);

            holder.tv_notification.setVisibility(View.VISIBLE);

        }else if (type == HGWsMessageType.ANNOUNCEMENT) {
            // 宣传语
            HGWsAnnouncementMessage bean = (HGWsAnnouncementMessage) messageContent;

            String content = bean.getAnnounce();
            // The view is made VISIBLE again whenever there is text, because a recycled holder may
            // still be GONE from an earlier empty announcement.
            if (!TextUtils.isEmpty(content)) {
                Util.setVisibility(holder.tvAnnouncementContent, View.VISIBLE);
                Util.setText(holder.tvAnnouncementContent, content);
            } else {
                Util.setVisibility(holder.tvAnnouncementContent, View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

}
