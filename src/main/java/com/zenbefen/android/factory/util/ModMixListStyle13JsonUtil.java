/*
 * Turns server JSON for a mixed content list into beans for the list screen: hot keywords, slides,
 * pinned items, a scrolling headline block, paged list items, cards, cities, a share column and
 * ads. Most list parsers hand each item to getBean, which copies flat fields and unpacks nested
 * objects such as column_info, _extend, subscribe, video, childs_data, relations and feedbacks,
 * building each image address inside it through getIndexPic. getBean also reads the local praise
 * database, so every parsed item costs database lookups. The public parsers catch parse failures,
 * print the stack trace and return what was collected before the failure, so a bad item usually
 * cuts a list short instead of throwing. Only getMix13List keeps state across calls, through the
 * id builder and counter its caller owns.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.bean.Mix13CountBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.ui.Mix13ItemStyle;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle13JsonUtil {

    /**
     * Expects a top-level array of objects and keeps each "name"; an object without one adds ""
     * because optString defaults to the empty string. A non-object element raises JSONException,
     * which ends the loop with the names read so far.
     */
    public static ArrayList<String> getHotKeysList(String json) {
        ArrayList<String> keys = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                keys.add(object.optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return keys;
    }

    /**
     * Works on an already parsed object. When parseJsonBykey gives empty text for "slide" the loop
     * is skipped; if "slide" holds something other than an array, optJSONArray gives null,
     * length() throws, and the catch returns the empty list.
     */
    public static ArrayList<Mix13Bean> getSlideList(JSONObject jsonObject) {
        ArrayList<Mix13Bean> list = new ArrayList<>();
        Mix13Bean bean;
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "slide"))) {
                JSONArray array = jsonObject.optJSONArray("slide");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    bean = getBean(array.getJSONObject(i));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Every pinned item gets the outer object's "offset" and isTop "1", so a page of three tops
     * yields three beans that all carry the same offset.
     */
    public static ArrayList<Mix13Bean> getTopList(String json) {
        ArrayList<Mix13Bean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("tops");
            if (array != null && array.length() > 0) {
                Mix13Bean bean;
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    bean = getBean(array.getJSONObject(i));
                    bean.setOffset(jsonObject.optString("offset"));
                    bean.setIsTop("1");
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike getTopList, all "toutiao" items collapse into one wrapper bean holding them as its
     * marquee list, tagged with cssid "toutiao" and the page offset, so the result has either no
     * element or exactly one.
     */
    public static ArrayList<Mix13Bean> getToutiaoList(String json) {
        ArrayList<Mix13Bean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.optJSONArray("toutiao");
            if (array != null && array.length() > 0) {
                ArrayList<Mix13Bean> listInfo = new ArrayList<>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    listInfo.add(getBean(array.getJSONObject(i)));
                }
                Mix13Bean bean = new Mix13Bean();
                bean.setMarqueeList(listInfo);
                bean.setOffset(jsonObject.optString("offset"));
                bean.setCssid("toutiao");
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Shared by the slide, top, headline and paged list parsers, including for the children of
     * block styles. The subscribe, video, childs_data and relations blocks each sit in their own
     * try, so a bad value there leaves that field unset without losing the rest of the bean. The
     * praised flag is always read from the local database at the end, and the praise count is also
     * reconciled against it when a subscribe object is present.
     */
    private static Mix13Bean getBean(JSONObject object) {
        Mix13Bean bean = new Mix13Bean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));//获取对应的id
        bean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
        JSONObject column_info = object.optJSONObject("column_info");
        if (column_info != null) {
            bean.setColumn_info_name(JsonUtil.parseJsonBykey(column_info, "name"));
            JSONObject column_info_index_pic = column_info.optJSONObject("indexpic");
            bean.setColumn_info_index_pic(getIndexPic(column_info_index_pic));

        }
        bean.setContent(JsonUtil.parseJsonBykey(object, "content"));//正文内容
        bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
        bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
        bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(object, "column_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(object, "bundle_id"));
        bean.setKeywords(JsonUtil.parseJsonBykey(object, "keywords"));
        bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
        bean.setShare_num(JsonUtil.parseJsonBykey(object, "share_num"));
        bean.setOri_url(JsonUtil.parseJsonBykey(object, "ori_url"));
        bean.setContent_url(JsonUtil.parseJsonBykey(object, "content_url"));
        // "child_num" feeds both setTuji_num here and setChild_num a few lines below.
        bean.setTuji_num(JsonUtil.parseJsonBykey(object, "child_num"));
        bean.setThird_id(JsonUtil.parseJsonBykey(object, "third_id"));
        bean.setThird_sec_id(JsonUtil.parseJsonBykey(object, "third_sec_id"));
        bean.setInfoType(JsonUtil.parseJsonBykey(object, "type"));
        // These two read with optString directly, so a missing key gives "".
        bean.setLive_status(object.optString("live_status"));
        bean.setChild_num(object.optString("child_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(object,"praise_num"));

        // _extend carries "time1" and "time2", which become start and end times; without _extend
        // those fields, the tag and the music address stay unset.
        JSONObject _extend = object.optJSONObject("_extend");
        bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
        if (_extend != null) {
            bean.set_ext_tag(_extend.optString("_ext_tag"));
            bean.setBackground_music(_extend.optString("background_music"));//背景音乐地址
            bean.setStart_time(_extend.optString("time1"));
            bean.setEnd_time(_extend.optString("time2"));
        }
        try {
            JSONObject subscribe = object.optJSONObject("subscribe");
            if (subscribe != null) {
                bean.setSubscribe_name(subscribe.optString("name"));
                JSONObject subscribeObj = subscribe.optJSONObject("indexpic");
                bean.setSubscribe_logo(getIndexPic(subscribeObj));
                bean.setIsSubscribe(subscribe.optString("is_subscribe"));
                bean.setSubscribeTime(subscribe.optString("publish_time"));
                bean.setSubscribeBrief(subscribe.optString("brief"));
                bean.setSubscribe_id(subscribe.optString("site_id"));

                // Reconciling praise counts runs only for items carrying a subscribe object; other
                // items keep the server praise_num text as is. An empty server count starts at 0:
                // server "5" with a local record of "8" gives "8", server "9" with "8" keeps "9",
                // and an empty server count with no local record gives "0".
                String page_praise_num = bean.getPraise_num();
                int praise_num_int = 0;
                if (!TextUtils.isEmpty(page_praise_num)) {
                    praise_num_int = ConvertUtils.toInt(page_praise_num);
                }
                DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(),
                        bean.getModule_id());
                // keep the larger of the server count and the locally stored count
                if (praiseBean != null) {
                    int local_num = ConvertUtils.toInt(praiseBean.getPraiseNum());
                    if (local_num > praise_num_int) {
                        praise_num_int = local_num;
                    }
                }
                bean.setPraise_num(String.valueOf(praise_num_int));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bean.setDuration(JsonUtil.parseJsonBykey(object, "format_duration"));
        JSONObject indexpic = object.optJSONObject("indexpic");
        bean.setImgUrl(getIndexPic(indexpic));

        JSONObject video = null;
        try {
            // video is taken as text and parsed again, so text that is not a JSON object throws
            // here and the catch leaves video and its info type unset. The address joins host,
            // dir, filepath and filename in the same order getIndexPic uses.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "video"))) {
                video = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
                StringBuilder builder = new StringBuilder();
                builder.append(JsonUtil.parseJsonBykey(video, "host"));
                builder.append(JsonUtil.parseJsonBykey(video, "dir"));
                builder.append(JsonUtil.parseJsonBykey(video, "filepath"));
                builder.append(JsonUtil.parseJsonBykey(video, "filename"));
                bean.setVideo(builder.toString());
                bean.setVideoInfoType(JsonUtil.parseJsonBykey(video, "infoType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> list = new ArrayList<>();
        JSONObject child_data = null;
        try {
            // With no childs_data array, length() throws on null and the catch still lets the
            // empty list be stored below, so child_datas is set even when the array is absent;
            // children whose joined address is empty are dropped.
            JSONArray childs = object.optJSONArray("childs_data");

            int length = childs.length();
            for (int i = 0; i < length; i++) {
                child_data = childs.getJSONObject(i);
                String url = getIndexPic(child_data);
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setChild_datas(list);
        try {
            // Related items become light beans with only title, id, comment count, publish time,
            // image, module, outlink and source id; when relations is absent or empty the comment
            // list is left unset rather than set to an empty list.
            JSONArray relations = object.optJSONArray("relations");
            ArrayList<Mix13Bean> cList = null;
            if (relations != null && relations.length() > 0) {
                cList = new ArrayList<>();
                int length = relations.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jObj = relations.getJSONObject(i);
                    Mix13Bean cBean = new Mix13Bean();
                    cBean.setTitle(jObj.optString("title"));
                    cBean.setId(jObj.optString("id"));
                    cBean.setComment_num(jObj.optString("comment_num"));
                    cBean.setPublish_time(jObj.optString("publish_time"));
                    cBean.setImgUrl(getIndexPic(jObj.optJSONObject("indexpic")));
                    cBean.setModule_id(jObj.optString("module_id"));

                    cBean.setOutlink(jObj.optString("outlink"));
                    cBean.setContent_fromid(jObj.optString("content_fromid"));
                    cList.add(cBean);
                }
                bean.setCommentList(cList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setChannelTag(object.optString("channelTag"));
        bean.setFrom(object.optString("from"));

        // Each feedback's "name" becomes the reason text and its "value" the reason id; the list
        // is only set when at least one feedback exists.
        JSONArray feedbacks = object.optJSONArray("feedbacks");
        if (null != feedbacks && feedbacks.length() > 0) {
            ArrayList<ReasonBean> feedbackList = new ArrayList<>();
            ReasonBean feedbackItem;
            int feedbacksLen = feedbacks.length();
            for (int i = 0; i < feedbacksLen; i++) {
                feedbackItem = new ReasonBean();
                JSONObject feedbackObj = feedbacks.optJSONObject(i);
                feedbackItem.setReason(feedbackObj.optString("name"));
                feedbackItem.setReason_id(feedbackObj.optString("value"));
                feedbackList.add(feedbackItem);
            }
            bean.setFeedbacks(feedbackList);
        }

        bean.setInfoId(object.optString("infoId"));
        bean.setRecId(object.optString("recId"));
        // The praised flag comes from the local store by id and module_id, separately from the
        // count reconciled above.
        bean.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id()));
        return bean;
    }

    /**
     * Returns null for a missing object, otherwise the four parts joined in order with absent
     * parts as "": host "h/", dir "d/", filepath "p/" and filename "x.jpg" give "h/d/p/x.jpg", and
     * an object with none of them gives "".
     */
    private static String getIndexPic(JSONObject indexpic) {
        if (indexpic != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(indexpic.optString("host"));
            builder.append(indexpic.optString("dir"));
            builder.append(indexpic.optString("filepath"));
            builder.append(indexpic.optString("filename"));
            return builder.toString();
        }
        return null;
    }

    /**
     * Accepts either an object holding "list" (and "offset") or a bare array. The id builder is a
     * running "-"-joined record of ids already returned and is appended to in place, so items
     * whose id already occurs in it are skipped across pages. Ids are matched whole ("-12-"), so
     * "12" is not taken for part of "123". The countBean passed in is incremented by the
     * raw item count, duplicates included. A null countBean is replaced locally and that count is
     * lost.
     */
    public static ArrayList<Mix13Bean> getMix13List(String json, StringBuilder id, Mix13CountBean countBean) {
        ArrayList<Mix13Bean> list = new ArrayList<>();

        try {
            JSONArray array;
            JSONObject jsonObject = null;
            // A leading "{" picks the object form, whose "list" holds the items; only that form
            // sets jsonObject, so offset is copied onto the beans below only for object input.
            if (json.trim().startsWith("{")) {
                jsonObject = new JSONObject(json);
                array = jsonObject.optJSONArray("list");
            } else {
                array = new JSONArray(json);
            }
            int length = array.length();
            if (countBean == null) {
                countBean = new Mix13CountBean();
            }
            countBean.setLoadedCount(countBean.getLoadedCount() + length);
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                Mix13Bean bean;
                String beanId = object.optString("id");
                // An item is kept when the builder is empty, the item has no id, or its id is not
                // yet recorded. The appended "-" lets the last recorded id match: with id
                // "-12-15", item 15 probes "-15-" in "-12-15-" and is skipped, while item 1 is
                // kept and the builder becomes "-12-15-1". Items without an id are never recorded,
                // so they are never filtered.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(beanId) || !(id + "-").contains("-" + beanId + "-")) {
                    if (!TextUtils.isEmpty(beanId)) {
                        id.append("-");
                        id.append(beanId);
                    }
                    String cssid = JsonUtil.parseJsonBykey(object, "cssid");
                    // Block styles keep their children as full beans. A block item without
                    // childs_data gets an empty child list.
                    if (Mix13ItemStyle.isBlockStyle(cssid)) {
                        bean = getBean(object);
                        if (bean != null) {
                            JSONArray childs = object.optJSONArray("childs_data");
                            ArrayList beans = new ArrayList<>();
                            // Each child goes through getBean, so every child also triggers the
                            // local praise lookups.
                            for (int j = 0; childs != null && j < childs.length(); j++) {
                                JSONObject obj = childs.getJSONObject(j);
                                beans.add(getBean(obj));
                            }
                            bean.setChild_list_datas(beans);
                        }
                    } else if (TextUtils.equals(cssid, "26")) {
                        // For cssid "26" the children are wrapped as {"module": childs_data} and
                        // handed to NewsJsonUtil, giving NewsBean children; the child list is
                        // reset to null first and stays null when that returns nothing.
                        bean = getBean(object);
                        bean.setChild_list_datas(null);
                        JSONObject moduleObject = new JSONObject();
                        moduleObject.put("module", object.optJSONArray("childs_data"));
                        ArrayList<NewsBean> datas = NewsJsonUtil.getNewsListOfModule(moduleObject);
                        if (datas != null && datas.size() > 0) {
                            bean.setChild_list_datas(datas);
                        }
                    } else {
                        bean = getBean(object);
                    }
                    if (jsonObject != null) {
                        bean.setOffset(jsonObject.optString("offset"));
                    }
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads card items without getBean, so no local praise lookup happens; the praise count comes
     * from "person_num" and the per-item flag from "per_is_praise". In object form getJSONArray
     * requires "list", so a missing list ends in the catch with an empty result.
     */
    public static ArrayList<Mix13Bean> getMix12CardList(String json) {
        ArrayList<Mix13Bean> list = new ArrayList<>();
        try {
            JSONArray array;
            if (json.trim().startsWith("{")) {
                array = new JSONObject(json).getJSONArray("list");
            } else {
                array = new JSONArray(json);
            }
            StringBuilder idList = new StringBuilder();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                Mix13Bean bean = new Mix13Bean();
                JSONObject jsonObject = array.getJSONObject(i);

                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));//获取对应的id
                bean.setPraise_count(JsonUtil.parseJsonBykey(jsonObject, "praise_count"));//服务端返回的点赞数

                bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));//正文内容
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
                bean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
                bean.setSource(JsonUtil.parseJsonBykey(jsonObject, "source"));// 内容的来源
                bean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
                bean.setAuthor(JsonUtil.parseJsonBykey(jsonObject, "author"));
                bean.setCreate_user(JsonUtil.parseJsonBykey(jsonObject, "create_user"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
                bean.setKeywords(JsonUtil.parseJsonBykey(jsonObject, "keywords"));
                bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
                bean.setPraise_num(JsonUtil.parseJsonBykey(jsonObject, "person_num"));
                bean.setDuanzi_is_praise(JsonUtil.parseJsonBykey(jsonObject, "per_is_praise"));
                bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
                bean.setOri_url(JsonUtil.parseJsonBykey(jsonObject, "ori_url"));
                bean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
                bean.setTuji_num(JsonUtil.parseJsonBykey(jsonObject, "child_num"));

                try {
                    // indexpic is taken as text and parsed again; any failure is swallowed
                    // silently and the card is still added without an image address.
                    JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "indexpic"));
                    StringBuilder builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(indexpic, "host"));
                    builder.append(JsonUtil.parseJsonBykey(indexpic, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(indexpic, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(indexpic, "filename"));
                    bean.setImgUrl(builder.toString());
                } catch (Exception e) {
                }
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Expects a top-level array of city objects. The letter comes from passing the city name to
     * PinyinUtils.ccs2Pinyin, and latitude and longitude stay strings, "" when absent.
     */
    public static ArrayList<LocationCityBean> getCityDatas(String json) {
        ArrayList<LocationCityBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LocationCityBean bean = new LocationCityBean();
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setCity(JsonUtil.parseJsonBykey(object, "name"));
                bean.setLetter(PinyinUtils.ccs2Pinyin(bean.getCity()));

                bean.setLatitude(object.optString("latitude"));
                bean.setLongitude(object.optString("longitude"));

                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Always returns a bean, never null; on failure its fields stay unset. Object input is used
     * directly and array input uses only its first element, so an empty array throws inside the
     * try and gives the blank bean. "name" becomes the title and "linkurl" the content address.
     */
    public static Mix13Bean getShareColumnBean(String jsonStr) {

        Mix13Bean bean = new Mix13Bean();
        JSONObject jsonObject = null;

        try {
            if (jsonStr.trim().startsWith("{")) {
                jsonObject = new JSONObject(jsonStr);
            } else {
                JSONArray array = new JSONArray(jsonStr);
                jsonObject = array.getJSONObject(0);
            }
            if (jsonObject != null) {
                bean.setTitle(jsonObject.optString("name"));
                bean.setBrief(jsonObject.optString("brief"));
                bean.setContent_url(jsonObject.optString("linkurl"));
                JSONObject indexpic = jsonObject.optJSONObject("indexpic");
                bean.setImgUrl(getIndexPic(indexpic));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * 获取广告数据
     */
    public static ArrayList<Mix13Bean> getAdBeans(String json) {
        // Ads are flagged with setAd(true) and given module_id "ad"; array entries that are not
        // objects are skipped. Only JSONException is caught at this level, while the param and
        // material blocks each swallow their own errors so a partial ad is still added.
        ArrayList<Mix13Bean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                Mix13Bean bean = new Mix13Bean();
                bean.setAd(true);
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                    bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                    bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "link"));
                    bean.setModule_id("ad");//广告的 module_id 给个默认的值
                    try {
                        JSONObject param = jsonObject.optJSONObject("param");
                        if (param != null) {
                            JSONObject posJObj = param.optJSONObject("pos");
                            bean.setCssid(JsonUtil.parseJsonBykey(posJObj, "cssid"));
                            // The payload position is one-based and stored zero-based: 3 becomes
                            // 2, while 0 or a negative value becomes 0. A non-numeric position
                            // throws NumberFormatException, leaving cssid set but adPos and both
                            // card marks unset.
                            int position = Integer.parseInt(JsonUtil.parseJsonBykey(posJObj, "position"));
                            if (position > 0) {
                                position--;
                            } else {
                                position = 0;
                            }
                            bean.setAdPos(position);
                            //app端氛围角标
                            bean.setCard_mark(JsonUtil.parseJsonBykey(posJObj,"card_mark"));
                            //角标文字的颜色
                            bean.setCard_mark_color(JsonUtil.parseJsonBykey(posJObj,"card_mark_color"));
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // The ad image comes from "material", joined from host, dir, filepath and
                        // filename in getIndexPic's order; if material does not parse, the ad is
                        // kept without an image address.
                        JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "material"));
                        String url = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") +
                                JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename");
                        bean.setImgUrl(url);
                    } catch (Exception e) {
                    }
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
