/*
 * Turns links and page names into Intents. goTo picks one target; open sorts it into an agreement
 * page, a web address, an inner or external scheme, or a module link. startPage merges the bundle,
 * the link params and the sign into one Bundle and resolves the page class by reflection. start
 * sends the Intent through a fragment, the nearest Activity or a new task. join and parseParams
 * write and read the same link format. A page whose class cannot be loaded is logged and never
 * throws.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routing. A module link is "sign/Page?k=v&..."; it opens
 * com.zenbefen.android.factory.&lt;Page&gt;Activity with the Intent extra "extra", a Bundle of
 * the sign, the link's params and the caller's bundle. An empty page opens the module's root
 * page; http(s) links open a web page. A page that is not part of this program is only logged.
 */
public class Go2Util {

    private static final String TAG = "Go2Util";

    /**
     * Every Intent built here carries its single Bundle under this key.
     */
    public static final String EXTRA = "extra";

    private static final String SHARE_PAGE = "CompShareStyle9";
    /**
     * A full class name, loaded as it is rather than through getActivityName.
     */
    private static final String IMAGES_SELECTION = "com.zenbefen.android.factory.images.ImagesSelectionActivity";
    /**
     * Looked up under GENERAL_PACKAGE_NAME with no Activity suffix, and also used as the tag of
     * the shown dialog.
     */
    private static final String PRESENT_FRAGMENT = "HGPresentFragment";
    private static final String LIVE_INTERACTIVE_PAGE = "CompLiveInteractiveStyle2";

    /**
     * "sign/Page?k=v&..." with the values URL-encoded; an empty page gives "sign/".
     */
    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder();
        // A null sign or class name becomes empty, so join(null, null, null) gives "/".
        link.append(sign == null ? "" : sign).append("/").append(className == null ? "" : className);
        if (params != null && !params.isEmpty()) {
            link.append("?");
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An entry with an empty key is skipped without writing a separator, because first
                // is cleared only once a pair has been written.
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (!first) {
                    link.append("&");
                }
                first = false;
                // Only values are URL-encoded and keys are written as they are. A null value
                // becomes empty. E.g. {id=5, t=a b} gives "sign/Page?id=5&t=a+b".
                link.append(entry.getKey()).append("=").append(encode(entry.getValue()));
            }
        }
        return link.toString();
    }

    /**
     * The params of a query such as "a=1&b=2" (a leading "?" or "&" and a link before the "?"
     * are allowed).
     */
    public static Map<String, String> parseParams(String query) {
        // LinkedHashMap keeps the order of the link, and a repeated key keeps its last value.
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        String q = query;
        int mark = q.indexOf('?');
        // The text before "?" is dropped only when it holds no "=". So "sign/Page?a=1" loses
        // "sign/Page", while "a=1?x" is kept whole as a query.
        if (mark >= 0 && q.substring(0, mark).indexOf('=') < 0) {
            q = q.substring(mark + 1);
        }
        for (String pair : q.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair with no "=", or one that starts with "=", becomes a key with an empty value.
            // E.g. "flag" gives flag="" and "=x" gives "=x"="".
            if (eq <= 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /**
     * The class name of a page.
     */
    public static String getActivityName(String className) {
        // Plain concatenation, so any separator must already be part of GENERAL_PACKAGE_NAME;
        // "Web" becomes that prefix plus "WebActivity".
        return Variable.GENERAL_PACKAGE_NAME + className + "Activity";
    }

    /**
     * Opens the outlink when there is one, else the module link, else url.
     */
    public static void goTo(Context context, String link, String outlink, String url, Bundle extra) {
        // Priority: any non-empty outlink, then a link that names a sign or page, then url. A link
        // such as "/" or "/?a=1" counts as no link, and url is used instead.
        String target = null;
        if (!TextUtils.isEmpty(outlink)) {
            target = outlink;
        } else if (isModuleLink(link)) {
            target = link;
        } else if (!TextUtils.isEmpty(url)) {
            target = url;
        }
        if (context == null || TextUtils.isEmpty(target)) {
            Log.i(TAG, "nothing to open: link=" + link + " outlink=" + outlink + " url=" + url);
            return;
        }
        // Trimmed so that spaces around a configured link do not break the prefix checks in open.
        // The request code -1 means no result is expected.
        open(context, target.trim(), extra, null, -1);
    }

    public static void startDetailActivity(Context context, String sign, String className, Map<String, String> params, Bundle bundle) {
        // A negative request code makes start use plain startActivity.
        startPage(context, null, sign, className, params, bundle, -1);
    }

    public static void startDetailActivityForResult(Context context, String sign, String className, Map<String, String> params,
                                                    Bundle bundle, int requestCode) {
        startPage(context, null, sign, className, params, bundle, requestCode);
    }

    /**
     * The result goes to the fragment when one is given, else to the activity.
     */
    public static void startDetailActivityForResult(Context context, Fragment fragment, String sign, String className,
                                                    Map<String, String> params, Bundle bundle, int requestCode) {
        startPage(context, fragment, sign, className, params, bundle, requestCode);
    }

    /**
     * The share page with the share data; the map's entries are added to the bundle.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> map) {
        // The caller's bundle is copied, not filled. Map entries overwrite bundle keys of the same
        // name.
        Bundle shareBundle = bundle == null ? new Bundle() : new Bundle(bundle);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                shareBundle.putString(entry.getKey(), entry.getValue());
            }
        }
        startPage(context, null, sign, SHARE_PAGE, null, shareBundle, -1);
    }

    /**
     * The picture picker, with the bundle under "extra".
     */
    public static void go2ImagesSelection(Context context, Bundle bundle) {
        Class<?> clazz = findClass(IMAGES_SELECTION);
        if (clazz == null || context == null) {
            Log.i(TAG, "not in this program: " + IMAGES_SELECTION);
            return;
        }
        Intent intent = new Intent(context, clazz);
        // A null bundle still gives the page an empty Bundle under EXTRA.
        intent.putExtra(EXTRA, bundle == null ? new Bundle() : bundle);
        start(context, null, intent, -1);
    }

    /**
     * The live interaction page of a channel: its outlink when it has one, else the module's
     * live interaction page with the params.
     */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, Bundle bundle, String outlink) {
        // An outlink cannot carry the params in its own query here, so they are merged into a copy
        // of the bundle and handed to goTo as its extra.
        if (!TextUtils.isEmpty(outlink)) {
            Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    extra.putString(entry.getKey(), entry.getValue());
                }
            }
            // With an empty link and url, goTo always opens the outlink.
            goTo(context, "", outlink, "", extra);
        } else {
            startPage(context, null, sign, LIVE_INTERACTIVE_PAGE, params, bundle, -1);
        }
    }

    /**
     * A web page; title may be empty.
     */
    public static void goToWeb(Context context, String title, String url, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(url)) {
            Log.i(TAG, "no web address");
            return;
        }
        // "url" and a non-empty "title" overwrite keys of the same name in the copied bundle.
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putString("url", url);
        if (!TextUtils.isEmpty(title)) {
            extra.putString("title", title);
        }
        // The web page class is looked up only after the bundle is built; when it is absent the
        // call only logs.
        Class<?> clazz = findClass(getActivityName("Web"));
        if (clazz == null) {
            Log.i(TAG, "not in this program: " + getActivityName("Web"));
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA, extra);
        start(context, null, intent, -1);
    }

    public static void goLoginActivity(Context context, String sign) {
        LoginUtil.getInstance(context).goLogin(sign, null);
    }

    /**
     * from names the page that asks for the sign-in.
     */
    public static void goLoginActivity(Context context, String sign, String from) {
        LoginUtil.getInstance(context).goLogin(sign, from, null);
    }

    /**
     * The gift panel over the current screen; the receiver is the gift's user.
     */
    public static void goToPresent(String sign, Bundle bundle, FragmentManager manager, String receiverId) {
        if (manager == null) {
            return;
        }
        // Unlike the other methods, this one fills the caller's bundle in place. sign and
        // origin_user_id are set only when missing, so values already in the bundle win.
        Bundle args = bundle == null ? new Bundle() : bundle;
        if (TextUtils.isEmpty(args.getString("sign"))) {
            args.putString("sign", sign);
        }
        if (TextUtils.isEmpty(args.getString("origin_user_id")) && !TextUtils.isEmpty(receiverId)) {
            args.putString("origin_user_id", receiverId);
        }
        String name = Variable.GENERAL_PACKAGE_NAME + PRESENT_FRAGMENT;
        try {
            // The fragment is made through its static newInstance(Bundle) by reflection. A result
            // that is not a DialogFragment is created but never shown.
            Class<?> clazz = Class.forName(name);
            Method newInstance = clazz.getMethod("newInstance", Bundle.class);
            Object fragment = newInstance.invoke(null, args);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(manager, PRESENT_FRAGMENT);
            }
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "not in this program: " + name);
        } catch (Exception e) {
            Log.w(TAG, "gift panel: " + e);
        }
    }

    /**
     * Binding a phone number belongs to the member module, which is not part of this program.
     */
    public static void goBindActivity(Context context, String sign) {
        Log.i(TAG, "not in this program: bind phone (" + sign + ")");
    }

    /**
     * The user centre belongs to the member module, which is not part of this program.
     */
    public static void goUserCenterActivity(Context context, String sign, boolean fromModule) {
        Log.i(TAG, "not in this program: user centre (" + sign + ")");
    }

    /**
     * The QR code scanner is not part of this program.
     */
    public static void gotoEWM(Context context) {
        Log.i(TAG, "not in this program: QR code scanner");
    }

    /**
     * The comment module is not part of this program.
     */
    public static void goToComment(Context context, String sign, boolean showInput, Bundle bundle) {
        Log.i(TAG, "not in this program: comments (" + sign + ")");
    }

    /**
     * The camera module (pictures and short videos) is not part of this program.
     */
    public static void goCamera(Context context, String sign, int cameraType, int maxPictures, int maxSeconds,
                                boolean showFilter, boolean canRecord, boolean canTakePicture, int minSeconds,
                                boolean saveToAlbum, Bundle extra, boolean frontCamera, boolean cropPicture) {
        Log.i(TAG, "not in this program: camera (" + sign + ")");
    }

    /**
     * A link configured in the module's attrs under the page's name; several links are
     * separated by ";" and index picks one, from 1. "" when none is configured.
     */
    public static String parseConfigOutLink(String sign, String name, int index) {
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        // There is no link when the module has no data or no page name is given.
        if (moduleData == null || TextUtils.isEmpty(name)) {
            return "";
        }
        // The lookup key is "attrs/" plus the page name, with "" as the default.
        String value = ConfigureUtils.getMultiValue(moduleData, "attrs/" + name, "");
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String[] links = value.split(";");
        // The index counts from 1 and is clamped, so 0 or a negative value picks the first link.
        // E.g. "a;b" with index 2 gives "b", and with index 3 gives "".
        int i = Math.max(index, 1) - 1;
        return i < links.length ? links[i].trim() : "";
    }

    /**
     * Tests the target in a fixed order and the first match wins. The agreement check therefore
     * runs even on an http address that contains one of those words.
     */
    private static void open(Context context, String target, Bundle extra, Fragment fragment, int requestCode) {
        // The agreement pages carry their address in the bundle.
        if (target.contains("privacyProvision") || target.contains("loginRules")) {
            String url = extra == null ? null : extra.getString("url");
            if (!TextUtils.isEmpty(url)) {
                // extra cannot be null here, since url was read from it.
                goToWeb(context, extra.getString("title"), url, extra);
            } else {
                Log.i(TAG, "no address for " + target);
            }
            return;
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            // The address is the target itself; the title comes from extra when there is one.
            goToWeb(context, extra == null ? null : extra.getString("title"), target, extra);
            return;
        }
        String link = target;
        if (link.startsWith("mxuinner://")) {
            link = link.substring("mxuinner://".length());
        } else if (link.contains("://") || link.startsWith("tel:") || link.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            try {
                start(context, null, intent, -1);
            } catch (ActivityNotFoundException e) {
                Log.i(TAG, "nothing opens " + link);
            }
            return;
        }
        // E.g. "news/Detail?id=3" gives sign news, page Detail and params {id=3}. "news" or
        // "news/" gives an empty page, which opens the module's root page.
        String path = link;
        String query = null;
        int mark = link.indexOf('?');
        if (mark >= 0) {
            path = link.substring(0, mark);
            query = link.substring(mark + 1);
        }
        String sign = path;
        String page = "";
        int slash = path.indexOf('/');
        if (slash >= 0) {
            sign = path.substring(0, slash);
            page = path.substring(slash + 1);
        }
        // parseParams(null) gives an empty map, so a link with no query still reaches startPage.
        startPage(context, fragment, sign, page, parseParams(query), extra, requestCode);
    }

    private static void startPage(Context context, Fragment fragment, String sign, String className,
                                  Map<String, String> params, Bundle bundle, int requestCode) {
        if (context == null) {
            return;
        }
        // The order sets precedence: the bundle first, then params overwrite its keys, then a
        // non-empty sign overwrites a "sign" entry from either.
        Bundle extra = new Bundle();
        if (bundle != null) {
            extra.putAll(bundle);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                extra.putString(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(sign)) {
            extra.putString("sign", sign);
        }
        Class<?> clazz;
        String name;
        if (TextUtils.isEmpty(className)) {
            // The module's root page: its own activity, else its root fragment in the host.
            Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
            // The root page comes from the module's "ui" value. E.g. ui Foo tries FooActivity
            // first. If only FooFragment exists, the ModuleHost activity opens with the same
            // extra.
            String ui = moduleData == null ? null : moduleData.get("ui");
            if (TextUtils.isEmpty(ui)) {
                Log.i(TAG, "no module " + sign);
                return;
            }
            name = getActivityName(ui);
            clazz = findClass(name);
            if (clazz == null) {
                name = Variable.GENERAL_PACKAGE_NAME + ui + "Fragment";
                if (findClass(name) == null) {
                    Log.i(TAG, "not in this program: " + name);
                    return;
                }
                name = getActivityName("ModuleHost");
                // ModuleHost may be absent too; the check below logs it.
                clazz = findClass(name);
            }
        } else {
            name = getActivityName(className);
            clazz = findClass(name);
        }
        if (clazz == null) {
            Log.i(TAG, "not in this program: " + name);
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra(EXTRA, extra);
        start(context, fragment, intent, requestCode);
    }

    private static void start(Context context, Fragment fragment, Intent intent, int requestCode) {
        // A fragment gets the result only when a request code is given and the fragment is still
        // added. Otherwise the activity is used, even when a fragment was passed.
        if (requestCode >= 0 && fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, requestCode);
            return;
        }
        // Wrapped contexts are unwrapped to their Activity, so the page starts within the caller's
        // task and can return a result.
        Activity activity = findActivity(context);
        if (activity != null) {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else {
            // Without an Activity, as with an application context, Android needs the new task flag
            // to start an activity. No result can come back, so requestCode is not used on this
            // path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static boolean isModuleLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        String path = link;
        int mark = path.indexOf('?');
        if (mark >= 0) {
            path = path.substring(0, mark);
        }
        // Slashes alone do not count; "news" and "/Detail" are module links, "/" is not.
        return !TextUtils.isEmpty(path.replace("/", ""));
    }

    private static Activity findActivity(Context context) {
        // Follows getBaseContext until the context is no longer a wrapper. Returns null when the
        // chain holds no Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            Log.w(TAG, name + ": " + e);
            return null;
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String decode(String value) {
        try {
            // A malformed escape such as a lone "%" throws IllegalArgumentException, and the raw
            // text is kept.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
