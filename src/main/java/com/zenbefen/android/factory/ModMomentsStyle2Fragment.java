/*
 * Builds a moments screen made of a tab bar over a pager of two or three list pages, an action-bar
 * publish button that opens a small popup of three publishing entries, and a red dot on the first
 * tab that a 15-second poll turns on when newer posts exist. All of it is driven by module_data:
 * on the first getContentView call the titles are parsed, the friends title is dropped when that
 * tab is hidden, and initView then builds the fragments, tabs and poll in that order. The poll
 * reads the id of the first entry of momentList, which only arrives through the "latestMomentList"
 * event. The "hideTabPoint" event and each poll result change the red dot's visibility. Polling is
 * restarted by initView and dynamicChangeTab, and released in onPause, onDestroy and onDetach.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Fragment for the moments module. mContext, module_data, api_data, sign, actionBar and
 * mDataRequestUtil are used here as set up by BaseSimpleFragment.
 */
public class ModMomentsStyle2Fragment extends BaseSimpleFragment {

    /**
     * Holds the tab bar and ViewPager; its onPageSelected override writes currentPosition, so both
     * follow the selected tab.
     */
    private MomentDataList pagerView;
    private int currentPosition = 0;
    private int itempostion = 10;
    /**
     * Built lazily by getColumnTextColor and then shared by every tab title view.
     */
    protected ColorStateList columeFontStateList;
    /**
     * Menu id passed to actionBar.addMenu and matched again in onMenuClick.
     */
    private final int MENU_CAMERA = 1001;
    private TextView sendTv;

    /**
     * Created and shown on the first publish tap by initPop; later taps only show or dismiss this
     * same instance.
     */
    private PopupWindow itemOperatePop;
    /**
     * Screen position of the publish view, captured once in initPop and reused for every later
     * show.
     */
    private int[] location;
    /**
     * Read from attrs/publishUsePicture; it picks between ivSend and sendTv, and that view also
     * anchors the popup's position.
     */
    private boolean userImage;
    private ImageView ivSend;
    /**
     * Keyed by TagBean id ("0", "1", "2"); filled by initFragmentData together with mTagBeanList
     * and mFragments.
     */
    private HashMap<String, Fragment> mFragmentsMap;
    private List<TagBean> mTagBeanList;
    /**
     * Pager pages in tab order, so index i here is tab i.
     */
    private ArrayList<Fragment> mFragments;
    private ImageView moments_back_up;
    /**
     * Red dot inside the first tab; it stays null until the tab bar inflates item 0, so every use
     * checks for null.
     */
    private TextView moments_tab_point;
    private LinearLayout moments_layout;
    /**
     * Replaced wholesale by the "latestMomentList" event; getLatsNewsData sends the id of element
     * 0 and skips the request while this is empty.
     */
    private ArrayList<Moments2Bean> momentList = new ArrayList<>();
    /**
     * Three titles after parseColumnTitle; two when the friends title is removed, leaving latest
     * at index 0 and mine at index 1.
     */
    private ArrayList<String> columnTitles = new ArrayList<>();
    /**
     * Starts at -1 so the first tab selection, index 0 included, is always reported.
     */
    private int lastPositionForReport = -1;
    private boolean showFriendDynamics;          // 是否显示朋友动态
    /**
     * Header views added to lists; hideHeaderLayout walks all of them.
     */
    private ArrayList<View> headerView = new ArrayList<>();
    private String voteModuleSign;       // 投票
    private String eventModuleSign;     // 活动

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view tree and all configuration reads happen once; later calls return the cached
        // view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.moments2_main_layout, null);
            moments_layout = (LinearLayout) mContentView.findViewById(R.id.moments_layout);
            moments_back_up = (ImageView) mContentView.findViewById(R.id.moments_back_up);

            pagerView = new MomentDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
            pagerView.enableTabBar(true);
            moments_layout.addView(pagerView);
            // Background comes from attrs/listBackground, white when unset.
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

            // Lets onEventMainThread receive module events; the matching unregister is in
            // onDestroy.
            EventUtil.getInstance().register(this);

            // Defaults to "1", so the friends tab is shown unless the config turns it off.
            showFriendDynamics = ConvertUtils.toBoolean(ConfigureUtils
                    .getMultiValue(module_data, "attrs/showFriendDynamics", "1"), true);

            // Module signs that the vote and event popup entries navigate to; both are empty when
            // not configured.
            voteModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/voteModuleSign", "");
            eventModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/eventModuleSign", "");

            // 获取自定义的栏目标题配置
            parseColumnTitle();
            // Must come after parseColumnTitle, which always fills three titles, so index 1
            // exists. Removing it shifts the mine title to index 1, and initView and
            // initFragmentData rely on that.
            if (!showFriendDynamics) {
                columnTitles.remove(1);
            }
            initView();

        }
        // Runs on every call, including ones that reuse the cached view.
        checkDensity();
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is handed back for attaching again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    /**
     * Splits the comma-separated config and keeps only the first three parts. For example,
     * "A,B,C,D" gives A, B, C, while "A,B" has fewer than three parts and gives the three built-in
     * titles. "A,B," also falls back, because split drops trailing empty strings.
     */
    private void parseColumnTitle() {
        final String defaultTitleList = "最新动态,好友动态,我的动态";
        String titleList = ConfigureUtils.getMultiValue(module_data, "attrs/columnTitle", defaultTitleList);
        String[] titleListArray = titleList.split(",");
        if (titleListArray.length < 3) {
            columnTitles.add("最新动态");
            columnTitles.add("好友动态");
            columnTitles.add("我的动态");
        } else {
            columnTitles.add(titleListArray[0]);
            columnTitles.add(titleListArray[1]);
            columnTitles.add(titleListArray[2]);
        }
    }

    /**
     * Picks the guide image by height-to-width ratio against 16:9. For example, 2160/1080 = 2.0 is
     * greater, so the 2160 guide is used; 1920/1080 equals the threshold and is not greater, so
     * the 1920 guide is used.
     */
    private void checkDensity() {         //引导页
        int width = Variable.WIDTH;
        int height = Variable.HEIGHT;
        float rate = height * 1.0f / width;
        if (rate > 1.7777778f) {
            GuideDialog.checkNeedGuide(sign, module_data, mContext,
                    "guide_1080_2160_moments2");
        } else {
            GuideDialog.checkNeedGuide(sign, module_data, mContext,
                    "guide_1080_1920_moments2");
        }
    }

    @Override
    protected void dynamicChangeTab() {
        // The base class handles the tab change first; polling then restarts with a fresh
        // schedule.
        super.dynamicChangeTab();
        getPollingAction();//轮询
    }

    private ScheduledExecutorService future;

    private void getPollingAction() {
        // Runs getLatsNewsData every 15000 ms. The handle is kept so the lifecycle callbacks can
        // release it; a poll still running is released first.
        ThreadPoolUtil.releaseThreadPool(future);
        future = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getLatsNewsData();
            }
        }, 15000L);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Defaults to "0", so a text publish button is used unless a picture is configured.
        userImage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/publishUsePicture", "0"));
        if (userImage) {
            ivSend = new ImageView(mContext);
            ivSend.setPadding(0, 0, Util.dip2px(10f), 0);
            ThemeUtil.setImageResource(mContext, ivSend, R.drawable.moments2_send_icon);
            // The image button is 60dp wide and 45dp tall, with 10dp of right padding inside it.
            LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(Util.dip2px(60f), Util.dip2px(45f));
            ivSend.setLayoutParams(ivParam);
            actionBar.addMenu(MENU_CAMERA, ivSend, false);
        } else {
            sendTv = Util.getNewTextView(mContext);
            sendTv.setTextSize(15);
            sendTv.setText(Util.getString(R.string.edit_publish));
            // Uses the module's navBarTitleColor, falling back to the global config's value and
            // then to white.
            sendTv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(
                    ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            sendTv.setPadding(0, 0, Util.toDip(15), 0);
            sendTv.setGravity(Gravity.CENTER);
            actionBar.addMenu(MENU_CAMERA, sendTv, false);
        }
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        switch (id) {
            case MENU_CAMERA:
                // With no user token, login runs first and the popup opens from the login-success
                // callback. The return keeps it from opening now as well.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            releaseMoments();
                        }
                    });
                    return;
                }
                releaseMoments();
                break;

        }
    }

    /**
     * Toggles the publish popup. The first call builds and shows it through initPop; later calls
     * dismiss it if it is visible, or show it again at the stored location.
     */
    private void releaseMoments() {
        if (itemOperatePop != null) {
            if (itemOperatePop.isShowing()) {
                itemOperatePop.dismiss();
            } else {
                if (userImage) {
                    // x is the send view's left edge, minus the 85 offset, plus half the view's
                    // width; y is the view's top plus 80% of its height, less 12dp.
                    itemOperatePop.showAtLocation(actionBar, Gravity.NO_GRAVITY, location[0] - Util.toDip(85) + ivSend.getWidth() / 2, (int) (location[1] + 0.8 * ivSend.getHeight()) - Util.dip2px(12f));
                } else {
                    itemOperatePop.showAtLocation(actionBar, Gravity.NO_GRAVITY, location[0] - Util.toDip(85) + sendTv.getWidth() / 2, (int) (location[1] + 0.8 * sendTv.getHeight()) - Util.dip2px(12f));
                }

            }
        } else {
            initPop();
        }
    }

    /**
     * Captures the anchor position, wires the three entries, then creates and shows the popup.
     * Each entry navigates first and then dismisses the popup.
     */
    private void initPop() {
        location = new int[2];
        if (userImage) {
            ivSend.getLocationOnScreen(location);
        } else {
            sendTv.getLocationOnScreen(location);
        }
        View popView = LayoutInflater.from(mContext).inflate(R.layout.moments2_send_action_pop, null);
        RelativeLayout trends_layout = (RelativeLayout) popView.findViewById(R.id.rl_send_trends);
        RelativeLayout signUp_layout = (RelativeLayout) popView.findViewById(R.id.rl_send_sign_up);
        RelativeLayout vote_layout = (RelativeLayout) popView.findViewById(R.id.rl_send_vote);

        trends_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the release page under this module's own sign, with no extra arguments.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModMomentsStyle2Release", null), "", "", null);
                itemOperatePop.dismiss();
            }
        });

        signUp_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The event edit page receives post_type "2"; the vote entry below sends "3" to
                // the voting edit page.
                bundle.putString("post_type", "2");
                Go2Util.goTo(mContext, Go2Util.join(eventModuleSign, "ModEventStyle1Edit", null), "", "", bundle);
                itemOperatePop.dismiss();
            }
        });

        vote_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("post_type", "3");
                Go2Util.goTo(mContext, Go2Util.join(voteModuleSign, "ModEventVotingStyle1Edit", null),
                        "", "", bundle);
                itemOperatePop.dismiss();
            }
        });

        // The popup is 123 by 135. Being focusable and outside-touchable lets a touch outside it
        // dismiss it.
        itemOperatePop = new PopupWindow(popView, Util.toDip(123), Util.toDip(135));
        itemOperatePop.setContentView(popView);
        itemOperatePop.setOutsideTouchable(true);
        itemOperatePop.setFocusable(true);
        if (userImage) {
            itemOperatePop.showAtLocation(actionBar, Gravity.NO_GRAVITY, location[0] - Util.toDip(80) + ivSend.getWidth() / 2, (int) (location[1] + 0.8 * ivSend.getHeight() - Util.dip2px(12f)));
        } else {
            itemOperatePop.showAtLocation(actionBar, Gravity.NO_GRAVITY, location[0] - Util.toDip(80) + sendTv.getWidth() / 2, (int) (location[1] + 0.8 * sendTv.getHeight() - Util.dip2px(12f)));
        }
    }

    private void initView() {
        ArrayList<TabData> tags = new ArrayList<>();
        // Tab values 0 to n-1 line up with mFragments and with columnTitles, so one index means
        // the same page in all three.
        if (showFriendDynamics) {
            tags.add(new TabData(columnTitles.get(0), 0));
            tags.add(new TabData(columnTitles.get(1), 1));
            tags.add(new TabData(columnTitles.get(2), 2));
        } else {
            tags.add(new TabData(columnTitles.get(0), 0));
            tags.add(new TabData(columnTitles.get(1), 1));
        }
        int h = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        final float columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", 14);
        int menuHeight = 0;
        // The bottom menu height counts only when isMoreModule(sign) is false. It is read from
        // attrs/menuActualHeight, falling back to attrs/menuHeight and then to 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils
                    .getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // Must run before the two pager calls below, which read mFragments.
        initFragmentData();
        // The limit equals the page count, so no page is torn down while swiping between tabs.
        pagerView.getViewPager().setOffscreenPageLimit(mFragments.size());
        pagerView.setViews(mFragments, this.getChildFragmentManager());
        // Supplies the view for each tab. Only item 0 keeps its red-dot view in moments_tab_point.
        pagerView.getCompColumnBarBase().setIColumnBarItem(new CompColumnBarBase.IColumnBarItem() {
            @Override
            public View getItemView(int index, TabData data) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.moments2_tab_item, null);
                TextView moments_tab_title = (TextView) view.findViewById(R.id.moments_tab_text);
                if (index == 0) {
                    moments_tab_point = (TextView) view.findViewById(R.id.moments_tab_point);
                    // The dot gets a solid red background with corner radius 4.
                    ThemeUtil.setSolideBgWithoutPush(moments_tab_point, Color.parseColor("#ff0000"), Util.toDip(4f));
                }
                moments_tab_title.setText(data.getTitle());
                moments_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                moments_tab_title.setGravity(Gravity.CENTER);
                moments_tab_title.setSingleLine();
                // All tabs share the selected and unselected colour list.
                moments_tab_title.setTextColor(getColumnTextColor());
                return view;
            }
        }).setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                // Moves the pager and currentPosition to the tapped tab.
                pagerView.onPageSelected(index);
                // Reports only when the tab changes, so tapping the current tab again sends
                // nothing; index is valid because the tab count equals the size of columnTitles.
                if (lastPositionForReport != index) {
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getColumnParams(mContext, "", columnTitles.get(index), ""));
                    lastPositionForReport = index;
                }
            }
        }).setTagsList(tags).showColunmBar();
        pagerView.getCompColumnBarBase().setCurrentIndex(0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moments_back_up.getLayoutParams();
        // Lifts the back-up button 30dp above the bottom menu; for example, a menuHeight of 50
        // gives dip2px(80).
        params.bottomMargin = Util.dip2px(menuHeight + 30);
        getPollingAction();
    }

    /**
     * Recreates the three collections from scratch. Each page gets this module's sign and a type
     * (0 for the latest fragment, 1 for friends, 2 for mine), and mFragmentsMap links each tag id
     * to its page.
     */
    private void initFragmentData() {
        mFragmentsMap = new HashMap<>();
        mTagBeanList = new ArrayList<>();
        mFragments = new ArrayList<>();
        if (showFriendDynamics) {
            mTagBeanList.add(new TagBean("0", columnTitles.get(0)));
            mTagBeanList.add(new TagBean("1", columnTitles.get(1)));
            mTagBeanList.add(new TagBean("2", columnTitles.get(2)));

            // Latest posts use their own fragment class; friends and mine share
            // ModMomentsStyle2ListFragment and differ only by type.
            ModMomentsStyle2NewFragment newsFragment = new ModMomentsStyle2NewFragment();//最新动态
            Bundle newsBundle = new Bundle();
            newsBundle.putString("sign", sign);
            newsBundle.putInt("type", 0);
            newsFragment.setArguments(newsBundle);
            mFragmentsMap.put(mTagBeanList.get(0).getId(), newsFragment);
            mFragments.add(newsFragment);

            ModMomentsStyle2ListFragment friendListFragment = new ModMomentsStyle2ListFragment();//朋友动态
            Bundle floatListBundle = new Bundle();
            floatListBundle.putString("sign", sign);
            floatListBundle.putInt("type", 1);
            friendListFragment.setArguments(floatListBundle);
            mFragmentsMap.put(mTagBeanList.get(1).getId(), friendListFragment);
            mFragments.add(friendListFragment);

            ModMomentsStyle2ListFragment collectListFragment = new ModMomentsStyle2ListFragment();//我的动态
            Bundle collectListBundle = new Bundle();
            collectListBundle.putString("sign", sign);
            collectListBundle.putInt("type", 2);
            collectListFragment.setArguments(collectListBundle);
            mFragmentsMap.put(mTagBeanList.get(2).getId(), collectListFragment);
            mFragments.add(collectListFragment);
        } else {
            // With friends hidden, the second tab keeps id "1" and holds the type 2 list; the
            // friends title was removed from columnTitles, so index 1 is the mine title.
            mTagBeanList.add(new TagBean("0", columnTitles.get(0)));
            mTagBeanList.add(new TagBean("1", columnTitles.get(1)));

            ModMomentsStyle2NewFragment newsFragment = new ModMomentsStyle2NewFragment();//最新动态
            Bundle newsBundle = new Bundle();
            newsBundle.putString("sign", sign);
            newsBundle.putInt("type", 0);
            newsFragment.setArguments(newsBundle);
            mFragmentsMap.put(mTagBeanList.get(0).getId(), newsFragment);
            mFragments.add(newsFragment);

            ModMomentsStyle2ListFragment collectListFragment = new ModMomentsStyle2ListFragment();//我的动态
            Bundle collectListBundle = new Bundle();
            collectListBundle.putString("sign", sign);
            collectListBundle.putInt("type", 2);
            collectListFragment.setArguments(collectListBundle);
            mFragmentsMap.put(mTagBeanList.get(1).getId(), collectListFragment);
            mFragments.add(collectListFragment);
        }
    }

    /**
     * Unselected titles use columnFontColor (default #999999). Selected titles use the module's
     * button_backgroundcolor, falling back to the global colorScheme and then #ef4850. The first
     * entry carries the negated state, so it matches any view that is not selected.
     */
    protected ColorStateList getColumnTextColor() {
        if (columeFontStateList == null) {
            int defaultColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme",
                    "#ef4850"));
            int normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
            int[][] states = new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
            int[] colors = new int[]{normalColor, defaultColor};
            columeFontStateList = new ColorStateList(states, colors);
        }
        return columeFontStateList;
    }

    /**
     * Pager view whose page selection also updates this fragment's currentPosition.
     */
    protected class MomentDataList extends FragmentStatePagerView {

        public MomentDataList(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, layoutId, module_data, actionBar);
        }


        @Override
        public void onPageSelected(int index) {
            super.onPageSelected(index);
            currentPosition = index;
            // viewPager is a field of FragmentStatePagerView and is checked before the page is
            // set.
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    private void initHeader(ListViewLayout listViewLayout) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.moments2_list_header_layout, null);
        LinearLayout header_layout = (LinearLayout) view.findViewById(R.id.header_layout);
        LinearLayout header_base_layout = (LinearLayout) view.findViewById(R.id.header_base_layout);
        ThemeUtil.setSolideBg(header_layout, 0xB2393939, Util.toDip(3f));
        listViewLayout.setHeaderView(view);
        Util.setVisibility(header_base_layout, View.GONE);
        headerView.add(view);
        view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                hideHeaderLayout();
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModMomentsStyle2News", null), "", "", null);
            }
        });
    }

    /**
     * Hides the base layout inside every header collected in headerView at once.
     */
    private void hideHeaderLayout() {
        for (int i = 0; i < headerView.size(); i++) {
            View view = headerView.get(i).findViewById(R.id.header_base_layout);
            Util.setVisibility(view, View.GONE);
        }
    }

    /**
     * Runs on the pool's schedule. It sends the id of the newest known post and shows the first
     * tab's dot when the server reports any newer message. With no post known yet, no request is
     * sent and the dot keeps its state.
     */
    private void getLatsNewsData() {
        if (momentList == null || momentList.size() == 0 || momentList.get(0) == null) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "latestNewsData") + "&post_id=" + momentList.get(0).getId();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // On invalid data the method returns and the dot keeps its current visibility.
                if (!ValidateHelper.isValidData(mActivity, json)) {
                    return;//数据请求异常
                }
                try {
                    JSONObject object = new JSONObject(json);
                    // "new_message" decides the dot: "3" shows it and "0" hides it. A missing key
                    // throws JSONException inside the try, so the dot is left unchanged.
                    int count = ConvertUtils.toInt(object.getString("new_message"));
                    if (count > 0) {
                        if (moments_tab_point != null) {
                            moments_tab_point.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (moments_tab_point != null) {
                            moments_tab_point.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }

    private void getCircleNum() {
        String url = ConfigureUtils.getUrl(api_data, "getCircleNum");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isValidData(mActivity, json)) {
                    return;//数据请求异常
                }

                Moments2Bean bean = getCircleNumBean(json);
                if (bean != null && !Util.isEmpty(bean.getNum())) {
                    TextUtils.equals("0", bean.getNum());
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    private void showHeaderLayout(Moments2Bean bean) {
    }

    /**
     * The bean is created before any parsing, so even unparsable JSON returns a non-null bean with
     * unset fields.
     */
    private Moments2Bean getCircleNumBean(String json) {
        Moments2Bean bean = null;
        try {
            bean = new Moments2Bean();
            JSONObject object = new JSONObject(json);
            bean.setNum(JsonUtil.parseJsonBykey(object, "num"));
            bean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
            // The inner try keeps num and user_id when "avatar" is missing or not an object.
            try {
                JSONObject avast = object.getJSONObject("avatar");
                if (avast != null) {
                    String imageHost = JsonUtil.parseJsonBykey(avast, "host");
                    String filedir = JsonUtil.parseJsonBykey(avast, "dir");
                    String filePath = JsonUtil.parseJsonBykey(avast, "filepath");
                    String url = JsonUtil.parseJsonBykey(avast, "filename");
                    // The avatar URL is host + dir + filepath + filename joined with no
                    // separators.
                    bean.setAvatar(imageHost + filedir + filePath + url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public void left2Right() {
    }

    int count = 10;

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops polling while paused; it runs again only after getPollingAction is called from
     * initView or dynamicChangeTab.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (future != null) {
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        EventUtil.getInstance().unregister(this);
        if (future != null) {
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the poll again in case a schedule was started after the last release.
        if (future != null) {
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // "hideTabPoint" carries a Boolean, and only true hides the dot. "latestMomentList"
        // supplies the list whose first post id the next poll sends.
        if (EventUtil.isEvent(eventBean, sign, "hideTabPoint")) {
            boolean EventType = (Boolean) eventBean.object;
            if (moments_tab_point != null && EventType) {
                moments_tab_point.setVisibility(View.GONE);
            }
        } else if (EventUtil.isEvent(eventBean, sign, "latestMomentList")) {
            momentList = (ArrayList<Moments2Bean>) eventBean.object;
        }

    }
}
