/*
 * Tests the share sheet that Go2Util.goShareActivity opens. That sheet is CompShareStyle9Activity,
 * and it builds its rows from an article Bundle. Boolean flags in the bundle decide which function
 * entries appear. A platform tile hands title, text, link and image to SocialShare. Function
 * entries act for the opening screen: copying the link to the clipboard, or posting a collect
 * event on EventUtil. Picture sharing first shows a storage-permission notice, and the version at
 * which it was accepted is recorded in SharedPreferenceService. Every path that completes finishes
 * the sheet.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.CompShareStyle9Activity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.library.share.SocialShare;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * The article fields the sheet reads. content_url and pic_url point at the stub server, so the
     * shared link and image can be compared to exact addresses.
     */
    Bundle article() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "77");
        bundle.putString("title", "西湖夜跑");
        bundle.putString("content", "一起绕湖跑十公里");
        bundle.putString("content_url", server.url("news/77.html"));
        bundle.putString("pic_url", server.url("img/77.jpg"));
        return bundle;
    }

    /** Opens the share sheet from the main screen as a news page's share button does. */
    static Activity openSheet(Bundle bundle) {
        return openSheet(Program.start(), bundle);
    }

    static Activity openSheet(Activity main, Bundle bundle) {
        // Program.next returns the activity that main just started, and the cast check ensures the
        // "news" share opens style 9.
        Go2Util.goShareActivity(main, "news", bundle, null);
        Activity sheet = Program.next(main);
        assertTrue(sheet instanceof CompShareStyle9Activity);
        return sheet;
    }

    @Test
    public void tapOnPlatformHandsTheContentToIt() {
        Bundle bundle = article();
        // showCopyLink and showCollection add those entries to the function row. Without showFont
        // or report flags, the font and report entries stay hidden.
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        Activity sheet = openSheet(bundle);
        List<String> texts = Program.texts(sheet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "微信好友", "朋友圈", "QQ", "新浪微博", "图片分享", "复制链接", "收藏", "取消")));
        assertFalse(texts.contains("字体设置"));
        assertFalse(texts.contains("举报"));

        // The count of shares is taken first so that only the entry this tap adds is checked,
        // whatever was recorded before.
        int before = SocialShare.getShared().size();
        Views.tapText(sheet.getWindow().getDecorView(), "微信好友");
        Program.idle();

        List<SocialShare.Content> shared = SocialShare.getShared();
        assertEquals(before + 1, shared.size());
        SocialShare.Content content = shared.get(shared.size() - 1);
        // The first tile shares under the platform key "weiXinFriend", and the bundle's title,
        // content, content_url and pic_url map to title, text, link and imageUrl.
        assertEquals("weiXinFriend", content.platform);
        assertEquals("西湖夜跑", content.title);
        assertEquals("一起绕湖跑十公里", content.text);
        assertEquals(server.url("news/77.html"), content.link);
        assertEquals(server.url("img/77.jpg"), content.imageUrl);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void functionRowFollowsTheBundleFlags() {
        Bundle bundle = article();
        bundle.putBoolean("showCollection", true);
        // A collectState of "1" marks the content as already collected. The entry then reads
        // "取消收藏", and the plain "收藏" label disappears.
        bundle.putString("collectState", "1");
        bundle.putBoolean("showFont", true);
        bundle.putBoolean("showNewReport", true);
        bundle.putBoolean("showReport", true);
        Activity sheet = openSheet(bundle);
        List<String> texts = Program.texts(sheet.getWindow().getDecorView());
        // collected content offers to undo it; the report entry follows showNewReport
        int collect = texts.indexOf("取消收藏");
        int font = texts.indexOf("字体设置");
        int report = texts.indexOf("举报");
        // The row keeps a fixed order: collect, then font, then report. indexOf returns -1 for a
        // missing label, so the first check also demands that collect is present.
        assertTrue(texts.toString(), collect >= 0 && collect < font && font < report);
        // showCopyLink is not set in this bundle, so copying is not offered.
        assertFalse(texts.contains("复制链接"));
        assertFalse(texts.contains("收藏"));
    }

    @Test
    public void functionsActForTheOpeningScreen() {
        Bundle bundle = article();
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showCollection", true);
        Activity main = Program.start();
        Activity sheet = openSheet(main, bundle);
        Views.tapText(sheet.getWindow().getDecorView(), "复制链接");
        Program.idle();
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts content_url, not the title or text, on the clipboard.
        assertEquals(server.url("news/77.html"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(sheet.isFinishing());

        Activity sheet2 = openSheet(main, bundle);
        Recorder recorder = new Recorder();
        // The recorder is unregistered in finally, so a failed tap does not leave a subscriber on
        // the shared bus for later tests.
        EventUtil.getInstance().register(recorder);
        try {
            Views.tapText(sheet2.getWindow().getDecorView(), "收藏");
            Program.idle();
        } finally {
            EventUtil.getInstance().unregister(recorder);
        }
        EventBean collect = null;
        // Only events marked "news"/"share_action_collect" count, and the last such event is kept.
        for (EventBean event : recorder.events) {
            if (EventUtil.isEvent(event, "news", "share_action_collect")) {
                collect = event;
            }
        }
        assertNotNull(collect);
        // The collect event names the bundle's id "77" as its object.
        assertEquals("77", collect.object);
        assertTrue(sheet2.isFinishing());
    }

    @Test
    public void pictureShareFirstShowsThePermissionNotice() {
        Activity sheet = openSheet(article());
        View root = sheet.getWindow().getDecorView();
        Views.tapText(root, "图片分享");
        Program.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        View noticeView = notice.getWindow().getDecorView();
        List<String> texts = Program.texts(noticeView);
        assertTrue(texts.toString(), texts.contains("权限申请"));
        assertTrue(texts.toString(), String.join("", texts).contains("存储权限") && String.join("", texts).contains("《隐私权政策》"));

        // cancel leaves the sheet as it is
        Views.tapText(noticeView, "取消");
        assertFalse(notice.isShowing());
        assertFalse(sheet.isFinishing());
        // Cancel stores nothing under the privacy-version key for "storage", so the notice will
        // show again on the next tap.
        assertEquals("", SharedPreferenceService.getInstance(sheet).get(Constants.SP_VERSION_FOR_PRIVACY + "storage", ""));

        // agreeing records the version and, with the storage right, the share goes on
        shadowOf(sheet.getApplication()).grantPermissions(PermissionUtil.getStoragePermission());
        Views.tapText(root, "图片分享");
        Program.idle();
        notice = ShadowDialog.getLatestDialog();
        Views.tapText(notice.getWindow().getDecorView(), "同意");
        Program.idle();
        assertFalse(notice.isShowing());
        // Agreement stores the app's version name under the key. The "-" default tells a missing
        // value apart from a stored one.
        assertEquals(Util.getVersionName(sheet), SharedPreferenceService.getInstance(sheet).get(Constants.SP_VERSION_FOR_PRIVACY + "storage", "-"));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void cancelClosesTheSheet() {
        Activity sheet = openSheet(article());
        Views.tapText(sheet.getWindow().getDecorView(), "取消");
        assertTrue(sheet.isFinishing());
    }

    /**
     * EventBus delivers only to public subscriber methods. ThreadMode.MAIN delivers on the main
     * looper, which Program.idle runs.
     */
    public static class Recorder {
        final List<EventBean> events = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(EventBean event) {
            events.add(event);
        }
    }
}
