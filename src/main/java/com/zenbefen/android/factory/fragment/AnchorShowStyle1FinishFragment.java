/*
 * Shows a finished live room: its anchor, four counters, a follow button and up to two other
 * activities. onCreate reads the "sign" and "activityID" arguments and resolves the module's API
 * map. Each time the view is created, the room detail is requested, and then the activity list is
 * requested. The detail response sets detailBean and isFollowed. The follow button and the shared
 * dataResponse callback read and flip those two fields, so following does nothing until the detail
 * has loaded.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class AnchorShowStyle1FinishFragment extends Fragment {

    private View rootView;

    /**
     * Taken from getActivity() in onCreate and used for every request, toast and image load, so it
     * is null if the fragment is not attached at that point.
     */
    private Context mContext;
    private String sign;
    /**
     * module_data is the module configuration looked up by sign; api_data is its "api" entry
     * turned into a map. Both stay null when sign is empty or no arguments were given, and every
     * request URL is built from api_data.
     */
    private Map<String,String> module_data,api_data;
    private String activityId;

    private ImageView tvClose;
    private CircleImageView userAvatar;
    private TextView tvUserName,tvFollowAction;
    private TextView tvClickCount,tvShareCount,tvChatCount,tvRewardCount;
    private LinearLayout moreLayout;
    private ImageView ivMorePic1;
    private TextView tvMoreTitle1;
    private ImageView ivMorePic2;
    private TextView tvMoreTitle2;

    /**
     * Set from the detail's is_care flag, then flipped by dataResponse after each successful
     * follow or unfollow; it chooses both the button look and which endpoint followAction calls.
     */
    private boolean isFollowed = false;
    /**
     * Null until a detail response parses; followAction returns early while it is null.
     */
    private AnchorShowBean detailBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            activityId = getArguments().getString("activityID");
            if (!TextUtils.isEmpty(sign)) {
                module_data = ConfigureUtils.getModuleData(sign);
                // Guards against a missing module so the "api" lookup never runs on null.
                api_data = module_data!=null?ConfigureUtils.toMap(module_data.get("api")) : null;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view and its listeners are kept across view re-creation, so initView and
        // setListener run only for the first inflation.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.anchorshow1_finish_layout,null);
            initView();
            setListener();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the cached rootView is reused, so the detail
        // and list are fetched again each time.
        loadActivityData();
    }

    /**
     * 加载直播间详情
     */
    private void loadActivityData(){
        String url = ConfigureUtils.getUrl(api_data,"getActivityDetail");
        // The activity id, the device token and refresh=1 are appended to the configured detail
        // URL.
        url += "&id="+activityId+"&client_sign="+ Util.getDeviceToken(mContext)+"&refresh=1";
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // When the response fails the token/data check, neither the detail nor the
                    // list is shown, and moreLayout keeps its layout default.
                    if(!AnchorShowJsonUtil.dataTokenValid(mContext,response,true)){
                        return;
                    }
                    showActivityData(response);

                    // The list is requested only after the detail is shown, so an exception thrown
                    // while showing the detail also skips it.
                    loadMoreData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorString) {
                ToastUtil.showToast(mContext,errorString);
                // A failed detail request still loads the list, so the rest of the page can show
                // without the anchor block.
                loadMoreData();
            }
        });
    }

    /**
     * 获取更多数据
     */
    private void loadMoreData(){
        String url = ConfigureUtils.getUrl(api_data,"activityList");
        // Always the first page (offset 0), although showMoreData uses at most two entries.
        url += "&offset=0&count="+ Variable.DEFAULT_COUNT+"&time_status=1";
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if(!AnchorShowJsonUtil.dataTokenValid(mContext,response,true)){
                        // An invalid list response hides the whole section instead of leaving
                        // empty slots.
                        moreLayout.setVisibility(View.GONE);
                        return;
                    }
                    showMoreData(response);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorString) {
                ToastUtil.showToast(mContext,errorString);
                moreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示直播间详情
     */
    private void showActivityData(String data){
        detailBean = AnchorShowJsonUtil.getAnchorShowDetail(data);
        // An unparsable detail leaves the views and isFollowed unchanged.
        if(detailBean == null){
            return;
        }

        tvUserName.setText(detailBean.getAnchorName());
        ImageLoaderUtil.loadingImg(mContext,detailBean.getAnchorAvatar(),userAvatar,R.drawable.anchorshow1_header_icon);
        // Only an is_care value of exactly 1 counts as followed; any other value shows the follow
        // state.
        isFollowed = detailBean.getIs_care() == 1;
        updateFollowState();
        tvClickCount.setText(detailBean.getWatch_num());
        tvShareCount.setText(detailBean.getShare_num());
        tvChatCount.setText(detailBean.getComment_num());
        tvRewardCount.setText(detailBean.getReward_num());
    }

    /**
     * 显示更多活动
     */
    private void showMoreData(String data){
        ArrayList<AnchorShowBean> list = AnchorShowJsonUtil.getAnchorShowList(data);
        // A null or empty list hides the section and both slots, so slots from an earlier load do
        // not stay visible.
        if(list == null || list.size() == 0){
            moreLayout.setVisibility(View.GONE);

            Util.setVisibility(ivMorePic1,View.GONE);
            Util.setVisibility(tvMoreTitle1,View.GONE);
            Util.setVisibility(ivMorePic2,View.GONE);
            Util.setVisibility(tvMoreTitle2,View.GONE);
            return;
        }

        moreLayout.setVisibility(View.VISIBLE);
        // Two or more entries show both slots; exactly one entry hides the second slot.
        if(list.size() > 1){
            Util.setVisibility(ivMorePic1,View.VISIBLE);
            Util.setVisibility(tvMoreTitle1,View.VISIBLE);
            Util.setVisibility(ivMorePic2,View.VISIBLE);
            Util.setVisibility(tvMoreTitle2,View.VISIBLE);
        }else{
            Util.setVisibility(ivMorePic1,View.VISIBLE);
            Util.setVisibility(tvMoreTitle1,View.VISIBLE);
            Util.setVisibility(ivMorePic2,View.GONE);
            Util.setVisibility(tvMoreTitle2,View.GONE);
        }

        int index = 0;
        for(AnchorShowBean bean : list){
            // index is pre-incremented, so the first bean gets 1 and the second 2. The third
            // reaches 3 and ends the loop, so at most two beans are bound.
            if(++index == 3){
                break;
            }
            if(index == 1){
                tvMoreTitle1.setText(bean.getTitle());
                ImageLoaderUtil.loadingImg(mContext,bean.getIndexpic(),ivMorePic1);
                ivMorePic1.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        // The click opens the detail of the bean bound to this slot, passing the
                        // same sign so the target uses the same module configuration.
                        AnchorShow1GotoUtil.goToDetail(mContext,sign,bean.getId());
                    }
                });
            }else if(index == 2){
                tvMoreTitle2.setText(bean.getTitle());
                ImageLoaderUtil.loadingImg(mContext,bean.getIndexpic(),ivMorePic2);
                ivMorePic2.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        AnchorShow1GotoUtil.goToDetail(mContext,sign,bean.getId());
                    }
                });
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView(){
        tvClose = rootView.findViewById(R.id.activity_finish_close);
        userAvatar = rootView.findViewById(R.id.activity_user_avatar);
        tvUserName = rootView.findViewById(R.id.activity_user_name);
        tvFollowAction = rootView.findViewById(R.id.activity_follow_action);

        tvClickCount = rootView.findViewById(R.id.activity_click_count);
        tvShareCount = rootView.findViewById(R.id.activity_share_count);
        tvChatCount = rootView.findViewById(R.id.activity_chat_count);
        tvRewardCount = rootView.findViewById(R.id.activity_reward_count);

        moreLayout = rootView.findViewById(R.id.activity_more_layout);
        ivMorePic1 = rootView.findViewById(R.id.activity_more_one_pic);
        tvMoreTitle1 = rootView.findViewById(R.id.activity_more_one_title);
        ivMorePic2 = rootView.findViewById(R.id.activity_more_two_pic);
        tvMoreTitle2 = rootView.findViewById(R.id.activity_more_two_title);

        // Both preview images get the same size: half the screen width after 50dp is taken off,
        // with height at 0.53 of that width. For example, with a WIDTH of 1080 and 150px for 50dp,
        // the width is (1080-150)/2 = 465 and the height is (int)(465*0.53) = 246.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivMorePic1.getLayoutParams();
        int width = (int) (Variable.WIDTH - Util.dip2px(50.0F)) / 2;
        int height = (int) (width * 0.53);
        // The params are changed in place before rootView is returned, so the new size applies at
        // the first layout; null params are skipped.
        if(params != null){
            params.width = width;
            params.height = height;
        }

        ConstraintLayout.LayoutParams two_params = (ConstraintLayout.LayoutParams) ivMorePic2.getLayoutParams();
        if(two_params != null){
            two_params.width = width;
            two_params.height = height;
        }
    }

    /**
     * 设置监听
     */
    private void setListener(){
        tvClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The host activity is closed only while the fragment is still attached.
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        });

        tvFollowAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // A logged-out user is sent to login first, and the follow runs from the login
                // success callback. Login failure or cancel leaves the state untouched.
                if(!MemberManager.isUserLogin()){
                    LoginUtil.getInstance(mContext).goLogin(sign, AnchorShowStyle1FinishFragment.this.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            followAction();
                        }
                    });
                }else{
                    followAction();
                }
            }
        });
    }

    /**
     * 更新关注状态
     */
    private void updateFollowState(){
        // Text and background are switched together so the button always matches isFollowed.
        if(isFollowed){
            tvFollowAction.setText(mContext.getString(R.string.anchorshow1_fans_followed));
            tvFollowAction.setBackgroundResource(R.drawable.anchorshow1_btn_bg_followed);
        }else{
            tvFollowAction.setText(mContext.getString(R.string.anchorshow1_fans_follow));
            tvFollowAction.setBackgroundResource(R.drawable.anchorshow1_btn_bg_follow);
        }
    }

    /**
     * 关注操作
     */
    private void followAction(){
        if(detailBean == null){
            return;
        }
        // The current state picks the endpoint: followed calls the cancel endpoint, not followed
        // calls the care endpoint. Both append the anchor id and the stored user token and share
        // one callback.
        if(isFollowed){
            String url = ConfigureUtils.getUrl(api_data,"anchor_cancelCare");
            url += "&anchor_id="+detailBean.getAnchorId()+"&access_token="+Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext,url, dataResponse);
        }else{
            String url = ConfigureUtils.getUrl(api_data,"anchor_care");
            url += "&anchor_id="+detailBean.getAnchorId()+"&access_token="+Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext,url, dataResponse);
        }
    }

    /**
     * Shared by both follow directions. The toast is chosen from the state before the flip, so a
     * successful unfollow reports the unfollow message, and then the state and button are flipped.
     */
    private AnchorShowDataUtil.OnDataResponse dataResponse = new AnchorShowDataUtil.OnDataResponse() {
        @Override
        public void onResponse(Object result) {
            if(isFollowed){
                ToastUtil.showToast(mContext,"取消关注");
            }else{
                ToastUtil.showToast(mContext,"关注成功");
            }
            isFollowed=!isFollowed;
            updateFollowState();
        }
        @Override
        public void onEmpty() {

        }
        @Override
        public void onFail(int statusCode, String errorString) {
            // On failure the error text is shown and the follow state stays as it was.
            ToastUtil.showToast(mContext,errorString);
        }
    };
}
