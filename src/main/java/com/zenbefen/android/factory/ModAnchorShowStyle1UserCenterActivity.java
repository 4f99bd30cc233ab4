/*
 * Shows the personal center of an anchor or an ordinary user, with a header of profile data and a
 * row of tabbed list pages. onCreate reads the anchor id, user id and starting tab from the
 * extras, binds the views and their listeners, creates the permission presenter, then requests the
 * header data. When the data arrives, setHeaderData fills the header, decides whether the profile
 * is an anchor, and builds the tabs and pages through showPagerView, but only on the first load.
 * Following goes through followAction and the shared dataResponse callback, which updates the fans
 * count held in headerInfoData. Event bus events reload the header or toggle the unread dot, and
 * presenter results go through onPermissionUpdate, which can send the owner back to login.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.contract.AnchorShowPermissionContract;
import com.zenbefen.android.factory.fragment.AnchorShowStyle1UserCenterListFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1AnchorLevelIntroPop;
import com.zenbefen.android.factory.popupwindow.AnchorShow1UserCenterMenuPop;
import com.zenbefen.android.factory.presenter.AnchorShowPermissionPresenter;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModAnchorShowStyle1UserCenterActivity extends BaseSimpleActivity implements AnchorShowPermissionContract.IView {

    private RelativeLayout root;
    private LinearLayout contentLayout;
    private ViewPager viewPager;
    private ImageView ivCreateLiveAction;

    private CircleImageView headerUserAvatar;
    private View headerUserSign;
    private TextView headerUserName;
    private TextView headerAnchorId;
    private TextView headerUserBrief;
    private TextView headerFollowAction;
    private TextView headerFansCount;
    private TextView headerFollowCount;

    private LinearLayout llHeaderReceiveRewardCount;
    private TextView headerReceiveRewardCount;
    private LinearLayout llHeaderTotalRewardCount;
    private TextView headerTotalRewardCount;
    private LinearLayout llHeaderFans;
    private LinearLayout llHeaderSubscribe;
    private LinearLayout llHeaderSendedReward;
    private TextView headerSendedReward;

    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private AnchorShowPermissionContract.IPresenter presenter;

    /**
     * Last profile loaded by getHeaderData. It stays null until the first successful response, and
     * many click handlers and callbacks read it afterwards.
     */
    private AnchorShowUserDetail headerInfoData;
    /**
     * Anchor id from the extras. A valid value puts the page in anchor mode: header loaded from
     * AnchorInfo, fans row and anchor id shown, and anchor tabs built.
     */
    private String oriAnchorId;

    /**
     * User id from the extras. It is used for the header request only when the anchor id is not
     * valid, and when it is set the follow button is hidden.
     */
    private String oriUserId;
    /**
     * Set from is_anchor on every header load. Until the first load it is false, so onResume skips
     * the permission check.
     */
    private boolean isCurrentAnchor = false;//当前个人中心是否为主播
    /**
     * Becomes true at the end of the first setHeaderData, so the tabs and pages are built exactly
     * once and permission results are ignored before that.
     */
    private boolean isDataInit = false;
    /**
     * Follow state as last reported by the server or toggled locally. followAction and
     * dataResponse read it to choose the request, the toast and the direction of the count change.
     */
    private boolean isFollowed = false;
    /**
     * Link read from the module config in getModuleData. When it is empty, the coin and
     * sent-reward rows do nothing on click.
     */
    private String myCoinsInnerLink;
    /**
     * Tracks whether the create menu is open. shrinkMenu sets it to false and expandMenu sets it
     * to true, and the create button picks the opposite of the current state.
     */
    private boolean isExpand = true;

    private CardView cvCreateMenu;
    private ImageView ivCreateLive;
    private ImageView ivCreatePost;

    private ImageView ivAnchorLevelIcon;
    /**
     * Tab to open first, taken from the extras with a default of 0. It is applied only when it
     * falls within the number of pages built.
     */
    private int mSelectedIndex = 0;//默认定位Tab
    /**
     * Recreated on every header load by initMenuPopup. It is null before the first load, so taps
     * on the menu icon do nothing until then.
     */
    private AnchorShow1UserCenterMenuPop menuPopup;
    private static final int MENU_MORE = 10001;
    private ImageView menuView;
    /**
     * Red dot on the 动态 tab title. It is assigned only when that title is built for an anchor
     * profile, and events show or hide it later.
     */
    private ImageView badgeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.anchorshow1_usercenter_layout, false);

        // bundle holds the extras through the base class. selectedIndex falls back to 0 when it is
        // absent.
        oriAnchorId = bundle.getString("anchorID");
        oriUserId = bundle.getString("userID");
        mSelectedIndex = bundle.getInt("selectedIndex",0);

        initViews();
        initListener();
        // The instance is not kept here. The presenter field is filled only through the
        // setPresenter callback, and onResume and setHeaderData call start on it.
        new AnchorShowPermissionPresenter(this);
        // Must run after initViews, because the response callback writes straight into the bound
        // header views.
        getHeaderData();

        // Paired with the unregister call in onDestroy, so events stop reaching this activity once
        // it is destroyed.
        registerEventBus();
    }

    protected void getModuleData() {
        super.getModuleData();
        // Reads attrs/myCoins with an empty default, which leaves the coin rows without a target.
        myCoinsInnerLink = ConfigureUtils.getMultiValue(module_data, "attrs/myCoins", "");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.hideDivider();
        actionBar.setBackView(R.drawable.anchorshow1_back_icon);
        // Adds the more icon under MENU_MORE, which onMenuClick matches to open menuPopup under
        // that same view.
        addActionBarMenu();
    }

    @Override
    public void onMenuClick(int id, View v) {//重写父类方法，来自定义actionBar的回调
        super.onMenuClick(id, v);
        // Only the more icon is handled here. Other ids are left to the base class through the
        // super call.
        if (id == MENU_MORE) {
            if (menuPopup != null) {
                menuPopup.show(menuView);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checks permission again on every return to the screen, but only with a saved token and
        // an anchor profile already loaded. The first start is covered by setHeaderData.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && isCurrentAnchor) {
            presenter.start();
        }
    }

    /**
     * Builds a new indicator and appends it to contentLayout on every call. It relies on
     * showPagerView running once, which isDataInit guarantees.
     */
    private void initNavigator(final ArrayList<TabData> columnTags) {
        magicIndicator = new MagicIndicator(mContext);
        navigator = new CommonNavigator(mContext);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnTags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Every tag here is a TagBean, because showPagerView builds each TabData with one.
                // The tag id tells the tabs apart.
                TagBean tagBean = (TagBean) columnTags.get(index).getTag();
                SimplePagerTitleView customPagerTitleView = new SimplePagerTitleView(context);
                customPagerTitleView.setGravity(Gravity.CENTER);
                customPagerTitleView.setNormalColor(ColorUtil.getColor("#999999"));
                customPagerTitleView.setSelectedColor(ColorUtil.getColor("#03A4F6"));
                customPagerTitleView.setTextSize(15);
                customPagerTitleView.setText(columnTags.get(index).getTitle());
                customPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title only moves the pager. The pager's change listener then
                        // drives the indicator, so the two never update each other directly.
                        viewPager.setCurrentItem(index, true);
                    }
                });

                //主播个人中心的动态Tab带未读红点,默认隐藏
                if (TextUtils.equals("3", tagBean.getId()) && isCurrentAnchor) {
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                    badgeImageView = new ImageView(mContext);
                    ThemeUtil.setImageResource(badgeImageView, R.drawable.anchorshow1_usercenter_column_dot);
                    badgePagerTitleView.setInnerPagerTitleView(customPagerTitleView);
                    badgePagerTitleView.setBadgeView(badgeImageView);
                    Util.setVisibility(badgeImageView, View.GONE);
                    // Puts the dot 1dp to the right of the text's right edge and 2dp above its top
                    // edge.
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, Util.dip2px(1)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -Util.dip2px(2)));
                    return badgePagerTitleView;
                }
                return customPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                indicator.setLineWidth(Util.dip2px(12));
                indicator.setMode(2);
                indicator.setColors(Color.parseColor("#03A4F6"));
                indicator.setLineHeight(Util.dip2px(2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        contentLayout.addView(magicIndicator);
    }

    /**
     * The pager's change listener is the only link that moves the indicator when pages scroll.
     * That is why initNavigator must create magicIndicator before this runs.
     */
    private void initViewPager(final ArrayList<Fragment> fragments) {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);

            }
        });

    }

    /**
     * 根据主播/用户身份构建Tab和对应页面
     */
    private void showPagerView(String anchorId, String amiId) {
        // Which tabs are built depends on the profile's user id, so nothing is built without
        // header data.
        if (headerInfoData == null)
            return;
        ArrayList<TabData> columnTags = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        //如果是我的,或者主播的直播列表
        if (AnchorShowDataUtil.isAnchorIdValid(anchorId)) {
            Bundle bundle = new Bundle();
            AnchorShowStyle1UserCenterListFragment liveListFragment = new AnchorShowStyle1UserCenterListFragment();
            bundle.putString("sign", sign);
            bundle.putString("anchorID", anchorId);
            bundle.putBoolean("isCurrentAnchor", isCurrentAnchor);
            liveListFragment.setArguments(bundle);
            // The title depends on whether the signed-in account owns this profile. The tag id
            // stays "1" either way.
            if (AnchorShowDataUtil.isAnchorIdSelf(headerInfoData.getUser_id())) {
                columnTags.add(new TabData("我的直播", new TagBean("1", "我的直播")));
            } else {
                columnTags.add(new TabData("TA的直播", new TagBean("1", "TA的直播")));
            }
            fragments.add(liveListFragment);
        }

        //直播活动列表
        if (AnchorShowDataUtil.isAnchorIdSelf(headerInfoData.getUser_id()) || !AnchorShowDataUtil.isAnchorIdValid(anchorId)) {
            AnchorShowStyle1UserCenterListFragment activityFragment = new AnchorShowStyle1UserCenterListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            bundle.putString("userID", amiId);
            activityFragment.setArguments(bundle);
            columnTags.add(new TabData("直播活动", new TagBean("2", "直播活动")));
            fragments.add(activityFragment);
        }

        //当是主播,显示动态列表
        if (AnchorShowDataUtil.isAnchorIdValid(anchorId)) {
            ModAnchorShowStyle1CommunityFragment dynamicFragment = new ModAnchorShowStyle1CommunityFragment();
            Bundle bundle = new Bundle();
            // CommunityType is 0 for this 动态 list and 1 for the 主播圈 list below. Everything else in
            // the two argument bundles is the same.
            bundle.putInt("CommunityType", 0);
            bundle.putString("userId", amiId);
            bundle.putString("anchorId", anchorId);
            // isMine is only put when a user is signed in. With no user signed in the key is
            // absent from the arguments.
            if (headerInfoData != null && !TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                //判断个人中心是否是自己
                bundle.putBoolean("isMine", TextUtils.equals(Variable.SETTING_USER_ID, headerInfoData.getUser_id()));
            }
            bundle.putString("sign", sign);
            dynamicFragment.setArguments(bundle);
            columnTags.add(new TabData("动态", new TagBean("3", "动态")));
            fragments.add(dynamicFragment);
        }

        //主播圈列表
        if (AnchorShowDataUtil.isAnchorIdSelf(headerInfoData.getUser_id()) || !AnchorShowDataUtil.isAnchorIdValid(anchorId)) {
            ModAnchorShowStyle1CommunityFragment communityFragment = new ModAnchorShowStyle1CommunityFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("CommunityType", 1);
            bundle.putString("userId", amiId);
            bundle.putString("anchorId", anchorId);
            if (headerInfoData != null && !TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                bundle.putBoolean("isMine", TextUtils.equals(Variable.SETTING_USER_ID, headerInfoData.getUser_id()));
            }
            bundle.putString("sign", sign);
            communityFragment.setArguments(bundle);
            columnTags.add(new TabData("主播圈", new TagBean("4", "主播圈")));
            fragments.add(communityFragment);
        }
        initNavigator(columnTags);
        initViewPager(fragments);
        //选中指定tab
        if ((fragments.size()-1) >= mSelectedIndex){
            viewPager.setCurrentItem(mSelectedIndex);
        }

    }

    private void initViews() {
        root = (RelativeLayout) findViewById(R.id.rl_anchorshow1_usercenter_root);
        contentLayout = (LinearLayout) findViewById(R.id.usercenter_content_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_anchorshow1_usercenter);
        ivCreateLiveAction = (ImageView) findViewById(R.id.usercenter_create_live_icon);
        headerUserAvatar = (CircleImageView) findViewById(R.id.usercenter_header_user_avatar);
        headerUserSign = findViewById(R.id.anchorshow1_member_sign);
        headerUserName = (TextView) findViewById(R.id.usercenter_header_user_name);
        headerAnchorId = (TextView) findViewById(R.id.usercenter_header_user_anchor_id);
        headerUserBrief = (TextView) findViewById(R.id.usercenter_header_user_brief);
        headerFollowAction = (TextView) findViewById(R.id.usercenter_header_follow_action);
        headerFansCount = (TextView) findViewById(R.id.usercenter_header_fans_count);
        headerFollowCount = (TextView) findViewById(R.id.usercenter_header_follow_count);
        llHeaderReceiveRewardCount = (LinearLayout) findViewById(R.id.ll_usercenter_header_receive_reward_count);
        headerReceiveRewardCount = (TextView) findViewById(R.id.usercenter_header_receive_reward_count);
        llHeaderTotalRewardCount = (LinearLayout) findViewById(R.id.ll_usercenter_header_total_reward_count);
        headerTotalRewardCount = (TextView) findViewById(R.id.usercenter_header_total_reward_count);
        llHeaderFans = (LinearLayout) findViewById(R.id.ll_usercenter_header_fans);
        llHeaderSubscribe = (LinearLayout) findViewById(R.id.ll_usercenter_header_subscribe);
        llHeaderSendedReward = (LinearLayout) findViewById(R.id.ll_usercenter_header_sended_reward);
        headerSendedReward = (TextView) findViewById(R.id.tv_usercenter_header_sended_reward);
        cvCreateMenu = (CardView) findViewById(R.id.cv_anchorshow1_user_center_menu);
        ivCreateLive = (ImageView) findViewById(R.id.iv_anchorshow1_user_center_create_live);
        ivCreatePost = (ImageView) findViewById(R.id.iv_anchorshow1_user_center_create_post);

        ivAnchorLevelIcon = (ImageView) findViewById(R.id.iv_anchorshow1_community_list_item_anchor_level);
    }

    private void initListener() {
        // Opens or closes the create-live and create-post menu, based on the state that isExpand
        // records.
        ivCreateLiveAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //展开/收起创建直播、动态菜单
                if (isExpand) {
                    shrinkMenu();
                } else {
                    expandMenu();
                }
            }
        });

        headerFollowAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Following requires a signed-in user. After a successful login, the same
                // followAction runs from the login callback.
                if (!MemberManager.isUserLogin()) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(final Context context) {
                            followAction();

                        }
                    });
                } else {
                    followAction();
                }
            }
        });

        llHeaderFans.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //粉丝
                goToRelationshipActivity(1);
            }
        });

        llHeaderSubscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //关注
                goToRelationshipActivity(0);
            }
        });

        //收到打赏跳转排行榜
        llHeaderReceiveRewardCount.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The income rank page is keyed by the anchor id from the extras, not by an id
                // from the header data.
                bundle.putString("id", oriAnchorId);
                Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1MyIncomeRank", null, bundle);
            }
        });

        ivCreateLive.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!MemberManager.isUserLogin()) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(final Context context) {
                            // After login, the context passed to the callback is used instead of
                            // mContext.
                            AnchorShow1GotoUtil.goToCreate(context, sign, oriAnchorId);
                        }
                    });
                } else {
                    AnchorShow1GotoUtil.goToCreate(mContext, sign, oriAnchorId);
                }
            }
        });

        ivCreatePost.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Declared final so that the login callback can reuse the same arguments after a
                // deferred login.
                final Bundle postBundle = new Bundle();
                postBundle.putString("anchorID", oriAnchorId);
                if (!MemberManager.isUserLogin()) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1CommunityPost", null, postBundle);
                        }
                    });
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1CommunityPost", null, postBundle);
                }
            }
        });

        //我的金币
        llHeaderTotalRewardCount.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The coin row and the sent-reward row both open the same configured link.
                if (!TextUtils.isEmpty(myCoinsInnerLink)) {
                    Go2Util.goTo(mContext, "", myCoinsInnerLink, "", null);
                }
            }
        });
        llHeaderSendedReward.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!TextUtils.isEmpty(myCoinsInnerLink)) {
                    Go2Util.goTo(mContext, "", myCoinsInnerLink, "", null);
                }
            }
        });

    }

    /**
     * The anchor id takes precedence. For example, a valid anchor id "x" requests AnchorInfo with
     * &anchor_id=x. With no valid anchor id and an empty user id, no request is sent at all. The
     * method is called again by refresh events and after a re-login.
     */
    private void getHeaderData() {
        String dataUrl = null;
        if (AnchorShowDataUtil.isAnchorIdValid(oriAnchorId)) {
            dataUrl = ConfigureUtils.getUrl(api_data, "AnchorInfo") + "&anchor_id=" + oriAnchorId;
        } else {
            if (!TextUtils.isEmpty(oriUserId)) {
                dataUrl = ConfigureUtils.getUrl(api_data, "getUserInfo") + "&user_id=" + oriUserId;
            }
        }
        if (TextUtils.isEmpty(dataUrl))
            return;
        AnchorShowDataUtil.loadUserDetail(mContext, dataUrl, new AnchorShowDataUtil.OnDataResponse() {
            @Override
            public void onResponse(Object headerData) {
                // Only a parsed profile updates the page. Any other response object is ignored.
                if (headerData instanceof AnchorShowUserDetail) {
                    headerInfoData = (AnchorShowUserDetail) headerData;
                    setHeaderData();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // A failure shows a toast only when the device is offline, so server-side errors
                // leave the page as it is.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    private void setHeaderData() {
        // Loads the avatar into a 60dp by 60dp target, with the default header icon as
        // placeholder.
        ImageLoaderUtil.loadingImg(mContext, headerInfoData.getAvatar(), headerUserAvatar, R.drawable.anchorshow1_header_icon, Util.dip2px(60), Util.dip2px(60));
        //若昵称为空显示用户名
        if (!TextUtils.isEmpty(headerInfoData.getNickname())) {
            Util.setTextView(headerUserName, headerInfoData.getNickname());
        } else {
            Util.setTextView(headerUserName, headerInfoData.getUser_name());
        }
        if (headerInfoData != null && !TextUtils.isEmpty(headerInfoData.getAnchor_brief())) {
            Util.setTextView(headerUserBrief, headerInfoData.getAnchor_brief());
        }
        // Empty counts are shown as "0" rather than as a blank field.
        Util.setTextView(headerFansCount, TextUtils.isEmpty(headerInfoData.getFans_num()) ? "0" : headerInfoData.getFans_num());
        Util.setTextView(headerFollowCount, TextUtils.isEmpty(headerInfoData.getCare_num()) ? "0" : headerInfoData.getCare_num());

        //头部收到打赏
        isCurrentAnchor = headerInfoData.getIs_anchor() == 1;
        Util.setVisibility(llHeaderReceiveRewardCount, isCurrentAnchor ? View.VISIBLE : View.GONE);
        if (isCurrentAnchor) {
            Util.setText(headerReceiveRewardCount, TextUtils.isEmpty(headerInfoData.getReceive_reward()) ? "0" : headerInfoData.getReceive_reward());
        }
        // The sent-reward row is shown only when the page was opened without any anchor id.
        Util.setVisibility(llHeaderSendedReward, TextUtils.isEmpty(oriAnchorId) ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(oriAnchorId)) {
            Util.setText(headerSendedReward, TextUtils.isEmpty(headerInfoData.getReward_num()) ? "0" : headerInfoData.getReward_num());
        }
        //头部我的金币
        if (TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            Util.setVisibility(llHeaderTotalRewardCount, View.GONE);
        } else {
            Util.setVisibility(llHeaderTotalRewardCount,
                    TextUtils.equals(headerInfoData.getUser_id(), Variable.SETTING_USER_ID) ||
                            TextUtils.equals(headerInfoData.getThirdUserId(), Variable.SETTING_USER_ID) ?
                            View.VISIBLE : View.GONE);
            if (TextUtils.equals(headerInfoData.getUser_id(), Variable.SETTING_USER_ID) ||
                    TextUtils.equals(headerInfoData.getThirdUserId(), Variable.SETTING_USER_ID)) {
                Util.setText(headerTotalRewardCount, !TextUtils.isEmpty(headerInfoData.getRewardTotal()) ? headerInfoData.getRewardTotal() : "0");
            }
        }

        Util.setVisibility(llHeaderFans, AnchorShowDataUtil.isAnchorIdValid(oriAnchorId) ? View.VISIBLE : View.GONE);
        // 按主播状态显示状态标识
        if (isCurrentAnchor && (headerInfoData.getStatus() == 1 || headerInfoData.getStatus() == 2)) {
            Util.setVisibility(headerUserSign, View.VISIBLE);
        } else {
            Util.setVisibility(headerUserSign, View.GONE);
        }

        if (TextUtils.isEmpty(headerInfoData.getAnchorLevelIconUrl())) {
            Util.setVisibility(ivAnchorLevelIcon, View.GONE);
        } else {
            Util.setVisibility(ivAnchorLevelIcon, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, headerInfoData.getAnchorLevelIconUrl(), ivAnchorLevelIcon);
            // A fresh listener is set on every load, replacing the previous one. Each tap builds a
            // new intro popup.
            ivAnchorLevelIcon.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    final AnchorShow1AnchorLevelIntroPop anchorLevelIntroPop = new AnchorShow1AnchorLevelIntroPop(ModAnchorShowStyle1UserCenterActivity.this,
                            api_data);
                    anchorLevelIntroPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissing the popup puts the background alpha back to 1.0f.
                            anchorLevelIntroPop.alphaBackground(ModAnchorShowStyle1UserCenterActivity.this, 1.0f);
                        }
                    });
                    anchorLevelIntroPop.showAtLocation(root, Gravity.CENTER,0,0);
                    anchorLevelIntroPop.show();
                }
            });
        }

        //主播的个人中心不显示关注
        if (AnchorShowDataUtil.isAnchorIdSelf(headerInfoData.getUser_id()) && AnchorShowDataUtil.isAnchorIdValid(oriAnchorId)) {
            headerFollowAction.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(oriUserId)) {//按用户ID进入时不显示关注
                headerFollowAction.setVisibility(View.GONE);
            } else {
                headerFollowAction.setVisibility(View.VISIBLE);
                isFollowed = headerInfoData.getIs_care() == 1;
                updateFollowState();
            }
        }
        // Starts the permission check on every load of an anchor profile. The result comes back
        // through showPermissionView or hidePermissionView.
        if (headerInfoData.getIs_anchor() == 1) {
            presenter.start();
        }
        // Tabs are built only on the first load. Later reloads refresh the header alone, so the
        // tab set always reflects the first response.
        if (!isDataInit) {
            showPagerView(oriAnchorId, headerInfoData.getAmiId());
        }

        // The create button and menu appear only for an anchor profile with status 1.
        if (isCurrentAnchor && headerInfoData.getStatus() == 1) {
            Util.setVisibility(ivCreateLiveAction, View.VISIBLE);
            Util.setVisibility(cvCreateMenu, View.VISIBLE);
        } else {
            Util.setVisibility(ivCreateLiveAction, View.GONE);
            Util.setVisibility(cvCreateMenu, View.GONE);
        }
        if (AnchorShowDataUtil.isAnchorIdValid(oriAnchorId)) {
            Util.setVisibility(headerAnchorId, View.VISIBLE);
            Util.setText(headerAnchorId, "ID: " + oriAnchorId);
        } else {
            Util.setVisibility(headerAnchorId, View.GONE);
        }

        // Recreated on each load so that the comment entry follows the latest isCurrentAnchor.
        // isDataInit is set last, after the tabs exist.
        initMenuPopup(isCurrentAnchor);
        isDataInit = true;
    }

    /**
     * Flips the button text and shows the fans count from headerInfoData as it is, without the "0"
     * fallback that setHeaderData uses.
     */
    private void updateFollowState() {
        if (isFollowed) {
            headerFollowAction.setText(ResourceUtils.getString(mContext, R.string.anchorshow1_fans_unfollow));
        } else {
            headerFollowAction.setText(ResourceUtils.getString(mContext, R.string.anchorshow1_fans_follow));
        }
        Util.setTextView(headerFansCount, headerInfoData.getFans_num());
    }

    /**
     * Chooses the cancel or follow endpoint from the current isFollowed. Both paths share
     * dataResponse, and nothing is sent while the header is null.
     */
    private void followAction() {
        String dataUrl = null;
        if (headerInfoData != null) {
            if (isFollowed) {
                dataUrl = ConfigureUtils.getUrl(api_data, "anchor_cancelCare") + "&anchor_id=" + oriAnchorId + "&access_token=" + Variable.SETTING_USER_TOKEN;
                AnchorShowDataUtil.userFollowAction(mContext, dataUrl, dataResponse);
            } else {
                dataUrl = ConfigureUtils.getUrl(api_data, "anchor_care") + "&anchor_id=" + oriAnchorId + "&access_token=" + Variable.SETTING_USER_TOKEN;
                AnchorShowDataUtil.userFollowAction(mContext, dataUrl, dataResponse);
            }
        }
    }

    /**
     * isFollowed still holds the state from before the request when the response arrives, so it
     * picks the toast and the direction of the change. For example, fans "12" on a follow becomes
     * "13", and then the flag flips to true.
     */
    private AnchorShowDataUtil.OnDataResponse dataResponse = new AnchorShowDataUtil.OnDataResponse() {
        @Override
        public void onResponse(Object data) {
            int headerFansCount = ConvertUtils.toInt(headerInfoData.getFans_num());
            if (isFollowed) {
                ToastUtil.showToast(mContext, "取消关注");
                headerInfoData.setFans_num(String.valueOf(headerFansCount - 1));
            } else {
                ToastUtil.showToast(mContext, "关注成功");
                headerInfoData.setFans_num(String.valueOf(headerFansCount + 1));
            }
            isFollowed = !isFollowed;
            updateFollowState();
            // This activity also matches event_follow_anchor in onEventMainThread, so the post can
            // make it fetch the header again from the server.
            EventUtil.getInstance().post("event_follow_anchor", isFollowed);
        }

        @Override
        public void onFail(int errorCode, String msg) {
            // A failed follow or unfollow leaves isFollowed and the count unchanged and only shows
            // the server message.
            ToastUtil.showToast(mContext, msg);
        }

        @Override
        public void onEmpty() {

        }
    };

    @Override
    public void onDataResponse(String tag, String data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected void left2Right() {
        // Passes the gesture to the base class only when the pager is on its first page. On any
        // other page the swipe is left to the pager, and before the adapter exists it is ignored.
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewPager.getCurrentItem() == 0) {
                super.left2Right();
            }
        }
    }

    private void onPermissionUpdate(boolean hasPermission) {
        // Acts only after the first load, on the signed-in user's own profile and with a saved
        // token. A false result shows the token-invalid toast and leads to login, and a success
        // reloads the header.
        if (isDataInit && AnchorShowDataUtil.isAnchorIdSelf(headerInfoData.getUser_id()) && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (!hasPermission){
                showToast(getString(R.string.anchor_token_invalid));
                LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        getHeaderData();
                    }
                });
            }
        }
    }

    @Override
    public void setPresenter(AnchorShowPermissionContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPermissionView(String tipMsg) {
        // A shown permission view counts as having permission, and a hidden one counts as lacking
        // it.
        onPermissionUpdate(true);
    }

    @Override
    public void hidePermissionView() {
        onPermissionUpdate(false);
    }

    @Override
    public Map<String, String> getApiData() {
        // Gives the presenter the same API configuration that this activity uses for its own
        // requests.
        return api_data;
    }

    private void goToRelationshipActivity(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("default_tab_index", tabIndex);
        bundle.putString("id", headerInfoData != null ? headerInfoData.getAmiId() : "");
        // The third-party user id falls back to the profile's user id when it is empty. Every
        // header-derived value is an empty string when no header has loaded.
        bundle.putString("thirdUserId", headerInfoData != null ? TextUtils.isEmpty(headerInfoData.getThirdUserId()) ? headerInfoData.getUser_id() : headerInfoData.getThirdUserId() : "");
        bundle.putString("anchorId", oriAnchorId);
        bundle.putString(Constants.Title, headerInfoData != null ? headerInfoData.getUser_name() : "");
        Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1Relationship", null, bundle);
    }

    /**
     * The menu card collapses horizontally from 1 to 0 while the create button grows from 1 to
     * 1.5, all over 400ms. The two create icons are hidden at once rather than when the animation
     * ends.
     */
    private void shrinkMenu() {
        ObjectAnimator cardViewAnimator = createObjectAnimator(cvCreateMenu, "scaleX", 1, 0);
        ObjectAnimator scaleXAnimator = createObjectAnimator(ivCreateLiveAction, "scaleX", 1, 1.5f);
        ObjectAnimator scaleYAnimator = createObjectAnimator(ivCreateLiveAction, "scaleY", 1, 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(cardViewAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
        Util.setVisibility(ivCreateLive, View.GONE);
        Util.setVisibility(ivCreatePost, View.GONE);
        isExpand = false;
    }

    /**
     * The exact reverse of shrinkMenu. The create icons are shown at once, before the card has
     * finished scaling back.
     */
    private void expandMenu() {
        ObjectAnimator cardViewAnimator = createObjectAnimator(cvCreateMenu, "scaleX", 0, 1);
        ObjectAnimator scaleXAnimator = createObjectAnimator(ivCreateLiveAction, "scaleX", 1.5f, 1);
        ObjectAnimator scaleYAnimator = createObjectAnimator(ivCreateLiveAction, "scaleY", 1.5f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(cardViewAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
        Util.setVisibility(ivCreateLive, View.VISIBLE);
        Util.setVisibility(ivCreatePost, View.VISIBLE);
        isExpand = true;
    }

    //创建属性动画
    private ObjectAnimator createObjectAnimator(View view, String xy, float from, float to) {
        if (view == null)
            return null;
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, xy, from, to);
        return oa;
    }

    /**
     * 初始化个人中心右上角按钮菜单
     */
    private void initMenuPopup(boolean isCurrentAnchor) {
        menuPopup = new AnchorShow1UserCenterMenuPop(mContext);
        menuPopup.setAnchorShow1UserCenterMenuListener(new AnchorShow1UserCenterMenuPop.OnAnchorShow1UserCenterMenuListener() {
            @Override
            public void OnFunction(View v, int MenuCode) {
                // Code 0 opens the comment list for this anchor and its ami id. Code 1 opens the
                // fans level page with no arguments.
                switch (MenuCode) {
                    case 0:
                        //消息管理
                        Bundle bundle = new Bundle();
                        bundle.putString("anchorId", oriAnchorId);
                        bundle.putString("userId", headerInfoData != null ? headerInfoData.getAmiId() : "");
                        Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1CommentList", null, bundle);
                        break;
                    case 1:
                        //粉丝排行榜
                        Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1FansLevel", null, null);
                        break;
                }
            }
        });
        // The comment-management entry is visible only on anchor profiles.
        menuPopup.setCommentMenuVisibility(isCurrentAnchor ? View.VISIBLE : View.GONE);
    }

    protected void addActionBarMenu() {
        // Adds 12dp of padding on every side of the icon, which enlarges its touch area in the
        // action bar.
        int padding = Util.dip2px(12);
        menuView = new ImageView(mContext);
        menuView.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(menuView, R.drawable.anchorshow1_user_center_menu_icon);
        actionBar.addMenu(MENU_MORE, menuView);
    }

    private void registerEventBus() {
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null)
            return;
        // A care-count refresh, or a follow change from anywhere, reloads the whole header. The
        // two unread-comment events only hide or show the dot on the 动态 tab.
        if (EventUtil.isEvent(eventBean, sign, "event_refresh_care_num") || TextUtils.equals(eventBean.action, "event_follow_anchor")) {
            getHeaderData();
        } else if (EventUtil.isEvent(eventBean, sign, "refresh_unread_comments")) {
            //清除未读红点
            Util.setVisibility(badgeImageView, View.GONE);
        } else if (EventUtil.isEvent(eventBean, sign, "show_unread_comments_tip_dot")) {
            //显示未读红点
            Util.setVisibility(badgeImageView, View.VISIBLE);
        }
    }
}
