/*
 * Shows one community post with its comments. The post sits in the header of a list that loads
 * more comments as you scroll, and each list item is one comment. The action bar shows the
 * author's avatar, name and a follow toggle, and a bottom bar opens the comment composer. onCreate
 * builds the list, requests the post detail, wires the bottom bar, finds the video container and
 * loads the author info; each request's callback fills views that earlier steps created. Praise,
 * post deletion, comment deletion and follow/unfollow each send one request and update views or
 * post events on success. One video player is created on the first video tap, then receives the
 * list's scroll events and the activity's lifecycle calls. Orientation changes and
 * video_play_action events hide or restore the list, bottom bar and action bar.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.AnchorShow1CommunityDetailItemCommentAdapter;
import com.zenbefen.android.factory.adapter.AnchorShow1CommunityListItemPicAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowCommunityBean;
import com.zenbefen.android.factory.bean.AnchorShowCommunityComment;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.list.OnDestoryListener;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShow1DataUtil;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.NoScrollerRecyclerView;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ModAnchorShowStyle1CommunityDetailActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    /**
     * Request code for the comment composer; onActivityResult reloads the comments when that
     * screen returns RESULT_OK under this code.
     */
    private static final int REQUEST_CODE_ACTIVITY = 10000;

    private TextView tvActionbarName;
    private TextView tvActionbarCared;
    private ImageView ivActionbarAvatar;
    private SmartRecyclerViewLayout mRecyclerViewLayout;

    // Recycler中的第一条数据
    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvTime;
    private TextView tvStatus; // 我自己的动态有状态
    private TextView tvContent;
    private TextView tvCommentTag;
    private LinearLayout llComment;
    private LinearLayout llPraise;
    private ImageView ivPraiseIcon;
    private TextView tvPraiseText;
    private LinearLayout llDelete; // 自己的动态可以删除
    private ImageView ivCommentEmpty; // 无评论时显示“无评论”
    private NoScrollerRecyclerView mPicRecyclerView;

    private RelativeLayout rlBottomView;

    /**
     * Menu id of the follow toggle added in initActionBar; onMenuClick reacts only to this id.
     */
    public static final int MENU_RIGHT = 1;

    /**
     * Post id read from the bundle key "id"; it is appended to the detail, praise, comment list
     * and composer requests.
     */
    private String mPostId;
    /**
     * Owner filter sent as user_id in the detail request, used only when mCommunityType is 0.
     */
    private String mAmiUserId;
    /**
     * Anchor id used by the author info and follow/unfollow requests, and as the detail filter
     * when mCommunityType is not 0.
     */
    private String mAnchorId;
    private boolean isMine; // 是否是我发表的社区动态
    private int mCommunityType; // 为0时获取我的动态，否则获取主播的所有动态；我的动态可以删除
    /**
     * Filled only by getActionBarDataInfo's callback; while it is null, checkFollowingAnchor
     * returns at once, so tapping the follow toggle does nothing.
     */
    private AnchorShowUserDetail mUserDetail;
    /**
     * Set from the first parsed post in initHeaderData; the delete button reads it when clicked.
     */
    private AnchorShowCommunityBean mCommunityInfo;
    private AnchorShow1CommunityDetailItemCommentAdapter mAdapter;

    /**
     * Container the floating player is shown in; it is hidden again when the player is destroyed
     * or leaves vertical full screen while stopped.
     */
    private FrameLayout videoContainer;
    /**
     * Null until the first video tap, then reused for every later tap; the lifecycle overrides
     * forward to it only when it is non-null.
     */
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * Taken from the player on each video tap; the list's OnScrollListener forwards events to it
     * only when both it and the player exist.
     */
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    /**
     * Move listener taken from the player on each video tap and handed to the refresh layout.
     */
    private SmartRecycleMoveListener headerMoveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_community_detail_layout);
        // Registration lets onEventMainThread receive video_play_action events; onDestroy
        // unregisters.
        EventUtil.getInstance().register(this);
        // Must run before initHeaderData: that request's callback writes to the header views this
        // method creates.
        initRecyclerView();
        initHeaderData();
        initBottomView();
        // Must run before any video tap, since the tap handler and the player's destroy callback
        // use videoContainer directly.
        initVideoPlayer();
        // Fills the action bar views created in initActionBar, so those must exist before this
        // response arrives.
        getActionBarDataInfo();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The avatar and name views captured while building this title view are the ones
        // getActionBarDataInfo later fills.
        actionBar.setTitleView(generateCustomActionBarView());
        // Registers the follow toggle under MENU_RIGHT so its clicks reach onMenuClick.
        actionBar.addMenu(MENU_RIGHT, generateActionBarRightMenu(), false);
    }

    /**
     * 自定义actionbar头部区域
     */
    private View generateCustomActionBarView() {
        // Inflated with no parent, so its layout params are set below to center it vertically
        // inside the action bar's RelativeLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_detail_custom_actionbar_layout, null);
        ivActionbarAvatar = view.findViewById(R.id.iv_anchorshow1_community_detail_avatar);
        tvActionbarName = view.findViewById(R.id.iv_anchorshow1_community_detail_nickname);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(params);
        return view;
    }

    // 配置actionbar右侧控件
    private View generateActionBarRightMenu() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_detail_right_view, null);
        // The layout's root is the TextView itself; the cast works only while that layout keeps a
        // TextView as its root.
        tvActionbarCared = (TextView) view;
        // Fixed button size of 64x26 dp with a 12 dp right margin, converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(64), Util.dip2px(26));
        params.rightMargin = Util.dip2px(12);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 初始化可刷新的recycler，header中是动态本身，列表项是评论
     */
    private void initRecyclerView() {
        mRecyclerViewLayout = findViewById(R.id.rv_anchorshow1_community_detail);
        // Header view holding the post itself; every header view is captured into fields here for
        // initHeaderData's callback to fill.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_detail_header_layout, null);
        tvDay = headerView.findViewById(R.id.tv_anchorshow1_community_detail_day);
        tvMonth = headerView.findViewById(R.id.tv_anchorshow1_community_detail_month);
        tvTime = headerView.findViewById(R.id.tv_anchorshow1_community_detail_time);
        tvStatus = headerView.findViewById(R.id.tv_anchorshow1_community_detail_status);
        tvContent = headerView.findViewById(R.id.tv_anchorshow1_community_detail_content);
        tvCommentTag = headerView.findViewById(R.id.tv_anchorshow1_community_detail_comment_tag);
        llComment = headerView.findViewById(R.id.ll_anchorshow1_community_detail_header_comment);
        llPraise = headerView.findViewById(R.id.ll_anchorshow1_community_detail_header_praise);
        ivPraiseIcon = headerView.findViewById(R.id.iv_anchorshow1_community_detail_praise_icon);
        tvPraiseText = headerView.findViewById(R.id.tv_anchorshow1_community_detail_praise_text);
        llDelete = headerView.findViewById(R.id.ll_anchorshow1_community_detail_header_delete);
        // Delete shows only in "my posts" mode for the user's own post: mCommunityType must be 0
        // and isMine true, both read in getModuleData, which must have run before this.
        Util.setVisibility(llDelete, mCommunityType == 0 && isMine ? View.VISIBLE : View.GONE);
        ivCommentEmpty = headerView.findViewById(R.id.iv_anchorshow1_community_detail_comment_empty);
        mPicRecyclerView = headerView.findViewById(R.id.rv_anchorshow1_community_detail_item_pic);
        // 默认隐藏无评论提示
        Util.setVisibility(ivCommentEmpty, View.GONE);
        // Pull to refresh is off and only load-more paging is used; this activity answers page
        // requests through onLoadMore.
        mRecyclerViewLayout.setPullRefreshEnable(false);
        mRecyclerViewLayout.setPullLoadEnable(true);
        mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        mAdapter = new AnchorShow1CommunityDetailItemCommentAdapter(mContext);
        // The adapter gets isMine and the delete listener, which sends a comment's delete request,
        // with its position, to deleteComment.
        mAdapter.setMine(isMine);
        mAdapter.setListener(onContentDeleteListener);
        mRecyclerViewLayout.setAdapter(mAdapter);
        mRecyclerViewLayout.setHeaderView(headerView);
        mRecyclerViewLayout.startRefresh();
        // Scroll events go to the floating player so it can follow the list; before any video has
        // been tapped both fields are null and scrolls are ignored.
        mRecyclerViewLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * Called only after the post detail loads, so until then the comment, praise and delete
     * buttons have no click handlers.
     */
    private void initListener() {
        llComment.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goToComment(mPostId);
            }
        });
        llPraise.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goPraise();
            }
        });
        llDelete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (mCommunityInfo != null) {
                    deletePost(mCommunityInfo);
                }
            }
        });
    }

    /**
     * 获取传递过来的数据
     */
    @Override
    protected void getModuleData() {
        // Reads the extras. Bundle.getInt returns 0 and getBoolean returns false for missing keys,
        // so a missing showMy selects "my posts" mode and a missing isMine hides deletion and the
        // status badge.
        super.getModuleData();
        mCommunityType = bundle.getInt("showMy");
        mPostId = bundle.getString("id");
        mAnchorId = bundle.getString("anchorId");
        mAmiUserId = bundle.getString("amiUserId");
        isMine = bundle.getBoolean("isMine");
    }

    /**
     * 初始化Header
     */
    private void initHeaderData() {
        // The owner filter depends on mode: for example, mode 0 with user 12 and post 7 gives
        // ...&user_id=12&post_id=7, and any other mode with anchor 5 gives
        // ...&anchor_id=5&post_id=7.
        String url = ConfigureUtils.getUrl(api_data, "get_community_post_detail");
        if (mCommunityType == 0) {
            // 显示我的动态
            url = url + "&user_id=" + mAmiUserId;
        } else {
            // 显示这个主播的所有动态
            url = url + "&anchor_id=" + mAnchorId;
        }
        url = url + "&post_id=" + mPostId;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // Invalid data shows a "no content" toast and returns, leaving the header
                        // empty and its buttons unwired.
                        if (!ValidateHelper.isValidData(mContext, result, false)) {
                            CustomToast.showToast(mContext, "暂无内容详情", 0);
                            return;
                        }
                        // The response is parsed as a list and only its first element is
                        // displayed.
                        ArrayList<AnchorShowCommunityBean> mResultList = AnchorShowJsonUtil.parseCommunityList(result);
                        if (!ListUtils.isEmpty(mResultList)) {
                            mCommunityInfo = mResultList.get(0);
                            if (mCommunityInfo != null) {
                                // 时间逻辑
                                Util.setText(tvDay, AnchorShow1DataUtil.getPostDay(mCommunityInfo.getCreateTimeStamp()));
                                Util.setText(tvMonth, "/" + AnchorShow1DataUtil.getPostMonth(mCommunityInfo.getCreateTimeStamp()));
                                Util.setText(tvTime, AnchorShow1DataUtil.getPostTime(mCommunityInfo.getCreateTimeStamp()));
                                // 如果是我的动态，需要显示审核状态；否则不需要显示
                                if (isMine) {
                                    Util.setVisibility(tvStatus, View.VISIBLE);
                                    Util.setText(tvStatus, mCommunityInfo.getStatusText());
                                    switch (mCommunityInfo.getStatus()) {
                                        case STATUS_UNVERIFY:
                                            tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_unverify_bg);
                                            break;
                                        case STATUS_VERIFIED:
                                            tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_verified_bg);
                                            break;
                                        case STATUS_REJECT:
                                            tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_reject_bg);
                                            break;
                                        default:
                                            tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_verified_bg);
                                            break;
                                    }
                                } else {
                                    // 不是我发表的社区动态就不需要显示状态
                                    Util.setVisibility(tvStatus, View.GONE);
                                }
                                Util.setText(tvContent, mCommunityInfo.getContent());
                                // The comment tag shows the server's comment count in full-width
                                // brackets, e.g. 3 comments gives "全部评论（3）".
                                Util.setText(tvCommentTag, "全部评论（" + mCommunityInfo.getCommentNum() + "）");
                                // Counts as praised if the server returns 1 or the local praise
                                // store holds this post under "anchorshow"; the local record
                                // written in praise() keeps the praised look even when the server
                                // value is not 1.
                                if (mCommunityInfo.getHasBeenPraised() == 1
                                        || CommomLocalPraiseUtil.isPraise(fdb, mPostId, "anchorshow")) {
                                    // 已点过赞
                                    tvPraiseText.setTextColor(Color.parseColor("#FF4F12"));
                                    ivPraiseIcon.setImageResource(R.drawable.anchorshow1_community_list_item_praised_icon);
                                } else {
                                    // 未点赞
                                    tvPraiseText.setTextColor(Color.parseColor("#999999"));
                                    ivPraiseIcon.setImageResource(R.drawable.anchorshow1_community_list_item_unpraise_icon);
                                }
                                // Click handlers are attached only at this point, after
                                // mCommunityInfo is set.
                                initListener();
                                ArrayList<String> picList = mCommunityInfo.getPics();
                                // The picture count picks the grid: 1 gives 1 column and show type
                                // 0; 2 or 4 gives 2 columns and type 1 (four pictures form a 2x2
                                // grid); 3 or 5 to 9 gives 3 columns and type 2; 0 or more than 9
                                // hides the grid. This expects getPics to return a list, not null.
                                int picListSize = picList.size();
                                int spanCount;
                                int showType;
                                switch (picListSize) {
                                    case 1:
                                        Util.setVisibility(mPicRecyclerView, View.VISIBLE);
                                        spanCount = 1;
                                        showType = 0;
                                        break;
                                    case 2:
                                    case 4:
                                        Util.setVisibility(mPicRecyclerView, View.VISIBLE);
                                        spanCount = 2;
                                        showType = 1;
                                        break;
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        Util.setVisibility(mPicRecyclerView, View.VISIBLE);
                                        spanCount = 3;
                                        showType = 2;
                                        break;
                                    default:
                                        Util.setVisibility(mPicRecyclerView, View.GONE);
                                        spanCount = 1;
                                        showType = 0;
                                        break;
                                }
                                // The layout manager and adapter are set even when the grid is
                                // hidden, so the picture view is always configured the same way.
                                GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
                                mPicRecyclerView.setLayoutManager(layoutManager);
                                AnchorShow1CommunityListItemPicAdapter picAdapter = new AnchorShow1CommunityListItemPicAdapter(mContext, sign);
                                picAdapter.setDetailPage(true);
                                // For video posts the adapter gets the video URL and a tap handler
                                // that plays it in the floating player over the list.
                                if (mCommunityInfo.isVideo()) {
                                    picAdapter.setVideoUrl(mCommunityInfo.getVideoUrl());
                                    picAdapter.setOnVideoClickListener(new AnchorShow1CommunityListItemPicAdapter.OnVideoClickListener() {
                                        @Override
                                        public void onVideoClick(View v, ListVideoBean bean) {
                                            try {
                                                // A tap while a video is already playing is ignored.
                                                if (listVideoPlayer != null && listVideoPlayer.isPlaying()) {
                                                    return;
                                                }
                                                
                                                videoContainer.setVisibility(View.VISIBLE);

                                                // The first tap creates the player; later taps
                                                // destroy the previous playback and reuse the same
                                                // instance.
                                                if (listVideoPlayer == null) {
                                                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                                                } else {
                                                    listVideoPlayer.onDestroy();
                                                }

                                                // Clears stored seek positions, then sizes the
                                                // player to the tapped cell's measured width and
                                                // height.
                                                listVideoPlayer.clearSeekMap();
                                                listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());

                                                // The list's layout manager is cast to
                                                // LinearLayoutManager, which must hold for the
                                                // refresh layout's inner RecyclerView.
                                                listVideoPlayer.setParams(videoContainer, (LinearLayoutManager) mRecyclerViewLayout.getRecyclerView().getLayoutManager());

                                                // Both listeners are fetched again on every tap, so
                                                // the list's scroll forwarding and the layout's move
                                                // listener always point at the current player setup.
                                                listScrollListener = listVideoPlayer.getScrollListener();
                                                headerMoveListener = listVideoPlayer.getSmartRecycleMoveListener();
                                                mRecyclerViewLayout.setSmartRecycleMoveListener(headerMoveListener);

                                                listVideoPlayer.setPlayInfo(bean, sign);
                                                listVideoPlayer.startMoveFloatContainer(v, true);
                                                listVideoPlayer.getVideoPlayer().hidderSeekBarPlayBack(true);
                                                // verticalFullListener handles switching between
                                                // vertical full screen and the portrait list view.
                                                listVideoPlayer.getVideoPlayer().setVideoVerticalFullListener(verticalFullListener);

                                                // When the player is destroyed, its container is
                                                // hidden again.
                                                listVideoPlayer.setOnDestoryListener(new OnDestoryListener() {
                                                    @Override
                                                    public void destory() {
                                                        videoContainer.setVisibility(View.GONE);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                // The ratio comes from the post's video ratio; the show type and
                                // pictures are given to the adapter after it is attached, and
                                // appendData adds the pictures.
                                picAdapter.setRatio(mCommunityInfo.getVideoRatio());
                                mPicRecyclerView.setAdapter(picAdapter);
                                picAdapter.setShowType(showType);
                                picAdapter.appendData(picList);
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        // A failed request shows the same "no content" toast as invalid data.
                        CustomToast.showToast(mContext, "暂无内容详情", 0);
                    }
                });
    }

    /**
     * 点赞
     */
    private void goPraise() {
        // An empty token means the user is logged out: login is started, and praise() runs only
        // from its success callback.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {

                @Override
                public void onLoginSuccess(Context context) {
                    praise();
                }
            });
        } else {
            praise();
        }
    }

    /**
     * 请求接口点赞
     */
    private void praise() {
        String url = ConfigureUtils.getUrl(api_data, "praise_post_in_community_detail") + "&post_id=" + mPostId;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The reply is JSON whose ErrorText holds the outcome. "成功" records the praise
                // locally and switches to the praised look; "已经点过赞" only shows a toast; any other
                // text changes nothing.
                if (TextUtils.isEmpty(result)) {
                    showToast("点赞失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        String ErrorText = JsonUtil.parseJsonBykey(json, "ErrorText");
                        if (TextUtils.equals(ErrorText, "成功")) {
                            CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
                            bean.setModule_id("anchorshow");
                            bean.setId(mPostId);
                            // This local record is what initHeaderData's isPraise check reads, so
                            // the praised look comes back when the post is reopened.
                            CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, bean);
                            tvPraiseText.setTextColor(Color.parseColor("#FF4F12"));
                            ivPraiseIcon.setImageResource(R.drawable.anchorshow1_community_list_item_praised_icon);
                        } else if (TextUtils.equals(ErrorText, "已经点过赞")) {
                            showToast("已经点过赞喽");
                        }
                    } catch (JSONException e) {
                        showToast("点赞失败");
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                showToast("点赞失败");
            }
        });
    }

    /**
     * 删除我的动态
     */
    private void deletePost(AnchorShowCommunityBean communityBean) {
        // Deletes by the bean's own id, not by mPostId.
        String url = ConfigureUtils.getUrl(api_data, "anchorshow_delete_post") + "&post_id=" + communityBean.getId();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isValidData(mContext, result)) {
                    // 在我的动态列表删除数据
                    EventUtil.getInstance().post("DeletePostSuccess", null);
                    finish();
                } else {
                    showToast("删除失败");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast("删除失败");
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(int position) {
        // position must be a valid index into the adapter's items, and the cast expects each item
        // to be an AnchorShowCommunityComment.
        final ArrayList items = mAdapter.getItems();
        AnchorShowCommunityComment communityComment = (AnchorShowCommunityComment) items.get(position);
        if (communityComment == null) {
            return;
        }
        String commentId = communityComment.getId();
        String url = ConfigureUtils.getUrl(api_data, "deleteComment") + "&id=" + commentId;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The comment is removed only when the response is valid and its parsed delete
                // flag is true; otherwise nothing changes and no toast appears.
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    boolean isDelete = AnchorShowJsonUtil.deleteComment(result);
                    if (isDelete) {
                        // Removes the position captured when the request was sent, so it must
                        // still point at the same comment when the reply arrives.
                        items.remove(position);
                        // An empty list shows the no-comments image; otherwise the list scrolls
                        // back to where the deleted comment was.
                        if (ListUtils.isEmpty(items)) {
                            mAdapter.notifyDataSetChanged();
                            Util.setVisibility(ivCommentEmpty, View.VISIBLE);
                        } else {
                            mAdapter.notifyDataSetChanged(); // 需要刷新一下列表
                            mRecyclerViewLayout.getRecyclerView().scrollToPosition(position);
                        }
                        showToast("删除成功");
                        // Broadcasts delete_comment_success under this module's sign.
                        EventUtil.getInstance().post(sign, "delete_comment_success", null);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                showToast("删除失败");
            }
        });
    }

    /**
     * Connects the comment adapter's delete action to deleteComment.
     */
    private OnContentDeleteListener onContentDeleteListener = new OnContentDeleteListener() {
        @Override
        public void onDelete(int position) {
            deleteComment(position);
        }
    };

    /**
     * 底部view
     */
    private void initBottomView() {
        // The bottom bar opens the comment composer for this post, the same as the header's
        // comment button.
        rlBottomView = findViewById(R.id.rl_anchorshow1_community_detail_comment);
        rlBottomView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goToComment(mPostId);
            }
        });
    }

    /**
     * 视频播放器，初始化
     */
    private void initVideoPlayer() {
        // Only the container is looked up here; the player is created on the first video tap.
        videoContainer = findViewById(R.id.video_container);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(SmartRecyclerListener refreshView, final boolean isRefresh) {
        // A refresh starts at offset 0; load-more continues from the number of comments already
        // shown, e.g. 20 loaded comments request &offset=20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "get_comment_list_in_community_detail") + "&post_id=" + mPostId + "&offset=" + offset;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // The list content is shown whatever the outcome.
                        mRecyclerViewLayout.showData(true);
                        // Invalid data, an empty parsed list and a failed request all end paging
                        // the same way. On refresh, the no-comments image shows and load-more is
                        // turned off; on load-more, a "no more data" toast appears.
                        if (!ValidateHelper.isValidData(mContext, result, false)) {
                            if (!TextUtils.isEmpty(result) && !result.equals("[]") && !result.equals("\"\"") && !result.equalsIgnoreCase("null") && !result.equals("{}")) {
                                if (isRefresh) {
                                    Util.setVisibility(ivCommentEmpty, View.VISIBLE);
                                    mRecyclerViewLayout.setPullLoadEnable(false);
                                } else {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                                return;
                            }
                            if (isRefresh) {
                                Util.setVisibility(ivCommentEmpty, View.VISIBLE);
                                mRecyclerViewLayout.setPullLoadEnable(false);
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            return;
                        }
                        ArrayList<AnchorShowCommunityComment> dataList = AnchorShowJsonUtil.parseAnchorShowCommunityCommentList(result);
                        if (ListUtils.isEmpty(dataList)) {
                            if (isRefresh) {
                                Util.setVisibility(ivCommentEmpty, View.VISIBLE);
                                mRecyclerViewLayout.setPullLoadEnable(false);
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            return;
                        }
                        // A refresh replaces the comments and load-more appends them; either way
                        // the empty image is hidden and load-more is turned back on.
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                        mAdapter.appendData(dataList);
                        Util.setVisibility(ivCommentEmpty, View.GONE);
                        mRecyclerViewLayout.setPullLoadEnable(true);
                        mRecyclerViewLayout.stopRefresh();
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        mRecyclerViewLayout.showData(true);
                        if (isRefresh) {
                            Util.setVisibility(ivCommentEmpty, View.VISIBLE);
                            mRecyclerViewLayout.setPullLoadEnable(false);
                        } else {
                            // A failed load-more request shows a "no more comments" toast.
                            CustomToast.showToast(mContext, "暂无更多评论了", 0);
                        }
                    }
                });
    }

    /**
     * 获取actionbar上的主播数据
     */
    private void getActionBarDataInfo() {
        // Author info for the action bar's avatar, name and follow toggle, looked up by mAnchorId.
        String url = ConfigureUtils.getUrl(api_data, "AnchorInfo") + "&anchor_id=" + mAnchorId;
        AnchorShowDataUtil.loadUserDetail(mContext, url, new AnchorShowDataUtil.OnDataResponse() {
            @Override
            public void onResponse(Object object) {
                if (object instanceof AnchorShowUserDetail) {
                    mUserDetail = (AnchorShowUserDetail) object;
                    // The avatar loads at 30x30 dp, with a default header icon as placeholder.
                    ImageLoaderUtil.loadingImg(mContext, mUserDetail.getAvatar(), ivActionbarAvatar, R.drawable.anchorshow1_header_icon, Util.dip2px(30), Util.dip2px(30));
                    Util.setText(tvActionbarName, mUserDetail.getUser_name());
                    // 自己不能关注自己
                    if (TextUtils.isEmpty(mUserDetail.getUser_id()) || !TextUtils.equals(mUserDetail.getUser_id(), Variable.SETTING_USER_ID)) {
                        Util.setVisibility(tvActionbarCared, View.VISIBLE);
                        // is_care 0 shows the follow style; any other value shows the followed
                        // style.
                        if (mUserDetail.getIs_care() == 0) {
                            tvActionbarCared.setText("关注");
                            tvActionbarCared.setTextColor(Color.parseColor("#03A4F6"));
                            tvActionbarCared.setBackgroundResource(R.drawable.anchorshow1_community_detail_actionbar_order);
                        } else {
                            tvActionbarCared.setText("已关注");
                            tvActionbarCared.setTextColor(Color.parseColor("#999999"));
                            tvActionbarCared.setBackgroundResource(R.drawable.anchorshow1_community_detail_actionbar_cancle_order);
                        }
                    } else {
                        Util.setVisibility(tvActionbarCared, View.GONE);
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A failure shows a toast only when the device is offline; otherwise the action
                // bar stays as it was.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == MENU_RIGHT) {
            // The callback flips the display based on mUserDetail's is_care, which still holds the
            // value from before the request, then stores the new value and posts
            // event_follow_anchor with the new followed flag; empty and failed responses change
            // nothing.
            checkFollowingAnchor(mUserDetail, new AnchorShowDataUtil.OnDataResponse() {
                @Override
                public void onResponse(Object object) {
                    if (mUserDetail.getIs_care() == 1) {
                        ToastUtil.showToast(mContext, "取消关注成功");
                        Util.setText(tvActionbarCared, "关注");
                        tvActionbarCared.setTextColor(Color.parseColor("#03A4F6"));
                        tvActionbarCared.setBackgroundResource(R.drawable.anchorshow1_community_detail_actionbar_order);
                        mUserDetail.setIs_care(0);
                        EventUtil.getInstance().post("event_follow_anchor", false);
                    } else {
                        ToastUtil.showToast(mContext, "关注成功");
                        Util.setText(tvActionbarCared, "已关注");
                        tvActionbarCared.setTextColor(Color.parseColor("#999999"));
                        tvActionbarCared.setBackgroundResource(R.drawable.anchorshow1_community_detail_actionbar_cancle_order);
                        mUserDetail.setIs_care(1);
                        EventUtil.getInstance().post("event_follow_anchor", true);
                    }
                }

                @Override
                public void onEmpty() {
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                }
            });
        }
    }

    /**
     * 检测登录情况，未登录则拉登录、已登录则进行逻辑去处理
     */
    private void checkFollowingAnchor(final AnchorShowUserDetail bean, final AnchorShowDataUtil.OnDataResponse dataResponse) {
        // Does nothing until the author detail has loaded.
        if (bean == null) {
            return;
        }
        // Logged-out users go through login first, and the follow request runs only from its
        // success callback.
        if (!MemberManager.isUserLogin()) {
            LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    followAnchor(bean, dataResponse);
                }
            });
        } else {
            followAnchor(bean, dataResponse);
        }
    }

    /**
     * 处理关注、取关逻辑
     */
    private void followAnchor(AnchorShowUserDetail bean, AnchorShowDataUtil.OnDataResponse dataResponse) {
        if (bean == null) {
            return;
        }
        // is_care 1 sends the cancel request, and any other value sends the follow request; both
        // carry the anchor id and the current user token.
        if (bean.getIs_care() == 1) {
            // 已关注这个主播，去取消
            String url = ConfigureUtils.getUrl(api_data, "anchor_cancelCare") + "&anchor_id=" + mAnchorId + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, url, dataResponse);
        } else {
            // 未关注这个主播，去关注
            String url = ConfigureUtils.getUrl(api_data, "anchor_care") + "&anchor_id=" + mAnchorId + "&access_token=" + Variable.SETTING_USER_TOKEN;
            AnchorShowDataUtil.userFollowAction(mContext, url, dataResponse);
        }
    }

    /**
     * 去评论
     */
    private void goToComment(String postId) {
        // Opens the composer with the post id and this module's sign; its result comes back under
        // REQUEST_CODE_ACTIVITY.
        Intent intent = new Intent(this, ModAnchorShowStyle1PostChatActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("sign", sign);
        startActivityForResult(intent, REQUEST_CODE_ACTIVITY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls go to the player only once a video tap has created it.
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listVideoPlayer != null) {
            listVideoPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (listVideoPlayer != null) {
            listVideoPlayer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before this activity stops listening for events.
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        // EventBus注销
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player gets the new configuration first. Landscape then hides the list, bottom bar
        // and action bar so the video fills the screen, and portrait restores them.
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Util.setVisibility(mRecyclerViewLayout, View.VISIBLE);
            Util.setVisibility(rlBottomView, View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
        } else {
            Util.setVisibility(mRecyclerViewLayout, View.GONE);
            Util.setVisibility(rlBottomView, View.GONE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the composer reloads comments from offset 0, whether or not a comment
        // was posted.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ACTIVITY: //发评论回调
                    // 先不用去判断有没有评论成功，直接刷新数据
                    mRecyclerViewLayout.startRefresh();
                    break;
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The video_play_action object is unboxed to int, so it must be a non-null Integer. The
        // value 2 hides the list, bottom bar and action bar as landscape does; any other value
        // restores them.
        if(TextUtils.equals(eventBean.action, "video_play_action")){
            if((int)eventBean.object==2){
                Util.setVisibility(mRecyclerViewLayout, View.GONE);
                Util.setVisibility(rlBottomView, View.GONE);
                actionBar.setHide_actionBar(true);
                actionBar.setVisibility(View.GONE);
            }else {
                Util.setVisibility(mRecyclerViewLayout, View.VISIBLE);
                Util.setVisibility(rlBottomView, View.VISIBLE);
                actionBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 动态的审核状态
     */
    private static final int STATUS_UNVERIFY = 0;// 未审核
    private static final int STATUS_VERIFIED = 1;// 通过
    private static final int STATUS_REJECT = 2;// 驳回

    /**
     * 视频竖屏全屏切换监听器
     */
    protected VideoOrientationPortraitFullListener verticalFullListener = new VideoOrientationPortraitFullListener() {
        // Entering vertical full screen expands the player. Leaving it returns the video to the
        // portrait layout; if playback has stopped, the player is destroyed and its container
        // hidden.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void verticalFull(boolean isVertivcal) {
            if (isVertivcal) {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updateVericalFull();
                }
            } else {
                if (listVideoPlayer != null) {
                    listVideoPlayer.updatePortraitVideo();
                    if (!listVideoPlayer.isPlaying()) {
                        listVideoPlayer.onDestroy();
                        videoContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

}
