/*
 * Binds a list of user rows, each with avatar, name, authentication text and an optional fan-level
 * icon, plus a follow button when pageType is 0. The module config for sign is read once in the
 * constructor, and its "api" entry supplies the follow and unfollow URLs. A tap on the button runs
 * checkFollowingAnchor, which sends a user who is not logged in to login first. followAnchor then
 * picks the request from the row's current is_care value. On success the callback flips the button
 * and the bean and posts a count-refresh event under sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class AnchorShow1RelationShipAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowUserDetail, RVBaseViewHolder> {
    /**
     * The same sign keys the config lookup, the login call and every event posted from this
     * adapter.
     */
    private String sign;
    /**
     * With 0, every row shows the follow button; any other value set through setPageType hides it.
     * A change shows only on rows bound after it.
     */
    private int pageType = 0;
    private Map<String, String> moduleData, apiData;

    public AnchorShow1RelationShipAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
        moduleData = ConfigureUtils.getModuleData(sign);
        // apiData is built from the "api" entry of the module data and stays null when no module
        // data exists for sign.
        apiData = moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View root) {
        return new RVBaseViewHolder(root);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean showHeader) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_relationship_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeader) {
        super.onBindViewHolder(holder, position, isHeader);
        // Rows index items directly by position, so the item count and the list must stay in step.
        AnchorShowUserDetail bean = items.get(position);
        CircleImageView ivAvatar = holder.retrieveView(R.id.iv_anchorshow1_relationship_avatar);
        TextView tvName = holder.retrieveView(R.id.tv_anchorshow1_relationship_name);
        TextView tvBrief = holder.retrieveView(R.id.tv_anchorshow1_relationship_brief);
        TextView tvCare = holder.retrieveView(R.id.tv_anchorshow1_relationship_care);

        Util.setText(tvName, bean.getUser_name());
        Util.setText(tvBrief, bean.getAuthentication());
        String portrait = bean.getAvatar();
        // The avatar is requested at 45dp square, with the header icon as its placeholder.
        ImageLoaderUtil.loadingImg(mContext, portrait, ivAvatar, R.drawable.anchorshow1_header_icon, Util.dip2px(45), Util.dip2px(45));
        if (pageType == 0) {
            Util.setVisibility(tvCare, View.VISIBLE);
            // Here is_care is turned into a string before conversion, while the click path below
            // compares it with 1 directly.
            boolean isCared = ConvertUtils.toBoolean(bean.getIs_care() + "");
            Util.setText(tvCare, isCared ? "已关注" : "关注");
            tvCare.setBackgroundResource(isCared ? R.drawable.anchorshow1_item_relationship_cared_bg : R.drawable.anchorshow1_item_relationship_uncared_bg);
            tvCare.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The callback reads is_care when the response arrives. followAnchor sent the
                    // cancel request when it was 1, so a 1 here means an unfollow succeeded, and
                    // the bean is then flipped to match the button.
                    checkFollowingAnchor(bean, new AnchorShowDataUtil.OnDataResponse() {
                        @Override
                        public void onResponse(Object obj) {
                            if (bean.getIs_care() == 1) {
                                ToastUtil.showToast(mContext, "取消关注成功");
                                Util.setText(tvCare, "关注");
                                tvCare.setBackgroundResource(R.drawable.anchorshow1_item_relationship_uncared_bg);
                                bean.setIs_care(0);
                            } else {
                                ToastUtil.showToast(mContext, "关注成功");
                                Util.setText(tvCare, "已关注");
                                tvCare.setBackgroundResource(R.drawable.anchorshow1_item_relationship_cared_bg);
                                bean.setIs_care(1);
                            }
                            // Other views listening under the same sign receive this event to
                            // refresh their follow counts.
                            EventUtil.getInstance().post(sign, "event_refresh_care_num", null);
                        }

                        // On an empty response the button, the bean and the toast all stay
                        // untouched, so the row keeps its old state.
                        @Override
                        public void onEmpty() {

                        }

                        // A failure likewise changes nothing, so the user can tap again with the
                        // same is_care value.
                        @Override
                        public void onFail(int status, String sub_code) {

                        }
                    });
                }
            });
        } else {
            Util.setVisibility(tvCare, View.GONE);
        }
        ImageView ivLevel = holder.retrieveView(R.id.iv_anchorshow1_relationship_level);
        // TextUtils.isEmpty also treats null as empty, so a missing level URL hides the icon.
        if (TextUtils.isEmpty(bean.getFansLevelIconUrl())) {
            Util.setVisibility(ivLevel, View.GONE);
        } else {
            Util.setVisibility(ivLevel, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getFansLevelIconUrl(), ivLevel);
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }


    /**
     * If the user is not logged in, the follow runs only from onLoginSuccess; a login that does
     * not succeed sends no request.
     */
    private void checkFollowingAnchor(final AnchorShowUserDetail bean, final AnchorShowDataUtil.OnDataResponse dataResponse) {
        if (bean == null)
            return;
        if (!MemberManager.isUserLogin()) {
            LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context loginContext) {
                    followAnchor(bean, dataResponse);
                }
            });
        } else {
            followAnchor(bean, dataResponse);
        }
    }

    private void followAnchor(AnchorShowUserDetail bean, AnchorShowDataUtil.OnDataResponse dataResponse) {
        if (bean == null)
            return;
        // An is_care of 1 sends the cancel request; any other value, 0 included, sends the follow
        // request.
        if (bean.getIs_care() == 1) {
            String url_cancel_care = ConfigureUtils.getUrl(apiData, "anchor_cancelCare");
            // The parameters are joined with '&', so the configured URL must already carry a query
            // string: "...?a=b" becomes "...?a=b&anchor_id=7&access_token=...".
            url_cancel_care += "&anchor_id=" + bean.getAnchor_id() + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, url_cancel_care, dataResponse);
        } else {
            String url_care = ConfigureUtils.getUrl(apiData, "anchor_care");
            url_care += "&anchor_id=" + bean.getAnchor_id() + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, url_care, dataResponse);
        }
    }
}
