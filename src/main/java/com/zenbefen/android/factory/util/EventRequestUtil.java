/*
 * Sends forum post moderation and settings requests and decides which moderation controls to show.
 * setPostStatus, manageAction and detelePostAction each append query parameters to an address
 * looked up from urlMap and send it through DataRequestUtil. When the JSON reply's error field is
 * "0" they show a toast, and they broadcast an Intent with action BRACTION whose extras describe
 * the outcome. getBaseConfig writes server flags into static EventConstants fields, and
 * showVisibility later reads CAN_DELETE_MY_POST from there, so its result depends on whether that
 * request has already finished. isManager and showVisibility both match the user's group name
 * against the titles in the admin group list.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.EventBBSBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRequestUtil {
    /**
     * Action string of every broadcast sent here; a receiver only gets these updates if it
     * registers for this exact value.
     */
    public static final String BRACTION = "Event_Updata";

    /**
     * 修改帖子状态
     */
    public static void setPostStatus(Context context, Map<String, String> urlMap, String post_id, String field, String value) {
        // The application context outlives the caller, so the callbacks can still toast and
        // broadcast after the calling screen has gone; the passed context is used only by the
        // error listener.
        final Context mContext = BaseApplication.getInstance();
        String url = ConfigureUtils.getUrl(urlMap, "bbs_post_update_type");
        // Values are appended as raw text after '&'; for example post 12 with field top and value
        // 1 adds "&id=12&type=top&value=1" to the configured address.
        url = url + "&id=" + post_id + "&type=" + field + "&value=" + value;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The raw text is checked for "error" before it is parsed, so a valid reply
                // without that word causes no toast and no broadcast.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    if (!TextUtils.isEmpty(response) && response.contains("error")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String error = JsonUtil.parseJsonBykey(jsonObject, "error");
                            String message = JsonUtil.parseJsonBykey(jsonObject, "message");
                            // Success falls back to a fixed toast text when the server sends no
                            // message, then sends a refresh broadcast marked with from_setStatus
                            // true.
                            if (error.equals("0")) {
                                if (TextUtils.isEmpty(message)) {
                                    message = "操作成功";
                                }
                                CustomToast.showToast(mContext, message, 2 * 30 + 42);
                                //刷新列表
                                Intent intent = new Intent();
                                intent.setAction(BRACTION);
                                intent.putExtra("upload_state", "refresh");
                                intent.putExtra("from_setStatus", true);//标记来自状态修改
                                mContext.sendBroadcast(intent);
                            } else if (response.contains("ErrorText")) {
                                String ErrorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                                if (!TextUtils.isEmpty(ErrorText)) {
                                    CustomToast.showToast(mContext, ErrorText, 0);
                                }
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only logged: no toast and no broadcast.
                            e.printStackTrace();
                        }
                    }


                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure message needs an Activity; with any other context a network failure
                // shows nothing.
                if (context instanceof Activity) {
                    ValidateHelper.showFailureError((Activity) context, error);
                }
            }
        });
    }

    /**
     * 审核帖子
     */

    public static void manageAction(Context context, Map<String, String> urlMap, final String status, String post_id) {
        final Context mContext = BaseApplication.getInstance();
        String url = ConfigureUtils.getUrl(urlMap, "bbs_post_update_post");
        // Status and post id are appended as raw text, e.g. status 1 and post 7 add
        // "&status=1&post_id=7".
        url = url + "&status=" + status + "&post_id=" + post_id;

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    if (!TextUtils.isEmpty(response) && response.contains("error")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String error = JsonUtil.parseJsonBykey(jsonObject, "error");
                            String message = JsonUtil.parseJsonBykey(jsonObject, "message");
                            // Only the toast depends on error being "0"; the broadcast below is
                            // sent for any parsed reply that contains "error", including failures.
                            if (error.equals("0")) {
                                CustomToast.showToast(mContext, message, 2 * 30 + 42);
                            }
                            //刷新列表
                            Intent intent = new Intent();
                            intent.setAction(BRACTION);
                            //status为1为通过  2为拒绝通过
                            if (status.equals("1")) {
                                intent.putExtra("upload_state", "refreshPass");
                            } else if (status.equals("2")) {
                                intent.putExtra("upload_state", "refresh");
                            }
                            mContext.sendBroadcast(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (context instanceof Activity) {
                    ValidateHelper.showFailureError((Activity) context, error);
                }
            }
        });
    }


    /**
     * 删除回复帖或话题贴
     */
    public static void detelePostAction(Context context, Map<String, String> urlMap, String post_id, int id) {
        final Context mContext = BaseApplication.getInstance();
        String url;
        // Ids 1 and 4 use the bbs_post_delete_reply address and every other id uses
        // bbs_post_delete; both append post_id the same way.
        if (id != 1 && id != 4) {
            url = ConfigureUtils.getUrl(urlMap, "bbs_post_delete");
            url = url + "&post_id=" + post_id;
        } else {
            url = ConfigureUtils.getUrl(urlMap, "bbs_post_delete_reply");
            url = url + "&post_id=" + post_id;
        }

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    if (!TextUtils.isEmpty(response) && response.contains("error")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String error = JsonUtil.parseJsonBykey(jsonObject, "error");
                            String message = JsonUtil.parseJsonBykey(jsonObject, "message");
                            // A non-zero error returns before the broadcast, so a failed delete
                            // shows no toast and triggers no refresh.
                            if (error.equals("0")) {
                                CustomToast.showToast(mContext, message, 2 * 30 + 42);
                            } else {
                                return;
                            }
                            //刷新列表
                            Intent intent = new Intent();
                            intent.setAction(BRACTION);
                            // Id 1 asks for a refresh and sets isReduce; id 2 asks for finish; ids
                            // 3 and 4 ask for finish and also close the calling activity; other
                            // ids broadcast with no extras.
                            if (id == 1) {
                                intent.putExtra("upload_state", "refresh");
                                intent.putExtra("isReduce", true);
                            } else if (id == 2) {
                                intent.putExtra("upload_state", "finish");
                            } else if (id == 3 || id == 4) {//结束当前页面
                                intent.putExtra("upload_state", "finish");
                                ((Activity) context).finish();
                            }
                            mContext.sendBroadcast(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (context instanceof Activity) {
                    ValidateHelper.showFailureError((Activity) context, error);
                }
            }
        });
    }


    /**
     * Shows the manager controls for admin group members and the own-post delete controls for the
     * author; the optional divider views line and gm_del_line follow their layouts.
     */
    public static void showVisibility(ArrayList<EventBBSBean> adminGroups, String user_group_name, String user_id,
                                      LinearLayout manager, LinearLayout gm_del_lay, View line, View gm_del_line) {
        // A non-empty list with no matching title leaves manager and line as they were; only an
        // empty or null list hides them.
        if (adminGroups != null && adminGroups.size() > 0) {
            int size = adminGroups.size();
            for (int i = 0; i < size; i++) {
                if (user_group_name.equals(adminGroups.get(i).getTitle())) {
                    Util.setVisibility(manager, View.VISIBLE);
                    if (line != null) {
                        Util.setVisibility(line, View.VISIBLE);
                    }
                }
            }
        } else {
            Util.setVisibility(manager, View.GONE);
            if (line != null) {
                Util.setVisibility(line, View.GONE);
            }
        }
        // Runs after the manager check on purpose: the delete row appears only when user_id equals
        // Variable.SETTING_USER_ID, manager is not visible, and CAN_DELETE_MY_POST is "1".
        if (Variable.SETTING_USER_ID.equals(user_id) && manager.getVisibility() != View.VISIBLE) {
            if (TextUtils.equals("1", EventConstants.CAN_DELETE_MY_POST)) {
                Util.setVisibility(gm_del_lay, View.VISIBLE);
                if (gm_del_line != null) {
                    Util.setVisibility(gm_del_line, View.VISIBLE);
                }
            } else {
                Util.setVisibility(gm_del_lay, View.GONE);
                if (gm_del_line != null) {
                    Util.setVisibility(gm_del_line, View.GONE);
                }
            }
        } else {
            Util.setVisibility(gm_del_lay, View.GONE);
            if (gm_del_line != null) {
                Util.setVisibility(gm_del_line, View.GONE);
            }
        }
    }

    /**
     * Same title match as showVisibility, but it changes no views; an empty or null group name
     * always returns false.
     */
    public static boolean isManager(ArrayList<EventBBSBean> adminGroups, String user_group_name) {
        if (TextUtils.isEmpty(user_group_name)) {
            return false;
        }
        if (adminGroups != null && adminGroups.size() > 0) {
            int size = adminGroups.size();
            for (int i = 0; i < size; i++) {
                if (user_group_name.equals(adminGroups.get(i).getTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void getBaseConfig(Context context, Map<String, String> urlMap) {
        // With no connection, no request is sent and the flags in EventConstants keep their
        // current values.
        if (!Util.isConnected())
            return;
        String url = ConfigureUtils.getUrl(urlMap, "bbs_configSet");
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A blank reply, "[]", a JSON empty string or "null" leaves the flags unchanged.
                if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"")
                        && !response.equalsIgnoreCase("null")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        String can_delete_my_post = JsonUtil.parseJsonBykey(jsonObject, "can_delete_my_post");
                        String can_delete_my_comment = JsonUtil.parseJsonBykey(jsonObject, "can_delete_my_comment");
                        String share_notice = JsonUtil.parseJsonBykey(jsonObject, "share_notice");
                        // These static values are read later, for example by showVisibility, so
                        // they take effect only for calls made after this reply arrives.
                        EventConstants.CAN_DELETE_MY_POST = can_delete_my_post;
                        EventConstants.CAN_DELETE_MY_COMMENT = can_delete_my_comment;
                        EventConstants.SHARE_NOTICE = share_notice;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // Failures are ignored, so the previous flag values stay in place.
            @Override
            public void errorResponse(String error) {
            }
        });

    }


}
