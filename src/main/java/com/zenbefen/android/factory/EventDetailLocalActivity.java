/*
 * Shows an event post's detail screen: it is first filled from an EventLocalDataBean passed in the
 * launch bundle while the post is still uploading, then rebuilt from the server's detail, member
 * and reply lists. onCreate builds the header and reply list, reads the bundle through
 * getBundleData and setLocalData, and restores the like state. The "Event_Updata" broadcast
 * receiver then tracks upload progress; on success it calls onLoadMore, which reloads replies and,
 * after the first pass, the detail and members. The shared fields status and uploadStatus feed
 * isClickIn, which gates most user actions. record_handler, handed to the reply adapter, drives
 * one MediaPlayer for audio playback.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.EventDetailCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowsingRecordBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventBBSBean;
import com.zenbefen.android.factory.bean.EventCommentBean;
import com.zenbefen.android.factory.bean.EventLocalDataBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.EventPeopleBean;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.EventRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventAudioViewLayout;
import com.zenbefen.android.factory.views.EventProgress;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataLoadListener so the ListViewLayout calls onLoadMore for both pull-to-refresh and
 * paging of the reply list.
 */
public class EventDetailLocalActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * Request code for the sign-up screen; onActivityResult reloads the detail for this code
     * whatever result code comes back.
     */
    public static final int GOTOSIGNUP = 111;
    private ListViewLayout mListView;
    private EventDetailCommentAdapter adapter;
    private View detailHeaderView;
    private ImageView faver;
    private TextView header_user_name, header_time, detail_header_title_tv,
            header_title, header_content, header_location_tv, header_user_manager;
    private CircleImageView header_user_photo;
    private LinearLayout header_members_ll, header_main_ll, header_postcomment_ll, header_attention_ll,
            header_event_members_autoll, header_attention_autoll, header_location_ll, header_pic_ll, header_audio_ll,
            header_video_ll;
    private TextView header_praise_tv, header_event_info_time_tv, header_event_info_address_tv, header_event_info_fee_tv,
            header_event_info_people_tv, header_event_info_end_time_tv, header_members_title_tv,
            header_commentNum, header_postcomment, event_detail_footer_zan_tv;
    private ImageView header_commentNum_iv, header_praise_img;
    private FrameLayout event_item_iv_fl;
    private ImageView event_video_item_iv;
    private View operateView, header_bottom_view, header_title_line;
    private PopupWindow moreOperatePop;
    private LinearLayout operatlayout, faverlayout, setlayout, delLayout,
            reportlayout, sharelayout;// 点击更多弹出的layout
    private LinearLayout event_detail_footer_zan_layout, event_detail_footer_comment_layout;
    private ImageView event_detail_footer_zan_iv, just_lz;
    private TextView event_detail_footer_status;

    /**
     * DETELE_COMMENT and the STATE_* values below are the message codes that record_handler
     * switches on; they share one what-space, so none of them may take another's value.
     */
    public static final int DETELE_COMMENT = 4;
    public static final int PLAY_VIDEO_LIST = 5;
    public static final int MORE_OPERATE = 7;
    public static final int OWERN_OPERATE = 8;
    public static final int DETAULT_COUNT = 20;
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    private String postId;
    private String userId;
    private String status;
    private String enroll_detail_status;
    /**
     * True requests every reply; false adds show_orig_user_post=1 to the reply URL. The
     * OWERN_OPERATE menu flips it and then refreshes the list.
     */
    private boolean isAgain = true;
    private boolean isFavor = false;
    private EventNoteReceiver receiver;
    /**
     * At most one player exists at a time: playRecord releases the previous one before creating a
     * new one, and onDestroy stops it.
     */
    private MediaPlayer player = null;
    private boolean isLike = false;
    private ArrayList<EventCommentBean> commentList = new ArrayList<EventCommentBean>();
    /**
     * Empty when the module data names no community; every jump to a community page is skipped in
     * that case.
     */
    private String communitySign = "";
    private String top;
    private String hot;
    private String essence;
    /**
     * Set when the manage page is opened, so that the next onResume reloads the detail once and
     * clears the flag.
     */
    private boolean toManage = false;
    /**
     * Stays null until setDataToView parses a server response; menu, share, report, comment,
     * favourite and photo handlers all return or fail softly while it is null.
     */
    private EventMainBean detailBean = null;
    private ArrayList<EventBBSBean> manageList = new ArrayList<EventBBSBean>();
    private EventAudioViewLayout audio_layout;

    /**
     * Runs on the thread that created the activity. STATE_PLAY always starts fresh playback from
     * msg.obj, while STATE_PLAYING resumes the current player if one exists and otherwise starts
     * fresh the same way.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Pausing and then seeking to 0 means the next STATE_PLAYING resumes from the
                // start of the clip instead of from where it stopped.
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                case STATE_PLAYING:
                    if (player != null) {
                        player.start();
                        play = "playing";
                    } else {
                        // msg.obj carries the audio path and msg.arg1 the list row; that row is
                        // passed back to the adapter through setPlayState when playback completes.
                        String path = msg.obj + "";
                        int position = msg.arg1;
                        try {
                            playRecord(path, position);
                            play = "play";
                        } catch (Exception e) {
                        }
                    }

                    break;
                case STATE_PLAY:
                    String path = msg.obj + "";
                    int position = msg.arg1;
                    try {
                        playRecord(path, position);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;

                // Treated as a refresh, so replies are reloaded from offset 0 and the list is
                // replaced.
                case DETELE_COMMENT:
                    onLoadMore(mListView, true);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Makes the first refresh skip reloading the detail and members; onLoadMore clears it after
     * that first call.
     */
    private boolean isFirst = true;
    /**
     * Set by the upload-success broadcast; from then on every refresh also reloads the detail and
     * members, even on the first pass.
     */
    private boolean sendSuccess = false;
    /**
     * Progress dialog shown while the author-only filter reloads; both the success and the error
     * callbacks of onLoadMore dismiss it and clear the field.
     */
    private Dialog isShowOwnerProcess;
    /**
     * Reply count parsed from the server detail, with 0 when it is empty or not numeric; the
     * upload-success broadcast raises it by one.
     */
    private int num;
    private ArrayList<String> currentJoinData = new ArrayList<>();
    /**
     * Empty at start, "0" while an upload reports progress, "2" after a failure and "1" after
     * success; isClickIn blocks every action on "0" and "2".
     */
    private String uploadStatus = "";
    private EventMainBean eventDataBean;
    private EventLocalDataBean localBean;
    private boolean from_edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_layout);
        // The order matters: initHeader must inflate the header before initViews hands it to the
        // list, and getBundleData runs last because setLocalData writes into those views and the
        // action bar.
        initActionBar();
        initHeader();
        initViews();
        registerBroadCast();
        initActionBarProgressBar();
        getBundleData();
        // The footer like state comes from the local like table keyed by user and post. postId is
        // already set here, because getBundleData runs first.
        ArrayList<LikeBean> like = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (like != null && like.size() > 0) {
            ThemeUtil.setImageResource(mContext, event_detail_footer_zan_iv, R.drawable.event_detail_footer_like_active);
            isLike = true;
            event_detail_footer_zan_tv.setText("取消点赞");
        } else {
            ThemeUtil.setImageResource(mContext, event_detail_footer_zan_iv, R.drawable.event_detail_footer_like);
            isLike = false;
            event_detail_footer_zan_tv.setText("点赞");
        }
        // Read once here; the listeners set up next use it to decide whether community pages can
        // be opened.
        communitySign = EventConstants.getCommunitySign(module_data);
        setOnListener();
        // Both registrations are undone in onDestroy, so the activity stays reachable from these
        // singletons only while it lives.
        LoginUtil.getInstance(mContext).register(this);
        EventRequestUtil.getBaseConfig(mContext, api_data);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // An external success event for the "bbs_sign" module reloads the replies from the top.
        if (EventUtil.isEvent(event, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            onLoadMore(mListView, true);
        }
    }

    @Override
    protected void initActionBar() {
        /**得到头部容器**/
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        // Author-only filter icon, 26 by 20 with a 10 right margin; it is added as menu
        // OWERN_OPERATE and its picture is swapped in onMenuClick.
        just_lz = new ImageView(mContext);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20));
        llp.setMargins(0, 0, Util.toDip(10), 0);
        just_lz.setLayoutParams(llp);
        ThemeUtil.setBackground(mContext, just_lz, R.drawable.event_just_lz);
        actionBar.addMenu(OWERN_OPERATE, just_lz, false);
        View view_more = mLayoutInflater.inflate(R.layout.event_detail_header_ope_img, null);
        LinearLayout event_detail_more_layout = (LinearLayout) view_more.findViewById(R.id.event_detail_more_layout);
        actionBar.addMenu(MORE_OPERATE, view_more, false);
        event_detail_more_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup's entries need the server detail, so taps before setDataToView has run
                // are ignored; a second tap closes the popup if it is already open.
                if (detailBean == null) {
                    return;
                }
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    moreOperatePop.showAsDropDown(actionBar);
                }
            }
        });
    }

    @Override
    public void onMenuClick(int position, View v) {
        switch (position) {
            case OWERN_OPERATE:
                if (detailBean == null) {
                    return;
                }
                // Blocked while an upload runs or has failed, or while the post is not approved;
                // in that last case isClickIn also shows the reason.
                if (!isClickIn(status)) {
                    return;
                }
                // Flips the filter before the refresh so that onLoadMore builds its URL from the
                // new value; the icon below shows the pressed image while the filter is on.
                isAgain = !isAgain;
                isShowOwnerProcess = EventProgress.showProgress(mContext, true);
                // Fetches the icon through the view tag from the clicked menu view, because the
                // field may no longer point at the view the action bar shows.
                just_lz = (ImageView) v.findViewWithTag(OWERN_OPERATE);
                if (isAgain) {
                    ThemeUtil.setBackground(mContext, just_lz, R.drawable.event_just_lz);
                } else {
                    ThemeUtil.setBackground(mContext, just_lz, R.drawable.event_just_lz_press);
                }
                onLoadMore(mListView, true);
                break;

            default:
                super.onMenuClick(position, v);
                break;
        }
    }

    private void initHeader() {
        // Inflated without a parent so that initViews can attach it as the list's header view.
        detailHeaderView = mLayoutInflater.inflate(
                R.layout.event_detail_header_layout, null);
        initViewId();
    }

    private void initViewId() {
        header_main_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_main_ll);
        header_attention_autoll = (LinearLayout) detailHeaderView.findViewById(R.id.header_attention_autoll);
        header_event_members_autoll = (LinearLayout) detailHeaderView.findViewById(R.id.header_event_members_autoll);
        header_content = (TextView) detailHeaderView.findViewById(R.id.header_content);
        header_video_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_video_ll);
        header_audio_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_audio_ll);
        header_pic_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_pic_ll);
        header_location_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_location_ll);
        header_location_tv = (TextView) detailHeaderView.findViewById(R.id.header_location_tv);
        event_item_iv_fl = (FrameLayout) detailHeaderView.findViewById(R.id.event_item_iv_fl);
        event_video_item_iv = (ImageView) detailHeaderView.findViewById(R.id.event_video_item_iv);
        detail_header_title_tv = (TextView) detailHeaderView.findViewById(R.id.detail_header_title_tv);
        header_user_photo = (CircleImageView) detailHeaderView.findViewById(R.id.header_user_photo);
        header_title = (TextView) detailHeaderView.findViewById(R.id.header_title);
        header_title_line = detailHeaderView.findViewById(R.id.header_title_line);
        header_user_name = (TextView) detailHeaderView.findViewById(R.id.header_user_name);
        header_time = (TextView) detailHeaderView.findViewById(R.id.header_time);
        header_user_manager = (TextView) detailHeaderView.findViewById(R.id.header_user_manager);
        header_attention_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_attention_ll);
        header_members_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_members_ll);
        header_postcomment_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_postcomment_ll);
        header_praise_img = (ImageView) detailHeaderView.findViewById(R.id.header_praise_img);
        header_praise_tv = (TextView) detailHeaderView.findViewById(R.id.header_praise_tv);
        header_commentNum_iv = (ImageView) detailHeaderView.findViewById(R.id.header_commentNum_iv);
        header_commentNum = (TextView) detailHeaderView.findViewById(R.id.header_commentNum);
        header_event_info_time_tv = (TextView) detailHeaderView.findViewById(R.id.header_event_info_time_tv);
        header_event_info_address_tv = (TextView) detailHeaderView.findViewById(R.id.header_event_info_address_tv);
        header_event_info_fee_tv = (TextView) detailHeaderView.findViewById(R.id.header_event_info_fee_tv);
        header_event_info_people_tv = (TextView) detailHeaderView.findViewById(R.id.header_event_info_people_tv);
        header_event_info_end_time_tv = (TextView) detailHeaderView.findViewById(R.id.header_event_info_end_time_tv);
        header_members_title_tv = (TextView) detailHeaderView.findViewById(R.id.header_members_title_tv);
        header_bottom_view = detailHeaderView.findViewById(R.id.header_bottom_view);
        header_postcomment = (TextView) detailHeaderView.findViewById(R.id.header_postcomment);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.event_detail_listView);
        // Uses the module's list background colour, with #eeeeee when the module data gives none.
        mListView.setBackgroundColor(ModuleData.getListBgColor(module_data, "#eeeeee"));
        mListView.setListLoadCall(this);
        mListView.getListView().init(0, 0);
        mListView.setDividerPadding(0);
        mListView.setHeaderView(detailHeaderView);
        event_detail_footer_zan_layout = (LinearLayout) findViewById(R.id.event_detail_footer_zan_layout);
        event_detail_footer_comment_layout = (LinearLayout) findViewById(R.id.event_detail_footer_comment_layout);
        event_detail_footer_status = (TextView) findViewById(R.id.event_detail_footer_status);
        event_detail_footer_zan_iv = (ImageView) findViewById(R.id.event_detail_footer_zan_iv);
        event_detail_footer_zan_tv = (TextView) findViewById(R.id.event_detail_footer_zan_tv);
        // The adapter receives record_handler, whose cases handle audio playback and the reload
        // after a reply is removed.
        adapter = new EventDetailCommentAdapter(mContext, sign, fdb, record_handler);
        mListView.setAdapter(adapter);
        // Paging stays off until a reply page of at least 20 items arrives; onLoadMore turns it on
        // or off after each response.
        mListView.getListView().setPullLoadEnable(false);

        // 更多操作
        operateView = mLayoutInflater.inflate(R.layout.event_note_detail_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_layout);
        operatlayout.setAlpha(0.98f);
        setlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_set_layout);// 帖子管理
        faverlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_faver_layout);// 帖子收藏
        reportlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_report_layout);// 帖子举报
        sharelayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_share_layout);// 帖子分享
        delLayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_del_layout);// 删除帖子
        faver = (ImageView) operateView.findViewById(R.id.event_detail_operate_faver);
        // A full-width popup 70 units high; with a transparent background, focus and outside touch
        // enabled, a tap outside closes it.
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(70));
        sharelayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_share_layout);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        moreOperatePop.setFocusable(true);
    }

    private void setOnListener() {
        header_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Writes into the activity's shared bundle field rather than a fresh Bundle, so
                // the extra keys stay in it for later navigations that reuse it.
                if (!TextUtils.isEmpty(communitySign)) {
                    bundle.putBoolean("isfromNoteDe", true);
                    bundle.putString("id", postId);
                    Go2Util.goTo(mContext, Go2Util.join(communitySign, "CommunityMyAttention", null), null, null, bundle);
                }
            }
        });
        sharelayout.setOnClickListener(new View.OnClickListener() {// 分享

            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    if (!isClickIn(status)) {
                        return;
                    }
                    bundle.putString("title", detailBean.getTitle());
                    bundle.putString("content", ShareUtils.getShareContent(detailBean.getContent()));
                    bundle.putString("content_url", detailBean.getContent_url());
                    // share_from is added only when a share notice is configured; otherwise the
                    // key is left out.
                    if (!TextUtils.isEmpty(EventConstants.SHARE_NOTICE)) {
                        bundle.putString("share_from", EventConstants.SHARE_NOTICE);
                    }
                    // Falls back to an empty pic_url when the post has no index picture or that
                    // picture has no URL.
                    if (detailBean.getIndexpic() != null && detailBean.getIndexpic().getUrl() != null) {
                        bundle.putString("pic_url", detailBean.getIndexpic().getUrl());
                    } else {
                        bundle.putString("pic_url", "");
                    }
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }
        });
        setlayout.setOnClickListener(new View.OnClickListener() {// 管理

            @Override
            public void onClick(View v) {
                // Set before leaving so onResume reloads the detail when the user returns from the
                // manage page with changed top, hot or essence flags.
                toManage = true;
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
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
                if (!TextUtils.isEmpty(communitySign)) {
                    LoginUtil.goLoginGo2(mContext, communitySign, "CommunityManage", bundle);
                }
            }
        });
        delLayout.setOnClickListener(new View.OnClickListener() {// 删除帖子

            @Override
            public void onClick(View arg0) {
                // Deletion happens only after the user confirms the dialog; cancel and the other
                // button do nothing.
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onCancelListener(EditText editText) {

                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onOkListener(String editContent) {
                        EventRequestUtil.detelePostAction(mContext, api_data, postId, 2);
                    }
                }, true);
            }
        });
        faverlayout.setOnClickListener(new View.OnClickListener() {// 收藏

            @Override
            public void onClick(View arg0) {
                // goFaver returns before touching anything when isClickIn fails, but the popup is
                // closed either way.
                goFaver();
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        reportlayout.setOnClickListener(new View.OnClickListener() {// 举报

            @Override
            public void onClick(View v) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("forum", detailBean.getForum_title());
                    bundle.putString("content", detailBean.getContent());
                    bundle.putString("id", postId);
                    if (!TextUtils.isEmpty(communitySign)) {
                        LoginUtil.goLoginGo2(mContext, communitySign, "CommunitySubmitReport", bundle);
                    }
                }
            }
        });
        header_user_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_id", detailBean.getUser_id());
                EventCommonUtil.goToHomePage(mContext, sign, bundle);
            }
        });
        event_detail_footer_zan_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty token means nobody is logged in; goLogin then retries likeAction once
                // login succeeds.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else {
                    likeAction();
                }
            }
        });
        event_detail_footer_comment_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    bundle.putString("id", postId);
                    bundle.putString("forumId", detailBean.getForum_id());
                    bundle.putString("title", detailBean.getForum_title());
                    LoginUtil.goLoginGo2(mContext, sign, "EventReplyEdit", bundle);
                }
            }
        });
        event_detail_footer_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    // enroll_detail_status selects the footer action: "5" opens sign-up for a
                    // result, "6" opens sign-up through the login gate, "4" cancels the current
                    // sign-up, and any other value does nothing.
                    if (TextUtils.equals("5", detailBean.getEnroll_detail_status())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", postId);
                        Go2Util.startDetailActivityForResult(mContext, null, sign, "EventSignUp", null, bundle, GOTOSIGNUP);
                    } else if (TextUtils.equals("6", detailBean.getEnroll_detail_status())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("forum", detailBean.getForum_title());
                        bundle.putString("content", detailBean.getContent());
                        bundle.putString("id", postId);
                        LoginUtil.goLoginGo2(mContext, sign, "EventSignUp", bundle, GOTOSIGNUP);
                    } else if (TextUtils.equals("4", detailBean.getEnroll_detail_status())) {
                        cancelSignUp(detailBean.getId());
                    }
                }
            }
        });
    }

    //获取传值信息
    private void getBundleData() {
        // The launch bundle must carry the serialized local bean under "localData"; its id and
        // status are used before setLocalData runs.
        localBean = (EventLocalDataBean) bundle.getSerializable("localData");
        postId = localBean.getId();
        status = localBean.getStatus();
        setLocalData();
    }

    private void setLocalData() {
        if (localBean != null) {
            from_edit = localBean.isFrom_edit();
            // 设置标题
            actionBar.setTitle(localBean.getForum_title());
            if (actionBar.getTitleView() != null) {
                actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(localBean.getForum_id())) {
                            bundle.putString("id", localBean.getForum_id());
                            if (!TextUtils.isEmpty(EventConstants.getCommunitySign(module_data))) {
                                Go2Util.goTo(mContext, Go2Util.join(EventConstants.getCommunitySign(module_data), "ModCommunityStyle1ForumDetail1", null), null, null, bundle);
                            }
                        }
                    }
                });
            }
            // 设置header内容
            if (!TextUtils.isEmpty(localBean.getAct_title())) {
                // With an activity title the two titles are joined directly; without one a fixed
                // activity tag is put in front of the post title.
                detail_header_title_tv.setText(localBean.getAct_title() + localBean.getTitle());
            } else {
                detail_header_title_tv.setText("【活动】" + localBean.getTitle());
            }
            Util.setVisibility(header_main_ll, View.VISIBLE);
            // The avatar is a tenth of the screen width, so a 1080-pixel-wide screen gives a
            // 108-pixel avatar; setDataToView uses the same size later.
            int photoSize = (int) (Variable.WIDTH * 0.1);
            status = localBean.getStatus();
            enroll_detail_status = localBean.getEnroll_detail_status();
            RelativeLayout.LayoutParams pllp = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            pllp.height = photoSize;
            pllp.width = photoSize;
            header_user_photo.setLayoutParams(pllp);
            HashMap<String, Object> header_user_photo_map = new HashMap<String, Object>();
            header_user_photo_map.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(localBean.getAvatar()) ? "" : localBean.getAvatar());
            header_user_photo_map.put(ImageLoaderUtil.PLEASE_HOLDER, R.drawable.event_default_user_2x);
            header_user_photo_map.put(ImageLoaderUtil.WIDTH_HEIGHT, (int) (Variable.WIDTH * 0.1) + "," + (int) (Variable.WIDTH * 0.1));
            ImageLoaderUtil.loadingImg(mContext, header_user_photo, header_user_photo_map, null);
            // A trailing space is appended to the name, as setDataToView also does before it adds
            // the author badge.
            String userName = localBean.getUserName() + " ";
            header_user_name.setText(userName);
            header_user_manager.setText("楼主");
            int buttonbg = EventConstants.getButtonBg(module_data);
            header_user_manager.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, buttonbg, buttonbg, 0,
                    buttonbg));
            // Counts start at 0 because a post that is still uploading has no replies or likes on
            // the server yet.
            header_commentNum.setText("0");
            header_praise_tv.setText("0");
            // Indents the body with two full-width spaces unless it already starts with an ASCII
            // or full-width space, so text that is already indented is not indented twice.
            if (!localBean.getContent().startsWith(" ") && !localBean.getContent().startsWith("　"))
                header_content.setText("　　" + localBean.getContent());
            else
                header_content.setText(localBean.getContent());
            if (!TextUtils.isEmpty(localBean.getCreate_time())) {
                try {
                    // Timestamps arrive in seconds; appending "000" turns them into milliseconds,
                    // so "1500" becomes 1500000. A value that is not numeric leaves the text
                    // unchanged and only prints the stack trace.
                    header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(localBean.getCreate_time() + "000"), "yyyy-MM-dd"));
                } catch (NumberFormatException e) {//报错的话不做任何处理
                    e.printStackTrace();
                }
            }
            String time = "";
            if (!TextUtils.isEmpty(localBean.getStart_time())) {
                try {
                    // Builds "start - end" in MM/dd HH:mm; without an end time only the start is
                    // shown, and a parse failure in either part still sets whatever was built so
                    // far.
                    time = DataConvertUtil.timestampToString(Long.parseLong(localBean.getStart_time()
                            + "000"), "MM/dd HH:mm");
                    if (!TextUtils.isEmpty(localBean.getEnd_time())) {
                        time = time + " - "
                                + DataConvertUtil.timestampToString(Long.parseLong(localBean.getEnd_time() + "000"),
                                "MM/dd HH:mm");
                    }
                } catch (NumberFormatException e) {//报错的话不做任何处理
                    e.printStackTrace();
                }
                header_event_info_time_tv.setText(time);
            }
            if (!TextUtils.isEmpty(localBean.getEnroll_deadline())) {
                try {
                    header_event_info_end_time_tv.setText(DataConvertUtil.timestampToString(Long.parseLong(localBean.getEnroll_deadline()
                            + "000"), "MM/dd HH:mm"));
                } catch (NumberFormatException e) {//报错的话不做任何处理
                    e.printStackTrace();
                }
            }
            header_event_info_address_tv.setText(TextUtils.isEmpty(localBean.getAct_address()) ? "未知" : localBean.getAct_address());
            // Charge type "1" is free; "2" shows pay on site with the per-person amount, or AA
            // after the event when the amount is empty or "0"; "3" is AA after the event; any
            // other value leaves the text as the layout set it.
            if (TextUtils.equals("1", localBean.getCharge_type())) {
                header_event_info_fee_tv.setText("免费");
            } else if (TextUtils.equals("2", localBean.getCharge_type())) {
                if (TextUtils.isEmpty(localBean.getPer_capita()) || TextUtils.equals("0", localBean.getPer_capita())) {
                    header_event_info_fee_tv.setText("活动后AA");
                } else {
                    header_event_info_fee_tv.setText("活动现场付款 人均" + localBean.getPer_capita() + "元");
                }
            } else if (TextUtils.equals("3", localBean.getCharge_type())) {
                header_event_info_fee_tv.setText("活动后AA");
            }
            String person_limit = localBean.getPerson_limit();
            String enroll_audit_num = localBean.getEnroll_audit_num();
            // For example a limit of "30" with "5" approved gives 限定30人（5人已报名）; an empty or "0"
            // limit shows 不限, and an empty count shows 0.
            person_limit = !TextUtils.isEmpty(person_limit) && !TextUtils.equals("0", person_limit) ? "限定" + person_limit + "人" : "不限";
            enroll_audit_num = TextUtils.isEmpty(enroll_audit_num) ? "0" : enroll_audit_num;
            header_event_info_people_tv.setText(person_limit + "（" + enroll_audit_num + "人已报名）");
            //设置底部
            event_detail_footer_status.setText("活动上传中");
            // The sign-up button shows the uploading text and is disabled until setDataToView
            // replaces it with the server's enrol status.
            event_detail_footer_status.setEnabled(false);

            // 设置地址
            if (!TextUtils.isEmpty(localBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(localBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }
            // 设置图片附件
            if (localBean.getPics() != null && localBean.getPics().size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                header_pic_ll.removeAllViews();
                EventCommonUtil.setImgViewWithFile(localBean.getPics(), Variable.WIDTH - Util.dip2px(24), mContext, sign,
                        header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }
            //设置语音
            if (!TextUtils.isEmpty(localBean.getAudioUrl())) {
                // Old children are cleared first so that calling this again does not stack several
                // audio views; the new audio view registers its own receiver, which onDestroy
                // unregisters.
                header_audio_ll.removeAllViews();
                Util.setVisibility(header_audio_ll, View.VISIBLE);
                View view = LayoutInflater.from(mContext).inflate(R.layout.event_detail_audio_layout, null);
                audio_layout = (EventAudioViewLayout) view.findViewById(R.id.event_audio_layout);
                Util.setVisibility(audio_layout, View.VISIBLE);
                String audio_path = localBean.getAudioUrl();
                audio_layout.setAudioUrl(audio_path);
                audio_layout.setTimeText(localBean.getAudio_duration());
                header_audio_ll.addView(view);
                audio_layout.registerReceiver();
            } else {
                Util.setVisibility(header_audio_ll, View.GONE);
            }
            //设置视频
            if (!TextUtils.isEmpty(localBean.getVideoUrl())) {
                // When the post has a video, the audio row is hidden even if an audio URL was set
                // just above.
                Util.setVisibility(header_audio_ll, View.GONE);
                int width = Variable.WIDTH - Util.dip2px(24);
                // The frame keeps a 4:3 shape inside 12-unit margins on each side; for example
                // 1008 pixels of width gives a height of 756.
                int height = width * 3 / 4;
                event_item_iv_fl.getLayoutParams().width = width;
                event_item_iv_fl.getLayoutParams().height = height;
                Util.setVisibility(header_video_ll, View.VISIBLE);
                if (!TextUtils.isEmpty(localBean.getVideo_file()) && !localBean.getVideo_file().startsWith("http://") && !localBean.getVideo_file().startsWith("https://")) {
                    ImageLoaderUtil.loadingImg(mContext, new File(localBean.getVideo_file()), event_video_item_iv, ImageLoaderUtil.loading_50);
                } else {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, localBean.getVideo_file(), event_video_item_iv);
                }
                event_video_item_iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", localBean.getVideoUrl());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                    }
                });
            } else {
                Util.setVisibility(header_video_ll, View.GONE);
            }
            // The likes row is hidden for local data; setDataToView shows it again when the server
            // sends focus pictures.
            Util.setVisibility(header_attention_ll, View.GONE);
            mListView.showData(true);
        } else {
            Util.setVisibility(header_main_ll, View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The favourite check result arrives through the callback, which sets the popup icon and
        // isFavor that goFaver later reads to decide between add and remove.
        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

            @Override
            public void isFavorite() {
                if (FavoriteUtil.isFavor(fdb, postId, "event")) {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.event_note_detail_more_faver_active);
                    isFavor = true;
                } else {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.event_detail_faver_seletor);
                    isFavor = false;
                }
            }
        });
        // The manager list is requested again only once a server detail exists, because the
        // visibility check uses its forum title.
        if (detailBean != null) {
            getDataManage();
        }
        // Reloads the detail once after returning from the manage page and clears the flag so
        // later resumes do not reload again.
        if (toManage) {
            toManage = false;
            getDataFromNet(false);
        }
        if (adapter != null)
            adapter.resetState();
    }

    @Override
    protected void onDestroy() {
        // Clears the reply editor's static data, then releases the audio view receiver, the player
        // and the broadcast receiver before the base class is destroyed.
        EventReplyEditActivity.clearData();
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    private void goFaver() {
        // The favourite entry is keyed by post id and module "event"; without a server detail
        // nothing is stored and a failure toast appears.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", postId);
        map.put("module_id", "event");
        if (detailBean != null) {
            if (!isClickIn(status)) {
                return;
            }
            map.put("title", detailBean.getTitle());
            // pic1 carries the author's username, and comment_count falls back to "0" when the
            // detail has none.
            map.put("pic1", detailBean.getUsername());
            map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            // handlerFavor toggles based on isFavor; its callbacks update the icon, the flag and
            // the toast to match the new state.
            FavoriteUtil.handlerFavor(isFavor, fdb, map, new FavoriteUtil.HandleFavor() {

                @Override
                public void removeFavorite() {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.event_detail_faver_seletor);
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void addFavorite() {
                    ThemeUtil.setImageResource(mContext, faver, R.drawable.event_note_detail_more_faver_active);
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }
            });
        } else {
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
        }
    }

    private String play;

    //获取详情数据
    private void getDataFromNet(boolean isRefresh) {
        // The cache key for the detail is the full request URL, so a stored response is matched
        // only for the same post id.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonStr) {
                // When validation fails the screen closes through goBackFI_SR instead of showing
                // an empty detail.
                if (!ValidateHelper.isValidData(mActivity, jsonStr)) {
                    goBackFI_SR();
                    return;
                }
                if (!TextUtils.isEmpty(jsonStr)) {
                    // A response is saved and shown unless it contains both "ErrorCode" and
                    // "ErrorText"; in that case the error text is shown as a toast and the screen
                    // closes.
                    if (!jsonStr.contains("ErrorCode") || !jsonStr.contains("ErrorText")) {
                        Util.save(fdb, DBDetailBean.class, jsonStr, url);
                        mListView.setRefreshTime(System.currentTimeMillis() + "");
                        setDataToView(jsonStr);
                    } else {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonStr);
                            String ret = JsonUtil.parseJsonBykey(object, "ErrorText");
                            showToast(ret, 100);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String erroInfo) {
                // The offline toast appears only when there is no connection; the failure layout
                // is shown in every error case and tapping it starts a new request.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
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
    }

    private void getMembers() {
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        // Asks for the first page of members with status 1; this same URL is the cache key for the
        // local copy shown before the network answers.
        String url = ConfigureUtils.getUrl(api_data, "bbs_get_enroll_list") + "&post_id=" + postId + "&status=" + 1 + "&offset=" + 0;
        // The cached list is drawn right away so members show without waiting; the network result
        // below redraws it and overwrites the cache.
        DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbBean != null) {
            eventDataBean = EventJsonParse.getEventSignUpNameList(dbBean.getData());
            if (eventDataBean != null && eventDataBean.getMembers() != null && eventDataBean.getMembers().size() > 0) {
                ArrayList<EventPeopleBean> membersList = eventDataBean.getMembers();
                if (membersList == null || membersList.size() <= 0) {
                    Util.setVisibility(header_members_ll, View.GONE);
                } else {
                    header_members_title_tv.setText("成员(" + eventDataBean.getTotal_num() + "人)");
                    Util.setVisibility(header_members_ll, View.VISIBLE);
                    setMembersData(membersList);
                }
            }
        }
        // Any exception while parsing or drawing the network result is caught and printed, leaving
        // the members shown from the cache in place.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonStr) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, jsonStr)) {
                        return;
                    }
                    Util.save(fdb, DBListBean.class, jsonStr, url);
                    eventDataBean = EventJsonParse.getEventSignUpNameList(jsonStr);
                    ArrayList<EventPeopleBean> membersList = null;
                    if (eventDataBean != null && eventDataBean.getMembers() != null && eventDataBean.getMembers().size() > 0) {
                        membersList = eventDataBean.getMembers();
                    }
                    if (membersList == null || membersList.size() <= 0) {
                        Util.setVisibility(header_members_ll, View.GONE);
                    } else {
                        header_members_title_tv.setText("成员(" + eventDataBean.getTotal_num() + "人)");
                        Util.setVisibility(header_members_ll, View.VISIBLE);
                        setMembersData(membersList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String erroInfo) {
                ValidateHelper.showFailureError(mActivity, erroInfo);
            }
        });
    }

    private void getDataManage() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums") + "&user_id="
                + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr)) {
                    manageList = EventJsonParse.getBBSBeanList(jsonStr);
                    adapter.setManager(manageList);
                    // Given the forum title and the author's id, showVisibility decides whether
                    // the manage and delete entries of the popup are shown.
                    EventRequestUtil.showVisibility(manageList, detailBean.getForum_title(), userId, setlayout,
                            delLayout, null, null);
                }
            }
        }, null);
    }

    // 单击点赞
    private void clickLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                // Only a non-empty response without "ErrorCode" reloads the detail, which brings
                // in the new like count from the server.
                if (!TextUtils.isEmpty(jsonStr) && !jsonStr.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String erroInfo) {
                ValidateHelper.showFailureError((Activity) mContext, erroInfo);
            }
        });
    }

    // 取消点赞
    private void cancleLikeAction() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (!TextUtils.isEmpty(jsonStr) && !jsonStr.contains("ErrorCode")) {
                    getDataFromNet(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String erroInfo) {
                ValidateHelper.showFailureError((Activity) mContext, erroInfo);
            }
        });

    }

    // 未登录
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        // The login screen opens 500 ms after the toast; on success likeAction runs again, and on
        // cancel the context that was passed in is closed through goBack.
        Handler mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        likeAction();
                    }

                    @Override
                    public void onLoginCancel(Context context) {
                        ((BaseSimpleActivity) context).goBack();
                    }
                });
            }
        };
        mainHandler.sendEmptyMessageDelayed(0, 500);
    }

    // 点赞
    private void likeAction() {
        // Returns silently while an upload runs or has failed, or with a toast when the post is
        // not approved.
        if (!isClickIn(status)) {
            return;
        }
        // The local like table and the footer change before the server call is sent, so the screen
        // updates without waiting; an exception while saving only resets the label and shows a
        // toast.
        if (isLike) {
            // 取消赞
            try {
                LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, postId);
                ThemeUtil.setImageResource(mContext, event_detail_footer_zan_iv, R.drawable.event_detail_footer_like);
                isLike = false;
                event_detail_footer_zan_tv.setText("点赞");
                cancleLikeAction();
            } catch (Exception e) {
                event_detail_footer_zan_tv.setText("取消点赞");
                showToast("取消喜欢失败", 0);
            }
        } else { // 赞
            try {
                LikeDbUtil.saveSupportDate(fdb, sign, postId, Variable.SETTING_USER_ID);
                ThemeUtil.setImageResource(mContext, event_detail_footer_zan_iv, R.drawable.event_detail_footer_like_active);
                isLike = true;
                event_detail_footer_zan_tv.setText("取消点赞");
                clickLikeAction();
            } catch (Exception e) {
                event_detail_footer_zan_tv.setText("点赞");
                showToast("点击喜欢失败", 0);
            }
        }
    }

    private void cancelSignUp(String id) {
        // The same sign-up endpoint with op=del withdraws the sign-up; a valid reply reloads the
        // detail so the footer shows the new enrol status.
        String url = ConfigureUtils.getUrl(api_data, "bbs_enroll_create") + "&post_id=" + id + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                if (ValidateHelper.isHogeValidData(mContext, jsonStr)) {
                    getDataFromNet(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String erroInfo) {
                ValidateHelper.showFailureError(mActivity, erroInfo);
            }
        });
    }

    // 设置详情数据
    private void setDataToView(String jsonStr) {
        // Every field from here on comes from the server detail, replacing the values setLocalData
        // took from the bundle, including status and enroll_detail_status.
        detailBean = EventJsonParse.getEventDetailBean(jsonStr);
        if (detailBean != null) {
            userId = detailBean.getUser_id();
            getDataManage();
            Util.setVisibility(header_main_ll, View.VISIBLE);
            top = detailBean.getIs_top();
            hot = detailBean.getIs_hot();
            essence = detailBean.getIs_essence();
            status = detailBean.getStatus();
            enroll_detail_status = detailBean.getEnroll_detail_status();
            header_commentNum.setText(TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            // ConvertUtils.toInt falls back to 0, so an empty or non-numeric count starts the
            // local counter at 0.
            num = ConvertUtils.toInt(detailBean.getComment_num(), 0);
            header_praise_tv.setText(TextUtils.isEmpty(detailBean.getPraise_num()) ? "0" : detailBean.getPraise_num());
            int photoSize = (int) (Variable.WIDTH * 0.1);
            RelativeLayout.LayoutParams pllp = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            pllp.height = photoSize;
            pllp.width = photoSize;
            header_user_photo.setLayoutParams(pllp);
            EventCommonUtil.loadImage(mContext, detailBean.getAvatar(), header_user_photo, photoSize, photoSize,
                    R.drawable.event_default_user_2x);
            if (!TextUtils.isEmpty(detailBean.getUsername())) {
                String userName = detailBean.getUsername() + " ";
                Drawable lzDrawable = ThemeUtil.getDrawable(R.drawable.event_reply_lz);
                // The author badge is drawn at half its natural size and added after the username,
                // which already ends in a space.
                lzDrawable.setBounds(0, 0, lzDrawable.getIntrinsicWidth() / 2, lzDrawable.getIntrinsicHeight() / 2);
                SpannableString userNameSpan = SpannableStringUtil.addDrawable(mContext, userName, userName.length(), lzDrawable);
                header_user_name.setText(userNameSpan);
            }
            // The likes row is shown only when focus pictures exist; setJointData hides it again
            // if the name list is empty.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }
            if (!Util.isEmpty(detailBean.getEnroll_status_text())) {
                event_detail_footer_status.setText(TextUtils.isEmpty(detailBean.getEnroll_status_text()) ? ""
                        : detailBean.getEnroll_status_text());
            }
            // Only statuses "4", "5" and "6" enable the button; "4" uses a red background for the
            // cancel action and the other two use the module button colour.
            if (!TextUtils.equals("5", enroll_detail_status) && !TextUtils.equals("6", enroll_detail_status)
                    && !TextUtils.equals("4", enroll_detail_status)) {
                event_detail_footer_status.setEnabled(false);
            } else {
                event_detail_footer_status.setEnabled(true);
                if (TextUtils.equals("4", enroll_detail_status)) {
                    event_detail_footer_status.setBackgroundColor(Color.parseColor("#f2656f"));
                } else {
                    event_detail_footer_status.setBackgroundColor(EventConstants.getButtonBg(module_data));
                }
            }
            mListView.showData(true);
            // 保存浏览记录，每个用户最多保留50条
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // Single quotes are doubled in every value before it is placed in these where
                // clauses, because the clauses are built by string joining.
                String userWhere = "userId='" + escapeSql(Variable.SETTING_USER_ID) + "'";
                List<BrowsingRecordBean> currentRecords = fdb.findAllByWhere(BrowsingRecordBean.class,
                        userWhere + " and postId='" + escapeSql(postId) + "'");
                BrowsingRecordBean record = new BrowsingRecordBean();
                record.setModule_id("event");
                record.setTitle(detailBean.getTitle());
                record.setSavetime(System.currentTimeMillis() + "");
                record.setPostId(postId);
                record.setForum_title(detailBean.getForum_title());
                record.setUserId(Variable.SETTING_USER_ID);
                List<BrowsingRecordBean> userRecords = fdb.findAllByWhere(BrowsingRecordBean.class, userWhere);
                // The browsing history keeps at most 50 records per user; when 50 or more exist,
                // the first record the query returns is removed before the new one is saved.
                if (currentRecords.size() == 0) {
                    if (userRecords != null && userRecords.size() >= 50) {
                        BrowsingRecordBean oldest = userRecords.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class,
                                userWhere + " and postId='" + escapeSql(oldest.getPostId()) + "'");
                    }
                    fdb.save(record);
                } else if (userRecords != null && userRecords.size() >= 50) {
                    BrowsingRecordBean oldest = userRecords.get(0);
                    fdb.deleteByWhere(BrowsingRecordBean.class,
                            userWhere + " and postId='" + escapeSql(oldest.getPostId()) + "'");
                    fdb.deleteByWhere(BrowsingRecordBean.class,
                            userWhere + " and postId='" + escapeSql(postId) + "'");
                    fdb.save(record);
                } else {
                    fdb.deleteByWhere(BrowsingRecordBean.class,
                            userWhere + " and postId='" + escapeSql(postId) + "'");
                    fdb.save(record);
                }
            }
        }
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote, so O'Neil becomes O''Neil; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 设置集合数据
     */
    private void setJointData(ArrayList<String> joinData) {
        // Names and user ids are paired by index; a name without a matching id at the same index
        // is skipped.
        this.currentJoinData = joinData;
        if (joinData == null || joinData.size() <= 0) {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
            return;
        }
        header_attention_autoll.removeAllViews();
        // A like count that is missing or not numeric leaves praiseNum at 0, which sends every
        // name down the branch without the count text.
        int praiseNum = 0;
        try {
            praiseNum = Integer.parseInt(detailBean.getPraise_num());
        } catch (Exception e) {
        }
        final int dataSize = joinData.size();
        for (int i = 0; i < dataSize; i++) {
            ArrayList<String> userIdList = detailBean.getFocusUserid();
            if (userIdList == null || userIdList.size() <= i) {
                continue;
            }
            final String userid = userIdList.get(i);
            TextView newTextView = Util.getNewTextView(mContext);
            // The first name gets the like icon, filled when isLike is set, at four fifths of its
            // minimum size, plus a leading space; it gets a trailing comma only when more names
            // follow.
            if (i == 0) {
                Resources res = getResources();
                Drawable drawable = null;
                if (isLike) {
                    drawable = res.getDrawable(R.drawable.event_note_detail_like_active);
                } else {
                    drawable = res.getDrawable(R.drawable.event_note_detail_like);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4 / 5,
                        drawable.getMinimumHeight() * 4 / 5);
                newTextView.setCompoundDrawables(drawable, null, null, null);
                if (dataSize == 1) {
                    newTextView.setText(Html.fromHtml("<font color=\"#22ade6\"> "
                            + joinData.get(i) + "</font>"));
                } else {
                    newTextView.setText(Html.fromHtml("<font color=\"#22ade6\"> "
                            + joinData.get(i)
                            + "</font><font color=\"#000000\">,</font>"));
                }
            } else {
                newTextView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                        + joinData.get(i) + "</font><font color=\"#000000\">,</font>"));
            }
            // When more people liked the post than names are listed, the last name drops its comma
            // and, above 10 likes, is followed by the total; for example three names and 15 likes
            // end with the third name plus 等15人觉得很赞. With 8 likes the third name stands alone.
            if (praiseNum > dataSize) {
                if (dataSize - 1 == i) {
                    if (ConvertUtils.toInt(detailBean.getPraise_num(), 0) > 10) {
                        newTextView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                                + joinData.get(i) + "</font>" + "等" + detailBean.getPraise_num() + "人觉得很赞"));
                    } else {
                        newTextView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                                + joinData.get(i) + "</font>"));
                    }
                }
            } else {
                // When the count does not exceed the names, only the last of two or more names
                // loses its comma; a single name keeps the text set above.
                if (dataSize - 1 == i && dataSize > 1) {
                    newTextView.setText(Html.fromHtml("<font color=\"#22ade6\">"
                            + joinData.get(i) + "</font>"));
                }
            }
            newTextView.setTextSize(12);
            header_attention_autoll.addView(newTextView);
            newTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", userid);
                    EventCommonUtil.goToHomePage(mContext, sign, bundle);
                }
            });
        }
    }

    private void setMembersData(ArrayList<EventPeopleBean> data) {
        if (data == null || data.size() <= 0) {
            header_event_members_autoll.removeAllViews();
            return;
        }
        int len = data.size();
        header_event_members_autoll.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.toDip(4), 0, Util.toDip(4), 0);
        // At most nine avatars are drawn, however many members the list holds.
        if (len >= 9) {
            len = 9;
        }
        for (int i = 0; i < len; i++) {
            final EventPeopleBean eventPeopleBean = data.get(i);
            CircleImageView member_item_avator = new CircleImageView(mContext);
            // Size is the width left after 30 units and 8 units per avatar, divided by nine; with
            // three pixels per unit, a 1080 width and nine avatars give (1080 - 90 - 216) / 9 =
            // 86. All avatars share one params object, so every avatar gets that same size.
            params.width = (Variable.WIDTH - Util.toDip(30) - Util.toDip((len * 8))) / 9;
            params.height = (Variable.WIDTH - Util.toDip(30) - Util.toDip((len * 8))) / 9;
            member_item_avator.setLayoutParams(params);
            ImageLoaderUtil.loadingImg(mContext, eventPeopleBean.getAvatar().getUrl(), member_item_avator, params.width, params.height);
            header_event_members_autoll.addView(member_item_avator);
            member_item_avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(eventPeopleBean.getUser_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("user_id", eventPeopleBean.getUser_id());
                        EventCommonUtil.goToHomePage(mContext, sign, bundle);
                    }
                }
            });
        }
    }

    /**
     * 是否可以点击界面
     */
    private boolean isClickIn(String status) {
        // Uploading ("0") and failed ("2") uploads block every action silently, before the review
        // status is checked.
        if (TextUtils.equals("0", uploadStatus)) {
            return false;
        }
        if (TextUtils.equals("2", uploadStatus)) {
            return false;
        }
        // A status of "1" or no status allows the action; "0" and "2" show a review toast, and any
        // other value is refused without a message.
        if (TextUtils.equals("1", status) || Util.isEmpty(status)) {
            //status 如果不传或为空按正常流程执行
            return true;
        } else if (TextUtils.equals("0", status)) {//待审核
            CustomToast.showToast(mContext, "该活动正在审核中，请耐心等候", 0);
            return false;
        } else if (TextUtils.equals("2", status)) {//未通过
            CustomToast.showToast(mContext, "该活动未通过审核", 0);
            return false;
        } else {
            return false;
        }
    }

    private void playRecord(final String path, final int position)
            throws Exception {
        // An empty path does nothing and keeps any current player.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Releases the previous player first so that only one MediaPlayer holds the audio output.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        player.reset();
        // Prepares synchronously on the calling thread; these errors are only printed, and the
        // listeners below are still attached.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.prepare();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The start is ignored if this player has since been replaced by a newer one.
                if (mp == player) {
                    player.start();
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Tells the adapter which row finished so it can reset that row's play state.
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    /**
     * 发送请求
     */
    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // Paging asks from the number of replies already loaded, so with 20 shown the next request
        // uses offset 20; a refresh always starts at 0.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        //重新请求成员
        if (isRefresh && !isFirst || (isRefresh && sendSuccess)) {
            // Skips these two reloads on the very first refresh, unless an upload has already
            // succeeded, and runs them on every later refresh.
            getDataFromNet(false);
            getMembers();
        }
        isFirst = false;
        String url;
        // The URL depends on isAgain, so toggling the author filter gives a separate cache key as
        // well as a different request.
        if (isAgain) {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&offset="
                    + offset;
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&show_orig_user_post=1" + "&offset="
                    + offset;
        }
        // For an empty list on refresh, replies stored under the same URL are shown at once,
        // before the network result replaces them.
        if (isRefresh && adapter.getCount() == 0) {
            DBDetailBean dbBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            if (dbBean != null) {
                adapter.clearData();
                commentList = EventJsonParse.getCommentList(dbBean.getData());
                if (commentList.size() <= 0) {
                    Util.setVisibility(header_postcomment_ll, View.GONE);
                } else {
                    Util.setVisibility(header_postcomment_ll, View.VISIBLE);
                }
                mListView.setRefreshTime(dbBean.getSave_time());
                adapter.appendData(commentList);
                adapter.setStatue(commentList);
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    // An invalid response hides the reply header and, on refresh, empties the
                    // list; the finally block still shows the list and dismisses the progress
                    // dialog.
                    if (!ValidateHelper.isValidData(mActivity, jsonStr, false)) {
                        Util.setVisibility(header_postcomment_ll, View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    Util.setVisibility(header_postcomment, View.VISIBLE);
                    Util.setVisibility(header_bottom_view, View.GONE);
                    // Only refresh responses are stored, so the cache holds the first page for
                    // this URL.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, jsonStr, url);
                    }
                    commentList = EventJsonParse.getCommentList(jsonStr);
                    // An empty page empties the list on refresh; when paging it only shows the
                    // no-more-data toast.
                    if (commentList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(commentList);
                        Util.setVisibility(header_postcomment_ll, View.VISIBLE);
                        adapter.setStatue(commentList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    }
                    // A page shorter than 20 turns paging off, because no further page is
                    // expected.
                    mListView.getListView().setPullLoadEnable(commentList.size() < 20 ? false : true);
                } catch (Exception e) {
                } finally {
                    // Runs even when parsing throws, so the list and the dismissal of the progress
                    // dialog never depend on the data being valid.
                    mListView.showData(true);
                    // 取消进度条
                    if (isShowOwnerProcess != null) {
                        isShowOwnerProcess.dismiss();
                        isShowOwnerProcess = null;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String erroInfo) {
                ValidateHelper.showFailureError(mActivity, erroInfo);
                // 取消进度条
                if (isShowOwnerProcess != null) {
                    isShowOwnerProcess.dismiss();
                    isShowOwnerProcess = null;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOTOSIGNUP) {
            getDataFromNet(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * App界面刷新的监听
     */
    private void registerBroadCast() {
        // Registers only once; onDestroy unregisters it and clears the field.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("Event_Updata");
            receiver = new EventNoteReceiver();
            registerReceiver(receiver, filter);
        }
    }

    /**
     * App界面刷新的监听适配器
     */
    private class EventNoteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // upload_state picks the step: "update" shows progress, "fail" and "success" end the
            // upload, "refresh" and "refreshPass" reload the detail, and "finish" closes the
            // screen.
            if (intent.getAction().equals("Event_Updata")) {
                String state = intent.getStringExtra("upload_state");
                boolean from_setStatus = intent.getBooleanExtra("from_setStatus", false);
                boolean isAddComnum = intent.getBooleanExtra("isAddComnum", false);
                if (TextUtils.equals(state, "update")) {
                    // Progress defaults to 0 when the extra is absent; while updates arrive
                    // uploadStatus stays "0", which blocks every action.
                    int progress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(progress);
                    uploadStatus = "0";
                } else if (TextUtils.equals(state, "fail")) {
                    event_detail_footer_status.setText("上传失败");
                    actionBar.hideProgress();
                    uploadStatus = "2";
                } else if (TextUtils.equals(state, "success")) {
                    actionBar.hideProgress();
                    sendSuccess = true;
                    uploadStatus = "1";
                    onLoadMore(mListView, true);
                    // The comment count shown here is the server count raised once per successful
                    // upload, unless the sender flags isAddComnum.
                    if (!isAddComnum) {
                        header_commentNum.setText((++num) + "");
                    }
                } else if (TextUtils.equals(state, "refresh")) {
                    // from_setStatus only picks which flag getDataFromNet receives; both branches
                    // request the detail again.
                    if (from_setStatus) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                } else if (TextUtils.equals(state, "finish")) {
                    goBackFI_SR();
                } else if (TextUtils.equals(state, "refreshPass")) {
                    getDataFromNet(true);
                }
            }
        }

    }
}
