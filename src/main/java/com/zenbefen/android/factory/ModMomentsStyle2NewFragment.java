/*
 * Builds the moments module's forum column page: a tab strip of forums above a pager that holds
 * one list fragment per forum. The forum list is first drawn from the local cache, keyed by the
 * forum_list URL. It is then fetched from the network, saved back to that cache and drawn again.
 * Both passes put a synthetic "最新" entry with id "0" at the head. setDatasToView turns the list
 * into fragments through mFragmentsMap, so the second pass reuses the first pass's fragments, and
 * TabFragmentAdapter supplies both the pages and the custom tab views whose tint the tab listener
 * switches.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Moments2ForumListBean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微社区版块栏目页
 */
public class ModMomentsStyle2NewFragment extends BaseFragment {
    private View mContentView;
    private ViewPager mColumnViewpager;
    private TabLayout mTbColumnTabView;//栏目头部

    /**
     * Parsed forums with the synthetic latest entry at index 0; the adapter holds this same list,
     * so tab i and page i both map to forumList.get(i).
     */
    private ArrayList<Moments2ForumListBean> forumList;
    private TabFragmentAdapter mTabFragmentAdapter;
    /**
     * Fragments keyed by forum id; entries are never removed, so a rebuild after a fresh response
     * hands back the same fragment instances for ids already seen.
     */
    private HashMap<String, Fragment> mFragmentsMap;
    private int curPosition = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.moments_new_layout, null);
        // Top padding is the configured column bar height in dp, 35 when the setting is absent,
        // converted to pixels before use.
        int margin = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        mContentView.setPadding(0, Util.dip2px(margin), 0, 0);
        mFragmentsMap = new HashMap<>();
        mTbColumnTabView = mContentView.findViewById(R.id.tb_column_view);
        mColumnViewpager = mContentView.findViewById(R.id.viewpager_column);
        // Must run after the tab layout and pager are found, because a cache hit builds the tabs
        // synchronously inside getForumList.
        getForumList();
        setListener();
        return mContentView;
    }

    private void getForumList() {
        final String url = ConfigureUtils.getUrl(api_data, "forum_list");
        // Cache lookup uses the request URL, the same key successResponse saves under, so the last
        // valid response is drawn before the network answers.
        DBListBean fdbBean = Util.find(fdb, DBListBean.class, url);
        if (fdbBean != null) {
            String json = fdbBean.getData();
            forumList = Moments2JsonParse.getForumList(json);
            if (forumList != null && forumList.size() > 0) {
                // The synthetic entry is inserted only when the parsed list is non-empty, so an
                // empty or unparsable cache leaves the page untouched; getTabView relies on it
                // sitting at position 0 for its fixed icon.
                Moments2ForumListBean bean1 = new Moments2ForumListBean();
                bean1.setId("0");
                bean1.setTitle("最新");
                forumList.add(0, bean1);
                setDatasToView();
                setListener();
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // Invalid data neither overwrites the cache nor changes the page, and the error
                // listener does nothing, so whatever the cache pass drew stays on screen.
                if (!ValidateHelper.isHogeValidData(mContext, s, false)) {
                    return;
                }
                // Saved before the attachment check, so the cache is refreshed for the next visit
                // even when this view is already gone.
                Util.save(fdb, DBListBean.class, s, url);
                // The user may have left before the reply came: a detached fragment has no child
                // fragment manager to build the tabs with.
                if (!isAdded()) {
                    return;
                }
                forumList = Moments2JsonParse.getForumList(s);
                if (forumList != null && forumList.size() > 0) {
                    Moments2ForumListBean bean = new Moments2ForumListBean();
                    bean.setId("0");
                    bean.setTitle("最新");
                    forumList.add(0, bean);
                    setDatasToView();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String arg0) {
            }
        });
    }


    private void setListener() {
        // The selected tab's custom view gets the tint and the tab it replaces goes back to
        // transparent; the pager switches pages without animation.
        mTbColumnTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mColumnViewpager.setCurrentItem(position, false);
                View view = tab.getCustomView();
                changTabView(view, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                changTabView(view, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * For each forum, reuses the fragment stored under its id or creates a
     * ModMomentsStyle2ListFragment whose arguments carry sign, type 0, id and title, then rebuilds
     * the adapter, pager and tabs around the result.
     */
    private void setDatasToView() {
        ArrayList<Fragment> list_fragment = new ArrayList<>();
        for (int i = 0; i < forumList.size(); i++) {
            Moments2ForumListBean bean = forumList.get(i);
            String id = bean.getId();

            Fragment mFragment = null;
            // An empty id skips the lookup, so such a forum gets a new fragment on every rebuild.
            if (!Util.isEmpty(id)) {
                mFragment = mFragmentsMap.get(id);
            }
            if (mFragment == null) {
                Bundle bundle = new Bundle();
                mFragment = new ModMomentsStyle2ListFragment();
                bundle.putString("sign", sign);
                bundle.putInt("type", 0);
                bundle.putString("id", bean.getId());
                bundle.putString("title", bean.getTitle());
                mFragment.setArguments(bundle);
                mFragmentsMap.put(bean.getId(), mFragment);
            }
            list_fragment.add(mFragment);
        }
        mTabFragmentAdapter = new TabFragmentAdapter(mFragmentsMap, forumList, getChildFragmentManager(), mContext);
        // Keeps at most six pages alive beside the current one: 10 map entries give a limit of 6,
        // and 3 entries give 3. The count is the map's size, which includes every id ever stored.
        mColumnViewpager.setOffscreenPageLimit(Math.min(mFragmentsMap.size(), 6));
        mColumnViewpager.setAdapter(mTabFragmentAdapter);
        mColumnViewpager.setCurrentItem(curPosition);

        // setupWithViewPager recreates the tabs from the adapter's page titles, so the custom
        // views are attached only after it.
        mTbColumnTabView.setupWithViewPager(mColumnViewpager);
        for (int i = 0; i < mTbColumnTabView.getTabCount(); i++) {
            TabLayout.Tab tab = mTbColumnTabView.getTabAt(i);
            tab.setCustomView(mTabFragmentAdapter.getTabView(i));
        }
        // Tab 0 gets the selected tint directly here, so the first tab is highlighted once the
        // tabs are built.
        TabLayout.Tab tab = mTbColumnTabView.getTabAt(0);
        View view = tab.getCustomView();
        changTabView(view, true);

        showContentView(false, mContentView);
    }

    /**
     * Tabs without a custom view are ignored; otherwise the rl_forum container takes #ECF4FF when
     * selected and is cleared to transparent when not.
     */
    private void changTabView(View view, boolean select) {
        if (view == null) {
            return;
        }
        RelativeLayout rl_forum = view.findViewById(R.id.rl_forum);
        if (select) {
            rl_forum.setBackgroundColor(Color.parseColor("#ECF4FF"));
        } else {
            rl_forum.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Non-static inner class, so getTabView can read the fragment's module_data; pages are looked
     * up by forum id in the shared fragment map rather than created here.
     */
    public class TabFragmentAdapter extends FragmentPagerAdapter {
        private HashMap<String, Fragment> mFragments;
        private ArrayList<Moments2ForumListBean> forumList;
        private Context mContext;

        public TabFragmentAdapter(HashMap<String, Fragment> fragments, ArrayList<Moments2ForumListBean> list, FragmentManager fm, Context mContext) {
            super(fm);
            this.mContext = mContext;
            this.mFragments = fragments;
            this.forumList = list;
        }

        @Override
        public Fragment getItem(int position) {
            String id = forumList.get(position).getId();
            return mFragments.get(id);
        }

        @Override
        public int getCount() {
            return forumList == null ? 0 : forumList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the list end gets an empty title rather than an exception.
            if (position < forumList.size()) {
                return forumList.get(position).getTitle();
            }
            return "";
        }

        public View getTabView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.moments2_forum_list_item2, null);
            RelativeLayout rl_forum = view.findViewById(R.id.rl_forum);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_forum.getLayoutParams();
            int item_padding = ConfigureUtils.getMultiNum(module_data, "attrs/forum_offset", 0);
            // Each tab is a quarter of Variable.WIDTH, minus 20 dp, plus the configured
            // forum_offset in dp, and its height is 0.9 of that width. For example, WIDTH 1080 at
            // 3 px per dp with offset 0 gives 270 − 60 = 210 wide by 189 high.
            int width = Variable.WIDTH / 4 - Util.dip2px(20.0F) + Util.dip2px(item_padding);
            int height = (int) ((float) width * 0.9F);
            layoutParams.width = width;
            layoutParams.height = height;

            ImageView forum_icon = view.findViewById(R.id.forum_icon);
            TextView forum_name = view.findViewById(R.id.forum_name);
            forum_name.setText(forumList.get(position).getTitle());
            // Position 0 is the synthetic latest entry, which has no picture, so it uses a bundled
            // icon; other forums load their index picture over the loading placeholder, or show
            // the placeholder alone when they have none.
            if (position == 0) {
                ThemeUtil.setImageResource(forum_icon, R.drawable.moments2_new_icon);
            } else {
                if (forumList.get(position).getIndexpic() != null) {
                    ImageLoaderUtil.loadingImg(mContext, forumList.get(position).getIndexpic().getUrl(), forum_icon, ImageLoaderUtil.loading_50);
                } else {
                    ThemeUtil.setImageResource(forum_icon, ImageLoaderUtil.loading_50);
                }
            }
            return view;
        }
    }

}
