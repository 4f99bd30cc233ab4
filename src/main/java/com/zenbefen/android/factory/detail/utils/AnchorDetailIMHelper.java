/*
 * Decides whether an incoming IM message should be shown on the anchor show detail screen, and
 * turns a message's sender into an AnchorShowUserInfo. canNext rejects a finishing activity or an
 * empty message, then negates filterMessage. filterMessage hides text comments when the show does
 * not audit comments automatically. It also hides client-edited notice publications from the
 * anchor. As a side effect, it saves each published notice to the local database. getUser works on
 * its own and fills defaults for missing sender fields.
 */
package com.zenbefen.android.factory.detail.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowNotice;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageNotifyType;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorDetailIMHelper {
    /**
     * Returns true when the message should be displayed. It returns false for a null or finishing
     * activity, a null message or null content, or when filterMessage asks to hide it.
     * activityinfo must be non-null for messages that carry user info and are TEXT or NOTIFY,
     * because filterMessage reads it in those cases.
     */
    public static boolean canNext(Activity context, HGWsMessage message, AnchorShowBean activityinfo) {
        if (context == null || context.isFinishing() || message == null || message.getContent() == null) {
            return false;
        }

        //此处过滤IM传过来的消息
        return !filterMessage(message, activityinfo);

    }

    /**
     * Returns true to hide the message. A message without user info is never hidden here, whatever
     * its type. Types other than TEXT and NOTIFY always pass through.
     */
    private static boolean filterMessage(HGWsMessage message, AnchorShowBean activityinfo) {
        boolean hide = false;

        HGWsMessageType messageType = message.getContent().getType();
        HGWsUserInfo userInfo = message.getContent().getUserInfo();

        if (userInfo != null) {
            if (messageType == HGWsMessageType.TEXT) {
                // A text comment stays hidden unless the show audits comments automatically.
                hide = !activityinfo.isCommentAutoAudit();
            } else if (messageType == HGWsMessageType.NOTIFY) {
                // The cast relies on NOTIFY content always being an HGWsNotifyMessage; any other
                // class would throw ClassCastException.
                HGWsNotifyMessage notifyMessage = (HGWsNotifyMessage) message.getContent();

                HGWsMessageNotifyType notifyType = notifyMessage.getNotifyType();

                if (notifyType == HGWsMessageNotifyType.PUBLISH_NOTICE) {//公告
                    // extra is parsed as a JSON object. Malformed JSON is caught below, so hide
                    // stays false and nothing is saved.
                    String extra = notifyMessage.getExtra();
                    if (!Util.isEmpty(extra)) {
                        try {
                            JSONObject ob = new JSONObject(extra);
                            String notice_id = JsonUtil.parseJsonBykey(ob, "notice_id");
                            if (!Util.isEmpty(notice_id)) {
                                // The saved notice links the notice id to the current session id,
                                // the sender's user id, and the local viewer.
                                AnchorShowNotice notice = new AnchorShowNotice();
                                notice.setId(notice_id);
                                notice.setActivity_id(activityinfo.getId());//当前场次id
                                notice.setUser_id(userInfo.getUserId());//当前场次主播
                                // The logged-in check looks at the token, but the value recorded
                                // is the user id. The device token is used only when no user token
                                // is set.
                                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    notice.setExtra(Variable.DEVICE_TOKEN);
                                } else {
                                    notice.setExtra(Variable.SETTING_USER_ID);
                                }

                                // The notice is saved before is_client_edit is checked, so it is
                                // recorded even when the message ends up hidden.
                                Util.getFinalDb().save(notice);
                            }

                            // A missing or unreadable is_client_edit value is passed to
                            // ConvertUtils.toBoolean with false as the fallback.
                            boolean is_client_edit = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(ob, "is_client_edit"), false);

                            if (is_client_edit) {
                                // Only the viewer who is the anchor (getIs_anchor() == 1) has a
                                // client-edited notice hidden; audience members still see it.
                                if (activityinfo.getIs_anchor() == 1) {//主播本人
                                    hide = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return hide;
    }

    /**
     * Builds a display user from the sender. An empty id becomes "0", and an empty name or
     * portrait becomes "". If the content has no user info, the new object is returned without any
     * of these set. The message and its content must be non-null.
     */
    public static AnchorShowUserInfo getUser(HGWsMessage message) {
        AnchorShowUserInfo userInfo = new AnchorShowUserInfo();
        HGWsUserInfo info = message.getContent().getUserInfo();
        if (info != null) {
            if (Util.isEmpty(info.getUserId())) {
                userInfo.setId("0");
            } else {
                userInfo.setId(info.getUserId());
            }

            if (Util.isEmpty(info.getName())) {
                userInfo.setName("");
            } else {
                userInfo.setName(info.getName());
            }

            if (Util.isEmpty(info.getPortrait())) {
                userInfo.setPortrait("");
            } else {
                userInfo.setPortrait(info.getPortrait());
            }
        }
        return userInfo;
    }
}
