package com.zenbefen.android.factory.testsupport;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application of every test (named in src/test/resources/robolectric.properties): the
 * program's own application, started as in a new process. All test classes run in one JVM and
 * share one Robolectric sandbox, so the program's static state outlives a test: before the program
 * starts it is put back as a new process has it ({@link FreshProcess#reset}), and when Robolectric
 * ends the test (onTerminate) the screens, dialogs and background work that the test left are
 * closed, so that nothing of one test runs on in the next.
 */
public class TestApplication extends BaseApplication {

    // The screens of this test and their last lifecycle step, oldest first
    private final Map<Activity, String> screens = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        FreshProcess.reset();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                screens.put(activity, FreshProcess.CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                screens.put(activity, FreshProcess.STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                screens.put(activity, FreshProcess.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                screens.put(activity, FreshProcess.STARTED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                screens.put(activity, FreshProcess.CREATED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }
        });
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        try {
            FreshProcess.closeLeftovers(new LinkedHashMap<>(screens));
        } finally {
            screens.clear();
            super.onTerminate();
        }
    }
}
