/*
 * Turns the live spot replies, from both requests and the spot connection, into beans: spots,
 * messages, the gift shortcut and shake prizes. List replies go through
 * CommunityJsonParse.toArray. Every message goes through parseMessage, so its fields are read the
 * same way whether it comes in a list or as a single frame. getSpotWebSocketList and
 * getSpotShakeBean catch their own parse errors and answer an empty list or null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsers of the live spot replies. Lists are bare arrays or objects holding "list" or "data";
 * pictures are objects {host, dir, filepath, filename, imgwidth, imgheight}.
 */
public class SpotJsonUtil {

    /**
     * Live spots: {id, title, brief, click_num, start_time, time_status, type, style, outlink,
     * indexpic, content_url, share_url, m3u8 (the live's stream)}.
     */
    public static ArrayList<SpotBean> getSpotList(String json) {
        ArrayList<SpotBean> list = new ArrayList<>();
        // The loop uses the result without a null check, so toArray must return an array; elements
        // that are not objects are skipped.
        JSONArray array = CommunityJsonParse.toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            SpotBean bean = new SpotBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setClickCount(JsonUtil.parseJsonBykey(obj, "click_num"));
            bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
            // time_status and type are read as ints; the other fields stay strings.
            bean.setTime_status(JsonUtil.parseIntJsonBykey(obj, "time_status"));
            bean.setType(JsonUtil.parseIntJsonBykey(obj, "type"));
            bean.setStyle(JsonUtil.parseJsonBykey(obj, "style"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            // Spot pictures use CommunityJsonParse.parseImage, while the gift and prize images use
            // JsonUtil.getIndexPic.
            bean.setIndexPic(CommunityJsonParse.parseImage(obj.optJSONObject("indexpic")));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setShare_url(JsonUtil.parseJsonBykey(obj, "share_url"));
            bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Messages of a live spot (comments, rewards, red packets): {id, topic_id, user_name, avatar, content,
     * create_time, wallet_id}.
     */
    public static ArrayList<Spot4LiveMessageBean> getSpot4DetailList(String json) {
        ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
        JSONArray array = CommunityJsonParse.toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects are dropped, so the result can be shorter than the
            // array.
            if (obj != null) {
                list.add(parseMessage(obj));
            }
        }
        return list;
    }

    /**
     * A frame of the spot connection: one message object, or a list of them.
     */
    public static ArrayList<Spot4LiveMessageBean> getSpotWebSocketList(String json) {
        // Null or empty input gives an empty list without any parsing.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            JSONObject obj = new JSONObject(json.trim());
            // An object without a list or data array is one message frame.
            // {"id":"7","content":"hi"} yields one message, while an object with no id yields an
            // empty list.
            if (obj.optJSONArray("list") == null && obj.optJSONArray("data") == null) {
                ArrayList<Spot4LiveMessageBean> list = new ArrayList<>();
                if (obj.has("id")) {
                    list.add(parseMessage(obj));
                }
                return list;
            }
        } catch (Exception e) {
            // not an object: a list
        }
        // Reached for a bare array, for text that is not an object, or for an object holding list
        // or data; all of these go to the list parser.
        return getSpot4DetailList(json);
    }

    /**
     * The gift of a live spot (graphic_shortcut): {action, image, link, sort_id, time_out}, as an
     * object or the first element of a list; null when the reply holds no gift.
     */
    public static SpotShakeBean getSpotShakeBean(String json) {
        JSONObject obj = null;
        try {
            // Null is treated as empty text, which ends in null below.
            String text = json == null ? "" : json.trim();
            if (text.startsWith("{")) {
                obj = new JSONObject(text);
                // list wins when both keys exist, and only the first element of the wrapped array
                // is used.
                JSONArray wrapped = obj.optJSONArray("list") != null ? obj.optJSONArray("list") : obj.optJSONArray("data");
                if (wrapped != null) {
                    // An empty wrapped array leaves obj null, so null is returned below.
                    obj = wrapped.optJSONObject(0);
                }
            } else {
                // Text not starting with '{' goes to toArray, and its first element is used.
                obj = CommunityJsonParse.toArray(text).optJSONObject(0);
            }
        } catch (Exception e) {
            obj = null;
        }
        // An empty object {} also counts as no gift.
        if (obj == null || obj.length() == 0) {
            return null;
        }
        SpotShakeBean bean = new SpotShakeBean();
        bean.setAction(JsonUtil.parseJsonBykey(obj, "action"));
        JSONObject image = obj.optJSONObject("image");
        // image may be a picture object or already a plain string, and both end as a string:
        // {"image":"a.png"} keeps "a.png".
        bean.setImage(image != null ? JsonUtil.getIndexPic(image) : JsonUtil.parseJsonBykey(obj, "image"));
        bean.setLink(JsonUtil.parseJsonBykey(obj, "link"));
        bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
        bean.setTime_out(JsonUtil.parseJsonBykey(obj, "time_out"));
        return bean;
    }

    /**
     * The prizes won by shaking: {icon, start_tip, win_text, win_url}.
     */
    public static ArrayList<SpotShakePrize> getSpotPrizeList(String json) {
        ArrayList<SpotShakePrize> list = new ArrayList<>();
        String text = json == null ? "" : json.trim();
        JSONArray array = CommunityJsonParse.toArray(text);
        // When toArray finds nothing but the text is an object, that object is parsed as the only
        // prize.
        if (array.length() == 0 && text.startsWith("{")) {
            try {
                array.put(new JSONObject(text));
            } catch (Exception e) {
                // not an object
            }
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            SpotShakePrize prize = new SpotShakePrize();
            JSONObject icon = obj.optJSONObject("icon");
            // icon is read like the gift image: a picture object or a plain string.
            prize.setIcon(icon != null ? JsonUtil.getIndexPic(icon) : JsonUtil.parseJsonBykey(obj, "icon"));
            prize.setStart_tip(JsonUtil.parseJsonBykey(obj, "start_tip"));
            prize.setWin_text(JsonUtil.parseJsonBykey(obj, "win_text"));
            prize.setWin_url(JsonUtil.parseJsonBykey(obj, "win_url"));
            list.add(prize);
        }
        return list;
    }

    /**
     * Shared by the list and frame paths so both fill the same fields; avatar is a picture object
     * read with parseImage.
     */
    private static Spot4LiveMessageBean parseMessage(JSONObject obj) {
        Spot4LiveMessageBean bean = new Spot4LiveMessageBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTopic_id(JsonUtil.parseJsonBykey(obj, "topic_id"));
        bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
        bean.setAvatar(CommunityJsonParse.parseImage(obj.optJSONObject("avatar")));
        bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        bean.setWallet_id(JsonUtil.parseJsonBykey(obj, "wallet_id"));
        return bean;
    }
}
