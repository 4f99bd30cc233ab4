/*
 * Shows one live-spot comment, passed in the bundle as a serialized Spot4LiveMessageBean: avatar,
 * author, time and text, plus a reply button. If no comment is passed, the screen shows a toast
 * and finishes. Reply opens Spot4CreateComment with the comment's topic and its own id as
 * reply_id. Subclasses can override setImage to draw the avatar differently.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * One comment of a live spot (bundle "comment", a Spot4LiveMessageBean): author,
 * time and text, with a button to reply to it. Styles override setImage for their avatars.
 */
public class SpotCommentDetailActivity extends BaseSimpleActivity {
    protected Spot4LiveMessageBean comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_comment_detail_layout);
        // The comment is null when there is no bundle or no "comment" entry.
        comment = bundle == null ? null : (Spot4LiveMessageBean) bundle.getSerializable("comment");
        if (comment == null) {
            showToast("评论不存在");
            finish();
            // Returning here keeps the view setup below from reading a null comment.
            return;
        }
        setImage(comment.getAvatar(), (ImageView) findViewById(R.id.comment_avatar));
        Util.setText(findViewById(R.id.comment_name), comment.getUser_name());
        // The create time is formatted as yyyy-MM-dd HH:mm:ss.
        Util.setText(findViewById(R.id.comment_time), DataConvertUtil.standard_MixList(comment.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        Util.setText(findViewById(R.id.comment_content), comment.getContent());
        findViewById(R.id.comment_reply).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle extra = new Bundle();
                extra.putString("topic_id", comment.getTopic_id());
                extra.putString("reply_id", comment.getId());
                // false together with reply_id marks a reply, whereas the live detail screen sends
                // true for a new comment.
                extra.putBoolean("sendComment", false);
                Go2Util.startDetailActivity(mContext, sign, "Spot4CreateComment", null, extra);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("评论详情");
    }

    /**
     * Shows the author's avatar.
     */
    public void setImage(ImageData imageUrl, ImageView imageView) {
        // The avatar is loaded at 36dp square.
        SpotUtil.loadImage(mContext, imageUrl, imageView, Util.dip2px(36), Util.dip2px(36), 0);
    }
}
