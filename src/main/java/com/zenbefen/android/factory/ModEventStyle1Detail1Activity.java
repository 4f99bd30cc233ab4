/*
 * Shows one event post and its comment thread. A network load of the post detail fills a list
 * header with the title, author, event details, media, likers and members, and refreshes a local
 * browsing history. The comment list is paged into the adapter through onLoadMore. onCreate has to
 * run getBundleData, initHeader, initViews and setListener in that order, because each step reads
 * what the previous one set. detailBean and status are shared by every click handler, and most
 * actions stay blocked until detailBean is set and isClickIn accepts status. Broadcasts, event-bus
 * events, login results and activity results trigger reloads, and record_handler carries playback
 * and delete messages from the comment adapter.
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
import android.database.DatabaseUtils;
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
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.EventPeopleBean;
import com.zenbefen.android.factory.bean.EventVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.communityprogress.CircleNumberProgressBar;
import com.zenbefen.android.factory.constants.Constants;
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
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.EventAudioViewLayout;
import com.zenbefen.android.factory.views.EventProgress;
import com.zenbefen.android.factory.views.ListViewLayout;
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
 * Implements DataLoadListener so that the ListViewLayout can call onLoadMore for pull-to-refresh
 * and for paging, after initViews registers the activity with setListLoadCall.
 */
public class ModEventStyle1Detail1Activity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * The rows of the "more" popup, all found in operateView. The set and delete rows are shown or
     * hidden by EventRequestUtil.showVisibility after each manage-list load.
     */
    private LinearLayout setlayout, delLayout, faverlayout, operatlayout;
    private LinearLayout sharelayout, reportlayout;
    /**
     * Favourite icon inside the popup. onResume and goFaver switch its image to match isFavor.
     */
    private ImageView faver;
    /**
     * Page-size threshold for comments. A page with fewer entries than this turns
     * pull-to-load-more off.
     */
    public static final int DETAULT_COUNT = 20;
    private PopupWindow moreOperatePop;
    private View operateView;
    /**
     * Menu id for the popup button added in initActionBar. onMenuClick passes any id other than
     * OWERN_OPERATE on to the base class.
     */
    public final static int MORE_OPERATE = 7;
    /**
     * Menu id and view tag for the poster-only filter button that onMenuClick handles.
     */
    public final static int OWERN_OPERATE = 8;
    private ImageView just_lz;
    /**
     * Comment filter. true requests every reply; false adds show_orig_user_post=1 so only the
     * poster's replies are listed. onMenuClick flips it before each reload.
     */
    private boolean isAgain = true;
    /**
     * Message codes for record_handler. The adapter receives the handler in its constructor and
     * posts these codes with the audio URL in obj and the item position in arg1.
     */
    public final static int PLAY_VIDEO_LIST = 5;
    public final static int DETELE_COMMENT = 4;
    public final static int STATE_PAUSE = 2;
    public final static int STATE_STOP = 3;
    public final static int STATE_PLAY = 0;
    public final static int STATE_PLAYING = 1;
    /**
     * Post id from the launch bundle "id". It goes into every request URL and every local DB
     * lookup in this class.
     */
    private String postId;
    /**
     * Text label of the last playback command record_handler carried out.
     */
    private String play;
    private boolean isFavor = false;
    /**
     * The single audio player. playRecord releases the current one before creating the next, so
     * only one comment recording plays at a time.
     */
    private MediaPlayer player = null;
    /**
     * Review state of the post. It starts from the launch bundle and each detail load overwrites
     * it; isClickIn reads it to allow or block actions.
     */
    private String status;
    /**
     * Mirrors whether the local like table holds a row for this user and post. likeAction flips it
     * together with that row.
     */
    private boolean isLike = false;
    /**
     * Holds only the most recently parsed page of comments; the adapter keeps the accumulated
     * list.
     */
    private ArrayList<EventCommentBean> commentList = new ArrayList<>();
    /**
     * Request code used to start the sign-up screen. onActivityResult compares the returned result
     * code against it.
     */
    public static final int GOTOSIGNUP = 111;
    /**
     * Module sign of the community section, read in onCreate. When it is empty, the attention,
     * manage, report and forum-title navigations do nothing.
     */
    private String communitySign = "";
    /**
     * Set when the manage screen is opened, so the next onResume reloads the detail once and
     * clears the flag.
     */
    private boolean toManage = false;
    private ArrayList<EventBBSBean> manageList = new ArrayList<>();
    /**
     * Last parsed member list, from the cache or from the network in getMembers.
     */
    private EventMainBean eventDataBean = null;
    private EventDetailCommentAdapter adapter;
    private ListViewLayout mListView;
    /**
     * Progress dialog shown while the poster-only filter reloads. Both onLoadMore callbacks
     * dismiss it and set it back to null.
     */
    private Dialog isShowOwnerProcess;//进度条

    private CircleNumberProgressBar progress_first;//进度条
    private FrameLayout event_item_iv_fl;//主页item加载视频布局

    private ImageView event_detail_footer_zan_iv;//赞
    private LinearLayout event_detail_footer_zan_layout;//赞区域
    private TextView event_detail_footer_zan_tv;//赞
    private LinearLayout event_detail_footer_comment_layout;//跟帖区域
    private TextView event_detail_footer_status;//状态按钮

    //头部
    private View detailHeaderView;//头部
    private TextView header_content; //内容
    private LinearLayout header_attention_ll;//关注user区域
    private LinearLayout header_attention_autoll;//贴赞的用户auto
    private LinearLayout header_event_members_autoll;//成员用户auto
    private LinearLayout header_members_ll;//成员区域
    private LinearLayout header_pic_ll;//图片区域
    private LinearLayout header_video_ll;//视频区域
    private LinearLayout header_audio_ll;//音频区域
    private LinearLayout header_location_ll;//地址区域
    private TextView header_location_tv, discla_text;//地址
    private CircleImageView header_user_photo;//帖子用户头像
    private TextView header_user_name;//帖子用户姓名
    private ImageView header_user_admini;//是否是版主
    private ImageView event_video_item_iv;//主页item加载视频第一帧
    private TextView detail_header_title_tv;//标题
    private TextView header_user_manager;//管理员
    private TextView header_time, header_postcomment;//时间
    private ImageView header_praise_img;//点赞图标
    private TextView header_praise_tv;//点赞数字
    private ImageView header_commentNum_iv;//评论图标
    private TextView header_commentNum;//评论数量
    private View header_title_line, header_bottom_view;//标题下面的那条线
    /**
     * Comment count parsed from the detail (0 if unparsable). The upload broadcast increments it
     * to update the header count without a reload.
     */
    private int num;
    private EventAudioViewLayout audio_layout;//音频播放按钮

    //活动信息主页
    private TextView header_event_info_time_tv;//时间信息
    private TextView header_event_info_address_tv;//地址信息
    private TextView header_event_info_fee_tv;//费用信息
    private TextView header_event_info_people_tv;//参加人数限制信息
    private TextView header_event_info_end_time_tv;//截止时间
    private TextView header_members_title_tv;//成员标题区域
    private LinearLayout header_postcomment_ll;
    private LinearLayout header_main_ll;//整个内容

    /**
     * Main-thread handler for the adapter's messages. Any exception from playRecord is swallowed,
     * so play is left unchanged when starting playback fails.
     */
    private Handler record_handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    String playUrl = msg.obj + "";
                    int position = msg.arg1;
                    try {
                        playRecord(playUrl, position);
                        play = "play";
                    } catch (Exception e) {
                    }
                    break;
                // Resumes the existing player. When none exists yet, it builds one from the URL
                // exactly as STATE_PLAY does.
                case STATE_PLAYING:
                    if (player == null) {
                        String mUrl = msg.obj + "";
                        int poisiton = msg.arg1;
                        try {
                            playRecord(mUrl, poisiton);
                            play = "play";
                        } catch (Exception e) {
                        }
                    } else {
                        player.start();
                        play = "playing";
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                        play = "pause";
                    }
                    break;
                // Stop is done as pause plus seekTo(0), not MediaPlayer.stop(). The player stays
                // in a state where STATE_PLAYING can call start() again without preparing it.
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                        play = "pause";
                    }
                    break;
                // After a comment is deleted, the first comment page is reloaded. Because isFirst
                // is already false, this also reloads the detail and the members.
                case DETELE_COMMENT:
                    onLoadMore(mListView, true);
                    break;
            }
            // The message is passed to the base Handler after every case, including codes no case
            // matches.
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Cleared by the first onLoadMore. Every later refresh also reloads the detail and members,
     * while the first one is started by the detail load itself.
     */
    private boolean isFirst = true;
    private RelativeLayout progress_layout;

    /**
     * Parsed post detail. It stays null until the first successful parse, and the click handlers
     * that check it do nothing until then.
     */
    private EventMainBean detailBean;

    /**
     * Receiver for "Event_Updata" broadcasts. It is registered once in registerBroadCast and
     * unregistered in onDestroy.
     */
    private EventNoteReceiver receiver;
    /**
     * Top, hot and essence flags of the post, copied from each detail load and passed to the
     * manage screen.
     */
    private String top;
    private String hot;
    private String essence;
    /**
     * Author id of the post, passed to showVisibility together with the manage list.
     */
    private String userId;
    /**
     * Config flag. When true, showVidoeDialog shows a non-empty tip in a dialog.
     */
    private boolean isShowNoticePopup;//是否弹出视频提示框
    /**
     * Enrollment state of the post. setDataToView uses "4", "5" and "6" to enable and colour the
     * footer button.
     */
    private String enroll_detail_status;

    /**
     * When true, tapping the liker row does not open the liked-users screen.
     */
    private boolean hiddenAllLiked;
    /**
     * Optional outlink. When it is set, tapping a liker name opens it instead of the user's home
     * page.
     */
    private String likedUserPageOutlink;
    private ArrayList<String> currentJoinData = new ArrayList<>();
    /**
     * Set by the "share_jifen" event and consumed by the next onResume, so the share credit is
     * requested once per event.
     */
    private boolean goShare;
    /**
     * Reading time from the global config, in seconds. setDataToView multiplies it by 1000 to get
     * the delay for the reading-credit task.
     */
    private int watchNewsTime;
    /**
     * Future of the scheduled reading-credit task. It is created at most once per activity, on the
     * first parsed detail, and released in onDestroy.
     */
    private Future<String> mScheduledExecutorService;
    /**
     * Tip text from the launch bundle, shown by showVidoeDialog after each detail load.
     */
    private String toast_tip;


    /**
     * Sets up the whole screen, then requests the detail; that request in turn triggers the
     * members and comment loads.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.event_detail_layout);

        // Must come first: postId and status are read here, and the like lookup and every request
        // below need them.
        getBundleData();
        initActionBar();
        // Must run before initViews, which attaches detailHeaderView to the list as its header.
        initHeader();
        initViews();
        registerBroadCast();
        initActionBarProgressBar();

        // The footer like state comes only from the local like table for the current user and
        // post, not from the server.
        ArrayList<LikeBean> footerLikeDate = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, postId);
        if (footerLikeDate != null && footerLikeDate.size() > 0) {
            ThemeUtil.setImageResource(mContext, event_detail_footer_zan_iv, R.drawable.event_detail_footer_like_active);
            isLike = true;
            event_detail_footer_zan_tv.setText("取消点赞");
        } else {
            ThemeUtil.setImageResource(mContext, event_detail_footer_zan_iv, R.drawable.event_detail_footer_like);
            event_detail_footer_zan_tv.setText("点赞");
            isLike = false;
        }
        // Both attributes are read from the module data. The liker row's click handler reads them
        // when tapped.
        hiddenAllLiked = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hiddenAllLiked", "0"));
        likedUserPageOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/likedUserPageOutlink", "");

        communitySign = EventConstants.getCommunitySign(module_data);

        // Runs after initHeader and initViews because it attaches listeners to the views those
        // methods found.
        setListener();
        // true: on success, also load members and the first comment page.
        getDataFromNet(true);

        // Login listener registration, undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventRequestUtil.getBaseConfig(mContext,api_data);

        // Event-bus registration that delivers onEventMainThread, undone in onDestroy.
        EventUtil.getInstance().register(this);
    }

    /**
     * Handles two bus events. A sign-in success refresh reloads the comments (and with them the
     * detail and members). A share-credit event only sets goShare, which onResume consumes.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH")) {
            onLoadMore(mListView, true);
        }
        if (EventUtil.isEvent(eventBean,"share_jifen","share_jifen")) {
            goShare = true;
        }
    }

    /**
     * Adds two menu views to the action bar: the poster-only toggle and the button that opens the
     * more-operations popup.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_selector);
        // Toggle icon of 26 by 20 dp with a 10 dp right margin. onMenuClick swaps its background
        // between normal and pressed.
        just_lz = new ImageView(mContext);
        just_lz.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(20)));
        ((LinearLayout.LayoutParams) just_lz.getLayoutParams()).setMargins(0, 0, Util.toDip(10), 0);
        ThemeUtil.setBackground(mContext, just_lz, R.drawable.event_just_lz);
        actionBar.addMenu(OWERN_OPERATE, just_lz, false);

        // The popup itself is built later in initViews. This listener only runs on a tap, by which
        // time moreOperatePop exists.
        View v = mLayoutInflater.inflate(R.layout.event_detail_header_ope_img, null);
        LinearLayout event_detail_more_layout = (LinearLayout) v.findViewById(R.id.event_detail_more_layout);
        actionBar.addMenu(MORE_OPERATE, v, false);
        event_detail_more_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps until the detail is loaded, because the popup actions read
                // detailBean.
                if (detailBean == null) {
                    return;
                }
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                } else {
                    // Opens the popup just below the action bar; a second tap while it is showing
                    // dismisses it.
                    moreOperatePop.showAsDropDown(actionBar);
                }
            }
        });
    }

    /**
     * The poster-only toggle is blocked until the detail is loaded and while isClickIn rejects the
     * review state. Each accepted tap flips the filter, shows a progress dialog and reloads the
     * first comment page.
     */
    @Override
    public void onMenuClick(int id, View view) {
        if (id == OWERN_OPERATE) {
            if (detailBean == null) {
                return;
            }
            if (!isClickIn(status)) {
                return;
            }
            isAgain = !isAgain;
            // Dismissed and cleared in the finally block, or in the error callback, of the
            // onLoadMore request.
            isShowOwnerProcess = EventProgress.showProgress(mContext, true);
            // Finds the icon again through its tag inside the clicked menu view and assigns it to
            // just_lz before switching its background.
            just_lz = (ImageView) view.findViewWithTag(OWERN_OPERATE);
            if (isAgain) {
                ThemeUtil.setBackground(mContext, just_lz, R.drawable.event_just_lz);
            } else {
                ThemeUtil.setBackground(mContext, just_lz, R.drawable.event_just_lz_press);
            }
            onLoadMore(mListView, true);
        } else {
            super.onMenuClick(id, view);
        }
    }

    /**
     * The header is inflated without a parent, because the list adds it as its header view in
     * initViews.
     */
    private void initHeader() {
        detailHeaderView = mLayoutInflater.inflate(R.layout.event_detail_header_layout, null);
        initViewId();
    }

    /**
     * Caches every header view into fields. It must run before setListener and before any data is
     * bound.
     */
    private void initViewId() {
        header_main_ll = (LinearLayout) detailHeaderView.findViewById(R.id.header_main_ll);
        header_attention_autoll = (LinearLayout) detailHeaderView.findViewById(R.id.header_attention_autoll);
        header_event_members_autoll = (LinearLayout) detailHeaderView.findViewById(R.id.header_event_members_autoll);
        discla_text = (TextView) detailHeaderView.findViewById(R.id.discla_text);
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
        header_title_line = (View) detailHeaderView.findViewById(R.id.header_title_line);
        header_user_name = (TextView) detailHeaderView.findViewById(R.id.header_user_name);
        header_user_admini = (ImageView) detailHeaderView.findViewById(R.id.header_user_admini);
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

    /**
     * Builds the list, the footer bar and the more-operations popup. onCreate calls it after
     * initActionBar and initHeader.
     */
    @SuppressLint("NewApi")
    private void initViews() {

        mListView = (ListViewLayout) findViewById(R.id.event_detail_listView);
        // The list background comes from the module data, with #eeeeee as the default.
        mListView.setBackgroundColor(ModuleData.getListBgColor(module_data, "#eeeeee"));
        mListView.setListLoadCall(this);
        mListView.getListView().init(0, 0);
        mListView.setDividerPadding(0);

        mListView.setHeaderView(detailHeaderView);

        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        progress_first = (CircleNumberProgressBar) findViewById(R.id.progress_first);

        event_detail_footer_zan_layout = (LinearLayout) findViewById(R.id.event_detail_footer_zan_layout);
        event_detail_footer_comment_layout = (LinearLayout) findViewById(R.id.event_detail_footer_comment_layout);
        event_detail_footer_status = (TextView) findViewById(R.id.event_detail_footer_status);
        event_detail_footer_zan_iv = (ImageView) findViewById(R.id.event_detail_footer_zan_iv);
        event_detail_footer_zan_tv = (TextView) findViewById(R.id.event_detail_footer_zan_tv);

        // The adapter receives record_handler so that comment items can post playback and delete
        // messages back to this activity.
        adapter = new EventDetailCommentAdapter(mContext, sign, fdb, record_handler);
        mListView.setAdapter(adapter);
        // Load-more stays off until a comment page returns at least DETAULT_COUNT entries.
        mListView.getListView().setPullLoadEnable(false);

        // The popup rows are looked up here; setListener attaches their clicks.
        operateView = mLayoutInflater.inflate(R.layout.event_note_detail_more_operate, null);
        operatlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_layout);
        operatlayout.setAlpha(0.98f);
        setlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_set_layout);
        faverlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_faver_layout);
        reportlayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_report_layout);
        sharelayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_share_layout);
        delLayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_del_layout);
        faver = (ImageView) operateView.findViewById(R.id.event_detail_operate_faver);


        // The popup spans the full screen width and is 70 dp high (65 + 5).
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(65 + 5));

        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Util.toDip(65 + 5));

        sharelayout = (LinearLayout) operateView.findViewById(R.id.event_detail_operate_share_layout);

        moreOperatePop.setContentView(operateView);
        // A background drawable is set, even a transparent one (color 0), because PopupWindow uses
        // it to handle outside touches and dismiss.
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setBackgroundDrawable(new ColorDrawable(0));
        moreOperatePop.setFocusable(true);
    }

    /**
     * Attaches every click handler. Most handlers check detailBean and isClickIn first, so they do
     * nothing before the detail loads or while the post is under review.
     */
    private void setListener() {

        header_attention_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the liked-users list only when a community sign is configured and the
                // liker list is not hidden.
                if (!TextUtils.isEmpty(communitySign) && !hiddenAllLiked) {

                    // Writes into the activity's shared bundle field, not a new Bundle, so these
                    // keys stay there for later uses of that bundle.
                    bundle.putBoolean("isfromNoteDe", true);
                    bundle.putString("id", postId);
                    Go2Util.goTo(mContext, Go2Util.join(communitySign, "CommunityMyAttention", null), null, null, bundle);
                }

            }
        });

        sharelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before any checks, so it closes even when the share is
                // refused.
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
                    bundle.putString("content_id", detailBean.getId());
                    // share_from is added only when the shared notice constant is non-empty.
                    if (!TextUtils.isEmpty(EventConstants.SHARE_NOTICE)) {
                        bundle.putString("share_from", EventConstants.SHARE_NOTICE);
                    }
                    // Falls back to an empty pic_url when the post has no index picture or the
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

        setlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the next onResume reload the detail, so changes made on the manage screen
                // appear on return.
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


                // The manage screen is opened through the login flow of the community module, and
                // only when a community sign is configured.
                if (!TextUtils.isEmpty(communitySign)) {
                    LoginUtil.goLoginGo2(mContext, communitySign, "CommunityManage", bundle);
                }

            }
        });

        // 删除帖子
        delLayout.setOnClickListener(new View.OnClickListener() {
            // Deletes the post only after the user confirms in a dialog; the cancel callbacks do
            // nothing.
            @Override
            public void onClick(View v) {
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String text) {
                        EventRequestUtil.detelePostAction(mContext, api_data, postId, 2);
                    }

                    @Override
                    public void onCancelListener(EditText editText) {

                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }
                }, true);
            }
        });

        // 收藏
        faverlayout.setOnClickListener(new View.OnClickListener() {
            // Toggles the favourite, then closes the popup.
            @Override
            public void onClick(View v) {
                goFaver();
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });

        reportlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report form needs the loaded detail and an accepted review state. It is
                // reached through the community module's login flow.
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }

                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("forum", detailBean.getForum_title());
                    bundle.putString("content", detailBean.getTitle());
                    bundle.putString("id", postId);
                    if (!TextUtils.isEmpty(communitySign)) {
                        LoginUtil.goLoginGo2(mContext, communitySign, "CommunitySubmitReport", bundle);
                    }
                }
            }
        });

        // Opens the author's home page using the user id from the loaded detail.
        header_user_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", detailBean.getUser_id());
                EventCommonUtil.goToHomePage(mContext, sign, bundle);
            }
        });

        event_detail_footer_zan_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no login token, the user is sent to log in first, and goLogin retries the
                // like after a successful login.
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
                // Opens the reply editor through the login flow, passing the post id, forum id and
                // forum title.
                Bundle it = new Bundle();
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    it.putString("id", postId);
                    it.putString("forumId", detailBean.getForum_id());
                    it.putString("title", detailBean.getForum_title());
                    LoginUtil.goLoginGo2(mContext, sign, "EventReplyEdit", it);
                }

            }
        });

        // The action depends on enroll_detail_status: "5" opens sign-up directly for a result, "6"
        // goes through login first, and "4" asks for confirmation and then cancels the sign-up.
        // Any other value does nothing, and setDataToView disables the button in those states.
        event_detail_footer_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    if (!isClickIn(status)) {
                        return;
                    }
                    if (TextUtils.equals("5", detailBean.getEnroll_detail_status())) {//可以点击立即报名
                        Bundle bundle = new Bundle();
                        bundle.putString("id", postId);
                        Go2Util.startDetailActivityForResult(mContext, null, sign, "EventSignUp", null, bundle, GOTOSIGNUP);
                    } else if (TextUtils.equals("6", detailBean.getEnroll_detail_status())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("forum", detailBean.getForum_title());
                        bundle.putString("content", detailBean.getContent());
                        bundle.putString("id", postId);
                        LoginUtil.goLoginGo2(mContext, sign, "EventSignUp", bundle, GOTOSIGNUP);//没有登录先走登录
                    } else if (TextUtils.equals("4", detailBean.getEnroll_detail_status())) {//取消报名状态
                        MMAlert.showAlert(mContext, null, "确认取消吗?", "提示", "确定", "取消", new MMAlert.OnDialogClick() {

                            @Override
                            public void onOkListener(String text) {
                                cancelSignUp(detailBean.getId());
                            }

                            @Override
                            public void onCancelListener(EditText editText) {

                            }

                            @Override
                            public void onClickPreListener(EditText editText) {

                            }
                        }, true);
                    }

                }

            }
        });


    }

    /**
     * Reads the launch values from the activity's bundle field, plus two config attributes: the
     * reading time from the global config map and the notice-popup flag from the module data.
     */
    private void getBundleData() {
        postId = bundle.getString("id");
        status = bundle.getString("status");
        toast_tip = bundle.getString("toast_tip");

        watchNewsTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/watchNewsTime", ""));
        isShowNoticePopup = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowNoticePopup", ""));
    }

    /**
     * Refreshes state that may have changed on other screens: the favourite flag, the manage
     * permissions, the detail after visiting the manage screen, the adapter's playback state and a
     * pending share credit.
     */
    @Override
    protected void onResume() {

        super.onResume();
        // The favourite icon is decided from the local favourite table, keyed by post id and
        // module "event".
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

        // The manage list is only requested once the detail exists, because its callback reads the
        // forum title from detailBean.
        if (detailBean != null) {
            getDataManage();
        }
        // false: reload only the detail, without members and comments.
        if (toManage) {
            toManage = false;
            getDataFromNet(false);
        }

        if (adapter != null) {
            adapter.resetState();
        }
        // Turns a share-credit event received while the share screen was open into one credit
        // request.
        if (goShare) {
            CCMemberCreditUtil.creditOpration("share",null);
            goShare = false;
        }
    }

    /**
     * Releases what this screen holds before the base class is destroyed: the audio layout's
     * receiver, the player, the update receiver and the scheduled credit task.
     */
    @Override
    protected void onDestroy() {
        EventReplyEditActivity.clearData();
        if (audio_layout != null) {
            audio_layout.unregisterReceiver(false);
        }
        // stop() and drop the reference, so a message arriving afterwards sees no player.
        if (player != null) {
            player.stop();
            player = null;
        }
        // The receiver field is cleared after unregistering, so a second call cannot unregister it
        // again.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);

        EventUtil.getInstance().unregister(this);

        // Releases the scheduled reading-credit task whether or not it has already run.
        if (mScheduledExecutorService!=null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    /**
     * Adds or removes the favourite through FavoriteUtil, based on the current isFavor. Before the
     * detail is loaded it only shows a failure toast.
     */
    private void goFaver() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", postId);
        map.put("module_id", "event");
        // The review-state check happens after the id and module keys are put in the map; the map
        // is just dropped when the check fails.
        if (detailBean != null) {
            if (!isClickIn(status)) {
                return;
            }
            map.put("title", detailBean.getTitle());
            map.put("pic1", detailBean.getUsername());
            // An empty comment count is stored as "0".
            map.put("comment_count", TextUtils.isEmpty(detailBean.getComment_num()) ? "0" : detailBean.getComment_num());
            // The callbacks update the icon, isFavor and the toast to match the change
            // FavoriteUtil made.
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


    /**
     * The parameter isAgain shadows the comment-filter field. Here it means "also load members and
     * the first comment page", not the poster-only filter.
     */
    private void getDataFromNet(final boolean isAgain) {
        // Detail URL: the configured bbs_post_detail endpoint with the post id appended as
        // post_id.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_detail") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // An invalid response closes the screen through goBackFI_SR.
                if (!ValidateHelper.isValidData(mActivity, result)) {
                    goBackFI_SR();
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    // An error payload is detected by the substrings ErrorCode and ErrorText. Its
                    // ErrorText is shown before the screen closes, and nothing is cached.
                    if (result.contains("ErrorCode") && result.contains("ErrorText")) {
                        JSONObject jb;
                        try {
                            jb = new JSONObject(result);
                            String ErrorText = JsonUtil.parseJsonBykey(jb, "ErrorText");
                            showToast(ErrorText, 100);
                            goBackFI_SR();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // The raw response is cached under the request URL before it is bound to the
                    // views.
                    Util.save(fdb, DBDetailBean.class, result, url);
                    mListView.setRefreshTime("" + System.currentTimeMillis());
                    setDataToView(result);

                    // Only full loads cascade. Like changes, manage returns and refreshes from
                    // setStatus pass false and update the detail alone.
                    if (isAgain) {
                        getMembers();
                        onLoadMore(mListView, true);
                    }
                }
            }

        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorNo) {
                // The no-connection toast appears only when there is no network; in every case the
                // failure layout replaces the loading layout.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                }
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                // Tapping the failure layout shows loading again and repeats a full load, with
                // members and comments.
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

    /**
     * Cancels the user's enrollment with op=del. A valid response triggers a full reload so the
     * button state and the member list update.
     */
    private void cancelSignUp(String pid) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_enroll_create") + "&post_id=" + pid + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (ValidateHelper.isHogeValidData(mContext,s)) {
                    getDataFromNet(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                ValidateHelper.showFailureError(mActivity,errorMessage);
            }
        });
    }

    /**
     * 返回活动管理员
     */
    private void getDataManage() {
        // Loads the forums the current user manages. The result feeds both the adapter and the
        // visibility of the popup's set and delete rows.
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_ManageForums") + "&user_id=" + Variable.SETTING_USER_ID;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {
                if (!TextUtils.isEmpty(responseInfo)) {
                    // Replaces the manage list on every non-empty response. No error listener is
                    // passed, so failures are silent.
                    manageList = EventJsonParse.getBBSBeanList(responseInfo);
                    adapter.setManager(manageList);
                    // 判断是否显示何时管理文章
                    EventRequestUtil.showVisibility(manageList, detailBean.getForum_title(), userId, setlayout, delLayout, null, null);
                }
            }
        }, null);
    }

    /**
     * 返回成员列表
     */
    private void getMembers() {
        // Without a post id, neither the cache nor the network is queried.
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        // The first page of members with status=1, used both as the request URL and as the cache
        // key.
        final String dbListUrl = ConfigureUtils.getUrl(api_data, "bbs_get_enroll_list") + "&post_id=" + postId + "&status=1&offset=0";
        final DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, dbListUrl);
        // The cached list is drawn first, so members show before the network answers. The network
        // response then redraws them or hides the section.
        if (dbListBean != null) {
            eventDataBean = EventJsonParse.getEventSignUpNameList(dbListBean.getData());
            if (eventDataBean != null && eventDataBean.getMembers() != null && eventDataBean.getMembers().size() > 0) {
                ArrayList<EventPeopleBean> memberList = eventDataBean.getMembers();
                if (memberList != null && memberList.size() > 0) {
                    // Header title "成员(N人)", where N is the server's total count, not the number
                    // of avatars drawn.
                    header_members_title_tv.setText("成员(" + eventDataBean.getTotal_num() + "人" + ")");
                    Util.setVisibility(header_members_ll, View.VISIBLE);
                    setMembersData(memberList);
                } else {
                    Util.setVisibility(header_members_ll, View.GONE);
                }
            }
        }
        mDataRequestUtil.request(dbListUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {
                try {
                    // On an invalid response the cached list stays on screen.
                    if (!ValidateHelper.isValidData(mActivity, responseInfo)) {
                        return;
                    }

                    // The fresh response replaces the cache entry under the same URL.
                    Util.save(fdb, DBListBean.class, responseInfo, dbListUrl);
                    eventDataBean = EventJsonParse.getEventSignUpNameList(responseInfo);
                    ArrayList<EventPeopleBean> memberList = null;
                    if (eventDataBean != null && eventDataBean.getMembers() != null && eventDataBean.getMembers().size() > 0) {
                        memberList = eventDataBean.getMembers();
                    }
                    if (memberList != null && memberList.size() > 0) {
                        header_members_title_tv.setText("成员(" + eventDataBean.getTotal_num() + "人" + ")");
                        Util.setVisibility(header_members_ll, View.VISIBLE);
                        setMembersData(memberList);
                    } else {
                        Util.setVisibility(header_members_ll, View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMessage) {
                ValidateHelper.showFailureError(mActivity,errorMessage);
            }
        });

    }

    /**
     * 点赞
     */
    private void clickLikeAction() {
        // Sends the like to the server. A response without ErrorCode reloads only the detail,
        // which refreshes the counts and the liker row.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (!TextUtils.isEmpty(s) && !s.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                ValidateHelper.showFailureError((Activity) mContext,errorMessage);
            }
        });
    }

    /**
     * 取消点赞
     */

    private void cancleLikeAction() {
        // The same request with op=del removes the like, followed by the same detail-only reload.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_post_praise") + "&post_id=" + postId + "&op=del";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (!TextUtils.isEmpty(s) && !s.contains("ErrorCode")) {
                    getDataFromNet(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                ValidateHelper.showFailureError((Activity) mContext,errorMessage);
            }
        });
    }


    /**
     * Shows a login toast and opens login 500 ms later. A successful login retries likeAction; a
     * cancelled login closes the screen that started it.
     */
    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        // The Handler is bound to the calling thread's looper, which is the main thread for the
        // click that calls this.
        new Handler() {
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
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Applies the like locally before the request. The DB row, the icon, isLike and the label flip
     * first, and only then is the server call made.
     */
    private void likeAction() {
        if (!isClickIn(status)) {
            return;
        }
        // Already liked: delete the local row and send the removal request.
        if (isLike) {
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
        } else {
            // Not liked yet: save a local row keyed by sign, post and user, then send the like.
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

    /**
     * Shows the tip in a dialog only when the config flag is on and the tip is non-empty.
     * Otherwise it does nothing.
     */
    private void showVidoeDialog(String toast_tip) {
        if (isShowNoticePopup && !TextUtils.isEmpty(toast_tip)) {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(mContext.getString(R.string.app_tip), 17);
            dialog.setMessage(toast_tip, 15);
            dialog.addButton("我知道了", null);
            dialog.show();
        }
    }

    /**
     * 设置数据
     *
     * @param result
     */
    private void setDataToView(String result) {
        // Binds a detail response to the header. A null parse hides the whole header content and
        // leaves the other views as they were.
        final EventMainBean bean = EventJsonParse.getEventDetailBean(result);
        // Assigned before the null check, so a failed parse also sets detailBean to null.
        detailBean = bean;
        if (bean != null) {
            // Scheduled on the first parsed detail only. With watchNewsTime 15, the credit task
            // runs 15 × 1000 = 15000 ms later.
            if (mScheduledExecutorService == null) {//按配置的阅读时长触发积分任务
                mScheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), watchNewsTime * 1000);
            }
            // The disclaimer is shown only when present. It is never hidden again by later loads.
            if (!Util.isEmpty(bean.getDisclaimer())) {
                discla_text.setVisibility(View.VISIBLE);
                discla_text.setText(bean.getDisclaimer());
            }
            showVidoeDialog(toast_tip);
            userId = bean.getUser_id();
            // The forum title becomes the action-bar title, and tapping it opens the forum in the
            // community module when both ids are known.
            actionBar.setTitle(bean.getForum_title());
            if (actionBar.getTitleView() != null) {
                actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads detailBean at tap time, so it uses whichever detail was bound most
                        // recently.
                        if (!TextUtils.isEmpty(detailBean.getForum_id())) {
                            bundle.putString("id", detailBean.getForum_id());
                            if (!TextUtils.isEmpty(EventConstants.getCommunitySign(module_data))) {
                                Go2Util.goTo(mContext, Go2Util.join(EventConstants.getCommunitySign(module_data), "ModCommunityStyle1ForumDetail1", null), null, null, bundle);
                            }
                        }
                    }
                });
            }
            // The title gets the server's activity prefix when there is one, else a fixed event
            // prefix.
            if (!TextUtils.isEmpty(bean.getAct_title())) {
                detail_header_title_tv.setText(bean.getAct_title() + bean.getTitle());
            } else {
                detail_header_title_tv.setText("【活动】" + bean.getTitle());
            }
            // The manage permissions are reloaded on every detail bind, after detailBean has been
            // set.
            getDataManage();

            Util.setVisibility(header_main_ll, View.VISIBLE);
            top = bean.getIs_top();
            hot = bean.getIs_hot();
            essence = bean.getIs_essence();

            // The server's review state replaces the one from the launch bundle, so isClickIn
            // checks are based on it from now on.
            status = bean.getStatus();
            enroll_detail_status = bean.getEnroll_detail_status();

            // The avatar is a square a tenth of the screen width; for a width of 1080 px that is
            // 108 px.
            int photoW = (int) (Variable.WIDTH * 0.1);
            RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams) header_user_photo.getLayoutParams();
            parm.height = photoW;
            parm.width = photoW;
            header_user_photo.setLayoutParams(parm);
            EventCommonUtil.loadImage(mContext, bean.getAvatar(), header_user_photo, photoW, photoW, R.drawable.event_default_user_2x);//帖子楼主的图像

            if (!TextUtils.isEmpty(bean.getUsername())) {//用户名
                // A trailing space is added, and the poster badge is inserted at the string's
                // length, which is the position after that space.
                String username = bean.getUsername() + " ";
                Drawable img_off = ThemeUtil.getDrawable(R.drawable.event_reply_lz);
                // The badge is drawn at half its intrinsic size.
                img_off.setBounds(0, 0, img_off.getIntrinsicWidth() / 2, img_off.getIntrinsicHeight() / 2);
                SpannableString msp = SpannableStringUtil.addDrawable(mContext, username, username.length(), img_off);
                header_user_name.setText(msp);
            }

            // The admin icon is shown when is_back equals "1"; no branch here hides it.
            if (TextUtils.equals("1", bean.getIs_back())) {//板主
                header_user_admini.setVisibility(View.VISIBLE);
            }

            // An empty count is shown as "0". num uses the same value and falls back to 0 when the
            // text is not a number.
            header_commentNum.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());//评论数量
            num = ConvertUtils.toInt(bean.getComment_num(), 0);

            header_praise_tv.setText(TextUtils.isEmpty(bean.getPraise_num()) ? "0" : bean.getPraise_num());//点赞数量
            // The indent is added unless the content already starts with one. A null content
            // throws here.
            if (!bean.getContent().startsWith(" ") && !bean.getContent().startsWith("　")) {
                header_content.setText("　　" + bean.getContent());//贴子的内容
            } else {
                header_content.setText(bean.getContent());
            }

            // Server times are in seconds, and appending "000" turns them into milliseconds. A
            // publish time of "1234" becomes 1234000. A non-numeric value leaves the previous
            // text.
            if (!TextUtils.isEmpty(detailBean.getCreate_time())) {//帖子发布时间
                try {
                    header_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getCreate_time() + "000"), "yyyy-MM-dd"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(detailBean.getStart_time())) {
                String time = "";
                try {
                    // The start and end times are joined with " - ". If parsing the start throws,
                    // the field is set to an empty string; if only the end throws, it shows the
                    // start alone.
                    time = DataConvertUtil.timestampToString(Long.parseLong(detailBean.getStart_time() + "000"), "MM/dd HH:mm");
                    if (!TextUtils.isEmpty(detailBean.getEnd_time())) {
                        time = time + " - " + DataConvertUtil.timestampToString(Long.parseLong(detailBean.getEnd_time() + "000"), "MM/dd HH:mm");
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                header_event_info_time_tv.setText(time);
            }

            // The enrollment deadline uses the same seconds-to-milliseconds step and the same
            // format.
            if (!TextUtils.isEmpty(detailBean.getEnroll_deadline())) {//截止时间
                try {
                    header_event_info_end_time_tv.setText(DataConvertUtil.timestampToString(Long.parseLong(detailBean.getEnroll_deadline() + "000"), "MM/dd HH:mm"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // An empty address is shown as the "unknown" text.
            header_event_info_address_tv.setText(TextUtils.isEmpty(detailBean.getAct_address()) ? "未知" : detailBean.getAct_address());//地址位置

            // charge_type "1" means free. "2" shows the per-person on-site price, or AA after the
            // event when per_capita is empty or "0". "3" is AA. Other values leave the previous
            // text.
            if (TextUtils.equals("1", detailBean.getCharge_type())) {//费用
                header_event_info_fee_tv.setText("免费");
            } else if (TextUtils.equals("2", detailBean.getCharge_type())) {
                if (TextUtils.isEmpty(detailBean.getPer_capita()) || TextUtils.equals("0", detailBean.getPer_capita())) {
                    header_event_info_fee_tv.setText("活动后AA");
                } else {
                    header_event_info_fee_tv.setText("活动现场付款 人均" + detailBean.getPer_capita() + "元");
                }
            } else if (TextUtils.equals("3", detailBean.getCharge_type())) {
                header_event_info_fee_tv.setText("活动后AA");
            }

            String person_limit = detailBean.getPerson_limit();
            String enroll_audit_num = detailBean.getEnroll_audit_num();

            String limitTxt = "";
            // An empty or "0" person limit means unlimited. For example, limit "30" with "12"
            // audited gives "限定30人（12人已报名）"; both empty gives "不限（0人已报名）".
            limitTxt = (TextUtils.isEmpty(person_limit) || TextUtils.equals("0", person_limit)) ? "不限" : ("限定" + person_limit + "人");
            header_event_info_people_tv.setText(limitTxt + "（" + (TextUtils.isEmpty(enroll_audit_num) ? "0" : enroll_audit_num) + "人已报名）");

            // The button text changes only when the server sends a non-empty status text.
            if (!Util.isEmpty(bean.getEnroll_status_text())) {//按钮状态
                event_detail_footer_status.setText(TextUtils.isEmpty(detailBean.getEnroll_status_text()) ? "" : detailBean.getEnroll_status_text());
            }

            // The button is enabled only for states 4, 5 and 6. State 4 (cancel enrollment) uses
            // red #f2656f, and 5 and 6 use the module's button colour.
            if (TextUtils.equals("5", enroll_detail_status) || TextUtils.equals("6", enroll_detail_status) || TextUtils.equals("4", enroll_detail_status)) {
                event_detail_footer_status.setEnabled(true);
                if (TextUtils.equals("4", enroll_detail_status)) {
                    event_detail_footer_status.setBackgroundColor(Color.parseColor("#f2656f"));
                } else {
                    event_detail_footer_status.setBackgroundColor(EventConstants.getButtonBg(module_data));
                }
            } else {
                event_detail_footer_status.setEnabled(false);
            }
            // Pictures are rebuilt on each bind, laid out to the screen width minus 24 dp, and the
            // section is hidden when there are none.
            ArrayList<ImageData> imageDatas = detailBean.getPicList();
            if (imageDatas!=null && imageDatas.size()>0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                header_pic_ll.removeAllViews();
                EventCommonUtil.setImgView(imageDatas, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }


            // Audio and video share one list. Each audio entry adds its own player row, while
            // video entries all reuse the single video frame, so the last video entry wins.
            ArrayList<EventVideoBean> videoList = detailBean.getVideoList();
            if (videoList != null && videoList.size() > 0) {
                // The receivers of the previous audio rows are unregistered before the rows are
                // removed, so reloading the detail does not leave them registered.
                for (int j = 0; j < header_audio_ll.getChildCount(); j++) {
                    View oldAudio = header_audio_ll.getChildAt(j).findViewById(R.id.event_audio_layout);
                    if (oldAudio instanceof EventAudioViewLayout) {
                        ((EventAudioViewLayout) oldAudio).unregisterReceiver(false);
                    }
                }
                // Already unregistered, so onDestroy must not unregister it again.
                audio_layout = null;
                header_audio_ll.removeAllViews();
                for (int i = 0; i < videoList.size(); i++) {
                    final EventVideoBean vbean = videoList.get(i);
                    // Only is_audio equal to "1" counts as audio; anything else, including empty,
                    // is handled as video.
                    if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {
                        Util.setVisibility(header_audio_ll, View.VISIBLE);
                        // Audio entries without a source add no row.
                        if (!TextUtils.isEmpty(vbean.getSource())) {
                            View audioView = LayoutInflater.from(mContext).inflate(R.layout.event_detail_audio_layout, null);
                            audio_layout = (EventAudioViewLayout) audioView.findViewById(R.id.event_audio_layout);
                            Util.setVisibility(audio_layout, View.VISIBLE);
                            String audioPath = vbean.getSource();
                            audio_layout.setAudioUrl(audioPath);
                            audio_layout.setTimeText(vbean.getTime());
                            header_audio_ll.addView(audioView);
                        } else {
                            Util.setVisibility(audio_layout, View.GONE);
                        }
                    } else {
                        // The width of the video frame is the screen width minus 12 dp on each
                        // side.
                        final int imageWidth = Variable.WIDTH - Util.dip2px(24);//内容离边距12dp
                        // A 4:3 frame: a width of 1032 px gives a height of 774.
                        int imageHeight = imageWidth * 3 / 4;
                        event_item_iv_fl.getLayoutParams().width = imageWidth;
                        event_item_iv_fl.getLayoutParams().height = imageHeight;
                        EventCommonUtil.loadImage(mContext, vbean.getVideoImg(), event_video_item_iv, imageWidth, imageHeight, 0);
                        Util.setVisibility(header_video_ll, View.VISIBLE);
                        // The tap opens the video player with the source URL, plus the cover's
                        // width and height as ratio hints when a cover image exists.
                        event_video_item_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", vbean.getSource());
                                ImageData imageData= vbean.getVideoImg();
                                if (imageData!=null) {
                                    bundle.putString("ratio_width",""+imageData.getWidth());
                                    bundle.putString("ratio_height",""+imageData.getHeight());
                                }
                                Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);

                            }
                        });
                    }
                }
            } else {
                // Without media, both sections are hidden; audio_layout may already be null here
                // after an earlier reset.
                Util.setVisibility(audio_layout, View.GONE);
                Util.setVisibility(header_video_ll, View.GONE);
            }

            // The location row is shown only when the post carries an address.
            if (!TextUtils.isEmpty(detailBean.getAddress())) {
                Util.setVisibility(header_location_ll, View.VISIBLE);
                header_location_tv.setText(detailBean.getAddress());
            } else {
                Util.setVisibility(header_location_ll, View.GONE);
            }

            // Visibility depends on the focus picture list, while the row itself is filled from
            // the focus names.
            if (detailBean.getFocusPics() != null && detailBean.getFocusPics().size() > 0) {//设置关注用户区域
                Util.setVisibility(header_attention_ll, View.VISIBLE);
                setJointData(detailBean.getFocusname());
            } else {
                Util.setVisibility(header_attention_ll, View.GONE);
            }

            // Switches the list from its loading state to showing content.
            mListView.showData(true);
            // Browsing history is kept only for logged-in users, with at most about 50 records per
            // user.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // mList holds this user's existing record for this post; bList, below, holds all
                // of this user's records.
                List<BrowsingRecordBean> mList = fdb.findAllByWhere(BrowsingRecordBean.class, "userId=" + sqlLiteral(Variable.SETTING_USER_ID) + " and postId=" + sqlLiteral(postId));
                BrowsingRecordBean browsingBean = new BrowsingRecordBean();
                browsingBean.setModule_id("event");
                browsingBean.setTitle(detailBean.getTitle());
                browsingBean.setSavetime(System.currentTimeMillis() + "");
                browsingBean.setPostId(postId);
                browsingBean.setForum_title(detailBean.getForum_title());
                browsingBean.setUserId(Variable.SETTING_USER_ID);
                List<BrowsingRecordBean> bList = fdb.findAllByWhere(BrowsingRecordBean.class, "userId=" + sqlLiteral(Variable.SETTING_USER_ID));
                // A first visit at the cap removes the first record the query returned before
                // saving, so 50 records stay 50.
                if (mList.size() == 0) {
                    if (bList != null && bList.size() >= 50) {
                        BrowsingRecordBean mBrowsingRecordBean = bList.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlLiteral(Variable.SETTING_USER_ID) + " and postId=" + sqlLiteral(mBrowsingRecordBean.getPostId()));
                        fdb.save(browsingBean);
                    } else {
                        fdb.save(browsingBean);
                    }

                } else {
                    // 再次浏览时更新浏览时间
                    if (bList != null && bList.size() >= 50) {
                        // A repeat visit deletes the old record of this post and saves a new one,
                        // so its save time moves to now. At the cap, the first returned record is
                        // also removed.
                        BrowsingRecordBean mBrowsingRecordBean = bList.get(0);
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlLiteral(Variable.SETTING_USER_ID) + " and postId=" + sqlLiteral(mBrowsingRecordBean.getPostId()));
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlLiteral(Variable.SETTING_USER_ID) + " and postId=" + sqlLiteral(postId));//删除旧的浏览记录
                        fdb.save(browsingBean);
                    } else {
                        fdb.deleteByWhere(BrowsingRecordBean.class, "userId=" + sqlLiteral(Variable.SETTING_USER_ID) + " and postId=" + sqlLiteral(postId));//删除旧的浏览记录
                        fdb.save(browsingBean);
                    }
                }
            }
        } else {

            Util.setVisibility(header_main_ll, View.GONE);
        }
    }

    /**
     * Quotes a value for the WHERE clauses above. sqlEscapeString wraps it in single quotes and
     * doubles inner quotes, so O'Neil becomes 'O''Neil'. A null becomes the literal 'null' through
     * String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * "1" or an empty state allows the action. "0" (under review) and "2" (rejected) show a toast
     * and block it. Any other value blocks it silently.
     */
    private boolean isClickIn(String state) {
        if (TextUtils.equals("1", state) || Util.isEmpty(state)) {
            return true;
        } else if (TextUtils.equals("0", state)) {
            CustomToast.showToast(mContext, "该活动正在审核中，请耐心等候", 0);
            return false;
        } else if (TextUtils.equals("2", state)) {
            CustomToast.showToast(mContext, "该活动未通过审核", 0);
            return false;
        }
        return false;
    }

    /**
     * Plays one recording from a URL. An empty URL returns before the current player is touched.
     */
    private void playRecord(String url, final int position) throws Exception {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Releases the current player so two recordings never play at the same time.
        if (player != null) {
            player.release();
            player = null;
        }

        player = new MediaPlayer();
        player.reset();

        // prepare() runs synchronously. Its exceptions are only logged, and the listeners below
        // are attached even when it failed.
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
            public void onPrepared(MediaPlayer mp) {
                // Ignores callbacks from a player that a later playRecord call has already
                // replaced.
                if (mp != player) {
                    return;
                }
                player.start();
            }
        });

        // When playback ends, the adapter is told the item position so it can reset that row.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (adapter != null) {
                    adapter.setPlayState(position);
                }
            }
        });
    }

    // 评论列表数据加载
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh starts at offset 0; load-more continues from the number of comments already in
        // the adapter.
        final int offsetNum = isRefresh ? 0 : adapter.getCount();


        // Later refreshes also reload the detail, without the cascade, and the members. The first
        // call comes from the detail load itself, which has already done both.
        if (isRefresh && !isFirst) {
            getDataFromNet(false);
            getMembers();
        }

        isFirst = false;
        String url = "";
        // The same endpoint is used for both filters; the poster-only filter adds
        // show_orig_user_post=1.
        if (isAgain) {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&offset=" + offsetNum;//获取评论
        } else {
            url = ConfigureUtils.getUrl(api_data, "bbs_post_index") + "&post_fid=" + postId + "&show_orig_user_post=1" + "&offset=" + offsetNum;
        }
        // Cached comments are shown only for a refresh of an empty list, so the network result
        // then replaces them rather than adding to them.
        if (isRefresh && adapter.getCount() == 0) {
            DBDetailBean responseInfo = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
            if (responseInfo != null) {
                adapter.clearData();
                commentList = EventJsonParse.getCommentList(responseInfo.getData());
                // With no cached comments, the comment section header is hidden.
                if (commentList.size() <= 0) {

                    Util.setVisibility(header_postcomment_ll, View.GONE);//评论详情区域
                } else {

                    Util.setVisibility(header_postcomment_ll, View.VISIBLE);
                }
                mListView.setRefreshTime(responseInfo.getSave_time());
                adapter.appendData(commentList);
                adapter.setStatue(commentList);
                xListLayout.showData(false);
            }
        }
        // Captured for the callback, which caches the response under the same URL.
        final String finalUrl = url;

        //评论列表
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String responseInfo) {
                try {
                    // An invalid response hides the comment section header, and on refresh it also
                    // empties the list.
                    if (!ValidateHelper.isValidData(mActivity, responseInfo, false)) {
                        Util.setVisibility(header_postcomment_ll, View.GONE);//评论详情区域
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    // Only first pages are cached, matching the cache read above, which happens on
                    // refresh only.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, responseInfo, finalUrl);
                    }
                    commentList = EventJsonParse.getCommentList(responseInfo);

                    // An empty page clears the list on refresh; on load-more it keeps the list and
                    // shows a no-more-data toast.
                    if (commentList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        // A refresh clears the list only after a non-empty page has arrived, so
                        // the old comments stay visible until they are replaced.
                        if (isRefresh) {
                            adapter.clearData();
                        }

                        adapter.appendData(commentList);
                        Util.setVisibility(header_postcomment_ll, View.VISIBLE);//评论详情区域
                        adapter.setStatue(commentList);
                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    }
                    // A page of 12 turns load-more off and a page of 20 keeps it on, because the
                    // check compares the page size with DETAULT_COUNT.
                    mListView.getListView().setPullLoadEnable(commentList.size() < DETAULT_COUNT ? false : true);
                } catch (Exception e) {
                    // 解析失败时由 finally 统一收尾
                } finally {
                    // Runs after success, invalid data and exceptions alike, so the list leaves
                    // its loading state and the filter dialog closes.
                    mListView.showData(true);
                    if (isShowOwnerProcess != null) {
                        isShowOwnerProcess.dismiss();
                        isShowOwnerProcess = null;
                    }
                }
            }


        }, new HGLNet.ErrorResponseListener() {

            // On a network error, the failure is reported and the filter dialog is closed; the
            // list content is left as it was.
            @Override
            public void errorResponse(String errorMessage) {
                ValidateHelper.showFailureError(mActivity,errorMessage);
                if (isShowOwnerProcess != null) {
                    isShowOwnerProcess.dismiss();
                    isShowOwnerProcess = null;
                }
            }
        });
    }

    //点赞用户区域
    private void setJointData(ArrayList<String> joinData) {
        // Builds the liker row from the names, each linked to the user id at the same index.
        currentJoinData = joinData;
        if (joinData != null && joinData.size() > 0) {
            header_attention_autoll.removeAllViews();

            // An unparsable praise count counts as 0.
            int praiseNum = 0;
            try {
                praiseNum = Integer.parseInt(detailBean.getPraise_num());
            } catch (Exception e) {

            }

            final int dataSize = joinData.size();
            for (int k = 0; k < dataSize; k++) {
                ArrayList<String> paramsData = detailBean.getFocusUserid();
                // Names without a matching user id are skipped, so only clickable names are shown.
                if (paramsData == null || paramsData.size() <= k) {
                    continue;
                }
                final String userid = paramsData.get(k);
                TextView tv = Util.getNewTextView(mContext);
                // Only the first name carries the like icon, active or not according to isLike,
                // drawn at four fifths of its minimum size.
                if (k == 0) {
                    Drawable drawable = null;
                    Resources res = getResources();
                    if (isLike) {
                        drawable = res.getDrawable(R.drawable.event_note_detail_like_active);
                    } else {
                        drawable = res.getDrawable(R.drawable.event_note_detail_like);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth() * 4 / 5, drawable.getMinimumHeight() * 4 / 5);
                    tv.setCompoundDrawables(drawable, null, null, null);
                    // A single name gets no comma; otherwise each name except the last is followed
                    // by a comma.
                    if (dataSize == 1) {
                        tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + joinData.get(k) + "</font>"));
                    } else {
                        tv.setText(Html.fromHtml("<font color=\"#22ade6\"> " + joinData.get(k) + "</font>" + "<font color=\"#000000\">,</font>"));
                    }
                } else {
                    tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(k) + "</font>" + "<font color=\"#000000\">,</font>"));
                }

                // More praises than listed names: with more than 10, the last name becomes
                // "C等25人觉得很赞" for names A, B, C and 25 praises; with 4 to 10, the last name is
                // shown bare. Replacing the text keeps the first name's icon.
                if (praiseNum > dataSize) {
                    if (dataSize - 1 == k) {
                        if (ConvertUtils.toInt(detailBean.getPraise_num(), 0) > 10) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(k) + "</font>" + "等" + detailBean.getPraise_num() + "人觉得很赞"));
                        } else {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(k) + "</font>"));
                        }
                    }
                } else {
                    // Praises no more than the names listed: the last name drops its comma when
                    // there are at least two names.
                    if (dataSize - 1 == k) {
                        if (dataSize > 1) {
                            tv.setText(Html.fromHtml("<font color=\"#22ade6\">" + joinData.get(k) + "</font>"));
                        }
                    }

                }


                tv.setTextSize(12);
                header_attention_autoll.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Uses the configured outlink with the Constants.user_id key when it is
                        // set, else the user's home page.
                        if (!TextUtils.isEmpty(likedUserPageOutlink)) {
                            Bundle bundle = new Bundle();
                            bundle.putString(Constants.user_id, userid);
                            Go2Util.goTo(mContext, "", likedUserPageOutlink, "", bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", userid);
                            EventCommonUtil.goToHomePage(mContext, sign, bundle);
                        }
                    }
                });
            }
        } else {
            header_attention_autoll.removeAllViews();
            Util.setVisibility(header_attention_ll, View.GONE);
        }
    }

    //活动成员
    private void setMembersData(ArrayList<EventPeopleBean> memberList) {
        // Draws at most 9 avatars in one row; each avatar and the row itself open the full sign-up
        // list.
        if (memberList != null && memberList.size() > 0) {
            int dataSize = memberList.size();
            header_event_members_autoll.removeAllViews();
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewParam.setMargins(Util.toDip(4), 0, Util.toDip(4), 0);
            int showNum = 9;
            // The cap of 9: 14 members draw 9 avatars, 4 members draw 4.
            dataSize = dataSize >= showNum ? showNum : dataSize;
            for (int i = 0; i < dataSize; i++) {//成员
                EventPeopleBean bean = memberList.get(i);
                CircleImageView circleImageView = new CircleImageView(mContext);
                // Avatar size = (WIDTH − toDip(30) − toDip(8 × count)) / 9, always divided by 9
                // even when fewer avatars are shown. A single LayoutParams object is shared by all
                // avatars.
                viewParam.width = (Variable.WIDTH - Util.toDip(30) - Util.toDip(4 * 2 * dataSize)) / showNum;
                viewParam.height = (Variable.WIDTH - Util.toDip(30) - Util.toDip(4 * 2 * dataSize)) / showNum;
                circleImageView.setLayoutParams(viewParam);
                // A member without an avatar gets the default user image.
                if (bean.getAvatar() != null) {
                    ImageLoaderUtil.loadingImg(mContext, bean.getAvatar().getUrl(), circleImageView, viewParam.width, viewParam.height);
                } else {
                    ThemeUtil.setImageResource(circleImageView, R.drawable.event_default_user_2x);
                }
                header_event_members_autoll.addView(circleImageView);
                circleImageView.setOnClickListener(new View.OnClickListener() {

                    //直接进入参加活动者全名
                    @Override
                    public void onClick(View v) {//活动参加者名单
                        Bundle bundle = new Bundle();
                        bundle.putString("post_id", postId);
                        bundle.putString("is_from_detail", "0");
                        // is_from_detail "0" is passed to the sign-up list screen.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "EventSignUpNameList", null), "", "", bundle);
                    }
                });
            }
            header_event_members_autoll.setOnClickListener(new View.OnClickListener() {//活动参加者名单
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("post_id", postId);
                    bundle.putString("is_from_detail", "0");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EventSignUpNameList", null), "", "", bundle);
                }
            });
        } else {
            header_event_members_autoll.removeAllViews();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A full reload happens when the returned result code equals GOTOSIGNUP (111), whatever
        // the request code.
        if (resultCode == GOTOSIGNUP) {
            getDataFromNet(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 注册广播
    private void registerBroadCast() {
        // Registers the receiver only when none exists, so repeated calls add no second
        // registration.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("Event_Updata");
            receiver = new EventNoteReceiver();
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 发表评论后的处理动作的广播接收器
     *
     */
    private class EventNoteReceiver extends BroadcastReceiver {

        /**
         * Handles upload and state broadcasts. "update" shows progress; "fail" and "success" hide
         * it and show the tip; "success" also reloads comments; "refresh" and "refreshPass" reload
         * the detail; "finish" closes the screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Event_Updata")) { // 判断广播的Action
                String uploadState = intent.getStringExtra("upload_state");
                String toast_tip = intent.getStringExtra("toast_tip");
                // from_setStatus true makes a "refresh" reload only the detail; false reloads
                // members and comments too.
                boolean refreshComment = intent.getBooleanExtra("from_setStatus", false);
                // When the sender sets isAddComnum, the local comment count is not incremented.
                boolean isAddComnum = intent.getBooleanExtra("isAddComnum", false);

                // The progress value goes to both the action-bar progress and the on-screen
                // circular bar.
                if (TextUtils.equals(uploadState, "update")) {
                    int progress = intent.getIntExtra("progress", 0);
                    actionBar.setProgress(progress);// 显示上传进度
                    progress_layout.setVisibility(View.VISIBLE);
                    progress_first.setProgress(progress);
                } else if (TextUtils.equals(uploadState, "fail")) {
                    actionBar.hideProgress();
                    showVidoeDialog(toast_tip);
                    progress_layout.setVisibility(View.GONE);
                } else if (TextUtils.equals(uploadState, "success")) {
                    actionBar.hideProgress();
                    showVidoeDialog(toast_tip);
                    progress_layout.setVisibility(View.GONE);
                    onLoadMore(mListView, true);

                    if (!isAddComnum) {

                        // The server count loaded with the detail, raised by one for each
                        // successful upload whose broadcast does not set isAddComnum.
                        header_commentNum.setText(++num + "");
                    }

                } else if (TextUtils.equals(uploadState, "refresh")) {
                    // A detail-only reload keeps the current comments and members.
                    if (refreshComment) {
                        getDataFromNet(false);
                    } else {
                        getDataFromNet(true);
                    }
                } else if (TextUtils.equals(uploadState, "finish")) {
                    // Closes the screen through goBackFI_SR, the same exit as an invalid detail
                    // response.
                    goBackFI_SR();
                } else if (TextUtils.equals(uploadState, "refreshPass")) {
                    // A full reload, with members and comments.
                    getDataFromNet(true);
                }

            }
        }
    }

    /**
     * Reading-credit task scheduled by setDataToView. It runs on a pool thread after the
     * configured delay.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        /**
         * The stored context is cast to Activity in run(), so it has to be one.
         */
        private MyTimeTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reports reading credit for this post under "bbs", on the UI thread.
                    CCMemberCreditUtil.creditOprationWithParam("bbs", postId, null);
                }
            });
        }
    }
}
