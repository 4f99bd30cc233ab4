/*
 * Shows one voting post as a list whose header holds the post body, its media, the liker names and
 * the vote options, and whose rows are the replies. onCreate reads config and bundle values,
 * builds the header, popups and action-bar menus, and then calls onLoadMore(mListView, true). That
 * call loads the first reply page and, through getDataFromNet, the post detail, which
 * setDataToView draws; getOptions fetches the vote options, which showOptions2View draws. State
 * shared across these steps includes detailBean, optionBean, optionsIds (the user's selected
 * option ids), status (the review state checked by isClickIn) and localData, which blocks most
 * actions through checkLocal while an upload is running. Event-bus messages trigger reloads and
 * report upload progress, and record_handler plays reply audio on request from the reply adapter.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModEventVotingNoteDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.bean.ModEventVotingCommentBean;
import com.zenbefen.android.factory.bean.ModEventVotingDataBean;
import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;
import com.zenbefen.android.factory.bean.ModEventVotingVideoBean;
import com.zenbefen.android.factory.bean.ModOptionBean;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.communityprogress.CircleNumberProgressBar;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModEventVotingConstants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ModEventVotingImgUtil;
import com.zenbefen.android.factory.util.ModEventVotingJsonParse;
import com.zenbefen.android.factory.util.ModEventVotingUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.AutoNextLineLinearlayout;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's DataLoadListener, so pulling or paging the list calls onLoadMore. It is also
 * the VideoLayoutListener for VideoViewLayout, which calls fullScreen, goBack, back and
 * loadVideoUrl on it.
 */
public class ModEventVotingStyle1Detail1Activity extends BaseSimpleActivity implements DataLoadListener, VideoViewLayout.VideoLayoutListener {

    /**
     * Post id taken from the bundle key "id"; it is appended to every request URL and used as the
     * key for like, favourite and browsing records.
     */
    protected String postId;
    /**
     * Sign of the community module, read from module_data in onCreate; when it is empty the
     * handlers that open community pages (attention, manage, report, home page, forum title) do
     * nothing.
     */
    protected String communitySign;
    protected TextView headerUserManager, headerUserOwner, headerTitle;
    private ImageView just_lz;
    protected ImageView header_user_admini;
    protected ListViewLayout mListView;

    //为true时显示全部回帖，false时只看楼主
    protected boolean isAgain = true;
    protected ImageView faverIv, headerCommentNumIv;
    protected LinearLayout operatlayout;
    protected LinearLayout faverlayout, reportlayout, sharelayout, delLayout, setlayout, detail1FooterIvLl;
    /**
     * Popup holding the favourite, report, share, delete and manage items; it is built in
     * initMenuPop and toggled from the action-bar more button.
     */
    protected PopupWindow moreOperatePop;
    /**
     * Small popup with the ascending and descending vote-order choices; it is built in initSortPop
     * and toggled by showSortPop.
     */
    protected PopupWindow sort_pop;
    protected View operateView;
    /**
     * Latest reply page parsed in onLoadMore; its size decides whether pull-to-load-more stays
     * enabled.
     */
    protected ArrayList<ModEventVotingCommentBean> commentList;
    protected GridViewAdapter videoGridView;
    protected ModEventVotingNoteDetailAdapter adapter;
    /**
     * Reply count parsed from the detail in setDataToView; an empty value counts as 0.
     */
    protected int comment_num;
    /**
     * Review status of the post: "1" or empty lets actions through isClickIn, "0" and "2" block
     * them with a toast. It starts from the bundle and is replaced by the detail's status in
     * setDataToView.
     */
    protected String status;
    protected View headerTitleLine;
    private LinearLayout current_ll;
    /**
     * Last window coordinates given to the floating video container; the portrait branch of
     * onConfigurationChanged restores the container to them.
     */
    private int screen_location_x, screen_location_y;
    /**
     * needRefreshTitle decides whether a refresh in onLoadMore also reloads the post detail.
     * onLoadMore sets it back to true after each refresh, so setting it to false affects only the
     * next refresh.
     */
    protected boolean isLike = false, needRefreshTitle = true, isFavor = false;
    protected View headerBottomView;
    protected CommunityAudioViewLayout audio_layout;

    protected ImageView detail1FooterIv;
    protected TextView detail1FooterTv, headerPraiseTv, headerCommentNum, headerTime, header_location_tv;
    protected ImageView headerPraiseImg, header_location_iv;
    protected TextView headerContent, headerUserName;
    protected CircleImageView headerUserPhoto;
    protected RelativeLayout detail1FooterLl, headerContentRl, headerUserLayout;
    protected LinearLayout headerAttentionLl, header_video_ll, header_audio_ll, header_pic_ll, header_location_ll, headerMainLl;
    protected AutoNextLineLinearlayout headerAttentionAutoll;
    protected View headerAttentionView, headerAttentionMarginView, headerPostcommentLine;
    protected TextView headerPostcomment;
    protected LinearLayout video_parent_ll;
    private String toast_tip;
    /**
     * hiddenAllLiked stops the liker row from opening the attention page; isShowNoticePopup gates
     * every dialog shown by showVidoeDialog.
     */
    private boolean hiddenAllLiked, isShowNoticePopup;
    /**
     * Configured link for a liker's page; when it is non-empty, tapping a liker name opens it
     * instead of the community home page.
     */
    private String likedUserPageOutlink;

    /**
     * Parsed post detail; it stays null until the first detail response, and several handlers
     * check it before acting.
     */
    protected ModEventVotingDetailBean detailBean;
    /**
     * Forums the current user manages; the list is passed to the adapter and decides whether the
     * manage and delete items appear in the popup.
     */
    protected ArrayList<ModEventVotingDataBean> manageList;
    /**
     * Vote window timestamps come from optionBean. The top, hot and essence flags are copied from
     * the detail and passed on to the manage page.
     */
    protected String end_time, start_time, top, hot, essence;
    /**
     * show_progress turns on vote counts and bars; supportMuilt switches selection between single
     * and multiple; localData marks content still being uploaded.
     */
    protected boolean show_progress, supportMuilt = false, localData = false;
    /**
     * type is the option display style (1 to 4). total_num is the denominator for each option's
     * bar. max and min are only updated when multiple selection is on.
     */
    protected int type, totalNum, total_num, max, min;

    /**
     * Progress dialog shown while switching the owner-only filter; both onLoadMore callbacks
     * dismiss it and set it back to null.
     */
    protected Dialog isShowOwnerProcess;
    protected LinearLayout detailOptionTopLl, header_options_ll, detailOptionMenuRightLl, detailOptionsTextLl;
    protected FrameLayout video_item_iv_fl;
    protected TextView detailOptionTotalCountTip, detailOptionTotalCount, detailOptionMenuTv, detailOptionVoteTime;
    private TextView discla_text;
    protected ImageView detailOptionMenuLeftIv, detailOptionStateIv, video_item_iv;
    protected NoScrollGridView detailOptionVideoGridview;
    protected RelativeLayout detailOptionMenuRl;
    protected View detailHeaderView;

    /**
     * Circular upload progress view inside progress_layout, driven by the upload-rate event.
     */
    protected CircleNumberProgressBar progress_first;
    private RelativeLayout progress_layout;
    /**
     * Bar colours and corner radius used for option result bars; column_nums is the grid column
     * count, toggled between 2 and 3.
     */
    protected int progressBar_bg = -1, progressBar_select = 0xFF20B4F1,
            progressBar_radius = 25, column_nums = 2;
    /**
     * Requested vote order: false sends order_type=desc. Rank medals are shown only while this is
     * false.
     */
    protected boolean asc = false;
    /**
     * Ids of the options currently checked. They are sent by createVote, kept across option
     * redraws so boxes stay checked, and replaced with a new empty list after a vote response is
     * accepted.
     */
    protected ArrayList<String> optionsIds = new ArrayList<>();
    /**
     * Last checked box in single-select mode, unchecked when another option is picked.
     */
    private CompoundButton oldCKB;
    /**
     * What values record_handler receives from the reply adapter, plus the two action-bar menu ids
     * MORE_OPERATE and OWERN_OPERATE.
     */
    public static final int DETELE_COMMENT = 4;
    public static final int MORE_OPERATE = 7;
    public static final int OWERN_OPERATE = 8;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_STOP = 3;
    protected ModOptionBean optionBean;
    /**
     * Future of the delayed credit task started in setDataToView; the null check there makes it
     * start only once, and onDestroy releases it.
     */
    private Future<String> mScheduledExecutorService;
    /**
     * Delay in seconds before MyTimeTask runs, read from global config in initBundleData.
     */
    private int watchNewsTime;
    /**
     * Player for reply audio clips; playRecord creates it, record_handler controls it, and onPause
     * and onDestroy pause or stop it.
     */
    private MediaPlayer player = null;


    /**
     * Setup order matters. The config flags are read first because dialogs and the liker row use
     * them. The bundle is read before initHeaderViews, which looks up the like record by postId.
     * Views and popups are built before setLisetents attaches handlers to them. setLocalData runs
     * before the first onLoadMore so it can set localData and skip the network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_detail1_main_layout);
        // Config values under "attrs/" of this module's data; toBoolean turns each string into a
        // flag.
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
        hiddenAllLiked = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenAllLiked", "0"));
        likedUserPageOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/likedUserPageOutlink", "");
        initBundleData();
        initCustomBar();
        initHeaderViews();
        initSortPop();
        initMenuPop();
        initActionBarProgressBar();
        // Registers for login and event-bus callbacks; onDestroy unregisters both.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        ModEventVotingUtil.getBaseConfig(mContext, api_data);
        communitySign = ModEventVotingUtil.getCommunitySign(module_data);
        setLisetents();
        setLocalData();
        // needRefreshTitle is still true here, so this first refresh also requests the post detail
        // and, through it, the options.
        onLoadMore(mListView, true);
    }

    /**
     * Every handler starts with checkLocal(true), which shows a toast and stops the action while
     * the post is still uploading.
     */
    protected void setLisetents() {
        headerAttentionLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                // Opens the attention list only when a community sign exists and the liker list is
                // not hidden by config.
                if (!TextUtils.isEmpty(communitySign) && !hiddenAllLiked) {
                    // Writes into the activity's own bundle field rather than a new Bundle, so
                    // these keys stay in it afterwards.
                    bundle.putBoolean("isfromNoteDe", true);
                    bundle.putString("id", postId);
                    Go2Util.goTo(mContext, Go2Util.join(communitySign, "CommunityMyAttention", null), null, null, bundle);
                }
            }
        });
        sharelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    // The status check runs before any share data is filled in; an unreviewed or
                    // rejected post shows the isClickIn toast and is not shared.
                    if (!isClickIn(status))
                        return;
                    bundle.putString("title", detailBean.getTitle());
                    bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
                    bundle.putString("content_url", detailBean.getContent_url());
                    bundle.putString("content_id", detailBean.getId());
                    // share_from is added only when the constant is non-empty.
                    if (!TextUtils.isEmpty(ModEventVotingConstants.SHARE_NOTICE)) {
                        bundle.putString("share_from", ModEventVotingConstants.SHARE_NOTICE);
                    }
                    // pic_url falls back to an empty string when the post has no index picture.
                    if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }

            }
        });
        detail1FooterIvLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (checkLocal(true)) return;
                // Without a token the user goes to login; goLogin runs likeAction again on
                // success.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });
        detail1FooterTv.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (checkLocal(true)) return;
                Bundle bundle = new Bundle();
                // The reply editor opens only once the detail is loaded and the status check
                // passes; the post id, forum id and forum title go with it.
                if (detailBean != null && isClickIn(status)) {
                    bundle.putString("id", postId);
                    bundle.putString("forumId", detailBean.getForum_id());
                    bundle.putString("title", detailBean.getForum_title());
                    LoginUtil.goLoginGo2(mContext, sign, "CommunityReplyEdit", bundle);
                }
            }
        });
        setlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                // The manage page gets the post's flags and author. isDeleteReplyPost is 2, the
                // same number delLayout passes to deletePost.
                if (!TextUtils.isEmpty(communitySign)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", postId);
                    bundle.putString("forum_id", detailBean.getForum_id());
                    bundle.putString("username", detailBean.getUsername());
                    bundle.putString("userId", detailBean.getUser_id());
                    bundle.putString("status", detailBean.getStatus());
                    bundle.putInt("isDeleteReplyPost", 2);
                    bundle.putString("top", top);
                    bundle.putString("essence", essence);
                    bundle.putString("hot", hot);
                    LoginUtil.goLoginGo2(mContext, communitySign, "CommunityManage", bundle);
                }
            }
        });
        delLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                // Asks for confirmation first; only the OK callback deletes, and the other two
                // callbacks do nothing.
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String value) {
                        // The trailing 2 is the same post-type number the manage item sends as
                        // isDeleteReplyPost.
                        ModEventVotingUtil.deletePost(sign, mContext, api_data, postId, 2);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                }, true);
            }
        });

        faverlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                goFaver();
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        reportlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {
                    if (!isClickIn(status))
                        return;
                    if (!TextUtils.isEmpty(communitySign)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("forum", detailBean.getForum_title());
                        bundle.putString("content", detailBean.getTitle());
                        bundle.putString("id", postId);
                        LoginUtil.goLoginGo2(mContext, communitySign, "CommunitySubmitReport", bundle);
                    }

                }

            }
        });
        headerUserPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                if (!TextUtils.isEmpty(communitySign)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", detailBean.getUser_id());
                    ModEventVotingImgUtil.goToHomePage(mContext, communitySign, bundle);
                }
            }
        });

    }

    /**
     * Shows the login toast, then starts login 500 ms later from a Handler on the main thread. A
     * successful login repeats likeAction; a cancel calls goBack on the context passed to the
     * callback.
     */
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context baseActivity) {
                        likeAction();
                    }

                    @Override
                    public void onLoginCancel(Context baseActivity) {
                        ((BaseSimpleActivity) baseActivity).goBack();

                    }
                });
            }

        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Toggles the favourite record for this post. handlerFavor uses the current isFavor flag to
     * choose between removing and adding, and its callbacks flip the flag and the popup icon.
     */
    private void goFaver() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", postId);
        // This module id must match the one onResume uses in FavoriteUtil.isFavor, or the icon
        // would not reflect the stored favourite.
        map.put("module_id", "eventVoting");
        if (detailBean != null) {
            if (!isClickIn(status))
                return;
            map.put("title", detailBean.getTitle());
            // The username is stored under pic1; an empty comment count is stored as "0".
            map.put("pic1", detailBean.getUsername());
            map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {
                @Override
                public void removeFavorite() {
                    isFavor = false;
                    ThemeUtil.setImageResource(mContext, faverIv, R.drawable.voting_detail1_pop_faver);
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void addFavorite() {
                    isFavor = true;
                    ThemeUtil.setImageResource(mContext, faverIv, R.drawable.voting_detail1_pop_faver_active);
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }
            });
        } else {
            // Before the detail has loaded, this shows the failure toast and saves nothing.
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
        }
    }

    /**
     * Updates the like state on the device first (flag, local like table and footer icon) and then
     * sends the matching request. A successful response reloads the detail so the count and liker
     * names refresh.
     */
    private void likeAction() {
        if (!isClickIn(status))
            return;
        // isLike, set from the local like table in initHeaderViews, decides whether this tap
        // removes or adds the like.
        if (isLike) {
            try {
                isLike = false;
                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID,
                        postId);
                ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like);
                cancleLikeAction();
            } catch (Exception e) {
                showToast("取消喜欢失败", 0);
            }
        } else {
            try {
                isLike = true;
                LikeDbUtil.saveSupportDate(fdb, sign, postId,
                        Variable.SETTING_USER_ID);
                ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like_on);
                clickLikeAction();
            } catch (Exception e) {
                showToast("点击喜欢失败", 0);
            }
        }

    }

    private void clickLikeAction() {
        // Praise request for this post; cancleLikeAction sends the same URL with op=del.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A response counts as success only when it is non-empty and has no "ErrorCode"
                // text; only then is the detail reloaded without reloading replies.
                if (!TextUtils.isEmpty(result) && !result.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                ValidateHelper.showFailureError((Activity) mContext, errorStr);
            }
        });
    }

    private void cancleLikeAction() {
        // Same endpoint as clickLikeAction; the extra op=del asks the server to remove the praise.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result) && !result.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                ValidateHelper.showFailureError((Activity) mContext, errorStr);
            }
        });
    }

    /**
     * Only the bundle fields are read again here; nothing is reloaded and no view is redrawn.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initBundleData();
    }

    /**
     * Copies the id, review status and optional toast text from the inherited bundle field.
     * watchNewsTime comes from the global config map, not from this module's data.
     */
    @SuppressWarnings("unchecked")
    protected void initBundleData() {
        postId = bundle.getString("id");
        status = bundle.getString("status");
        toast_tip = bundle.getString("toast_tip");
        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/watchNewsTime", ""));
    }

    /**
     * Handles event-bus messages. Refresh events reload parts of the page, upload events drive the
     * progress views and the localData flag, and the share event marks a credit to be sent on
     * resume.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            // If the event object is not a String, the failed cast is swallowed and the tag stays
            // "", which takes the final branch.
            String tag = "";
            try {
                tag = (String) eventBean.object;
            } catch (Exception e) {
            }
            // Tag "2" reloads both detail and replies, tag "1" reloads only the detail, and any
            // other tag reloads only the replies.
            if (TextUtils.equals("2", tag)) {
                needRefreshTitle = true;
                onLoadMore(mListView, true);
            } else if (TextUtils.equals("1", tag)) {
                getDataFromNet(false);
            } else {
                needRefreshTitle = false;
                onLoadMore(mListView, true);
            }
        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_START")) {
            // Upload events come from the same "bbs_sign" channel; a start resets the action-bar
            // progress to 0.
            actionBar.setProgress(0);
        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_SUCCESS")) {
            actionBar.hideProgress();
            // A finished upload clears localData, so checkLocal stops blocking actions and
            // onLoadMore goes to the network again.
            localData = false;
            String tips = (String) eventBean.object;
            showVidoeDialog(tips);
            progress_layout.setVisibility(View.GONE);
        }
        // Unlike the success branch, the failure branch leaves localData as it is.
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL")) {
            actionBar.hideProgress();
            String tips = (String) eventBean.object;
            showVidoeDialog(tips);
            progress_layout.setVisibility(View.GONE);

        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_RATE")) {
            // The rate event must carry an Integer; it updates both the action-bar bar and the
            // circular view, and makes the overlay visible.
            int tips = (int) eventBean.object;
            actionBar.setProgress(tips);
            progress_layout.setVisibility(View.VISIBLE);
            progress_first.setProgress(tips);
        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_FINISH_PAGE")) {
            goBack();
        }
        // Only sets a flag; onResume performs the share credit and clears the flag.
        if (EventUtil.isEvent(eventBean, "share_jifen", "share_jifen")) {
            goShare = true;
        }

    }

    /**
     * Releases media and registrations. Audio receivers and the player are dealt with before
     * super.onDestroy, and the login and event-bus registrations and the timer afterwards.
     */
    @Override
    protected void onDestroy() {
        // Clears data held in static state by the reply editor.
        CreateReplyEditActivity.clearData();
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        // stop() ends playback and the field is set to null.
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
        // Cancels the pending credit task through the pool helper so it cannot run after the page
        // is gone.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }

    }

    /**
     * Checks whether the stored mobile number is still bound. If the check returns "0", the global
     * number is cleared, and the vote button then sends the user to bind a phone when the post
     * requires one.
     */
    private void checkIsBind() {
        String phone = Variable.SETTING_USER_MOBILE;
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        MobileLoginUtil.getInstance(this, 1).checkBind(phone, null, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // The callback result is compared as a string, so obj must not be null.
                if (TextUtils.equals("0", obj.toString())) {
                    Variable.SETTING_USER_MOBILE = "";
                }
            }
        });
    }

    /**
     * Refreshes state that can change while the page is hidden: options and phone binding (only
     * when logged in), favourite icon, manager list, adapter playback state, video layout, and a
     * pending share credit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Options are fetched again because remaining vote counts and selectability depend on the
        // logged-in user.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getOptions();
            checkIsBind();
        }
        // Reads the favourite table each resume, so a favourite changed on another page shows
        // here.
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
            @Override
            public void isFavorite() {
                if (FavoriteUtil.isFavor(fdb, postId, "eventVoting")) {
                    ThemeUtil.setImageResource(mContext, faverIv, R.drawable.voting_detail1_pop_faver_active);
                    isFavor = true;
                } else {
                    ThemeUtil.setImageResource(mContext, faverIv, R.drawable.voting_detail1_pop_faver);
                    isFavor = false;
                }
            }
        });
        // getDataManage reads detailBean, so it runs only after the first detail response.
        if (detailBean != null) {
            getDataManage();
        }
        // Lets the reply adapter reset its playback state when the page returns to the foreground.
        if (adapter != null) {
            adapter.resetState();
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
        // Sends the share credit once after returning from sharing, then clears the flag.
        if (goShare) {
            CCMemberCreditUtil.creditOpration("share", null);
            goShare = false;
        }
    }

    /**
     * Pauses reply audio, the clip player and the video layout; nothing is released here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audio_layout != null) {
            audio_layout.pausePlayer();
        }
        if (player != null) {
            player.pause();
        }

        if (null != mVideoViewLayout) {
            mVideoViewLayout.onPause();
        }
    }

    /**
     * Forwards onStop to the video layout when one exists.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mVideoViewLayout) {
            mVideoViewLayout.onStop();
        }
    }

    /**
     * Inflates the list header and finds the page's fixed views. It reads the local like record
     * for postId, so initBundleData must have run first. It then attaches the header and the reply
     * adapter to the list.
     */
    private void initHeaderViews() {
        detailHeaderView = mLayoutInflater.inflate(
                R.layout.voting_detail1_header_layout, null);
        initHeaderViews(detailHeaderView);
        headerAttentionMarginView.setBackgroundColor(ModuleData.getListBgColor(module_data, "#eeeeee"));
        mListView = (ListViewLayout) findViewById(R.id.listView);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        detail1FooterLl = (RelativeLayout) findViewById(R.id.detail1_footer_ll);
        detail1FooterIvLl = (LinearLayout) findViewById(R.id.detail_footer_like_ll);
        detail1FooterIv = (ImageView) findViewById(R.id.detail_footer_like);
        detail1FooterTv = (TextView) findViewById(R.id.detail_footer_tv);
        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        progress_first = (CircleNumberProgressBar) findViewById(R.id.progress_first);
        // The like icon starts from the local table, before any network data arrives.
        ArrayList<LikeBean> list = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (list != null && list.size() > 0) {
            isLike = true;
            ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like_on);
        } else {
            isLike = false;
            ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like);
        }
        mListView.setBackgroundColor(ModuleData.getListBgColor(module_data, "#eeeeee"));
        // Registers this activity as the list's loader, so paging calls onLoadMore.
        mListView.setListLoadCall(this);
        mListView.getListView().init(0, 0);
        mListView.setHeaderView(detailHeaderView);
        // The adapter gets record_handler so reply rows can post audio play, pause, stop and
        // delete messages back to the activity.
        adapter = new ModEventVotingNoteDetailAdapter(mContext, sign, fdb, record_handler);
        mListView.setAdapter(adapter);
        // Load-more stays off until onLoadMore receives a page of at least 20 replies.
        mListView.getListView().setPullLoadEnable(false);
    }


    /**
     * Builds the more-operations popup at screen width and 70 dp high. The transparent background
     * and outside-touchable setting let a tap outside close it, and focusable lets it take the
     * back key.
     */
    @SuppressWarnings("ConstantConditions")
    private void initMenuPop() {
        operateView = mLayoutInflater.inflate(R.layout.voting_detail1_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_layout);
        operatlayout.setAlpha(0.98f);
        setlayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_set_layout);
        faverlayout = (LinearLayout) operateView
                .findViewById(R.id.detail1_pop_faver_layout);
        faverIv = (ImageView) operateView
                .findViewById(R.id.detail1_pop_faver);
        reportlayout = (LinearLayout) operateView
                .findViewById(R.id.detail1_pop_report_layout);
        sharelayout = (LinearLayout) operateView
                .findViewById(R.id.detail1_pop_share_layout);
        delLayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_del_layout);
        // sharelayout is looked up again below from the same view, which yields the same item.
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH,
                Util.toDip(70));
        sharelayout = (LinearLayout) operateView
                .findViewById(R.id.detail1_pop_share_layout);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        moreOperatePop.setFocusable(true);
    }

    /**
     * Adds two action-bar menus: the owner-only toggle image (26 by 20 dp) under id OWERN_OPERATE,
     * and an inflated more button under MORE_OPERATE that toggles moreOperatePop.
     */
    private void initCustomBar() {
        just_lz = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20));
        lp.setMargins(0, 0, Util.toDip(10), 0);
        just_lz.setLayoutParams(lp);
        ThemeUtil.setBackground(mContext, just_lz, R.drawable.voting_just_lz);
        actionBar.addMenu(OWERN_OPERATE, just_lz, false);

        View menu_more = mLayoutInflater.inflate(R.layout.voting_detail1_header_right_menu, null);
        LinearLayout detail1_more_ll = (LinearLayout) menu_more.findViewById(R.id.detail1_more_ll);
        actionBar.addMenu(MORE_OPERATE, menu_more, false);

        detail1_more_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true)) return;
                // The more popup acts on the loaded detail, so taps before it arrives are ignored.
                if (detailBean == null) {
                    return;
                }
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    // Shown below the action bar.
                    moreOperatePop.showAsDropDown(actionBar);
                }
            }
        });
    }

    /**
     * Only the owner-only menu is handled here; every other menu id goes to the base class.
     */
    @Override
    public void onMenuClick(int menuId, View view) {
        if (menuId != OWERN_OPERATE) {
            super.onMenuClick(menuId, view);
        } else {
            if (checkLocal(true)) return;
            if (detailBean == null) {
                return;
            }
            if (!isClickIn(status)) {
                return;
            }
            // Flips between all replies (true) and the post author's replies (false). The progress
            // dialog stays up until onLoadMore's callbacks dismiss it.
            isAgain = !isAgain;
            isShowOwnerProcess = ModEventVotingUtil.showProgress(mContext, true);
            // The image is found again by its tag inside the clicked menu view before its
            // background is swapped.
            just_lz = (ImageView) view.findViewWithTag(OWERN_OPERATE);
            if (isAgain) {
                ThemeUtil.setBackground(mContext, just_lz, R.drawable.voting_just_lz);
            } else {
                ThemeUtil.setBackground(mContext, just_lz, R.drawable.voting_just_lz_press);
            }
            // Reloads replies only; onLoadMore will set needRefreshTitle back to true.
            needRefreshTitle = false;
            onLoadMore(mListView, true);
        }
    }

    /**
     * Shows a one-button notice dialog, but only when the config flag is on and the text is
     * non-empty; otherwise it does nothing.
     */
    private void showVidoeDialog(String tips) {
        if (isShowNoticePopup && !TextUtils.isEmpty(tips)) {
            CustomDialog dialog = new CustomDialog(mContext);
            //设置标题
            dialog.setTitle(mContext.getString(R.string.app_tip), 17);
            dialog.setMessage(tips, 15);
            dialog.addButton("我知道了", null);
            dialog.show();
        }

    }

    /**
     * Set by the share event and consumed in onResume.
     */
    private boolean goShare;

    /**
     * Draws the loaded detail into the header, then records a browsing entry. It is called after
     * every successful detail response, so it must tolerate running repeatedly.
     */
    protected void setDataToView() {
        if (detailBean != null) {
            // The credit task starts once, on the first detail load; with watchNewsTime 30 it is
            // scheduled 30000 ms later.
            if (mScheduledExecutorService == null)
                mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), watchNewsTime * 1000);
            if (!Util.isEmpty(detailBean.getDisclaimer())) {
                discla_text.setVisibility(View.VISIBLE);
                discla_text.setText(detailBean.getDisclaimer());
            }
            // Shows the optional toast text from the bundle as a dialog, again on each detail
            // load.
            showVidoeDialog(toast_tip);
            // Options and manager rights are requested again on each detail load.
            getOptions();
            getDataManage();
            Util.setVisibility(headerMainLl, View.VISIBLE);
            // Avatar side is a tenth of the screen width; for a width of 1080 it is 108 px square.
            int ipHieght = (int) (Variable.WIDTH * (0.1));
            top = detailBean.getIs_top();
            hot = detailBean.getIs_hot();
            essence = detailBean.getIs_essence();
            // From here on, isClickIn checks use the server's status instead of the bundle value.
            status = detailBean.getStatus();
            actionBar.setTitle(detailBean.getForum_title());
            // Tapping the forum title opens that forum's page in the community module, when a
            // community sign exists.
            if (actionBar.getTitleView() != null) {
                actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailBean != null && !TextUtils.isEmpty(communitySign)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", detailBean.getForum_id());
                            Go2Util.goTo(mContext, Go2Util.join(communitySign, "ModCommunityStyle1ForumDetail1", null), null, null, bundle);
                        }
                    }
                });
            }
            RelativeLayout.LayoutParams headerUserPhotoLl = (RelativeLayout.LayoutParams) headerUserPhoto.getLayoutParams();
            headerUserPhotoLl.height = ipHieght;
            headerUserPhotoLl.width = ipHieght;
            headerUserPhoto.setLayoutParams(headerUserPhotoLl);
            ModEventVotingImgUtil.loadImage(mContext, detailBean.getAvatar(), headerUserPhoto, ipHieght, ipHieght, R.drawable.voting_default_user_2x);
            // A space is appended so the badge drawable, added at name.length(), sits after it;
            // "abc" becomes "abc " with the badge at index 4.
            String name = detailBean.getUsername() + " ";
            Drawable drawable = ThemeUtil.getDrawable(R.drawable.voting_reply_lz);
            // The badge is drawn at half its intrinsic size.
            int w = drawable.getIntrinsicWidth() / 2;
            int h = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(0, 0, w, h);// 设置边界
            SpannableString spannableUserName = SpannableStringUtil.addDrawable(mContext, name, name.length(), drawable);
            headerUserName.setText(spannableUserName);
            if (!TextUtils.isEmpty(detailBean.getContent())) {
                Util.setVisibility(headerContent, View.VISIBLE);
                // Two full-width spaces indent the text unless it already starts with a space.
                if (!detailBean.getContent().startsWith(" ") && !detailBean.getContent().startsWith("　")) {
                    headerContent.setText("　　" + detailBean.getContent());
                } else {
                    headerContent.setText(detailBean.getContent());
                }
            } else {
                Util.setVisibility(headerContent, View.GONE);
            }

            // create_time is in seconds and is multiplied by 1000 for milliseconds; a non-numeric
            // value makes parseLong throw.
            if (!TextUtils.isEmpty(detailBean.getCreate_time()))
                headerTime.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy-MM-dd"));

            // The admin badge appears only for is_back "1"; it is never hidden again here.
            if (TextUtils.equals("1", detailBean.getIs_back())) {
                header_user_admini.setVisibility(View.VISIBLE);
            }
            headerCommentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            headerPraiseTv.setText(TextUtils.isEmpty(detailBean.getPraise_num()) ? "0" : detailBean.getPraise_num());
            Util.setVisibility(headerPraiseTv, View.VISIBLE);
            Util.setVisibility(headerPraiseImg, View.VISIBLE);
            // Integer.parseInt throws on non-numeric counts; empty counts become 0 first.
            comment_num = Integer.parseInt(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());

            // The title hides only when is_have_title is exactly "0"; an empty value still shows
            // it.
            if (!TextUtils.isEmpty(detailBean.getIs_have_title()) && detailBean.getIs_have_title().equals("0")) {
                Util.setVisibility(headerTitle, View.GONE);
                Util.setVisibility(headerTitleLine, View.GONE);
            } else {
                Util.setVisibility(headerTitleLine, View.VISIBLE);
                Util.setVisibility(headerTitle, View.VISIBLE);
                // An activity title, when present, is prepended directly to the post title.
                if (!TextUtils.isEmpty(detailBean.getAct_title())) {
                    headerTitle.setText(detailBean.getAct_title() + detailBean.getTitle());
                } else {
                    headerTitle.setText(detailBean.getTitle());
                }
            }

            // Visibility depends on focus pictures, but the names drawn come from getFocusname.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(headerAttentionLl, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(headerAttentionLl, View.GONE);
            }
            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }
            setVideoPics();
            mListView.showData(true);
        } else {
            Util.setVisibility(headerMainLl, View.GONE);
        }
        // Records the visit only for network data and a logged-in user. The user's list is capped
        // at 50 entries, and a revisit replaces the old entry so its save time moves forward.
        if (!localData) {
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // Entries for this user and this post; non-empty means the post was seen before.
                List<BrowsingRecordBean> browRecList = fdb.findAllByWhere(
                        BrowsingRecordBean.class, "userId=" + "'"
                                + escapeSql(Variable.SETTING_USER_ID) + "'" + " and "
                                + "postId=" + "'" + escapeSql(postId) + "'");
                // Built before the cap check; its save time is the current time.
                BrowsingRecordBean browsingRecordBean = new BrowsingRecordBean();
                browsingRecordBean.setModule_id("eventVoting");
                browsingRecordBean.setTitle(detailBean.getTitle());
                browsingRecordBean.setSavetime("" + System.currentTimeMillis());
                browsingRecordBean.setPostId(postId);
                browsingRecordBean.setForum_title(detailBean.getForum_title());
                browsingRecordBean.setUserId(Variable.SETTING_USER_ID);
                // 查询浏览记录表中，是否有浏览记录
                List<BrowsingRecordBean> browRecList2 = fdb
                        .findAllByWhere(BrowsingRecordBean.class, "userId="
                                + "'" + escapeSql(Variable.SETTING_USER_ID) + "'");
                // 为空，添加记录；不为空，先删除旧记录再添加
                if (browRecList.size() == 0) {
                    // At 50 or more entries, the entry first in the returned list is deleted
                    // before saving, so the count stays near the cap.
                    if (browRecList2 != null && browRecList2.size() >= 50) {
                        BrowsingRecordBean browseRecord = browRecList2.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId="
                                + "'" + escapeSql(Variable.SETTING_USER_ID) + "'"
                                + " and " + "postId=" + "'"
                                + escapeSql(browseRecord.getPostId()) + "'");
                        fdb.save(browsingRecordBean);
                    } else {
                        fdb.save(browsingRecordBean);
                    }
                } else {
                    // Same cap handling, and the existing entry for this post is removed so the
                    // new one replaces it.
                    if (browRecList2 != null && browRecList2.size() >= 50) {
                        BrowsingRecordBean browseRecord = browRecList2.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId="
                                + "'" + escapeSql(Variable.SETTING_USER_ID) + "'"
                                + " and " + "postId=" + "'"
                                + escapeSql(browseRecord.getPostId()) + "'");
                        fdb.deleteByWhere(
                                BrowsingRecordBean.class,
                                "userId=" + "'" + escapeSql(Variable.SETTING_USER_ID)
                                        + "'" + " and " + "postId=" + "'"
                                        + escapeSql(postId) + "'");
                        fdb.save(browsingRecordBean);
                    } else {
                        // Below the cap, the old entry for this post is deleted and the fresh one
                        // saved.
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId="
                                + "'" + escapeSql(Variable.SETTING_USER_ID) + "'"
                                + " and " + "postId=" + "'" + escapeSql(postId)
                                + "'");
                        fdb.save(browsingRecordBean);
                    }
                }
            }
        }
    }

    // 转义单引号，避免拼接查询条件出错
    private static String escapeSql(String value) {
        // Doubles single quotes so the value stays inside the quoted literal of the where clause;
        // a value of ab'c becomes ab''c. Null stays null, and concatenation then writes the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Rebuilds the picture, audio and video parts of the header from the detail. Each call removes
     * earlier picture and audio views first, so repeated detail loads do not add duplicates.
     */
    protected void setVideoPics() {
        final ArrayList<ImageData> picList = detailBean.getPicList();
        if (picList != null && picList.size() > 0) {
            Util.setVisibility(header_pic_ll, View.VISIBLE);
            header_pic_ll.removeAllViews();
            // Pictures are laid out to the screen width minus 24 dp of margin.
            ModEventVotingImgUtil.setImgView(picList, Variable.WIDTH - Util.dip2px(24),
                    mContext, sign, header_pic_ll);
        } else {
            Util.setVisibility(header_pic_ll, View.GONE);
        }
        final ArrayList<ModEventVotingVideoBean> videoList = detailBean.getVideoList();
        if (videoList != null && videoList.size() > 0) {
            // Walks the old audio rows before they are removed.
            for (int j = 0; j < header_audio_ll.getChildCount(); j++) {
                View oldAudio = header_audio_ll.getChildAt(j).findViewById(R.id.community_audio_layout);
                if (oldAudio instanceof CommunityAudioViewLayout) {
                    ((CommunityAudioViewLayout) oldAudio).unregisterReceiver(false);
                }
            }
            // Already unregistered, so onDestroy must not unregister it again.
            audio_layout = null;
            header_audio_ll.removeAllViews();
            // Each audio view registers its receivers when it is made; the old ones are
            // unregistered above. audio_layout keeps only the last one, so pausing and the
            // unregister in onDestroy reach only that one.
            for (int i = 0, count = videoList.size(); i < count; i++) {
                final ModEventVotingVideoBean vbean = videoList.get(i);
                // Entries with is_audio "1" become audio rows; all others go to the single video
                // thumbnail.
                if ((!TextUtils.isEmpty(vbean.getIs_audio()))
                        && "1".equals(vbean.getIs_audio())) {
                    Util.setVisibility(header_audio_ll, View.VISIBLE);
                    // An audio entry without a source adds no row.
                    if (!TextUtils.isEmpty(vbean.getSource())) {
                        View view = mLayoutInflater.inflate(R.layout.voting_detail_audio_layout, null);
                        audio_layout = (CommunityAudioViewLayout) view.findViewById(R.id.community_audio_layout);
                        Util.setVisibility(audio_layout, View.VISIBLE);
                        String url = vbean.getSource();
                        audio_layout.setAudioUrl(url);
                        audio_layout.setTimeText(vbean.getTime());
                        header_audio_ll.addView(view);
                    } else {
                        Util.setVisibility(audio_layout, View.GONE);
                    }

                } else {
                    // There is one thumbnail slot, so each video entry overwrites its image and
                    // click target and the last one is kept.
                    int vWidth = Variable.WIDTH - Util.dip2px(24);
                    // The thumbnail uses a 4:3 box; a width of 1000 px gives a height of 750 px.
                    int vHeight = vWidth * 3 / 4;
                    video_item_iv_fl.getLayoutParams().width = vWidth;
                    video_item_iv_fl.getLayoutParams().height = vHeight;
                    ModEventVotingImgUtil.loadImage(mContext, vbean.getVideoImg(), video_item_iv, vWidth, vHeight, 0);
                    Util.setVisibility(header_video_ll, View.VISIBLE);
                    // The thumbnail opens the video player page with the source URL and, when
                    // known, the image's width and height.
                    video_item_iv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", vbean.getSource());
                            ImageData videoImg = vbean.getVideoImg();
                            if (videoImg != null) {
                                bundle.putString("ratio_width", videoImg.getWidth() + "");
                                bundle.putString("ratio_height", videoImg.getHeight() + "");
                            }
                            Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "",
                                    "", bundle);
                        }
                    });

                }
            }
        } else {
            // With no media entries both the audio and the video areas are hidden.
            Util.setVisibility(audio_layout, View.GONE);
            Util.setVisibility(header_video_ll, View.GONE);
        }
    }

    /**
     * Shows the options as a picture or video grid instead of text rows. The vote status decides
     * whether checkboxes, counts, medals and the sort menu appear, and the left menu icon switches
     * between 2 and 3 columns.
     */
    private void addVideoOption(final boolean isVideo, final ArrayList<ModOptionPropertiesBean> optionsLists, final int vote_status) {
        Util.setVisibility(detailOptionsTextLl, View.GONE);
        Util.setVisibility(detailOptionVideoGridview, View.VISIBLE);
        detailOptionVideoGridview.setNumColumns(column_nums);
        detailOptionVideoGridview.setHorizontalSpacing(0);
        // The column toggle draws the grid again by calling this method with the same arguments,
        // which also sets up this listener again.
        detailOptionMenuLeftIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Only the values 2 and 3 are toggled; any other column count is left as it is.
                if (column_nums == 3) {
                    column_nums = 2;
                    ThemeUtil.setImageResource(mContext, detailOptionMenuLeftIv, R.drawable.voting_detail_option_icon_four);
                } else if (column_nums == 2) {
                    column_nums = 3;
                    ThemeUtil.setImageResource(mContext, detailOptionMenuLeftIv, R.drawable.voting_detail_option_icon_nine);
                }
                addVideoOption(isVideo, optionsLists, vote_status);

            }
        });
        // Only status 2 passes showCheckBox, matching the vote button, which only votes on "2".
        // Status 3 shows medals and the sort menu. A value outside 1 to 4 changes no grid data.
        switch (vote_status) {
            case 1:
                if (!isVideo) {
                    Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuLeftIv, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuRightLl, View.GONE);
                } else {
                    Util.setVisibility(detailOptionMenuRl, View.GONE);
                }
                Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_start);
                videoGridView.showData(optionsLists, isVideo, false, show_progress, false);
                break;
            // The remaining-votes line shows only when logged in, since the counts are per user.
            case 2:
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(detailOptionTotalCountTip, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                }
                if (!isVideo) {
                    Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuLeftIv, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuRightLl, View.GONE);
                } else {
                    Util.setVisibility(detailOptionMenuRl, View.GONE);
                }
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote);
                videoGridView.showData(optionsLists, isVideo, true, show_progress, false);
                break;
            // For videos the column toggle stays hidden but the sort menu is shown.
            case 3:
                Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
                Util.setVisibility(detailOptionMenuRightLl, View.VISIBLE);
                if (!isVideo) {
                    Util.setVisibility(detailOptionMenuLeftIv, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionMenuLeftIv, View.GONE);
                }
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_finish);
                // showRank is true only here; the adapter also requires descending order before
                // drawing medals.
                videoGridView.showData(optionsLists, isVideo, false, show_progress, true);
                detailOptionMenuRightLl.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (checkLocal(true)) return;
                        showSortPop();
                    }
                });
                break;
            // Same layout as status 2 but without checkboxes.
            case 4:
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(detailOptionTotalCountTip, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                }
                if (!isVideo) {
                    Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuLeftIv, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuRightLl, View.GONE);
                } else {
                    Util.setVisibility(detailOptionMenuRl, View.GONE);
                }
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_voted);
                videoGridView.showData(optionsLists, isVideo, false, show_progress, false);
                break;
        }
    }


    /**
     * Text counterpart of addVideoOption. It maps the vote status to the checkbox and menu flags
     * for addTextOptions and sets the state icon; status values outside 1 to 4 change nothing.
     */
    private void addTextOption(final ArrayList<ModOptionPropertiesBean> optionsLists, int vote_status) {
        switch (vote_status) {
            case 1:
                Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                addTextOptions(optionsLists, false, false, vote_status);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_start);
                break;
            case 2:
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(detailOptionTotalCountTip, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                }
                addTextOptions(optionsLists, true, false, vote_status);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote);
                break;
            case 3:
                Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                addTextOptions(optionsLists, false, true, vote_status);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_finish);
                break;
            case 4:
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(detailOptionTotalCountTip, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                }
                addTextOptions(optionsLists, false, false, vote_status);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_voted);
                break;
        }
    }


    /**
     * Builds one row per option inside detailOptionsTextLl, each with an optional checkbox, a rank
     * medal or number, and an optional vote bar. Every call starts from an empty container, and
     * the grid is hidden at the end.
     */
    @SuppressWarnings("ConstantConditions")
    private void addTextOptions(final ArrayList<ModOptionPropertiesBean> optionsLists, boolean showCheckBox, boolean showMenu, final int vote_status) {
        // Old rows are removed, so repeated calls (sorting, option refresh) never stack rows.
        if (detailOptionsTextLl.getChildCount() > 0) {
            detailOptionsTextLl.removeAllViews();
        }
        // The sort menu is shown only for finished votes; the column toggle never appears for
        // text.
        if (showMenu) {
            Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
            Util.setVisibility(detailOptionMenuLeftIv, View.GONE);
            Util.setVisibility(detailOptionMenuRightLl, View.VISIBLE);
            detailOptionMenuRightLl.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (checkLocal(true)) return;
                    showSortPop();
                }
            });
        } else {
            Util.setVisibility(detailOptionMenuRl, View.GONE);
        }
        int count = optionsLists.size();
        for (int i = 0; i < count; i++) {
            View view = mLayoutInflater.inflate(R.layout.voting_detail_option_text_item, null);
            final ModOptionPropertiesBean bean = optionsLists.get(i);
            final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.option_text_item_rl);
            final ImageView rank_iv = (ImageView) view.findViewById(R.id.option_text_rank_iv);
            final TextView titleTv = (TextView) view.findViewById(R.id.option_text_item_title);
            final CheckBox ckb = (CheckBox) view.findViewById(R.id.option_text_item_selector);
            // The box is reset before any listener is attached, so this does not call
            // setSelectedIds.
            ckb.setChecked(false);
            final RelativeLayout bottom_rl = (RelativeLayout) view.findViewById(R.id.option_text_item_bottom_rl);
            final LinearLayout bottom_ll = (LinearLayout) view.findViewById(R.id.option_text_item_bottom_ll);
            final TextView bottom_ll_tv = (TextView) view.findViewById(R.id.option_text_item_bottom_ll_tv);
            final TextView percenttv = (TextView) view.findViewById(R.id.option_text_item_percent_tv);
            // Percentages use the same colour as the bar fill.
            percenttv.setTextColor(progressBar_select);
            final TextView totaltv = (TextView) view.findViewById(R.id.option_text_item_total_tv);
            final View line = view.findViewById(R.id.option_text_item_line);
            if (showCheckBox) {
                Util.setVisibility(ckb, View.VISIBLE);
                // Ids already in optionsIds are checked again, so selections survive a redraw such
                // as a re-sort; the listener is attached only afterwards, so this produces no
                // callback.
                if (optionsIds.size() > 0 && optionsIds.contains(bean.getId())) {
                    ckb.setChecked(true);
                }
                ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setSelectedIds(buttonView, isChecked, bean.getId());
                    }
                });
            } else {
                Util.setVisibility(ckb, View.GONE);
            }
            // Medals replace the number only in descending order, for a finished vote, and on the
            // first three rows; every other row is titled like 1、title.
            if (!asc) {
                if (vote_status == 3 && i < 3) {
                    Util.setVisibility(rank_iv, View.VISIBLE);
                    titleTv.setText(bean.getTitle());
                    switch (i) {
                        case 0:
                            ThemeUtil.setImageResource(mContext, rank_iv, R.drawable.voting_gold);
                            break;
                        case 1:
                            ThemeUtil.setImageResource(mContext, rank_iv, R.drawable.voting_silver);
                            break;
                        case 2:
                            ThemeUtil.setImageResource(mContext, rank_iv, R.drawable.voting_bronze);
                            break;
                        default:
                            Util.setVisibility(rank_iv, View.GONE);
                            break;
                    }
                } else {
                    titleTv.setText((i + 1) + "、" + bean.getTitle());
                    Util.setVisibility(rank_iv, View.GONE);
                }
            } else {
                titleTv.setText((i + 1) + "、" + bean.getTitle());
                Util.setVisibility(rank_iv, View.GONE);
            }
            // The divider is hidden on the last row only.
            Util.setVisibility(line, i == count - 1 ? View.GONE : View.VISIBLE);
            // The bar fill is num / total_num of a track 46/75 of the screen wide. With a width of
            // 750, 30 votes out of 120 give a 460 px track and a 115 px fill.
            if (show_progress) {
                int num = ConvertUtils.toInt(bean.getNum(), 0);
                float progress = (num * 1.0f / total_num);
                totaltv.setText(num + "票");
                // The percentage comes from the server's vote_rate, not from this calculation; an
                // empty value shows "0%".
                percenttv.setText(TextUtils.isEmpty(bean.getVote_rate()) ? "0%" : bean.getVote_rate());
                int bg_width = Variable.WIDTH * 46 / 75;
                bottom_ll.getLayoutParams().width = bg_width;
                bottom_ll_tv.getLayoutParams().width = (int) (progress * Variable.WIDTH * 46.0f / 75.0f);
                // Track and fill share the radius and use the bar colours, so the fill reads as a
                // segment of the track.
                bottom_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(progressBar_radius, progressBar_bg, 0, progressBar_bg));
                bottom_ll_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(progressBar_radius, progressBar_select, 0, progressBar_select));
                Util.setVisibility(bottom_rl, View.VISIBLE);
            } else {
                Util.setVisibility(bottom_rl, View.GONE);
            }
            detailOptionsTextLl.addView(view);
        }
        Util.setVisibility(detailOptionsTextLl, View.VISIBLE);
        Util.setVisibility(detailOptionVideoGridview, View.GONE);
    }


    /**
     * Keeps optionsIds in step with checkbox changes. In multiple mode up to max ids are kept and
     * a further check is undone with a toast. In single mode a new check replaces the previous id
     * and unchecks the previous box.
     */
    private void setSelectedIds(CompoundButton buttonView, boolean isChecked, String id) {
        if (isChecked) {
            if (supportMuilt) {
                // With max 2 and ids [a, b], checking c shows "at most 2 items" and unchecks c;
                // that uncheck comes back here with false and removes nothing, since c is not in
                // the list.
                if (optionsIds.size() < max) {
                    optionsIds.add(id);
                } else {
                    if (!optionsIds.contains(id)) {
                        showToast("最多选择" + max + "项");
                        buttonView.setChecked(false);
                    }
                }
            } else {
                // The list is cleared before the old box is unchecked, so the old box's callback
                // finds nothing to remove, and the new id is then added.
                if (optionsIds.size() == 0) {
                    optionsIds.add(id);
                } else {
                    optionsIds.clear();
                    if (oldCKB != null) {
                        oldCKB.setChecked(false);
                    }
                    optionsIds.add(id);
                }
                // Remembered so the next pick can uncheck it.
                oldCKB = buttonView;
            }
        } else {
            // remove(Object) deletes only the first matching id.
            if (optionsIds.contains(id)) {
                optionsIds.remove(id);
            }
        }
    }

    /**
     * Opens or closes the sort popup under the sort menu, shifted 12 dp left and 10 dp up; it does
     * nothing before initSortPop has run.
     */
    private void showSortPop() {
        if (sort_pop != null) {
            if (sort_pop.isShowing()) {
                sort_pop.dismiss();
            } else {
                sort_pop.showAsDropDown(detailOptionMenuRightLl, -Util.toDip(12), -Util.toDip(10));
            }
        }

    }

    /**
     * Draws the vote section from optionBean: flags, limits, time range, participant count and
     * remaining votes, then picks text or grid rendering by type. It also binds the vote button. A
     * null bean or an empty option list hides the section.
     */
    protected void showOptions2View() {
        if (optionBean != null) {

            final ArrayList<ModOptionPropertiesBean> optionsLists = optionBean.getOptions();
            if (optionsLists != null && optionsLists.size() > 0) {
                Util.setVisibility(header_options_ll, View.VISIBLE);
                // Multiple selection only when is_multi_select is "1"; max and min then default to
                // 2 when missing or not numeric.
                supportMuilt = TextUtils.equals("1", optionBean.getIs_multi_select());
                // total_num is the shared denominator for every bar; the same value also goes into
                // totalNum.
                total_num = ConvertUtils.toInt(optionBean.getTotal_num(), 0);
                if (supportMuilt) {
                    max = ConvertUtils.toInt(optionBean.getMax(), 2);
                    min = ConvertUtils.toInt(optionBean.getMin(), 2);
                }
                start_time = optionBean.getStart_time();
                end_time = optionBean.getEnd_time();
                // The label is built as "投票时间：" + start + "至" + end. Times arrive in seconds and
                // are multiplied by 1000; a value that fails to format leaves a single space in
                // its place.
                String voteTime = "投票时间：";
                String startTimeText = " ";
                if (!TextUtils.isEmpty(start_time)) {
                    try {
                        startTimeText = DataConvertUtil.timestampToString(Long.parseLong(start_time) * 1000, "yyyy-MM-dd HH:mm");
                    } catch (Exception e) {
                    }
                    voteTime = voteTime + startTimeText;
                }
                voteTime = voteTime + "至";
                String endTimeText = " ";
                if (!TextUtils.isEmpty(end_time)) {
                    try {
                        endTimeText = DataConvertUtil.timestampToString(Long.parseLong(end_time) * 1000, "yyyy-MM-dd HH:mm");
                    } catch (Exception e) {
                    }
                    voteTime = voteTime + endTimeText;
                }
                detailOptionVoteTime.setText(voteTime);
                Util.setVisibility(detailOptionVoteTime, View.VISIBLE);
                // Counts and bars show only when show_progress is "1".
                show_progress = TextUtils.equals("1", optionBean.getShow_progress());
                type = ConvertUtils.toInt(optionBean.getType());
                totalNum = ConvertUtils.toInt(optionBean.getTotal_num(), 0);
                // Participant count and remaining votes fall back to 0 when missing.
                int voter_num = ConvertUtils.toInt(optionBean.getVoter_num(), 0);
                detailOptionTotalCount.setText("已有" + voter_num + "人参与投票");
                String times = TextUtils.isEmpty(optionBean.getTimes()) ? "0" : optionBean.getTimes();
                String daily_times = TextUtils.isEmpty(optionBean.getDaily_times()) ? "0" : optionBean.getDaily_times();
                detailOptionTotalCountTip.setText("(剩余投票总次数:" + times + "次;今日剩余投票总次数:" + daily_times + "次)");
                switch (type) {
                    //自定义样式是文字
                    case 1:
                        addTextOption(optionsLists, ConvertUtils.toInt(optionBean.getVote_status()));
                        break;
                    //自定义样式是图片
                    case 2:
                        addVideoOption(false, optionsLists, ConvertUtils.toInt(optionBean.getVote_status()));
                        break;
                    //自定义样式是条状图片
                    case 3:
                        addVideoOption(false, optionsLists, ConvertUtils.toInt(optionBean.getVote_status()));
                        break;
                    //自定义样式是视频
                    case 4:
                        addVideoOption(true, optionsLists, ConvertUtils.toInt(optionBean.getVote_status()));
                        break;
                }
            } else {
                Util.setVisibility(header_options_ll, View.GONE);
            }
            // The vote button is bound even when the list is empty; it acts only while vote_status
            // is "2".
            detailOptionStateIv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (checkLocal(true)) return;
                    if (TextUtils.equals("2", optionBean.getVote_status())) {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            CustomToast.showToast(mContext, "请先登录", 100);
                            // Not logged in: toast, then the login screen 500 ms later.
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                                }
                            }.sendEmptyMessageDelayed(0, 500);
                        } else {
                            // Voting proceeds if the user has a bound mobile number or the post
                            // does not require one (is_bind_mobile not "1"); otherwise the user is
                            // sent to the bind screen.
                            if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE) || !TextUtils.equals("1", optionBean.getIs_bind_mobile())) {
                                if (optionsIds.size() == 0) {
                                    showToast("请选择投票选项");
                                    return;
                                }
                                // In multiple mode fewer than min picks is refused; with min 2 and
                                // one pick the user is asked to choose at least 2.
                                if (supportMuilt) {
                                    if (min > optionsIds.size()) {
                                        showToast("至少选择" + min + "项");
                                        return;
                                    }
                                }
                                // The button stays disabled until createVote's success or error
                                // callback turns it back on, which blocks duplicate submissions.
                                detailOptionStateIv.setClickable(false);
                                createVote();
                            } else {
                                CustomToast.showToast(mContext, "请先绑定手机号", 100);
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        Go2Util.goBindActivity(mContext, sign);
                                    }
                                }.sendEmptyMessageDelayed(0, 500);
                            }
                        }
                    }
                }
            });
        } else {
            Util.setVisibility(header_options_ll, View.GONE);
        }
    }

    /**
     * Builds the liker row: one text view per name that has a user id at the same index, joined by
     * commas. The first name gets a heart icon, and the last may say how many people liked the
     * post. Each name opens that user's page.
     */
    @SuppressWarnings("ConstantConditions")
    private void setJointData(ArrayList<String> jointList) {
        if (jointList != null && jointList.size() > 0) {
            headerAttentionAutoll.removeAllViews();
            // Total praise count; it stays 0 when the value does not parse.
            int all_count = 0;
            try {
                all_count = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {
            }
            int count = jointList.size();
            for (int i = 0; i < count; i++) {
                final ArrayList<String> userids = detailBean.getFocusUserid();
                // Names without a user id at the same index are skipped.
                if (userids != null && userids.size() > i) {
                    final String userid = userids.get(i);
                    TextView tv = Util.getNewTextView(mContext);
                    // The first name carries the heart icon at 4/5 size, filled when the current
                    // user likes the post, plus a leading space.
                    if (i == 0) {
                        Resources res = getResources();
                        Drawable drawable = (isLike ? res.getDrawable(R.drawable.voting_detail_center_like_active) : res.getDrawable(R.drawable.voting_detail_center_like));
                        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4 / 5, drawable.getMinimumHeight() * 4 / 5);
                        tv.setCompoundDrawables(drawable, null, null, null);
                        // A single name gets no trailing comma.
                        if (count == 1)
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + (String) jointList.get(i) + "</font>"));
                        else {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + (String) jointList.get(i) + "</font><font color=\"#000000\">,</font>"));
                        }
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + (String) jointList.get(i) + "</font><font color=\"#000000\">,</font>"));
                    }
                    // When more people liked the post than names are listed, the last name loses
                    // its comma. If the total is above 10 it also reads "name等N人觉得很赞"; three names
                    // with a total of 25 end with "等25人觉得很赞".
                    if (all_count > count) {
                        if ((count - 1) == i) {
                            if (ConvertUtils.toInt(detailBean.getPraise_num(), 0) > 10) {
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + (String) jointList.get(i) + "</font>" + "等" + detailBean.getPraise_num() + "人觉得很赞"));
                            } else {
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + (String) jointList.get(i) + "</font>"));
                            }
                        }
                    } else {
                        // When every liker is listed, only the last name drops its comma; a lone
                        // name keeps the text set above.
                        if ((count - 1) == i) {
                            if (count > 1)
                                tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + (String) jointList.get(i) + "</font>"));
                        }
                    }
                    tv.setTextSize(12);
                    headerAttentionAutoll.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A configured outlink takes priority over the community home page.
                            if (!TextUtils.isEmpty(likedUserPageOutlink)) {
                                Bundle bundle = new Bundle();
                                bundle.putString(Constants.user_id, userid);
                                Go2Util.goTo(mContext, "", likedUserPageOutlink, "", bundle);
                            } else {
                                if (!TextUtils.isEmpty(communitySign)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("user_id", userid);
                                    ModEventVotingImgUtil.goToHomePage(mContext, communitySign, bundle);
                                }
                            }
                        }
                    });

                }
            }
        } else {
            headerAttentionAutoll.removeAllViews();
            Util.setVisibility(headerAttentionLl, View.GONE);
        }
    }

    /**
     * The video layout's danmu, share, download, next and comment callbacks, and left2Right, do
     * nothing on this page.
     */
    @Override
    public void sendDanmu(DanmuBean danmuBean) {
    }

    @Override
    public void share() {
    }

    @Override
    public void newShare(ArrayList<String> imageUrls) {
    }

    @Override
    public void download() {
    }

    @Override
    public void next() {
    }

    @Override
    public void comment() {
    }

    @Override
    protected void left2Right() {
    }

    /**
     * For a logged-in user, fetches the forums they manage, passes them to the reply adapter, and
     * lets showVisibility show or hide the manage and delete items by forum title and post author.
     * It reads detailBean, so callers only call it once the detail has loaded.
     */
    private void getDataManage() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) return;
        String user_id = Variable.SETTING_USER_ID;
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums") + "&user_id=" + user_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    manageList = ModEventVotingJsonParse.getBBSBeanList(result);
                    adapter.setManager(manageList);
                    // The last two targets are passed as null.
                    ModEventVotingUtil.showVisibility(manageList, detailBean.getForum_title(), detailBean.getUser_id(),
                            setlayout, delLayout, null,null);
                }
            }
        }, null);
    }

    /**
     * Requests the post detail and sends it to setDataToView. Invalid data or a server error text
     * closes the page. A network failure shows the failure layout, and tapping it retries with
     * isShowOwner true, so replies are reloaded as well.
     */
    private void getDataFromNet(final boolean isShowOwner) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Data rejected by ValidateHelper ends the page through goBackFI_SR.
                if (!ValidateHelper.isValidData(mActivity, result)) {
                    goBackFI_SR();
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    // Only responses with both keys count as server errors; the error text is
                    // shown and the page closes.
                    if (result.contains("ErrorCode") && result.contains("ErrorText")) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            String errorText = JsonUtil.parseJsonBykey(jsonObj, "ErrorText");
                            showToast(errorText, 100);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // The detail is replaced on each success, and the header is redrawn from the
                    // new bean.
                    detailBean = ModEventVotingJsonParse.getCommunityDetailList(result);
                    mListView.setRefreshTime("" + System.currentTimeMillis());
                    setDataToView();
                    // Set only by the failure retry, so a retry restores the replies as well as
                    // the header.
                    if (isShowOwner)
                        onLoadMore(mListView, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                }
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                // The failure layout becomes a retry button that shows the loading layout again.
                mListView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                        Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                        getDataFromNet(true);
                    }
                });
            }
        });
        // The options request starts right after the detail request and does not wait for it.
        getOptions();
    }

    /**
     * Requests the vote options in the current order. Every outcome, including invalid data and
     * network errors, calls showOptions2View, which then draws from the last parsed bean or hides
     * the section when there is none.
     */
    protected void getOptions() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_index") + "&post_id=" + postId;
        if (asc) {
            url = url + "&order_type=asc";
        } else {
            //默认倒序
            url = url + "&order_type=desc";
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    showOptions2View();
                    return;
                }
                // optionBean is replaced only when the response passes validation.
                optionBean = ModEventVotingJsonParse.getOptionsData(result);
                showOptions2View();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                showOptions2View();
            }
        });
    }

    /**
     * Sends the selected option ids as one comma-separated value; ["a", "b", "c"] becomes "a,b,c"
     * and a single id is sent as is. On an accepted response it shows the server message, clears
     * the selection and reloads the options for fresh counts.
     */
    @SuppressWarnings("deprecation")
    private void createVote() {
        String ids = "";
        if (optionsIds.size() == 1) {
            ids = optionsIds.get(0);
        } else {
            // Empty ids are skipped while joining.
            int count = optionsIds.size();
            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(optionsIds.get(i))) {
                    ids = ids + optionsIds.get(i) + (i == count - 1 ? "" : ",");
                }
            }
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_create") + "&post_id=" + postId + "&id=" + ids;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The vote button is turned back on in both callbacks, whatever the outcome.
                detailOptionStateIv.setClickable(true);
                // Invalid data returns here, so the current selection is kept for another try.
                if (!ValidateHelper.isValidData(mActivity, result))
                    return;
                try {
                    JSONObject object = new JSONObject(result);
                    String error = JsonUtil.parseJsonBykey(object, "error");
                    String message = JsonUtil.parseJsonBykey(object, "message");
                    // The server message is shown only when error is "0" and there is a message.
                    if (TextUtils.equals("0", error) && !TextUtils.isEmpty(message)) {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new empty list, so no box is checked after the options are redrawn.
                optionsIds = new ArrayList<>();
                getOptions();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                detailOptionStateIv.setClickable(true);
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                }
            }
        });
    }

    /**
     * Loads one page of replies. isLoadData true means a refresh from the top, which may also
     * reload the detail; false means the next page. It does nothing while the content is still
     * local.
     */
    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isLoadData) {
        // For local content, a refresh only stops the list's refresh indicator.
        if (localData) {
            if (isLoadData) {
                mListView.stopListRefresh(true);
            }
            return;
        }
        // The detail is reloaded only when needRefreshTitle is set; the flag then returns to true
        // so a false setting lasts for one refresh.
        if (isLoadData) {
            if (needRefreshTitle) {
                getDataFromNet(false);
            }
            needRefreshTitle = true;
        }
        // A refresh starts at offset 0; paging starts after the loaded rows, so 20 loaded replies
        // give offset 20.
        int offset = isLoadData ? 0 : adapter.getCount();
        String url = "";
        // The owner-only view adds show_orig_user_post=1 to the same request.
        if (isAgain) {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&offset="
                    + offset;

        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&show_orig_user_post=1"
                    + "&offset=" + offset;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // Invalid data hides the replies heading and, on a refresh, empties the list
                    // and turns paging off.
                    if (!ValidateHelper.isValidData(mActivity, result, false)) {
                        Util.setVisibility(headerPostcomment, View.GONE);
                        Util.setVisibility(headerPostcommentLine, View.GONE);
                        if (isLoadData) {
                            adapter.clearData();
                            mListView.getListView().setPullLoadEnable(false);
                        }
                        return;
                    }
                    commentList = ModEventVotingJsonParse.getCommentList(result);
                    // An empty page hides the heading; a refresh clears old rows, while paging
                    // only says there is no more data.
                    if (commentList.size() == 0) {
                        Util.setVisibility(headerPostcomment, View.GONE);
                        Util.setVisibility(headerPostcommentLine, View.GONE);
                        if (isLoadData) {
                            adapter.clearData();
                        }
                        if (!isLoadData) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        // Rows are appended after a refresh has cleared the old ones; setStatue
                        // receives the same page.
                        Util.setVisibility(headerPostcomment, View.VISIBLE);
                        Util.setVisibility(headerPostcommentLine, View.VISIBLE);
                        if (isLoadData) {
                            adapter.clearData();
                        }
                        adapter.appendData(commentList);
                        adapter.setStatue(commentList);
                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    }
                    // Paging stays on only when this page had 20 or more replies; a shorter page
                    // is taken as the last.
                    mListView.getListView().setPullLoadEnable(commentList.size() >= 20 ? true : false);
                } catch (Exception e) {

                } finally {
                    // Runs on every path, including the early return and swallowed exceptions, so
                    // the list always leaves its loading state and the owner-filter dialog always
                    // closes.
                    mListView.showData(true);
                    if (isShowOwnerProcess != null) {
                        isShowOwnerProcess.dismiss();
                        isShowOwnerProcess = null;
                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorStr) {
                // A failed request only closes the owner-filter dialog; the list keeps its current
                // rows.
                if (isShowOwnerProcess != null) {
                    isShowOwnerProcess.dismiss();
                    isShowOwnerProcess = null;
                }
            }
        });
    }

    /**
     * Receives playback and delete messages from the reply adapter. msg.obj carries the audio URL
     * and msg.arg1 the row position; code 99 is accepted and ignored.
     */
    protected Handler record_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Stop pauses and rewinds to the start instead of releasing the player.
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                    }
                    break;
                // Resumes an existing player; without one it starts a new clip from the message's
                // URL.
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                    } else {
                        // The URL is built as "" + msg.obj, so a null object becomes the text
                        // null.
                        String url = "" + msg.obj;
                        try {
                            playRecord(url, msg.arg1);
                        } catch (Exception e) {

                        }
                    }
                    break;
                // Pauses only if a player exists.
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                    }
                    break;
                // Always starts a fresh clip; playRecord releases any previous player first.
                case STATE_PLAY:
                    String url = "" + msg.obj;
                    try {
                        playRecord(url, msg.arg1);
                    } catch (Exception e) {

                    }
                    break;
                // A deleted reply triggers a full reply refresh.
                case DETELE_COMMENT:
                    onLoadMore(mListView, true);
                    break;
                case 99:
                    break;
            }
        }

        ;
    };

    /**
     * Replaces any current player with a new one for this URL and prepares it synchronously.
     * Exceptions from the source setup are logged and leave the new player assigned. Completion
     * tells the adapter so the row at position leaves its playing state.
     */
    @SuppressWarnings("ConstantConditions")
    private void playRecord(String url, final int position) throws Exception {
        // An empty URL leaves the current player untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The old player is released before the field is reused.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        // prepare() blocks until the player is ready or fails; failures here are logged.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            /**
             * 当prepare完成后，该方法触发
             */
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if the callback belongs to the current player, so a callback from a
                // replaced player starts nothing.
                if (mp == player) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                // The position captured for this clip identifies the row to reset.
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    /**
     * Returns true while the content is still local; with isTip it also shows the "upload in
     * progress, please wait" toast. Handlers return early when it is true.
     */
    private boolean checkLocal(boolean isTip) {
        if (localData) {
            if (isTip) {
                showToast("投票内容正在上传中，请稍后");
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for status "1" or empty. Status "0" shows the pending-review toast and "2" the
     * rejected toast; any other value returns false without a toast.
     */
    private boolean isClickIn(String status) {
        if (TextUtils.equals("1", status) || Util.isEmpty(status)) {
            return true;
        } else {
            if (TextUtils.equals("0", status)) {
                CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
            } else if (TextUtils.equals("2", status)) {
                CustomToast.showToast(mContext, "该帖未通过审核", 0);
            }
            return false;
        }

    }

    /**
     * Hook called in onCreate before the first load; here it does nothing. Being protected, it can
     * set localData, which makes onLoadMore and checkLocal skip network actions.
     */
    protected void setLocalData() {
    }

    /**
     * Finds every header view. It also sets the sort label from asc (descending at start), gives
     * the option panel its rounded bordered background, and attaches a new grid adapter to the
     * option grid.
     */
    private void initHeaderViews(View headerView) {
        header_options_ll = (LinearLayout) headerView.findViewById(R.id.header_options_ll);
        detailOptionTopLl = (LinearLayout) headerView.findViewById(R.id.detail_option_top_ll);
        detailOptionMenuRl = (RelativeLayout) headerView.findViewById(R.id.detail_option_menu_rl);
        detailOptionMenuLeftIv = (ImageView) headerView.findViewById(R.id.detail_option_menu_left_iv);
        detailOptionMenuRightLl = (LinearLayout) headerView.findViewById(R.id.detail_option_menu_right_ll);
        detailOptionMenuTv = (TextView) headerView.findViewById(R.id.detail_option_menu_tv);
        discla_text = (TextView) headerView.findViewById(R.id.discla_text);
        if (asc) {
            detailOptionMenuTv.setText("投票票数正序");
        } else {
            detailOptionMenuTv.setText("投票票数倒序");
        }
        detailOptionsTextLl = (LinearLayout) headerView.findViewById(R.id.detail_options_text_ll);
        detailOptionVideoGridview = (NoScrollGridView) headerView.findViewById(R.id.detail_option_video_gridview);
        detailOptionVoteTime = (TextView) headerView.findViewById(R.id.detail_option_vote_time);
        detailOptionStateIv = (ImageView) headerView.findViewById(R.id.detail_option_state_iv);
        detailOptionTotalCount = (TextView) headerView.findViewById(R.id.detail_option_total_count);
        detailOptionTotalCountTip = (TextView) headerView.findViewById(R.id.detail_option_total_count_tip);
        // Rounded option panel background built by ViewBackGroundUtil; the arguments are passed as
        // given.
        detailOptionTopLl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xFFF2F2F2, 1.0, 1, 0xFFDBDBDB));
        // The grid adapter is created once and reused; showData swaps its content.
        videoGridView = new GridViewAdapter(mContext);
        detailOptionVideoGridview.setAdapter(videoGridView);

        header_video_ll = (LinearLayout) headerView.findViewById(R.id.header_video_ll);
        video_item_iv_fl = (FrameLayout) headerView.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) headerView.findViewById(R.id.video_item_iv);

        header_audio_ll = (LinearLayout) headerView.findViewById(R.id.header_audio_ll);

        header_pic_ll = (LinearLayout) headerView.findViewById(R.id.header_pic_ll);

        header_location_ll = (LinearLayout) headerView.findViewById(R.id.header_location_ll);
        header_location_iv = (ImageView) headerView.findViewById(R.id.header_location_iv);
        header_location_tv = (TextView) headerView.findViewById(R.id.header_location_tv);

        headerMainLl = (LinearLayout) headerView.findViewById(R.id.header_main_ll);
        headerTitle = (TextView) headerView.findViewById(R.id.header_title);

        headerTitleLine = headerView.findViewById(R.id.header_title_line);

        headerContentRl = (RelativeLayout) headerView.findViewById(R.id.header_content_rl);

        headerUserLayout = (RelativeLayout) headerView.findViewById(R.id.header_user_layout);

        headerUserPhoto = (CircleImageView) headerView.findViewById(R.id.header_user_photo);
        headerUserName = (TextView) headerView.findViewById(R.id.header_user_name);

        header_user_admini = (ImageView) headerView.findViewById(R.id.header_user_admini);
        headerTime = (TextView) headerView.findViewById(R.id.header_time);
        headerUserOwner = (TextView) headerView.findViewById(R.id.header_user_owner);
        headerUserManager = (TextView) headerView.findViewById(R.id.header_user_manager);
        headerPraiseImg = (ImageView) headerView.findViewById(R.id.header_praise_img);
        headerPraiseTv = (TextView) headerView.findViewById(R.id.header_praise_tv);
        headerCommentNumIv = (ImageView) headerView.findViewById(R.id.header_commentNum_iv);
        headerCommentNum = (TextView) headerView.findViewById(R.id.header_commentNum);
        headerContent = (TextView) headerView.findViewById(R.id.header_content);

        headerAttentionLl = (LinearLayout) headerView.findViewById(R.id.header_attention_ll);
        headerAttentionView = headerView.findViewById(R.id.header_attention_view);
        headerAttentionMarginView = headerView.findViewById(R.id.header_attention_margin_view);
        headerAttentionAutoll = (AutoNextLineLinearlayout) headerView.findViewById(R.id.header_attention_autoll);

        headerBottomView = headerView.findViewById(R.id.header_bottom_view);

        headerPostcomment = (TextView) headerView.findViewById(R.id.header_postcomment);
        headerPostcommentLine = headerView.findViewById(R.id.header_postcomment_line);
    }

    /**
     * Builds the 130 by 90 dp sort popup. Picking the order already in use only closes it; picking
     * the other order flips asc, updates the label and requests the options again in that order.
     */
    private void initSortPop() {
        View pop = mLayoutInflater.inflate(R.layout.voting_detail_sort_pop, null);
        sort_pop = new PopupWindow(pop, Util.toDip(130), Util.toDip(90));
        sort_pop.setContentView(pop);
        sort_pop.setOutsideTouchable(true);
        // A transparent background with outside touch lets a tap elsewhere close the popup.
        sort_pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sort_pop.setFocusable(true);
        TextView pop_sort_asc = (TextView) pop.findViewById(R.id.pop_sort_asc);
        TextView pop_sort_desc = (TextView) pop.findViewById(R.id.pop_sort_desc);
        pop_sort_asc.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                sort_pop.dismiss();
                // Picking the order already in use sends no request.
                if (asc) return;
                asc = true;
                detailOptionMenuTv.setText("投票票数正序");
                getOptions();
            }
        });
        pop_sort_desc.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                sort_pop.dismiss();
                if (!asc) return;
                asc = false;
                detailOptionMenuTv.setText("投票票数倒序");
                getOptions();
            }
        });
    }

    /**
     * Inline video player and the layout parameters it shares with its container; videoSetParams
     * and onConfigurationChanged both change these objects in place.
     */
    private VideoViewLayout mVideoViewLayout;

    private RelativeLayout.LayoutParams videoPlayerParent_rl_pramas;
    private LinearLayout.LayoutParams videoPlayer_LayoutParams;
    private int player_height;
    private int player_width;
    //记录播放的position
    private int playerPosition;
    /**
     * Updated in onScroll and read in onScrollStateChanged, which does not receive the visible
     * range itself.
     */
    private int firstVisible, visibleItem;
    /**
     * Set when the playing row scrolls out of view, so its layout is looked up again when it
     * returns, since list rows are reused.
     */
    private boolean needReGet;


    /**
     * Guards initVideoView so the player and the scroll listener are set up once.
     */
    private boolean isInitVideoLayout = false;

    /**
     * Creates the inline video player in a hidden container and adds a scroll listener that keeps
     * the container over the playing row, or docks it near the bottom while that row is off
     * screen. When playback ends the container hides and the screen returns to portrait.
     */
    private void initVideoView() {
        if (isInitVideoLayout) {
            return;
        }
        // The container stays hidden until videoSetParams shows it.
        video_parent_ll.setVisibility(View.GONE);
        mVideoViewLayout = new VideoViewLayout(mContext);
        mVideoViewLayout.setOnVideoLayoutListener(this);
        // Initial size values; videoSetParams later replaces them with the real width and height.
        mVideoViewLayout.setVideoLayoutBaseData(module_data,
                40, 30, 40).setProgramName("")
                .setOnVideoLayoutListener(this)
                .onOrientationPortrait();

        // One parameter object is kept for the player and one for the container, so later size
        // changes edit these same objects.
        videoPlayer_LayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        videoPlayer_LayoutParams.gravity = Gravity.CENTER;
        mVideoViewLayout.setLayoutParams(videoPlayer_LayoutParams);
        videoPlayerParent_rl_pramas = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        video_parent_ll.setLayoutParams(videoPlayerParent_rl_pramas);
        video_parent_ll.addView(mVideoViewLayout, videoPlayer_LayoutParams);
        //下面是一些动态的设置
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Positions are adjusted only while the container is visible and the row and
                // player exist.
                if (video_parent_ll.getVisibility() == View.VISIBLE && current_ll != null && mVideoViewLayout != null) {
                    // Near the top of the list (row and first visible item both below 5) the
                    // container always follows the row.
                    if (playerPosition < 5 && firstVisible < 5) {
                        int[] location = new int[2];
                        current_ll.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                        screen_location_y = location[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else {
                        // Elsewhere it follows only while the row is in the visible range;
                        // otherwise it docks.
                        int lastVisible = firstVisible + visibleItem;
                        if (playerPosition > firstVisible - 1 && playerPosition < lastVisible) {
                            int[] location = new int[2];
                            current_ll.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                            screen_location_y = location[1] - getMenuHeight();
                            video_parent_ll.setY(screen_location_y);
                        } else {
                            // The dock position is the screen height minus the player height, 50
                            // dp, and the bar height.
                            video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Stored for onScrollStateChanged.
                firstVisible = firstVisibleItem;
                visibleItem = visibleItemCount;

                if (video_parent_ll.getVisibility() == View.VISIBLE && current_ll != null && mVideoViewLayout != null) {
                    if (playerPosition < 5 && firstVisibleItem < 5) {
                        int[] location = new int[2];
                        current_ll.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                        screen_location_y = location[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else if (playerPosition > firstVisibleItem - 1 && playerPosition < visibleItemCount + firstVisibleItem) { //跟随
                        int[] location = new int[2];
                        // The playing row's layout is fetched from the adapter again after it
                        // returned to view.
                        if (needReGet) {
                            needReGet = false;
                            current_ll = adapter.getLinearlayoutById(playerPosition);
                        }
                        current_ll.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                        screen_location_y = location[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else {
                        // Marks that the row must be looked up again when it comes back into view.
                        needReGet = true;
                        video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
                    }
                }
            }
        });
        mVideoViewLayout.setOnCompletionListener(new VideoViewLayout.VideoCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                video_parent_ll.setVisibility(View.GONE);
                mVideoViewLayout.resetSetting();
                // A video that ends in landscape also switches the screen back to portrait.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        isInitVideoLayout = true;
    }

    /**
     * Height above the list content: a 45 dp bar plus the status bar. Window coordinates are
     * reduced by this to get positions inside the content.
     */
    private int getMenuHeight() {
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(this);
    }

    /**
     * Moves and sizes the container, reconfigures the player for the new size, and stops and
     * resets it. Loading of video_url is posted to the handler, so it runs after this method has
     * returned and the container is visible.
     */
    private void videoSetParams(int width, int height, int x, int y) {
        video_parent_ll.setY(y);
        video_parent_ll.setX(x);
        videoPlayerParent_rl_pramas.width = width;
        videoPlayerParent_rl_pramas.height = height;
        videoPlayer_LayoutParams.width = width;
        videoPlayer_LayoutParams.height = height;
        // The width is passed twice, matching the three-size form used in initVideoView.
        mVideoViewLayout.setVideoLayoutBaseData(module_data, width, height, width).setProgramName("")
                .setOnVideoLayoutListener(this)
                .onOrientationPortrait();
        mVideoViewLayout.onStop();
        mVideoViewLayout.resetSetting();
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                loadVideoUrl(video_url);
            }
        });
        video_parent_ll.setVisibility(View.VISIBLE);
    }

    /**
     * URL loaded by the runnable that videoSetParams posts.
     */
    private String video_url;

    /**
     * Called by videoSetParams and by the video layout listener; it hands the URL to the player.
     */
    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setVideoUrl(url);
    }

    /**
     * Landscape makes the player fill the screen and hides the list, action bar and footer; if no
     * video is showing, portrait is requested again at once. Portrait restores the views and the
     * container's saved position and size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.onOrientationLandscape();
            mListView.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            detail1FooterLl.setVisibility(View.GONE);
            video_parent_ll.setY(0);
            video_parent_ll.setX(0);
            videoPlayerParent_rl_pramas.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayerParent_rl_pramas.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Rotating to landscape without a visible video does not keep the landscape layout.
            if (video_parent_ll.getVisibility() == View.GONE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.onOrientationPortrait();
            mListView.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            detail1FooterLl.setVisibility(View.VISIBLE);
            // Restores the last tracked position and the stored player size.
            video_parent_ll.setY(screen_location_y);
            video_parent_ll.setX(screen_location_x);
            videoPlayerParent_rl_pramas.width = player_width;
            videoPlayerParent_rl_pramas.height = player_height;
            videoPlayer_LayoutParams.width = player_width;
            videoPlayer_LayoutParams.height = player_height;
        }
    }

    /**
     * Toggles the requested orientation; onConfigurationChanged then changes the layout.
     */
    @Override
    public void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * In landscape, back only returns to portrait; in portrait it leaves the page through the base
     * class.
     */
    @Override
    public void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }


    /**
     * The back key is consumed and sent through goBack, so it first leaves landscape.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The player's back control acts only in landscape, where it returns to portrait.
     */
    @Override
    public void back() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            goBack();
        }
    }


    /**
     * Grid adapter for picture and video options. It reads the activity's column_nums, optionsIds,
     * total_num, asc and type while binding each cell, so changes to those take effect on the next
     * redraw.
     */
    private class GridViewAdapter extends BaseAdapter {

        private ArrayList<ModOptionPropertiesBean> optionsList = new ArrayList<>();
        private LayoutInflater inflater;
        private boolean isVideo, showCheckBox, showBottomLl, showRank;
        /**
         * Positions below this index show a bottom divider. It is set in showData only when there
         * are more items than columns, and keeps its previous value otherwise (0 at first).
         */
        private int beforeLineIndex;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list counts as empty.
         */
        @Override
        public int getCount() {
            if (optionsList == null) {
                return 0;
            }
            return optionsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Binds one option cell: size, title, image, checkbox, vote bar, medal and divider. A
         * click opens the video, the option detail or the image viewer, depending on the option
         * style.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.voting_detail_option_video_item, parent, false);
                holder = new ViewHolder();
                holder.optionVideoItemRl = (RelativeLayout) convertView.findViewById(R.id.option_video_item_rl);
                holder.optionVideoItemIv = (ImageView) convertView.findViewById(R.id.option_video_item_iv);
                holder.optionVideoItemRankIv = (ImageView) convertView.findViewById(R.id.option_video_item_rank_iv);
                holder.optionVideoItemSelector = (CheckBox) convertView.findViewById(R.id.option_video_item_selector);
                holder.optionVideoItemVideoIcon = (ImageView) convertView.findViewById(R.id.option_video_item_video_icon);
                holder.optionVideoItemBottomRl = (RelativeLayout) convertView.findViewById(R.id.option_video_item_bottom_rl);
                holder.optionVideoItemProgressBar = (TextView) convertView.findViewById(R.id.option_video_item_progressBar);
                holder.optionVideoItemLefttv = (TextView) convertView.findViewById(R.id.option_video_item_lefttv);
                holder.optionVideoItemRighttv = (TextView) convertView.findViewById(R.id.option_video_item_righttv);
                holder.optionVideoItemTitle = (TextView) convertView.findViewById(R.id.option_video_item_title);
                holder.optionVideoItemLine = convertView.findViewById(R.id.option_video_item_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Cells split the screen width minus 27 dp by the column count at 4:3. With 999 px
            // left and 3 columns: width 333, height 249.
            LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams((Variable.WIDTH - Util.toDip(27)) / column_nums, (Variable.WIDTH - Util.toDip(27)) / column_nums * 3 / 4);
            holder.optionVideoItemRl.getLayoutParams().width = rlParam.width;
            holder.optionVideoItemRl.getLayoutParams().height = rlParam.height;
            // The recycled view's listener is taken off first, so resetting the box does not
            // remove its earlier id through setSelectedIds.
            holder.optionVideoItemSelector.setOnCheckedChangeListener(null);
            // Unchecked first; it is checked again below only if the id is already selected, and
            // the listener is attached after that.
            holder.optionVideoItemSelector.setChecked(false);
            final ModOptionPropertiesBean bean = optionsList.get(position);
            // Three columns give titles two lines, two columns one.
            if (column_nums == 3) {
                holder.optionVideoItemTitle.setLines(2);
            } else {
                holder.optionVideoItemTitle.setLines(1);
            }
            holder.optionVideoItemTitle.setText((position + 1) + "." + bean.getTitle());
            // Video cells show the first video's image and the play icon; picture cells show the
            // option's index picture.
            if (isVideo) {
                ImageData videoImg = null;
                if (bean.getVideoList() != null && bean.getVideoList().size() > 0) {
                    if (bean.getVideoList().get(0) != null) {
                        videoImg = bean.getVideoList().get(0).getVideoImg();
                    }
                }
                ModEventVotingImgUtil.loadImage(mContext, videoImg, holder.optionVideoItemIv, rlParam.width, rlParam.height, 0);
                Util.setVisibility(holder.optionVideoItemVideoIcon, View.VISIBLE);
            } else {
                ModEventVotingImgUtil.loadImage(mContext, bean.getIndex_pic(), holder.optionVideoItemIv, rlParam.width, rlParam.height, 0);
                Util.setVisibility(holder.optionVideoItemVideoIcon, View.GONE);
            }
            // Selection uses the same setSelectedIds rules as the text rows.
            if (showCheckBox) {
                Util.setVisibility(holder.optionVideoItemSelector, View.VISIBLE);
                if (optionsIds.size() > 0 && optionsIds.contains(bean.getId())) {
                    holder.optionVideoItemSelector.setChecked(true);
                }
                holder.optionVideoItemSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setSelectedIds(buttonView, isChecked, bean.getId());
                    }
                });
            } else {
                Util.setVisibility(holder.optionVideoItemSelector, View.GONE);
            }
            // Bar width is num / total_num of the cell width minus 6 dp; 10 votes of 40 in a 333
            // px cell with 18 px taken off give 78 px. Zero votes hide the bar.
            if (showBottomLl) {
                int num = ConvertUtils.toInt(bean.getNum(), 0);
                float progress = (num * 1.0f / total_num);
                if (num == 0 || progress <= 0) {
                    Util.setVisibility(holder.optionVideoItemProgressBar, View.GONE);
                } else {
                    GradientDrawable myGradientDrawable = new GradientDrawable();
                    myGradientDrawable.setColor(progressBar_select);
                    // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the
                    // right end is rounded.
                    myGradientDrawable.setCornerRadii(new float[]{0, 0, 25, 25, 25, 25, 0, 0});
                    holder.optionVideoItemProgressBar.getLayoutParams().width = (int) (progress * (rlParam.width - Util.toDip(6)));
                    holder.optionVideoItemProgressBar.setBackgroundDrawable(myGradientDrawable);
                    Util.setVisibility(holder.optionVideoItemProgressBar, View.VISIBLE);
                }
                holder.optionVideoItemLefttv.setText(num + "票");
                holder.optionVideoItemRighttv.setText(TextUtils.isEmpty(bean.getVote_rate()) ? "0%" : bean.getVote_rate());
                Util.setVisibility(holder.optionVideoItemBottomRl, View.VISIBLE);
            } else {
                Util.setVisibility(holder.optionVideoItemBottomRl, View.GONE);
            }
            // Medals only on the first three cells, and only when ranking is on and the order is
            // descending.
            if (showRank && !asc) {
                Util.setVisibility(holder.optionVideoItemRankIv, View.VISIBLE);
                switch (position) {
                    case 0:
                        ThemeUtil.setImageResource(mContext, holder.optionVideoItemRankIv, R.drawable.voting_gold);
                        break;
                    case 1:
                        ThemeUtil.setImageResource(mContext, holder.optionVideoItemRankIv, R.drawable.voting_silver);
                        break;
                    case 2:
                        ThemeUtil.setImageResource(mContext, holder.optionVideoItemRankIv, R.drawable.voting_bronze);
                        break;
                    default:
                        Util.setVisibility(holder.optionVideoItemRankIv, View.GONE);
                        break;
                }
            } else {
                Util.setVisibility(holder.optionVideoItemRankIv, View.GONE);
            }
            // Example: 7 items in 2 columns give an index of 6, so cells 0 to 5 show the line and
            // cell 6 leaves it invisible.
            if (position < beforeLineIndex) {
                Util.setVisibility(holder.optionVideoItemLine, View.VISIBLE);
            } else {
                Util.setVisibility(holder.optionVideoItemLine, View.INVISIBLE);
            }
            // Videos open the player with the first video's source. Style 3 opens the option
            // detail page. Other picture styles open the image viewer over all option pictures at
            // this position.
            convertView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (isVideo) {
                        ImageData videoImg = null;
                        String url = "";
                        if (bean.getVideoList() != null && bean.getVideoList().size() > 0) {
                            if (bean.getVideoList().get(0) != null) {
                                url = bean.getVideoList().get(0).getSource();
                                videoImg = bean.getVideoList().get(0).getVideoImg();
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        if (videoImg != null) {
                            bundle.putString("ratio_width", videoImg.getWidth() + "");
                            bundle.putString("ratio_height", videoImg.getHeight() + "");
                        }
                        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                    } else {
                        // type is the activity's option style set in showOptions2View.
                        if (type == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", bean.getId());
                            bundle.putInt("position", position);
                            Go2Util.startDetailActivity(mContext, sign, "ModEventVotingStyle1OptionDetail", null, bundle);
                        } else {
                            // Collects every option's picture URL so the viewer can page through
                            // them starting at this cell.
                            ArrayList<String> urls = new ArrayList<>();
                            for (int i = 0; i < optionsList.size(); i++) {
                                urls.add(optionsList.get(i).getIndex_pic().url);
                            }
                            String[] images = new String[urls.size()];
                            urls.toArray(images);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("urls", images);
                            bundle.putInt("position", position);
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Replaces the list and display flags and redraws. The divider index is recalculated only
         * when there are more items than columns; 4 items in 2 columns give 4, so every cell shows
         * a line.
         */
        public void showData(ArrayList<ModOptionPropertiesBean> optionsLists, boolean isVideo, boolean showCheckBox, boolean showBottom_ll, boolean showRank) {
            this.optionsList = optionsLists;
            this.isVideo = isVideo;
            this.showCheckBox = showCheckBox;
            this.showBottomLl = showBottom_ll;
            this.showRank = showRank;
            if (optionsLists != null && optionsLists.size() > column_nums) {
                beforeLineIndex = optionsLists.size() - (optionsLists.size() % column_nums);
            }
            notifyDataSetChanged();
        }

        /**
         * Holds the cell's views so recycled cells skip the lookups.
         */
        private class ViewHolder {
            RelativeLayout optionVideoItemRl;
            ImageView optionVideoItemIv, optionVideoItemRankIv, optionVideoItemVideoIcon;
            CheckBox optionVideoItemSelector;
            RelativeLayout optionVideoItemBottomRl;
            TextView optionVideoItemLefttv, optionVideoItemRighttv, optionVideoItemTitle;
            TextView optionVideoItemProgressBar;
            View optionVideoItemLine;
        }
    }

    /**
     * Runnable scheduled once by setDataToView after watchNewsTime seconds. It switches to the UI
     * thread and reports a "bbs" credit operation for this post.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        /**
         * Runs on the pool thread and posts the credit call to the UI thread through the Activity
         * held in context.
         */
        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOprationWithParam("bbs", postId, null);
                }
            });
        }
    }
}
