/*
 * Builds its layout in code: a full-size fragment container, a tab bar pinned to the bottom and a
 * hidden push bar at the top, stacked in that order. onCreate turns each configured menu sign that
 * has module data into a tab. showTab hides the other tab fragments and shows the chosen one,
 * creating it on the first visit and tagging it with its sign so later visits reuse it. The event
 * bus and a broadcast receiver, both registered at the end of onCreate and removed in onDestroy,
 * toggle the tab bar and fill the push bar.
 */
package com.zenbefen.android.factory.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.notification.GetuiJumpActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main screen: one tab per module of the configuration's menus, each showing the module's root
 * fragment (com.zenbefen.android.factory.<ui>Fragment) above a bottom tab bar. A push that comes
 * while the app is in front (broadcast "push_in_app") shows on top; a tap opens it.
 */
public class MainTabActivity extends AppCompatActivity {

    private static final String TAG = "MainTabActivity";
    private static final String FRAGMENT_PACKAGE = "com.zenbefen.android.factory.";

    /**
     * These are parallel lists: a tab's index in tabSigns is its index in tabViews, and its sign
     * is also its fragment's tag.
     */
    private final List<String> tabSigns = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped as a repeat.
     */
    private int currentTab = -1;
    private LinearLayout pushBar;
    private TextView pushTitle, pushContent;
    /**
     * Holds the broadcast intent behind the push now shown; its extras are handed on when the bar
     * is tapped.
     */
    private Intent pushIntent;

    private final Runnable hidePush = new Runnable() {
        @Override
        public void run() {
            pushBar.setVisibility(View.GONE);
        }
    };

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPush(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        // showTab adds fragments into this id, so the container needs the id before any
        // transaction runs.
        container.setId(R.id.main_tab_container);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(ModuleData.getMenuHeight()));
        barParams.gravity = Gravity.BOTTOM;
        // It is added after the container, so the FrameLayout draws it over the bottom of the
        // fragments.
        root.addView(tabBar, barParams);
        pushBar = new LinearLayout(this);
        pushBar.setOrientation(LinearLayout.VERTICAL);
        pushBar.setBackgroundColor(Color.WHITE);
        pushBar.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(10), SizeUtils.dp2px(15), SizeUtils.dp2px(10));
        pushBar.setVisibility(View.GONE);
        pushTitle = new TextView(this);
        pushTitle.setTextColor(Color.BLACK);
        pushTitle.setTypeface(Typeface.DEFAULT_BOLD);
        pushContent = new TextView(this);
        pushContent.setTextColor(Color.DKGRAY);
        pushBar.addView(pushTitle);
        pushBar.addView(pushContent);
        pushBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushBar.setVisibility(View.GONE);
                // opened as a tap on a push notification opens it
                Intent jump = new Intent(MainTabActivity.this, GetuiJumpActivity.class);
                // pushIntent is always set while the bar is visible, because only showPush makes
                // the bar visible; the jump page reads outlink, module_id, id, notifyId, title and
                // content from these extras.
                jump.putExtras(pushIntent);
                startActivity(jump);
            }
        });
        FrameLayout.LayoutParams pushParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pushParams.gravity = Gravity.TOP;
        root.addView(pushBar, pushParams);
        setContentView(root);

        for (String sign : ConfigureUtils.getMenus()) {
            Map<String, String> module = ConfigureUtils.getModuleData(sign);
            // Menu signs with no module data get no tab and no index.
            if (module.isEmpty()) {
                continue;
            }
            // The index is taken before the add, so it matches the tab's position even when signs
            // were skipped: with menus a, b and c where b is empty, a gets index 0 and c gets
            // index 1.
            final int index = tabSigns.size();
            tabSigns.add(sign);
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(module.get("name"));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        // With no usable module the container stays empty and no tab is selected.
        if (!tabSigns.isEmpty()) {
            showTab(0);
        }
        EventUtil.getInstance().register(this);
        // Because of RECEIVER_NOT_EXPORTED, broadcasts from other apps are not delivered to
        // showPush.
        ContextCompat.registerReceiver(this, pushReceiver, new IntentFilter("push_in_app"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void showPush(Intent intent) {
        // A new push replaces the one shown and restarts the 5000 ms hide timer, so the bar stays
        // up for five seconds after the latest push.
        pushIntent = intent;
        pushTitle.setText(intent.getStringExtra("title"));
        pushContent.setText(intent.getStringExtra("content"));
        pushBar.setVisibility(View.VISIBLE);
        pushBar.removeCallbacks(hidePush);
        pushBar.postDelayed(hidePush, 5000);
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabSigns.size(); i++) {
            // Fragments are hidden, not removed, so each keeps its state while another tab shows;
            // the chosen index is skipped here.
            Fragment shown = i == index ? null : getSupportFragmentManager().findFragmentByTag(tabSigns.get(i));
            // the current tab is always hidden, as a show of it may still be pending
            if (shown != null && (i == currentTab || !shown.isHidden())) {
                transaction.hide(shown);
                // The hint goes false with the hide here and true with the show below, so
                // fragments that read it see it follow their visibility.
                shown.setUserVisibleHint(false);
            }
        }
        String sign = tabSigns.get(index);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(sign);
        // On the first visit the fragment is built and added under its sign, so later visits find
        // it by tag and only show it.
        if (fragment == null) {
            fragment = createFragment(sign);
            // If no page can be built, the tab is still marked as selected and the container shows
            // none of the other pages.
            if (fragment != null) {
                transaction.add(R.id.main_tab_container, fragment, sign);
            }
        } else {
            transaction.show(fragment);
        }
        if (fragment != null) {
            fragment.setUserVisibleHint(true);
        }
        // This lets a switch go through after the state has been saved, at the cost of that switch
        // being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentTab = index;
        int selected = ModuleData.getMainColor();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? selected : Color.GRAY);
        }
    }

    private Fragment createFragment(String sign) {
        // The module's ui value names the class: ui "Foo" loads
        // com.zenbefen.android.factory.FooFragment, which needs a public no-argument constructor.
        String ui = ConfigureUtils.getModuleData(sign).get("ui");
        if (TextUtils.isEmpty(ui)) {
            Log.w(TAG, "module without ui: " + sign);
            return null;
        }
        try {
            // A missing class, a failed construction or a class that is not a Fragment all end in
            // the catch and give no page.
            Fragment fragment = (Fragment) Class.forName(FRAGMENT_PACKAGE + ui + "Fragment").newInstance();
            Bundle args = new Bundle();
            args.putString("sign", sign);
            args.putInt(Constants.MENU_HEIGHT, ModuleData.getMenuHeight());
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            Log.w(TAG, "no page for module " + sign + ": " + e);
            return null;
        }
    }

    /**
     * Players going full screen hide the tab bar (2) and show it again (1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Only an Integer payload counts: 2 hides the bar and any other integer shows it.
        if (EventUtil.isEvent(event, "hide_main_tab_sign", "hide_main_tab_action") && event.object instanceof Integer) {
            tabBar.setVisibility((Integer) event.object == 2 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        EventUtil.getInstance().unregister(this);
        // The receiver and the bus registration come from onCreate; the pending hide is removed so
        // it cannot run after destroy.
        unregisterReceiver(pushReceiver);
        pushBar.removeCallbacks(hidePush);
        super.onDestroy();
    }
}
