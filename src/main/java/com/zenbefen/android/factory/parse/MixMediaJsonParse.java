/*
 * Turns the mix media module's JSON replies into lists of beans for live channels, VOD items, news
 * and channel details. Every public list method first passes the reply through getArray, so an
 * array, a wrapped array or a lone object all reach the same loop. Each object entry is then
 * copied key by key with JsonUtil.parseJsonBykey, and picture fields go through getImageUrl.
 * Entries that are not objects are skipped, and unreadable input gives an empty list, never null.
 * getChannelData and fillChannelBean share the channel fields, and getVodDetailBean also serves
 * callers that hold a single object.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Parses the replies of the mix media module. Lists come as a bare array or as an object holding
 * the array under "list" or "data". Pictures are a URL or an object {host, dir, filepath, filename}.
 */
public class MixMediaJsonParse {

    /**
     * Live channels of the "channel" reply.
     */
    public static ArrayList<MixMediaBean> getLiveData(String json) {
        ArrayList<MixMediaBean> list = new ArrayList<>();
        // getArray never returns null, so an empty, blank or unparseable reply simply yields an
        // empty list.
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for entries that are strings, numbers or JSON null; these
            // are dropped rather than turned into empty beans.
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            MixMediaBean bean = new MixMediaBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            // The logo may come as a plain URL or as a picture object; anything else becomes "".
            bean.setLogo(getImageUrl(obj.opt("logo")));
            bean.setProgram(JsonUtil.parseJsonBykey(obj, "program"));
            bean.setTime(JsonUtil.parseJsonBykey(obj, "time"));
            bean.setNexttime(JsonUtil.parseJsonBykey(obj, "nexttime"));
            bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
            bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            list.add(bean);
        }
        return list;
    }

    /**
     * VOD columns or programmes of the "column" reply.
     */
    public static ArrayList<VodBean> getVodList(String json) {
        ArrayList<VodBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Non-object entries are filtered here even though getVodDetailBean would turn null
            // into an empty bean.
            if (obj != null) {
                list.add(getVodDetailBean(obj));
            }
        }
        return list;
    }

    /**
     * News items (notices, the "tgb_list" reply).
     */
    public static ArrayList<NewsBean> getNewsBeanList(String json) {
        ArrayList<NewsBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            NewsBean bean = new NewsBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            // The news picture is read from "indexpic" into imgUrl, in either URL or object form.
            bean.setImgUrl(getImageUrl(obj.opt("indexpic")));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
            bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Channel detail of the "channel_detail" reply. The picture ratio comes as "aspect" ("16:9");
     * without it the player keeps 4:3.
     */
    public static ArrayList<MixMediaChannelBean> getChannelData(String json) {
        ArrayList<MixMediaChannelBean> list = new ArrayList<>();
        JSONArray array = getArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            MixMediaChannelBean bean = new MixMediaChannelBean();
            // The shared channel fields are filled first; audio_only is only read by this reply.
            fillChannelBean(bean, obj);
            bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Fills the fields every channel detail has: {id, name, cur_program_name, logo_square,
     * content_url, m3u8, aspect ("16:9", default 4:3), share{}}.
     */
    static void fillChannelBean(MixMediaChannelBean bean, JSONObject obj) {
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        bean.setCur_program_name(JsonUtil.parseJsonBykey(obj, "cur_program_name"));
        bean.setLogo_square(getImageUrl(obj.opt("logo_square")));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
        // Default ratio 4:3, kept unless "aspect" gives two positive whole numbers.
        int ratioWidth = 4;
        int ratioHeight = 3;
        String[] aspect = JsonUtil.parseJsonBykey(obj, "aspect").split(":");
        // Example: "16:9" splits into "16" and "9", both positive, so the ratio becomes 16:9.
        // "16x9" gives one part, and "0:9" has a zero part, so both keep 4:3.
        if (aspect.length == 2 && ConvertUtils.toInt(aspect[0]) > 0 && ConvertUtils.toInt(aspect[1]) > 0) {
            ratioWidth = ConvertUtils.toInt(aspect[0]);
            ratioHeight = ConvertUtils.toInt(aspect[1]);
        }
        bean.setRatioWidth(ratioWidth);
        bean.setRatioHeight(ratioHeight);
        // The map is always set, and it stays empty when "share" is missing or not an object.
        HashMap<String, String> shareMap = new HashMap<>();
        JSONObject share = obj.optJSONObject("share");
        if (share != null) {
            Iterator<String> keys = share.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every key of the share object is copied as text, so the bean holds whatever keys
                // the reply sends.
                shareMap.put(key, JsonUtil.parseJsonBykey(share, key));
            }
        }
        bean.setShareMap(shareMap);
    }

    /**
     * One VOD column or programme. Durations are in milliseconds; the formatted duration is
     * "mm:ss", with hours in front when there are any.
     */
    public static VodBean getVodDetailBean(JSONObject obj) {
        VodBean bean = new VodBean();
        // A null object gives a bean with only its default values.
        if (obj == null) {
            return bean;
        }
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setIcon(getImageUrl(obj.opt("icon")));
        bean.setIndexpic(getImageUrl(obj.opt("indexpic")));
        bean.setLinkurl(JsonUtil.parseJsonBykey(obj, "linkurl"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setContent_update_time(JsonUtil.parseJsonBykey(obj, "content_update_time"));
        bean.setCreate_time_stamp(JsonUtil.parseJsonBykey(obj, "create_time_stamp"));
        bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(obj, "publish_time_stamp"));
        String duration = JsonUtil.parseJsonBykey(obj, "duration");
        // The raw millisecond text is kept alongside the formatted form.
        bean.setDuration(duration);
        // An empty duration gives an empty formatted text instead of "00:00".
        bean.setDurationFormat(TextUtils.isEmpty(duration) ? "" : formatDuration(ConvertUtils.toLong(duration)));
        bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
        bean.setIs_have_content_video(JsonUtil.parseJsonBykey(obj, "is_have_content_video"));
        // "video" may be a URL or a picture object, like the other picture fields.
        bean.setVideo(getImageUrl(obj.opt("video")));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        return bean;
    }

    private static String formatDuration(long millis) {
        // Integer division drops the milliseconds. Example: 3725000 ms gives 3725 s, which is 1 h,
        // 2 min and 5 s, so "01:02:05". 65000 ms gives "01:05".
        long total = millis / 1000;
        long hours = total / 3600;
        long minutes = (total / 60) % 60;
        long seconds = total % 60;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * A URL given as text, or as an object {host, dir, filepath, filename}.
     */
    protected static String getImageUrl(Object value) {
        // Picture objects are turned into a URL by JsonUtil.getIndexPic.
        if (value instanceof JSONObject) {
            return JsonUtil.getIndexPic((JSONObject) value);
        }
        // Null, numbers, arrays and JSON null all give "", so callers never receive null.
        return value instanceof String ? (String) value : "";
    }

    private static JSONArray getArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        try {
            // nextValue reads just the first value. A top-level string or number matches neither
            // branch below and ends in an empty array.
            Object value = new JSONTokener(json.trim()).nextValue();
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
            if (value instanceof JSONObject) {
                JSONObject obj = (JSONObject) value;
                // "list" is tried before "data", so when both are arrays "list" wins.
                JSONArray array = obj.optJSONArray("list");
                if (array == null) {
                    array = obj.optJSONArray("data");
                }
                if (array != null) {
                    return array;
                }
                // A single object is a list of one (a channel detail comes this way).
                return new JSONArray().put(obj);
            }
        } catch (Exception e) {
            // Parse errors are only printed, and the caller gets an empty array.
            e.printStackTrace();
        }
        return new JSONArray();
    }
}
