/*
 * Turns JSON text from the live-show server into beans, lists and single values for the UI, with
 * one static method per response shape. Most methods build a fresh bean or list and read each key
 * through JsonUtil.parseJsonBykey. On a parse failure they print the stack trace or drop the
 * error, then return what was filled so far, or null, or an empty container, depending on the
 * method. Image URLs are built in many places by joining the host, dir, filepath and filename keys
 * of a nested object. Private helpers parse the shared shapes: activity, anchor card, slide and
 * image. The only state kept between calls is the static tag map, filled by parseTagList and read
 * by getTagRecommentState.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AnchorShowAdBean;
import com.zenbefen.android.factory.bean.AnchorShowAuthenticationInfo;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowChatBean;
import com.zenbefen.android.factory.bean.AnchorShowCommunityBean;
import com.zenbefen.android.factory.bean.AnchorShowCommunityComment;
import com.zenbefen.android.factory.bean.AnchorShowGiftContentBean;
import com.zenbefen.android.factory.bean.AnchorShowHomeBean;
import com.zenbefen.android.factory.bean.AnchorShowLevelRuleBean;
import com.zenbefen.android.factory.bean.AnchorShowNotice;
import com.zenbefen.android.factory.bean.AnchorShowReceiveRewardBean;
import com.zenbefen.android.factory.bean.AnchorShowReceivedGiftBean;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so callers use it without an instance. The tag map below is the one
 * piece of state that outlives a call.
 */
public class AnchorShowJsonUtil {
    /**
     * Longest tag name, in characters, that parseTagList keeps before cutting it and adding an
     * ellipsis. A name of exactly four characters passes through unchanged.
     */
    private static final int TAB_MAX_LENGTH = 4;
    /**
     * Maps a tag id to its raw is_recommend text. It is created lazily on the first non-empty
     * parse and is never cleared, so ids from earlier calls stay in it. An id that appears again
     * takes the value from the latest parse.
     */
    private static HashMap<String, String> tagParamsMap;

    /**
     * Checks the token in two stages. ValidateHelper.tokenValidate runs first, and only a token
     * that passes it reaches isHogeValidData, whose answer, given noTokenIsValid, becomes the
     * result. The context is needed both for the toast and for the second check.
     */
    public static boolean dataTokenValid(Context context, String token, boolean noTokenIsValid) {
        //token有效性检测
        if (!ValidateHelper.tokenValidate(token)) {
            // Only the first stage gives the user feedback here. A rejection from isHogeValidData
            // is returned as-is, and this method shows no toast for it.
            CustomToast.showToast(context, context.getString(R.string.anchor_token_invalid), 100);
            return false;
        }
        return ValidateHelper.isHogeValidData(context, token, noTokenIsValid);
    }

    /**
     * Returns an empty list, not null, for empty input or a JSON error, so callers can iterate the
     * result at once. Besides building TagBeans, each parse records every tag's is_recommend value
     * in tagParamsMap, and getTagRecommentState depends on that side effect.
     */
    public static ArrayList<TagBean> parseTagList(String data) {
        ArrayList<TagBean> tagList = new ArrayList<>();
        if (Util.isEmpty(data)) {
            return tagList;
        }
        JSONArray array;
        // When the text is not a JSON array the constructor throws. The catch below then returns
        // the empty list, and the tag map is not touched.
        try {
            array = new JSONArray(data);
            if (array != null && array.length() > 0) {
                // The map is created here, not when the class loads, so it stays null until some
                // call parses a non-empty array. getTagRecommentState reads that null state as
                // "not recommended" for every id.
                if (tagParamsMap == null) {
                    tagParamsMap = new HashMap<>();
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    TagBean tagBean = new TagBean();
                    tagBean.setId(JsonUtil.parseJsonBykey(itemObj, "id"));
                    String name = JsonUtil.parseJsonBykey(itemObj, "name");
                    // Example: the 7-character name "abcdefg" becomes "abcd..." and "abcd" stays
                    // as it is. Name and title both receive the shortened text, so the bean does
                    // not keep the full server name.
                    if (name.length() > TAB_MAX_LENGTH) {
                        name = name.substring(0, TAB_MAX_LENGTH) + "...";
                    }
                    tagBean.setName(name);
                    tagBean.setTitle(name);
                    tagList.add(tagBean);
                    String isRecommend = JsonUtil.parseJsonBykey(itemObj, "is_recommend");
                    // The key is the id exactly as stored on the bean. A later lookup must pass
                    // the same id string the server sent, or it falls back to "0".
                    tagParamsMap.put(tagBean.getId(), isRecommend);
                }
            }
        } catch (JSONException e) {
            // A JSON error partway through the array keeps the tags already added and their map
            // entries, so the list and the map stay consistent with each other.
            e.printStackTrace();
        }
        return tagList;
    }

    /**
     * Returns "0" in three cases: parseTagList has not created the map yet, the id was never
     * parsed, or its stored value is empty. Otherwise the raw is_recommend text comes back
     * unchanged, so callers compare strings rather than flags.
     */
    public static String getTagRecommentState(String tagId) {
        if (tagParamsMap != null) {
            String status = tagParamsMap.get(tagId);
            if (Util.isEmpty(status)) {
                return "0";
            } else {
                return status;
            }
        } else {
            return "0";
        }
    }

    /**
     * Parses one user or anchor object into an AnchorShowBean. Returns null when the text cannot
     * be parsed as a JSON object. Once the bean exists, a bad avatar is logged by its own catch
     * and the remaining fields are still read.
     */
    public static AnchorShowBean getUserInfoData(String data) {
        JSONObject obj;
        AnchorShowBean bean = null;
        try {
            obj = new JSONObject(data);
            // The bean is created only after the root object parses, which is what separates the
            // null result from a partly filled bean.
            bean = new AnchorShowBean();
            bean.setAnchorId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setAnchorName(JsonUtil.parseJsonBykey(obj, "user_name"));
            try {
                // The avatar key is first read as text only to check that something is there. The
                // nested object is then fetched with getJSONObject, which throws when the value is
                // not an object, and the inner catch keeps that from stopping the fields after it.
                String avatar = JsonUtil.parseJsonBykey(obj, "avatar");
                if (!Util.isEmpty(avatar)) {
                    JSONObject avatarObj = obj.getJSONObject("avatar");
                    if (avatarObj != null) {
                        // This URL assembly is used throughout the class: the four parts are
                        // joined with no separator. For example host "h/", dir "d/", filepath "p/"
                        // and filename "f.jpg" give "h/d/p/f.jpg", so any slashes must already be
                        // in the server values.
                        avatar = JsonUtil.parseJsonBykey(avatarObj, "host")
                                + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                + JsonUtil.parseJsonBykey(avatarObj, "filename");
                        bean.setAnchorAvatar(avatar);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // status and is_anchor are read as ints through parseIntJsonBykey, while
            // authentication and the ids stay strings.
            bean.setAnchorStatus(JsonUtil.parseIntJsonBykey(obj, "status"));
            bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
            bean.setIs_anchor(JsonUtil.parseIntJsonBykey(obj, "is_anchor"));
            bean.setAnchorAuthentication(JsonUtil.parseJsonBykey(obj, "authentication"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Fills the home-page bean from four optional arrays: slide, anchor, fans and activity.
     * Returns null for empty input and a bean otherwise. A section whose array key is missing is
     * left unset, not set to an empty list, so callers should null-check each getter.
     */
    public static AnchorShowHomeBean getAnchorShowHomeData(String data) {
        if (Util.isEmpty(data)) {
            return null;
        }
        // The bean is created before parsing, so a root that is not a JSON object still yields a
        // non-null, empty bean instead of null.
        AnchorShowHomeBean anchorShowHomeBean = new AnchorShowHomeBean();
        JSONObject obj;
        try {
            obj = new JSONObject(data);
            // optJSONArray gives null rather than throwing when the key is missing or holds no
            // array, so each section below succeeds or is skipped independently of the others.
            JSONArray slideArray = obj.optJSONArray("slide");
            if (slideArray != null) {
                ArrayList<SliderDataBean> sliderList = new ArrayList<>();
                for (int i = 0; i < slideArray.length(); i++) {
                    // parseSlideData returns null for a null element, and optJSONObject yields
                    // null for a non-object entry, so such entries are dropped instead of breaking
                    // the loop.
                    SliderDataBean item = parseSlideData(slideArray.optJSONObject(i));
                    if (item != null) {
                        sliderList.add(item);
                    }
                }
                anchorShowHomeBean.setSlide(sliderList);
            }

            // Anchors here use the basic card parser. The fans section below uses the popular
            // variant, which also fills fans_num.
            JSONArray anchorArray = obj.optJSONArray("anchor");
            if (anchorArray != null) {
                ArrayList<AnchorShowBean> anchorDetailList = new ArrayList<>();
                for (int i = 0; i < anchorArray.length(); i++) {
                    JSONObject anchorObj = anchorArray.optJSONObject(i);
                    if (anchorObj != null) {
                        AnchorShowBean anchorShowBean = parseAnchorUserInfo(anchorObj);
                        if (anchorShowBean != null) {
                            anchorDetailList.add(anchorShowBean);
                        }
                    }
                }
                anchorShowHomeBean.setAnchor(anchorDetailList);
            }

            // Entries under the fans key become popular-anchor cards, and the list is stored as
            // popularAnchor, not under a name matching the key.
            JSONArray popularAnchorArray = obj.optJSONArray("fans");
            if (popularAnchorArray != null) {
                ArrayList<AnchorShowBean> popularAnchorList = new ArrayList<>();
                for (int i = 0; i < popularAnchorArray.length(); i++) {
                    JSONObject popularAnchorObj = popularAnchorArray.optJSONObject(i);
                    if (popularAnchorObj != null) {
                        AnchorShowBean anchorShowBean = parsePopularAnchorUserInfo(popularAnchorObj);
                        if (anchorShowBean != null) {
                            popularAnchorList.add(anchorShowBean);
                        }
                    }
                }
                anchorShowHomeBean.setPopularAnchor(popularAnchorList);
            }

            // Activities go through the same private parser as getAnchorShowList and
            // getSearchResult, so every activity entry carries the same subset of fields.
            JSONArray activityArray = obj.optJSONArray("activity");
            if (activityArray != null) {
                ArrayList<AnchorShowBean> anchorList = new ArrayList<>();
                for (int index = 0; index < activityArray.length(); index++) {
                    JSONObject itemObj = activityArray.optJSONObject(index);
                    if (itemObj != null) {
                        AnchorShowBean item = parseAnchorShowBean(itemObj);
                        if (item != null) {
                            anchorList.add(item);
                        }
                    }
                }
                anchorShowHomeBean.setActivity(anchorList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return anchorShowHomeBean;
    }

    /**
     * 获取所有的秀场列表
     */
    public static ArrayList<AnchorShowBean> getAnchorShowList(String data) {
        // Gives three kinds of result. It returns null when the text is not a JSON array or the
        // array is empty, and a full list on success. When an element fails it returns a partial
        // list, because the catch drops the error and keeps what was added.
        JSONArray array;
        ArrayList<AnchorShowBean> activityList = null;
        try {
            array = new JSONArray(data);
            // An empty array returns null here, not an empty list, so callers must null-check
            // before iterating.
            if (array == null || array.length() <= 0) {
                return null;
            }
            activityList = new ArrayList<>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                // getJSONObject throws for an element that is not an object. That ends the whole
                // loop in the silent catch instead of skipping only that element.
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    AnchorShowBean item = parseAnchorShowBean(obj);
                    if (item != null) {
                        activityList.add(item);
                    }
                }
            }
        } catch (Exception e) {
        }
        return activityList;
    }

    /**
     * Follows the same null and partial-list rules as getAnchorShowList. Each entry is a flat
     * category: id, the name copied into title, and is_last as text.
     */
    public static ArrayList<AnchorShowBean> getTypeList(String data) {
        JSONArray array;
        ArrayList<AnchorShowBean> activityList = null;

        try {
            array = new JSONArray(data);
            if (array == null || array.length() <= 0) {
                return null;
            }
            activityList = new ArrayList<>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    // Only three fields are set on these beans. Every other AnchorShowBean
                    // property keeps its default.
                    AnchorShowBean item = new AnchorShowBean();
                    item.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    item.setTitle(JsonUtil.parseJsonBykey(obj, "name"));
                    item.setIs_last(JsonUtil.parseJsonBykey(obj, "is_last"));
                    activityList.add(item);
                }
            }
        } catch (Exception e) {
        }
        return activityList;
    }

    /**
     * Reads the users array inside a wrapper object and returns at most three distinct users for
     * display, each with id, name and avatar. Returns null when the text or the users key cannot
     * be read, or when the array is empty.
     */
    public static ArrayList<AnchorShowUserInfo> getRoomAudienceList(String data) {
        ArrayList<AnchorShowUserInfo> list = null;
        JSONArray array;
        JSONObject obj;
        try {
            JSONObject rootObj = new JSONObject(data);
            // getJSONArray throws when users is missing or not an array. The catch then returns
            // the still-null list.
            array = rootObj.getJSONArray("users");
            if (array == null || array.length() <= 0) {
                return null;
            }
            list = new ArrayList<>();
            // Counts the distinct user ids seen so far. The cap test below reads the size of this
            // set, not the length of the list.
            HashSet<Object> idsSet = new HashSet();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                obj = array.getJSONObject(i);
                if (obj != null) {
                    // The cap is checked before the current entry is added, so the loop stops once
                    // three distinct ids are held. Repeated ids do not grow the set: for ids A, A,
                    // B, C, D the list gets A, A, B, C (four entries) and the loop breaks at D.
                    if (idsSet.size() >= 3) {
                        break;
                    }
                    // The username key used here differs from the user_name key read in
                    // getUserInfoData.
                    String userId = JsonUtil.parseJsonBykey(obj, "user_id");
                    AnchorShowUserInfo item = new AnchorShowUserInfo();
                    item.setId(userId);
                    item.setName(JsonUtil.parseJsonBykey(obj, "username"));
                    try {
                        String avatar = JsonUtil.parseJsonBykey(obj, "avatar");
                        if (!Util.isEmpty(avatar)) {
                            JSONObject avatarObj = obj.getJSONObject("avatar");
                            if (avatarObj != null) {
                                avatar = JsonUtil.parseJsonBykey(avatarObj, "host")
                                        + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                        + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                        + JsonUtil.parseJsonBykey(avatarObj, "filename");
                                item.setPortrait(avatar);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The id goes into the set even when it repeats, but a repeat leaves the size
                    // unchanged, so only new ids move the loop toward its cap.
                    idsSet.add(userId);
                    list.add(item);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Parses chat messages from a top-level array, each with its sender, status and optional gift.
     * Returns null for unparseable or empty input, and a partial list when an element throws, the
     * same rules as getAnchorShowList.
     */
    public static ArrayList<AnchorShowChatBean> getRoomChatList(String data) {
        JSONArray array;
        ArrayList<AnchorShowChatBean> list = null;

        try {
            array = new JSONArray(data);
            if (array == null || array.length() <= 0) {
                return null;
            }
            list = new ArrayList<AnchorShowChatBean>();
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    AnchorShowChatBean item = new AnchorShowChatBean();
                    // Every scalar field is copied as raw text. Type, status and is_admin are not
                    // converted, so callers compare them as strings.
                    item.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    item.setType(JsonUtil.parseJsonBykey(obj, "type"));
                    item.setActivity_id(JsonUtil.parseJsonBykey(obj, "activity_id"));
                    item.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                    item.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                    item.setUsername(JsonUtil.parseJsonBykey(obj, "username"));
                    item.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                    item.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                    item.setIs_admin(JsonUtil.parseJsonBykey(obj, "is_admin"));
                    // The avatar is preset to an empty string, so a message whose avatar is
                    // missing or malformed still gets a non-null value before the nested parse is
                    // tried.
                    item.setAvatar("");
                    try {
                        String avatar = JsonUtil.parseJsonBykey(obj, "avatar");
                        if (!Util.isEmpty(avatar)) {
                            JSONObject avatarObj = obj.getJSONObject("avatar");
                            if (avatarObj != null) {
                                avatar = JsonUtil.parseJsonBykey(avatarObj, "host")
                                        + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                        + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                        + JsonUtil.parseJsonBykey(avatarObj, "filename");
                                item.setAvatar(avatar);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // gift_info is optional. Without it the goods fields keep the bean's defaults,
                    // and the message is still added to the list.
                    JSONObject giftObj = obj.optJSONObject("gift_info");
                    if (giftObj != null) {
                        item.setGoods_id(JsonUtil.parseJsonBykey(giftObj, "goods_id"));
                        item.setGoods_title(JsonUtil.parseJsonBykey(giftObj, "goods_name"));
                        // Goods_value is filled from the "goods_value" key.
                        item.setGoods_value(JsonUtil.parseJsonBykey(giftObj, "goods_value"));
                        try {
                            // goods_img and goods_icon share one try block. When goods_img is
                            // missing, getJSONObject throws, so goods_icon is not read either and
                            // both stay unset.
                            JSONObject goods_img_obj = giftObj.getJSONObject("goods_img");
                            if (goods_img_obj != null) {
                                ImageData imageData = parseImages(goods_img_obj);
                                if (imageData != null) {
                                    item.setGoods_img(imageData);
                                }
                            }
                            JSONObject goods_icon_obj = giftObj.getJSONObject("goods_icon");
                            if (goods_img_obj != null) {
                                ImageData icon = parseImages(goods_icon_obj);
                                if (icon != null) {
                                    item.setGoods_icon(icon);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    list.add(item);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Builds the full detail of one live-show session from a single object. Returns null when the
     * text is not a JSON object. After the bean exists, each nested section has its own catch or
     * falls into the outer catch, which returns the bean as filled up to the failing step.
     */
    public static AnchorShowBean getAnchorShowDetail(String data) {
        JSONObject obj;
        AnchorShowBean bean = null;
        try {
            obj = new JSONObject(data);
            bean = new AnchorShowBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setLive_delivery_author(JsonUtil.parseJsonBykey(obj, "live_delivery_author"));
            bean.setLive_delivery_goods_list(JsonUtil.parseJsonBykey(obj, "live_delivery_goods_list"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setAllow_comment(JsonUtil.parseJsonBykey(obj, "allow_comment"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            // This variable is reused later for the anchor_info and anchor_avatar text. Each use
            // only checks for non-empty text before the nested object is fetched.
            String indexPic;
            try {
                indexPic = JsonUtil.parseJsonBykey(obj, "indexpic");
                if (!Util.isEmpty(indexPic)) {
                    JSONObject picObj = obj.getJSONObject("indexpic");
                    if (picObj != null) {
                        // Only the URL from IndexPicBean goes onto the bean; anything else it
                        // parsed is dropped.
                        IndexPicBean image = IndexPicBean.parse(picObj);
                        if (image != null) {
                            bean.setIndexpic(image.getUrl());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The counters are copied as text, so callers convert them when they need numbers.
            bean.setWatch_num(JsonUtil.parseJsonBykey(obj, "watch_num"));
            bean.setShare_num(JsonUtil.parseJsonBykey(obj, "share_num"));
            bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
            bean.setReward_num(JsonUtil.parseJsonBykey(obj, "reward_num"));
            // is_remind becomes a boolean, with false passed to ConvertUtils.toBoolean as the
            // fallback.
            bean.setRemind(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(obj, "is_remind"), false));
            bean.setStatus(JsonUtil.parseIntJsonBykey(obj, "status"));
            bean.setStatus_text(JsonUtil.parseJsonBykey(obj, "status_text"));
            // time_status must be set before the camera_info section, which chooses the play
            // stream from bean.getTime_status(). Moving this line below that section would change
            // which URL is picked.
            bean.setTime_status(JsonUtil.parseIntJsonBykey(obj, "time_status"));
            bean.setTime_status_text(JsonUtil.parseJsonBykey(obj, "time_status_text"));
            bean.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));

            // anchor_id is set from the top level before anchor_info is read, so the id survives
            // even when the nested anchor data fails.
            bean.setAnchorId(JsonUtil.parseJsonBykey(obj, "anchor_id"));
            try {
                // anchor_info holds both the display name and the avatar object. The name is
                // assigned before the avatar is fetched, so a bad avatar keeps the name that was
                // already set.
                indexPic = JsonUtil.parseJsonBykey(obj, "anchor_info");
                if (!Util.isEmpty(indexPic)) {
                    JSONObject indexObj = obj.getJSONObject("anchor_info");
                    bean.setAnchorName(JsonUtil.parseJsonBykey(indexObj, "anchor_username"));
                    indexPic = JsonUtil.parseJsonBykey(indexObj, "anchor_avatar");
                    if (!Util.isEmpty(indexPic)) {
                        JSONObject avatarObj = indexObj.getJSONObject("anchor_avatar");
                        if (avatarObj != null) {
                            indexPic = JsonUtil.parseJsonBykey(avatarObj, "host")
                                    + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                    + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                    + JsonUtil.parseJsonBykey(avatarObj, "filename");
                            bean.setAnchorAvatar(indexPic);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String live_notice_info;
            try {
                // live_notice_info supplies type and if_show as text, plus an image object under
                // info whose four parts are joined into the notice image URL.
                live_notice_info = JsonUtil.parseJsonBykey(obj, "live_notice_info");
                if (!Util.isEmpty(live_notice_info)) {
                    JSONObject noticeObj = obj.getJSONObject("live_notice_info");
                    bean.setLive_notice_type(JsonUtil.parseJsonBykey(noticeObj, "type"));
                    bean.setLive_notice_show(JsonUtil.parseJsonBykey(noticeObj, "if_show"));
                    String info = JsonUtil.parseJsonBykey(noticeObj, "info");
                    if (!Util.isEmpty(info)) {
                        JSONObject infoObj = noticeObj.getJSONObject("info");
                        if (infoObj != null) {
                            info = JsonUtil.parseJsonBykey(infoObj, "host")
                                    + JsonUtil.parseJsonBykey(infoObj, "dir")
                                    + JsonUtil.parseJsonBykey(infoObj, "filepath")
                                    + JsonUtil.parseJsonBykey(infoObj, "filename");
                            bean.setLive_notice_image(info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Announcement text and its start and end times are copied as raw strings; no time
                // conversion happens here.
                String announcementInfo = JsonUtil.parseJsonBykey(obj, "announcement_info");
                if (!Util.isEmpty(announcementInfo)) {
                    JSONObject announcementObj = obj.getJSONObject("announcement_info");
                    bean.setAnnouncement_text(JsonUtil.parseJsonBykey(announcementObj, "announcement"));
                    bean.setAnnouncement_start_time(JsonUtil.parseJsonBykey(announcementObj, "start_time"));
                    bean.setAnnouncement_end_time(JsonUtil.parseJsonBykey(announcementObj, "end_time"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The top-level start_time is separate from the announcement start_time read above,
            // and both are stored on the bean.
            bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
            bean.setSort_name(JsonUtil.parseJsonBykey(obj, "sort_name"));
            bean.setShare_url(JsonUtil.parseJsonBykey(obj, "share_url"));
            bean.setIs_anchor(JsonUtil.parseIntJsonBykey(obj, "is_anchor"));
            bean.setChatroom_id(JsonUtil.parseJsonBykey(obj, "chatroom_id"));
            bean.setRongyun_token(JsonUtil.parseJsonBykey(obj, "rongyun_token"));
            // is_svideo is passed straight into setScaleMode as text.
            bean.setScaleMode(JsonUtil.parseJsonBykey(obj, "is_svideo"));

            try {
                // Only the first camera entry is used. With time_status 1 the play URL comes from
                // play_stream_url. With time_status 2 it comes from record_play_stream when the
                // entry's type is "1", and from play_stream_url otherwise. Any other time_status
                // leaves the play URL unset.
                String cameraInfo = JsonUtil.parseJsonBykey(obj, "camera_info");
                if (!Util.isEmpty(cameraInfo)) {
                    JSONArray jsonArray = obj.getJSONArray("camera_info");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject itemObj = jsonArray.getJSONObject(0);
                        String type = JsonUtil.parseJsonBykey(itemObj, "type");
                        if (bean.getTime_status() == 1) {
                            bean.setPlay_stream_url(JsonUtil.parseJsonBykey(itemObj, "play_stream_url"));
                        } else if (bean.getTime_status() == 2) {
                            // Example: time_status 2 with type "1" takes record_play_stream, while
                            // time_status 2 with type "0" or an empty type takes play_stream_url.
                            if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "1")) {
                                bean.setPlay_stream_url(JsonUtil.parseJsonBykey(itemObj, "record_play_stream"));
                            } else {
                                bean.setPlay_stream_url(JsonUtil.parseJsonBykey(itemObj, "play_stream_url"));
                            }
                        }
                        // The push URL is copied whatever the time_status, as long as a first
                        // camera entry exists.
                        bean.setPush_stream_url(JsonUtil.parseJsonBykey(itemObj, "push_stream_url"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every key of mirror_tips is copied into the map as text, so the set of tips follows
            // whatever keys the server sends.
            JSONObject tipsObj = obj.optJSONObject("mirror_tips");
            if (tipsObj != null) {
                HashMap<String, String> tipsMap = new HashMap<>();
                Iterator<String> it = tipsObj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    tipsMap.put(key, JsonUtil.parseJsonBykey(tipsObj, key));
                }
                bean.setMirrorTips(tipsMap);
            }
            // Unlike the other flags here, comment_auto_audit passes true as its fallback.
            bean.setCommentAutoAudit(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(obj, "comment_auto_audit"), true));
            // live_logo is handed to IndexPicBean.parse as text, while goods_indexpic below is
            // handed over as a JSONObject.
            bean.setLiveLogo(IndexPicBean.parse(JsonUtil.parseJsonBykey(obj, "live_logo")));
            bean.setOpenLogo(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(obj, "is_open_logo"), false));
            // The logo position is set only when the key has text, with 1 passed to
            // ConvertUtils.toInt as the fallback for non-numeric text. A missing key leaves the
            // bean's own default.
            String logoPosition = JsonUtil.parseJsonBykey(obj, "logo_position");
            if (!TextUtils.isEmpty(logoPosition)) {
                bean.setLogoPosition(ConvertUtils.toInt(logoPosition, 1));
            }
            // is_care is read as an int. The live-sell flag and the two goods links after it stay
            // raw text.
            bean.setIs_care(JsonUtil.parseIntJsonBykey(obj, "is_care"));
            bean.setIsOpenLiveSell(JsonUtil.parseJsonBykey(obj, "is_open_live_sell"));
            bean.setGoodsLink(JsonUtil.parseJsonBykey(obj, "goods_link"));
            bean.setMyOrderLink(JsonUtil.parseJsonBykey(obj, "goods_order_link"));
            JSONObject goodsIndexPic = obj.optJSONObject("goods_indexpic");
            if (goodsIndexPic != null) {
                bean.setGoodsIndexPic(IndexPicBean.parse(goodsIndexPic));
            }
            //广告
            try {
                // Only the first adv entry is read: its material parts form the ad image URL and
                // its link becomes the out-link. The empty catch means a failure here leaves both
                // unset without stopping the later steps.
                JSONArray arrays = obj.optJSONArray("adv");
                if (arrays != null && arrays.length() > 0) {
                    JSONObject itemObj = arrays.getJSONObject(0);
                    JSONObject imageObj = itemObj.optJSONObject("material");
                    bean.setAdUrl(JsonUtil.parseJsonBykey(imageObj, "host") + JsonUtil.parseJsonBykey(imageObj, "dir") + JsonUtil.parseJsonBykey(imageObj, "filepath") +
                            JsonUtil.parseJsonBykey(imageObj, "filename"));
                    bean.setAdOutlink(JsonUtil.parseJsonBykey(itemObj, "link"));
                }
            } catch (Exception e) {
            }

            // video_info is read outside any inner try, so a first element that is not an object
            // throws into the outer catch. Because this is the last step, the bean is complete
            // apart from the notice video.
            JSONArray video_array = obj.optJSONArray("video_info");
            if (video_array != null && video_array.length() > 0) {
                JSONObject video_obj = video_array.getJSONObject(0);
                bean.setLive_notice_video(JsonUtil.parseJsonBykey(video_obj, "m3u8"));

            }
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Parses a user profile with its counters. Returns null when the text is not a JSON object.
     * Counts such as care_num and fans_num stay strings, while status, is_anchor and is_care are
     * read as ints.
     */
    public static AnchorShowUserDetail getUserDetailData(String data) {
        JSONObject obj;
        AnchorShowUserDetail bean = null;
        try {
            obj = new JSONObject(data);
            bean = new AnchorShowUserDetail();
            // The record's own id is stored as amiId, kept apart from anchor_id and user_id below.
            bean.setAmiId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setAuthentication(JsonUtil.parseJsonBykey(obj, "authentication"));
            bean.setAnchor_brief(JsonUtil.parseJsonBykey(obj, "anchor_brief"));
            bean.setActivity_num(JsonUtil.parseJsonBykey(obj, "activity_num"));
            bean.setAnchor_id(JsonUtil.parseJsonBykey(obj, "anchor_id"));
            bean.setUser_name(JsonUtil.parseJsonBykey(obj, "user_name"));
            try {
                String avatar = JsonUtil.parseJsonBykey(obj, "avatar");
                if (!Util.isEmpty(avatar)) {
                    JSONObject avatarObj = obj.getJSONObject("avatar");
                    if (avatarObj != null) {
                        avatar = JsonUtil.parseJsonBykey(avatarObj, "host")
                                + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                + JsonUtil.parseJsonBykey(avatarObj, "filename");
                        bean.setAvatar(avatar);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setStatus(JsonUtil.parseIntJsonBykey(obj, "status"));
            bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
            bean.setIs_anchor(JsonUtil.parseIntJsonBykey(obj, "is_anchor"));
            bean.setIs_care(JsonUtil.parseIntJsonBykey(obj, "is_care"));
            bean.setCare_num(JsonUtil.parseJsonBykey(obj, "care_num"));
            bean.setFans_num(JsonUtil.parseJsonBykey(obj, "fans_num"));
            bean.setReward_num(JsonUtil.parseJsonBykey(obj, "reward_num"));
            bean.setReceive_reward(JsonUtil.parseJsonBykey(obj, "receive_reward"));
            // The total reward comes from reward_user_credit, not from a key with a matching name.
            bean.setRewardTotal(JsonUtil.parseJsonBykey(obj, "reward_user_credit"));
            bean.setThirdUserId(JsonUtil.parseJsonBykey(obj, "third_user_id"));
            bean.setNickname(JsonUtil.parseJsonBykey(obj, "nick_name"));
            // anchor_grade arrives as text holding a nested object. It is parsed a second time and
            // only its logo is kept; a bad nested value is logged and leaves the icon unset.
            String anchorLevel = JsonUtil.parseJsonBykey(obj, "anchor_grade");
            if (!TextUtils.isEmpty(anchorLevel)) {
                JSONObject anchorLevelObj;
                try {
                    anchorLevelObj = new JSONObject(anchorLevel);
                    bean.setAnchorLevelIconUrl(JsonUtil.parseJsonBykey(anchorLevelObj, "logo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 从接口获取的search json数据中，解析出有效数据
     *
     * @param data     接口获取的数据
     * @param hasTitle 是否同时解析主播并返回 主播/活动 标题数据
     * @return 返回有效实体列表（包括 主播/活动 标题）
     */
    public static ArrayList<AnchorShowBean> getSearchResult(String data, boolean hasTitle) {
        // Empty input returns null. Any other input returns a list, which is empty when the text
        // is not a JSON object.
        if (Util.isEmpty(data)) {
            return null;
        }
        ArrayList<AnchorShowBean> anchorList = new ArrayList<>();
        JSONObject obj;
        try {
            obj = new JSONObject(data);
            // Anchors are read only in titled mode. They are wrapped by
            // AnchorShowItemType.wrapAnchorData so one list can hold several kinds of item.
            if (hasTitle) {
                JSONArray array = obj.optJSONArray("anchor");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.optJSONObject(i);
                        if (itemObj != null) {
                            AnchorShowBean item = parseAnchorUserInfo(itemObj);
                            if (item != null) {
                                anchorList.add(AnchorShowItemType.wrapAnchorData(item));
                            }
                        }
                    }
                    // The anchor header goes in at index 0 only when at least one anchor was
                    // added, so an empty anchor section gets no header.
                    if (anchorList.size() > 0) {
                        anchorList.add(0, AnchorShowItemType.wrapTitleData("主播"));
                    }
                }
            }

            JSONArray array2 = obj.optJSONArray("activity");
            if (array2 != null) {
                // count marks where the activity section starts, so its header can be inserted
                // there afterwards. Example with titles: two anchors give [header, a1, a2] and
                // count 3. Three activities make size 6, and the second header goes in at index 3,
                // giving [header, a1, a2, header, x1, x2, x3].
                int count = anchorList.size();
                for (int i = 0; i < array2.length(); i++) {
                    JSONObject itemObj = array2.optJSONObject(i);
                    if (itemObj != null) {
                        // Activities are added as plain beans, not wrapped the way anchors are.
                        AnchorShowBean item = parseAnchorShowBean(itemObj);
                        if (item != null) {
                            anchorList.add(item);
                        }
                    }
                }
                // In untitled mode no header is added and the anchor section was skipped, so the
                // result holds only activities.
                if (hasTitle && anchorList.size() > count) {
                    anchorList.add(count, AnchorShowItemType.wrapTitleData("直播活动"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return anchorList;
    }

    /**
     * Counts the entries whose item type is ITEM_TYPE_ACTIVITY. A null list throws, because the for-each reads it
     * directly.
     */
    public static int getActivityItemCount(ArrayList<AnchorShowBean> anchorList) {
        int count = 0;
        for (AnchorShowBean item : anchorList) {
            int itemType = AnchorShowItemType.getItemType(item);
            if (itemType == AnchorShowItemType.ITEM_TYPE_ACTIVITY) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Returns null for empty input and a list otherwise, which is empty when the text is not a
     * JSON array. optJSONObject lets non-object elements be skipped without ending the loop.
     */
    public static ArrayList<AnchorShowNotice> getNoticeList(String data) {
        JSONArray array;
        JSONObject noticeObj;
        if (Util.isEmpty(data)) {
            return null;
        }
        ArrayList<AnchorShowNotice> noticeList = new ArrayList<>();
        try {
            array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                noticeObj = array.optJSONObject(i);
                if (noticeObj != null) {
                    AnchorShowNotice item = new AnchorShowNotice();
                    // Every notice field is copied as raw text, including both the timestamp and
                    // its display form.
                    item.setId(JsonUtil.parseJsonBykey(noticeObj, "id"));
                    item.setContent(JsonUtil.parseJsonBykey(noticeObj, "content"));
                    item.setActivity_id(JsonUtil.parseJsonBykey(noticeObj, "activity_id"));
                    item.setSite_id(JsonUtil.parseJsonBykey(noticeObj, "site_id"));
                    item.setUser_id(JsonUtil.parseJsonBykey(noticeObj, "user_id"));
                    item.setStatus(JsonUtil.parseJsonBykey(noticeObj, "status"));
                    item.setStatus_text(JsonUtil.parseJsonBykey(noticeObj, "status_text"));
                    item.setCreate_time(JsonUtil.parseJsonBykey(noticeObj, "create_time"));
                    item.setCreate_time_text(JsonUtil.parseJsonBykey(noticeObj, "create_time_text"));
                    item.setOrder_id(JsonUtil.parseJsonBykey(noticeObj, "order_id"));
                    noticeList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return noticeList;
    }

    /**
     * Returns a list in every case: empty when the text cannot be parsed, and partial when an
     * element throws. Each entry pairs the sender's id, name and avatar with the gift's id, name
     * and icon URL.
     */
    public static ArrayList<AnchorShowGiftContentBean> getGiftList(String data) {
        JSONArray array;
        ArrayList<AnchorShowGiftContentBean> list = new ArrayList<>();
        try {
            array = new JSONArray(data);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    AnchorShowGiftContentBean item = new AnchorShowGiftContentBean();
                    item.setSend_user_id(JsonUtil.parseJsonBykey(obj, "user_id"));
                    item.setSend_user_name(JsonUtil.parseJsonBykey(obj, "username"));
                    try {
                        String avatar = JsonUtil.parseJsonBykey(obj, "avatar");
                        if (!Util.isEmpty(avatar)) {
                            JSONObject avatarObj = obj.getJSONObject("avatar");
                            if (avatarObj != null) {
                                // The sender avatar is kept as the ImageData from parseImages, so
                                // it carries the size fields as well as the URL.
                                ImageData imageData = parseImages(avatarObj);
                                if (imageData != null) {
                                    item.setSend_user_img(imageData);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject giftObj = obj.optJSONObject("gift_info");
                    if (giftObj != null) {
                        item.setGoods_id(JsonUtil.parseJsonBykey(giftObj, "goods_id"));
                        item.setGoods_title(JsonUtil.parseJsonBykey(giftObj, "goods_name"));
                        try {
                            // Only goods_icon is read here, and only its URL string is stored as
                            // the goods image.
                            JSONObject goods_icon_obj = giftObj.getJSONObject("goods_icon");
                            if (goods_icon_obj != null) {
                                ImageData imageData = parseImages(goods_icon_obj);
                                if (imageData != null) {
                                    item.setGoods_img(imageData.getUrl());
                                } else {
                                    item.setGoods_img("");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    list.add(item);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Shared parser for activity entries on the home page, in lists and in search results. Returns
     * null only for a null object. The picture and the anchor data each have their own catch, so a
     * bad nested part still yields a bean with the plain fields.
     */
    private static AnchorShowBean parseAnchorShowBean(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AnchorShowBean bean = new AnchorShowBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        try {
            // The value passed is null when indexpic is missing or not an object. The catch covers
            // any failure inside IndexPicBean.parse, so the title and other fields are still read.
            IndexPicBean indexPicBean = IndexPicBean.parse(obj.optJSONObject("indexpic"));
            if (indexPicBean != null) {
                bean.setIndexpic(indexPicBean.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setWatch_num(JsonUtil.parseJsonBykey(obj, "watch_num"));
        bean.setStatus(JsonUtil.parseIntJsonBykey(obj, "status"));
        bean.setStatus_text(JsonUtil.parseJsonBykey(obj, "status_text"));
        bean.setTime_status(JsonUtil.parseIntJsonBykey(obj, "time_status"));
        bean.setTime_status_text(JsonUtil.parseJsonBykey(obj, "time_status_text"));
        bean.setIs_recommend(JsonUtil.parseJsonBykey(obj, "is_recommend"));

        // anchor_id comes from the top level, while the name and avatar come from the nested
        // anchor_info below.
        bean.setAnchorId(JsonUtil.parseJsonBykey(obj, "anchor_id"));
        try {
            String anchor_info = JsonUtil.parseJsonBykey(obj, "anchor_info");
            if (!Util.isEmpty(anchor_info)) {
                JSONObject anchorInfoObj = obj.getJSONObject("anchor_info");
                bean.setAnchorName(JsonUtil.parseJsonBykey(anchorInfoObj, "anchor_username"));
                String anchor_avatar = JsonUtil.parseJsonBykey(anchorInfoObj, "anchor_avatar");
                if (!Util.isEmpty(anchor_avatar)) {
                    JSONObject avatarObj = anchorInfoObj.getJSONObject("anchor_avatar");
                    if (avatarObj != null) {
                        anchor_avatar = JsonUtil.parseJsonBykey(avatarObj, "host")
                                + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                + JsonUtil.parseJsonBykey(avatarObj, "filename");
                        bean.setAnchorAvatar(anchor_avatar);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These four fields are read after the nested blocks, so they are set even when
        // anchor_info fails.
        bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
        bean.setSort_name(JsonUtil.parseJsonBykey(obj, "sort_name"));
        return bean;
    }

    /**
     * Shared parser for anchor cards. Returns null only for a null object. The id key fills
     * anchorId, and the name comes from username, or from user_name when username is empty.
     */
    private static AnchorShowBean parseAnchorUserInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AnchorShowBean bean = new AnchorShowBean();
        bean.setAnchorId(JsonUtil.parseJsonBykey(obj, "id"));
        String username = JsonUtil.parseJsonBykey(obj, "username");
        if (!Util.isEmpty(username)) {
            bean.setAnchorName(username);
        } else {
            bean.setAnchorName(JsonUtil.parseJsonBykey(obj, "user_name"));
        }
        bean.setAnchorAuthentication(JsonUtil.parseJsonBykey(obj, "authentication"));
        try {
            // avatar is read as text and parsed again. If that fails, the empty catch leaves the
            // avatar unset and the remaining fields are still read.
            JSONObject avatarObj = new JSONObject(JsonUtil.parseJsonBykey(obj, "avatar"));
            String avatarUrl = JsonUtil.parseJsonBykey(avatarObj, "host")
                    + JsonUtil.parseJsonBykey(avatarObj, "dir")
                    + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                    + JsonUtil.parseJsonBykey(avatarObj, "filename");
            bean.setAnchorAvatar(avatarUrl);
        } catch (Exception e) {
        }
        bean.setIs_care(JsonUtil.parseIntJsonBykey(obj, "is_care"));
        // Same anchor_grade handling as getUserDetailData: only the nested logo is kept as the
        // level icon.
        String anchorLevel = JsonUtil.parseJsonBykey(obj, "anchor_grade");
        if (!TextUtils.isEmpty(anchorLevel)) {
            JSONObject anchorLevelObj;
            try {
                anchorLevelObj = new JSONObject(anchorLevel);
                bean.setAnchorLevelIconUrl(JsonUtil.parseJsonBykey(anchorLevelObj, "logo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Builds the basic anchor card and adds fans_num. The home-page fans section and
     * parsePopularAnchorList both use it.
     */
    private static AnchorShowBean parsePopularAnchorUserInfo(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AnchorShowBean bean = parseAnchorUserInfo(obj);
        if (bean != null) {
            bean.setFansNum(JsonUtil.parseJsonBykey(obj, "fans_num"));
        }
        return bean;
    }

    /**
     * Reads the caller's own fans rank. Returns null for empty input. When the text is not a JSON
     * object, the catch returns an empty bean.
     */
    public static AnchorShowUserDetail parseMyFansRankDetail(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        AnchorShowUserDetail userInfo = new AnchorShowUserDetail();
        JSONObject obj;
        try {
            obj = new JSONObject(jsonString);
            // my_rank and previous_rank are read as ints, so a caller can compare them to show a
            // rank change.
            userInfo.setFansRank(JsonUtil.parseIntJsonBykey(obj, "my_rank"));
            userInfo.setPreviousFansRank(JsonUtil.parseIntJsonBykey(obj, "previous_rank"));
            userInfo.setIs_anchor(JsonUtil.parseIntJsonBykey(obj, "is_anchor"));
            // status is read with optInt, which gives 0 when the key is missing or not numeric.
            // parseMyRewardRankDetail reads the same key through parseIntJsonBykey instead.
            userInfo.setStatus(obj.optInt("status"));
            userInfo.setFans_num(JsonUtil.parseJsonBykey(obj, "my_fans_num"));
        } catch (Exception e) {
            e.printStackTrace();
            // This return is needed: without it obj would not be definitely assigned for the
            // avatar block below, and the compiler would reject that later use.
            return userInfo;
        }
        try {
            // The avatar is parsed from its text form in its own try, so a missing or bad avatar
            // leaves the rank fields filled and the URL unset.
            JSONObject avatarObj = new JSONObject(JsonUtil.parseJsonBykey(obj, "avatar"));
            String avatarUrl = JsonUtil.parseJsonBykey(avatarObj, "host")
                    + JsonUtil.parseJsonBykey(avatarObj, "dir")
                    + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                    + JsonUtil.parseJsonBykey(avatarObj, "filename");
            userInfo.setAvatar(avatarUrl);
        } catch (Exception e) {
        }
        return userInfo;
    }

    /**
     * Counterpart of parseMyFansRankDetail for received rewards. my_rank and
     * previous_rank_receive_reward fill the reward ranks and my_receive_reward the total, with the
     * same null, early-return and avatar rules.
     */
    public static AnchorShowUserDetail parseMyRewardRankDetail(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        AnchorShowUserDetail userInfo = new AnchorShowUserDetail();
        JSONObject obj;
        try {
            obj = new JSONObject(jsonString);
            userInfo.setReceiveRewardRank(JsonUtil.parseIntJsonBykey(obj, "my_rank"));
            userInfo.setPreviousReceiveRewardRank(JsonUtil.parseIntJsonBykey(obj, "previous_rank_receive_reward"));
            userInfo.setIs_anchor(JsonUtil.parseIntJsonBykey(obj, "is_anchor"));
            userInfo.setStatus(JsonUtil.parseIntJsonBykey(obj, "status"));
            userInfo.setReceive_reward(JsonUtil.parseJsonBykey(obj, "my_receive_reward"));
        } catch (Exception e) {
            e.printStackTrace();
            // As in the fans variant, this return keeps obj definitely assigned for the avatar
            // block.
            return userInfo;
        }
        try {
            JSONObject avatarObj = new JSONObject(JsonUtil.parseJsonBykey(obj, "avatar"));
            String avatarUrl = JsonUtil.parseJsonBykey(avatarObj, "host")
                    + JsonUtil.parseJsonBykey(avatarObj, "dir")
                    + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                    + JsonUtil.parseJsonBykey(avatarObj, "filename");
            userInfo.setAvatar(avatarUrl);
        } catch (Exception e) {
        }
        return userInfo;
    }

    /**
     * Parses one home-page slide. Returns null only for a null object. A missing or bad indexpic
     * just leaves the image URL unset.
     */
    private static SliderDataBean parseSlideData(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        SliderDataBean item = new SliderDataBean();
        item.setId(JsonUtil.parseJsonBykey(obj, "id"));
        item.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        item.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        item.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        item.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        item.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        item.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        // comment_num fills the bean's num_comment field; the key and field names differ.
        item.setNum_comment(JsonUtil.parseJsonBykey(obj, "comment_num"));
        item.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
        item.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        item.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        item.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        // indexpic is read as text and parsed again as an object, the same pattern used for
        // avatars in parseAnchorUserInfo.
        try {
            JSONObject imageObj = new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
            String imgUrl = JsonUtil.parseJsonBykey(imageObj, "host")
                    + JsonUtil.parseJsonBykey(imageObj, "dir")
                    + JsonUtil.parseJsonBykey(imageObj, "filepath")
                    + JsonUtil.parseJsonBykey(imageObj, "filename");
            item.setImgUrl(imgUrl);
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Builds an ImageData from an image object and returns a new instance rather than null.
     * Height, width and medium_image are set only when their keys exist, so absent keys keep the
     * bean's defaults.
     */
    private static ImageData parseImages(JSONObject obj) {
        ImageData images = new ImageData();
        // The parts are appended in host, dir, filepath, filename order, the same order as the
        // inline URL joins elsewhere in the class.
        String url = "";
        String host = JsonUtil.parseJsonBykey(obj, "host");
        url += host;
        String dir = JsonUtil.parseJsonBykey(obj, "dir");
        url += dir;
        String filepath = JsonUtil.parseJsonBykey(obj, "filepath");
        url += filepath;
        String filename = JsonUtil.parseJsonBykey(obj, "filename");
        url += filename;
        images.setUrl(url);
        try {
            if (obj.has("imgheight")) {
                // ConvertUtils.toInt turns the text into an int. When this read throws, the catch
                // sets the height to 0.
                int height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight"));
                images.setHeight(height);
            }
        } catch (Exception e) {
            images.setHeight(0);
        }
        try {
            if (obj.has("imgwidth")) {
                int width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth"));
                images.setWidth(width);
            }
        } catch (Exception e) {
            images.setWidth(0);
        }
        try {
            // medium_image is stored as raw text and is not joined from parts like the main URL.
            if (obj.has("medium_image")) {
                String medium_image = JsonUtil.parseJsonBykey(obj, "medium_image");
                images.setMedium_image(medium_image);
            }
        } catch (Exception e) {
            images.setHeight(0);
        }
        return images;
    }

    /**
     * Returns a list in every case; a JSON error keeps the anchors added before it. Each entry is
     * a popular-anchor card carrying fans_num.
     */
    public static ArrayList<AnchorShowBean> parsePopularAnchorList(String data) {
        ArrayList<AnchorShowBean> anchorShowBeanList = new ArrayList<>();
        try {
            JSONArray anchorArray = new JSONArray(data);
            for (int i = 0; i < anchorArray.length(); i++) {
                JSONObject itemObj = anchorArray.optJSONObject(i);
                if (itemObj != null) {
                    AnchorShowBean item = parsePopularAnchorUserInfo(itemObj);
                    if (item != null) {
                        anchorShowBeanList.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return anchorShowBeanList;
    }

    /**
     * Like parsePopularAnchorList but uses the basic card, with receive_reward stored as the
     * reward number.
     */
    public static ArrayList<AnchorShowBean> parseRewardAnchorList(String data) {
        ArrayList<AnchorShowBean> anchorShowBeanList = new ArrayList<>();
        try {
            JSONArray anchorArray = new JSONArray(data);
            for (int i = 0; i < anchorArray.length(); i++) {
                JSONObject itemObj = anchorArray.optJSONObject(i);
                if (itemObj != null) {
                    AnchorShowBean item = parseAnchorUserInfo(itemObj);
                    if (item != null) {
                        item.setReward_num(JsonUtil.parseJsonBykey(itemObj, "receive_reward"));
                    }
                    if (item != null) {
                        anchorShowBeanList.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return anchorShowBeanList;
    }

    /**
     * Reads a paged wrapper whose data key holds the user array as text, parses that text again as
     * an array, and turns each element into a user. Each user gets ids, name, avatar, follow flag
     * and fan level icon. Returns an empty list for empty data or a wrapper that is not an object,
     * and the users gathered so far when an element fails.
     */
    public static ArrayList<AnchorShowUserDetail> parseFansOrIdolList(String jsonString) {
        ArrayList<AnchorShowUserDetail> fansOrIdol = new ArrayList<>();
        JSONObject metaJson;
        try {
            metaJson = new JSONObject(jsonString);
            // data is taken as text and re-parsed below, so it works whether the server nests the
            // array directly or as a string.
            String data = JsonUtil.parseJsonBykey(metaJson, "data");
            JSONArray array;
            try {
                array = new JSONArray(data);
                if (array.length() == 0) {
                    return fansOrIdol;
                }
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for a non-object element. The inner catch turns that
                    // into an early stop with the users gathered so far.
                    JSONObject fansOrIdolObj = array.getJSONObject(i);
                    AnchorShowUserDetail fansOrIdolUser = new AnchorShowUserDetail();
                    fansOrIdolUser.setAmiId(JsonUtil.parseJsonBykey(fansOrIdolObj, "id"));
                    fansOrIdolUser.setUser_id(JsonUtil.parseJsonBykey(fansOrIdolObj, "user_id"));
                    fansOrIdolUser.setAnchor_id(JsonUtil.parseJsonBykey(fansOrIdolObj, "anchor_id"));
                    fansOrIdolUser.setAuthentication(JsonUtil.parseJsonBykey(fansOrIdolObj, "authentication"));
                    fansOrIdolUser.setAnchor_brief(JsonUtil.parseJsonBykey(fansOrIdolObj, "anchor_brief"));
                    fansOrIdolUser.setUser_name(JsonUtil.parseJsonBykey(fansOrIdolObj, "user_name"));
                    try {
                        String avatar = JsonUtil.parseJsonBykey(fansOrIdolObj, "avatar");
                        if (!Util.isEmpty(avatar)) {
                            JSONObject avatarObj = fansOrIdolObj.getJSONObject("avatar");
                            if (avatarObj != null) {
                                avatar = JsonUtil.parseJsonBykey(avatarObj, "host")
                                        + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                        + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                        + JsonUtil.parseJsonBykey(avatarObj, "filename");
                                fansOrIdolUser.setAvatar(avatar);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fansOrIdolUser.setIs_care(JsonUtil.parseIntJsonBykey(fansOrIdolObj, "is_care"));
                    // level_info holds a nested object as text; only its logo is kept as the fan
                    // level icon.
                    String levelInfo = JsonUtil.parseJsonBykey(fansOrIdolObj, "level_info");
                    if (!TextUtils.isEmpty(levelInfo)) {
                        JSONObject fansLevelInfoObj;
                        try {
                            fansLevelInfoObj = new JSONObject(levelInfo);
                            fansOrIdolUser.setFansLevelIconUrl(JsonUtil.parseJsonBykey(fansLevelInfoObj, "logo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    fansOrIdol.add(fansOrIdolUser);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fansOrIdol;
    }

    /**
     * Parses community posts. Only text that begins with [ is parsed at all; any other text,
     * including text with a leading space, gives an empty list. Each post becomes an image post or
     * a video post depending on whether the video key has text.
     */
    public static ArrayList<AnchorShowCommunityBean> parseCommunityList(String jsonString) {
        ArrayList<AnchorShowCommunityBean> communityList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) {
            return communityList;
        }
        if (jsonString.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(jsonString);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        AnchorShowCommunityBean item = new AnchorShowCommunityBean();
                        item.setId(JsonUtil.parseJsonBykey(obj, "id"));
                        item.setAnchorId(JsonUtil.parseJsonBykey(obj, "anchor_id"));
                        item.setUserName(JsonUtil.parseJsonBykey(obj, "user_name"));
                        item.setStatus(JsonUtil.parseIntJsonBykey(obj, "status"));
                        item.setStatusText(JsonUtil.parseJsonBykey(obj, "status_text"));
                        item.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                        item.setCommentNum(JsonUtil.parseJsonBykey(obj, "comment_num"));
                        // is_praise is read as an int into the praised flag.
                        item.setHasBeenPraised(JsonUtil.parseIntJsonBykey(obj, "is_praise"));

                        // optJSONObject gives null for a missing or non-object avatar, which skips
                        // the URL instead of throwing.
                        JSONObject avatarObj = obj.optJSONObject("avatar");
                        if (avatarObj != null) {
                            String avatarUrl = JsonUtil.parseJsonBykey(avatarObj, "host") + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                    + JsonUtil.parseJsonBykey(avatarObj, "filepath") + JsonUtil.parseJsonBykey(avatarObj, "filename");
                            item.setAvatar(avatarUrl);
                        }
                        String video = JsonUtil.parseJsonBykey(obj, "video");
                        // An empty video value marks an image post. Its pictures are parsed only
                        // when the pics text starts with [{, meaning an array of objects.
                        if (TextUtils.isEmpty(video)) {
                            item.setVideo(false);
                            //封装图片集
                            String pics = JsonUtil.parseJsonBykey(obj, "pics");
                            if (!TextUtils.isEmpty(pics) && pics.startsWith("[{")) {
                                ArrayList<String> picsList = new ArrayList<>();
                                JSONArray pic_objArr = obj.getJSONArray("pics");
                                // width and height are overwritten on each pass, so after the loop
                                // they hold the size of the last picture. When there is one
                                // picture, that is the size used for the ratio.
                                double width = 0;
                                double height = 0;
                                for (int j = 0; j < pic_objArr.length(); j++) {
                                    JSONObject pic_obj = pic_objArr.optJSONObject(j);
                                    String imgUrl = JsonUtil.parseJsonBykey(pic_obj, "host") + JsonUtil.parseJsonBykey(pic_obj, "dir")
                                            + JsonUtil.parseJsonBykey(pic_obj, "filepath") + JsonUtil.parseJsonBykey(pic_obj, "filename");
                                    picsList.add(imgUrl);
                                    width = pic_obj.optDouble("imgwidth");
                                    height = pic_obj.optDouble("imgheight");
                                }
                                item.setPics(picsList);
                                //如果只有一张图片，提供图片比例
                                if (!ListUtils.isEmpty(picsList) && picsList.size() == 1) {
                                    float ratio = 0;
                                    if (height != 0) {
                                        ratio = (float) (width / height);
                                    }
                                    item.setVideoRatio(ratio);
                                }
                            }
                        } else {
                            // A post with any video text is marked as video before its shape is
                            // checked. A video value that does not start with [{ therefore yields
                            // a video post with no pictures or URL.
                            item.setVideo(true);
                            if (video.startsWith("[{")) {
                                JSONArray videoArr = obj.getJSONArray("video");
                                if (videoArr != null && videoArr.length() > 0) {
                                    ArrayList<String> picsList = new ArrayList<>();
                                    String videoUrl;
                                    // Each entry adds its cover image URL to pics and overwrites
                                    // the ratio and the video URL, so with several entries the
                                    // last one decides both.
                                    for (int j = 0; j < videoArr.length(); j++) {
                                        JSONObject videoObj = videoArr.optJSONObject(j);
                                        JSONObject picObj = videoObj.optJSONObject("img");
                                        videoUrl = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir")
                                                + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
                                        picsList.add(videoUrl);
                                        if (picObj != null) {
                                            double width = picObj.optDouble("imgwidth");
                                            double height = picObj.optDouble("imgheight");
                                            double ratio = width / height;
                                            item.setVideoRatio((float) ratio);
                                        }
                                        // The playable URL joins hostwork, video_path and
                                        // video_filename of the nested video object, with no
                                        // separator added.
                                        JSONObject video_obj = videoObj.optJSONObject("video");
                                        if (videoObj != null) {
                                            videoUrl = JsonUtil.parseJsonBykey(video_obj, "hostwork") + JsonUtil.parseJsonBykey(video_obj, "video_path")
                                                    + JsonUtil.parseJsonBykey(video_obj, "video_filename");
                                            item.setVideoUrl(videoUrl);
                                        }
                                    }
                                    item.setPics(picsList);
                                }
                            }
                        }
                        // Same anchor_grade handling as the anchor parsers: only the nested logo
                        // is kept.
                        String anchorLevel = JsonUtil.parseJsonBykey(obj, "anchor_grade");
                        if (!TextUtils.isEmpty(anchorLevel)) {
                            JSONObject anchorLevelObj;
                            try {
                                anchorLevelObj = new JSONObject(anchorLevel);
                                item.setAnchorLevelIconUrl(JsonUtil.parseJsonBykey(anchorLevelObj, "logo"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The post's create_time is kept as a text timestamp, while the comment
                        // entries below read create_time as a long.
                        item.setCreateTimeStamp(JsonUtil.parseJsonBykey(obj, "create_time"));
                        item.setCreateTime(JsonUtil.parseJsonBykey(obj, "create_time_text"));
                        //封装最近的评论
                        JSONArray commentInfoArr = obj.optJSONArray("recent_comments_info");
                        if (commentInfoArr != null) {
                            ArrayList<AnchorShowCommunityComment> commentInfos = new ArrayList<>();
                            for (int j = 0; j < commentInfoArr.length(); j++) {
                                AnchorShowCommunityComment commentInfo = new AnchorShowCommunityComment();
                                JSONObject commentInfoObj = commentInfoArr.getJSONObject(j);
                                commentInfo.setAmiId(JsonUtil.parseJsonBykey(commentInfoObj, "user_id"));
                                commentInfo.setUsername(JsonUtil.parseJsonBykey(commentInfoObj, "user_name"));

                                JSONObject commentAvatarObj = commentInfoObj.optJSONObject("avatar");
                                if (commentAvatarObj != null) {
                                    String avatarUrl = JsonUtil.parseJsonBykey(commentAvatarObj, "host") + JsonUtil.parseJsonBykey(commentAvatarObj, "dir")
                                            + JsonUtil.parseJsonBykey(commentAvatarObj, "filepath") + JsonUtil.parseJsonBykey(commentAvatarObj, "filename");
                                    commentInfo.setAvatar(avatarUrl);
                                }
                                commentInfo.setContent(JsonUtil.parseJsonBykey(commentInfoObj, "content"));
                                commentInfo.setCreateTime(JsonUtil.parseJsonBykey(commentInfoObj, "create_time_text"));
                                // optLong gives 0 when create_time is missing or not numeric.
                                commentInfo.setCreateTimeStamp(commentInfoObj.optLong("create_time"));
                                commentInfos.add(commentInfo);
                            }
                            item.setCommentInfos(commentInfos);
                        }
                        communityList.add(item);
                    }
                }
            } catch (Exception e) {
                // Any failure inside a post stops the loop, and the posts already added are
                // returned.
                e.printStackTrace();
            }
        }
        return communityList;
    }

    /**
     * Parses the comment list from a wrapper whose data key holds the array as text. Returns an
     * empty list for empty input, for data not starting with [{, or when the wrapper is not an
     * object. Otherwise it returns the comments parsed before any failure.
     */
    public static ArrayList<AnchorShowCommunityComment> parseAnchorShowCommunityCommentList(String jsonString) {
        ArrayList<AnchorShowCommunityComment> commentList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) {
            return commentList;
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            String dataJson = JsonUtil.parseJsonBykey(obj, "data");
            // The [{ prefix check means an empty array or an array of plain values gives an empty
            // list without an attempt to parse it.
            if (!TextUtils.isEmpty(dataJson) && dataJson.startsWith("[{")) {
                JSONArray array = new JSONArray(dataJson);
                for (int i = 0; i < array.length(); i++) {
                    AnchorShowCommunityComment item = new AnchorShowCommunityComment();
                    JSONObject dataObj = array.getJSONObject(i);
                    item.setId(JsonUtil.parseJsonBykey(dataObj, "id"));
                    item.setAmiId(JsonUtil.parseJsonBykey(dataObj, "user_id"));
                    item.setUsername(JsonUtil.parseJsonBykey(dataObj, "user_name"));
                    JSONObject avatarObj = dataObj.optJSONObject("avatar");
                    if (avatarObj != null) {
                        String avatarUrl = JsonUtil.parseJsonBykey(avatarObj, "host") + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                + JsonUtil.parseJsonBykey(avatarObj, "filepath") + JsonUtil.parseJsonBykey(avatarObj, "filename");
                        item.setAvatar(avatarUrl);
                    }
                    item.setContent(JsonUtil.parseJsonBykey(dataObj, "content"));
                    item.setCreateTime(JsonUtil.parseJsonBykey(dataObj, "create_time_text"));
                    item.setCreateTimeStamp(dataObj.optLong("create_time"));
                    // post_info, when present, becomes a reduced post bean with the same image and
                    // video rules as parseCommunityList, but without a ratio, level icon or recent
                    // comments.
                    String postDataJson = JsonUtil.parseJsonBykey(dataObj, "post_info");
                    if (!TextUtils.isEmpty(postDataJson)) {
                        AnchorShowCommunityBean communityBean = new AnchorShowCommunityBean();
                        // The constructor throws a JSONException when post_info is not an object.
                        // That ends the whole list in the outer catch, and the current comment is
                        // not added.
                        JSONObject postDataObj = new JSONObject(postDataJson);
                        communityBean.setId(JsonUtil.parseJsonBykey(postDataObj, "id"));
                        communityBean.setAnchorId(JsonUtil.parseJsonBykey(postDataObj, "anchor_id"));
                        communityBean.setUserName(JsonUtil.parseJsonBykey(postDataObj, "user_name"));
                        communityBean.setContent(JsonUtil.parseJsonBykey(postDataObj, "content"));
                        communityBean.setCommentNum(JsonUtil.parseJsonBykey(postDataObj, "comment_num"));
                        communityBean.setHasBeenPraised(JsonUtil.parseIntJsonBykey(postDataObj, "is_praise"));

                        JSONObject postDataAvatarObj = postDataObj.optJSONObject("avatar");
                        if (postDataAvatarObj != null) {
                            String avatarUrl = JsonUtil.parseJsonBykey(postDataAvatarObj, "host") + JsonUtil.parseJsonBykey(postDataAvatarObj, "dir")
                                    + JsonUtil.parseJsonBykey(postDataAvatarObj, "filepath") + JsonUtil.parseJsonBykey(postDataAvatarObj, "filename");
                            communityBean.setAvatar(avatarUrl);
                        }
                        // An empty video value means an image post, and any other text means a
                        // video post, the same split used in parseCommunityList.
                        String video = JsonUtil.parseJsonBykey(postDataObj, "video");
                        if (TextUtils.isEmpty(video)) {
                            communityBean.setVideo(false);
                            //封装图片集
                            String pics = JsonUtil.parseJsonBykey(postDataObj, "pics");
                            if (!TextUtils.isEmpty(pics) && pics.startsWith("[{")) {
                                ArrayList<String> picsList = new ArrayList<>();
                                JSONArray pic_objArr = postDataObj.getJSONArray("pics");
                                for (int j = 0; j < pic_objArr.length(); j++) {
                                    JSONObject pic_obj = pic_objArr.optJSONObject(j);
                                    String imgUrl = JsonUtil.parseJsonBykey(pic_obj, "host") + JsonUtil.parseJsonBykey(pic_obj, "dir")
                                            + JsonUtil.parseJsonBykey(pic_obj, "filepath") + JsonUtil.parseJsonBykey(pic_obj, "filename");
                                    picsList.add(imgUrl);
                                }
                                communityBean.setPics(picsList);
                            }
                        } else {
                            communityBean.setVideo(true);
                            // As in the community parser, each video entry overwrites the video
                            // URL, so the last entry's URL is kept.
                            if (video.startsWith("[{")) {
                                JSONArray videoArr = postDataObj.getJSONArray("video");
                                if (videoArr != null && videoArr.length() > 0) {
                                    ArrayList<String> picsList = new ArrayList<>();
                                    String videoUrl;
                                    for (int j = 0; j < videoArr.length(); j++) {
                                        JSONObject videoObj = videoArr.optJSONObject(j);
                                        JSONObject picObj = videoObj.optJSONObject("img");
                                        videoUrl = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir")
                                                + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
                                        picsList.add(videoUrl);
                                        JSONObject video_obj = videoObj.optJSONObject("video");
                                        if (videoObj != null) {
                                            videoUrl = JsonUtil.parseJsonBykey(video_obj, "hostwork") + JsonUtil.parseJsonBykey(video_obj, "video_path")
                                                    + JsonUtil.parseJsonBykey(video_obj, "video_filename");
                                            communityBean.setVideoUrl(videoUrl);
                                        }
                                    }
                                    communityBean.setPics(picsList);
                                }
                            }
                        }
                        item.setCommunityBean(communityBean);
                    }
                    commentList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentList;
    }

    /**
     * Reads reward summaries from the wrapper's data text, only when it starts with [{. Each entry
     * keeps its id, reward count, rewarder count and title as strings.
     */
    public static ArrayList<AnchorShowReceiveRewardBean> parseReceiveRewardList(String jsonString) {
        ArrayList<AnchorShowReceiveRewardBean> rewardList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) {
            return rewardList;
        }
        try {
            JSONObject dataObj = new JSONObject(jsonString);
            String data = JsonUtil.parseJsonBykey(dataObj, "data");
            if (!TextUtils.isEmpty(data) && data.startsWith("[{")) {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    AnchorShowReceiveRewardBean item = new AnchorShowReceiveRewardBean();
                    // getJSONObject throws for a non-object element, ending the loop with the
                    // rewards gathered so far.
                    JSONObject rewardObj = array.getJSONObject(i);
                    item.setId(JsonUtil.parseJsonBykey(rewardObj, "id"));
                    item.setRewardNum(JsonUtil.parseJsonBykey(rewardObj, "reward_num"));
                    item.setRewardUserNum(JsonUtil.parseJsonBykey(rewardObj, "reward_user_num"));
                    item.setTitle(JsonUtil.parseJsonBykey(rewardObj, "title"));
                    rewardList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rewardList;
    }

    /**
     * Reads received gifts from the wrapper's data text, only when it starts with [{. goods_value
     * fills the reward total and goods_name the gift name, and level_info gives only its logo.
     */
    public static ArrayList<AnchorShowReceivedGiftBean> parseReceivedGiftList(String jsonString) {
        ArrayList<AnchorShowReceivedGiftBean> rewardList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonString)) {
            return rewardList;
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            String data = JsonUtil.parseJsonBykey(obj, "data");
            if (!TextUtils.isEmpty(data) && data.startsWith("[{")) {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    AnchorShowReceivedGiftBean item = new AnchorShowReceivedGiftBean();
                    JSONObject giftObj = array.getJSONObject(i);
                    item.setUser_name(JsonUtil.parseJsonBykey(giftObj, "username"));
                    item.setReward_total(JsonUtil.parseJsonBykey(giftObj, "goods_value"));
                    // A missing avatar object leaves the avatar unset, while the rest of the gift
                    // entry is still read.
                    JSONObject avatarObj = giftObj.optJSONObject("avatar");
                    if (avatarObj != null) {
                        String avatarUrl = JsonUtil.parseJsonBykey(avatarObj, "host") + JsonUtil.parseJsonBykey(avatarObj, "dir")
                                + JsonUtil.parseJsonBykey(avatarObj, "filepath") + JsonUtil.parseJsonBykey(avatarObj, "filename");
                        item.setAvatar(avatarUrl);
                    }
                    item.setUser_id(JsonUtil.parseJsonBykey(giftObj, "user_id"));
                    item.setRewardGiftName(JsonUtil.parseJsonBykey(giftObj, "goods_name"));
                    String levelInfo = JsonUtil.parseJsonBykey(giftObj, "level_info");
                    if (!TextUtils.isEmpty(levelInfo)) {
                        JSONObject fansLevelInfoObj;
                        try {
                            fansLevelInfoObj = new JSONObject(levelInfo);
                            item.setFansLevelIconUrl(JsonUtil.parseJsonBykey(fansLevelInfoObj, "logo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    rewardList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rewardList;
    }

    /**
     * Returns a bean rather than null. The bean is empty when the input is empty, not a JSON
     * object, or has no data object. The id-card image keys front, reverse and hand are copied as
     * given.
     */
    public static AnchorShowAuthenticationInfo parseAuthenticationInfo(String jsonString) {
        AnchorShowAuthenticationInfo info = new AnchorShowAuthenticationInfo();
        if (TextUtils.isEmpty(jsonString)) {
            return info;
        }
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                info.setId(JsonUtil.parseJsonBykey(dataObj, "id"));
                info.setUsername(JsonUtil.parseJsonBykey(dataObj, "name"));
                info.setIdCard(JsonUtil.parseJsonBykey(dataObj, "id_card"));
                // The three id-card image values are copied as text without URL joining, unlike
                // the avatar fields elsewhere.
                JSONObject idCardImgObj = dataObj.optJSONObject("id_card_img");
                if (idCardImgObj != null) {
                    info.setFront(JsonUtil.parseJsonBykey(idCardImgObj, "front"));
                    info.setReverse(JsonUtil.parseJsonBykey(idCardImgObj, "reverse"));
                    info.setHand(JsonUtil.parseJsonBykey(idCardImgObj, "hand"));
                }
                info.setAuthentication(JsonUtil.parseJsonBykey(dataObj, "authentication"));
                info.setProfile(JsonUtil.parseJsonBykey(dataObj, "profile_info"));
                info.setApplyReason(JsonUtil.parseJsonBykey(dataObj, "apply_reason"));
                // The recall reason is read from the key recal_reason, spelled as the code has it.
                info.setRecallReason(JsonUtil.parseJsonBykey(dataObj, "recal_reason"));
                info.setStatus(JsonUtil.parseJsonBykey(dataObj, "status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns the ad stored under elementId inside the data object. The bean stays empty when
     * input is empty, data is missing, elementId is empty, or no such element exists.
     */
    public static AnchorShowAdBean parseAdInfo(String data, String elementId) {
        AnchorShowAdBean bean = new AnchorShowAdBean();
        if (TextUtils.isEmpty(data)) {
            return bean;
        }
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                // elementId is checked only after data is found, so an empty id with valid data
                // also returns the empty bean.
                if (TextUtils.isEmpty(elementId)) {
                    return bean;
                }
                JSONObject elementObj = dataObj.optJSONObject(elementId);
                if (elementObj != null) {
                    bean.setId(JsonUtil.parseJsonBykey(elementObj, "id"));
                    bean.setTitle(JsonUtil.parseJsonBykey(elementObj, "title"));
                    bean.setBrief(JsonUtil.parseJsonBykey(elementObj, "brief"));
                    bean.setLink(JsonUtil.parseJsonBykey(elementObj, "link"));
                    // mtype fills the ad type, and adv_duration below is kept as text.
                    bean.setType(JsonUtil.parseJsonBykey(elementObj, "mtype"));
                    // An ad without a material object gets no image URL but keeps its text fields
                    // and link.
                    JSONObject materialObj = elementObj.optJSONObject("material");
                    if (materialObj != null) {
                        String imgUrl = JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir")
                                + JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename");
                        bean.setImgUrl(imgUrl);
                    }
                    bean.setDuration(JsonUtil.parseJsonBykey(elementObj, "adv_duration"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Groups ads by placement into a map with fixed int keys: slide under 10000, float under
     * 10001, popup under 10002, live-float-right under 10003 and live-float-right-top under 10004.
     * A missing placement array gives no key, and an empty array gives a key with an empty list.
     */
    public static Map<Integer, ArrayList<AnchorShowBean>> parseAdInfo(String data) {
        // An initial capacity of 8 leaves room for the five placement keys.
        Map<Integer, ArrayList<AnchorShowBean>> adMap = new HashMap<>(8);
        if (TextUtils.isEmpty(data)) {
            return adMap;
        }
        try {
            JSONObject rootJson = new JSONObject(data);
            //轮播广告
            //-------------------------------------------- 数据->slide[0]->material 结构 ------------------------------------------------
            ArrayList<AnchorShowBean> slideList = new ArrayList<>();
            // The placements are read in a fixed order inside one try, so an element that throws
            // ends the method. Earlier placements stay in the map and later ones are absent.
            JSONArray slideArray = rootJson.optJSONArray("slide");
            if (slideArray != null) {
                String materialImgUrl;
                for (int i = 0; i < slideArray.length(); i++) {
                    AnchorShowBean adBean = new AnchorShowBean();
                    // getJSONObject throws for a non-object element, which stops both this
                    // placement and all those after it.
                    JSONObject slideObj = slideArray.getJSONObject(i);
                    JSONObject materialObj = slideObj.optJSONObject("material");
                    materialImgUrl = JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir")
                            + JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename");
                    // Each ad bean gets only the image URL and the out-link; every other
                    // AnchorShowBean field keeps its default.
                    adBean.setAdUrl(materialImgUrl);
                    String outLink = JsonUtil.parseJsonBykey(slideObj, "link");
                    adBean.setAdOutlink(outLink);

                    slideList.add(adBean);
                }
                // The list is stored only after the loop finishes, so a placement whose loop
                // throws gets no key at all.
                adMap.put(10000, slideList);
            }

            //浮标广告
            //-------------------------------------------- 数据->float[0]->material 结构 ------------------------------------------------
            ArrayList<AnchorShowBean> floatList = new ArrayList<>();
            // Uses the same per-entry mapping as the slide placement: the material parts form the
            // image URL and link becomes the out-link.
            JSONArray floatArray = rootJson.optJSONArray("float");
            if (floatArray != null) {
                String materialImgUrl;
                for (int i = 0; i < floatArray.length(); i++) {
                    AnchorShowBean adBean = new AnchorShowBean();
                    JSONObject slideObj = floatArray.getJSONObject(i);
                    JSONObject materialObj = slideObj.optJSONObject("material");
                    materialImgUrl = JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir")
                            + JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename");
                    adBean.setAdUrl(materialImgUrl);
                    String outLink = JsonUtil.parseJsonBykey(slideObj, "link");
                    adBean.setAdOutlink(outLink);

                    floatList.add(adBean);
                }
                adMap.put(10001, floatList);
            }

            //弹窗广告
            //-------------------------------------------- 数据->popup[0]->material 结构 ------------------------------------------------
            ArrayList<AnchorShowBean> popupList = new ArrayList<>();
            // Same mapping again; popup entries are stored under their own key once the loop
            // completes.
            JSONArray popupArray = rootJson.optJSONArray("popup");
            if (popupArray != null) {
                String materialImgUrl;
                for (int i = 0; i < popupArray.length(); i++) {
                    AnchorShowBean adBean = new AnchorShowBean();
                    JSONObject slideObj = popupArray.getJSONObject(i);
                    JSONObject materialObj = slideObj.optJSONObject("material");
                    materialImgUrl = JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir")
                            + JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename");
                    adBean.setAdUrl(materialImgUrl);
                    String outLink = JsonUtil.parseJsonBykey(slideObj, "link");
                    adBean.setAdOutlink(outLink);

                    popupList.add(adBean);
                }
                adMap.put(10002, popupList);
            }

            //秀场广告
            //-------------------------------------------- 数据->live-float-right[0]->material 结构 ------------------------------------------------
            //类型：10003
            ArrayList<AnchorShowBean> liveFloatRightList = new ArrayList<>();
            // The first of two placements read by hyphenated key names, each stored under its own
            // fixed int key.
            JSONArray liveFloatRightArray = rootJson.optJSONArray("live-float-right");
            if (liveFloatRightArray != null) {
                String materialImgUrl;
                for (int i = 0; i < liveFloatRightArray.length(); i++) {
                    AnchorShowBean adBean = new AnchorShowBean();
                    JSONObject slideObj = liveFloatRightArray.getJSONObject(i);
                    JSONObject materialObj = slideObj.optJSONObject("material");
                    materialImgUrl = JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir")
                            + JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename");
                    adBean.setAdUrl(materialImgUrl);
                    String outLink = JsonUtil.parseJsonBykey(slideObj, "link");
                    adBean.setAdOutlink(outLink);

                    liveFloatRightList.add(adBean);
                }
                adMap.put(10003, liveFloatRightList);
            }

            //秀场广告
            //-------------------------------------------- 数据->live-float-right-top[0]->material 结构 ------------------------------------------------
            //类型：10004
            ArrayList<AnchorShowBean> liveFloatRightTopList = new ArrayList<>();
            // The last placement read; a failure here still leaves all four earlier placements in
            // the map.
            JSONArray liveFloatRightTopArray = rootJson.optJSONArray("live-float-right-top");
            if (liveFloatRightTopArray != null) {
                String materialImgUrl;
                for (int i = 0; i < liveFloatRightTopArray.length(); i++) {
                    AnchorShowBean adBean = new AnchorShowBean();
                    JSONObject slideObj = liveFloatRightTopArray.getJSONObject(i);
                    JSONObject materialObj = slideObj.optJSONObject("material");
                    materialImgUrl = JsonUtil.parseJsonBykey(materialObj, "host") + JsonUtil.parseJsonBykey(materialObj, "dir")
                            + JsonUtil.parseJsonBykey(materialObj, "filepath") + JsonUtil.parseJsonBykey(materialObj, "filename");
                    adBean.setAdUrl(materialImgUrl);
                    String outLink = JsonUtil.parseJsonBykey(slideObj, "link");
                    adBean.setAdOutlink(outLink);

                    liveFloatRightTopList.add(adBean);
                }
                adMap.put(10004, liveFloatRightTopList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return adMap;
    }

    /**
     * Returns the site_notice text from the data object. Returns null for empty input, a missing
     * data object or a parse error.
     */
    public static String parseAnnouncement(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String message = null;
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                message = JsonUtil.parseJsonBykey(dataObj, "site_notice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Returns is_silence from the data object as raw text, not a boolean. Returns null for empty
     * input, a missing data object or a parse error.
     */
    public static String parseSilenceState(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String state = null;
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                state = JsonUtil.parseJsonBykey(dataObj, "is_silence");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Reads level rules into one bean: anchor levels, fan levels and fan rule notes. Unlike most
     * parsers here, any exception makes the whole result null instead of returning what was
     * filled.
     */
    public static AnchorShowLevelRuleBean parseLevelRule(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AnchorShowLevelRuleBean bean = new AnchorShowLevelRuleBean();
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                // Each level row keeps its logo URL and its start and end numbers as strings. A
                // missing or empty array leaves that list unset on the bean.
                JSONArray anchorLevelArray = dataObj.optJSONArray("anchor");
                if (anchorLevelArray != null && anchorLevelArray.length() > 0) {
                    ArrayList<AnchorShowLevelRuleBean.LevelRuleInfo> anchorLevelList = new ArrayList<>();
                    for (int i = 0; i < anchorLevelArray.length(); i++) {
                        JSONObject itemObj = anchorLevelArray.getJSONObject(i);
                        AnchorShowLevelRuleBean.LevelRuleInfo levelRuleInfo = new AnchorShowLevelRuleBean.LevelRuleInfo();
                        levelRuleInfo.setIconUrl(JsonUtil.parseJsonBykey(itemObj, "logo"));
                        levelRuleInfo.setStartNum(JsonUtil.parseJsonBykey(itemObj, "start_num"));
                        levelRuleInfo.setEndNum(JsonUtil.parseJsonBykey(itemObj, "end_num"));

                        anchorLevelList.add(levelRuleInfo);
                    }
                    bean.setAnchorLevelRuleInfos(anchorLevelList);
                }
                // Fan levels use the same row shape as anchor levels but go into their own list.
                JSONArray fansLevelArray = dataObj.optJSONArray("fans");
                if (fansLevelArray != null && fansLevelArray.length() > 0) {
                    ArrayList<AnchorShowLevelRuleBean.LevelRuleInfo> fansLevelList = new ArrayList<>();
                    for (int i = 0; i < fansLevelArray.length(); i++) {
                        JSONObject itemObj = fansLevelArray.getJSONObject(i);
                        AnchorShowLevelRuleBean.LevelRuleInfo levelRuleInfo = new AnchorShowLevelRuleBean.LevelRuleInfo();
                        levelRuleInfo.setIconUrl(JsonUtil.parseJsonBykey(itemObj, "logo"));
                        levelRuleInfo.setStartNum(JsonUtil.parseJsonBykey(itemObj, "start_num"));
                        levelRuleInfo.setEndNum(JsonUtil.parseJsonBykey(itemObj, "end_num"));

                        fansLevelList.add(levelRuleInfo);
                    }
                    bean.setFansLevelRuleInfos(fansLevelList);
                }
                // fans_level gives only the rule_notice text of each element, kept in array order.
                JSONArray fansLevelIntroArray = dataObj.optJSONArray("fans_level");
                if (fansLevelIntroArray != null && fansLevelIntroArray.length() > 0) {
                    ArrayList<String> fansLevelIntroList = new ArrayList<>();
                    for (int i = 0; i < fansLevelIntroArray.length(); i++) {
                        JSONObject itemObj = fansLevelIntroArray.getJSONObject(i);
                        fansLevelIntroList.add(JsonUtil.parseJsonBykey(itemObj, "rule_notice"));
                    }
                    bean.setFansLevelRuleIntro(fansLevelIntroList);
                }
            }
        } catch (Exception e) {
            // Because this returns null, a caller cannot tell a parse failure from empty input
            // here; both come back as null.
            return null;
        }
        return bean;
    }

    /**
     * Returns "0" for empty input or a parse error. Otherwise each object in the array overwrites
     * the result, so the last one wins: [{"result":"1"},{"result":"0"}] gives "0". Non-object
     * elements are skipped.
     */
    public static String parseCheckPasscode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "0";
        }
        String result = "0";
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    if (itemObj != null) {
                        result = JsonUtil.parseJsonBykey(itemObj, "result");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same wrapper handling as parseFansOrIdolList. Each user here carries anchor_name as
     * nickname, plus the fan level icon, experience and days followed.
     */
    public static ArrayList<AnchorShowUserDetail> parseFansLevelList(String jsonString) {
        ArrayList<AnchorShowUserDetail> fansList = new ArrayList<>();
        JSONObject metaJson;
        try {
            metaJson = new JSONObject(jsonString);
            String data = JsonUtil.parseJsonBykey(metaJson, "data");
            JSONArray arr;
            try {
                arr = new JSONArray(data);
                // An empty array returns right away with the empty list, the same result the loop
                // would give.
                if (arr.length() == 0) {
                    return fansList;
                }
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject userObj = arr.getJSONObject(i);
                    AnchorShowUserDetail fansUser = new AnchorShowUserDetail();
                    fansUser.setAmiId(JsonUtil.parseJsonBykey(userObj, "id"));
                    fansUser.setUser_id(JsonUtil.parseJsonBykey(userObj, "user_id"));
                    fansUser.setAnchor_id(JsonUtil.parseJsonBykey(userObj, "anchor_id"));
                    fansUser.setNickname(JsonUtil.parseJsonBykey(userObj, "anchor_name"));
                    try {
                        String avatar = JsonUtil.parseJsonBykey(userObj, "avatar");
                        if (!Util.isEmpty(avatar)) {
                            JSONObject avatarObj = userObj.getJSONObject("avatar");
                            if (avatarObj != null) {
                                avatar = JsonUtil.parseJsonBykey(avatarObj, "host") + JsonUtil.parseJsonBykey(avatarObj, "dir") + JsonUtil.parseJsonBykey(avatarObj, "filepath")
                                        + JsonUtil.parseJsonBykey(avatarObj, "filename");
                                fansUser.setAvatar(avatar);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String levelInfo = JsonUtil.parseJsonBykey(userObj, "level_info");
                    if (!TextUtils.isEmpty(levelInfo)) {
                        JSONObject fansLevelInfoObj;
                        try {
                            fansLevelInfoObj = new JSONObject(levelInfo);
                            fansUser.setFansLevelIconUrl(JsonUtil.parseJsonBykey(fansLevelInfoObj, "logo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // experience and days are set only when they have text, so missing values keep
                    // the bean's defaults.
                    String anchorExp = JsonUtil.parseJsonBykey(userObj, "experience");
                    if (!TextUtils.isEmpty(anchorExp)) {
                        fansUser.setAnchorExperience(anchorExp);
                    }
                    String caredDays = JsonUtil.parseJsonBykey(userObj, "days");
                    if (!TextUtils.isEmpty(caredDays)) {
                        fansUser.setCaredDays(caredDays);
                    }
                    fansList.add(fansUser);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fansList;
    }

    /**
     * Returns total from the data object as text. The count starts as an empty string, so a
     * missing data object or unparseable input also gives an empty string, not null.
     */
    public static String parseUnreadCommentCount(String data) {
        String count = "";
        try {
            JSONObject json = new JSONObject(data);
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson == null) {
                return "";
            }
            count = JsonUtil.parseJsonBykey(dataJson, "total");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The success flag is read from the data key with parseJsonBykeyBool. Input that is not a JSON
     * object leaves it false.
     */
    public static boolean deleteComment(String data) {
        boolean flag = false;
        try {
            JSONObject json = new JSONObject(data);
            flag = JsonUtil.parseJsonBykeyBool(json, "data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns share_url from the data object. getJSONObject throws for a missing data key, so the
     * catch leaves qrCode null, and unparseable input also gives null.
     */
    public static String parseInviteQrcode(String data) {
        String qrCode = null;
        JSONObject obj;
        try {
            obj = new JSONObject(data);
            JSONObject dataObject = obj.getJSONObject("data");
            if (dataObject == null) {
                return null;
            }
            qrCode = JsonUtil.parseJsonBykey(dataObject, "share_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrCode;
    }
}
