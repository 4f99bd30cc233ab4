/*
 * Turns JSON from a short-video list API into ShortVideo8Bean, SubscribeBean and TagBean objects.
 * getShortVideoList and parseListDetail pass each array element to getItemBean. getItemBean reads
 * the flat fields and merges the praise count and praised flag with the local praise database via
 * Util.getFinalDb(). It also builds image, video and multi-image URLs from nested file objects.
 * parseItemBeanByPassData reads items whose image and video URLs are already plain strings.
 * Parsing failures are caught and logged, so callers get partly filled beans or shorter lists
 * rather than exceptions, and the static offset field is written in this class only by
 * getShortVideoList.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideo8JsonUtil {

    private static final String TAG = "ShortVideo8JsonUtil";

    /**
     * Accepts either a bare JSON array or an object whose "list" array holds the items, and only
     * the object form carries a paging offset. A null input throws inside the try and yields an
     * empty list, as do malformed JSON and an empty or missing list.
     */
    public static ArrayList<ShortVideo8Bean> getShortVideoList(String json_str) {
        ArrayList<ShortVideo8Bean> shortVideos = new ArrayList<>();
        try {
            if (json_str.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json_str);
                if (jsonArray.length() > 0) {
                    shortVideos = getItemBeanList(jsonArray);
                }
            } else {
                JSONObject j_object = new JSONObject(json_str);
                JSONArray jsonArray = j_object.optJSONArray("list");
                // Overwritten on every object-form response; optString gives "" when the key is
                // absent, so a response without offset replaces the previous value with "" rather
                // than keeping it.
                offset = j_object.optString("offset");
                if (jsonArray != null && jsonArray.length() > 0) {
                    shortVideos = getItemBeanList(jsonArray);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortVideos;
    }

    /**
     * Maps each element through getItemBean in order; if an exception escapes, the beans built
     * before it are returned and the rest are dropped.
     */
    public static ArrayList<ShortVideo8Bean> getItemBeanList(JSONArray jsonArray) {
        ArrayList<ShortVideo8Bean> shortVideos = new ArrayList<>();
        try {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                ShortVideo8Bean bean = getItemBean(object);
                shortVideos.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortVideos;
    }

    /**
     * Fills the bean in stages, each with its own catch, so one malformed part does not discard
     * the others. A failure in this first stage returns the bean early, skipping cover, video,
     * multi-image and column parsing.
     */
    public static ShortVideo8Bean getItemBean(JSONObject object) {
        ShortVideo8Bean bean = new ShortVideo8Bean();
        try {

            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
            bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
            bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
            bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(object, "publish_time_stamp"));
            bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
            bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
            bean.setName(JsonUtil.parseJsonBykey(object, "name"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
            bean.setAuthor(JsonUtil.parseJsonBykey(object, "author"));
            bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
            bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
            bean.setKeywords(JsonUtil.parseJsonBykey(object, "keywords"));
            bean.setShare_num(JsonUtil.parseJsonBykey(object, "share_num"));
            // The stored praise count is the larger of the server value and the one in the local
            // praise database for this id and module_id: server "12" and local "15" give "15". An
            // empty server value counts as 0.
            String praiseNum = JsonUtil.parseJsonBykey(object, "praise_num");
            int praise_num = !TextUtils.isEmpty(praiseNum) ? ConvertUtils.toInt(praiseNum) : 0;
            DBPraiseBean dbBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
            if (dbBean != null) {
                praise_num = Math.max(praise_num, ConvertUtils.toInt(dbBean.getPraiseNum()));
            }
            bean.setPraise_num(String.valueOf(praise_num));
            // The server's is_praise is kept as a string, while setPraise below takes the praised
            // state from the local database for the same id and module_id.
            bean.setDuanzi_is_praise(JsonUtil.parseJsonBykey(object, "is_praise"));
            bean.setIsTop(JsonUtil.parseJsonBykey(object, "is_top"));
            bean.setDuration(JsonUtil.parseJsonBykey(object, "format_duration"));
            bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));

            bean.setFrom(JsonUtil.parseJsonBykey(object, "from"));
            bean.setChannelTag(JsonUtil.parseJsonBykey(object, "channelTag"));

            bean.setThird_id(JsonUtil.parseJsonBykey(object, "third_id"));
            bean.setThird_sec_id(JsonUtil.parseJsonBykey(object, "third_sec_id"));
            bean.setInfoId(JsonUtil.parseJsonBykey(object, "infoId"));

            //判断当前内容是否已经点赞
            bean.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id()));

            // A missing subscribe object gives null here, but getSubscribe still returns a
            // SubscribeBean, possibly empty, so setSubscribeBean always receives an object.
            try {
                JSONObject subObject = object.optJSONObject("subscribe");
                bean.setSubscribeBean(getSubscribe(subObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bean;
        }

        //封面图
        try {
            // The cover URL is the plain concatenation host + dir + filepath + filename with no
            // separator added, so any slashes must come from the parts themselves. If indexpic is
            // absent or not an object, the exception is swallowed and imgUrl stays unset.
            JSONObject picObject = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
            String imgofon = JsonUtil.parseJsonBykey(picObject, "host") + JsonUtil.parseJsonBykey(picObject, "dir") + JsonUtil.parseJsonBykey(picObject, "filepath") + JsonUtil.parseJsonBykey(picObject, "filename");
            bean.setImgUrl(imgofon);
        } catch (Exception e) {
        }

        //视频地址
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "video"))) {
                JSONObject videoObject = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
                // Unlike the cover, a "/" is inserted between dir and filepath: host "h/", dir
                // "d", filepath "p/" and filename "v.mp4" give "h/d/p/v.mp4". infoType is read
                // from the video object, not from the item.
                String video = JsonUtil.parseJsonBykey(videoObject, "host") + JsonUtil.parseJsonBykey(videoObject, "dir") + "/" + JsonUtil.parseJsonBykey(videoObject, "filepath") + JsonUtil.parseJsonBykey(videoObject, "filename");
                bean.setVideo(video);
                bean.setInfoType(JsonUtil.parseJsonBykey(videoObject, "infoType"));
            }
        } catch (Exception e) {
        }
        // 多图地址
        try {
            List<String> datas = new ArrayList<>();
            // child_datas is set only when index_pics is non-empty, keeping the array order; each
            // entry's URL is built like the cover URL.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "index_pics"))) {
                JSONArray imageArray = new JSONArray(JsonUtil.parseJsonBykey(object, "index_pics"));
                int size = imageArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject imageObj = imageArray.optJSONObject(i);
                    String img = JsonUtil.parseJsonBykey(imageObj, "host") + JsonUtil.parseJsonBykey(imageObj, "dir") + JsonUtil.parseJsonBykey(imageObj, "filepath") + JsonUtil.parseJsonBykey(imageObj, "filename");
                    datas.add(img);
                }
                bean.setChild_datas(datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // columnOutLink comes from the nested column_info object; if that is missing or not an
            // object, the field is left unset without logging.
            JSONObject columnInfo = new JSONObject(JsonUtil.parseJsonBykey(object, "column_info"));
            bean.setColumnOutLink(JsonUtil.parseJsonBykey(columnInfo, "outlink"));
        } catch (Exception e) {

        }
        return bean;
    }

    /**
     * Reads the subscription fields and builds an indexpic URL the same way as the item cover. Any
     * exception is caught and the bean filled so far is returned, so the result is never null. A
     * null subObject causes such an exception by the optJSONObject call at the latest.
     */
    public static SubscribeBean getSubscribe(JSONObject subObject) {
        SubscribeBean bean = new SubscribeBean();
        try {
            bean.setSite_id(JsonUtil.parseJsonBykey(subObject, "site_id"));
            bean.setSort_id(JsonUtil.parseJsonBykey(subObject, "sort_id"));
            bean.setName(JsonUtil.parseJsonBykey(subObject, "name"));
            bean.setBrief(JsonUtil.parseJsonBykey(subObject, "brief"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(subObject, "is_subscribe"));
            bean.setContent_url(JsonUtil.parseJsonBykey(subObject, "content_url"));
            JSONObject picObject = subObject.optJSONObject("indexpic");
            String imgofon = JsonUtil.parseJsonBykey(picObject, "host") + JsonUtil.parseJsonBykey(picObject, "dir") + JsonUtil.parseJsonBykey(picObject, "filepath") + JsonUtil.parseJsonBykey(picObject, "filename");
            bean.setIndexpic(imgofon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Paging offset from the most recent object-form response to getShortVideoList. It starts as
     * "0" and is static, so all callers share one value and each such response overwrites it.
     */
    public static String offset = "0";

    /**
     * @param data 标签解析
     */
    public static ArrayList<TagBean> parseTagList(String data) {
        // Each tag's name is copied into both name and title. Empty input, or JSON that is not an
        // array, gives an empty list.
        ArrayList<TagBean> tagBeans = new ArrayList<>();
        if (Util.isEmpty(data)) {
            return tagBeans;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    TagBean tagBean = new TagBean();
                    tagBean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
                    String name = JsonUtil.parseJsonBykey(jsonObj, "name");
                    tagBean.setName(name);
                    tagBean.setTitle(name);
                    tagBeans.add(tagBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tagBeans;
    }

    /**
     * 解析直接传递过来的视频列表数据
     *
     * @param data 视频list数据
     */
    public static ArrayList<ShortVideo8Bean> parseItemBeanByPassData(String data) {
        // Handles items that already carry finished image and video URLs as strings under imgUrl
        // and video, so no nested file objects are read. Input not starting with "[" gives an
        // empty list. A null input throws inside the try and also gives an empty list.
        ArrayList<ShortVideo8Bean> shortVideos = new ArrayList<>();
        try {
            if (data.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(data);
                if (jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        ShortVideo8Bean bean = new ShortVideo8Bean();
                        // The inner catch keeps one bad item from dropping the rest: the item is
                        // still added, filled up to the field that failed.
                        try {
                            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                            bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
                            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                            bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                            bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                            bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
                            bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                            bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
                            bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
                            bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
                            bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
                            bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
                            bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
                            bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
                            bean.setAuthor(JsonUtil.parseJsonBykey(object, "author"));
                            bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
                            bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
                            bean.setKeywords(JsonUtil.parseJsonBykey(object, "keywords"));
                            bean.setShare_num(JsonUtil.parseJsonBykey(object, "share_num"));
                            String praiseNum = JsonUtil.parseJsonBykey(object, "praise_num");
                            int praise_num = !TextUtils.isEmpty(praiseNum) ? ConvertUtils.toInt(praiseNum) : 0;
                            DBPraiseBean dbBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
                            if (dbBean != null) {
                                praise_num = Math.max(praise_num, ConvertUtils.toInt(dbBean.getPraiseNum()));
                            }
                            bean.setPraise_num(String.valueOf(praise_num));
                            // Here the praised flag arrives as the boolean "praise" and is turned
                            // into "1" or "0", whereas getItemBean copies the string is_praise.
                            bean.setDuanzi_is_praise(JsonUtil.parseJsonBykeyBool(object, "praise") ? "1" : "0");
                            bean.setIsTop(JsonUtil.parseJsonBykey(object, "is_top"));
                            bean.setDuration(JsonUtil.parseJsonBykey(object, "format_duration"));
                            bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));

                            bean.setFrom(JsonUtil.parseJsonBykey(object, "from"));
                            bean.setChannelTag(JsonUtil.parseJsonBykey(object, "channelTag"));

                            bean.setThird_id(JsonUtil.parseJsonBykey(object, "third_id"));
                            bean.setThird_sec_id(JsonUtil.parseJsonBykey(object, "third_sec_id"));
                            bean.setInfoId(JsonUtil.parseJsonBykey(object, "infoId"));

                            //判断当前内容是否已经点赞
                            bean.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id()));

                            try {
                                JSONObject subObject = object.optJSONObject("subscribe");
                                bean.setSubscribeBean(getSubscribe(subObject));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The URLs are taken as they are, without the
                            // host/dir/filepath/filename assembly that getItemBean performs.
                            bean.setImgUrl(JsonUtil.parseJsonBykey(object, "imgUrl"));
                            bean.setVideo(JsonUtil.parseJsonBykey(object, "video"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shortVideos.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shortVideos;
    }

    /**
     * 直接解析视频列表中的每一项
     */
    public static ArrayList<ShortVideo8Bean> parseListDetail(String data) {
        // Works like getShortVideoList for a bare array, but returns at once on empty input and
        // logs a warning instead of a stack trace. Beans parsed before a failure are kept.
        ArrayList<ShortVideo8Bean> shortVideos = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return shortVideos;
        }
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() == 0) {
                return shortVideos;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                ShortVideo8Bean bean = getItemBean(object);
                shortVideos.add(bean);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "exception occurred when parseListDetail , message is " + e.toString());
        }
        return shortVideos;
    }
}
