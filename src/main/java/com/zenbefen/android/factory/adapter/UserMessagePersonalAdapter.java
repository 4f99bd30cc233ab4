/*
 * Shows a user's personal messages in a two-style list and opens the linked content when an item
 * is tapped. Items whose module_id is "rong_audit" get the fusion layout and open their outlink.
 * Every other item gets the default layout and opens a post, event, vote or news page. Tapping any
 * item also sends a notices_detail request; only a valid reply marks the item read, refreshes its
 * row and posts "update_message_count" on the sign channel. The three detail addresses are read
 * once, in the constructor, from the module configuration for sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MessagePersonBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class UserMessagePersonalAdapter extends BaseSimpleSmartRecyclerAdapter<MessagePersonBean, RVBaseViewHolder> {
    public static final int DEFAULT_MESSAGE_VIEW = 0;
    public static final int FUSION_MESSAGE_VIEW = 1;
    /**
     * Base address for event detail pages, used when is_activity is "1". It stays empty when the
     * configuration has no relatedEventDetail, and then taps on those items open nothing.
     */
    private String eventDetail = "";
    private String voteDetail = "";
    private String postDetail = "";
    private String sign;

    public UserMessagePersonalAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
        // Configuration is read only here, so later changes to the module data for sign do not
        // reach an adapter that already exists.
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        eventDetail = ConfigureUtils.getMultiValue(module_data, "attrs/relatedEventDetail", "");
        voteDetail = ConfigureUtils.getMultiValue(module_data, "attrs/relatedVoteDetail", "");
        postDetail = ConfigureUtils.getMultiValue(module_data, "attrs/relatedPostDetail", "");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {

        // The same "rong_audit" test is repeated in onBindViewHolder. Both must change together,
        // or a row gets one layout and the other binding.
        if (TextUtils.equals(items.get(position).getModule_id(),"rong_audit")){
            return FUSION_MESSAGE_VIEW;
        }else {
            return DEFAULT_MESSAGE_VIEW;
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // viewType 0 inflates the default personal layout; any other value inflates the fusion
        // layout.
        return getViewHolder(viewType == DEFAULT_MESSAGE_VIEW?LayoutInflater.from(mContext).inflate(R.layout.usercenter_message_style2_item_personal,parent,false):LayoutInflater.from(mContext).inflate(R.layout.usercenter_message_style2_item_personal_fusion,parent,false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isItem) {
        super.onBindViewHolder(viewHolder, position, isItem);
        final MessagePersonBean bean = items.get(position);
        if (TextUtils.equals(bean.getModule_id(), "rong_audit")) {
            viewHolder.setTextView(R.id.person_name, bean.getTitle());
            viewHolder.setTextView(R.id.person_title, MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
            // The unread marker shows while is_read is false. noticesDetailAction clears it after
            // a successful request.
            viewHolder.setVisibiity(R.id.read_tag, !bean.isIs_read());
            viewHolder.setTextViewVisible(R.id.person_content, bean.getOrig_content());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation starts before the read request, so the page opens whatever that
                    // request later returns.
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                    noticesDetailAction(bean, position);
                }
            });
        } else {
            onBindDefaultViewHolder(viewHolder, position, isItem, bean);
        }
    }

    private void onBindDefaultViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isItem, final MessagePersonBean bean) {

        viewHolder.setTextView(R.id.person_name, bean.getUser_name());
        // Title and formatted time share one text view, separated by two spaces.
        viewHolder.setTextView(R.id.person_title, bean.getTitle() + "  " + MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        viewHolder.setTextViewVisible(R.id.person_content, bean.getReply_content());

        viewHolder.setImageView(R.id.avatar, bean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        // The quoted-original block is shown only when there is original content. Its visibility
        // is set in both branches because recycled holders keep the state of their previous item.
        if (!Util.isEmpty(bean.getOrig_content())) {
            viewHolder.setVisibiity(R.id.orig_content_layout, true);
            viewHolder.setTextView(R.id.orig_content, bean.getOrig_content());
        } else {
            viewHolder.setVisibiity(R.id.orig_content_layout, false);
        }
        if (!Util.isEmpty(bean.getOrig_title())) {
            viewHolder.setVisibiity(R.id.orig_title, true);
            // The original title is shown after the prefix "原文:".
            viewHolder.setTextView(R.id.orig_title, "原文:" + bean.getOrig_title());
        } else {
            viewHolder.setVisibiity(R.id.orig_title, false);
        }
        viewHolder.setVisibiity(R.id.read_tag, !bean.isIs_read());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty is_activity goes to goPostDetail, including values other than "1"
                // and "2", which then fall back to the post detail address.
                if (!Util.isEmpty(bean.getIs_activity())) {
                    goPostDetail(bean);
                } else {
                    goNewsDetail(bean);
                }
                noticesDetailAction(bean, position);
            }
        });

    }

    /**
     * Picks the target by is_activity: "1" uses eventDetail, "2" uses voteDetail, and anything
     * else uses postDetail. It then appends "?id=" and the item id, so id 12 with a configured
     * event address gives that address followed by "?id=12". When the chosen address is empty,
     * nothing is opened.
     */
    public void goPostDetail(MessagePersonBean mMessagePersonBean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", mMessagePersonBean.getId());
        if (TextUtils.equals("1", mMessagePersonBean.getIs_activity())) {
            if (!TextUtils.isEmpty(eventDetail)) {
                Go2Util.goTo(mContext, "", eventDetail + "?id=" + mMessagePersonBean.getId(), "", null);
            }
        } else if (TextUtils.equals("2", mMessagePersonBean.getIs_activity())) {
            if (!TextUtils.isEmpty(voteDetail)) {
                Go2Util.goTo(mContext, "", voteDetail + "?id=" + mMessagePersonBean.getId(), "", null);
            }
        } else {
            if (!TextUtils.isEmpty(postDetail)) {
                Go2Util.goTo(mContext, "", postDetail + "?id=" + mMessagePersonBean.getId(), "", null);
            }
        }

    }

    public void goNewsDetail(MessagePersonBean mMessagePersonBean) {
        Go2Util.goTo(mContext, "", mMessagePersonBean.getOutlink(), "", null);
    }

    public void noticesDetailAction(final MessagePersonBean mMessagePersonBean, final int pos) {
        // The message id is appended with "&id=", and it is message_id here, not the id used for
        // navigation.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/notices_detail") + "&id=" + mMessagePersonBean.getMessage_id();
        // No failure listener is passed, so a failed request leaves the item unread and shows no
        // feedback.
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isHogeValidData(mContext, t, false)) {
                    //设置已读
                    if (!mMessagePersonBean.isIs_read()) {
                        mMessagePersonBean.setIs_read(true);
                        // pos is the position captured at bind time; notifying it redraws that row
                        // so the unread marker disappears.
                        notifyItemChanged(pos);
                        EventUtil.getInstance().post(sign, "update_message_count", null);
                    }
                }
            }
        }, null);

    }
}
