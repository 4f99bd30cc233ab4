/*
 * Syncs the anchor-show watch history with a remote store through one shared ExtendDBManager.
 * Records can be written, listed, deleted by activity ID or cleared, and listed records are parsed
 * back into AnchorShowBean objects. Every request builds a JSON where-clause from the login state
 * (a non-empty Variable.SETTING_USER_TOKEN), the user ID and the device token, and always limits
 * it to type_uniqueid "anchor_show_history". Results go unchanged to an optional
 * AnchorShowHistoryDataListener, and every callback checks that listener for null. Listing pairs
 * queryNetHistory with parseHistoryList, which keeps the first record per activity ID; under the
 * descending watch_time sort that is the most recent one.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.util.extend.ExtendDBManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播观看历史的网络同步：
 * 已登录用户按 user_id 以及本设备上 user_id = "" 的记录查询，
 * 未登录用户按 device 且 user_id = "" 查询
 */
public class AnchorShowHistoryUtil {
    /**
     * Shared by every request method in this class, so all history traffic goes through this
     * single instance.
     */
    private static ExtendDBManager manager = new ExtendDBManager();

    /**
     * 添加历史
     */
    public static void addNetHistory(AnchorShowBean bean, final AnchorShowHistoryDataListener dataListener) {
        // A null bean is reported through the error callback with a fixed message, and no request
        // is sent.
        if (bean == null) {
            if (dataListener != null) {
                dataListener.errorResponse("数据格式有误");
            }
            return;
        }
        // Top-level record: the keys the where-clauses match on (activity_id, user_id, device,
        // type_uniqueid), plus watch_time, which getSortWhereJson sorts on.
        JSONObject jSon = new JSONObject();
        try {
            jSon.put("activity_id", bean.getId());
            // user_id is only put when logged in, so an anonymous record has no user_id key at
            // this level, while the anonymous where-clauses match user_id "".
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                jSon.put("user_id", Variable.SETTING_USER_ID);
            }
            jSon.put("device", Variable.DEVICE_TOKEN);
            jSon.put("type_uniqueid", "anchor_show_history");
            // Milliseconds since the epoch; the listing is ordered newest first on this value.
            jSon.put("watch_time", System.currentTimeMillis());

            // content_data holds a snapshot of the bean in the shape parseHistoryList reads back.
            JSONObject json = new JSONObject();
            json.put("id", bean.getId());
            json.put("title", bean.getTitle());
            json.put("brief", bean.getBrief());
            // Image URLs are stored whole under "host", which is the first of the four parts the
            // parser joins. The indexpic and avatar objects are left out when their URL is empty.
            if (!Util.isEmpty(bean.getIndexpic())) {
                JSONObject json_indexpic = new JSONObject();
                json_indexpic.put("host", bean.getIndexpic());
                json.put("indexpic", json_indexpic);
            }
            json.put("watch_num", bean.getWatch_num());
            json.put("status", bean.getStatus());
            json.put("status_text", bean.getStatus_text());
            json.put("time_status", bean.getTime_status());
            json.put("time_status_text", bean.getTime_status_text());
            json.put("create_time", bean.getCreate_time());
            json.put("chatroom_id", bean.getChatroom_id());
            json.put("user_id", bean.getUser_id());
            json.put("sort_id", bean.getSort_id());
            json.put("sort_name", bean.getSort_name());
            json.put("start_time", bean.getStart_time());
            json.put("anchor_id", bean.getAnchorId());
            JSONObject json_anchor_info = new JSONObject();
            json_anchor_info.put("anchor_username", bean.getAnchorName());
            if (!Util.isEmpty(bean.getAnchorAvatar())) {
                JSONObject json_anchor_avatar = new JSONObject();
                json_anchor_avatar.put("host", bean.getAnchorAvatar());
                json_anchor_info.put("anchor_avatar", json_anchor_avatar);
            }
            json.put("anchor_info", json_anchor_info);
            json.put("live_notice_show", bean.getLive_notice_show());
            json.put("live_notice_type", bean.getLive_notice_type());
            json.put("is_recommend", bean.getIs_recommend());
            jSon.put("content_data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The update is matched on this activity plus the current identity and device; see
        // getUpdateWhereJson.
        String updateWhereJson = getUpdateWhereJson(bean.getId());

        // The HGLNet response and error strings are passed to the listener unchanged.
        manager.update(jSon.toString(), updateWhereJson, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (dataListener != null) {
                    dataListener.successResponse(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dataListener != null) {
                    dataListener.errorResponse(error);
                }
            }
        });
    }

    /**
     * 删除历史
     */
    public static void removeNetHistory(ArrayList<String> deleteList, final AnchorShowHistoryDataListener dataListener) {
        // A null list counts as nothing to delete: success is reported with a null response and no
        // request is made. An empty list passes this check, and getDeleteWhereJson then returns
        // null as the where-clause.
        if (deleteList == null) {
            if (dataListener != null) {
                dataListener.successResponse(null);
            }
            return;
        }
        String deleteWhereJson = getDeleteWhereJson(deleteList);
        manager.delete(deleteWhereJson, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (dataListener != null) {
                    dataListener.successResponse(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dataListener != null) {
                    dataListener.errorResponse(error);
                }
            }
        });
    }

    /**
     * 查询接口，需要检测用户是否登录
     */
    public static void queryNetHistory(int mPage, int firstPageCount, final AnchorShowHistoryDataListener dataListener) {
        // mPage and firstPageCount go straight to manager.show. The where-clause and the
        // newest-first sort are rebuilt from the login state on every call, so logging in or out
        // between pages changes which records match.
        manager.show(mPage, firstPageCount, getShowWhereJson(), getSortWhereJson(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (dataListener != null) {
                    dataListener.successResponse(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dataListener != null) {
                    dataListener.errorResponse(error);
                }
            }
        });
    }

    /**
     * 清空历史
     * 只删除类型为“直播历史的”
     */
    public static void removeAllNetHistory(final AnchorShowHistoryDataListener dataListener) {
        // Uses the same where-clause as the listing, so for the current login state it clears
        // exactly the records queryNetHistory would show, across all activity IDs.
        manager.delete(getShowWhereJson(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (dataListener != null) {
                    dataListener.successResponse(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dataListener != null) {
                    dataListener.errorResponse(error);
                }
            }
        });
    }

    /**
     * Reads a show response and returns null for an empty string; otherwise it returns a list,
     * possibly empty, built from the top-level "data" array. The "extends" object of each entry
     * holds the record written by addNetHistory. Entries without extends, with an empty
     * activity_id or without content_data are dropped. A JSONException, including an unparseable
     * response, is logged, and the beans built up to that point are returned.
     */
    public static ArrayList<AnchorShowBean> parseHistoryList(String response) {
        if (Util.isEmpty(response)) return null;
        ArrayList<AnchorShowBean> arrayList = new ArrayList<>();
        Set<String> mSetId = new HashSet<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    JSONObject jsonObjectExtends = jsonObject.optJSONObject("extends");
                    if (jsonObjectExtends == null) continue;
                    String id = jsonObjectExtends.optString("activity_id");
                    // The duplicate check runs before the content check. An ID whose first entry
                    // lacks content_data is still added to the set, so its later entries are
                    // skipped as well.
                    if (mSetId.contains(id)) continue;
                    mSetId.add(id);
                    JSONObject jsonContentData = jsonObjectExtends.optJSONObject("content_data");
                    if (!Util.isEmpty(id) && jsonContentData != null) {
                        // Only part of what addNetHistory writes is read back. brief, create_time,
                        // chatroom_id, user_id, the live_notice fields and is_recommend are not
                        // restored.
                        AnchorShowBean mBean = new AnchorShowBean();
                        mBean.setId(JsonUtil.parseJsonBykey(jsonContentData, "id"));
                        mBean.setTitle(JsonUtil.parseJsonBykey(jsonContentData, "title"));
                        // IndexPicBean.parse rebuilds the image URL, and the bean gets no image
                        // when it returns null.
                        IndexPicBean indexPicBean = IndexPicBean.parse(jsonContentData.optJSONObject("indexpic"));
                        if (indexPicBean != null) {
                            mBean.setIndexpic(indexPicBean.getUrl());
                        }
                        mBean.setWatch_num(JsonUtil.parseJsonBykey(jsonContentData, "watch_num"));
                        mBean.setSort_id(JsonUtil.parseJsonBykey(jsonContentData, "sort_id"));
                        mBean.setSort_name(JsonUtil.parseJsonBykey(jsonContentData, "sort_name"));
                        mBean.setStart_time(JsonUtil.parseJsonBykey(jsonContentData, "start_time"));
                        // status and time_status are read as ints; every other field stays a
                        // string.
                        mBean.setStatus(JsonUtil.parseIntJsonBykey(jsonContentData, "status"));
                        mBean.setStatus_text(JsonUtil.parseJsonBykey(jsonContentData, "status_text"));
                        mBean.setTime_status(JsonUtil.parseIntJsonBykey(jsonContentData, "time_status"));
                        mBean.setTime_status_text(JsonUtil.parseJsonBykey(jsonContentData, "time_status_text"));
                        mBean.setAnchorId(JsonUtil.parseJsonBykey(jsonContentData, "anchor_id"));
                        JSONObject json_anchor_info = jsonContentData.optJSONObject("anchor_info");
                        if (json_anchor_info != null) {
                            mBean.setAnchorName(JsonUtil.parseJsonBykey(json_anchor_info, "anchor_username"));
                            // The avatar is only rebuilt when the anchor_avatar value is
                            // non-empty. Its URL joins host, dir, filepath and filename in that
                            // order, e.g. "h/", "d/", "p/" and "f.jpg" give "h/d/p/f.jpg".
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_anchor_info, "anchor_avatar"))) {
                                JSONObject jsonObjectAvatar = json_anchor_info.getJSONObject("anchor_avatar");
                                if (jsonObjectAvatar != null) {
                                    String anchor_avatar = JsonUtil.parseJsonBykey(jsonObjectAvatar, "host") + JsonUtil.parseJsonBykey(jsonObjectAvatar, "dir")
                                            + JsonUtil.parseJsonBykey(jsonObjectAvatar, "filepath") + JsonUtil.parseJsonBykey(jsonObjectAvatar, "filename");
                                    mBean.setAnchorAvatar(anchor_avatar);
                                }
                            }
                        }
                        arrayList.add(mBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    //查询条件：更新条件
    private static String getUpdateWhereJson(String activity_id) {
        //已登录用户：用户 ID、设备号、类型
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // activity_id narrows the update to one show, and all four conditions are ANDed. The
            // same user's records from other devices do not match here.
            return ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("user_id", Variable.SETTING_USER_ID),
                    ExtendDBManager.getParamJson("device", Variable.DEVICE_TOKEN), ExtendDBManager.getParamJson("activity_id", activity_id),
                    ExtendDBManager.getParamJson("type_uniqueid", "anchor_show_history"));
        } else {
            //未登录用户：空用户 ID、设备号、类型
            return ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("user_id", ""),
                    ExtendDBManager.getParamJson("device", Variable.DEVICE_TOKEN), ExtendDBManager.getParamJson("activity_id", activity_id),
                    ExtendDBManager.getParamJson("type_uniqueid", "anchor_show_history"));
        }
    }

    //查询条件:展示item
    private static String getShowWhereJson() {
        // Logged in: (user_id = this user OR (device = this device AND user_id = "")) AND type.
        // The account's history from any device therefore appears together with anonymous history
        // from this device. Logged out: device = this device AND user_id = "" AND type.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return ExtendDBManager.getWhereAndJson(ExtendDBManager.getWhereOrJson(ExtendDBManager.getParamJson("user_id", Variable.SETTING_USER_ID),
                    ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("device", Variable.DEVICE_TOKEN), ExtendDBManager.getParamJson("user_id", ""))),
                    ExtendDBManager.getParamJson("type_uniqueid", "anchor_show_history"));
        } else {
            return ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("device", Variable.DEVICE_TOKEN),
                    ExtendDBManager.getParamJson("user_id", ""), ExtendDBManager.getParamJson("type_uniqueid", "anchor_show_history"));
        }
    }

    //查询条件:删除item
    private static String getDeleteWhereJson(ArrayList<String> deleteList) {
        // A null or empty list gives a null where-clause.
        if (deleteList != null && deleteList.size() > 0) {

            // activity_id IN deleteList is ANDed with the same identity scope as getShowWhereJson,
            // so only listed shows within the visible history are deleted.
            String in_json = ExtendDBManager.getWhereInJson("activity_id", deleteList);

            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                return ExtendDBManager.getWhereAndJson(ExtendDBManager.getWhereOrJson(ExtendDBManager.getParamJson("user_id", Variable.SETTING_USER_ID),
                        ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("user_id", ""), ExtendDBManager.getParamJson("device", Variable.DEVICE_TOKEN))),
                        ExtendDBManager.getParamJson("type_uniqueid", "anchor_show_history"), in_json);
            } else {
                return ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("user_id", ""),
                        ExtendDBManager.getParamJson("device", Variable.DEVICE_TOKEN), ExtendDBManager.getParamJson("type_uniqueid", "anchor_show_history"),
                        in_json);
            }
        }
        return null;
    }

    //按观看时间倒序
    public static String getSortWhereJson() {
        // Builds {"extends.watch_time":"desc"}, which sorts on the timestamp addNetHistory stamps,
        // newest first.
        return "{" + "\"extends.watch_time\":\"" + "desc" + "\"}";
    }

    /**
     * One callback pair for every request here. success receives the raw server response, or null
     * when removeNetHistory gets a null list.
     */
    public interface AnchorShowHistoryDataListener {
        void successResponse(String response);

        void errorResponse(String error);
    }
}
