/*
 * Serializable bean describing one user's gift contribution to an anchor, built from JSON by the
 * two parse methods. The String overload turns text into a JSONObject and hands it to the
 * JSONObject overload, returning null if the text is not valid JSON. Most fields are copied
 * straight from keys, but two come from nested data. The avatar goes through IndexPicBean and only
 * its URL is kept. The fans-level icon is the "logo" of the nested "level_info" object.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Anchor1GiftTrendBean implements Serializable {
    private String user_id;    //贡献值用户ID
    private String anchor_id;
    private String user_name;   //贡献值用户昵称
    private String avatar;   //贡献值用户头像img
    private String activity_id;
    private String reward_total;
    private String fansLevelIconUrl;

    /**
     * Returns null only for null input; otherwise a bean is always returned, even if some keys are
     * absent.
     */
    public static Anchor1GiftTrendBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Anchor1GiftTrendBean mBean = new Anchor1GiftTrendBean();
        mBean.setAnchor_id(JsonUtil.parseJsonBykey(json, "anchor_id"));
        mBean.setUser_id(JsonUtil.parseJsonBykey(json, "user_id"));
        mBean.setUser_name(JsonUtil.parseJsonBykey(json, "user_name"));
        // The avatar value is itself parsed by IndexPicBean; when that yields null, avatar stays
        // null.
        IndexPicBean indexPicBean = IndexPicBean.parse(JsonUtil.parseJsonBykey(json, "avatar"));
        if (indexPicBean != null) {
            mBean.setAvatar(indexPicBean.getUrl());
        }
        mBean.setActivity_id(JsonUtil.parseJsonBykey(json, "activity_id"));
        mBean.setReward_total(JsonUtil.parseJsonBykey(json, "reward_total"));

        // level_info is read as a string and parsed again. A JSONException is only printed,
        // leaving fansLevelIconUrl null while the other fields are still returned.
        String fansLevel = JsonUtil.parseJsonBykey(json,"level_info");
        if(!TextUtils.isEmpty(fansLevel)){
            try {
                JSONObject fansobj = new JSONObject(fansLevel);
                mBean.setFansLevelIconUrl(JsonUtil.parseJsonBykey(fansobj,"logo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mBean;
    }

    /**
     * Malformed JSON text is caught here and reported as a null result rather than an exception.
     */
    public static Anchor1GiftTrendBean parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return parse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getReward_total() {
        return reward_total;
    }

    public void setReward_total(String reward_total) {
        this.reward_total = reward_total;
    }

    public String getFansLevelIconUrl() {
        return fansLevelIconUrl;
    }

    public void setFansLevelIconUrl(String fansLevelIconUrl) {
        this.fansLevelIconUrl = fansLevelIconUrl;
    }
}
