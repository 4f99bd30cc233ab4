/*
 * Builds column bars and sliders outside any screen: setUp gives a bare FragmentActivity whose
 * content is an empty FrameLayout. Each test loops over styles, clears the root, builds the
 * component from a module map whose attrs JSON names the style, checks the concrete class picked,
 * feeds it data, and reads texts or counts after Program.idle. Each assertion message includes the
 * style, so a failure shows which style broke.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The column bars 3 and 8 (classic and tab layout) and the sliders 11, 16 and 17, made by
 * the module's style the way the pager views and list headers make them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ComponentsTest {

    private ContentServer server;
    private FragmentActivity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        server = new ContentServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * A module map with uniqueid and an attrs JSON string naming the component style.
     */
    private static Map<String, String> module(String attrs) {
        Map<String, String> module = new HashMap<>();
        module.put("uniqueid", "comptest");
        module.put("attrs", attrs);
        return module;
    }

    /**
     * A new mutable list of two fragments on each call, one per tag or tab given alongside.
     */
    private static List<Fragment> pages() {
        return new ArrayList<Fragment>(Arrays.asList(new Fragment(), new Fragment()));
    }

    @Test
    public void tabLayoutBarsShowTheColumnsOfThePager() {
        for (String style : new String[]{"3", "8"}) {
            // Clears the previous style's views so their texts don't count for this one.
            root.removeAllViews();
            FragmentStatePagerViewOfTabLayout pager = new FragmentStatePagerViewOfTabLayout(activity, 0,
                    module("{\"CompColumnBar\":{\"style\":\"" + style + "\"}}"), new HogeActionBar(activity));
            root.addView(pager);
            // The style number picks the bar class, CompColumnBarStyle plus the number plus
            // OfTabLayout.
            assertEquals("CompColumnBarStyle" + style + "OfTabLayout", pager.getCompColumnBarBase().getClass().getSimpleName());
            // The tab-layout pager takes pages and tags together; both lists have two entries in
            // the same order.
            pager.setViewPagerAdapter(pages(), new ArrayList<>(Arrays.asList(new TagBean("1", "要闻"), new TagBean("2", "本地"))),
                    true, activity.getSupportFragmentManager());
            // Fragments and tabs are laid out only after the pending work runs.
            Program.idle();
            List<String> texts = Program.texts(root);
            assertTrue(style + " " + texts, texts.contains("要闻") && texts.contains("本地"));
        }
    }

    @Test
    public void classicBarsShowTheirColumns() {
        for (String style : new String[]{"3", "8"}) {
            root.removeAllViews();
            FragmentStatePagerView pager = new FragmentStatePagerView(activity, 0,
                    module("{\"CompColumnBar\":{\"style\":\"" + style + "\"}}"), new HogeActionBar(activity));
            root.addView(pager);
            // The classic pager picks the bar class without the OfTabLayout suffix.
            assertEquals("CompColumnBarStyle" + style, pager.getCompColumnBarBase().getClass().getSimpleName());
            // The classic bar gets its tabs separately after the pages are set, and shows them
            // only after showColunmBar.
            pager.setViews(new ArrayList<>(pages()), activity.getSupportFragmentManager());
            ArrayList<TabData> tabs = new ArrayList<>(Arrays.asList(new TabData("推荐", 0), new TabData("视频", 1)));
            pager.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
            Program.idle();
            List<String> texts = Program.texts(root);
            assertTrue(style + " " + texts, texts.contains("推荐") && texts.contains("视频"));
        }
    }

    @Test
    public void slidersLoopTheirSlides() {
        for (String style : new String[]{"11", "16", "17"}) {
            root.removeAllViews();
            Map<String, String> module = module("{\"CompSlider\":{\"style\":\"" + style + "\"}}");
            SliderImageViewBase slider = CompUtil.getSliderImage(activity, module);
            assertEquals("CompSliderStyle" + style + "View", slider.getClass().getSimpleName());
            slider.setAttr(activity, module, 1080, 400);
            slider.setTitles(new ArrayList<>(Arrays.asList("第一张", "第二张", "第三张")));
            final List<Integer> loaded = new ArrayList<>();
            // Three images; the callback records each position it is asked to load.
            slider.setImages(3, new LoadImageCallback() {
                @Override
                public void loadImage(int position, SliderImageViewItem item) {
                    loaded.add(position);
                }
            });
            // show runs before the slider is added to the root.
            slider.show(activity);
            root.addView(slider);
            Program.idle();
            // Three slides plus two loop pages give 5 loads and 5 adapter pages for every style.
            assertEquals(style, 5, loaded.size());
            assertEquals(style, 5, Views.first(root, SlideViewPager.class).getAdapter().getCount());
        }
    }
}
