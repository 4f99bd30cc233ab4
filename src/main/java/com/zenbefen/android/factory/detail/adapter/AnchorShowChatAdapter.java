/*
 * Renders a live room's chat feed in a RecyclerView from a list of websocket messages.
 * getItemViewType sends TEXT messages to the normal row and every other type to the notification
 * row, and onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the
 * message content to its concrete class by type and colours the text with spans. The list is held
 * by reference, so the caller owns it and must notify the adapter after changing it.
 * setmLiveHostId should be called before rows bind so the host's name gets its own colour.
 */
package com.zenbefen.android.factory.detail.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageContent;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsTextMessage;
import com.zenbefen.android.library.im.bean.HGWsUnknownMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;

import java.util.List;

/**
 * 聊天
 */
public class AnchorShowChatAdapter extends RecyclerView.Adapter<AnchorShowChatRVViewHolder> {

    /**
     * View type constants shared with AnchorShowChatRVViewHolder, which uses them to decide which
     * TextView to look up.
     */
    public static final int ITEM_TYPE_NORMAL = 0;
    public static final int ITEM_TYPE_NOTIFICATION = 1;
    /**
     * Stored as given, not copied; getItemCount and every bind read the caller's current contents.
     */
    private List<HGWsMessage> messageBeans;
    private Context mContext;
    /**
     * User id of the room host; while it is unset no sender matches it, because the bind also
     * requires a non-empty sender id.
     */
    protected String mLiveHostId;

    public AnchorShowChatAdapter(Context context, List<HGWsMessage> messageBeans) {
        this.messageBeans = messageBeans;
        mContext = context;
    }

    public void setmLiveHostId(String id) {
        mLiveHostId = id;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TEXT, including NOTIFY and UNKNOW, falls through to the notification
        // row.
        HGWsMessageType messageType = messageBeans.get(position).getContent().getType();
        if (messageType == HGWsMessageType.TEXT) {
            return ITEM_TYPE_NORMAL;
        } else if (messageType == HGWsMessageType.NOTIFY) {
        }
        return ITEM_TYPE_NOTIFICATION;
    }

    @Override
    public AnchorShowChatRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ITEM_TYPE_NORMAL) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.anchor_detail_layout_chat_normal_view, null);
            // The view type is passed on so the holder looks up only the TextView that exists in
            // this layout.
            return new AnchorShowChatRVViewHolder(view, ITEM_TYPE_NORMAL);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.anchor_detail_layout_chat_notification_view, null);
            return new AnchorShowChatRVViewHolder(view, ITEM_TYPE_NOTIFICATION);
        }
    }

    @Override
    public void onBindViewHolder(AnchorShowChatRVViewHolder holder, int position) {

        HGWsMessageContent content = messageBeans.get(position).getContent();
        HGWsUserInfo userInfo = content.getUserInfo();
        // The type read here decides which subclass cast below is valid for content.
        HGWsMessageType messageType = messageBeans.get(position).getContent().getType();
        if (messageType == HGWsMessageType.TEXT) {
            HGWsTextMessage message = (HGWsTextMessage) content;
            // A null or empty name falls back to a fixed guest label, and the chosen label's
            // length sets the span boundary below.
            String userName = !TextUtils.isEmpty(userInfo.getName())
                    ? userInfo.getName()
                    : "游客";
            String chat = mContext.getString(R.string.anchor_chat, userName) + message.getContent();
            holder.tv_userName.setText(chat);
            // The builder copies the plain text just set, so span offsets refer to exactly the
            // displayed string.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(holder.tv_userName.getText().toString());
            ForegroundColorSpan userNameColor;
            // The host colour needs a non-empty sender id equal to mLiveHostId; every other sender
            // gets the second colour.
            if (!Util.isEmpty(userInfo.getUserId()) && TextUtils.equals(mLiveHostId, userInfo.getUserId())) {
                userNameColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
            } else {
                userNameColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffda81));
            }
            // isChat picks the body colour: white for chat messages, otherwise the same colour
            // used for the host's name.
            ForegroundColorSpan contentColor = message.isChat()
                    ? new ForegroundColorSpan(mContext.getResources().getColor(R.color.white))
                    : new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
            int start = 0;
            // For the name "Tom", end is 4, so indices 0 to 3 take the name colour; this assumes
            // the formatted prefix starts with the name followed by one separator character, and
            // everything from the end index to the text length takes the body colour.
            int end = start + userName.length() + 1;
            spannableStringBuilder.setSpan(userNameColor, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(contentColor, end, holder.tv_userName.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_userName.setText(spannableStringBuilder);
        } else {
            // Only NOTIFY and UNKNOW set the notification text; any other type leaves the view as
            // it was.
            if (messageType == HGWsMessageType.NOTIFY) {
                HGWsNotifyMessage notifyMessage = (HGWsNotifyMessage) content;
                holder.tv_notification.setText(notifyMessage.getMessage());
                holder.tv_notification.setTextColor(mContext.getResources().getColor(R.color.live_color_ffa500));
                holder.tv_notification.setVisibility(View.VISIBLE);
            } else if (messageType == HGWsMessageType.UNKNOW) {
                HGWsUnknownMessage unknownMessage = (HGWsUnknownMessage) content;
                // For UNKNOW the message content is not shown; a fixed moderation notice is
                // displayed instead.
                holder.tv_notification.setText("直播消息：我们提倡绿色直播，封面和直播内容包含吸烟、低俗、引诱、暴露等都将会被封停账号，网警24小时在线巡查哦！");
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(holder.tv_notification.getText().toString());
                ForegroundColorSpan head = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
                ForegroundColorSpan tail = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffa500));
                // The first five characters, the label up to and including the full-width colon,
                // take one span and the remainder takes another.
                spannableStringBuilder.setSpan(head, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(tail, 5, holder.tv_notification.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_notification.setText(spannableStringBuilder);
                holder.tv_notification.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }
}
