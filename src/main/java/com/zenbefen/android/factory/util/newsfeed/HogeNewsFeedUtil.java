/*
 * Gives feed requests a per-installation device id and handles the feed's reporting and detail
 * calls locally. The id is generated once and kept in shared preferences, and the two track
 * methods only write an info log line. loadNewsDetails answers every request at once with an error
 * on the calling thread.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Arrays;
import java.util.UUID;

/**
 * Entry to the recommended news feed ("channelTag" items). The feed provider's SDK is not part of
 * this program: reports are only logged and detail requests answer with an error, so feed items
 * open through their routes like any other item.
 */
public class HogeNewsFeedUtil {

    private static final String TAG = "HogeNewsFeedUtil";
    private static final String SP_FEED_DEVICE_ID = "news_feed_device_id";

    /**
     * The id of this installation sent with feed requests as deviceId; made once and kept.
     */
    public static String getUniqueIDImp(Context context) {
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        String id = sp.get(SP_FEED_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            // The id is a random UUID without its dashes, 32 hex characters. Once stored, later
            // calls return the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.put(SP_FEED_DEVICE_ID, id);
        }
        return id;
    }

    /**
     * Reports that a feed item was on screen.
     */
    public static void trackNewsExposure(String id, String channelTag, String infoType) {
        LogUtil.i(TAG, "exposure id=" + id + " channel=" + channelTag + " type=" + infoType);
    }

    /**
     * Reports why the user is not interested in a feed item.
     */
    public static void trackNewsFeedback(String id, String channelTag, String infoType, String[] feedbackTypes) {
        LogUtil.i(TAG, "feedback id=" + id + " channel=" + channelTag + " type=" + infoType
                + " reasons=" + Arrays.toString(feedbackTypes));
    }

    /**
     * Asks the feed for an item's detail (JSON with its "video"); without the feed provider the
     * callback hears an error.
     */
    public static void loadNewsDetails(String id, INewsFeedsCallBack callBack) {
        if (callBack != null) {
            // The error comes back synchronously, before loadNewsDetails returns, and
            // onResponseSuccess is never called here.
            callBack.onResponseError("news feed is not available: " + id);
        }
    }
}
