/*
 * Sorts server replies into error replies and data replies, and shows the error text when asked.
 * Every check relies on isErrorCode, which reads the code under either key spelling, and on
 * getErrorText, which picks the message. isValidData first runs isHogeValidData and only then
 * rejects empty bodies, so an error reply is reported before emptiness is checked. Text that does
 * not yield a JSON object can never be marked as an error, so it passes the error checks. Messages
 * go through showText, which drops a null context or empty text.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * Tells data replies from error replies. Error replies are JSON objects carrying
 * {"ErrorCode", "ErrorText"} or {"error_code", "error_message"} with a code other than 0.
 */
public class ValidateHelper {

    /**
     * Shown when a reply is rejected by its error_code argument alone, or when a failure reply
     * holds no error text.
     */
    private static final String FAILURE_TEXT = "请求失败，请稍后重试";

    /**
     * Same as isValidData(context, json, true).
     */
    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    /**
     * A reply that holds data: not an error reply and not empty ("", null, [], {}, "").
     * With showToast the error text of an error reply is shown.
     */
    public static boolean isValidData(Context context, String json, boolean showToast) {
        // Error replies stop here, so with showToast their text is shown even when the body would
        // also be empty.
        if (!isHogeValidData(context, json, showToast)) {
            return false;
        }
        // Reached only with non-blank text, so isEmptyData never sees null; "{}" and "[]" fail
        // here.
        return !isEmptyData(json);
    }

    /**
     * Same as isHogeValidData(context, json, true).
     */
    public static boolean isHogeValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    /**
     * A reply that is not an error reply; an empty array or object still counts as valid.
     * With showToast the error text of an error reply is shown.
     */
    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        // Null, blank and the literal null (any case, padded) hold nothing and fail without a
        // message.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim()) || "null".equalsIgnoreCase(json.trim())) {
            return false;
        }
        JSONObject obj = JsonUtil.toJSONObject(json);
        // Arrays and plain text give no object to read codes from, so they count as non-error
        // replies.
        if (obj == null) {
            return true;
        }
        // Either spelling of the key marks an error; e.g. {"error_code":"401"} fails and
        // {"ErrorCode":"0"} passes.
        if (isErrorCode(JsonUtil.parseJsonBykey(obj, "ErrorCode"))
                || isErrorCode(JsonUtil.parseJsonBykey(obj, "error_code"))) {
            if (showToast) {
                showText(context, getErrorText(obj));
            }
            return false;
        }
        return true;
    }

    /**
     * For replies already split into error_code and data: valid when the code is empty or 0 and
     * the data is not empty.
     */
    public static boolean isHogeValidData(Context context, String data, String error_code, boolean showToast) {
        if (isErrorCode(error_code)) {
            if (showToast) {
                showText(context, FAILURE_TEXT);
            }
            return false;
        }
        // The code check shows the general failure text rather than a server message, because only
        // the data part is at hand here.
        return isValidData(context, data, showToast);
    }

    /**
     * False when the reply says the access token is missing or expired.
     */
    public static boolean tokenValidate(String json) {
        JSONObject obj = JsonUtil.toJSONObject(json);
        if (obj == null) {
            return true;
        }
        // Only the ErrorCode spelling is read; any other code, or a reply that is not an object,
        // keeps the token valid.
        return !"NO_ACCESS_TOKEN".equalsIgnoreCase(JsonUtil.parseJsonBykey(obj, "ErrorCode").trim());
    }

    /**
     * The data part of a {"error_code", "error_message", "data"} reply ("data" unless dataKey
     * names another key); "" for an error reply, whose message is shown with showToast.
     */
    public static String getValidDataStyle3(Context context, String json, String dataKey, boolean showToast) {
        JSONObject obj = JsonUtil.toJSONObject(json);
        if (obj == null) {
            return "";
        }
        if (isErrorCode(JsonUtil.parseJsonBykey(obj, "error_code"))
                || isErrorCode(JsonUtil.parseJsonBykey(obj, "ErrorCode"))) {
            if (showToast) {
                showText(context, getErrorText(obj));
            }
            return "";
        }
        // An empty dataKey falls back to "data"; the value comes back as text from JsonUtil.
        return JsonUtil.parseJsonBykey(obj, TextUtils.isEmpty(dataKey) ? "data" : dataKey);
    }

    /**
     * Shows why a request failed: the error text of an error reply, else a general failure text.
     */
    public static void showFailureError(Activity activity, String error) {
        // A finishing or missing activity gets no message at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = "";
        JSONObject obj = JsonUtil.toJSONObject(error);
        if (obj != null) {
            text = getErrorText(obj);
        }
        showText(activity, TextUtils.isEmpty(text) ? FAILURE_TEXT : text);
    }

    /**
     * Codes are compared after trimming: null, "", "0" and "null" mean success, and anything else,
     * such as "-1" or " 500 ", is an error.
     */
    private static boolean isErrorCode(String code) {
        if (code == null) {
            return false;
        }
        String value = code.trim();
        return !TextUtils.isEmpty(value) && !"0".equals(value) && !"null".equalsIgnoreCase(value);
    }

    private static boolean isEmptyData(String json) {
        String text = json.trim();
        return TextUtils.isEmpty(text) || "[]".equals(text) || "{}".equals(text) || "\"\"".equals(text)
                || "null".equalsIgnoreCase(text);
    }

    /**
     * The first of ErrorText, error_message and message that holds real text wins; a last value of
     * "null" becomes "".
     */
    private static String getErrorText(JSONObject obj) {
        String text = JsonUtil.parseJsonBykey(obj, "ErrorText");
        if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
            text = JsonUtil.parseJsonBykey(obj, "error_message");
        }
        if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
            text = JsonUtil.parseJsonBykey(obj, "message");
        }
        return "null".equalsIgnoreCase(text) ? "" : text;
    }

    private static void showText(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        CustomToast.showToast(context, text, 0);
    }
}
