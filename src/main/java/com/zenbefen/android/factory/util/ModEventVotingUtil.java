/*
 * Community voting helpers that call the server through DataRequestUtil and update views or shared
 * static settings. getBaseConfig stores the community configuration in ModEventVotingConstants,
 * and showVisibility later reads CAN_DELETE_MY_POST from there, so the delete option depends on
 * that fetch having finished. deletePost posts EventUtil events on "bbs_sign" so that other
 * screens refresh or close. The remaining methods resolve configured colours, the community sign
 * and a progress dialog.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.bean.ModEventVotingDataBean;
import com.zenbefen.android.factory.constants.ModEventVotingConstants;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModEventVotingUtil {
    /**
     * A type of 1 deletes a reply and any other value deletes a post. The id is appended as
     * "&post_id=", which assumes the configured URL already has a query string.
     */
    public static void deletePost(final String sign, final Context mContext, Map<String, String> config_vars, String post_id, final int type) {
        String url;
        if (type == 1) {
            url = ConfigureUtils.getUrl(config_vars, "bbs_post_delete_reply") + "&post_id=" + post_id;
        } else {
            url = ConfigureUtils.getUrl(config_vars, "bbs_post_delete") + "&post_id=" + post_id;
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                // Only a response containing the text "error" is parsed; any other response is
                // dropped after validation.
                if (!TextUtils.isEmpty(response) && response.contains("error")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = JsonUtil.parseJsonBykey(jsonObject, "error");
                        String message = JsonUtil.parseJsonBykey(jsonObject, "message");
                        // A nonzero error posts no event, so a failed delete neither refreshes nor
                        // closes the page.
                        if (error.equals("0")) {
                            CustomToast.showToast(mContext, message, 102);
                        } else {
                            return;
                        }

                        // Type 1 refreshes the list and type 2 closes the page. Any other type
                        // only gets the toast.
                        switch (type) {
                            case 1:
                                EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
                                break;
                            case 2:
                                EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_FINISH_PAGE", "");
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // This cast requires mContext to be an Activity.
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });
    }

    /**
     * 根据小编列表的role Title 和 当前登录用户的role Title 显示管理按钮，
     * 当前用户是帖子发布者且允许删除自己的帖子时显示删除按钮
     *
     * @param roles          小编列表
     * @param userRoleTitile 当前登录用户的role Title
     * @param cPostUser_id   当前帖子发布者的 user_id
     */
    public static void showVisibility(ArrayList<ModEventVotingDataBean> roles, String userRoleTitile, String cPostUser_id, LinearLayout mHgPopStick, LinearLayout mHgPopPerfect, View line1, View line2) {
        // The stick button is shown on the first role title that equals the user's. A non-empty
        // list with no match leaves its visibility unchanged, while a null or empty list hides it.
        if (roles != null && roles.size() > 0) {
            int size = roles.size();
            for (int i = 0; i < size; i++) {
                if (userRoleTitile.equals(roles.get(i).getTitle())) {
                    Util.setVisibility(mHgPopStick, View.VISIBLE);
                    if (line1 != null) {
                        Util.setVisibility(line1, View.VISIBLE);
                    }
                    break;
                }
            }
        } else {
            Util.setVisibility(mHgPopStick, View.GONE);
            if (line1 != null) {
                Util.setVisibility(line1, View.GONE);
            }
        }

        // This must run after the block above, because it reads the stick button's visibility. The
        // delete option shows only when the current user wrote the post, the stick button is not
        // visible, and the fetched CAN_DELETE_MY_POST is "1".
        if (!Variable.SETTING_USER_ID.equals(cPostUser_id) || mHgPopStick.getVisibility() == View.VISIBLE) {
            Util.setVisibility(mHgPopPerfect, View.GONE);
            if (line2 != null) {
                Util.setVisibility(line2, View.GONE);
            }
        } else {
            if (TextUtils.equals("1", ModEventVotingConstants.CAN_DELETE_MY_POST)) {
                Util.setVisibility(mHgPopPerfect, View.VISIBLE);
                if (line2 != null) {
                    Util.setVisibility(line2, View.VISIBLE);
                }
            } else {
                Util.setVisibility(mHgPopPerfect, View.GONE);
                if (line2 != null) {
                    Util.setVisibility(line2, View.GONE);
                }
            }
        }
    }

    /**
     * 判断当前用户是否是版主
     *
     * @param createPerson_roles 版主权限列表
     * @param role               当前用户的角色
     */
    public static boolean isManager(ArrayList<ModEventVotingDataBean> createPerson_roles, String role) {
        // Returns true on the first role whose title equals role. An empty role or an empty or
        // null list gives false.
        if (TextUtils.isEmpty(role)) {
            return false;
        }

        if (createPerson_roles == null || createPerson_roles.size() <= 0) {
            return false;
        }

        int size = createPerson_roles.size();
        for (int i = 0; i < size; i++) {
            if (role.equals(createPerson_roles.get(i).getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 社区的一些基础配置
     */
    public static void getBaseConfig(final Context mContext, final Map<String, String> map) {
        // Offline, no request is made. On a network error the handler does nothing, so the
        // constants keep their earlier values.
        if (!Util.isConnected()) {
            return;
        }

        String url = ConfigureUtils.getUrl(map, "bbs_configSet");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty body, "[]", an empty JSON string or null counts as no config and leaves
                // the constants unchanged.
                if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String can_delete_my_post = JsonUtil.parseJsonBykey(jsonObject, "can_delete_my_post");
                        String can_delete_my_comment = JsonUtil.parseJsonBykey(jsonObject, "can_delete_my_comment");
                        String share_notice = JsonUtil.parseJsonBykey(jsonObject, "share_notice");
                        ModEventVotingConstants.CAN_DELETE_MY_POST = can_delete_my_post;
                        ModEventVotingConstants.CAN_DELETE_MY_COMMENT = can_delete_my_comment;
                        ModEventVotingConstants.SHARE_NOTICE = share_notice;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    /**
     * 数据请求的时候 生成的提示框
     *
     * @param cancelable true 提示框可以被取消
     */
    public static Dialog showProgress(final Context mContext, boolean cancelable) {
        // The dialog is shown at once. The caller owns the returned dialog and must dismiss it.
        final Dialog dialog3 = new MyProgressDialog(mContext, R.style.CommunityDialogStyle, false);
        dialog3.setCancelable(cancelable);
        dialog3.show();
        return dialog3;
    }

    public static final String EVENTBUS_ACTION_ADVANCEVOTING = "EVENTBUS_ACTION_ADVANCEVOTING";//提前投票

    /**
     * Both colour getters fall back to white when no configured colour is found.
     */
    public static final int getButtonBg(Map<String, String> map) {
        return ConfigureUtils.getMultiColorByMain(map, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
    }

    public static final int getTitleColor(Map<String, String> map) {
        return ConfigureUtils.getMultiColorByMain(map, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff");
    }


    public static final String getCommunitySign(Map<String, String> map) {
        // A null map returns an empty sign without doing a lookup.
        if (map == null) return "";
        return ConfigureUtils.getMultiValue(map, "attrs/communitySign", "");
    }

}
