/*
 * Holds the canned JSON replies shared by the news list tests, and the steps that bring up the
 * main screen's news tab. serveNews registers the four mixlist13 paths a tab needs; tests add or
 * replace replies after it. openNewsTab starts the program, taps the tab and scrolls until a text
 * is shown. scrollTo repeats one scroll per poll inside Program.waitUntil, finding the visible
 * list anew through listOnScreen each time. The rows in NEWS are chosen so that each test finds a
 * row of the kind it needs, and their ids, titles and outlinks are what the tests assert on.
 */
package com.zenbefen.android.factory.mixlist;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Replies of the news list APIs (mix list 13 module "mixlist13", its local list "mixlist13local"
 * and mix list 12 module "mixlist12" of the configuration).
 */
final class MixListData {

    private MixListData() {
    }

    /** JSON written with ' for ". */
    static String json(String text) {
        // Every single quote becomes a double quote, so no value can hold a literal single quote;
        // for example {'id':'1'} becomes {"id":"1"}.
        return text.replace('\'', '"');
    }

    static final String COLUMNS = json("[{'id':'1','name':'推荐'},{'id':'2','name':'本地'},{'id':'3','name':'财经'}]");

    /**
     * Not passed through json itself: it is spliced into NEWS, whose json call converts its quotes
     * along with the rest.
     */
    static final String FEEDBACKS = "'feedbacks':[{'name':'内容重复','value':'repeat'},{'name':'不感兴趣','value':'dislike'}]";

    /** A page of mix list 13 news: one row of each kind the tests look at. */
    static final String NEWS = json("{'offset':'3','message':'为您推荐3条新内容',"
            + "'toutiao':[{'id':'2001','title':'头条一：夏粮收购启动','module_id':'news'},"
            + "{'id':'2002','title':'头条二：城市公园开放','module_id':'news'}],"
            + "'tops':[{'id':'3001','cssid':'1','title':'置顶：防汛安全提示','module_id':'news'}],"
            + "'list':["
            + "{'id':'1001','cssid':'2','title':'地铁四号线今日开通','module_id':'mixlist12','content_fromid':'5001',"
            + "'content_id':'c1001','source':'新闻中心'," + FEEDBACKS + "},"
            + "{'id':'1002','cssid':'4','title':'航拍湿地候鸟','module_id':'vod','content_id':'c1002',"
            + "'format_duration':'02:15','video':{'host':'','dir':'','filepath':'video/','filename':'bird.mp4'}},"
            + "{'id':'1003','cssid':'2','title':'延时服务上线','module_id':'news','content_id':'c1003',"
            + "'subscribe':{'name':'政务发布','site_id':'301','is_subscribe':'0'}},"
            + "{'id':'1005','cssid':'2','title':'进入本地频道','module_id':'news',"
            + "'outlink':'mxuinner://mixlist13local/?column_id=2&mxu_params=%26localColumn%3D1%26showSearch%3D1'},"
            + "{'id':'1006','cssid':'2','title':'进入要闻列表','module_id':'news',"
            + "'outlink':'mxuinner://mixlist12/?column_id=8&mxu_params=%26localColumn%3D1'}]}");

    /** The next page: one new row and one already shown. */
    static final String NEWS_PAGE_2 = json("{'offset':'5','list':["
            + "{'id':'1004','cssid':'2','title':'第二页新闻','module_id':'news'},"
            + "{'id':'1001','cssid':'2','title':'地铁四号线今日开通','module_id':'news'}]}");

    /**
     * An ad reply whose pos asks for cssid 23 at position 2; serveNews answers ad_news with an
     * empty array, so a test must register this itself.
     */
    static final String AD_NEWS = json("[{'id':'9001','title':'文旅节广告','link':'mxuinner://mixlist12/',"
            + "'param':{'pos':{'cssid':'23','position':'2','card_mark':'广告','card_mark_color':'#ffffff'}}}]");

    /**
     * Three cards, all in column 1, each with a title and a brief.
     */
    static final String CARDS = json("{'list':["
            + "{'id':'2001','title':'卡片一：夏粮收购启动','brief':'收购点有序开放','module_id':'news','column_id':'1'},"
            + "{'id':'2002','title':'卡片二：城市公园开放','brief':'新公园占地二十公顷','module_id':'news','column_id':'1'},"
            + "{'id':'2003','title':'卡片三：假期出行提示','brief':'请错峰出行','module_id':'news','column_id':'1'}]}");

    /**
     * The picker's cities, with coordinates as strings; a test's located city is not among them.
     */
    static final String CITIES = json("[{'id':'11','name':'杭州','latitude':'30.27','longitude':'120.15'},"
            + "{'id':'12','name':'宁波','latitude':'29.87','longitude':'121.54'}]");

    /**
     * Only the first daily_forecast entry feeds the header text 16~25°C多云 waited for in
     * Mix13CityPickerTest.
     */
    static final String WEATHER = json("{'now':{'tmp':'22'},'daily_forecast':[{'tmp_min':'16','tmp_max':'25','txt_d':'多云'}]}");

    /** A page of mix list 12: headlines, a subscribe block at row 1, news and a comment strip. */
    static final String MIX12 = json("{'offset':'3','message':'为您更新3条内容',"
            + "'toutiao':[{'id':'4001','title':'快讯：马拉松明日开跑','module_id':'news'}],"
            + "'fuse_child':[{'id':'61','name':'订阅推荐','position':'2','list':["
            + "{'id':'51','site_id':'301','name':'政务发布','brief':'权威信息','is_subscribe':'0'},"
            + "{'id':'52','site_id':'302','name':'城市交通','brief':'出行服务','is_subscribe':'0'}]}],"
            + "'list':["
            + "{'id':'4201','cssid':'2','title':'社区食堂覆盖所有街道','module_id':'news','source':'民生频道'},"
            + "{'id':'4202','cssid':'6','title':'老城区改造进展顺利','module_id':'news'},"
            + "{'id':'4203','cssid':'5','title':'热议新线路','module_id':'news','relations':["
            + "{'id':'4301','title':'沿途站点一览','module_id':'news'},{'id':'4302','title':'换乘指南','module_id':'news'},"
            + "{'id':'4303','title':'查看全部讨论','module_id':'news'}]}]}");

    /** The replies the news tab needs. */
    static void serveNews(ContentServer server) {
        // content_url answers NEWS until a test registers another reply, so every page gets the
        // same rows; the two ad paths answer empty arrays, so no ads are mixed in.
        server.reply("mixlist13/column_url", COLUMNS)
                .reply("mixlist13/content_url", NEWS)
                .reply("mixlist13/ad_news", "[]")
                .reply("mixlist13/adc", "[]");
    }

    /**
     * The main screen with the news tab shown, once its first list has loaded and shows this text
     * (the list is scrolled down to it, as a user does, when it stands below the screen's end).
     */
    static Activity openNewsTab(String waitFor) {
        // Program.start gives the main screen, and the news tab is opened by tapping its label.
        Activity main = Program.start();
        Views.tap(main.getWindow().getDecorView(), "新闻");
        // Runs posts delayed by up to 600 ms so that the tab's first load can start before
        // scrolling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        scrollTo(main, waitFor);
        return main;
    }

    /**
     * Scrolls the news list on the screen down, half a screen at a time, until a shown view has
     * this text; fails when it doesn't come within five seconds. Only the rows inside the list's
     * height are laid out, so a row further down shows only once scrolled to.
     */
    static void scrollTo(final Activity main, final String text) {
        // Each poll checks the texts first, so a text already shown causes no scroll; otherwise it
        // scrolls once and returns false so the poll runs again.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = main.getWindow().getDecorView();
                if (Program.texts(root).contains(text)) {
                    return true;
                }
                CCRecyclerViewLayout list = listOnScreen(root);
                if (list != null) {
                    // Half the list's height per step keeps each scroll under one screen, so a row
                    // passes through the laid-out area rather than being jumped over.
                    list.getRecyclerview().scrollBy(0, list.getHeight() / 2);
                }
                return false;
            }
        });
    }

    /** The shown list of the pager's current page (other pages stand beside the screen), or null. */
    private static CCRecyclerViewLayout listOnScreen(View view) {
        // Invisible subtrees are skipped whole, so a list inside one is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof CCRecyclerViewLayout) {
            int[] at = new int[2];
            // Pager pages beside the current one lie at an x outside 0 to the root's width; for
            // example, with a root 1080 wide, a neighbour page at x 1080 or -1080 is rejected.
            view.getLocationOnScreen(at);
            return at[0] >= 0 && at[0] < view.getRootView().getWidth() ? (CCRecyclerViewLayout) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child order: the first list found on screen wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                CCRecyclerViewLayout found = listOnScreen(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
