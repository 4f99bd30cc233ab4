/*
 * Lists comments, each with an avatar, name, text, date and a preview of the community post it
 * belongs to. The preview shows a video cover with a play mark, the first picture, or the post
 * text, depending on the post. Tapping a row with a post opens that post's detail screen, with
 * extras built from the post and from the values given to setAmiUserId and setSign. A long press
 * on any row opens one shared delete popup, which receives the row position and the listener given
 * to setListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowCommunityBean;
import com.zenbefen.android.factory.bean.AnchorShowCommunityComment;
import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1CommentDeletePop;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

public class AnchorShow1CommentListAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowCommunityComment, RVBaseViewHolder> {

    /**
     * Created on the first long press and then reused for every row, with its listener and
     * position reset each time.
     */
    private AnchorShow1CommentDeletePop deletePopup;
    private OnContentDeleteListener listener;
    /**
     * This and mSign are read only when a row is tapped, so setting them after binding still
     * affects later taps.
     */
    private String mAmiUserId;
    private String mSign;

    public AnchorShow1CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_comment_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base class binds first, then this method fills the row from items.
        super.onBindViewHolder(holder, position, isItem);
        final AnchorShowCommunityComment comment = items.get(position);
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.rl_anchorshow1_comment_list_item_container);
        ImageView avatar = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_comment_list_item_avatar);
        holder.retrieveView(R.id.iv_anchorshow1_comment_list_item_sign);
        TextView name = (TextView) holder.retrieveView(R.id.tv_anchorshow1_comment_list_item_name);
        TextView content = (TextView) holder.retrieveView(R.id.tv_anchorshow1_comment_list_item_content);
        final TextView tvDate = (TextView) holder.retrieveView(R.id.tv_anchorshow1_comment_list_item_date);
        TextView articalTitle = (TextView) holder.retrieveView(R.id.tv_anchorshow1_comment_list_item_artical_title);
        ImageView articalPic = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_comment_list_item_artical_pic);
        ImageView play = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_comment_list_item_play);

        // The avatar is requested at 55dp by 55dp, with a default header icon as placeholder.
        ImageLoaderUtil.loadingImg(mContext, comment.getAvatar(), avatar, R.drawable.anchorshow1_header_icon, Util.dip2px(55), Util.dip2px(55));
        Util.setText(name, comment.getUsername());
        Util.setText(content, comment.getContent());
        // The comment's create time is passed through standard_MixList with a full date-time
        // pattern to get the shown date.
        Util.setText(tvDate, DataConvertUtil.standard_MixList(comment.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));

        final AnchorShowCommunityBean bean = comment.getCommunityBean();
        // With no community post attached, the tap listener from a reused holder is cleared and the
        // preview views are hidden.
        if (bean != null) {
            final ArrayList<String> list = bean.getPics();

            // Video posts hide the title and show the picture with a play overlay. The cover is
            // loaded only when the picture list has at least one entry.
            if (bean.isVideo()) {
                Util.setVisibility(articalTitle, View.GONE);
                Util.setVisibility(articalPic, View.VISIBLE);
                Util.setVisibility(play, View.VISIBLE);
                if (!ListUtils.isEmpty(list)) {
                    String url = list.get(0);
                    ImageLoaderUtil.loadingImg(mContext, url, articalPic, R.drawable.anchorshow_default_img, Util.dip2px(55), Util.dip2px(55));
                }
            } else if (!ListUtils.isEmpty(list)) {
                Util.setVisibility(articalTitle, View.GONE);
                Util.setVisibility(articalPic, View.VISIBLE);
                Util.setVisibility(play, View.GONE);
                String url = list.get(0);
                ImageLoaderUtil.loadingImg(mContext, url, articalPic, R.drawable.anchorshow_default_img, Util.dip2px(55), Util.dip2px(55));
            } else {
                Util.setVisibility(articalTitle, View.VISIBLE);
                Util.setVisibility(articalPic, View.GONE);
                Util.setVisibility(play, View.GONE);
                Util.setText(articalTitle, bean.getContent());
            }

            // The listener captures this bind's post, so a reused holder always opens the post of
            // its current row.
            layout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    // The detail screen always gets showMy 0 and isMine true, together with the
                    // post id, the anchor id and mAmiUserId.
                    bundle.putInt("showMy", 0);
                    bundle.putString("anchorId", bean.getAnchorId());
                    bundle.putString("amiUserId", mAmiUserId);
                    bundle.putBoolean("isMine", true);
                    Go2Util.startDetailActivity(mContext, mSign, "ModAnchorShowStyle1CommunityDetail", null, bundle);
                }
            });
        } else {
            layout.setOnClickListener(null);
            Util.setVisibility(articalTitle, View.GONE);
            Util.setVisibility(articalPic, View.GONE);
            Util.setVisibility(play, View.GONE);
        }

        // A new long-press listener is set on every bind, so it carries this bind's position.
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deletePopup == null) {
                    deletePopup = new AnchorShow1CommentDeletePop(mContext);
                }
                // The listener is passed again on each long press, so the shared popup always uses
                // the one setListener stored most recently.
                deletePopup.setListener(listener);
                deletePopup.setPosition(position);
                deletePopup.show(tvDate);
                // Returns true, so the long press is consumed and no normal click follows.
                return true;
            }
        });
    }

    public void setListener(OnContentDeleteListener listener) {
        this.listener = listener;
    }

    public void setAmiUserId(String ami_userid) {
        this.mAmiUserId = ami_userid;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }
}
