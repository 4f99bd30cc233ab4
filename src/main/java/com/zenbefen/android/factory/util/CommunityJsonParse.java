/*
 * Turns the text replies of the community help screens into bean lists. Each public method reads
 * the reply with the tolerant toObject or toArray, skips entries that are not objects, and maps
 * each one with parsePost for posts or parseForum for forums, parseImage filling in pictures. Bad,
 * empty or unexpected JSON never throws here; it yields an empty list or null. getHelpListData
 * also moves the shared paging offset, so pages must be parsed in the order they were fetched.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.bean.MessagePersonBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsers of the community help replies. Pictures are objects {host, dir, filepath, filename,
 * imgwidth, imgheight}. The paging offset of the help posts is kept here: each page of posts
 * ({"list": [...], "offset": next offset}) leaves the offset of the next page.
 */
public class CommunityJsonParse {

    /**
     * One value for the whole process, shared by every caller; it starts at 0 and changes only
     * through setOffset or a help-page reply that carries "offset".
     */
    private static int offset = 0;

    /**
     * Sets the shared offset directly, for example back to 0 before reloading from the first page.
     */
    public static void setOffset(int value) {
        offset = value;
    }

    public static int getOffset() {
        return offset;
    }

    /**
     * The hot live topics: the array under the reply's "data".
     */
    public static ArrayList<CommunityDataBean> getHotLiveList(String json) {
        ArrayList<CommunityDataBean> list = new ArrayList<>();
        // Never null: unreadable or empty text gives an empty array and so an empty list.
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not JSON objects, such as numbers or nulls, are skipped rather than
            // added as empty beans.
            if (obj != null) {
                list.add(parsePost(obj));
            }
        }
        return list;
    }

    /**
     * The advert of the help page: the first entry of the reply (array or object).
     */
    public static CommunityDataBean getHelpADData(String json) {
        // An object reply is read as the advert itself; toObject returns null for array text,
        // which sends it to the array branch.
        JSONObject obj = toObject(json);
        if (obj == null) {
            JSONArray array = toArray(json);
            // For an array reply only the first entry is used; an empty array, or a first entry
            // that is not an object, gives null.
            obj = array.optJSONObject(0);
        }
        return obj == null ? null : parsePost(obj);
    }

    /**
     * The slides of bbs_index_slide: {"slide": [{id, title, outlink, indexpic}], ...}.
     */
    public static ArrayList<CommunityBBSBean> getHelpSliderList(String json) {
        ArrayList<CommunityBBSBean> list = new ArrayList<>();
        JSONObject obj = toObject(json);
        // A reply that is not an object, or has no "slide" array, gives an empty list.
        JSONArray array = obj == null ? null : obj.optJSONArray("slide");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parseForum(item));
            }
        }
        return list;
    }

    /**
     * The hot-live entry of bbs_index_slide ("hotlive"); null when there is none. It is marked
     * with css_id "hotlive", which the help list shows as the live entry.
     */
    public static CommunityDataBean getHotliveBean(String json) {
        JSONObject obj = toObject(json);
        JSONObject item = obj == null ? null : obj.optJSONObject("hotlive");
        if (item == null) {
            return null;
        }
        CommunityDataBean bean = parsePost(item);
        // A css_id sent by the server is kept; "hotlive" is filled in only when the field comes
        // back empty.
        if (TextUtils.isEmpty(bean.getCss_id())) {
            bean.setCss_id("hotlive");
        }
        return bean;
    }

    /**
     * The column entries of bbs_index_slide ("column"): forums shown as entries of the help list.
     */
    public static ArrayList<CommunityDataBean> getHelpColumnList(String json) {
        ArrayList<CommunityDataBean> list = new ArrayList<>();
        JSONObject obj = toObject(json);
        // Same as the slides: only the "column" array of an object reply is read; anything else
        // gives an empty list.
        JSONArray array = obj == null ? null : obj.optJSONArray("column");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parsePost(item));
            }
        }
        return list;
    }

    /**
     * The forums of the module grid (jgw_content): an array, or an object holding "list".
     */
    public static ArrayList<CommunityBBSBean> getGridList(String json) {
        ArrayList<CommunityBBSBean> list = new ArrayList<>();
        // toArray accepts a bare array or the array under "list" or "data", so one parser serves
        // both reply shapes.
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parseForum(item));
            }
        }
        return list;
    }

    /**
     * A page of help posts: {"list": [...], "offset": next offset} or a bare array. The offset
     * of the reply becomes the offset of the next page.
     */
    public static ArrayList<CommunityDataBean> getHelpListData(String json) {
        ArrayList<CommunityDataBean> list = new ArrayList<>();
        JSONObject obj = toObject(json);
        // The offset moves only when the reply is an object that has "offset"; a bare array leaves
        // the shared offset where it was.
        if (obj != null && obj.has("offset")) {
            // The text is read again into an array by toArray, so the reply is parsed twice: once
            // for the offset and once for the posts.
            offset = ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "offset"), offset);
        }
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parsePost(item));
            }
        }
        return list;
    }

    /**
     * The notices of the member (bbs_messageNoticeList): {id, message_id, module_id, title,
     * create_time, is_read, orig_content, orig_title, user_name, reply_content, avatar,
     * is_activity, outlink}.
     */
    public static ArrayList<MessagePersonBean> getMessagePersonList(String json) {
        ArrayList<MessagePersonBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            MessagePersonBean bean = new MessagePersonBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setMessage_id(JsonUtil.parseJsonBykey(obj, "message_id"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            // is_read is the only field read as a boolean here; the other fields, is_activity
            // included, are kept as text.
            bean.setIs_read(JsonUtil.parseJsonBykeyBool(obj, "is_read"));
            bean.setOrig_content(JsonUtil.parseJsonBykey(obj, "orig_content"));
            bean.setOrig_title(JsonUtil.parseJsonBykey(obj, "orig_title"));
            bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
            bean.setReply_content(JsonUtil.parseJsonBykey(obj, "reply_content"));
            // The avatar may arrive as a picture object or as a plain address; imageUrl handles
            // both.
            bean.setAvatar(imageUrl(obj, "avatar"));
            bean.setIs_activity(JsonUtil.parseJsonBykey(obj, "is_activity"));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The conversations of the member (bbs_messageList): {user_id, user_name, avatar, content,
     * create_time, unread_num}.
     */
    public static ArrayList<MessageBean> getMessageList(String json) {
        ArrayList<MessageBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            MessageBean bean = new MessageBean();
            bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
            bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
            bean.setAvatar(imageUrl(obj, "avatar"));
            bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            bean.setUnread_num(JsonUtil.parseJsonBykey(obj, "unread_num"));
            list.add(bean);
        }
        return list;
    }

    /**
     * A picture given as an address or as a picture object.
     */
    private static String imageUrl(JSONObject obj, String key) {
        JSONObject image = obj.optJSONObject(key);
        // optJSONObject returns null when the value is not an object, so a text value falls
        // through and is read as the address itself.
        return image != null ? JsonUtil.getIndexPic(image) : JsonUtil.parseJsonBykey(obj, key);
    }

    /**
     * Maps one post object; every field is read as text, and picture fields become ImageData or
     * null.
     */
    private static CommunityDataBean parsePost(JSONObject obj) {
        CommunityDataBean bean = new CommunityDataBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        // The reply's "user_name" key fills the bean's username field.
        bean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));
        bean.setUser_verify(JsonUtil.parseJsonBykey(obj, "user_verify"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        bean.setForum_id(JsonUtil.parseJsonBykey(obj, "forum_id"));
        bean.setForum_title(JsonUtil.parseJsonBykey(obj, "forum_title"));
        bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
        bean.setIs_solve(JsonUtil.parseJsonBykey(obj, "is_solve"));
        bean.setRight_top_bt_text(JsonUtil.parseJsonBykey(obj, "right_top_bt_text"));
        bean.setUser_tag(JsonUtil.parseJsonBykey(obj, "user_tag"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setIs_activity(JsonUtil.parseJsonBykey(obj, "is_activity"));
        bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
        bean.setCss_id(JsonUtil.parseJsonBykey(obj, "css_id"));
        bean.setOrder_type(JsonUtil.parseJsonBykey(obj, "order_type"));
        bean.setOrder_field(JsonUtil.parseJsonBykey(obj, "order_field"));
        bean.setType(JsonUtil.parseJsonBykey(obj, "type"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        // Here avatar and indexpic must be picture objects; a plain address string yields null,
        // unlike imageUrl.
        bean.setAvatar(parseImage(obj.optJSONObject("avatar")));
        bean.setIndex_pic(parseImage(obj.optJSONObject("indexpic")));
        JSONObject userInfo = obj.optJSONObject("user_info");
        // The poster's id comes from the nested "user_info" object when present, otherwise from
        // the post's own "user_id".
        bean.setUser_info_user_id(userInfo != null ? JsonUtil.parseJsonBykey(userInfo, "user_id")
                : JsonUtil.parseJsonBykey(obj, "user_id"));
        // The image list is always set, empty when "pics" is missing, so callers need no null
        // check.
        ArrayList<ImageData> images = new ArrayList<>();
        JSONArray pics = obj.optJSONArray("pics");
        if (pics != null) {
            for (int i = 0; i < pics.length(); i++) {
                ImageData image = parseImage(pics.optJSONObject(i));
                // Entries of "pics" that are not objects or have no address are dropped, so list
                // positions may not match the reply's array.
                if (image != null) {
                    images.add(image);
                }
            }
        }
        bean.setImages(images);
        return bean;
    }

    /**
     * Maps one forum entry; its picture comes from "indexpic" and is null when missing.
     */
    private static CommunityBBSBean parseForum(JSONObject obj) {
        CommunityBBSBean bean = new CommunityBBSBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setTag(JsonUtil.parseJsonBykey(obj, "tag"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setCares_num(JsonUtil.parseJsonBykey(obj, "cares_num"));
        bean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
        bean.setIs_open_outlink(JsonUtil.parseJsonBykey(obj, "is_open_outlink"));
        // The reply's "outlink" key fills the bean's OutLink field.
        bean.setOutLink(JsonUtil.parseJsonBykey(obj, "outlink"));
        bean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
        bean.setPicUrl(parseImage(obj.optJSONObject("indexpic")));
        return bean;
    }

    /**
     * A picture object; null when there is none.
     */
    static ImageData parseImage(JSONObject obj) {
        // Both a missing object and an object with no address give null, so callers must check the
        // result.
        if (obj == null) {
            return null;
        }
        String url = JsonUtil.getIndexPic(obj);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageData image = new ImageData();
        image.setUrl(url);
        // The size comes from imgwidth and imgheight, read as integers.
        image.setWidth(JsonUtil.parseIntJsonBykey(obj, "imgwidth"));
        image.setHeight(JsonUtil.parseIntJsonBykey(obj, "imgheight"));
        return image;
    }

    private static JSONObject toObject(String json) {
        // Only text that begins with "{" after trimming is tried, so an array reply gives null
        // rather than an exception.
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("{")) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The list of a reply: a bare array, or the array under "list" or "data" of an object.
     */
    static JSONArray toArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        try {
            String text = json.trim();
            // A bare array is returned whole; its entries are not checked here.
            if (text.startsWith("[")) {
                return new JSONArray(text);
            }
            JSONObject obj = new JSONObject(text);
            JSONArray array = obj.optJSONArray("list");
            // "list" wins over "data" when an object has both; an object with neither gives an
            // empty array.
            if (array == null) {
                array = obj.optJSONArray("data");
            }
            return array != null ? array : new JSONArray();
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
