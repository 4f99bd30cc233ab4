/*
 * Shows one live spot, fetched by id from tuwenol_detail: its title and brief, then a pager with a
 * chat/reward tab and a related-lives tab. Both tab fragments get the same sign and id. onCreate
 * wires the two bottom buttons and sends the first request, and getDetail is also the retry action
 * of the failure view. The spot field is set from the first successful response and kept; the
 * reward button reads its title from it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.fragment.ModSpotStyle14DetailReWardChatFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle14DetailRecommendFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * A live spot (bundle "id"; tuwenol_detail &id): its title and brief over two tabs, the messages
 * with rewards and red packets, and the related lives. The bottom bar writes a comment or sends a
 * red packet.
 */
public class ModSpotStyle14LiveDetailActivity extends BaseSimpleActivity {
    private String id;
    private SpotBean spot;
    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot14_live_detail_layout);
        // With no bundle the id is an empty string, and the request is still sent with it.
        id = bundle == null ? "" : bundle.getString("id");
        content = findViewById(R.id.spot14_detail_content);
        initBaseViews();
        mFailureRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail();
            }
        });
        // Opens the comment editor on this spot. sendComment true marks a new comment, whereas
        // SpotCommentDetailActivity sends false together with a reply_id.
        findViewById(R.id.spot14_detail_comment).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle extra = new Bundle();
                extra.putString("topic_id", id);
                extra.putBoolean("sendComment", true);
                Go2Util.startDetailActivity(mContext, sign, "Spot4CreateComment", null, extra);
            }
        });
        findViewById(R.id.spot14_detail_reward).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle extra = new Bundle();
                extra.putString("id", id);
                // If the detail has not loaded yet, the reward screen gets an empty title.
                extra.putString("title", spot == null ? "" : spot.getTitle());
                Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14SendReWardDetail", null, extra);
            }
        });
        getDetail();
    }

    private void getDetail() {
        // The content stays hidden behind the progress view until the request succeeds or fails.
        showProgressView(false, content);
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(response);
                // A response that parses to no spots is handled like a network error and shows the
                // retry view.
                if (list.isEmpty()) {
                    showLoadingFailureContainer(false, content);
                    return;
                }
                showContentView(false, content);
                // showSpot adds a new pager view on every call, so this guard keeps a later
                // success from stacking a second pager over the first.
                if (spot == null) {
                    spot = list.get(0);
                    showSpot();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, content);
            }
        });
    }

    private void showSpot() {
        actionBar.setTitle(spot.getTitle());
        Util.setText(findViewById(R.id.spot14_detail_title), spot.getTitle());
        TextView brief = (TextView) findViewById(R.id.spot14_detail_brief);
        brief.setText(spot.getBrief());
        brief.setVisibility(Util.isEmpty(spot.getBrief()) ? View.GONE : View.VISIBLE);

        // The pager is built only here, after the spot is known, because the chat page needs the
        // spot's time_status.
        FragmentPagerView pagerView = new FragmentPagerView(mContext, 0, module_data, null);
        List<Fragment> pages = new ArrayList<>();
        pages.add(ModSpotStyle14DetailReWardChatFragment.newInstance(sign, id, spot.getTime_status()));
        pages.add(ModSpotStyle14DetailRecommendFragment.newInstance(sign, id));
        pagerView.setViews(pages, getSupportFragmentManager());
        ArrayList<TabData> tabs = new ArrayList<>();
        // Tabs match pages by position: the first tab is the chat fragment and the second is the
        // related lives, so the two lists must stay in the same order.
        tabs.add(new TabData("互动", "chat"));
        tabs.add(new TabData("相关直播", "recommend"));
        pagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        pagerView.enableTabBar(true);
        ((ViewGroup) findViewById(R.id.spot14_detail_pager)).addView(pagerView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
