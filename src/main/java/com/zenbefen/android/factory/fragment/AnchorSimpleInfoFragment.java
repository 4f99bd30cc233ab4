/*
 * Bottom sheet that shows an anchor's profile summary, lets the user follow or unfollow the
 * anchor, and opens the anchor's center page. onCreate resolves sign into module and API config
 * and reads the anchor id and a detail object passed in from a list. onViewCreated fills the views
 * from that passed detail at once, then loads the full detail from the AnchorInfo API and redraws.
 * The follow button requires login and then calls the care or cancel-care API. The shared
 * dataResponse callback flips isFollowed, adjusts the fan count locally and broadcasts the new
 * state.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.base.BottomFragment;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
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
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class AnchorSimpleInfoFragment extends BottomFragment {
    private Context mContext;
    private Map<String, String> module_data;
    private Map<String, String> api_data;
    private String sign;
    private String oriAnchorId;

    private TextView tvUserName;
    private TextView tvUserBrief;
    private TextView tvFansNum;
    private TextView tvFollowNum;
    private TextView tvCost;
    private CircleImageView ivUserAvatar;
    private ImageView ivAnchorLevel;
    private TextView tvPageAction;
    private TextView tvFollowAction;
    private AnchorShowUserDetail userOriInfo;//传值过来的列表数据
    private AnchorShowUserDetail userDetail;//实际接口返回数据
    /**
     * Set from the shown detail's is_care and flipped after each successful follow request;
     * followAction uses it to choose which API to call.
     */
    private boolean isFollowed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (null != getArguments()) {
            sign = getArguments().getString("sign");
            if (!TextUtils.isEmpty(sign)) {
                module_data = ConfigureUtils.getModuleData(sign);
                // api_data stays null when sign is empty or no module data is found; every request
                // URL here is built from it.
                api_data = null != module_data ? ConfigureUtils.toMap(module_data.get("api")) : null;
            }
            oriAnchorId = getArguments().getString("anchorID");
            userOriInfo = (AnchorShowUserDetail) getArguments().getSerializable("userInfo");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.anchorshow1_user_simple_layout;
    }

    @Override
    public void bindView(View v) {
        initView(v);
        initListener();
        setCancelOutside(true);//点击外界取消
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // userDetail is still null here, so this draws the passed-in detail before the network
        // request starts.
        showNetData(false);
        loadUserData();
    }

    /**
     * Shared by follow and unfollow requests. It reads userDetail, which followAction checks is
     * non-null before sending either request.
     */
    private AnchorShowDataUtil.OnDataResponse dataResponse = new AnchorShowDataUtil.OnDataResponse() {
        @Override
        public void onEmpty() {

        }

        @Override
        public void onResponse(Object data) {
            // The fan count is changed locally, without a re-fetch. For example, "12" becomes "11"
            // after unfollowing, or "13" after following.
            int fansNum = ConvertUtils.toInt(userDetail.getFans_num());
            if (isFollowed) {
                ToastUtil.showToast(mContext, "取消关注");
                userDetail.setFans_num(fansNum - 1 + "");
            } else {
                ToastUtil.showToast(mContext, "关注成功");
                userDetail.setFans_num(fansNum + 1 + "");
            }
            // The flip comes after the count change, so the branch above reflects the state before
            // the request.
            isFollowed = !isFollowed;
            updateFollowState();
            // Posts the new follow state under "event_follow_anchor" for other screens.
            EventUtil.getInstance().post("event_follow_anchor", isFollowed);
        }

        @Override
        public void onFail(int errorCode, String msg) {
            ToastUtil.showToast(mContext, msg);
        }
    };

    private void loadUserData() {
        // Without the passed-in detail nothing is loaded, so userDetail stays null and the follow
        // button does nothing.
        if (null == userOriInfo) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "AnchorInfo") + "&anchor_id=" + oriAnchorId;
        AnchorShowDataUtil.loadUserDetail(mContext, url, new AnchorShowDataUtil.OnDataResponse() {
            @Override
            public void onEmpty() {
                showNetData(false);
            }

            @Override
            public void onResponse(Object data) {
                // Any other result type falls back to the passed-in detail.
                if (data instanceof AnchorShowUserDetail) {
                    userDetail = (AnchorShowUserDetail) data;
                    showNetData(true);
                } else {
                    showNetData(false);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                showNetData(false);
                // Offline gets the generic connection message; otherwise the server's message is
                // shown.
                if (!Util.isConnected()) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.error_connection));
                } else {
                    ToastUtil.showToast(mContext, msg);
                }
            }
        });
    }

    private void showNetData(boolean isSuccess) {
        // The network detail wins when present; otherwise the passed-in detail is used, and with
        // neither the views are left as they are.
        if (isSuccess && null != userDetail) {
            showData2View(userDetail);
        } else {
            if (null != userOriInfo) {
                showData2View(userOriInfo);
            }
        }
    }

    private void showData2View(AnchorShowUserDetail detail) {
        tvUserName.setText(detail.getUser_name());
        // An empty brief keeps whatever text the view already holds.
        if (null != detail && !TextUtils.isEmpty(detail.getAnchor_brief())) {
            tvUserBrief.setText(detail.getAnchor_brief());
        }
        ImageLoaderUtil.loadingImg(mContext, detail.getAvatar(), ivUserAvatar, R.drawable.anchorshow1_header_icon);
        tvFansNum.setText(detail.getFans_num());
        tvFollowNum.setText(detail.getCare_num());
        tvCost.setText(detail.getReward_num());
        // The level badge is hidden when there is no icon URL and shown only when one exists.
        if (TextUtils.isEmpty(detail.getAnchorLevelIconUrl())) {
            Util.setVisibility(ivAnchorLevel, View.GONE);
        } else {
            Util.setVisibility(ivAnchorLevel, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, detail.getAnchorLevelIconUrl(), ivAnchorLevel);
        }
        // Only is_care == 1 counts as followed, and each redraw overwrites the state from the
        // detail being shown.
        isFollowed = detail.getIs_care() == 1;
        updateFollowState();
    }

    private void initView(View rootView) {
        ivUserAvatar = (CircleImageView) rootView.findViewById(R.id.user_info_avatar);
        tvUserName = (TextView) rootView.findViewById(R.id.user_info_name);
        tvUserBrief = (TextView) rootView.findViewById(R.id.user_info_brief);
        tvFansNum = (TextView) rootView.findViewById(R.id.user_info_fans);
        tvFollowNum = (TextView) rootView.findViewById(R.id.user_info_follow);
        tvCost = (TextView) rootView.findViewById(R.id.user_info_cost);
        tvPageAction = (TextView) rootView.findViewById(R.id.user_info_page_action);
        tvFollowAction = (TextView) rootView.findViewById(R.id.user_info_follow_action);
        ivAnchorLevel = (ImageView) rootView.findViewById(R.id.user_info_anchor_level);
    }

    private void updateFollowState() {
        tvFollowAction.setText(isFollowed ? mContext.getString(R.string.anchorshow1_fans_followed) : mContext.getString(R.string.anchorshow1_fans_follow));
        // The fan count is refreshed only from the network detail; before it arrives, the count
        // drawn by showData2View stays.
        if (null != userDetail) {
            tvFansNum.setText(userDetail.getFans_num());
        }
    }

    private void followAction() {
        // Following is blocked until the network detail is loaded, because dataResponse updates
        // userDetail's fan count.
        if (null == userDetail) {
            return;
        }
        // Already followed calls anchor_cancelCare, otherwise anchor_care. Both send the anchor id
        // and the user token as it stands when this runs.
        if (isFollowed) {
            String url = ConfigureUtils.getUrl(api_data, "anchor_cancelCare") + "&anchor_id=" + oriAnchorId + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, url, dataResponse);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "anchor_care") + "&anchor_id=" + oriAnchorId + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, url, dataResponse);
        }
    }

    private void initListener() {
        tvPageAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the anchor center for this anchor and closes the sheet.
                AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, oriAnchorId);
                dismiss();
            }
        });
        tvFollowAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A logged-out user goes through login first, and followAction runs only on login
                // success. Because the token is read inside followAction, the request uses the
                // token present after login.
                if (!MemberManager.isUserLogin()) {
                    LoginUtil.getInstance(mContext).goLogin(sign, AnchorSimpleInfoFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            followAction();
                        }
                    });
                } else {
                    followAction();
                }
            }
        });
        // Tapping the avatar does the same as the page action.
        ivUserAvatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, oriAnchorId);
                dismiss();
            }
        });
    }
}
