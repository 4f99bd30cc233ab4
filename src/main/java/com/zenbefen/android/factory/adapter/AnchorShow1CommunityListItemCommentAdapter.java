/*
 * Binds a post's comments as single text lines of the form "nickname:content". The nickname and
 * the colon are tinted blue and the content keeps the TextView's own color. It serves as the
 * nested comment list under each post row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowCommunityComment;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class AnchorShow1CommunityListItemCommentAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowCommunityComment,
        RVBaseViewHolder> {

    public AnchorShow1CommunityListItemCommentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_list_item_comment,
                parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final AnchorShowCommunityComment bean = items.get(position);
        if (bean == null) {
            return;
        }
        TextView tvComment = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_list_item_comment);
        String nickname = bean.getUsername();
        String content = bean.getContent();
        // String concatenation turns a null nickname or content into the text "null".
        String orignalText = nickname + ":" + content;
        SpannableString contentSpan = new SpannableString(orignalText);
        // Length of the tinted prefix, not counting the colon; 0 for an empty or null nickname.
        int len;
        if (TextUtils.isEmpty(nickname)) {
            len = 0;
        } else {
            len = nickname.length();
        }
        // The span runs from 0 to len + 1 with an exclusive end, so it covers the nickname plus
        // the colon. For "Ann" it tints indexes 0 to 3, which is "Ann:". With no nickname only the
        // first character is tinted.
        contentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#62A5C7")),
                0, len + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvComment.setText(contentSpan);
    }
}
