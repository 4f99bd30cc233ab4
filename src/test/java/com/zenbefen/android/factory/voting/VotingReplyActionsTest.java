/*
 * Replaces the reply list with a single reply owned by the signed-in member that carries a voice
 * clip. It then works that row's actions on the style 1 detail: praise and delete from its popup,
 * and playback of its audio. Rows are measured and laid out by hand at a fixed size, so the test
 * reaches the list's real child views. Each action is checked by polling the recorded requests or
 * the started services. setUp gives the MediaPlayer shadow the clip's media info, which
 * Robolectric needs before that data source can be prepared.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The actions on a reply of the vote detail (style 1): praise, delete, play its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingReplyActionsTest {

    /**
     * The URL keys the media info registered with ShadowMediaPlayer and fills the reply's m3u8
     * field, so the two match.
     */
    static final String CLIP = "http://media.example/reply.mp3";

    /** A reply of the signed-in member (1001) with a voice clip. */
    static final String OWN_REPLY = "[{\"id\":\"702\",\"ouser_id\":\"8\",\"forum_title\":\"美食\",\"content\":\"我的语音回复\","
            + "\"create_time\":\"1699990000\",\"comment_num\":\"0\",\"user_info\":{\"user_id\":\"1001\",\"user_name\":\"测试用户\"},"
            + "\"videos\":[{\"is_audio\":\"1\",\"m3u8\":\"" + CLIP + "\",\"time\":\"12\"}]}]";

    private ContentServer server;

    @Before
    public void setUp() {
        server = VotingData.serve(new ContentServer());
        // The reply list holds only the member's own reply, and both praise and delete answer with
        // error 0.
        server.reply("voting/bbs_post_index", OWN_REPLY)
                .reply("voting/bbs_post_praise", "{\"error\":\"0\"}")
                .reply("voting/bbs_post_delete_reply", "{\"error\":\"0\",\"message\":\"删除成功\"}");
        // 12000 ms is the clip's length, matching the reply's time of 12 seconds shown as 00:12;
        // the 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(12000, 0));
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static Activity openDetail() {
        Activity detail = VotingData.openFromMoments(false);
        VotingData.waitForRow(detail, "我的语音回复");
        return detail;
    }

    /** The first reply row as the list lays it out. */
    private static View firstRow(Activity detail) {
        ListView list = VotingData.findList(detail.getWindow().getDecorView());
        // Moves the selection past the header views so the first reply is among the children laid
        // out.
        list.setSelection(list.getHeaderViewsCount());
        // Measuring and laying out at 480 by 800 makes the ListView create its child views, which
        // getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Picks the child that holds the reply's text, since header rows can be among the children
        // too.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Views.withText(list.getChildAt(i), "我的语音回复") != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no reply row laid out");
    }

    private static PopupWindow openActions(Activity detail) {
        View row = firstRow(detail);
        row.findViewById(VotingData.id(detail, "item_operate")).performClick();
        // The action popup is taken as the latest popup window the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    @Test
    public void aReplyIsPraised() {
        Activity detail = openDetail();
        PopupWindow popup = openActions(detail);
        Views.tap(popup.getContentView(), "点赞");
        Program.waitUntil(() -> server.last("voting/bbs_post_praise") != null);
        RecordedRequest praise = server.last("voting/bbs_post_praise");
        assertNotNull(praise);
        // 702 is the reply's id, not the post's 503, so the praise goes to the reply.
        assertTrue(praise.getPath(), praise.getPath().contains("post_id=702"));
    }

    @Test
    public void anOwnReplyIsDeletedAndTheRepliesReload() {
        Activity detail = openDetail();
        // Counted before the delete, so the reload can be told apart from the first load.
        int loads = server.requests("voting/bbs_post_index").size();
        PopupWindow popup = openActions(detail);
        Views.tap(popup.getContentView(), "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.idle();
        Program.waitUntil(() -> server.last("voting/bbs_post_delete_reply") != null);
        // A delete that succeeds reloads the replies, so a later request must join the count taken
        // earlier.
        Program.waitUntil(() -> server.requests("voting/bbs_post_index").size() > loads);
        assertTrue(server.last("voting/bbs_post_delete_reply").getPath().contains("post_id=702"));
        assertTrue(server.requests("voting/bbs_post_index").size() > loads);
    }

    @Test
    public void theVoiceClipOfAReplyPlays() {
        Activity detail = openDetail();
        View row = firstRow(detail);
        ViewGroup audio = (ViewGroup) row.findViewById(VotingData.id(detail, "detail_audio_layout"));
        // The reply's time of 12 is shown in minutes and seconds as 00:12.
        assertTrue(Program.texts(audio).toString(), Program.texts(audio).contains("00:12"));
        // The click goes to the first child of the audio layout.
        audio.getChildAt(0).performClick();
        Program.idle();
        // other audio pauses for the clip
        Intent pause = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), pause.getComponent().getClassName());
        assertEquals("pause", pause.getStringExtra("state"));
        assertEquals("live", pause.getStringExtra("mode"));
        // the row shows the clip as playing
        ImageView icon = (ImageView) firstRow(detail).findViewById(VotingData.id(detail, "community_audio_btn"));
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
    }
}
