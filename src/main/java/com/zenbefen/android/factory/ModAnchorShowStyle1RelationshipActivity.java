/*
 * Shows two swipeable tabs, follows and fans, each backed by a relationship-list fragment. Extras
 * read in getModuleData are copied into one shared argument bundle that both fragments receive.
 * onCreate builds the fragments before wiring the ViewPager, whose adapter serves them straight
 * from the fragments list. The MagicIndicator tab strip is kept in step with the pager through a
 * page-change listener, and tapping a title moves the pager. Each fragment can report a new title,
 * which the activity writes into its action bar.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.fragment.AnchorShowStyle1CaredListFragment;
import com.zenbefen.android.factory.fragment.AnchorShowStyle1FansListFragment;
import com.zenbefen.android.factory.fragment.AnchorShowStyle1RelationShipFragment;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注粉丝
 */

public class ModAnchorShowStyle1RelationshipActivity extends BaseSimpleActivity {

    /**
     * These fields are read from the extras and passed on to both fragments without change.
     */
    private String id, title, anchorId;
    private int defaultTabIndex;

    /**
     * Label order must match the order fragments are added: index 0 is the cared list and index 1
     * is the fans list.
     */
    private final String[] TAB_TAGS = {"关注", "粉丝"};

    /**
     * Sized to match the two labels; getTitleView stores each created title view at its tab index.
     */
    private SimplePagerTitleView[] simplePagerTitleViews = new SimplePagerTitleView[2];

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<AnchorShowStyle1RelationShipFragment> fragments = new ArrayList<>();
    private String thirdUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_relationship_activity_layout);
        initViewPagerContent();
        initView();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        id = bundle.getString("id");
        title = bundle.getString("title");
        // Defaults to the first tab when the caller does not say which one to open.
        defaultTabIndex = bundle.getInt("default_tab_index", 0);
        anchorId = bundle.getString("anchorId");
        thirdUserId = bundle.getString("thirdUserId");
    }

    private void initView() {
        viewPager = findViewById(R.id.anchorshow1_relationship_view_pager);
        magicIndicator = findViewById(R.id.anchorshow1_relationship_magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_TAGS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleViews[index] = simplePagerTitleView;
                simplePagerTitleView.setNormalColor(ColorUtil.getColor("#80FFFFFF"));
                simplePagerTitleView.setSelectedColor(ColorUtil.getColor("#E6FFFFFF"));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(TAB_TAGS[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects the page at the same index with a smooth scroll.
                        // The strip then updates through the page-change listener below.
                        viewPager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
                // The underline is half of Variable.WIDTH wide, matching the two equal-width tabs.
                linePagerIndicator.setLineWidth(Variable.WIDTH / 2);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setColors(ColorUtil.getColor("#80FFFFFF"));
                linePagerIndicator.setLineHeight(Util.toDip(2));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // getItem hands back the prebuilt instances from the fragments list rather than creating
        // new ones. The list must therefore be filled before the adapter is set.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // The indicator has no link to the pager of its own. Forwarding all three pager events
        // makes the highlight and underline follow swipes as well as taps.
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

        // ViewPager clamps an out-of-range index to the valid page range. A defaultTabIndex of 5,
        // for example, opens the last tab.
        viewPager.setCurrentItem(defaultTabIndex);
    }

    private void initViewPagerContent() {
        // Clearing first keeps the list at exactly two fragments if this runs again.
        fragments.clear();

        // One Bundle is shared by both fragments. Constants.Type carries the requested tab index,
        // so each fragment can tell which tab the caller asked for.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putString("sign", sign);
        bundle.putInt(Constants.Type, defaultTabIndex);
        bundle.putString("thirdUserId", thirdUserId);
        bundle.putString("anchorId", anchorId);

        AnchorShowStyle1CaredListFragment caredListFragment = new AnchorShowStyle1CaredListFragment();
        caredListFragment.setArguments(bundle);
        // Both fragments use the same listener shape. Whichever fragment reports a title change
        // overwrites the action bar title.
        caredListFragment.setOnActionBarTitleChangeListener(new AnchorShowStyle1RelationShipFragment.OnActionBarTitleChangeListener() {
            @Override
            public void onActionBarTitleChanged(String titleNew) {
                actionBar.setTitle(titleNew);
            }
        });
        AnchorShowStyle1FansListFragment fansListFragment = new AnchorShowStyle1FansListFragment();
        fansListFragment.setArguments(bundle);
        fansListFragment.setOnActionBarTitleChangeListener(new AnchorShowStyle1RelationShipFragment.OnActionBarTitleChangeListener() {
            @Override
            public void onActionBarTitleChanged(String titleNew) {
                actionBar.setTitle(titleNew);
            }
        });
        // Add order defines page order, and it must stay aligned with TAB_TAGS.
        fragments.add(caredListFragment);
        fragments.add(fansListFragment);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The divider is hidden so the black bar runs straight into the tab strip below it.
        actionBar.setDividerVisible(false);
    }

    @Override
    protected void initActionBarColor() {
        super.initActionBarColor();
        // Opaque black background with a near-opaque white title, matching the tab strip's
        // selected text colour.
        actionBar.setBackgroundColor(Color.parseColor("#000000"));
        actionBar.setTitleColor(Color.parseColor("#E6FFFFFF"));
    }
}
