/*
 * Walks the real launch flow against a Python content server started on a free port, printing what
 * each screen shows and saving a screenshot of it. run owns the server process and always destroys
 * it. runProgram goes from the launcher through the agreement dialog and the optional interest
 * page, then over each tab of the main screen, and finally to an optional route. For every screen,
 * show prints the visible texts and writes a 720×1280 PNG numbered by the shot counter.
 */
package com.zenbefen.android.factory.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.WelcomeActivity;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.randombubbles.IntrestRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the program (not a test): starts the content server stand-in, opens the launcher, accepts
 * the agreement as a user would, then shows every tab of the main screen, printing what each
 * screen shows and writing a screenshot of it to target/screens/. With -Dprogram.route=sign/Page?k=v
 * it also opens that route from the main screen.
 * Run: mvn -q test -Dtest=ProgramRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    /**
     * The number of the last screenshot; show increments it before use, so files are 01.png,
     * 02.png and so on, and names grow past two digits after 99.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        // Binding to port 0 lets the system choose a free port; the socket is closed again so the
        // Python server can bind that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The server records what is written to it in target/content-server-writes.jsonl, and
        // inheritIO sends its output to this console.
        Process server = new ProcessBuilder("python3", "stubs/content-server/server.py", "--port", String.valueOf(port),
                "--record", "target/content-server-writes.jsonl").inheritIO().start();
        try {
            waitForPort(port);
            // The server root is stored in content.base.url, the property the tests read as base,
            // before any activity starts.
            System.setProperty("content.base.url", "http://localhost:" + port + "/");
            runProgram();
        } finally {
            // The Python process is destroyed even when the walk throws.
            server.destroy();
        }
    }

    private void runProgram() throws Exception {
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The launcher either shows the agreement or, if it was already answered, starts its next
        // activity; waiting for either avoids blocking on a dialog that never comes.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        if (agreement != null) {
            show("启动页：用户协议与隐私政策", agreement.getWindow().getDecorView());
            // Clicking txt_i_know accepts the agreement, after which the launcher starts its next
            // activity, which is awaited below.
            agreement.findViewById(R.id.txt_i_know).performClick();
            System.out.println("-> 点击「同意并继续」");
        }
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        Activity main = Program.next(welcome);
        // The interest page appears only on some launches; it is shown and skipped so the walk
        // reaches the main screen.
        if (main instanceof IntrestRecommendActivity) {
            settle();
            show("兴趣推荐", main.getWindow().getDecorView());
            main.findViewById(R.id.tv_intrest_skip).performClick();
            System.out.println("-> 点击「跳过」");
            main = Program.next(main);
        }
        Program.idle();
        ViewGroup tabBar = findTabBar(main.getWindow().getDecorView());
        // If no tab bar is found, the loop runs zero times and only the optional route is tried.
        int tabs = tabBar == null ? 0 : tabBar.getChildCount();
        for (int i = 0; i < tabs; i++) {
            View tab = tabBar.getChildAt(i);
            tab.performClick();
            settle();
            // a module's own notice (the live module's service terms) is accepted as a user would
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog counts as a module notice only if it is not the agreement, is showing, and
            // has a txt_i_know button to accept it.
            if (notice != null && notice != agreement && notice.isShowing() && notice.findViewById(R.id.txt_i_know) != null) {
                show("主界面 · " + Program.texts(tab) + " · 须知", notice.getWindow().getDecorView());
                notice.findViewById(R.id.txt_i_know).performClick();
                System.out.println("-> 点击「" + ((TextView) notice.findViewById(R.id.txt_i_know)).getText() + "」");
                settle();
            }
            show("主界面 · " + Program.texts(tab), main.getWindow().getDecorView());
        }
        // program.route is a route string for Go2Util.goTo. If no activity starts from it, a line
        // says so and the walk ends there.
        String route = System.getProperty("program.route");
        if (route != null && !route.isEmpty()) {
            Go2Util.goTo(main, route, null, null, null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent == null) {
                System.out.println("== 路由 " + route + " 没有打开页面");
                return;
            }
            Activity page = Program.open(intent);
            settle();
            show("路由 " + route + " · " + page.getClass().getSimpleName(), page.getWindow().getDecorView());
        }
    }

    /**
     * Advances the main looper's clock in 100 ms steps for about two seconds of wall time,
     * draining queued work after each step, so work posted with a delay gets to run.
     */
    private void settle() {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            // the screens' delayed work (tabs loaded after a short delay) runs as time passes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Program.idle();
        }
    }

    /** The main screen's bottom bar: the horizontal LinearLayout whose children are the tabs. */
    private ViewGroup findTabBar(View view) {
        // A match must be a horizontal LinearLayout that has children and whose parent also holds
        // main_tab_container. The search is depth-first, and the first match wins.
        if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL
                && view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).findViewById(R.id.main_tab_container) != null
                && ((ViewGroup) view).getChildCount() > 0) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = findTabBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints each text on one line, then forces an exact 720×1280 measure and layout before
     * drawing, because the root may not have been laid out at that size. NATIVE graphics mode
     * makes the bitmap hold real drawn pixels.
     */
    private void show(String title, View root) throws Exception {
        System.out.println();
        System.out.println("=== " + title);
        List<String> texts = Program.texts(root);
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d.png", ++shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [截图 " + file.getPath() + "]");
    }

    /**
     * Tries to connect up to 100 times, 50 ms apart, about five seconds in all; the first
     * successful connection means the server is listening.
     */
    private static void waitForPort(int port) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("content server did not start on port " + port);
    }
}
