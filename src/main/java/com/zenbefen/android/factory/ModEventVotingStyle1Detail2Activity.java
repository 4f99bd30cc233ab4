/*
 * Shows one voting post: a header with author, text, pictures, audio and video, the vote options
 * and their results, and below it a paged list of comments. onCreate reads module switches and
 * bundle data, builds the header, popups and listeners, then calls onLoadMore with refresh set,
 * which fetches the detail as well as the first comment page. A detail reply goes to
 * setDataToView, which fills the header and calls getOptions; the options reply goes to
 * showOptions2View, which draws either a text list or an image or video grid. Ticked option ids
 * live in optionsIds, which both option views and createVote share; createVote replaces the list
 * with an empty one and refetches options after voting. Likes, favourites, browsing history and
 * the upload flag localData are kept in fields and the local database fdb, and event bus messages
 * and lifecycle callbacks trigger the refreshes.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.zenbefen.android.factory.adapter.ModEventVotingNoteDetail2Adapter;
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
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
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
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票详情2版本
 */
public class ModEventVotingStyle1Detail2Activity extends BaseSimpleActivity implements DataLoadListener, VideoViewLayout.VideoLayoutListener {

    /**
     * Message code sent to record_handler, which answers it by reloading the comment list from
     * offset 0.
     */
    public static final int DETELE_COMMENT = 4;
    /**
     * Menu id under which the more button view is added to the action bar in initCustomBar.
     */
    public static final int MORE_OPERATE = 7;
    /**
     * Audio commands handled by record_handler: 0 starts a new clip, 1 resumes the current one or
     * starts a new one, 2 pauses, and 3 pauses and rewinds to the start.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    /**
     * Post id from the launch bundle; every request URL built here appends it as post_id.
     */
    protected String postId;
    protected View detailHeaderView;
    //详情贴
    protected ModEventVotingDetailBean detailBean;
    /**
     * Progress dialog; when one is set, it is dismissed and cleared as soon as a comment page
     * request ends, whether it succeeds or fails.
     */
    protected Dialog isShowOwnerProcess;
    protected View operateView;
    /**
     * Containers in the header layout for pictures, video, audio, location and vote options;
     * setVideoPics, setDataToView and showOptions2View show or hide them.
     */
    protected LinearLayout header_pic_ll, header_video_ll, header_audio_ll, header_location_ll, header_options_ll;
    protected AutoNextLineLinearlayout headerAttentionAutoll;
    protected PopupWindow moreOperatePop;
    /**
     * Wrapper around the pull-to-refresh list; its header is detailHeaderView and its adapter
     * shows the comments.
     */
    protected ListViewLayout mListView;

    protected LinearLayout detailOptionTopLl, detailOptionMenuRightLl, detailOptionsTextLl;
    protected RelativeLayout detailOptionMenuRl, headerUserLayout, headerContentRl;
    protected FrameLayout video_item_iv_fl;
    protected TextView detailOptionMenuTv, headerUserName, headerUserOwner, headerUserManager, detailOptionVoteTime, detailOptionTotalCount, detailOptionTotalCountTip;
    private TextView discla_text;
    protected TextView header_location_tv, headerTitle, headerPraiseTv, headerCommentNum, headerTime, headerContent;
    protected CircleImageView headerUserPhoto;
    protected ImageView detailOptionMenuLeftIv, detailOptionStateIv, header_user_admini, header_location_iv, headerPraiseImg, headerCommentNumIv, video_item_iv;
    protected NoScrollGridView detailOptionVideoGridview;
    protected CommunityAudioViewLayout audio_layout;
    protected View headerTitleLine;
    protected View headerAttentionView;
    protected View headerAttentionMarginView;
    protected View headerBottomView;
    protected LinearLayout headerMainLl;
    protected LinearLayout headerAttentionLl;

    /**
     * Adapter of the option grid, used for picture and video options; text options are built as
     * plain rows in detailOptionsTextLl instead.
     */
    protected GridViewAdapter videoGridView;
    protected ModEventVotingNoteDetail2Adapter adapter;
    /**
     * Last comment page parsed in onLoadMore; its size decides whether pulling for more pages
     * stays enabled.
     */
    protected ArrayList<ModEventVotingCommentBean> commentList;
    /**
     * Forums the signed-in user can manage, handed to the comment adapter and to showVisibility in
     * getDataManage.
     */
    protected ArrayList<ModEventVotingDataBean> manageList;
    protected ModOptionBean optionBean;
    /**
     * Comment count parsed from the detail; 0 when the server sends none.
     */
    protected int comment_num;
    //底部
    protected RelativeLayout detail1FooterLl;
    protected LinearLayout detail1FooterIvLl;
    protected TextView detail1FooterTv;
    private TextView comment_num_tv;

    protected ImageView detail1FooterIv;

    //弹出操作框
    protected LinearLayout delLayout, operatlayout, setlayout, sharelayout, faverlayout, reportlayout;
    /**
     * Favourite icon in the more-operations popup, switched between the normal and the active
     * drawable whenever isFavor changes.
     */
    protected ImageView faverIv;
    //排序弹出框
    protected PopupWindow sort_pop;
    //是否有赞
    protected boolean isLike = false;
    /**
     * Favourite state, read from the local favourites on each resume and flipped by the callbacks
     * in goFaver.
     */
    protected boolean isFavor = false;
    //刷新标题
    protected boolean needRefreshTitle = true;
    /**
     * Header label shown only while the latest comment page has entries.
     */
    private TextView header_postcomment2;

    //进度条背景色、选择色
    protected int progressBar_bg = Color.WHITE;
    /**
     * ARGB colour of filled progress bars and of the percentage text; progressBar_bg fills the
     * rest of the track.
     */
    protected int progressBar_select = 0xff20b4f1;
    /**
     * Corner radius passed to ViewBackGroundUtil.myCustomShape for the text-option progress bars.
     */
    protected int progressBar_radius = 25;

    //视频墙列数
    protected int column_nums = 2;

    /**
     * Review status of the post: taken from the bundle first, then replaced by the detail's
     * status; isClickIn lets actions through only for '1' or empty.
     */
    protected String status;
    /**
     * type picks the option layout (1 text, 2 and 3 picture grid, 4 video grid); total_num is the
     * vote total that each option's count is divided by to get its bar length.
     */
    protected int type, total_num;
    //是否升序
    protected boolean asc = false;
    /**
     * Parsed from the same option total as total_num but only stored; the progress widths use
     * total_num.
     */
    protected int totalNum;
    /**
     * Post flags copied from the detail in setDataToView and passed on to the community manage
     * page.
     */
    protected String top, hot, essence;
    /**
     * Sign of the community module, used to build routes to the liked-users list, user pages,
     * reports, manage and forum pages; each of those actions does nothing while it is empty.
     */
    protected String communitySign;

    /**
     * Holder for the floating video player; initVideoView fills it and the scroll listener moves
     * it.
     */
    protected LinearLayout video_parent_ll;
    /**
     * Player for comment audio clips, driven through record_handler; at most one exists at a time
     * because playRecord releases the old one before creating the next.
     */
    private MediaPlayer player = null;
    //投票逻辑相关
    protected boolean supportMuilt = false;
    //已选中的选项id
    protected ArrayList<String> optionsIds = new ArrayList<>();
    /**
     * Row view the floating player is tracking; the scroll handlers read its window position to
     * place the player.
     */
    private LinearLayout current_ll;
    /**
     * Selection limits for multi-select votes; both fall back to 2 when the server value does not
     * parse.
     */
    protected int max, min;
    protected String start_time, end_time;
    /**
     * When true, each option shows its vote count, percentage and a bar.
     */
    protected boolean show_progress;
    /**
     * Last checkbox ticked in single-select mode, unticked when another option is chosen.
     */
    private CompoundButton oldCKB;
    /**
     * Number of visible list rows from the last onScroll call, used by onScrollStateChanged to
     * find the last visible row.
     */
    private int visibleItem;
    /**
     * playerPosition is the list row holding the video; screen_location_x and screen_location_y
     * remember where the floating player sits in portrait so onConfigurationChanged can put it
     * back.
     */
    private int firstVisible, playerPosition, screen_location_x, screen_location_y;
    /**
     * Set when the video row scrolls out of view, so current_ll is fetched again from the adapter
     * when that row returns, because list rows are recycled.
     */
    private boolean needReGet;
    /**
     * Set by the share credit event and consumed in onResume, which grants the share credit once.
     */
    private boolean goShare;

    /**
     * Tip passed in the launch bundle, shown in a dialog whenever the detail is drawn.
     */
    private String toast_tip;

    /**
     * Seconds until the viewing credit task runs; read from the global config and multiplied by
     * 1000 when scheduled.
     */
    private int watchNewsTime;
    /**
     * Module switches read in onCreate: whether tips appear in a dialog, whether tapping the
     * liked-users strip is ignored, and an optional link opened for a liked user's avatar.
     */
    private boolean isShowNoticePopup;
    private boolean hiddenAllLiked;
    private String likedUserPageOutlink;

    /**
     * Order matters: bundle data must be read before initHeaderViews, because the like lookup and
     * the comment adapter use postId, and the popups must exist before setLisetents attaches
     * listeners to their rows. The last call loads the first comment page and, because
     * needRefreshTitle starts true, the detail too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_detail2_main_layout);
        // ConvertUtils.toBoolean turns the config strings into flags; hiddenAllLiked defaults to
        // '0'.
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
        hiddenAllLiked = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenAllLiked", "0"));
        likedUserPageOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/likedUserPageOutlink", "");
        initBundleData();
        initCustomBar();
        initHeaderViews();
        initSortPop();
        initMenuPop();
        initActionBarProgressBar();
        // Both registrations are undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        ModEventVotingUtil.getBaseConfig(mContext, api_data);
        communitySign = ModEventVotingUtil.getCommunitySign(module_data);
        setLisetents();
        setLocalData();
        onLoadMore(mListView, true);
    }

    protected void setLocalData() {

    }

    /**
     * Attaches click handlers to the header, footer and popup rows. Each handler first returns
     * when checkLocal reports an upload in progress, and most actions on the post also stop when
     * isClickIn rejects its review status.
     */
    protected void setLisetents() {
        headerAttentionLl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true))
                    return;
                if (TextUtils.isEmpty(communitySign) || hiddenAllLiked) {
                    return;
                }
                // These keys go into the activity's own bundle field, not a new one, so they
                // remain in it for later navigation.
                bundle.putBoolean("isfromNoteDe", true);
                bundle.putString("id", postId);
                Go2Util.goTo(mContext, Go2Util.join(communitySign, "CommunityMyAttention", null), null, null, bundle);
            }
        });

        sharelayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true))
                    return;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {
                    // The bundle is built before the review check; when isClickIn fails nothing is
                    // shared.
                    Bundle bundle = new Bundle();
                    if (!isClickIn(status))
                        return;
                    bundle.putString("title", detailBean.getTitle());
                    bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
                    bundle.putString("content_url", detailBean.getContent_url());
                    bundle.putString("content_id", detailBean.getId());
                    // The share source key is only added when the module constant is set.
                    if (!TextUtils.isEmpty(ModEventVotingConstants.SHARE_NOTICE)) {
                        bundle.putString("share_from", ModEventVotingConstants.SHARE_NOTICE);
                    }
                    // Falls back to an empty picture url when the post has no index picture.
                    if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });

        // Logged-out users are sent to login first; goLogin calls likeAction again once login
        // succeeds.
        detail1FooterIvLl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true))
                    return;
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });
        // Opens the reply page through goLoginGo2 with post_id, which routes through login when
        // needed.
        detail1FooterTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (checkLocal(true))
                    return;
                Bundle bundle = new Bundle();
                if (detailBean != null) {
                    if (!isClickIn(status))
                        return;
                    bundle.putString("post_id", postId);
                    LoginUtil.goLoginGo2(mContext, sign, "ModEventVotingReply", bundle);
                }
            }
        });

        // Opens the community manage page with the post's forum, author, status and top, essence
        // and hot flags, plus isDeleteReplyPost set to 2.
        setlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (checkLocal(true))
                    return;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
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

        delLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (checkLocal(true))
                    return;
                // Asks for confirmation; only the OK button deletes, passing the post id and 2 to
                // ModEventVotingUtil.deletePost.
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String str) {
                        ModEventVotingUtil.deletePost(sign, mContext, api_data, postId, 2);
                    }

                    @Override
                    public void onCancelListener(EditText et_show) {
                    }

                    @Override
                    public void onClickPreListener(EditText et_show) {

                    }
                }, true);
            }
        });

        // Toggles the favourite, then closes the popup.
        faverlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true))
                    return;
                goFaver();
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });

        reportlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLocal(true))
                    return;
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

        // Opens the author's home page in the community module.
        headerUserPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLocal(true))
                    return;
                if (!TextUtils.isEmpty(communitySign)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", detailBean.getUser_id());
                    ModEventVotingImgUtil.goToHomePage(mContext, communitySign, bundle);
                }
            }
        });

    }

    /**
     * Shows a login hint, then opens login 500 ms later through a Handler message so the toast is
     * seen first. Success retries the like; cancelling calls goBack on the context given to the
     * callback.
     */
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        likeAction();
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        ((BaseSimpleActivity) mContext).goBack();

                    }
                });
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Adds or removes this post in the local favourites through FavoriteUtil.handlerFavor, which
     * chooses by isFavor and answers through one of the two callbacks; each updates the flag, the
     * icon and shows a toast. Without a loaded detail it only shows the failure toast.
     */
    private void goFaver() {
        Map<String, String> params = new HashMap<>();
        params.put("id", postId);
        params.put("module_id", "eventVoting");

        if (detailBean != null) {
            if (!isClickIn(status))
                return;
            params.put("title", detailBean.getTitle());
            params.put("pic1", detailBean.getUsername());// 用户名
            // An empty comment count is stored as '0'.
            params.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());//评论数
            FavoriteUtil.handlerFavor(isFavor, fdb, params, new FavoriteUtil.HandleFavor() {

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
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
        }
    }

    /**
     * Updates the like optimistically: the flag, the local like table and the footer icon change
     * before the server call, and a thrown exception only shows a toast. The server reply then
     * triggers a detail reload, so the praise count shown comes from the server.
     */
    private void likeAction() {
        if (!isClickIn(status))
            return;

        if (isLike) {
            try {
                //取消赞
                isLike = false;
                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
                ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like2);
                cancleLikeAction();
            } catch (Exception e) {
                showToast("取消喜欢失败", 0);
            }
        } else {
            try {
                isLike = true;
                LikeDbUtil.saveSupportDate(fdb, sign, postId, Variable.SETTING_USER_ID);
                ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like_on2);
                clickLikeAction();
            } catch (Exception e) {
                showToast("点击喜欢失败", 0);
            }
        }
    }

    /**
     * Sends the like; an empty reply or one containing ErrorCode is ignored, otherwise the detail
     * is fetched again without reloading comments.
     */
    private void clickLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId;

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String res) {
                if (TextUtils.isEmpty(res) || res.contains("ErrorCode"))
                    return;
                getDataFromNet(false);
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    /**
     * Same request as clickLikeAction with op=del appended, removing the like on the server.
     */
    private void cancleLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String res) {
                if (TextUtils.isEmpty(res) || res.contains("ErrorCode"))
                    return;
                getDataFromNet(false);
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    /**
     * Rereads id, status and tip from the bundle when the activity is reused; nothing is reloaded
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initBundleData();
    }

    /**
     * Reads launch data from the bundle; watchNewsTime comes from the global config_map with an
     * empty default passed through ConvertUtils.toInt.
     */
    protected void initBundleData() {
        postId = this.bundle.getString("id");
        status = this.bundle.getString("status");
        toast_tip = this.bundle.getString("toast_tip");
        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/watchNewsTime", ""));
    }

    /**
     * Reacts to bus events. Refresh events carry a type in object: '2' reloads detail and
     * comments, '1' reloads only the detail, and any other value clears needRefreshTitle first so
     * only comments reload. Upload events drive the action bar progress, and a successful upload
     * clears localData so the page's actions work again.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            String type = "";
            // A non-string object throws here and leaves type empty, which falls into the
            // comments-only branch.
            try {
                type = (String) eventBean.object;
            } catch (Exception e) {
            }

            if (TextUtils.equals("2", type)) {
                needRefreshTitle = true;
                onLoadMore(mListView, true);
            } else if (TextUtils.equals("1", type)) {
                getDataFromNet(false);
            } else {
                needRefreshTitle = false;
                onLoadMore(mListView, true);
            }
        }

        if (EventUtil.isEvent(eventBean, sign, "success")) {
            onLoadMore(mListView, true);
        }

        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_START")) {
            // Upload start resets the bar to 0; rate events then set it to the int carried in
            // object.
            actionBar.setProgress(0);
        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_SUCCESS")) {
            actionBar.hideProgress();
            localData = false;
            // Failure leaves localData unchanged, so actions stay blocked; both outcomes show the
            // carried message as a tip when the module allows it.
            showVidoeDialog((String) eventBean.object);
        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL")) {
            actionBar.hideProgress();
            showVidoeDialog((String) eventBean.object);
        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_RATE")) {
            int current = (int) eventBean.object;
            actionBar.setProgress(current);
        }
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_FINISH_PAGE")) {
            goBack();
        }
        // Only marks the flag; the credit itself is granted in onResume.
        if (EventUtil.isEvent(eventBean, "share_jifen", "share_jifen")) {
            goShare = true;
        }
    }

    /**
     * Releases what this page started: clears static reply data in CreateReplyEditActivity,
     * unregisters header audio, stops comment audio, unregisters the login and event listeners and
     * releases the viewing credit task.
     */
    @Override
    protected void onDestroy() {
        CreateReplyEditActivity.clearData();
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);

        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    /**
     * Asks the server whether the stored mobile number is still bound; a reply of '0' clears it,
     * so a vote on a post that needs a bound mobile will then ask for binding.
     */
    private void checkIsBind() {
        String mobile = Variable.SETTING_USER_MOBILE;
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        MobileLoginUtil.getInstance(this, 1).checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                String is_binding = obj.toString();
                if (TextUtils.equals("0", is_binding)) {
                    Variable.SETTING_USER_MOBILE = "";
                }
            }
        });
    }

    /**
     * Refreshes state that may have changed on other pages: options and mobile binding only when
     * logged in, favourite state from local storage, manage rights once the detail exists, the
     * adapter's state, the video player, and a pending share credit.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getOptions();
            //绑定状态
            checkIsBind();
        }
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
        if (detailBean != null) {
            getDataManage();
        }
        if (adapter != null) {
            adapter.resetState();
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }

        // goShare is cleared right after the credit, so each share event grants it once.
        if (goShare) {
            CCMemberCreditUtil.creditOpration("share", null);
            goShare = false;
        }
    }

    /**
     * Pauses header audio, comment audio and the video player when the page leaves the foreground.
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
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onStop();
        }
    }

    /**
     * Inflates the header, binds its views and finds the footer views, then sets up the list. The
     * like state comes from the local like table for this user and post, so the footer icon is
     * correct before any request.
     */
    private void initHeaderViews() {
        detailHeaderView = mLayoutInflater.inflate(R.layout.voting_detail1_header2_layout, null);
        initHeaderViews(detailHeaderView);
        headerAttentionMarginView.setBackgroundColor(ModuleData.getListBgColor(module_data, "#eeeeee"));

        mListView = findViewById(R.id.listView);
        video_parent_ll = (LinearLayout) findViewById(R.id.video_play_full_ll);
        detail1FooterLl = (RelativeLayout) findViewById(R.id.detail1_footer_ll);
        detail1FooterIvLl = (LinearLayout) findViewById(R.id.detail_footer_like_ll);
        detail1FooterIv = (ImageView) findViewById(R.id.detail_footer_like);
        detail1FooterTv = (TextView) findViewById(R.id.detail_footer_tv);
        comment_num_tv = (TextView) findViewById(R.id.comment_num);

        ArrayList<LikeBean> like = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);

        if (like != null && like.size() > 0) {
            isLike = true;
            ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like_on2);
        } else {
            isLike = false;
            ThemeUtil.setImageResource(mContext, detail1FooterIv, R.drawable.voting_detail1_footer_like2);
        }

        //指定背景色
        mListView.setBackgroundColor(ModuleData.getListBgColor(module_data, "#eeeeee"));
        mListView.setListLoadCall(this);
        mListView.getListView().init(0, 0);
        mListView.setHeaderView(detailHeaderView);
        // record_handler is passed so the adapter can ask this activity to play, pause or stop
        // audio and to reload comments.
        adapter = new ModEventVotingNoteDetail2Adapter(mContext, sign, fdb, record_handler, postId);
        mListView.setAdapter(adapter);
        // Pull-to-load stays off until a page of 20 or more comments arrives in onLoadMore.
        mListView.getListView().setPullLoadEnable(false);

    }

    /**
     * Builds the more-operations popup: screen width, 70 dp high, focusable, with a transparent
     * background drawable so touches outside dismiss it.
     */
    private void initMenuPop() {
        operateView = mLayoutInflater.inflate(R.layout.voting_detail1_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_layout);
        operatlayout.setAlpha(0.98f);
        setlayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_set_layout);
        faverlayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_faver_layout);
        faverIv = (ImageView) operateView.findViewById(R.id.detail1_pop_faver);
        reportlayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_report_layout);
        sharelayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_share_layout);
        delLayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_del_layout);
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));
        sharelayout = (LinearLayout) operateView.findViewById(R.id.detail1_pop_share_layout);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        moreOperatePop.setFocusable(true);
    }

    /**
     * Adds the more button to the action bar; it toggles the popup below the action bar and does
     * nothing until the detail has loaded.
     */
    private void initCustomBar() {
        View rightView = mLayoutInflater.inflate(R.layout.voting_detail1_header_right_menu, null);
        LinearLayout more_ll = (LinearLayout) rightView.findViewById(R.id.detail1_more_ll);

        actionBar.addMenu(MORE_OPERATE, rightView, false);

        more_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLocal(true))
                    return;
                if (detailBean == null)
                    return;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    moreOperatePop.showAsDropDown(actionBar);
                }
            }
        });
    }

    /**
     * Shows a tip dialog only when the module enables notice popups and the text is not empty.
     */
    private void showVidoeDialog(String tip) {
        if (isShowNoticePopup && !TextUtils.isEmpty(tip)) {
            CustomDialog dia = new CustomDialog(mContext);
            dia.setTitle(mContext.getString(R.string.app_tip), 17);
            dia.setMessage(tip, 15);
            dia.addButton("我知道了", null);
            dia.show();
        }
    }

    /**
     * Fills the header from detailBean and records the visit; a null detail hides the main header
     * block. It runs after every successful detail request, so it also requests options and manage
     * rights each time and schedules the viewing credit on the first run.
     */
    protected void setDataToView() {
        if (detailBean != null) {
            // Scheduled only while no handle exists; the handle is kept so onDestroy can release
            // it. For example watchNewsTime 30 gives a delay of 30000 ms.
            if(mScheduledExecutorService==null) {
                mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), watchNewsTime * 1000);
            }

            if (!Util.isEmpty(detailBean.getDisclaimer())) {
                discla_text.setVisibility(View.VISIBLE);
                discla_text.setText(detailBean.getDisclaimer());
            }

            showVidoeDialog(toast_tip);

            // Options and manage rights are requested again on each detail load so they follow the
            // newest detail.
            getOptions();
            getDataManage();

            Util.setVisibility(headerMainLl, View.VISIBLE);
            // Avatar edge is a tenth of the screen width, e.g. 1080 px gives a 108 px square.
            int header_photo_wh = (int) (Variable.WIDTH * 0.1);

            top = detailBean.getIs_top();
            hot = detailBean.getIs_hot();
            essence = detailBean.getIs_essence();
            // The detail's status replaces the bundle's one for later isClickIn checks.
            status = detailBean.getStatus();

            actionBar.setTitle(detailBean.getForum_title());

            // Tapping the title opens the forum page of this post when the community sign is
            // known.
            if (actionBar.getTitleView() != null) {
                actionBar.getTitleView().setOnClickListener(new OnClickListener() {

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
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerUserPhoto.getLayoutParams();
            lp.height = header_photo_wh;
            lp.width = header_photo_wh;
            headerUserPhoto.setLayoutParams(lp);
            ModEventVotingImgUtil.loadImage(mContext, detailBean.getAvatar(), headerUserPhoto, header_photo_wh, header_photo_wh, R.drawable.voting_default_user_2x);

            String name = detailBean.getUsername() + " ";
            Drawable d = ThemeUtil.getDrawable(R.drawable.voting_reply_lz);
            // The drawable is sized to half its intrinsic width and height before it is added to
            // the name, which has a trailing space appended.
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            SpannableString sp = SpannableStringUtil.addDrawable(mContext, name, name.length(), d);
            headerUserName.setText(sp);


            if (!TextUtils.isEmpty(detailBean.getContent())) {
                Util.setVisibility(headerContent, View.VISIBLE);
                // Content that starts with neither a space nor an ideographic space gets two
                // ideographic spaces in front as a first-line indent.
                if (!detailBean.getContent().startsWith(" ") && !detailBean.getContent().startsWith("\u3000")) {
                    headerContent.setText("\u3000\u3000" + detailBean.getContent());
                } else {
                    headerContent.setText(detailBean.getContent());
                }
            } else {
                Util.setVisibility(headerContent, View.GONE);
            }
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {
                // create_time is in seconds, so it is multiplied by 1000 before being formatted as
                // yyyy-MM-dd.
                headerTime.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time()) * 1000, "yyyy-MM-dd"));
            }

            if (TextUtils.equals("1", detailBean.getIs_back())) {
                header_user_admini.setVisibility(View.VISIBLE);
            }
            // The footer badge is hidden for an empty or '0' count, while the header count shows
            // '0' for an empty one.
            if (TextUtils.isEmpty(detailBean.getComment_num()) || TextUtils.equals("0", detailBean.getComment_num())) {
                comment_num_tv.setVisibility(View.GONE);
            } else {
                comment_num_tv.setText(detailBean.getComment_num());
                comment_num_tv.setVisibility(View.VISIBLE);
            }
            headerCommentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            headerPraiseTv.setText(TextUtils.isEmpty(detailBean.getPraise_num()) ? "0" : detailBean.getPraise_num());
            Util.setVisibility(headerPraiseTv, View.VISIBLE);
            Util.setVisibility(headerPraiseImg, View.VISIBLE);

            // An empty count is parsed as 0.
            comment_num = Integer.parseInt(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            // The title is hidden only when is_have_title is exactly '0'; otherwise act_title,
            // when present, is put directly in front of the title.
            if (!TextUtils.isEmpty(detailBean.getIs_have_title()) && detailBean.getIs_have_title().equals("0")) {
                Util.setVisibility(headerTitle, View.GONE);
                Util.setVisibility(headerTitleLine, View.GONE);
            } else {
                Util.setVisibility(headerTitleLine, View.VISIBLE);
                Util.setVisibility(headerTitle, View.VISIBLE);
                if (!TextUtils.isEmpty(detailBean.getAct_title())) {
                    headerTitle.setText(detailBean.getAct_title() + detailBean.getTitle());
                } else {
                    headerTitle.setText(detailBean.getTitle());
                }
            }
            // Avatars of users who liked the post; setJointData draws them.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                //点赞用户头像
                Util.setVisibility(headerAttentionLl, View.VISIBLE);
                setJointData(detailBean.getFocusPics());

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

        // History is kept only for server data and signed-in users. If this post is already
        // recorded, its row is deleted and saved again with a new savetime. When the user has 50
        // or more rows, the first row the query returns is deleted as well. Example: 50 rows and a
        // new post gives one deleted, one saved, still 50.
        if (!localData) {
            //记录浏览痕迹
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // Ids go through escapeSql because they are spliced into the where clause as
                // quoted literals.
                List<BrowsingRecordBean> beans = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(postId) + "'");
                BrowsingRecordBean record = new BrowsingRecordBean();
                record.setModule_id("eventVoting");
                record.setTitle(detailBean.getTitle());
                record.setSavetime(System.currentTimeMillis() + "");
                record.setPostId(postId);
                record.setForum_title(detailBean.getForum_title());
                record.setUserId(Variable.SETTING_USER_ID);
                List<BrowsingRecordBean> all = fdb.findAllByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'");
                if (beans.size() == 0) {
                    if (all != null && all.size() >= 50) {
                        BrowsingRecordBean declareBean = all.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(declareBean.getPostId()) + "'");
                        fdb.save(record);
                    } else {
                        fdb.save(record);
                    }
                } else {
                    if (all != null && all.size() >= 50) {
                        BrowsingRecordBean declareBean = all.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(declareBean.getPostId()) + "'");
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(postId) + "'");
                        fdb.save(record);
                    } else {
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId='" + escapeSql(Variable.SETTING_USER_ID) + "' and postId='" + escapeSql(postId) + "'");
                        fdb.save(record);
                    }
                }
            }
        }
    }

    //转义单引号，用于拼接查询条件
    private static String escapeSql(String value) {
        // Doubling each single quote keeps it from ending the SQL literal, e.g. a'b becomes a''b;
        // null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 设置图片、音视频
     */
    protected void setVideoPics() {
        // Pictures are removed and laid out again by ModEventVotingImgUtil at screen width minus
        // 24 dp.
        ArrayList<ImageData> picList = detailBean.getPicList();

        if (picList != null && picList.size() > 0) {
            Util.setVisibility(header_pic_ll, View.VISIBLE);
            header_pic_ll.removeAllViews();
            ModEventVotingImgUtil.setImgView(picList, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
        } else {
            Util.setVisibility(header_pic_ll, View.GONE);
        }

        // Entries with is_audio '1' become audio rows; every other entry is treated as video.
        final ArrayList<ModEventVotingVideoBean> videoList = detailBean.getVideoList();
        if (videoList != null && videoList.size() > 0) {
            // Each old audio view unregisters its receiver before removeAllViews drops it.
            for (int j = 0; j < header_audio_ll.getChildCount(); j++) {
                View oldAudio = header_audio_ll.getChildAt(j).findViewById(R.id.community_audio_layout);
                if (oldAudio instanceof CommunityAudioViewLayout) {
                    ((CommunityAudioViewLayout) oldAudio).unregisterReceiver(false);
                }
            }
            // Already unregistered, so onDestroy must not unregister it again.
            audio_layout = null;
            header_audio_ll.removeAllViews();

            for (int i = 0; i < videoList.size(); i++) {
                ModEventVotingVideoBean vbean = videoList.get(i);
                if (!TextUtils.isEmpty(vbean.getIs_audio()) &&
                        "1".equals(vbean.getIs_audio())) {

                    Util.setVisibility(header_audio_ll, View.VISIBLE);
                    // Audio with a source gets its own inflated row; audio_layout ends up pointing
                    // at the last one, which onPause and onDestroy use.
                    if (!TextUtils.isEmpty(vbean.getSource())) {
                        View audioView = mLayoutInflater.inflate(R.layout.voting_detail_audio_layout, null);
                        audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.community_audio_layout);
                        Util.setVisibility(audio_layout, View.VISIBLE);
                        String url = vbean.getSource();
                        audio_layout.setAudioUrl(url);
                        audio_layout.setTimeText(vbean.getTime());
                        header_audio_ll.addView(audioView);
                    } else {
                        // Without a source, audio_layout as currently set is hidden.
                        Util.setVisibility(audio_layout, View.GONE);
                    }
                } else {
                    //视频
                    int width = Variable.WIDTH - Util.dip2px(24);
                    // The video cover is 4:3 at screen width minus 24 dp, e.g. 1000 px wide gives
                    // 750 px high. The header has a single cover frame, so with several videos the
                    // last one's cover and click target remain.
                    int height = width * 3 / 4;
                    video_item_iv_fl.getLayoutParams().width = width;
                    video_item_iv_fl.getLayoutParams().height = height;
                    ModEventVotingImgUtil.loadImage(
                            mContext, vbean.getVideoImg(), video_item_iv, width, height, 0
                    );
                    Util.setVisibility(header_video_ll, View.VISIBLE);
                    // Tapping the cover opens the player page with the source url and, when a
                    // cover exists, its width and height as the aspect ratio.
                    video_item_iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", vbean.getSource());

                            ImageData indexPic = vbean.getVideoImg();
                            if (indexPic != null) {
                                bundle.putString("ratio_width", indexPic.getWidth() + "");
                                bundle.putString("ratio_height", indexPic.getHeight() + "");
                            }

                            Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                        }
                    });
                }
            }
        } else {
            Util.setVisibility(audio_layout, View.GONE);
            Util.setVisibility(header_video_ll, View.GONE);
        }
    }


    /**
     * 添加视频投票选项
     *
     * @param isVideo 是否视频
     * @param state   类型 1：正常  2：投票  3 投票结束 4 用户已投票
     */
    private void addVideoOption(boolean isVideo, ArrayList<ModOptionPropertiesBean> list,
                                final int state) {
        // Grid mode: hides the text list and shows the grid with column_nums columns. The state
        // chooses which menus, tip and state icon are visible and which flags go to
        // GridViewAdapter.showData for checkboxes, progress and ranks.
        Util.setVisibility(detailOptionsTextLl, View.GONE);
        Util.setVisibility(detailOptionVideoGridview, View.VISIBLE);
        detailOptionVideoGridview.setNumColumns(column_nums);
        detailOptionVideoGridview.setHorizontalSpacing(0);

        // Toggles between 2 and 3 columns and rebuilds the grid by calling this method again with
        // the same list and state, so cell sizes and title lines are recomputed.
        detailOptionMenuLeftIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (column_nums == 3) {
                    column_nums = 2;
                    //2X2
                    ThemeUtil.setImageResource(mContext, detailOptionMenuLeftIv, R.drawable.voting_detail_option_icon_four);
                } else if (column_nums == 2) {
                    column_nums = 3;
                    //3X3
                    ThemeUtil.setImageResource(mContext, detailOptionMenuLeftIv, R.drawable.voting_detail_option_icon_nine);
                }

                addVideoOption(isVideo, list, state);
            }
        });
        // States follow the javadoc above: only state 2 shows checkboxes, only state 3 shows ranks
        // and the sort menu, and progress follows show_progress in every state.
        switch (state) {
            case 1:
                //图片显示列数切换
                if (!isVideo) {
                    Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuLeftIv, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuRightLl, View.GONE);
                } else {
                    Util.setVisibility(detailOptionMenuRl, View.GONE);
                }
                Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_start);
                videoGridView.showData(list, isVideo, false, show_progress, false);
                break;
            case 2:
                //投票中
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(detailOptionTotalCountTip, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                }

                //图片显示列数切换
                if (!isVideo) {
                    Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuLeftIv, View.VISIBLE);
                    Util.setVisibility(detailOptionMenuRightLl, View.GONE);
                } else {
                    Util.setVisibility(detailOptionMenuRl, View.GONE);
                }

                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote);
                videoGridView.showData(list, isVideo, true, show_progress, false);

                break;
            case 3:
                //投票结束
                Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                //排序菜单
                Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
                Util.setVisibility(detailOptionMenuRightLl, View.VISIBLE);
                if (!isVideo) {
                    Util.setVisibility(detailOptionMenuLeftIv, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionMenuLeftIv, View.GONE);
                }

                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_finish);
                videoGridView.showData(list, isVideo, false, show_progress, true);

                // The sort control opens the asc and desc popup; choosing a new order reloads the
                // options.
                detailOptionMenuRightLl.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        if (checkLocal(true))
                            return;
                        showSortPop();
                    }
                });

                break;
            case 4:
                //用户已投票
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

                //已投票
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_voted);
                videoGridView.showData(list, isVideo, false, show_progress, false);
                break;

        }
    }


    /**
     * 添加文字投票选项
     *
     * @param list
     * @param state 类型 1：正常  2：投票  3 投票结束 4 用户已投票
     */
    private void addTextOption(ArrayList<ModOptionPropertiesBean> list, int state) {
        // Same state handling as the grid, but rows are built by addTextOptions, with checkboxes
        // only in state 2 and result ranking only in state 3.
        switch (state) {
            case 1:

                Util.setVisibility(detailOptionTotalCountTip, View.GONE);

                addTextOptions(list, false, false, state);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_start);
                break;
            case 2:
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(detailOptionTotalCountTip, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                }

                //投票中
                addTextOptions(list, true, false, state);
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote);
                break;
            case 3:
                Util.setVisibility(detailOptionTotalCountTip, View.GONE);

                //投票结束
                addTextOptions(list, false, true, state);

                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_vote_finish);
                break;

            case 4:
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Util.setVisibility(detailOptionTotalCountTip, View.VISIBLE);
                } else {
                    Util.setVisibility(detailOptionTotalCountTip, View.GONE);
                }
                //用户已投票
                addTextOptions(list, false, false, state);

                //已投票
                ThemeUtil.setImageResource(mContext, detailOptionStateIv, R.drawable.voting_option_voted);

                break;
        }
    }


    /**
     * 添加文字投票结果
     *
     * @param list
     * @param isChooseState 选择状态下
     */
    private void addTextOptions(ArrayList<ModOptionPropertiesBean> list,
                                boolean isChooseState,
                                boolean isVoteResultState,
                                int state) {
        // Old rows are removed first, because options are redrawn after every options reload.
        if (detailOptionsTextLl.getChildCount() > 0) {
            detailOptionsTextLl.removeAllViews();
        }

        // The result state shows only the sort control; otherwise the menu row is hidden, since
        // the text list has no column switch.
        if (isVoteResultState) {
            //投票结束
            //排序菜单
            Util.setVisibility(detailOptionMenuRl, View.VISIBLE);
            Util.setVisibility(detailOptionMenuLeftIv, View.GONE);
            Util.setVisibility(detailOptionMenuRightLl, View.VISIBLE);
            detailOptionMenuRightLl.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    if (checkLocal(true))
                        return;
                    showSortPop();
                }
            });
        } else {
            Util.setVisibility(detailOptionMenuRl, View.GONE);
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            View item = mLayoutInflater.inflate(R.layout.voting_detail_option_text_item, null);
            final ModOptionPropertiesBean bean = list.get(i);
            RelativeLayout item_rl = (RelativeLayout) item.findViewById(R.id.option_text_item_rl);
            ImageView option_text_rank_iv = (ImageView) item.findViewById(R.id.option_text_rank_iv);
            TextView option_text_item_title = (TextView) item.findViewById(R.id.option_text_item_title);
            final CheckBox option_text_item_selector = (CheckBox) item.findViewById(R.id.option_text_item_selector);
            // Unticked before any listener is attached, so the reset reports no selection change.
            option_text_item_selector.setChecked(false);
            RelativeLayout option_text_item_bottom_rl = (RelativeLayout) item.findViewById(R.id.option_text_item_bottom_rl);
            LinearLayout option_text_item_bottom_ll = (LinearLayout) item.findViewById(R.id.option_text_item_bottom_ll);
            TextView option_text_item_bottom_progress = (TextView) item.findViewById(R.id.option_text_item_bottom_ll_tv);
            TextView option_text_item_percent_tv = (TextView) item.findViewById(R.id.option_text_item_percent_tv);
            option_text_item_percent_tv.setTextColor(progressBar_select);

            TextView option_text_item_total_tv = (TextView) item.findViewById(R.id.option_text_item_total_tv);
            View option_text_item_line = item.findViewById(R.id.option_text_item_line);

            //checkbox
            if (isChooseState) {
                // Boxes whose id is already in optionsIds come back ticked, so a redraw after
                // sorting keeps the choice; they are ticked before the listener is attached, so
                // the id is not added again.
                Util.setVisibility(option_text_item_selector, View.VISIBLE);
                if (optionsIds.size() > 0 && optionsIds.contains(bean.getId())) {
                    option_text_item_selector.setChecked(true);
                }
                option_text_item_selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                        setSelectedIds(compoundButton, isSelected, bean.getId());
                    }
                });
            } else {
                Util.setVisibility(option_text_item_selector, View.GONE);

            }

            //标题
            //是否显示名次
            if (!asc) {
                // In descending order the first three rows of a finished vote get gold, silver and
                // bronze icons and no number; every other row, and every row in ascending order,
                // gets 'n、' before the title, e.g. index 4 shows '5、'.
                if (state == 3 && i < 3) {
                    //是否显示名次
                    Util.setVisibility(option_text_rank_iv, View.VISIBLE);
                    option_text_item_title.setText(bean.getTitle());
                    switch (i) {
                        case 0:
                            //金牌
                            ThemeUtil.setImageResource(mContext, option_text_rank_iv, R.drawable.voting_gold);
                            break;
                        case 1:
                            //银牌
                            ThemeUtil.setImageResource(mContext, option_text_rank_iv, R.drawable.voting_silver);
                            break;
                        case 2:
                            //铜牌
                            ThemeUtil.setImageResource(mContext, option_text_rank_iv, R.drawable.voting_bronze);
                            break;
                        default:
                            Util.setVisibility(option_text_rank_iv, View.GONE);
                            break;
                    }
                } else {
                    option_text_item_title.setText((i + 1) + "、" + bean.getTitle());
                    Util.setVisibility(option_text_rank_iv, View.GONE);
                }
            } else {
                option_text_item_title.setText((i + 1) + "、" + bean.getTitle());
                Util.setVisibility(option_text_rank_iv, View.GONE);
            }

            //分割线
            Util.setVisibility(option_text_item_line, i == size - 1 ? View.GONE : View.VISIBLE);

            //底部显示内容
            if (show_progress) {
                // The bar width is this option's share of total_num times the track, which is
                // 46/75 of the screen. Example: screen 1080, 30 of 120 votes: track 1080 × 46 / 75
                // = 662 px, bar 0.25 × 1080 × 46 / 75 = 165 px.
                int totalNum = ConvertUtils.toInt(bean.getNum(), 0);
                float progress = totalNum / (total_num * 1.0f);
                option_text_item_total_tv.setText(totalNum + "票");
                // The percentage text comes from the server's vote_rate, not from this
                // calculation; an empty rate shows 0%.
                option_text_item_percent_tv.setText(TextUtils.isEmpty(bean.getVote_rate()) ? "0%" : bean.getVote_rate());
                option_text_item_bottom_ll.getLayoutParams().width = Variable.WIDTH * 46 / 75;
                option_text_item_bottom_progress.getLayoutParams().width = (int) (progress * Variable.WIDTH * 46 / 75);
                option_text_item_bottom_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(progressBar_radius, progressBar_bg, 0, progressBar_bg));
                option_text_item_bottom_progress.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(progressBar_radius, progressBar_select, 0, progressBar_select));
                Util.setVisibility(option_text_item_bottom_rl, View.VISIBLE);
            } else {
                Util.setVisibility(option_text_item_bottom_rl, View.GONE);
            }

            detailOptionsTextLl.addView(item);
        }

        // Shows the text list and hides the grid, the reverse of addVideoOption.
        Util.setVisibility(detailOptionsTextLl, View.VISIBLE);
        Util.setVisibility(detailOptionVideoGridview, View.GONE);
    }


    /**
     * 设置选中id
     */
    private void setSelectedIds(CompoundButton view, boolean isSelected, String id) {
        // Keeps optionsIds in step with the checkboxes. Multi-select adds ids until max are held;
        // ticking one more shows a toast and unticks it, and that callback finds nothing to
        // remove. Example: max 2 with [a, b]: ticking c leaves [a, b].
        if (isSelected) {
            if (supportMuilt) {
                if (optionsIds.size() < max) {
                    optionsIds.add(id);
                } else {
                    if (!optionsIds.contains(id)) {
                        showToast("最多选择" + max + "项");
                        view.setChecked(false);
                    }
                }
            } else {
                // Single select: the list is cleared before the previous box is unticked, so that
                // box's callback has no id to remove; then the new id is added and its box
                // remembered.
                if (optionsIds.size() == 0) {
                    optionsIds.add(id);
                } else {
                    optionsIds.clear();
                    if (oldCKB != null)
                        oldCKB.setChecked(false);
                    optionsIds.add(id);
                }
                oldCKB = view;
            }
        } else {
            // Unticking removes the id when present.
            if (optionsIds.contains(id)) {
                optionsIds.remove(id);
            }
        }
    }


    /**
     * Toggles the sort popup below the sort control, shifted 12 dp left and 10 dp up.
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
     * Draws the vote section from optionBean, or hides it when there is no bean or no options. It
     * sets the selection rules, formats the vote period, the voter count and the remaining-vote
     * tip, then picks the view by type, and finally binds the vote button.
     */
    protected void showOptions2View() {
        if (optionBean == null) {
            Util.setVisibility(header_options_ll, View.GONE);
            return;
        }
        final ArrayList<ModOptionPropertiesBean> list = optionBean.getOptions();

        if (list != null && list.size() > 0) {
            Util.setVisibility(header_options_ll, View.VISIBLE);

            supportMuilt = TextUtils.equals("1", optionBean.getIs_multi_select());
            total_num = ConvertUtils.toInt(optionBean.getTotal_num(), 0);
            if (supportMuilt) {
                // Limits only apply in multi-select; both fall back to 2 when missing or
                // unparsable.
                max = ConvertUtils.toInt(optionBean.getMax(), 2);
                min = ConvertUtils.toInt(optionBean.getMin(), 2);
            }

            start_time = optionBean.getStart_time();
            end_time = optionBean.getEnd_time();
            // Times are seconds, multiplied by 1000 and shown as yyyy-MM-dd HH:mm joined by 至; a
            // time that fails to parse shows as a single space.
            String timeText = "投票时间：";
            if (!TextUtils.isEmpty(start_time)) {
                String start = " ";
                try {
                    start = DataConvertUtil.timestampToString(
                            Long.parseLong(start_time) * 1000, "yyyy-MM-dd HH:mm");
                } catch (Exception e) {
                }
                timeText += start;
            }
            timeText += "至";
            if (!TextUtils.isEmpty(end_time)) {
                String end = " ";
                try {
                    end = DataConvertUtil.timestampToString(Long.parseLong(end_time) * 1000, "yyyy-MM-dd HH:mm");
                } catch (Exception e) {
                }
                timeText += end;
            }

            detailOptionVoteTime.setText(timeText);
            Util.setVisibility(detailOptionVoteTime, View.VISIBLE);

            show_progress = TextUtils.equals("1", optionBean.getShow_progress());

            type = ConvertUtils.toInt(optionBean.getType());
            totalNum = ConvertUtils.toInt(optionBean.getTotal_num(), 0);
            int voterNum = ConvertUtils.toInt(optionBean.getVoter_num(), 0);
            detailOptionTotalCount.setText("已有" + voterNum + "人参与投票");
            // Missing remaining-vote counts show as 0.
            String times = TextUtils.isEmpty(optionBean.getTimes()) ? "0" : optionBean.getTimes();
            String daily_times = TextUtils.isEmpty(optionBean.getDaily_times()) ? "0" : optionBean.getDaily_times();
            detailOptionTotalCountTip.setText("(剩余投票总次数:" + times + "次;今日剩余投票总次数:" + daily_times + "次)");


            // Types 2 and 3 are picture grids, 4 a video grid and 1 a text list; any other type
            // draws no options but leaves the section visible.
            switch (type) {
                case 2:
                case 3:
                    addVideoOption(false, list, ConvertUtils.toInt(optionBean.getVote_status()));
                    break;
                case 4:
                    addVideoOption(true, list, ConvertUtils.toInt(optionBean.getVote_status()));
                    break;
                case 1:
                    addTextOption(list, ConvertUtils.toInt(optionBean.getVote_status()));
                    break;
            }
        } else {
            Util.setVisibility(header_options_ll, View.GONE);
        }

        // The state icon works as the vote button only while vote_status is '2'. Checks run in
        // order: login, mobile binding when the post requires it, at least one option, and the
        // multi-select minimum. The icon stays unclickable until createVote gets a reply, so taps
        // in between are ignored.
        detailOptionStateIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (checkLocal(true))
                    return;
                if (TextUtils.equals("2", optionBean.getVote_status())) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请先登录", 100);
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
                            }
                        }.sendEmptyMessageDelayed(0, 500);
                    } else {
                        //正在投票
                        if (TextUtils.isEmpty(Variable.SETTING_USER_MOBILE) && TextUtils.equals(
                                "1", optionBean.getIs_bind_mobile())) {
                            CustomToast.showToast(mContext, "请先绑定手机号", 100);
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    Go2Util.goBindActivity(mContext, sign);
                                }
                            }.sendEmptyMessageDelayed(0, 500);
                            return;
                        }
                        if (optionsIds.size() == 0) {
                            showToast("请选择投票选项");
                            return;
                        }

                        if (supportMuilt) {
                            if (min > optionsIds.size()) {
                                showToast("至少选择" + min + "项");
                                return;
                            }
                        }
                        detailOptionStateIv.setClickable(false);
                        createVote();
                    }
                }
            }
        });
    }

    /**
     * Draws one 20 dp avatar per liker into the wrapping row; each user id comes from
     * getFocusUserid at the same index. Tapping opens the configured outlink with user_id when it
     * is set, otherwise the community home page.
     */
    private void setJointData(final ArrayList<ImageData> data) {
        if (data != null && data.size() > 0) {
            headerAttentionAutoll.removeAllViews();
            Util.setVisibility(headerAttentionAutoll, View.VISIBLE);
            for (int i = 0, size = data.size(); i < size; i++) {
                final String userid = (String) detailBean.getFocusUserid().get(i);
                final ImageData bean = data.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.voting_praise_item, null);
                RoundedImageView headPhoto = (RoundedImageView) view.findViewById(R.id.voting_praise_photo);
                ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), headPhoto, ImageLoaderUtil.default_avatar, Util.dip2px(20), Util.dip2px(20));

                headerAttentionAutoll.addView(view);
                view.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (!TextUtils.isEmpty(likedUserPageOutlink)) {
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.user_id, userid);
                            Go2Util.goTo(mContext, "", likedUserPageOutlink, "", bundle);
                        }else if (!TextUtils.isEmpty(communitySign)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", userid);
                            ModEventVotingImgUtil.goToHomePage(mContext, communitySign, bundle);
                        }
                    }
                });
            }

        } else {
            headerAttentionAutoll.removeAllViews();
            Util.setVisibility(headerAttentionLl, View.GONE);
        }
    }

    /**
     * Only for signed-in users: loads the forums this user manages and gives them to the comment
     * adapter and to showVisibility, together with this post's forum, author, setlayout and
     * delLayout. Request errors are ignored.
     */
    private void getDataManage() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums") + "&user_id=" + Variable.SETTING_USER_ID;

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {
                if (TextUtils.isEmpty(responseInfo)) {
                    return;
                }
                manageList = ModEventVotingJsonParse.getBBSBeanList(responseInfo);
                adapter.setManager(manageList);
                ModEventVotingUtil.showVisibility(manageList, detailBean.getForum_title(), detailBean.getUser_id(), setlayout, delLayout, null, null);
            }
        }, null);
    }

    /**
     * Loads the post detail. An invalid reply, or one with ErrorCode and ErrorText, leaves the
     * page through goBackFI_SR, the latter after showing ErrorText. Success fills the header and,
     * when getComment is set, reloads comments. A request error shows the failure layout, whose
     * tap retries with comments.
     */
    private void getDataFromNet(final boolean getComment) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + postId;

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {
                if (!ValidateHelper.isValidData(mActivity, responseInfo)) {
                    goBackFI_SR();
                    return;
                }
                if (!TextUtils.isEmpty(responseInfo)) {
                    if (responseInfo.contains("ErrorCode") && responseInfo.contains("ErrorText")) {
                        try {
                            JSONObject json = new JSONObject(responseInfo);
                            String errorText = JsonUtil.parseJsonBykey(json, "ErrorText");
                            showToast(errorText, 100);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    //详情赋值
                    detailBean = ModEventVotingJsonParse.getCommunityDetailList(responseInfo);
                    mListView.setRefreshTime(System.currentTimeMillis() + "");
                    setDataToView();
                    if (getComment) {
                        onLoadMore(mListView, true);
                    }
                }
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast((getResources().getString(R.string.no_connection)), 100);
                }
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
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

        // Options are requested alongside the detail, without waiting for it.
        getOptions();
    }

    /**
     * 获取投票选项
     */
    protected void getOptions() {
        // Requests options in the current sort order. showOptions2View runs on every outcome, so
        // on failure it redraws the previous optionBean, or hides the section when none was
        // loaded.
        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_index")
                + "&post_id=" + postId;
        if (asc) {
            url += "&order_type=asc";
        } else {
            url += "&order_type=desc";
        }

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {
                if (!ValidateHelper.isValidData(mActivity, responseInfo, false)) {
                    showOptions2View();
                    return;
                }
                optionBean = ModEventVotingJsonParse.getOptionsData(responseInfo);
                showOptions2View();
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                showOptions2View();
            }
        });
    }


    /**
     * 调用接口投票
     */
    private void createVote() {
        // Joins the ticked ids with commas, skipping empty entries, e.g. [3, 5, 8] gives '3,5,8';
        // a single id is sent as it is.
        String ids = "";
        if (optionsIds.size() == 1) {
            ids = optionsIds.get(0);
        } else {
            for (int i = 0, size = optionsIds.size(); i < size; i++) {
                if (!TextUtils.isEmpty(optionsIds.get(i))) {
                    ids += (optionsIds.get(i) + (i == size - 1 ? "" : ","));
                }
            }
        }

        String url = ConfigureUtils.getUrl(api_data, "bbs_vote_create")
                + "&post_id=" + postId + "&id=" + ids;

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {
                //点击后可用
                detailOptionStateIv.setClickable(true);
                // An invalid reply returns here and keeps the current selection.
                if (!ValidateHelper.isValidData(mActivity, responseInfo)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String error = JsonUtil.parseJsonBykey(json, "error");
                    String message = JsonUtil.parseJsonBykey(json, "message");
                    // The server message is shown only when error is '0' and the message is not
                    // empty.
                    if (TextUtils.equals("0", error) && !TextUtils.isEmpty(message)) {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //投票后重新请求数据
                optionsIds = new ArrayList<>();
                // Options are redrawn with the new counts; with the empty selection no box comes
                // back ticked.
                getOptions();
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                //点击后可用
                detailOptionStateIv.setClickable(true);
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                }
            }
        });
    }

    /**
     * Loads a comment page. During an upload it only stops the refresh indicator. A refresh also
     * reloads the detail unless needRefreshTitle was cleared, then sets it back, and asks for
     * offset 0; loading more asks from the number already shown, e.g. 20 shown gives offset=20.
     */
    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        if (localData) {
            if (isRefresh) {
                mListView.stopListRefresh(true);
            }
            return;
        }

        if (isRefresh) {
            if (needRefreshTitle) {
                getDataFromNet(false);
            }
            needRefreshTitle = true;
        }

        int offset = isRefresh ? 0 : adapter.getCount();
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_comment")
                + "&post_id=" + postId + "&offset=" + offset;

        mDataRequestUtil.request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {

                try {
                    JSONObject json = new JSONObject(responseInfo);
                    String error_code = JsonUtil.parseJsonBykey(json, "error_code");
                    String data = JsonUtil.parseJsonBykey(json, "data");
                    // An invalid or empty data block hides the comment label and, on refresh,
                    // clears the list and disables pull-to-load.
                    if (!ValidateHelper.isHogeValidData(mActivity, data, error_code, false)) {
                        Util.setVisibility(header_postcomment2, View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                            mListView.getListView().setPullLoadEnable(false);
                        }
                        return;
                    }

                    commentList = ModEventVotingJsonParse.getCommentList2(data);
                    if (commentList.size() == 0) {
                        Util.setVisibility(header_postcomment2, View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            // An empty page while loading more means the end, so a no-more-data
                            // toast appears.
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        Util.setVisibility(header_postcomment2, View.VISIBLE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(commentList);
                        adapter.setStatue(commentList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    }
                    // A page of 20 or more enables pull-to-load; fewer marks the last page, e.g.
                    // 12 comments disables it.
                    mListView.getListView().setPullLoadEnable(commentList.size() < 20 ? false : true);
                } catch (Exception e) {
                } finally {
                    // Runs for every success reply, even when parsing throws, so the list leaves
                    // its loading state and any progress dialog closes.
                    mListView.showData(true);
                    if (isShowOwnerProcess != null) {
                        isShowOwnerProcess.dismiss();
                        isShowOwnerProcess = null;
                    }
                }
            }
        }, new ErrorResponseListener() {
            // A failed comment request only closes the progress dialog; the list keeps what it
            // shows.
            @Override
            public void errorResponse(String error) {
                if (isShowOwnerProcess != null) {
                    isShowOwnerProcess.dismiss();
                    isShowOwnerProcess = null;
                }
            }
        });
    }

    /**
     * Receives requests from the comment adapter: audio commands carry the url in obj and the row
     * in arg1, and DETELE_COMMENT reloads comments. Exceptions from playRecord are swallowed.
     */
    protected Handler record_handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = "";
            int position = -1;
            switch (msg.what) {
                case STATE_PLAY:
                    path = msg.obj + "";
                    position = msg.arg1;
                    try {
                        playRecord(path, position);
                    } catch (Exception e) {
                    }
                    break;
                case STATE_PLAYING:
                    // Resumes an existing player; with none, starts the clip named in the message.
                    if (player != null) {
                        player.start();
                    } else {
                        path = msg.obj + "";
                        position = msg.arg1;
                        try {
                            playRecord(path, position);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                    }
                    break;
                case STATE_STOP:
                    if (player != null) {
                        // Stop is done as pause plus rewind, so the same player can start again
                        // from the beginning.
                        player.pause();
                        player.seekTo(0);
                    }
                    break;
                case DETELE_COMMENT:
                    onLoadMore(mListView, true);
                    break;
                case 99:
                    break;
            }

        }
    };

    /**
     * Plays a comment audio url from the start; an empty url does nothing. The old player is
     * released first so only one clip plays. prepare() runs synchronously and its errors are only
     * printed. On completion the adapter is told which row finished.
     */
    private void playRecord(String url, final int position) throws Exception {
        if (TextUtils.isEmpty(url))
            return;

        if (player != null) {
            //如果已经在播放中，先释放当前播放源再新建
            player.release();
            player = null;
        }

        player = new MediaPlayer();
        player.reset();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.prepare();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only the player currently held may start, so a replaced one stays silent.
                if (mp == player) {
                    player.start();
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (adapter != null)
                    adapter.setPlayState(position);
            }
        });
    }

    /**
     * True while localData marks an upload in progress, showing the wait toast when asked; callers
     * return early on true.
     */
    private boolean checkLocal(boolean toast) {
        if (localData) {
            if (toast) {
                showToast("投票内容正在上传中，请稍后");
            }
            return true;
        }
        return false;
    }

    /**
     * Lets actions run when status is '1' or empty. '0' and '2' show review toasts; any other
     * value is rejected without a toast.
     */
    private boolean isClickIn(String status) {
        if (TextUtils.equals("1", status) || Util.isEmpty(status)) {

        } else {
            if (TextUtils.equals("0", status)) {
                CustomToast.showToast(mContext, "该帖正在审核中，请耐心等候", 0);
            } else if (TextUtils.equals("2", status)) {
                CustomToast.showToast(mContext, "该帖未通过审核", 0);
            }
            return false;
        }
        return true;
    }

    /**
     * Binds header views and creates the grid adapter; the sort label is chosen from asc, which is
     * false at this point.
     */
    private void initHeaderViews(View view) {
        header_options_ll = view.findViewById(R.id.header_options_ll);
        detailOptionTopLl = (LinearLayout) view.findViewById(R.id.detail_option_top_ll);
        detailOptionMenuRl = (RelativeLayout) view.findViewById(R.id.detail_option_menu_rl);
        detailOptionMenuLeftIv = (ImageView) view.findViewById(R.id.detail_option_menu_left_iv);
        detailOptionMenuRightLl = (LinearLayout) view.findViewById(R.id.detail_option_menu_right_ll);
        detailOptionMenuTv = (TextView) view.findViewById(R.id.detail_option_menu_tv);
        header_postcomment2 = (TextView) view.findViewById(R.id.header_postcomment2);
        discla_text = (TextView) view.findViewById(R.id.discla_text);
        if (asc) {
            detailOptionMenuTv.setText("投票票数正序");
        } else {
            detailOptionMenuTv.setText("投票票数倒序");
        }
        detailOptionsTextLl = view.findViewById(R.id.detail_options_text_ll);
        detailOptionVideoGridview = view.findViewById(R.id.detail_option_video_gridview);
        detailOptionVoteTime = view.findViewById(R.id.detail_option_vote_time);
        detailOptionStateIv = view.findViewById(R.id.detail_option_state_iv);
        detailOptionTotalCount = view.findViewById(R.id.detail_option_total_count);
        detailOptionTotalCountTip = view.findViewById(R.id.detail_option_total_count_tip);

        // Top bar of the option block: a rounded grey shape with a light border, in the parameter
        // order myCustomShape takes.
        detailOptionTopLl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(
                8, 0xfff2f2f2, 1.0, 1, 0xffdbdbdb
        ));

        videoGridView = new GridViewAdapter(mContext);
        detailOptionVideoGridview.setAdapter(videoGridView);

        header_video_ll = view.findViewById(R.id.header_video_ll);
        video_item_iv_fl = (FrameLayout) view.findViewById(R.id.video_item_iv_fl);
        video_item_iv = (ImageView) view.findViewById(R.id.video_item_iv);
        header_audio_ll = view.findViewById(R.id.header_audio_ll);
        header_pic_ll = view.findViewById(R.id.header_pic_ll);
        header_location_ll = view.findViewById(R.id.header_location_ll);
        header_location_iv = (ImageView) view.findViewById(R.id.header_location_iv);
        header_location_tv = (TextView) view.findViewById(R.id.header_location_tv);

        headerMainLl = (LinearLayout) view.findViewById(R.id.header_main_ll);
        headerTitle = (TextView) view.findViewById(R.id.header_title);
        headerTitleLine = view.findViewById(R.id.header_title_line);
        headerContentRl = (RelativeLayout) view.findViewById(R.id.header_content_rl);
        headerUserLayout = (RelativeLayout) view.findViewById(R.id.header_user_layout);
        headerUserPhoto = (CircleImageView) view.findViewById(R.id.header_user_photo);
        headerUserName = (TextView) view.findViewById(R.id.header_user_name);
        header_user_admini = (ImageView) view.findViewById(R.id.header_user_admini);
        headerTime = (TextView) view.findViewById(R.id.header_time);
        headerUserOwner = (TextView) view.findViewById(R.id.header_user_owner);
        headerUserManager = (TextView) view.findViewById(R.id.header_user_manager);
        headerPraiseImg = (ImageView) view.findViewById(R.id.header_praise_img);
        headerPraiseTv = (TextView) view.findViewById(R.id.header_praise_tv);
        headerCommentNumIv = (ImageView) view.findViewById(R.id.header_commentNum_iv);
        headerCommentNum = (TextView) view.findViewById(R.id.header_commentNum);
        headerContent = (TextView) view.findViewById(R.id.header_content);
        headerAttentionLl = (LinearLayout) view.findViewById(R.id.header_attention_ll);
        headerAttentionView = view.findViewById(R.id.header_attention_view);
        headerAttentionMarginView = view.findViewById(R.id.header_attention_margin_view);
        headerAttentionAutoll = (AutoNextLineLinearlayout) view.findViewById(R.id.header_attention_autoll);
        headerBottomView = view.findViewById(R.id.header_bottom_view);
    }


    /**
     * Builds the sort popup, 130 by 90 dp. Each choice dismisses it and, only when the order
     * actually changes, updates the label and reloads options.
     */
    private void initSortPop() {
        View view = mLayoutInflater.inflate(R.layout.voting_detail_sort_pop, null);
        sort_pop = new PopupWindow(view, Util.toDip(130), Util.toDip(90));
        sort_pop.setContentView(view);
        sort_pop.setOutsideTouchable(true);
        sort_pop.setBackgroundDrawable(new ColorDrawable(0));
        sort_pop.setFocusable(true);

        TextView ascTv = (TextView) view.findViewById(R.id.pop_sort_asc);
        TextView descTv = (TextView) view.findViewById(R.id.pop_sort_desc);
        ascTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                sort_pop.dismiss();
                if (!asc) {
                    asc = true;
                    detailOptionMenuTv.setText("投票票数正序");
                    getOptions();
                }
            }
        });
        descTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                sort_pop.dismiss();
                if (asc) {
                    asc = false;
                    detailOptionMenuTv.setText("投票票数倒序");
                    getOptions();
                }
            }
        });
    }

    /**
     * State of the floating in-list video player: the url to load, the player view, and its
     * portrait size, which is restored on returning from landscape.
     */
    private String video_url;
    private VideoViewLayout mVideoViewLayout;
    private int player_width, player_height;
    /**
     * Handle of the scheduled viewing credit task from setDataToView, released in onDestroy.
     */
    private Future<String> mScheduledExecutorService;
    /**
     * Creates the floating player once, guarded by isInitVideoLayout: a hidden holder, base size
     * 40 by 30, centered, in portrait mode. It adds a scroll listener that keeps the holder over
     * the playing row and a completion listener that hides it and returns to portrait.
     */
    private void initVideoView() {
        if (isInitVideoLayout) {
            return;
        }

        video_parent_ll.setVisibility(View.GONE);
        mVideoViewLayout = new VideoViewLayout(mContext);
        mVideoViewLayout.setOnVideoLayoutListener(this);

        mVideoViewLayout.setVideoLayoutBaseData(module_data, 40, 30, 40)
                .setProgramName("")
                .setOnVideoLayoutListener(this).onOrientationPortrait();

        videoPlayer_LayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        videoPlayer_LayoutParams.gravity = Gravity.CENTER;
        mVideoViewLayout.setLayoutParams(videoPlayer_LayoutParams);
        videoPlayerParent_rl_pramas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        video_parent_ll.setLayoutParams(videoPlayerParent_rl_pramas);
        video_parent_ll.addView(mVideoViewLayout, videoPlayer_LayoutParams);

        // While the player shows, a row within the first five positions is followed directly;
        // otherwise the player follows its row only while that row is visible, and else docks
        // above the bottom at screen height minus player height, 50 dp and the menu height.
        mListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (video_parent_ll.getVisibility() == View.VISIBLE && current_ll != null && mVideoViewLayout != null) {
                    if (playerPosition < 5 && firstVisible < 5) {
                        int[] location = new int[2];
                        current_ll.getLocationInWindow(location);
                        screen_location_y = location[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else {
                        int lastVisible = firstVisible + visibleItem;
                        if (playerPosition > firstVisible - 1 && playerPosition < lastVisible) {
                            int[] location = new int[2];
                            current_ll.getLocationInWindow(location);
                            screen_location_y = location[1] - getMenuHeight();
                            video_parent_ll.setY(screen_location_y);
                        } else {
                            video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
                visibleItem = visibleItemCount;
                if (video_parent_ll.getVisibility() == View.VISIBLE && current_ll != null && mVideoViewLayout != null) {
                    if (playerPosition < 5 && firstVisibleItem < 5) {
                        int[] location = new int[2];
                        current_ll.getLocationInWindow(location);
                        screen_location_y = location[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else if (playerPosition > firstVisibleItem - 1 && playerPosition < firstVisibleItem + visibleItemCount) {
                        int[] location = new int[2];
                        // The saved row view may have been recycled while off screen, so it is
                        // fetched again by position from the adapter.
                        if (needReGet) {
                            needReGet = false;
                            current_ll = adapter.getLinearlayoutById(playerPosition);
                        }
                        current_ll.getLocationInWindow(location);
                        screen_location_y = location[1] - getMenuHeight();
                        video_parent_ll.setY(screen_location_y);
                    } else {
                        needReGet = true;
                        video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
                    }
                }
            }
        });

        mVideoViewLayout.setOnCompletionListener(new VideoViewLayout.VideoCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                video_parent_ll.setVisibility(View.GONE);

                mVideoViewLayout.resetSetting();
                // After the video ends, a landscape screen is turned back to portrait.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ModEventVotingStyle1Detail2Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        isInitVideoLayout = true;
    }

    private boolean isInitVideoLayout = false;

    /**
     * Distance of content from the window top: a 45 dp bar plus the status bar, subtracted from
     * window positions before setY.
     */
    private int getMenuHeight() {
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(this);
    }

    /**
     * True while a vote post upload is in progress; checkLocal blocks actions and onLoadMore skips
     * requests. Cleared by the upload success event.
     */
    protected boolean localData = false;

    /**
     * Places and sizes the floating player, rebuilds its base data for the new size, stops and
     * resets it, then posts loading video_url to the handler so it runs after the reset, and shows
     * the holder.
     */
    private void videoSetParams(final int width, final int height, final int left, final int top) {
        video_parent_ll.setY(top);
        video_parent_ll.setX(left);
        videoPlayerParent_rl_pramas.width = width;
        videoPlayerParent_rl_pramas.height = height;

        videoPlayer_LayoutParams.width = width;
        videoPlayer_LayoutParams.height = height;

        mVideoViewLayout.setVideoLayoutBaseData(module_data, width, height, width)
                .setProgramName("")
                .setOnVideoLayoutListener(ModEventVotingStyle1Detail2Activity.this
                ).onOrientationPortrait();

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

    private RelativeLayout.LayoutParams videoPlayerParent_rl_pramas;
    private LinearLayout.LayoutParams videoPlayer_LayoutParams;

    /**
     * Listener callback that hands the url to the player view.
     */
    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setVideoUrl(url);
    }

    /**
     * Landscape: hides list, action bar and footer and stretches the player to full screen; if no
     * video is showing, it turns back to portrait at once. Portrait: shows the views again and
     * puts the player back at the saved position and size.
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

            if (video_parent_ll.getVisibility() == View.GONE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.onOrientationPortrait();

            mListView.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            detail1FooterLl.setVisibility(View.VISIBLE);
            video_parent_ll.setY(screen_location_y);
            video_parent_ll.setX(screen_location_x);
            videoPlayerParent_rl_pramas.width = player_width;
            videoPlayerParent_rl_pramas.height = player_height;

            videoPlayer_LayoutParams.width = player_width;
            videoPlayer_LayoutParams.height = player_height;
        }
    }

    @Override
    public void sendDanmu(DanmuBean sendDanBean) {

    }

    @Override
    protected void left2Right() {

    }

    /**
     * The player's back button only acts in landscape, where goBack turns the screen to portrait.
     */
    @Override
    public void back() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            goBack();
        }
    }

    /**
     * Switches between portrait and landscape; onConfigurationChanged then lays out the views.
     */
    @Override
    public void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void next() {

    }

    @Override
    public void download() {

    }

    @Override
    public void share() {

    }

    @Override
    public void comment() {

    }

    @Override
    public void newShare(ArrayList<String> thirdPlatMNsName) {

    }

    /**
     * In landscape, back turns to portrait instead of leaving the page.
     */
    @Override
    public void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//判断是否点击了返回键
            // The key is consumed here so back always goes through goBack and its landscape
            // handling.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter of the option grid. showData swaps the list and display flags; getView sizes each
     * cell from column_nums and reads optionsIds, total_num, asc and type from the activity.
     */
    private class GridViewAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean isVideo, showCheckBox, showBottomLl, showRank;
        private ArrayList<ModOptionPropertiesBean> optionsList = new ArrayList<>();
        private int beforeLineIndex;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return optionsList == null ? 0 : optionsList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * 显示grid数据
         *
         * @param list
         * @param isVideo
         */
        public void showData(ArrayList<ModOptionPropertiesBean> list,
                             boolean isVideo,
                             boolean showCheckBox,
                             boolean showBottomLl,
                             boolean showRank) {
            // The list is held as given; null gives a count of 0.
            this.optionsList = list;
            this.isVideo = isVideo;
            this.showCheckBox = showCheckBox;
            this.showBottomLl = showBottomLl;
            this.showRank = showRank;
            // beforeLineIndex is the first index of the last, incomplete row; cells before it draw
            // a divider. Example: 7 items in 2 columns gives 7 − 7 % 2 = 6, so cell 6 hides its
            // line. It is only recomputed when there are more items than columns.
            if (list != null && list.size() > column_nums) {
                beforeLineIndex = list.size() - list.size() % column_nums;
            }
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.voting_detail_option_video_item, viewGroup, false);
                holder = new ViewHolder();
                holder.optionVideoItemRl = (RelativeLayout) view.findViewById(R.id.option_video_item_rl);
                holder.optionVideoItemIv = (ImageView) view.findViewById(R.id.option_video_item_iv);
                holder.optionVideoItemRankIv = (ImageView) view.findViewById(R.id.option_video_item_rank_iv);
                holder.optionVideoItemSelector = (CheckBox) view.findViewById(R.id.option_video_item_selector);
                holder.optionVideoItemVideoIcon = (ImageView) view.findViewById(R.id.option_video_item_video_icon);
                holder.optionVideoItemBottomRl = (RelativeLayout) view.findViewById(R.id.option_video_item_bottom_rl);
                holder.optionVideoItemProgressBar = (TextView) view.findViewById(R.id.option_video_item_progressBar);
                holder.optionVideoItemLefttv = (TextView) view.findViewById(R.id.option_video_item_lefttv);
                holder.optionVideoItemRighttv = (TextView) view.findViewById(R.id.option_video_item_righttv);
                holder.optionVideoItemTitle = (TextView) view.findViewById(R.id.option_video_item_title);
                holder.optionVideoItemLine = view.findViewById(R.id.option_video_item_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Cell width splits the screen minus 27 dp among the columns and height is three
            // quarters of it, e.g. a 400 px cell is 300 px high.
            int width = (Variable.WIDTH - Util.toDip(27)) / column_nums;
            int height = width * 3 / 4;
            holder.optionVideoItemRl.getLayoutParams().width = width;
            holder.optionVideoItemRl.getLayoutParams().height = height;
            // Recycled cells are unchecked first, with the old listener taken off so no id is
            // removed. They are only rechecked if their id is in optionsIds.
            holder.optionVideoItemSelector.setOnCheckedChangeListener(null);
            holder.optionVideoItemSelector.setChecked(false);

            final ModOptionPropertiesBean bean = optionsList.get(i);

            // Three columns give two title lines, two columns give one.
            if (column_nums == 3) {
                holder.optionVideoItemTitle.setLines(2);
            } else {
                holder.optionVideoItemTitle.setLines(1);
            }
            // Titles are numbered from 1, e.g. index 0 shows '1.' before the title.
            holder.optionVideoItemTitle.setText((i + 1) + "." + bean.getTitle());
            // Video cells use the first video's cover and show a play icon; picture cells use the
            // option's index picture and hide the icon.
            if (isVideo) {
                ImageData data = null;
                if (bean.getVideoList() != null && bean.getVideoList().size() > 0) {
                    if (bean.getVideoList().get(0) != null) {
                        data = ((ModEventVotingVideoBean) bean.getVideoList().get(0)).getVideoImg();
                    }
                }
                ModEventVotingImgUtil.loadImage(
                        mContext,
                        data,
                        holder.optionVideoItemIv,
                        width,
                        height, 0);
                Util.setVisibility(holder.optionVideoItemVideoIcon, View.VISIBLE);
            } else {
                ModEventVotingImgUtil.loadImage(
                        mContext,
                        bean.getIndex_pic(),
                        holder.optionVideoItemIv,
                        width,
                        height, 0);
                Util.setVisibility(holder.optionVideoItemVideoIcon, View.GONE);
            }

            if (showCheckBox) {
                Util.setVisibility(holder.optionVideoItemSelector, View.VISIBLE);
                // Ticked before the listener is attached, so restoring the box does not add the id
                // again.
                if (optionsIds.size() > 0 && optionsIds.contains(bean.getId())) {
                    holder.optionVideoItemSelector.setChecked(true);
                }
                holder.optionVideoItemSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        setSelectedIds(compoundButton, checked, bean.getId());
                    }
                });
            } else {
                Util.setVisibility(holder.optionVideoItemSelector, View.GONE);
            }

            // Bar width is the option's share of total_num times the cell width less 6 dp; an
            // option with no votes shows no bar. Example: 25 of 100 votes in a 400 px cell gives
            // 0.25 × (400 px minus 6 dp).
            if (showBottomLl) {
                int voteNum = ConvertUtils.toInt(bean.getNum(), 0);
                float rate = voteNum / (total_num * 1.0f);
                if (voteNum == 0 || rate <= 0) {
                    Util.setVisibility(holder.optionVideoItemProgressBar, View.GONE);
                } else {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(progressBar_select);
                    // Only the right-hand corners are rounded with radius 25, so the bar starts
                    // square on the left.
                    gradientDrawable.setCornerRadii(new float[]{0, 0, 25, 25, 25, 25, 0, 0});

                    holder.optionVideoItemProgressBar.getLayoutParams().width = (int) (rate * (width - Util.toDip(6)));
                    holder.optionVideoItemProgressBar.setBackgroundDrawable(gradientDrawable);
                    Util.setVisibility(holder.optionVideoItemProgressBar, View.VISIBLE);
                }

                holder.optionVideoItemLefttv.setText(voteNum + "票");
                holder.optionVideoItemRighttv.setText(TextUtils.isEmpty(bean.getVote_rate()) ? "0%" : bean.getVote_rate());
                Util.setVisibility(holder.optionVideoItemBottomRl, View.VISIBLE);
            } else {
                Util.setVisibility(holder.optionVideoItemBottomRl, View.GONE);
            }

            // Medals mark the first three cells only in result mode and descending order.
            if (showRank && !asc) {
                //名次背景显示
                Util.setVisibility(holder.optionVideoItemRankIv, View.VISIBLE);
                switch (i) {
                    case 0:
                        //金牌
                        ThemeUtil.setImageResource(mContext, holder.optionVideoItemRankIv, R.drawable.voting_gold);
                        break;
                    case 1:
                        //银牌
                        ThemeUtil.setImageResource(mContext, holder.optionVideoItemRankIv, R.drawable.voting_silver);
                        break;
                    case 2:
                        //铜牌
                        ThemeUtil.setImageResource(mContext, holder.optionVideoItemRankIv, R.drawable.voting_bronze);
                        break;
                    default:
                        //无显示名次背景
                        Util.setVisibility(holder.optionVideoItemRankIv, View.GONE);
                        break;
                }
            } else {
                //无显示名次背景
                Util.setVisibility(holder.optionVideoItemRankIv, View.GONE);
            }

            if (i < beforeLineIndex) {
                Util.setVisibility(holder.optionVideoItemLine, View.VISIBLE);
            } else {
                //footer
                Util.setVisibility(holder.optionVideoItemLine, View.INVISIBLE);
            }
            // Video cells open the player with the first video; picture cells open the option
            // detail page when type is 3, otherwise the image viewer over every option's picture,
            // starting at this one.
            view.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    if (isVideo) {
                        String videoUrl = "";
                        ImageData indexpic = null;
                        if (bean.getVideoList() != null && bean.getVideoList().size() > 0) {
                            if (bean.getVideoList().get(0) != null) {
                                videoUrl = ((ModEventVotingVideoBean) bean.getVideoList().get(0)).getSource();
                                indexpic = ((ModEventVotingVideoBean) bean.getVideoList().get(0)).getVideoImg();
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("url", videoUrl);

                        if (indexpic != null) {
                            bundle.putString("ratio_width", indexpic.getWidth() + "");
                            bundle.putString("ratio_height", indexpic.getHeight() + "");
                        }

                        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                    } else {
                        if (type == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", bean.getId());
                            bundle.putInt("position", i);
                            Go2Util.startDetailActivity(mContext, sign, "ModEventVotingStyle1OptionDetail", null, bundle);
                        } else {
                            //过滤出图片链接
                            ArrayList<String> uris = new ArrayList<>();
                            // This loop variable hides the cell index only inside the loop; the
                            // position put below is still the cell's own index.
                            for (int i = 0; i < optionsList.size(); i++) {
                                uris.add(optionsList.get(i).getIndex_pic().url);
                            }
                            String[] urls = new String[uris.size()];
                            uris.toArray(urls);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("urls", urls);
                            bundle.putInt("position", i);
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                        }
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            RelativeLayout optionVideoItemRl;
            ImageView optionVideoItemIv;
            CheckBox optionVideoItemSelector;
            ImageView optionVideoItemVideoIcon;
            RelativeLayout optionVideoItemBottomRl;
            TextView optionVideoItemProgressBar;
            TextView optionVideoItemLefttv;
            TextView optionVideoItemRighttv;
            TextView optionVideoItemTitle;
            ImageView optionVideoItemRankIv;
            View optionVideoItemLine;
        }
    }
    /**
     * Runs once after the watch delay and grants the 'bbs' credit for this post on the UI thread.
     */
    private class MyTimeTask implements Runnable{

        private Context context;

        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOprationWithParam("bbs", postId, null);
                }
            });
        }
    }

}
