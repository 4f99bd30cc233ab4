/*
 * Builds the arguments of a community post's detail page and opens one of two pages through
 * Go2Util.goTo: a link configured for event or vote posts, or else the module's default detail
 * page.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * Routes of the community module.
 */
public class CommunityUtil {

    /**
     * Opens the detail page of a post of the community module sign. module_data is the module's
     * configuration; an event post (is_activity "1") or vote post ("2") opens the page its
     * attrs/relatedEventDetail or attrs/relatedVoteDetail link names, when one is set.
     */
    public static void go2Detail1(Context context, String id, String sign, Map<String, String> module_data,
                                  String is_activity, String source, String isHelp) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("source", source);
        bundle.putString("is_help", isHelp);
        // The link stays empty for any other is_activity value, including null, so those posts
        // always open the default page.
        String link = "";
        if ("1".equals(is_activity)) {
            link = ConfigureUtils.getMultiValue(module_data, "attrs/relatedEventDetail", "");
        } else if ("2".equals(is_activity)) {
            link = ConfigureUtils.getMultiValue(module_data, "attrs/relatedVoteDetail", "");
        }
        if (!Util.isEmpty(link)) {
            Go2Util.goTo(context, "", link, "", bundle);
        } else {
            // The default page name is joined with sign by Go2Util.join. The same bundle is passed
            // on whichever page is opened.
            Go2Util.goTo(context, Go2Util.join(sign, "ModCommunityStyle1NoteDetail2", null), "", "", bundle);
        }
    }
}
