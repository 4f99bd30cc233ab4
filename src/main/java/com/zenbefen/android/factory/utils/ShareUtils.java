/*
 * Builds what the share sheet needs: a plain-text excerpt of a body, a query-string link to the
 * share page, and the platform entries. The platform entries are created by reflection from a
 * fixed class list, so a class that cannot be loaded or built is logged and skipped rather than
 * failing the sheet.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

/**
 * Share texts, share links and the share platforms of the share sheet.
 */
public class ShareUtils {

    /**
     * Longest share text, in characters.
     */
    private static final int MAX_CONTENT_LENGTH = 100;

    /**
     * The share platforms (utils.share.IShare subclasses with an (Activity) constructor), in the
     * order the share sheet shows them; loaded by name so that a build may leave any out.
     */
    private static final String[] SHARE_PLAT_CLASSES = {
            "com.zenbefen.android.factory.utils.share.WeiXinFriendShare",
            "com.zenbefen.android.factory.utils.share.WeiXinTimelineShare",
            "com.zenbefen.android.factory.utils.share.QQShare",
            "com.zenbefen.android.factory.utils.share.SinaShare",
            "com.zenbefen.android.factory.utils.share.PicShare"
    };

    /**
     * The share text of a brief or an article body: HTML tags removed, white space folded to
     * single spaces, at most MAX_CONTENT_LENGTH characters. "" for null.
     */
    public static String getShareContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // Html.fromHtml drops the tags and decodes entities. "<p>a&nbsp;&nbsp;b</p>" becomes "a",
        // two non-breaking spaces, then "b".
        String text = Html.fromHtml(content).toString();
        // Non-breaking spaces are turned into plain spaces first so that the \s+ fold catches
        // them. The example above becomes "a b", and the trim removes any edge space.
        text = text.replace('\u00A0', ' ').replaceAll("\\s+", " ").trim();
        // Truncation happens after folding, so the 100-character limit counts the visible text,
        // not the markup.
        if (text.length() > MAX_CONTENT_LENGTH) {
            text = text.substring(0, MAX_CONTENT_LENGTH);
        }
        return text;
    }

    /**
     * The share page of a content on the configured share address (ShareVariable.share_url_prefix):
     * prefix + "module_id=..&id=.." (+ "&info_id=..&info_type=.." when given). "" when no share
     * address is configured or the content has no id.
     */
    public static String getShareLink(String moduleId, String id, String infoId, String infoType) {
        String prefix = ShareVariable.share_url_prefix;
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(id)) {
            return "";
        }
        StringBuilder link = new StringBuilder(prefix);
        if (prefix.indexOf('?') < 0) {
            link.append('?');
        } else if (!prefix.endsWith("?") && !prefix.endsWith("&")) {
            link.append('&');
        }
        // A null moduleId still writes "module_id=" with an empty value. Every value goes through
        // Uri.encode, so "&" or "=" inside an id cannot break the query.
        link.append("module_id=").append(Uri.encode(moduleId == null ? "" : moduleId));
        link.append("&id=").append(Uri.encode(id));
        if (!TextUtils.isEmpty(infoId)) {
            link.append("&info_id=").append(Uri.encode(infoId));
        }
        if (!TextUtils.isEmpty(infoType)) {
            link.append("&info_type=").append(Uri.encode(infoType));
        }
        return link.toString();
    }

    /**
     * The share platforms (IShare) of this program for the share sheet of activity.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getSharePlats(Activity activity) {
        ArrayList<T> plats = new ArrayList<>();
        for (String className : SHARE_PLAT_CLASSES) {
            try {
                // Each class needs a public constructor taking an Activity. The cast to T is
                // unchecked at run time, so the caller's element type has to match what these
                // classes really are.
                plats.add((T) Class.forName(className).getConstructor(Activity.class).newInstance(activity));
            } catch (Exception | LinkageError e) {
                LogUtil.w("ShareUtils", "share platform " + className + " not loaded: " + e);
            }
        }
        return plats;
    }
}
