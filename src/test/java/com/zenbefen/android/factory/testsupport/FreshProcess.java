package com.zenbefen.android.factory.testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.util.LruCache;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The program's static state as a new process has it. All test classes run in one JVM and share
 * one Robolectric sandbox (one class loader), so what the program and the stand-ins keep in static
 * fields (the signed-in member and the rest of Variable, the configuration, caches, singletons
 * holding an earlier test's context, the agreement flags, dialogs, click guards, background pools,
 * the event bus and its registrations, the recorded shares and statistics) would otherwise carry
 * from one test into the next.
 */
final class FreshProcess {

    static final String CREATED = "created";
    static final String STARTED = "started";
    static final String RESUMED = "resumed";

    /**
     * The classes of the program and of the stand-ins that keep state in static fields: every
     * static field that is not final, and the static final collections, caches and flags.
     * A class that is not in the build is left out.
     */
    private static final String[] STATEFUL = {
            "com.zenbefen.android.factory.EventSignUpActivity",
            "com.zenbefen.android.factory.ModCommunityStyle1ForumFragment",
            "com.zenbefen.android.factory.ModEventStyle1EditActivity",
            "com.zenbefen.android.factory.ModEventVotingStyle1AdvancedVotingActivity",
            "com.zenbefen.android.factory.adapter.MixList12OnVideoClicker",
            "com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListAdapter",
            "com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodDetailAudioAdapter",
            "com.zenbefen.android.factory.adapter.ModSpotPusherTypeAdapter",
            "com.zenbefen.android.factory.adpter.Moments2ItemViewAdapter",
            "com.zenbefen.android.factory.base.BaseApplication",
            "com.zenbefen.android.factory.bean.UploadFilesBean",
            "com.zenbefen.android.factory.comp.CompColumnBarStyle8OfTabLayout",
            "com.zenbefen.android.factory.compdlna.engine.DLNAContainer",
            "com.zenbefen.android.factory.constant.Moments2Constants",
            "com.zenbefen.android.factory.constant.ShortVideoStyle8Constant",
            "com.zenbefen.android.factory.constants.CameraConfig",
            "com.zenbefen.android.factory.constants.ComLiveApi",
            "com.zenbefen.android.factory.constants.CommunityConstants",
            "com.zenbefen.android.factory.constants.EventConstants",
            "com.zenbefen.android.factory.constants.Lock",
            "com.zenbefen.android.factory.constants.ModEventVotingConstants",
            "com.zenbefen.android.factory.constants.ShareVariable",
            "com.zenbefen.android.factory.engine.AnchorShowWSManager",
            "com.zenbefen.android.factory.fragment.ComLiveInteractiveStyle2ChatFragment",
            "com.zenbefen.android.factory.images.Bimp",
            "com.zenbefen.android.factory.images.ImagesSelectionActivity",
            "com.zenbefen.android.factory.login.LoginUtil",
            "com.zenbefen.android.factory.parse.LiveInteractiveJsonParse",
            "com.zenbefen.android.factory.service.AudioService",
            "com.zenbefen.android.factory.ui.Mix13ItemStyle",
            "com.zenbefen.android.factory.util.AnchorAdFactory",
            "com.zenbefen.android.factory.util.AnchorShow1DlgManager",
            "com.zenbefen.android.factory.util.AnchorShowHistoryUtil",
            "com.zenbefen.android.factory.util.AnchorShowJsonUtil",
            "com.zenbefen.android.factory.util.AudioSharedPreference",
            "com.zenbefen.android.factory.util.CharacterParser",
            "com.zenbefen.android.factory.util.CommunityJsonParse",
            "com.zenbefen.android.factory.util.ConfigureUtils",
            "com.zenbefen.android.factory.util.DataRequestUtil",
            "com.zenbefen.android.factory.util.Harvest5MobileLoginUtil",
            "com.zenbefen.android.factory.util.Mix12ReadUtil",
            "com.zenbefen.android.factory.util.MobileLoginUtil",
            "com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil",
            "com.zenbefen.android.factory.util.ModUser19Util",
            "com.zenbefen.android.factory.util.NewsReadManager",
            "com.zenbefen.android.factory.util.PresentApiUtils",
            "com.zenbefen.android.factory.util.PrivacyPolicyUtil",
            "com.zenbefen.android.factory.util.ShortVideo8JsonUtil",
            "com.zenbefen.android.factory.util.SpecialListJsonUtil",
            "com.zenbefen.android.factory.util.Spot14Util",
            "com.zenbefen.android.factory.util.Util",
            "com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil",
            "com.zenbefen.android.factory.util.extend.ExtendDBUtil",
            "com.zenbefen.android.factory.util.fusion.SubscribeActionUtil",
            "com.zenbefen.android.factory.util.pay.WeiXinPayUtil",
            "com.zenbefen.android.factory.util.permission.PermissionBaseUtil",
            "com.zenbefen.android.factory.util.ui.DialogUtil",
            "com.zenbefen.android.factory.util.ui.ImageLoaderUtil",
            "com.zenbefen.android.factory.util.ui.ImagePathUtil",
            "com.zenbefen.android.factory.util.ui.ThemeUtil",
            "com.zenbefen.android.factory.variable.ThirdPlatVariable",
            "com.zenbefen.android.factory.variable.Variable",
            "com.zenbefen.android.factory.views.Moments2BaseItemView",
            "com.zenbefen.android.factory.websocket.SpotShowWSManager",
            "com.zenbefen.android.factory.widget.EventBaiduMapUtilByRacer",
            "com.zenbefen.android.library.EventUtil",
            "com.zenbefen.android.library.MediaSelectorUtil",
            "com.zenbefen.android.statistics.HGLNewsReport",
            "com.zenbefen.android.statistics.util.CommonUtil",
            "com.zenbefen.android.statistics.util.StatsConstants",
            "com.zenbefen.android.util.CustomToast",
            "com.zenbefen.android.util.HGLImageLoader",
            "com.zenbefen.android.util.PinyinUtils",
            "com.zenbefen.android.util.SharedPreferenceService",
            "com.zenbefen.android.util.ThreadPoolUtil",
            // stand-ins
            "com.alipay.sdk.app.PayTask",
            "com.allinpay.appayassistex.APPayAssistEx",
            "com.lzf.easyfloat.EasyFloat",
            "com.youzan.androidsdk.YouzanSDK",
            "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices",
            "com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil",
            "com.zenbefen.android.library.share.SocialShare",
            "com.zenbefen.android.library.silistatistics.SiLiStatisticsUtil",
            "com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil",
            "com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil",
            "com.zenbefen.android.login.LocalLogin",
            "net.tsz.afinal.db.FinalDb",
            "org.cybergarage.upnp.ControlPoint",
    };

    /** The HTTP clients the program keeps in static fields: class and field. */
    private static final String[][] HTTP_CLIENTS = {
            {"com.zenbefen.android.factory.util.DataRequestUtil", "client"},
            {"com.zenbefen.android.factory.util.Util", "httpClient"},
            {"com.zenbefen.android.factory.util.ui.ImageLoaderUtil", "client"},
            {"com.zenbefen.android.util.HGLImageLoader", "client"},
            {"com.lzy.okgo.OkGo", "CLIENT"},
    };

    // Each static field with its value before the first test of this sandbox ran
    private static Map<Field, Object> initial;

    private FreshProcess() {
    }

    /**
     * Puts the static state back as a new process has it; runs before the application of each
     * test starts. The values are those the fields had before the first test ran.
     */
    static synchronized void reset() {
        if (initial == null) {
            initial = snapshot();
        }
        for (Map.Entry<Field, Object> entry : initial.entrySet()) {
            Field field = entry.getKey();
            try {
                Object now = field.get(null);
                if (now instanceof ExecutorService && now != entry.getValue()) {
                    // a pool the last test started: its tasks must not run on into this test
                    ((ExecutorService) now).shutdownNow();
                }
                restore(field, now, entry.getValue());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("can't reset " + field, e);
            }
        }
        freshDevices();
        // no subscriber of an earlier test gets this test's events
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // the base address of an earlier test's server
        System.clearProperty("content.base.url");
    }

    private static Map<Field, Object> snapshot() {
        Map<Field, Object> values = new LinkedHashMap<>();
        ClassLoader loader = FreshProcess.class.getClassLoader();
        for (String name : STATEFUL) {
            Class<?> cls;
            try {
                cls = Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (!Modifier.isFinal(mod)) {
                        values.put(field, copy(value));
                    } else if (value instanceof Collection || value instanceof Map || value instanceof LruCache
                            || value instanceof AtomicBoolean) {
                        values.put(field, value instanceof AtomicBoolean ? ((AtomicBoolean) value).get() : copy(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("can't read " + field, e);
                }
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void restore(Field field, Object now, Object first) throws IllegalAccessException {
        if (!Modifier.isFinal(field.getModifiers())) {
            Object fresh = copy(first);
            if (fresh == null || field.getType().isInstance(fresh)) {
                field.set(null, fresh);
                return;
            }
            field.set(null, first);
        }
        // a final (or oddly typed) container: the same object with its first content
        if (now instanceof LruCache) {
            ((LruCache) now).evictAll();
        } else if (now instanceof AtomicBoolean) {
            ((AtomicBoolean) now).set((Boolean) first);
        } else if (now instanceof Collection && now != first) {
            ((Collection) now).clear();
            ((Collection) now).addAll((Collection) first);
        } else if (now instanceof Map && now != first) {
            ((Map) now).clear();
            ((Map) now).putAll((Map) first);
        }
    }

    /** A new container with the same content; other values as they are. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object copy(Object value) {
        if (value instanceof LinkedHashMap) {
            return new LinkedHashMap((Map) value);
        } else if (value instanceof Map) {
            return new HashMap((Map) value);
        } else if (value instanceof LinkedHashSet) {
            return new LinkedHashSet((Set) value);
        } else if (value instanceof Set) {
            return new HashSet((Set) value);
        } else if (value instanceof Collection) {
            return new ArrayList((Collection) value);
        }
        return value;
    }

    /** The renderer of the UPnP stand-in keeps what it was sent: the network gets new ones. */
    private static void freshDevices() {
        try {
            Class<?> cls = Class.forName("org.cybergarage.upnp.ControlPoint", true, FreshProcess.class.getClassLoader());
            List<org.cybergarage.upnp.Device> network = ReflectionHelpers.getStaticField(cls, "network");
            for (int i = 0; i < network.size(); i++) {
                network.set(i, new org.cybergarage.upnp.Device(network.get(i).getFriendlyName()));
            }
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Closes what the test left open, while its Robolectric environment still holds: the dialogs,
     * the screens (paused, stopped and destroyed, as when their task ends) and any other window,
     * then the background work, so that nothing of this test touches the next one.
     */
    static void closeLeftovers(Map<Activity, String> screens) {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Throwable e) {
                report("dialog", e);
            }
        }
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        List<Activity> open = new ArrayList<>(screens.keySet());
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            String state = screens.get(activity);
            try {
                if (RESUMED.equals(state)) {
                    instrumentation.callActivityOnPause(activity);
                }
                if (RESUMED.equals(state) || STARTED.equals(state)) {
                    instrumentation.callActivityOnStop(activity);
                }
                instrumentation.callActivityOnDestroy(activity);
            } catch (Throwable e) {
                report(activity.getClass().getSimpleName(), e);
            }
        }
        removeWindows();
        stopBackgroundWork();
    }

    /** Takes every window still shown (screens, popups, floating views) off the window manager. */
    private static void removeWindows() {
        try {
            Object global = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
            List<View> views = new ArrayList<>((List<View>) ReflectionHelpers.getField(global, "mViews"));
            for (View view : views) {
                try {
                    ReflectionHelpers.callInstanceMethod(global, "removeView",
                            ReflectionHelpers.ClassParameter.from(View.class, view),
                            ReflectionHelpers.ClassParameter.from(boolean.class, true));
                } catch (Throwable e) {
                    report("window", e);
                }
            }
        } catch (Throwable e) {
            report("windows", e);
        }
    }

    /**
     * Stops the program's pools and its HTTP calls still under way, and waits (a little) until
     * their callbacks are posted: posted now, they are dropped with this test's main looper.
     */
    private static void stopBackgroundWork() {
        ClassLoader loader = FreshProcess.class.getClassLoader();
        try {
            Class<?> pools = Class.forName("com.zenbefen.android.util.ThreadPoolUtil", true, loader);
            for (String name : new String[]{"cachedThreadPool", "scheduledThreadPool"}) {
                ExecutorService pool = ReflectionHelpers.getStaticField(pools, name);
                if (pool != null) {
                    pool.shutdownNow();
                }
            }
            Class<?> privacy = Class.forName("com.zenbefen.android.factory.util.PrivacyPolicyUtil", true, loader);
            ExecutorService skip = ReflectionHelpers.getStaticField(privacy, "skipService");
            if (skip != null) {
                skip.shutdownNow();
            }
        } catch (Throwable e) {
            report("pools", e);
        }
        List<Dispatcher> dispatchers = httpDispatchers();
        for (Dispatcher dispatcher : dispatchers) {
            dispatcher.cancelAll();
        }
        long end = System.currentTimeMillis() + 2000;
        while (httpCallsInFlight(dispatchers) > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The dispatchers of the program's HTTP clients that exist now. */
    static List<Dispatcher> httpDispatchers() {
        List<Dispatcher> dispatchers = new ArrayList<>();
        ClassLoader loader = FreshProcess.class.getClassLoader();
        for (String[] client : HTTP_CLIENTS) {
            try {
                OkHttpClient okHttpClient = ReflectionHelpers.getStaticField(Class.forName(client[0], true, loader), client[1]);
                if (okHttpClient != null && !dispatchers.contains(okHttpClient.dispatcher())) {
                    dispatchers.add(okHttpClient.dispatcher());
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return dispatchers;
    }

    /** The calls of these dispatchers that are running or waiting to run. */
    static int httpCallsInFlight(List<Dispatcher> dispatchers) {
        int calls = 0;
        for (Dispatcher dispatcher : dispatchers) {
            calls += dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        }
        return calls;
    }

    private static void report(String what, Throwable e) {
        System.err.println("[test cleanup] " + what + ": " + e);
    }
}
