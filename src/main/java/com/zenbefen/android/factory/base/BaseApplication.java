/*
 * Sets up process-wide state when the app starts and tracks every live activity in creation order,
 * so screens can be unwound or the whole app closed. onCreate publishes the instance first. It
 * then fills the static screen values in Variable and registers the callbacks that add each
 * created activity to activityStack and remove it when destroyed. After that it restores the local
 * login and switches care mode off. backTo and killProcess walk that list from its end, so they
 * only see activities created after the callbacks were registered.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.login.LocalLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Holds the one instance (usable as a Context everywhere), fills the screen
 * metrics of Variable, and keeps the stack of open activities for backTo and killProcess.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate. getInstance returns null until the framework has created the application.
     */
    private static BaseApplication instance;

    // Open activities, the most recent last.
    private final List<Activity> activityStack = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other steps, so code they call can already reach getInstance.
        instance = this;
        initScreenMetrics();
        Variable.GENERAL_PACKAGE_NAME = getPackageName() + ".";
        registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        LocalLogin.restore(this);
        ThemeUtil.switchCareMode(this, false);
    }

    private void initScreenMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
        // The height comes from the platform's own dimen resource. An id of 0 means it is absent,
        // and BARHEIGHT then keeps whatever value it had.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            Variable.BARHEIGHT = getResources().getDimensionPixelSize(resId);
        }
    }

    /**
     * Returns to the activity: closes every activity opened after it and brings it to the front.
     */
    public void backTo(Activity activity) {
        int index = activityStack.indexOf(activity);
        if (index < 0) {
            return;
        }
        // Walks from the newest entry down to just above index. For example, with a stack of [A,
        // B, C, D] and activity B, it finishes D and then C. finish only asks for the close;
        // onActivityDestroyed removes each entry later, so the list does not shrink inside this
        // loop.
        for (int i = activityStack.size() - 1; i > index; i--) {
            activityStack.get(i).finish();
        }
        Intent intent = new Intent(this, activity.getClass());
        // NEW_TASK is needed because the intent is started from the application context.
        // REORDER_TO_FRONT brings the existing instance forward instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Ends the app: closes every open activity (the given one too) and the process.
     */
    public void killProcess(Activity activity) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            activityStack.get(i).finish();
        }
        // Finished here as well, which covers an activity that is not in the stack.
        if (activity != null) {
            activity.finish();
        }
        // The process is ended right after the finish requests are queued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private class ActivityStackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Entries are appended on creation, so list order is creation order, which backTo
            // relies on to find what was "opened after".
            activityStack.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
