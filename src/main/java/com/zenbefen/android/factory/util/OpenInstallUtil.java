/*
 * Relays calls to a separate class named com.zenbefen.android.factory.OpenInstallUtil, loaded by
 * name through reflection. Any failure is only printed and never rethrown. go2OpenInstallAppLink
 * turns an incoming link into an in-app destination and navigates there with Go2Util. It uses the
 * configured openinstall_module_go table and the link's own parameters, then returns the link it
 * used.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.views.jswebview.CallBackFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public class OpenInstallUtil {

    /**
     * InvocationTargetException is unwrapped so the printed trace shows the exception thrown
     * inside init. Any other failure, such as a missing class or method, is printed too.
     */
    public static void initOpenInstall(Context context) {
        try {
            Class cls = Class.forName("com.zenbefen.android.factory.OpenInstallUtil");
            Method method = cls.getMethod("init", Context.class);
            method.invoke(null, context);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the intent and the JS bridge callback unchanged to the reflected getWakeUp.
     */
    public static void getWakeUp(Intent intent, CallBackFunction function) {
        try {
            Class cls = Class.forName("com.zenbefen.android.factory.OpenInstallUtil");
            Method method = cls.getMethod("getWakeUp", Intent.class, CallBackFunction.class);
            method.invoke(null, intent, function);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroy() {
        try {
            Class cls = Class.forName("com.zenbefen.android.factory.OpenInstallUtil");
            Method method = cls.getMethod("destroy");
            method.invoke(null);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the link that was navigated to, or "" when the context or link is missing, no rule
     * matches, or an exception occurs.
     */
    public static String go2OpenInstallAppLink(Context context, String link) {
        String dbLink = "";
        if (context == null || TextUtils.isEmpty(link)) {
            return dbLink;
        }
        try {
            // With no module_go table configured, no link can be resolved.
            String module_go = getOpenInstall_module_go();
            if (TextUtils.isEmpty(module_go)) {
                return "";
            }
            Map<String, String> module_go_map = Util.getSplitMap(module_go, ";", 2);
            Map<String, String> linkMap = ConfigureUtils.toMap(link);

            if (module_go_map == null || linkMap == null) {
                return dbLink;
            }

            // The _hgOutLink value is the target. It is removed from the map so that only the
            // other parameters become bundle extras.
            if (linkMap.containsKey("_hgOutLink")) {//带outlink字段的从outlink跳
                dbLink = linkMap.get("_hgOutLink");
                linkMap.remove("_hgOutLink");

                if (TextUtils.isEmpty(dbLink)) {
                    return dbLink;
                }

                // The part before the first "/" is looked up in module_go_map, with itself as the
                // fallback. For example "news/123" becomes the table entry for "news". "news/"
                // splits into one piece, so it stays unchanged.
                if (dbLink.contains("/")) {
                    String[] split = dbLink.split("/");
                    if (split.length > 1) {
                        try {
                            dbLink = ConfigureUtils.getMultiValue(module_go_map, split[0], split[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Go2Util.goTo(context, "", dbLink, "", parseMap2Bundle(linkMap));
                return dbLink;

            } else if (linkMap.containsKey("module_go")) {//不带outlink字段的找模块

                String value = linkMap.get("module_go");

                if (!TextUtils.isEmpty(value) && module_go_map.containsKey(value)) {
                    String toLink = module_go_map.get(value);
                    if (TextUtils.isEmpty(toLink)) {
                        return dbLink;
                    }

                    // openBs and module_go are removed so they are not appended to the target
                    // link.
                    if (linkMap.containsKey("openBs")) {
                        linkMap.remove("openBs");
                    }

                    if (linkMap.containsKey("module_go")) {
                        linkMap.remove("module_go");
                    }

                    dbLink = parseOutLink(toLink, linkMap);

                    // Everything after the first "dbredirect=" is URL-encoded, so its own '?' and
                    // '&' stay inside that one value. For example "x?dbredirect=a?b=1&c=2" becomes
                    // "x?dbredirect=a%3Fb%3D1%26c%3D2". Parameters that parseOutLink appended
                    // after dbredirect end up inside this encoded value too.
                    if (dbLink.contains("dbredirect=")) {
                        String[] split = dbLink.split("dbredirect=");
                        if (split.length > 1) {

                            String value1 = split[1];
                            String s = null;
                            try {
                                s = URLEncoder.encode(value1, "UTF-8");
                                dbLink = split[0] + "dbredirect=" + s;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // No bundle is passed because the parameters are already in the link.
                    Go2Util.goTo(context, "", dbLink, "", null);
                    return dbLink;

                } else {
                    return dbLink;
                }
            } else {
                return dbLink;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbLink;
    }

    /**
     * Returns "" when the key is not configured.
     */
    public static String getOpenInstall_module_go() {
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "thirdparty//CompOpenInstall/openinstall_module_go", "");
    }

    public static String getOpenInstall_appKey() {
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "thirdparty//CompOpenInstall/openinstall_appkey", "");
    }

    /**
     * Copies each entry as a string extra. A null map gives an empty bundle.
     */
    public static Bundle parseMap2Bundle(Map<String, String> link) {

        Bundle bundle = new Bundle();
        if (link != null) {
            for (String key : link.keySet()) {
                String value = link.get(key);
                bundle.putString(key, value);
            }
        }
        return bundle;
    }


    public static String parseOutLink(String outLink, Map<String, String> uriMap) {

        StringBuffer outBuffer = new StringBuffer();

        outBuffer.append(outLink);

        if (uriMap != null) {

            if (!outLink.contains("?")) {
                outBuffer.append("?");
            } else {
                if (!outLink.endsWith("?")) {
                    outBuffer.append("&");
                }
            }

            for (String key : uriMap.keySet()) {
                String value = uriMap.get(key);

                outBuffer.append(key);
                outBuffer.append("=");
                outBuffer.append(value);
                outBuffer.append("&");

            }

            outLink = outBuffer.toString();
            outLink = outLink.substring(0, outLink.length() - 1);
            return outLink;

        } else {
            return outBuffer.toString();
        }
    }

}
