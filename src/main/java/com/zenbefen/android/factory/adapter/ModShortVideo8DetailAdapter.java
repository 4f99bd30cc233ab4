/*
 * Adapter for a full-screen vertical feed in which every row is one screen high. Binding shows the
 * cover unless the row is the current one and already holds a player, sets the like state and the
 * counts, and wires the comment, share and publish taps. currentIndex is shared state, written by
 * setCurrentIndex without a redraw or by setSelected with a full redraw. The adapter never adds
 * the player itself; it only checks whether the container already has children.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.listener.ShortVideo8ActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.like.ShortVideo8LikeButton;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

/**
 * Full-screen rows of the short video feed: cover (the player is put into the row that plays),
 * like state and count, comments, share, and a publish entry unless it is hidden.
 */
public class ModShortVideo8DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Used both as the share page's module and as the module of the publish page.
     */
    private final String sign;
    private String columnId;
    /**
     * When true, the publish entry is GONE on every row bound afterwards.
     */
    private boolean forceHidingRelease;
    private int currentIndex;
    private ShortVideo8ActionListener actionListener;

    public ModShortVideo8DetailAdapter(Map<String, String> module_data, Context context, String sign, String className) {
        super(context);
        this.sign = sign;
    }

    /**
     * The column the feed shows; it goes with a shared video.
     */
    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setForceHidingRelease(boolean forceHidingRelease) {
        this.forceHidingRelease = forceHidingRelease;
    }

    public void setShortVideoActionListener(ShortVideo8ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The row that plays; its cover stays hidden once the player shows.
     */
    public void setCurrentIndex(int currentIndex) {
        // No notify is sent, so the change only shows on rows bound after this call.
        this.currentIndex = currentIndex;
    }

    /**
     * Makes position the row that plays and draws the rows again.
     */
    public void setSelected(int position) {
        currentIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video8_detail_item, parent, false);
        // Forcing Variable.HEIGHT makes each row fill the screen height whatever the layout file
        // says.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Variable.HEIGHT));
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final ShortVideo8Bean bean = (ShortVideo8Bean) items.get(position);
        // The cover of the row that holds the playing player stays hidden when the row is drawn again.
        ViewGroup container = holder.retrieveView(R.id.short_video8_container_layout);
        // Both conditions are needed: the current row still shows its cover until its container
        // has a child, for example before the player is attached.
        boolean playing = position == currentIndex && container.getChildCount() > 0;
        holder.setVisibility(R.id.short_video8_index_pic_iv1, playing ? View.GONE : View.VISIBLE);
        // The cover is loaded even when hidden, so it is ready when the player leaves the row.
        holder.setImageView(R.id.short_video8_index_pic_iv1, bean.getImgUrl(), Variable.WIDTH, Variable.HEIGHT);
        ShortVideo8LikeButton likeButton = holder.retrieveView(R.id.short_video8_like_btn);
        // Like state and counts are reset on every bind because rows are recycled between beans.
        likeButton.updateState(bean.isPraise());
        holder.setTextView(R.id.short_video8_praise_num_tv, bean.getPraise_num());
        holder.setTextView(R.id.short_video8_comment_num_tv, bean.getComment_num());
        holder.setVisibility(R.id.short_video8_release_tv, forceHidingRelease ? View.GONE : View.VISIBLE);
        holder.setOnClickListener(R.id.short_video8_comment_iv, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (actionListener != null) {
                    actionListener.onComment(bean);
                }
            }
        });
        holder.setOnClickListener(R.id.short_video8_share_iv, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener is told first, and the share page opens whether or not a listener
                // is set.
                if (actionListener != null) {
                    actionListener.onShare();
                }
                Bundle bundle = new Bundle();
                bundle.putString("title", bean.getTitle());
                bundle.putString("content", bean.getBrief());
                bundle.putString("content_url", bean.getContent_url());
                bundle.putString("pic_url", bean.getImgUrl());
                // columnId stays null if setColumnId was never called.
                bundle.putString("column_id", columnId);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });
        holder.setOnClickListener(R.id.short_video8_release_tv, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the ModShortVideoStyle8Release page of this sign with no extra parameters.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModShortVideoStyle8Release", null), "", "", null);
            }
        });
    }
}
