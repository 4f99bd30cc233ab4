/*
 * Turns the live interaction replies into beans. Every public parser first passes the text through
 * toArray, which accepts a bare array, an object holding a list array or a single object. Blank or
 * broken text yields an empty array, and entries that are not objects are skipped. Picture fields
 * go through imageUrl, which takes either form. parseJsonData also leaves the on-air index in the
 * static nowPosition for the caller to read after it returns.
 */
package com.zenbefen.android.factory.parse;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers of the live interaction replies. Lists are bare arrays or objects holding "list";
 * pictures are addresses or objects {host, dir, filepath, filename}.
 */
public class LiveInteractiveJsonParse {

    /**
     * Index, in the last programme list parsed, of the programme on air (zhi_play "1"); 0 when
     * none is.
     */
    public static int nowPosition = 0;

    /**
     * The channels of channel_detail: {id, name, cur_program_name, logo_square, content_url, m3u8,
     * save_time (hours of programmes kept), aspect ("16:9", default 4:3), share{}}.
     */
    public static List<ComLiveInteractiveChannelBean> getChannelData(String json) {
        List<ComLiveInteractiveChannelBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ComLiveInteractiveChannelBean bean = new ComLiveInteractiveChannelBean();
            // Shared channel fields are filled by MixMediaJsonParse; only save_time is read here.
            MixMediaJsonParse.fillChannelBean(bean, obj);
            bean.setSave_time(JsonUtil.parseJsonBykey(obj, "save_time"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The programmes of one day: {id, theme, dates (yyyy-MM-dd), start_time (HH:mm), display,
     * zhi_play, m3u8}. Sets nowPosition.
     */
    public static ArrayList<PlayBean> parseJsonData(String json) {
        ArrayList<PlayBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        // now indexes the returned list, not the array, so skipped non-objects do not shift it:
        // [5, {a}, {b on air}] gives 1.
        int now = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            PlayBean bean = getPlayBean(obj);
            if (bean.isLive()) {
                // A later on-air programme overwrites an earlier one, so the last one wins; when
                // none is on air nowPosition becomes 0, the same value as for the first programme.
                now = list.size();
            }
            list.add(bean);
        }
        // It is written once after the loop, also for an empty reply, so a stale index from the
        // previous list never survives.
        nowPosition = now;
        return list;
    }

    /**
     * One programme: {id, theme, dates, start_time, display, zhi_play (1 = on air), m3u8}; a
     * display of "0" cannot be played.
     */
    public static PlayBean getPlayBean(JSONObject obj) {
        PlayBean bean = new PlayBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTheme(JsonUtil.parseJsonBykey(obj, "theme"));
        // title and stime are copies of theme and start_time.
        bean.setTitle(bean.getTheme());
        bean.setDates(JsonUtil.parseJsonBykey(obj, "dates"));
        bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
        bean.setStime(bean.getStart_time());
        bean.setDisplay(JsonUtil.parseJsonBykey(obj, "display"));
        bean.setZhi_play(JsonUtil.parseJsonBykey(obj, "zhi_play"));
        bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
        // Only exactly "1" marks the programme as on air.
        bean.setLive("1".equals(bean.getZhi_play()));
        // Any display value other than exactly "0" leaves the programme playable.
        bean.setCanplay(!TextUtils.equals("0", bean.getDisplay()));
        return bean;
    }

    /**
     * The messages of a chat room, in the order of the reply: {id, is_my, is_praise, praise_num,
     * send_uname, send_uavatar, send_time (seconds), message, audio_url, audio_duration (ms),
     * imgs[], video_url, video_pic_url, session_id, reply{uid, uname, time, message, imgs, audios,
     * videos, video_img}}.
     */
    public static List<ComLiveInteractiveMessageBean> parseInteractiveMessageData_New(String json) {
        List<ComLiveInteractiveMessageBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ComLiveInteractiveMessageBean bean = new ComLiveInteractiveMessageBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            // Blank is_my, is_praise and praise_num become "0", so these fields are never empty;
            // each key is read twice.
            bean.setIs_my(TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "is_my")) ? "0" : JsonUtil.parseJsonBykey(obj, "is_my"));
            bean.setIsPraise(TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "is_praise")) ? "0" : JsonUtil.parseJsonBykey(obj, "is_praise"));
            bean.setPraise_num(TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "praise_num")) ? "0" : JsonUtil.parseJsonBykey(obj, "praise_num"));
            bean.setSend_uname(JsonUtil.parseJsonBykey(obj, "send_uname"));
            // The avatar may be a plain address or a picture object, and imageUrl takes either.
            bean.setSend_uavatar(imageUrl(obj.opt("send_uavatar")));
            bean.setSend_time(JsonUtil.parseJsonBykey(obj, "send_time"));
            bean.setMessage(JsonUtil.parseJsonBykey(obj, "message"));
            bean.setAudio_url(JsonUtil.parseJsonBykey(obj, "audio_url"));
            bean.setAudio_duration(JsonUtil.parseJsonBykey(obj, "audio_duration"));
            // Empty picture entries are dropped, so imgs may be shorter than the reply's array.
            bean.setImgs(imageUrls(obj.optJSONArray("imgs")));
            bean.setVideo_url(JsonUtil.parseJsonBykey(obj, "video_url"));
            bean.setVideo_pic_url(imageUrl(obj.opt("video_pic_url")));
            bean.setSession_id(JsonUtil.parseJsonBykey(obj, "session_id"));
            JSONObject reply = obj.optJSONObject("reply");
            // Without a reply object, the reply fields keep the bean's defaults.
            if (reply != null) {
                bean.setReply_uid(JsonUtil.parseJsonBykey(reply, "uid"));
                bean.setReply_uname(JsonUtil.parseJsonBykey(reply, "uname"));
                bean.setReply_time(JsonUtil.parseJsonBykey(reply, "time"));
                bean.setReply_message(JsonUtil.parseJsonBykey(reply, "message"));
                List<String> replyImgs = imageUrls(reply.optJSONArray("imgs"));
                // Only the first reply picture is kept, as a string, and having none gives "".
                bean.setReply_imgs(replyImgs.isEmpty() ? "" : replyImgs.get(0));
                bean.setReply_audios(JsonUtil.parseJsonBykey(reply, "audios"));
                bean.setReply_videos(JsonUtil.parseJsonBykey(reply, "videos"));
                bean.setReply_video_img_url(imageUrl(reply.opt("video_img")));
            }
            list.add(bean);
        }
        return list;
    }

    private static List<String> imageUrls(JSONArray array) {
        List<String> urls = new ArrayList<>();
        // A missing or non-array field yields an empty list.
        if (array == null) {
            return urls;
        }
        for (int i = 0; i < array.length(); i++) {
            String url = imageUrl(array.opt(i));
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    private static String imageUrl(Object value) {
        if (value instanceof JSONObject) {
            // A picture object is resolved by JsonUtil.getIndexPic from its parts.
            return JsonUtil.getIndexPic((JSONObject) value);
        }
        // JSON null and a missing value become ""; anything else becomes its text, so a number 12
        // becomes "12".
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    private static JSONArray toArray(String json) {
        // Blank text gives an empty array, so the parsers return empty lists rather than failing.
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        try {
            String text = json.trim();
            // Leading whitespace is trimmed first, so an indented array is still seen as an array.
            if (text.startsWith("[")) {
                return new JSONArray(text);
            }
            JSONObject obj = new JSONObject(text);
            JSONArray array = obj.optJSONArray("list");
            // A reply without a list array, such as {"id":"1"}, is treated as the one-item list
            // [{"id":"1"}]; a list field that is not an array is handled the same way.
            if (array == null) {
                array = new JSONArray();
                array.put(obj);
            }
            return array;
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
