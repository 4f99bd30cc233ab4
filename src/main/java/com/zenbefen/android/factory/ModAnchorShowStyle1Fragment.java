/*
 * Builds the live-stream column home screen: a custom header bar, a tab pager of list fragments
 * loaded from the server, floating and popup ads, and buttons for applying as an anchor, creating
 * a live show or posting. getContentView reads module config, inflates the layout once, starts the
 * permission presenter and the ad request, and then loads tabs after a short delay. Anchor state
 * arrives two ways: the permission contract's view callbacks fill currentAnchorId, currentUserId
 * and isCurrentAnchor, while checkAnchorStatus and checkAndShowApplyForAnchorEntry query the
 * server to set button visibility and authenticationPageName on every resume and on a refresh
 * event. Ad data lives in a static map on AnchorAdFactory that is filled here and cleared on
 * destroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.contract.AnchorShowPermissionContract;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1AdStyle2Pop;
import com.zenbefen.android.factory.presenter.AnchorShowPermissionPresenter;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.theme.util.MapUtils;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorAdFactory;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.AnchorShowPolicyUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播栏目首页
 */
public class ModAnchorShowStyle1Fragment extends BaseSimpleFragment implements AnchorShowPermissionContract.IView {
    /**
     * Bottom padding for the content view, so the pager is not covered by the app's bottom menu;
     * it comes from the arguments or, for a non-"more" module, from global config.
     */
    private int menuHeight;
    private FragmentStatePagerViewOfTabLayout mPagerView;
    private LinearLayout actionbarLl;
    private FrameLayout contentLayout;
    private ImageView actionbarBack, actionbarHistory, ivAddAnchor, ivCreate, ivCreatePost, ivFloatAd;
    private LinearLayout actionbarSearch;
    private CircleImageView actionbarUsercenter;
    protected List<TagBean> tagBeanList;
    /**
     * Caches tab fragments by tag id, so reloading tabs with the same ids reuses the existing
     * fragment objects instead of building new ones.
     */
    private HashMap<String, Fragment> mFragmentsMap;

    private String navBarBackgroundImg;
    private String navBarBackgroundColor;

    /**
     * Read from the arguments in getContentView; the value 1 hides the custom header bar in
     * initViews, and any other value shows it.
     */
    private int isFromListContainer;
    /**
     * Set only by showPermissionView and cleared by hidePermissionView; the user-center click
     * opens the anchor center only while this is true and currentAnchorId is valid.
     */
    private boolean isCurrentAnchor = false;
    /**
     * Written by showPermissionView, hidePermissionView and onDataResponse; whichever of these ran
     * last decides the id passed to the create and post screens.
     */
    private String currentAnchorId;
    private String currentUserId;
    /**
     * Assigned only in checkAndShowApplyForAnchorEntry, so until that request succeeds the apply
     * button opens with whatever value is held here (null at first).
     */
    private String authenticationPageName;
    private ImageView anchorshow1_create_live_icon;
    private AnchorShowPermissionContract.IPresenter presenter;
    private boolean homeShowCreate;
    private boolean homeShowPostTrendsBtn;
    private boolean homeShowPostLiveBtn;

    /**
     * Cleared only when the privacy dialog's callback runs; while true, each time the fragment
     * becomes visible the dialog is offered again.
     */
    private boolean needShowPrivacy = true;  // 默认弹框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map must exist before showTabsView runs, which happens at least 500 ms after the
        // view is built.
        mFragmentsMap = new HashMap();
        // Registration lasts for the fragment's whole life and is paired with the unregister in
        // onDestroy, so refresh events arrive even while the view is off screen.
        registerEventBus();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        // For a non-"more" module this overrides the argument value: menuActualHeight is used if
        // set, otherwise menuHeight, otherwise 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        navBarBackgroundColor = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/navBarBackground", "#ffffff");
        // The module's own background image wins; the global config image is only the fallback,
        // and an empty string means no image.
        navBarBackgroundImg = ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackgroundImage", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackgroundImage", ""));
        // The three home* flags default to "0" (off); homeShowCreate gates the create-live icon,
        // and the other two feed anchorBtnVisibility.
        homeShowCreate = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/homeShowCreate", "0"));
        homeShowPostTrendsBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/homeShowPostTrendsBtn", "0"));
        homeShowPostLiveBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/homeShowPostLiveBtn", "0"));
        isFromListContainer = getArguments() != null ? getArguments().getInt("isFromListContainer") : 0;
        // The layout is inflated and wired only once; on later calls the cached view is returned,
        // while the presenter, ad request and privacy check below still run each time.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.anchorshow1_main_fragment_layout, null);
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
            initViews();
            initListener();
        }
        // The new presenter is not kept here; the presenter field is filled only through
        // setPresenter, and onResume skips start() while it is still null.
        new AnchorShowPermissionPresenter(this);
        requestAd();
        // setUserVisibleHint returns early while mContentView is null, so the dialog for a
        // fragment that is visible from the start is shown here instead.
        if (getUserVisibleHint()) {
            showPrivacyDialog();
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The base action bar is hidden because this screen draws its own header row (actionbarLl)
        // with search, history and user-center entries.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // start() runs on every resume, so the anchor permission state is fetched again each
            // time the screen returns to the foreground.
            presenter.start();
        }
        // The avatar is reloaded on every resume, so a login or logout made on another screen
        // shows up here; with no token the default header icon is set.
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, actionbarUsercenter, R.drawable.anchorshow1_header_icon);
        } else if(actionbarUsercenter!=null){
            ThemeUtil.setImageResource(actionbarUsercenter, R.drawable.anchorshow1_header_icon);
        }
        // Also rerun on every resume, so the apply, create and post buttons follow the latest
        // login and anchor status.
        checkAnchorStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mContentView == null) {
            return;
        }
        // 可见且尚未同意时显示弹框
        if (!(needShowPrivacy && isVisibleToUser)) return;
        // Only reached when the view exists, the fragment is now visible and the user has not yet
        // answered the dialog.
        showPrivacyDialog();
    }

    /**
     * 隐私协议弹框提示
     */
    private void showPrivacyDialog() {
        // The notice URL comes from the "cloudLiveNotice" entry of the API config.
        AnchorShowPolicyUtil.showPrivacyPolicy(getActivity(),ConfigureUtils.getUrl(api_data,"cloudLiveNotice"),
                new AnchorShowPolicyUtil.AgreeListener() {
            @Override
            public void next() {
                // Called when the user declines the notice: the flag stops later visibility
                // changes from showing the dialog again, and the screen closes.
                needShowPrivacy = false;
                if(mActivity == null){
                    return;
                }
                mActivity.finish();
            }
        });
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // clear() empties the map object itself, so any reference taken earlier from adCacheMap
        // sees it empty too; nulling the field then drops the shared cache for the next screen.
        if(AnchorAdFactory.adCacheMap != null){
            AnchorAdFactory.adCacheMap.clear();
            AnchorAdFactory.adCacheMap=null;
        }

    }

    private void initViews() {
        initBaseViews(mContentView);
        actionbarLl = mContentView.findViewById(R.id.anchorshow1_main_actionbar);
        actionbarBack = mContentView.findViewById(R.id.anchorshow1_actionbar_back);
        actionbarSearch = mContentView.findViewById(R.id.anchorshow1_actionbar_search_layout);
        actionbarHistory = mContentView.findViewById(R.id.anchorshow1_actionbar_history);
        actionbarUsercenter = mContentView.findViewById(R.id.anchorshow1_actionbar_ucenter);
        ivAddAnchor = mContentView.findViewById(R.id.iv_anchorshow1_apply_for_anchor);
        ivCreate = mContentView.findViewById(R.id.iv_anchorshow1_create_live);
        ivCreatePost = mContentView.findViewById(R.id.iv_anchorshow1_create_post);
        ivFloatAd = mContentView.findViewById(R.id.iv_anchorshow1_float_ad);

        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, actionbarUsercenter, R.drawable.anchorshow1_header_icon);
        } else {
            ThemeUtil.setImageResource(actionbarUsercenter, R.drawable.anchorshow1_header_icon);
        }

        if (actionbarLl != null) {
            ViewGroup.LayoutParams lp = actionbarLl.getLayoutParams();
            // The bar is the status bar height plus a 36dp row, and the same barHeight is used as
            // top padding; if barHeight is 60 and dip2px(36) returns 108, the bar is 168 tall with
            // 108 left for the row.
            lp.height = barHeight + Util.dip2px(36);
            actionbarLl.setLayoutParams(lp);
            actionbarLl.setPadding(0, barHeight, 0, 0);

            // A background image takes precedence; the color is used only when no drawable is
            // found for navBarBackgroundImg.
            Drawable drawable = ThemeUtil.getDrawable(navBarBackgroundImg);
            if (drawable != null) {
                actionbarLl.setBackground(drawable);
            } else if (!TextUtils.isEmpty(navBarBackgroundColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the configured navBarBackground must be a valid color string such as the
                // "#ffffff" default.
                actionbarLl.setBackgroundColor(Color.parseColor(navBarBackgroundColor));
            }
        }

        contentLayout = (FrameLayout) mContentView.findViewById(R.id.anchorshow1_main_content);
        anchorshow1_create_live_icon = mContentView.findViewById(R.id.anchorshow1_create_live_icon);
        if (isFromListContainer == 1) {
            actionbarLl.setVisibility(View.GONE);
        } else {
            actionbarLl.setVisibility(View.VISIBLE);
        }
        // The pager is given the module data and the base action bar so its column bar can style
        // itself from the same config.
        mPagerView = new FragmentStatePagerViewOfTabLayout(mContext, 0, module_data, actionBar);
        mPagerView.getCompColumnBarBase().setActionBar(actionBar);
        mPagerView.getCompColumnBarBase().setModuleData(module_data);

        contentLayout.addView(mPagerView);
        // A progress view covers the content until showTabsView calls showContentView, or until a
        // failed request swaps in the failure view.
        showProgressView(false, contentLayout);
        // Tabs are requested 500 ms after the views are built; by the time the callback runs the
        // fragment may no longer be added, which showTabsView checks.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTabs();
            }
        }, 500);

        // Defaults to "0", so the history icon is shown unless the module sets hideViewHistory.
        boolean hideViewHistory = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hideViewHistory", "0"), false);
        Util.setVisibility(actionbarHistory, hideViewHistory ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    private void loadTabs() {
        String url = ConfigureUtils.getUrl(api_data, "zbx_sort");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response still goes through setDatasToView, which falls back to a
                // single placeholder tab, so the screen shows one list rather than an error.
                if (!ValidateHelper.isHogeValidData(mActivity, response)) {
                    setDatasToView();
                    return;
                }
                tagBeanList = AnchorShowJsonUtil.parseTagList(response);
                setDatasToView();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                // Only a network error shows the failure view; the progress view stays replaced
                // and no tabs are built.
                showLoadingFailureContainer(false, contentLayout);
            }
        });
    }

    private void setDatasToView() {
        if (tagBeanList != null && tagBeanList.size() > 0) {
            showTabsView();
        } else {
            // With no tags a single empty TagBean is used, so showTabsView builds exactly one list
            // fragment and hides the column bar.
            tagBeanList = new ArrayList<>();
            tagBeanList.add(new TagBean());
            showTabsView();
        }
    }

    private void showTabsView() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        // One tab hides the column bar and more than one shows it; for example, 3 tags give 3 list
        // fragments with a visible bar.
        boolean isShowColumnBar = tagBeanList.size() == 1 ? false : true;
        ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
        if (tagBeanList.size() == 0) {
            return;
        }
        for (int i = 0; i < tagBeanList.size(); i++) {
            TagBean tagBean = tagBeanList.get(i);
            Fragment fragment = null;
            String nodeId = tagBean.getId();
            // Tags with an empty id skip the cache lookup, so they always get a new fragment,
            // though it is still stored in the map under that id.
            if (!Util.isEmpty(nodeId)) {
                fragment = mFragmentsMap.get(nodeId);
            }
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                // Each list fragment receives the module sign and its tag id as
                // "anchorshow_node_id", which ties the tab to its node.
                fragment = new AnchorShowStyle1ListFragment();
                bundle.putString("anchorshow_node_id", nodeId);
                fragment.setArguments(bundle);
                mFragmentsMap.put(tagBean.getId(), fragment);
            }
            listFragment.add(fragment);
        }
        // getChildFragmentManager() needs the fragment to be attached, so the adapter is set only
        // while it is added; otherwise the fragments built above are kept in the map but not
        // shown.
        if (!isAdded()) {
            return;
        }
        mPagerView.setViewPagerAdapter(listFragment, tagBeanList, true, getChildFragmentManager());
        // 设置是否显示栏目行
        if (isShowColumnBar) {
            mPagerView.enableTabBar(true);
            // When the bar is shown, the pager is padded down by the bar's height so its first
            // rows are not hidden under the tabs.
            int size = mPagerView.getCompColumnBarBase().getColumnBarHeight();
            mPagerView.getViewPager().setPadding(0, size, 0, 0);
        } else {
            mPagerView.enableTabBar(false);
            mPagerView.getViewPager().setPadding(0, 0, 0, 0);
        }
        // The pager is always reset to the first tab and the progress view is replaced by the
        // content.
        mPagerView.setCurrentIndex(0);
        showContentView(false, contentLayout);
    }

    private void initListener() {
        actionbarBack.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
        actionbarSearch.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                AnchorShow1GotoUtil.goToSearch(mContext, sign);
            }
        });
        actionbarHistory.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                AnchorShow1GotoUtil.goToHistory(mContext, sign);
            }
        });
        // The branches are checked in order: logged out goes to login, then an anchor with a valid
        // id goes to the anchor center, then a known user id goes to the user page, and otherwise
        // a toast is shown.
        actionbarUsercenter.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    Go2Util.goLoginActivity(mContext, sign, "ModAnchorShowStyle1Fragment");
                } else if (isCurrentAnchor && AnchorShowDataUtil.isAnchorIdValid(currentAnchorId)) {
                    AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, currentAnchorId);
                } else if (!TextUtils.isEmpty(currentUserId)) {
                    AnchorShow1GotoUtil.goToUserPage(mContext, sign, currentUserId);
                } else {
                    ToastUtil.showToast(mContext, "会员ID无效");
                }
            }
        });
        anchorshow1_create_live_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // This icon is shown only after showPermissionView, so currentAnchorId has
                // normally been set when it is tapped.
                AnchorShow1GotoUtil.goToCreate(mContext, sign, currentAnchorId);
            }
        });

        ivAddAnchor.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    // The login listener's body is empty, so nothing is opened from this callback
                    // after login; the target page opens only on a later tap while logged in.
                    LoginUtil.getInstance(mContext).goLogin(sign, "com.zenbefen.android.factory.AnchorShowStyle1ListFragment", new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                        }
                    });
                    return;
                }
                // The page name comes from the last checkAndShowApplyForAnchorEntry response: the
                // application result page, the phone passcode page or the ID-profile page.
                Go2Util.startDetailActivity(mContext, sign, authenticationPageName, null, null);
            }
        });

        ivCreate.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!MemberManager.isUserLogin()) {
                    // After login the create screen opens from the callback with the context it
                    // supplies; currentAnchorId is read when the callback runs, not when the
                    // button was tapped.
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            AnchorShow1GotoUtil.goToCreate(context, sign, currentAnchorId);
                        }
                    });
                } else {
                    AnchorShow1GotoUtil.goToCreate(mContext, sign, currentAnchorId);
                }
            }
        });
        ivCreatePost.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bundle captures currentAnchorId at tap time, so a login that takes place in
                // between does not change the id sent to the post screen.
                Bundle bundle = new Bundle();
                bundle.putString("anchorID", currentAnchorId);
                if (!MemberManager.isUserLogin()) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.startDetailActivity(context, sign, "ModAnchorShowStyle1CommunityPost", null, bundle);
                        }
                    });
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1CommunityPost", null, bundle);
                }
            }
        });
    }

    @Override
    public void setPresenter(AnchorShowPermissionContract.IPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showPermissionView(String AnchorId) {
        // The create icon appears only if homeShowCreate is configured; the anchor id and flag are
        // recorded either way.
        if (homeShowCreate) {
            Util.setVisibility(anchorshow1_create_live_icon, View.VISIBLE);
        }

        currentAnchorId = AnchorId;
        isCurrentAnchor = true;
    }

    @Override
    public void hidePermissionView() {
        Util.setVisibility(anchorshow1_create_live_icon, View.GONE);
        currentAnchorId = null;
        isCurrentAnchor = false;
    }

    @Override
    public void onDataResponse(String Anchor_id, String User_id) {
        // Overwrites both ids, including any value set by showPermissionView or cleared by
        // hidePermissionView.
        this.currentAnchorId = Anchor_id;
        this.currentUserId = User_id;
    }

    @Override
    public Map<String, String> getApiData() {
        return api_data;
    }

    @Override
    public void left2Right() {
        // Only on the first tab is the gesture passed to the base class; on any later tab it
        // returns without calling super.
        int currentIndex = mPagerView.getViewPager().getCurrentItem();
        if (currentIndex > 0)
            return;
        super.left2Right();
    }


    private void showAdView(String adInfo, View clickView) {
        if (TextUtils.isEmpty(adInfo)) return;

        AnchorAdFactory.request(mContext, adInfo, "zbxhome", clickView);

    }


    private void checkAnchorStatus() {

        // When logged out, no request is made: the apply entry is shown and both post and live
        // buttons are hidden.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(ivAddAnchor, View.VISIBLE);
            anchorBtnVisibility(false);
            return;
        }

        String url = ConfigureUtils.getUrl(api_data, "verifyAnchor");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // If the response has no "data" object, nothing changes and the buttons keep
                    // their current visibility.
                    json = json.optJSONObject("data");

                    if (json != null) {
                        int is_anchor = json.optInt("is_anchor");
                        int status = json.optInt("status");
                        if (is_anchor == 1) {
                            //是主播，隐藏申请入口，状态不为2时展示主播按钮
                            Util.setVisibility(ivAddAnchor, View.GONE);
                            // Status 2 hides the buttons and any other status offers them; for
                            // example, is_anchor 1 with status 0 passes true, so each button then
                            // depends on its config flag.
                            anchorBtnVisibility(status == 2 ? false : true);

                        } else { //申请主播的入口，各状态页面展示逻辑
                            // A non-anchor result needs a second request to the apply-status
                            // endpoint to decide the apply entry and the target page.
                            checkAndShowApplyForAnchorEntry();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure and a network error both hide the apply entry and both
                    // buttons.
                    Util.setVisibility(ivAddAnchor, View.GONE);
                    anchorBtnVisibility(false);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                Util.setVisibility(ivAddAnchor, View.GONE);
                anchorBtnVisibility(false);
            }
        });
    }

    //判断获取到的主播状态
    private void checkAndShowApplyForAnchorEntry() {
        String url = ConfigureUtils.getUrl(api_data, "check_anchor_apply_status");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    json = json.optJSONObject("data");

                    if (json != null) {
                        int is_anchor = json.optInt("is_anchor");
                        int status = json.optInt("status"); //0:审核中 1:审核通过 2:被驳回 3:审核冻结

                        if (is_anchor == 1) {
                                // is_anchor 1 with status 0 or 2 shows the "my application" icon
                                // that opens the result page; status 1 shows the anchor buttons;
                                // any other status hides everything.
                                if (status == 0) {
                                    //主播在填写认证信息或认证信息审核中，展示我的申请入口
                                    Util.setVisibility(ivAddAnchor, View.VISIBLE);
                                    anchorBtnVisibility(false);
                                    ivAddAnchor.setImageResource(R.drawable.anchorshow1_my_petition_icon);
                                    authenticationPageName = "ModAnchorShow1AuthenticationResult";

                                } else if (status == 1) {
                                    //主播在状态1:成功时不再展示
                                    Util.setVisibility(ivAddAnchor, View.GONE);
                                    anchorBtnVisibility(true);

                                } else if (status == 2) {
                                    //主播在被驳回时，展示我的申请入口
                                    Util.setVisibility(ivAddAnchor, View.VISIBLE);
                                    anchorBtnVisibility(false);
                                    ivAddAnchor.setImageResource(R.drawable.anchorshow1_my_petition_icon);
                                    authenticationPageName = "ModAnchorShow1AuthenticationResult";

                                } else {
                                    //主播在被冻结或其他状态时，不展示
                                    Util.setVisibility(ivAddAnchor, View.GONE);
                                    anchorBtnVisibility(false);
                                }

                        } else { //非主播，输填写认证信息
                            Util.setVisibility(ivAddAnchor, View.VISIBLE);
                            anchorBtnVisibility(false);
                            ivAddAnchor.setImageResource(R.drawable.anchorshow1_apply_for_anchor_icon);
                            //配置项，true：手机号认证，false：身份证认证
                            boolean AnchorAuthenticationPhone = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/AnchorAuthenticationPhone", "0"), false);
                            authenticationPageName = AnchorAuthenticationPhone ? "ModAnchorShowStyle1Passcode" : "ModAnchorShowStyle1AuthenticationProfile";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.setVisibility(ivAddAnchor, View.GONE);
                    anchorBtnVisibility(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                Util.setVisibility(ivAddAnchor, View.GONE);
                anchorBtnVisibility(false);
            }
        });
    }

    /**
     * 是否是主播来配置展示"发广播btn"和"创建直播btn",需要同时满足
     *
     * @param is
     */
    private void anchorBtnVisibility(boolean is) {
        // Each button needs both its config flag and the anchor condition; with
        // homeShowPostTrendsBtn on, homeShowPostLiveBtn off and is true, only the post button
        // shows.
        if (homeShowPostTrendsBtn && is) {
            ivCreatePost.setVisibility(View.VISIBLE);

        } else {
            ivCreatePost.setVisibility(View.GONE);
        }

        if (homeShowPostLiveBtn && is) {
            ivCreate.setVisibility(View.VISIBLE);

        } else {
            ivCreate.setVisibility(View.GONE);
        }
    }

    private void requestAd() {
        String url = ConfigureUtils.getUrl(api_data, "anchor_ad_new");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    //缓存所有广告数据，开关调用
                    AnchorAdFactory.adCacheMap = AnchorShowJsonUtil.parseAdInfo(response);
                    if (MapUtils.isEmpty(AnchorAdFactory.adCacheMap)) return;

                    //有悬浮广告
                    ArrayList<AnchorShowBean> beanList = AnchorAdFactory.adCacheMap.get(10001);
                    if (!ListUtils.isEmpty(beanList)) {
                        AnchorShowBean floatAdBean = beanList.get(0);
                        ImageLoaderUtil.loadingImg(mContext, floatAdBean.getAdUrl(), ivFloatAd, Util.dip2px(98), Util.dip2px(98));
                        ivFloatAd.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                Go2Util.goTo(mContext, "", floatAdBean.getAdOutlink(), "", null);
                            }
                        });
                    }

                    // pop广告
                    ArrayList<AnchorShowBean> popBeanList = AnchorAdFactory.adCacheMap.get(10002);
                    if (!ListUtils.isEmpty(popBeanList)) {
                        AnchorShowBean popAdBean = popBeanList.get(0);//只展示第一个广告
                        // A new popup is created and anchored to the content view each time
                        // requestAd succeeds with popup data, and getContentView calls requestAd
                        // on every call.
                        AnchorShow1AdStyle2Pop pop = new AnchorShow1AdStyle2Pop(mContext);
                        pop.setDataToView(popAdBean);
                        pop.show(mContentView);
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // A failed ad request is ignored: no ad views are filled and the static cache stays
            // unchanged.
            @Override
            public void errorResponse(String errorResponse) {

            }
        });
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
        // This refresh event reruns the full status check, so the apply, create and post buttons
        // update without a resume.
        if (TextUtils.equals(eventBean.action, "event_refresh_apply_button_status")) {
            checkAnchorStatus();
        }
    }
}
