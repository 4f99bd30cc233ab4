/*
 * Resolves the comment-count API address from the detail module's API map, or from the global API
 * map when no module map is given.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * API addresses of the detail pages.
 */
public class NewsDetailApiUtil {

    /**
     * The comment count: the detail module's "comment_count", else publish/comment_count_plus
     * (platform "plus") or publish/comment_count of the global API.
     */
    public static String getCommentCountUrl(Map<String, String> detail_api_data, String platformType) {
        // A non-null map always wins, even without a comment_count entry; only a null map falls
        // back to the global API. There, platform "plus" gives publish/comment_count_plus, and
        // null or any other value gives publish/comment_count.
        if (detail_api_data != null) {
            return ConfigureUtils.getUrl(detail_api_data, "comment_count");
        }
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platformType) ? "publish/comment_count_plus" : "publish/comment_count");
    }
}
