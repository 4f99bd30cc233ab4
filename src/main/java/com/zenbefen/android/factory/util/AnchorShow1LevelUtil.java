/*
 * Reports an experience gain for an anchor to the server. The reason (rule_sign) and anchor_id are
 * appended to a caller-supplied URL, and a request is fired whose outcome is only logged. Both
 * overloads do nothing when the context is null or when the URL or anchor ID is empty. One
 * overload maps an enum to a fixed sign; the other appends the caller's sign string as given.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

public class AnchorShow1LevelUtil {
    private static final String TAG = "AnchorShow1LevelUtil";
    /**
     * Each constant maps to its lowercase name as the rule_sign value.
     */
    public enum ExperienceType {
        GIFT,
        WATCH,
        PRAISE,
        COMMENT
    }

    /**
     * @param type     经验获得方式
     * @param anchorID 主播id
     */
    public static void addExperience(Context context, String mainUrl, ExperienceType type, String anchorID) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(mainUrl)) {
            return;
        }
        if (TextUtils.isEmpty(anchorID)) {
            return;
        }
        // Example: PRAISE with anchor "7" turns mainUrl into mainUrl +
        // "&rule_sign=praise&anchor_id=7".
        switch (type) {
            case GIFT:
                mainUrl += "&rule_sign=gift";
                break;
            case WATCH:
                mainUrl += "&rule_sign=watch";
                break;
            case PRAISE:
                mainUrl += "&rule_sign=praise";
                break;
            case COMMENT:
                mainUrl += "&rule_sign=comment";
                break;
            default:
                mainUrl += "&rule_sign=watch";
                break;
        }
        mainUrl += "&anchor_id=" + anchorID;
        // Nothing is returned to the caller; success and failure only write a log line.
        DataRequestUtil.getInstance(context).request(mainUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                LogUtil.i(TAG, "addExperience success");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                LogUtil.w(TAG, "addExperience failed");
            }
        });
    }

    /**
     * @param ruleSign 经验获得方式标识符
     */
    public static void addExperience(Context context, String mainUrl, String ruleSign, String anchorID) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(mainUrl)) {
            return;
        }
        if (TextUtils.isEmpty(anchorID)) {
            return;
        }
        // ruleSign is not checked and is appended as given, before anchor_id as in the enum
        // overload.
        mainUrl += "&rule_sign=" + ruleSign;
        mainUrl += "&anchor_id=" + anchorID;
        DataRequestUtil.getInstance(context).request(mainUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                LogUtil.i(TAG, "addExperience success");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                LogUtil.w(TAG, "addExperience failed");
            }
        });
    }
}
