/*
 * Shows a row of recommended anchors, one inflated child view per entry in the bean's child list.
 * Each entry has an avatar, a name, an authentication text and a follow toggle. The constructor
 * reads the module configuration for sign and extracts its api map, which followAnchor later uses
 * to build request URLs. A tap on the follow button goes through checkFollowingAnchor, which sends
 * the user to login first when needed. followAnchor then sends the care or cancel request based on
 * the bean's current is_care value, and the response callback flips both the button and the bean.
 * Tapping an entry anywhere else opens that anchor's center page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class AnchorShow1AnchorListHolder extends AnchorShowBaseViewHolder {
    private Context mContext;
    private String sign;
    private int itemWidth;
    private Map<String, String> moduleData;
    private Map<String, String> apiData;

    public AnchorShow1AnchorListHolder(Context context, String sign, ViewGroup parent) {
        super(context, sign, LayoutInflater.from(context).inflate(R.layout.anchorshow1_item_anchor_list, parent, false));
        this.sign = sign;
        this.mContext = context;
        itemWidth = Variable.WIDTH / 3;
        moduleData = ConfigureUtils.getModuleData(sign);
        // apiData stays null when the module has no configuration and is passed to
        // ConfigureUtils.getUrl as it is.
        apiData = moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null;
    }

    @Override
    public void setData(AnchorShowBean bean) {
        // A null bean or an empty child list hides both the title and the row instead of leaving
        // earlier entries visible.
        if (bean == null || bean.getChilds() == null || bean.getChilds().size() == 0) {
            Util.setVisibility(retrieveView(R.id.anchorshow1_anchor_list_title), View.GONE);
            Util.setVisibility(retrieveView(R.id.content_layout), View.GONE);
        } else {
            final ArrayList<AnchorShowBean> childs = bean.getChilds();
            Util.setVisibility(retrieveView(R.id.anchorshow1_anchor_list_title), View.VISIBLE);
            Util.setVisibility(retrieveView(R.id.content_layout), View.VISIBLE);
            Util.setText((TextView) retrieveView(R.id.anchorshow1_anchor_list_title), "推荐主播");
            // The row is cleared before it is refilled because the holder may be bound again;
            // without this, entries from earlier binds would pile up.
            if (retrieveView(R.id.content_layout) != null) {
                ((LinearLayout) retrieveView(R.id.content_layout)).removeAllViews();
                for (int i = 0; i < childs.size(); i++) {
                    final AnchorShowBean bean1 = childs.get(i);
                    // The view is inflated without a parent, so its root layout params are dropped
                    // and the params built below set its width.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_anchorlist_item, null);
                    CircleImageView user_avatar = (CircleImageView) view.findViewById(R.id.anchorshow1_anchor_header);
                    ImageLoaderUtil.loadingImg(mContext, bean1.getAnchorAvatar(), user_avatar, R.drawable.anchorshow1_header_icon);
                    Util.setText((TextView) view.findViewById(R.id.anchorshow1_anchor_name), bean1.getAnchorName());
                    Util.setText((TextView) view.findViewById(R.id.anchorshow1_anchor_desc), bean1.getAnchorAuthentication());
                    final TextView anchorOrder = (TextView) view.findViewById(R.id.tv_anchorshow1_anchor_order);
                    // An is_care of 1 shows the followed state; any other value shows the follow
                    // state.
                    if (bean1.getIs_care() == 1) {//已经关注
                        Util.setText(anchorOrder, "已关注");
                        anchorOrder.setBackgroundResource(R.drawable.anchorshow1_top_anchor_list_cancle_order_btn_bg);
                    } else {
                        Util.setText(anchorOrder, "关注");
                        anchorOrder.setBackgroundResource(R.drawable.anchorshow1_top_anchor_list_order_btn_bg);
                    }
                    anchorOrder.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            checkFollowingAnchor(bean1, new AnchorShowDataUtil.OnDataResponse() {//网络请求
                                @Override
                                public void onResponse(Object obj) {
                                    // This reads is_care as it was when the request was chosen. A
                                    // successful cancel sets 0 and a successful follow sets 1, so
                                    // the next tap sends the opposite request. Failure and empty
                                    // responses leave the button and bean unchanged.
                                    if (bean1.getIs_care() == 1) {
                                        ToastUtil.showToast(mContext, "取消关注成功");
                                        Util.setText(anchorOrder, "关注");
                                        anchorOrder.setBackgroundResource(R.drawable.anchorshow1_top_anchor_list_order_btn_bg);
                                        bean1.setIs_care(0);
                                    } else {
                                        ToastUtil.showToast(mContext, "关注成功");
                                        Util.setText(anchorOrder, "已关注");
                                        anchorOrder.setBackgroundResource(R.drawable.anchorshow1_top_anchor_list_cancle_order_btn_bg);
                                        bean1.setIs_care(1);
                                    }
                                }

                                @Override
                                public void onFail(int statusCode, String content) {

                                }

                                @Override
                                public void onEmpty() {

                                }
                            });
                        }
                    });
                    // Each entry is a third of the screen width, with a 12dp left margin. Only the
                    // last entry also gets a 12dp right margin, so three children take the full
                    // width plus 48dp of margins.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = Util.toDip(12);
                    if (i == childs.size() - 1) {
                        params.rightMargin = Util.toDip(12);
                    }
                    ((LinearLayout) retrieveView(R.id.content_layout)).addView(view, params);
                    // A tap on the entry view opens the anchor center, while the follow button's
                    // own listener handles taps on the button.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, bean1.getAnchorId());
                        }
                    });
                }
            }
        }
    }

    /**
     * A null bean does nothing. With no logged-in user, the login flow starts and the follow
     * request runs only from its success callback; the return stops it from also running at once.
     */
    private void checkFollowingAnchor(final AnchorShowBean bean, final AnchorShowDataUtil.OnDataResponse response) {
        if (bean == null) {
            return;
        }
        if (!MemberManager.isUserLogin()) {
            LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    followAnchor(bean, response);
                }
            });
            return;
        }
        followAnchor(bean, response);
    }

    /**
     * Chooses the cancel endpoint when is_care is 1 and the care endpoint otherwise. It appends
     * the anchor id and the current user token as query parameters and passes the response
     * callback straight to AnchorShowDataUtil.userFollowAction.
     */
    private void followAnchor(AnchorShowBean bean, AnchorShowDataUtil.OnDataResponse response) {
        if (bean == null) {
            return;
        }
        String api;
        if (bean.getIs_care() == 1) {
            api = ConfigureUtils.getUrl(apiData, "anchor_cancelCare")//取消关注
                    + "&anchor_id=" + bean.getAnchorId()
                    + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, api, response);
        } else {
            api = ConfigureUtils.getUrl(apiData, "anchor_care")//添加关注
                    + "&anchor_id=" + bean.getAnchorId()
                    + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, api, response);
        }
    }
}
