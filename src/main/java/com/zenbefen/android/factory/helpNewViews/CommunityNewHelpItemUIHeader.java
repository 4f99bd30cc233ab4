/*
 * Fills the header row of the help list, which is either a fixed live-interaction entry or a forum
 * entry, depending on the bean's css_id. setData and setListener check css_id the same way. The
 * live entry opens ModCommunityStyle1SpotList, and a forum entry opens the forum detail with the
 * bean's sort settings.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.SizeUtils;

/**
 * 帮助列表的头部条目
 */
public class CommunityNewHelpItemUIHeader extends CommunityNewHelpBaseUI {
    private ImageView forum_indexpic;

    public CommunityNewHelpItemUIHeader(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.community_new_help_view_header, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        // Must run before setData, which writes into forum_indexpic.
        forum_indexpic = (ImageView) retrieveView(R.id.forum_indexpic);

    }

    @Override
    public void setData(CommunityDataBean bean, int position) {
        super.setData(bean, position);
        // A css_id of hotlive shows a built-in title and a local icon. Any other value shows the
        // forum title and loads index_pic at 36 dp square.
        if (TextUtils.equals("hotlive", bean.getCss_id())) {
            setTextView(R.id.forum_title, "互动直播");
            forum_indexpic.setImageResource(R.drawable.community_help_header_live_icon);
        } else {
            setTextView(R.id.forum_title, bean.getForum_title());
            CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), forum_indexpic, SizeUtils.dp2px(36), SizeUtils.dp2px(36), 0);
        }
    }

    @Override
    public void setListener(CommunityDataBean bean) {
        if (TextUtils.equals("hotlive", bean.getCss_id())) {
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.startDetailActivity(mContext, sign, "ModCommunityStyle1SpotList", null, null);
                }
            });
        } else {
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The forum detail receives the forum id and both sort fields from the bean.
                    // selectRange is added as "3" only when is_solve is "1"; otherwise no
                    // selectRange is sent.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getForum_id());
                    bundle.putString("order_type", bean.getOrder_type());
                    bundle.putString("order_field", bean.getOrder_field());
                    if (TextUtils.equals("1", bean.getIs_solve())) {//已解决
                        bundle.putString("selectRange", "3");
                    }

                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                }
            });
        }
    }
}
