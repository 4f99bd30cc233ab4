/*
 * Binds the popular anchors block of the anchor show list. The block has a header with a title and
 * a more link, and a LinearLayout holding one inflated item per child AnchorShowBean. setData
 * rebuilds that content from scratch on every call. It marks the first three anchors with rank
 * badges and divides the screen width evenly when there are at most four anchors. Tapping an
 * anchor opens its anchor center. Tapping the header's more text or icon opens the popularity rank
 * page, going through login first when no user is signed in.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class AnchorShow1PopularAnchorListHolder extends AnchorShowBaseViewHolder {

    private Context mContext;
    private String sign;
    /**
     * Module configuration, looked up by sign at construction.
     */
    private Map<String, String> moduleData;
    /**
     * Parsed from the module's "api" entry, and null when the module has no configuration.
     */
    private Map<String, String> apiData;

    public AnchorShow1PopularAnchorListHolder(Context context, String sign, ViewGroup parent) {
        super(context, sign, LayoutInflater.from(context).inflate(R.layout.anchorshow1_item_popular_anchor_list, parent, false));
        mContext = context;
        this.sign = sign;
        this.moduleData = ConfigureUtils.getModuleData(sign);
        this.apiData = moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null;
    }

    @Override
    public void setData(final AnchorShowBean itemData) {
        // With no children, both the header and the content are hidden, so a recycled holder shows
        // nothing for an empty block.
        if (itemData == null || itemData.getChilds() == null || itemData.getChilds().size() == 0) {
            Util.setVisibility(retrieveView(R.id.rl_anchorshow1_poppular_anchor_header), View.GONE);
            Util.setVisibility(retrieveView(R.id.ll_anchorshow1_popular_content_layout), View.GONE);
            return;
        }

        final ArrayList<AnchorShowBean> childLists = itemData.getChilds();
        Util.setVisibility(retrieveView(R.id.rl_anchorshow1_poppular_anchor_header), View.VISIBLE);
        Util.setVisibility(retrieveView(R.id.ll_anchorshow1_popular_content_layout), View.VISIBLE);

        TextView tvTitle = (TextView) retrieveView(R.id.anchorshow1_popular_anchor_header_title);
        Util.setText(tvTitle, "人气主播");
        TextView tvHeaderMore = (TextView) retrieveView(R.id.tv_anchorshow1_popular_anchor_header_more);
        ImageView ivHeaderMore = (ImageView) retrieveView(R.id.iv_anchorshow1_popular_anchor_header_more);

        // The text and the icon run the same action.
        tvHeaderMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                startPopularityRankActivity();
            }
        });

        ivHeaderMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                startPopularityRankActivity();
            }
        });

        if (retrieveView(R.id.ll_anchorshow1_popular_content_layout) != null) {
            ((LinearLayout) retrieveView(R.id.ll_anchorshow1_popular_content_layout)).removeAllViews();
            for (int i = 0; i < childLists.size(); i++) {
                final AnchorShowBean currentData = childLists.get(i);
                // Inflating with no parent drops the layout params from the item XML. Explicit
                // params are therefore set below.
                View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_popular_anchorlist_item, null);
                CircleImageView ivAvatar = view.findViewById(R.id.anchorshow1_popular_anchor_item_avatar);
                ImageLoaderUtil.loadingImg(mContext, currentData.getAnchorAvatar(), ivAvatar, R.drawable.anchorshow1_header_icon);

                ImageView ivNo = view.findViewById(R.id.anchorshow1_popular_anchor_item_num);
                // Indexes 0, 1 and 2 get the first, second and third badges; every later anchor
                // hides the badge.
                if (i == 0) {
                    Util.setVisibility(ivNo, View.VISIBLE);
                    ivNo.setImageResource(R.drawable.anchorshow1_icon_no1);
                } else if (i == 1) {
                    Util.setVisibility(ivNo, View.VISIBLE);
                    ivNo.setImageResource(R.drawable.anchorshow1_icon_no2);
                } else if (i == 2) {
                    Util.setVisibility(ivNo, View.VISIBLE);
                    ivNo.setImageResource(R.drawable.anchorshow1_icon_no3);
                } else {
                    Util.setVisibility(ivNo, View.GONE);
                }

                TextView tvName = view.findViewById(R.id.tv_anchorshow1_popular_anchor_item_name);
                Util.setText(tvName, currentData.getAnchorName());
                TextView tvVisitCount = view.findViewById(R.id.tv_anchorshow1_popular_anchor_item_fans);
                // The fans count is shown after a fixed label.
                Util.setText(tvVisitCount, "粉丝 " + currentData.getFansNum());

                // Items default to wrap_content, which remains in effect when there are more than
                // four anchors.
                LinearLayout.LayoutParams llItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Up to four anchors share the screen width evenly
                if (childLists.size() <= 4 && childLists.size() > 0) {
                    tvName.setLines(2);
                    tvName.setEllipsize(TextUtils.TruncateAt.END);
                    llItemLayoutParams.weight = 1;
                    // Example: WIDTH 1080, 24dp = 72px and three anchors give (1080 - 72) / 3 =
                    // 336px per item. The lower bound of the size check always holds here, because
                    // an empty list returned earlier.
                    llItemLayoutParams.width = (Variable.WIDTH - Util.dip2px(24)) / childLists.size();
                }
                view.setLayoutParams(llItemLayoutParams);

                ((LinearLayout) retrieveView(R.id.ll_anchorshow1_popular_content_layout)).addView(view);

                // currentData is a separate final value on each iteration, so each item opens the
                // center of its own anchor.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, currentData.getAnchorId());
                    }
                });
            }

        }

    }

    /**
     * Opens the popularity rank page. When no user is logged in, the page is opened from the login
     * success callback, using the context that callback passes.
     */
    private void startPopularityRankActivity() {
        if (!MemberManager.isUserLogin()) {
            LoginUtil.getInstance(mContext).goLogin(sign, "AnchorShow1PopularAnchorListHolder", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1PopularityRank", null, null);
                }
            });
        } else {
            Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1PopularityRank", null, null);
        }
    }
}
