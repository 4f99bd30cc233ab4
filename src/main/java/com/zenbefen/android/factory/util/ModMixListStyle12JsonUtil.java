/*
 * Converts server JSON for a mixed content feed into Mix12Bean objects, plus subscribe, ad,
 * feedback-reason and city beans for the list screens. Most feed entry points pick one array out
 * of the response ("tops", "toutiao", "front", "list", "slide", "fuse") and pass each element to
 * getBean. getBean fills one bean from dozens of keys, builds image and video addresses through
 * getIndexPic and parseVideoInfo, and merges praise state stored in the local database.
 * getMix12List keeps static state between calls: a dash-delimited record of ids already emitted,
 * used to drop repeats, and the response's page offset, which getLoadOffset reads and
 * resetLoadOffset clears. Most parse failures are caught and printed, so callers get the items
 * built before the failure instead of an exception.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.Mix12SubscribeListBean;
import com.zenbefen.android.factory.bean.Mix2LocationCityBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ModMixListStyle12JsonUtil {

    /**
     * Ids already emitted by getMix12List, each followed by a dash, e.g. "-12-34-"; "-" means none
     * yet. Every getMix12List call first overwrites this with its loadedId argument, so a caller
     * that wants deduplication across pages must pass getLoadedId() back in.
     */
    private static String loadedId = "-";
    /**
     * Last "offset" that getMix12List read from an object-shaped response; -1 means unset or
     * unparseable. It is public and static, so it is shared by every caller and writable from
     * outside this class.
     */
    public static int offset = -1;
    /**
     * Filled lazily on the first isGroupItem call.
     */
    private static HashSet<String> groupCssids;

    /**
     * The parameter is parsed as a JSON array string, and each element's "name" is collected, with
     * "" for elements that lack one. A non-object element makes getJSONObject throw, so the names
     * gathered before it are returned.
     */
    public static ArrayList<String> getHotKeysList(String templateId) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(templateId);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                list.add(array.getJSONObject(i).optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Reads the "image" array only when JsonUtil reports the key as non-empty. Each entry gives a
     * link and an indexpic. A null entry throws inside the loop, and the generic catch then
     * returns the beans built so far.
     */
    public static ArrayList<Mix12Bean> getImageList(JSONObject data) {
        ArrayList<Mix12Bean> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(data, "image"))) {
                JSONArray images = data.optJSONArray("image");

                int length = images.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = images.optJSONObject(i);
                    Mix12Bean bean = new Mix12Bean();
                    bean.setOutlink(item.optString("link"));
                    // getIndexPic accepts indexpic as array text, object text or a plain string.
                    String img = getIndexPic(item.optString("indexpic"));
                    bean.setImgUrl(img);
                    list.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Unlike getImageList, each slide goes through the full getBean, so it also gets video info,
     * praise state and related items.
     */
    public static ArrayList<Mix12Bean> getSlideList(JSONObject object) {
        ArrayList<Mix12Bean> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "slide"))) {
                JSONArray slides = object.optJSONArray("slide");

                int length = slides.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = slides.getJSONObject(i);
                    Mix12Bean bean = getBean(item);
                    list.add(bean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Handles two layouts. If the top-level "fuse" array yields any entries, they are all wrapped
     * in one bean and "fuse_child" is ignored. Otherwise each "fuse_child" entry becomes its own
     * fuse bean holding its own "list". The offset parameter shadows the static field of the same
     * name.
     */
    public static ArrayList<Mix12Bean> getSubscribeList(JSONObject object, int offset, int offsetStep) {
        ArrayList<Mix12Bean> list = new ArrayList<>();
        ArrayList<Mix12SubscribeListBean> subscribeList = parseSubscribeList(object.optJSONArray("fuse"));
        if (!ListUtils.isEmpty(subscribeList)) {
            Mix12Bean mix12Bean = new Mix12Bean();
            mix12Bean.setFuse(true);
            mix12Bean.setSubscribeBeans(subscribeList);
            // Negative offsets become positive, e.g. -3 gives ad position 3.
            mix12Bean.setAdPos(Math.abs(offset));
            list.add(mix12Bean);
            return list;
        }
        JSONArray array = object.optJSONArray("fuse_child");
        if (array == null)
            return list;
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = array.optJSONObject(i);
            Mix12Bean bean = new Mix12Bean();
            bean.setId(item.optString("id"));
            bean.setTitle(item.optString("name"));
            bean.setFuse(true);
            String position = item.optString("position");
            if (TextUtils.isEmpty(position)) {
                // With no explicit position, the 1-based offset becomes 0-based and clamps at 0,
                // then each group is spaced by offsetStep. For example, offset 3 and step 5 give
                // positions 2, 7, 12; an offset of 0 or less gives 0, 5, 10.
                int adPos = offset > 0 ? offset - 1 : 0;
                bean.setAdPos(adPos + i * offsetStep);
            } else {
                // An explicit position is 1-based: "4" gives 3, and 0 or negative gives 0.
                int pos = ConvertUtils.toInt(position);
                if (pos > 0) {
                    pos = pos - 1;
                } else {
                    pos = 0;
                }
                bean.setAdPos(pos);
            }
            bean.setSubscribeBeans(parseSubscribeList(item.optJSONArray("list")));
            list.add(bean);
        }
        return list;
    }

    /**
     * A null array gives an empty list. Keys are renamed on the way in: "name" becomes the title,
     * "is_subscribe" becomes is_follow, and "mdid" becomes subscribe_mdid. A null element throws,
     * and nothing here catches it.
     */
    private static ArrayList<Mix12SubscribeListBean> parseSubscribeList(JSONArray array) {
        ArrayList<Mix12SubscribeListBean> list = new ArrayList<>();
        if (array == null)
            return list;
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject obj = array.optJSONObject(i);
            Mix12SubscribeListBean bean = new Mix12SubscribeListBean();
            bean.setId(obj.optString("id"));
            bean.setSite_id(obj.optString("site_id"));
            bean.setTitle(obj.optString("name"));
            bean.setBrief(obj.optString("brief"));
            bean.setContent(obj.optString("content"));
            String imgUrl = getIndexPic(JsonUtil.parseJsonBykey(obj, "indexpic"));
            bean.setImgUrl(imgUrl);
            bean.setIs_follow(obj.optString("is_subscribe"));
            bean.setSubscribe_mdid(obj.optString("mdid"));
            bean.setKeywords(obj.optString("keywords"));
            bean.setFuse_id(obj.optString("fuse_id"));

            list.add(bean);
        }
        return list;
    }

    /**
     * Every top item is marked isTop "1" and carries the response-level offset.
     */
    public static ArrayList<Mix12Bean> getTopList(String result) {
        ArrayList<Mix12Bean> list = new ArrayList<>();
        try {

            JSONObject data = new JSONObject(result);
            JSONArray tops = data.optJSONArray("tops");

            if (tops != null && tops.length() > 0) {
                int length = tops.length();
                for (int i = 0; i < length; i++) {
                    Mix12Bean bean = getBean(tops.getJSONObject(i));
                    bean.setOffset(data.optString("offset"));
                    bean.setIsTop("1");

                    // For cssid "43" cards, only the first card gets top margin and only the last
                    // gets bottom margin; middle cards keep their defaults. A single item takes
                    // the i == 0 branch, so it gets top margin but no bottom margin.
                    if (TextUtils.equals(bean.getCssid(), "43")) {
                        if (i == 0) {
                            bean.setNeedMarginTop(true);
                            bean.setNeedMarginBottom(false);
                        } else if (i == tops.length() - 1) {
                            bean.setNeedMarginTop(false);
                            bean.setNeedMarginBottom(true);
                        }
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
     * Returns at most one wrapper bean, with cssid "toutiao", whose marquee list holds the items
     * in pairs. Exceptions are swallowed without logging, giving an empty list.
     */
    public static ArrayList<Mix12Bean> getTouTList(String result) {
        ArrayList<Mix12Bean> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(result);
            JSONArray toutiao = data.optJSONArray("toutiao");

            if (toutiao != null && toutiao.length() > 0) {
                //两条数据为一条展示
                ArrayList<Mix12Bean[]> marqueeList = new ArrayList<>();
                int length = toutiao.length();
                // An odd count leaves the last pair's second slot null; for example, 5 items give
                // 3 pairs, the last being [item4, null].
                for (int i = 0; i < length; i += 2) {
                    Mix12Bean[] beans = new Mix12Bean[2];
                    beans[0] = getBean(toutiao.getJSONObject(i));
                    if ((i + 1) < length) {
                        beans[1] = getBean(toutiao.getJSONObject(i + 1));
                    }
                    marqueeList.add(beans);
                }
                Mix12Bean bean = new Mix12Bean();
                bean.setMarqueeList(marqueeList);
                bean.setOffset(data.optString("offset"));
                bean.setCssid("toutiao");
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;

    }

    /**
     * Same group handling as getMix12List, but with no id deduplication. Only non-group beans get
     * the offset.
     */
    public static ArrayList<Mix12Bean> getFrontList(String result) {
        ArrayList<Mix12Bean> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(result);
            JSONArray fronts = data.optJSONArray("front");

            if (fronts != null) {

                for (int i = 0; i < fronts.length(); i++) {
                    JSONObject item = fronts.getJSONObject(i);
                    String cssid = JsonUtil.parseJsonBykey(item, "cssid");
                    JSONArray child_list_datas = item.optJSONArray("childs_data");
                    // A group cssid ("44", "29" or "26") with a non-empty "childs_data" becomes a
                    // container bean that holds only the cssid and the children parsed by getBean.
                    // A group cssid with no children falls through to the ordinary path.
                    if (isGroupItem(cssid) && child_list_datas != null && child_list_datas.length() > 0) {
                        Mix12Bean bean = new Mix12Bean();
                        bean.setCssid(cssid);
                        List<Mix12Bean> child_list = new ArrayList<>(child_list_datas.length());
                        for (int j = 0; j < child_list_datas.length(); j++) {
                            Mix12Bean child_bean = getBean(child_list_datas.getJSONObject(j));
                            if (child_bean != null) {
                                child_list.add(child_bean);
                            }
                        }
                        bean.setChild_list_datas(child_list);
                        list.add(bean);
                    } else {
                        Mix12Bean bean = getBean(fronts.getJSONObject(i));
                        bean.setOffset(data.optString("offset"));
                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;

    }

    /**
     * Builds one fully populated bean. The keywords, subscribe, childs_data, relations and video
     * sections each catch their own exceptions, so a bad section leaves only its own fields unset.
     * The feedbacks loop and the final praise lookup are not wrapped, so an exception there
     * reaches the caller. Each call queries the local praise database at least once, and twice
     * when a "subscribe" object is present.
     */
    private static Mix12Bean getBean(JSONObject element) {

        Mix12Bean bean = new Mix12Bean();

        bean.setId(JsonUtil.parseJsonBykey(element, "id"));
        bean.setSite_id(JsonUtil.parseJsonBykey(element, "site_id"));
        // The column cover URL is host, dir, filepath and filename joined with no separator. It is
        // set only when "column_info" is an object.
        JSONObject column_infos = element.optJSONObject("column_info");

        bean.setColumn_infos_name(JsonUtil.parseJsonBykey(column_infos, "name"));
        if (column_infos != null) {
            JSONObject indexpic = column_infos.optJSONObject("indexpic");
            String str = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") +
                    JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename");
            bean.setColumn_infos_index_pic(str);
        }
        bean.setContent(JsonUtil.parseJsonBykey(element, "content"));
        bean.setTitle(JsonUtil.parseJsonBykey(element, "title"));

        bean.setIs_top(JsonUtil.parseJsonBykey(element, "is_top"));
        bean.setIs_original(JsonUtil.parseJsonBykey(element, "is_original"));
        bean.setBrief(JsonUtil.parseJsonBykey(element, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(element, "module_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(element, "bundle_id"));
        bean.setOutlink(JsonUtil.parseJsonBykey(element, "outlink"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(element, "publish_time"));
        bean.setContent_id(JsonUtil.parseJsonBykey(element, "content_id"));
        bean.setCssid(JsonUtil.parseJsonBykey(element, "cssid"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(element, "content_fromid"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(element, "column_name"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(element, "column_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(element, "bundle_id"));
        // keywords 可能是数组，也可能是字符串，两种都兼容处理
        try {
            // nextValue sorts the raw text by type. For example, ["a","b"] gives "a", an empty
            // array leaves keywords unset, and a plain word is kept as it is. A numeric value
            // parses to a Number, so the String cast throws and is caught, leaving keywords unset.
            Object obj = new JSONTokener(JsonUtil.parseJsonBykey(element, "keywords")).nextValue();
            if (obj instanceof JSONArray) {
                JSONArray array = (JSONArray) obj;
                if (array.length() != 0) {
                    bean.setKeywords((String) array.get(0));
                }
            } else {
                bean.setKeywords((String) obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setComment_num(JsonUtil.parseJsonBykey(element, "comment_num"));
        bean.setShare_num(JsonUtil.parseJsonBykey(element, "share_num"));
        bean.setOri_url(JsonUtil.parseJsonBykey(element, "ori_url"));
        bean.setContent_url(JsonUtil.parseJsonBykey(element, "content_url"));
        // "child_num" is stored twice, as tuji_num through JsonUtil and as child_num through
        // optString.
        bean.setTuji_num(JsonUtil.parseJsonBykey(element, "child_num"));
        bean.setThird_id(JsonUtil.parseJsonBykey(element, "third_id"));
        bean.setThird_sec_id(JsonUtil.parseJsonBykey(element, "third_sec_id"));
        bean.setInfoType(JsonUtil.parseJsonBykey(element, "type"));
        bean.setLive_status(element.optString("live_status"));
        bean.setChild_num(element.optString("child_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(element, "praise_num"));
        bean.setAuthorInfo(JsonUtil.parseJsonBykey(element, "author_info"));
        bean.setEditor(JsonUtil.parseJsonBykey(element, "editor"));

        // An empty "click_num" falls back to "clicks".
        String click_num = JsonUtil.parseJsonBykey(element, "click_num");
        if (TextUtils.isEmpty(click_num)) {
            click_num = JsonUtil.parseJsonBykey(element, "clicks");
        }
        bean.setClick_num(click_num);

        JSONObject _extend = element.optJSONObject("_extend");
        bean.setSource(JsonUtil.parseJsonBykey(element, "source"));

        if (_extend != null) {
            bean.set_ext_tag(_extend.optString("_ext_tag"));
            bean.setIs_news_flash(_extend.optString("is_news_flash"));
            bean.setSuper_title(_extend.optString("super_title"));
            bean.setXz_tag(_extend.optString("xz_tag"));
        }
        try {
            JSONObject subscribe = element.optJSONObject("subscribe");
            if (subscribe != null) {
                bean.setSubscribe_name(subscribe.optString("name"));
                bean.setSubscribe_logo(getIndexPic(JsonUtil.parseJsonBykey(subscribe, "indexpic")));
                bean.setIsSubscribe(subscribe.optString("is_subscribe"));
                bean.setSubscribeTime(subscribe.optString("publish_time"));
                bean.setSubscribeBrief(subscribe.optString("brief"));
                bean.setSubscribe_id(subscribe.optString("site_id"));

                // Shows the larger of the server and local praise counts. For example, server "10"
                // and local record "12" give "12"; no server value and no local record give "0".
                // This merge runs only when a "subscribe" object exists.
                String praise_num = bean.getPraise_num();
                int count = 0;
                if (!TextUtils.isEmpty(praise_num)) {
                    count = ConvertUtils.toInt(praise_num);
                }
                DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(),
                        bean.getModule_id());
                if (praiseBean != null) {
                    count = Math.max(count, ConvertUtils.toInt(praiseBean.getPraiseNum()));
                }
                bean.setPraise_num(String.valueOf(count));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setImgUrl(getIndexPic(JsonUtil.parseJsonBykey(element, "indexpic")));
        parseVideoInfo(element, bean);

        List<String> childsData = new ArrayList<>();

        JSONArray array;
        try {
            // Each child object is serialized back to text so getIndexPic can join its URL parts,
            // and empty results are skipped. A missing "childs_data" makes array null, the catch
            // takes over, and an empty list is still set below.
            array = element.optJSONArray("childs_data");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject img = array.getJSONObject(i);
                String realImg = getIndexPic(img.toString());
                if (!TextUtils.isEmpty(realImg)) {
                    childsData.add(realImg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bean.setChild_datas(childsData);

        try {
            // Related items get a reduced field set. The same list instance is stored as both the
            // comment list and the portrait list.
            JSONArray relations = element.optJSONArray("relations");
            if (relations != null && relations.length() > 0) {
                ArrayList<Mix12Bean> cList = new ArrayList<>();
                int length = relations.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = relations.getJSONObject(i);
                    Mix12Bean cBean = new Mix12Bean();
                    cBean.setTitle(obj.optString("title"));
                    cBean.setId(obj.optString("id"));
                    cBean.setComment_num(obj.optString("comment_num"));
                    cBean.setPraise_num(obj.optString("praise_num"));
                    cBean.setPublish_time(obj.optString("publish_time"));
                    String img = JsonUtil.parseJsonBykey(obj, "indexpic");
                    cBean.setImgUrl(getIndexPic(img));
                    cBean.setModule_id(obj.optString("module_id"));
                    cBean.setOutlink(obj.optString("outlink"));
                    cBean.setContent_fromid(obj.optString("content_fromid"));
                    cList.add(cBean);
                }
                bean.setCommentList(cList);
                bean.setPortraitList(cList);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        bean.setChannelTag(element.optString("channelTag"));
        bean.setFrom(element.optString("from"));


        // 反馈原因
        JSONArray feedbacks = element.optJSONArray("feedbacks");
        // Each feedback's "name" becomes the reason text and its "value" becomes the reason id.
        if (feedbacks != null && feedbacks.length() > 0) {
            ArrayList<ReasonBean> fList = new ArrayList<>();
            int length = feedbacks.length();
            for (int i = 0; i < length; i++) {
                ReasonBean reasonBean = new ReasonBean();
                JSONObject obj = feedbacks.optJSONObject(i);
                reasonBean.setReason(obj.optString("name"));
                reasonBean.setReason_id(obj.optString("value"));
                fList.add(reasonBean);
            }
            bean.setFeedbacks(fList);
        }
        bean.setInfoId(element.optString("infoId"));
        bean.setRecId(element.optString("recId"));
        // Reads the local praise flag by id and module id; this is separate from the count merge
        // above.
        boolean isPraise = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        bean.setPraise(isPraise);
        return bean;
    }

    /**
     * Expects a top-level JSON array. Each object element becomes an ad bean with module_id "ad",
     * and non-object elements are skipped. The two inner try blocks swallow errors without
     * logging, so a bad field leaves only the fields after it unset.
     */
    public static ArrayList<Mix12Bean> getAdBeans(String result) {
        ArrayList<Mix12Bean> adBeans = new ArrayList<>();
        try {
            JSONArray object = new JSONArray(result);
            int length = object.length();
            for (int i = 0; i < length; i++) {
                Mix12Bean bean = new Mix12Bean();
                bean.setAd(true);
                JSONObject item = object.optJSONObject(i);
                if (item != null) {
                    bean.setId(JsonUtil.parseJsonBykey(item, "id"));
                    bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
                    bean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
                    bean.setOutlink(JsonUtil.parseJsonBykey(item, "link"));
                    bean.setModule_id("ad");
                    try {
                        // A missing "param" throws here, so cssid, position and card marks all
                        // stay unset. A non-numeric position throws after cssid is set, leaving
                        // adPos and the card marks unset. A 1-based position is stored 0-based,
                        // e.g. 1 gives 0.
                        JSONObject pos = item.optJSONObject("param").optJSONObject("pos");
                        bean.setCssid(JsonUtil.parseJsonBykey(pos, "cssid"));
                        int position = Integer.parseInt(JsonUtil.parseJsonBykey(pos, "position"));
                        if (position > 0) {
                            position = position - 1;
                        } else {
                            position = 0;
                        }
                        bean.setAdPos(position);
                        bean.setCard_mark(JsonUtil.parseJsonBykey(pos, "card_mark"));
                        bean.setCard_mark_color(JsonUtil.parseJsonBykey(pos, "card_mark_color"));
                    } catch (Exception e) {
                    }
                    try {
                        // The material is re-parsed from text, and its URL parts are joined with
                        // no separator.
                        JSONObject material = new JSONObject(JsonUtil.parseJsonBykey(item, "material"));
                        String img = JsonUtil.parseJsonBykey(material, "host") + JsonUtil.parseJsonBykey(material, "dir") +
                                JsonUtil.parseJsonBykey(material, "filepath") + JsonUtil.parseJsonBykey(material,
                                "filename");
                        bean.setImgUrl(img);
                    } catch (Exception e) {
                    }

                    adBeans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adBeans;
    }

    /**
     * Fills duration, video address, video type and play URL. The "videos" array is the fallback
     * when "video" yields no address, and one try covers the whole method.
     */
    private static void parseVideoInfo(JSONObject item, Mix12Bean bean) {
        try {
            String strings = JsonUtil.parseJsonBykey(item, "format_duration");
            bean.setFormat_duration(strings);
            JSONObject video = item.optJSONObject("video");
            if (video != null) {
                // A slash is added after dir only when dir is non-empty. For example, host "h/",
                // dir "v", filepath "p/" and filename "a.mp4" give "h/v/p/a.mp4".
                String dir = video.optString("dir");
                if (TextUtils.isEmpty(dir)) {
                    dir = "";
                } else {
                    dir += "/";
                }
                bean.setVideo(video.optString("host") + dir + video.optString(
                        "filepath") + video.optString("filename"));
                bean.setVideoInfoType(video.optString("infoType"));
                bean.setIs_svideo(JsonUtil.parseJsonBykey(video, "is_svideo"));
                // The video's own duration is used only when "format_duration" is empty.
                if (TextUtils.isEmpty(strings)) {
                    bean.setDuration(JsonUtil.parseJsonBykey(video, "duration"));
                }
                // "play_stream" is tried only when "url" is missing or empty.
                if (!TextUtils.isEmpty(video.optString("url"))) {
                    bean.setVideoUrl(video.optString("url"));
                } else if (!TextUtils.isEmpty(video.optString("play_stream"))) {
                    bean.setVideoUrl(video.optString("play_stream"));
                }
            }
            // 没有video时,以videos下的url为播放地址、duration为视频时间
            if (TextUtils.isEmpty(bean.getVideo())) {
                bean.setVideoInfoType(item.optString("infoType"));
                // A missing "videos" leaves array null, and the catch below ends the method with
                // infoType already set.
                JSONArray array = item.optJSONArray("videos");
                if (array.length() != 0) {
                    JSONObject videos = (JSONObject) array.get(0);
                    if (videos != null) {
                        bean.setVideo(videos.optString("url"));
                        if (TextUtils.isEmpty(bean.getDuration())) {
                            bean.setDuration(MXUTimeFormatUtil.getChangchengDuration(videos.optString("duration")));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts indexpic in three forms. Array text gives its first element as a String, or null
     * when empty. Object text gives the joined URL parts. Anything else is returned unchanged, not
     * as the parsed value. A parse failure, or a non-string first array element, is caught and
     * gives null.
     */
    private static String getIndexPic(String originalIndexPic) {
        try {
            Object json = new JSONTokener(originalIndexPic).nextValue();
            if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                if (array.length() == 0) {
                    return null;
                } else {
                    return (String) array.get(0);
                }
            } else if (json instanceof JSONObject) {
                return getIndexPic((JSONObject) json);
            }
            // 既不是数组也不是对象时，原样返回
            return originalIndexPic;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing keys contribute "" through optString, so an object with none of them gives "" rather
     * than null.
     */
    private static String getIndexPic(JSONObject indexpic) {
        if (indexpic != null) {
            String indexpicUrl = indexpic.optString("host") + indexpic.optString("dir") + indexpic.optString(
                    "filepath") + indexpic.optString("filename");
            return indexpicUrl;
        }
        return null;
    }

    /**
     * Returns the offset from the latest object-shaped getMix12List response, or -1 when unset.
     */
    public static int getLoadOffset() {
        return offset;
    }

    /**
     * Call before loading from the start, because getMix12List keeps the old value when a response
     * has no "offset".
     */
    public static void resetLoadOffset() {
        offset = -1;
    }


    /**
     * Pass the result back into getMix12List to keep skipping ids emitted on earlier pages.
     */
    public static String getLoadedId() {
        return loadedId;
    }

    /**
     * Accepts either an object with "list" and "offset" or a bare array. Group items become
     * container beans as in getFrontList; all other items go through getBean and are deduplicated
     * by id against loadedId. Group containers are never deduplicated, and their children's ids
     * are not recorded.
     */
    public static ArrayList<Mix12Bean> getMix12List(String result, String loadedId) {
        ArrayList<Mix12Bean> list = new ArrayList<>();
        // Null or "" resets the record to "-", starting a fresh deduplication run.
        ModMixListStyle12JsonUtil.loadedId = (loadedId == null || "".equals(loadedId)) ? "-" : loadedId;

        try {
            JSONArray array;
            JSONObject data = null;
            if (result.trim().startsWith("{")) {
                data = new JSONObject(result);
                String offsetStr = JsonUtil.parseJsonBykey(data, "offset");
                // The offset changes only when the key is present. An absent key keeps the
                // previous call's value, and an unparseable one sets -1.
                if (!TextUtils.isEmpty(offsetStr)) {
                    try {
                        offset = Integer.parseInt(offsetStr);
                    } catch (NumberFormatException e) {
                        offset = -1;
                    }
                }
                // The "list" entries are copied into a fresh array. A missing "list" gives zero
                // items, while a non-object entry throws and, through the outer catch, returns an
                // empty result.
                array = new JSONArray();
                JSONArray list2 = data.optJSONArray("list");
                if (list2 != null) {
                    for (int i = 0; i < list2.length(); i++) {
                        array.put(list2.getJSONObject(i));
                    }
                }
            } else {
                array = new JSONArray(result);
            }

            int length = array.length();

            for (int i = 0; i < length; i++) {
                JSONObject item = array.getJSONObject(i);
                String cssid = JsonUtil.parseJsonBykey(item, "cssid");
                JSONArray child_list_datas = item.optJSONArray("childs_data");
                if (isGroupItem(cssid) && child_list_datas != null && child_list_datas.length() > 0) {
                    Mix12Bean bean = new Mix12Bean();
                    bean.setCssid(cssid);
                    List<Mix12Bean> child_list = new ArrayList<>(child_list_datas.length());
                    for (int j = 0; j < child_list_datas.length(); j++) {
                        Mix12Bean child_bean = getBean(child_list_datas.getJSONObject(j));
                        if (child_bean != null) {
                            child_list.add(child_bean);
                        }
                    }
                    bean.setChild_list_datas(child_list);
                    list.add(bean);
                } else {
                    Mix12Bean bean = getBean(array.getJSONObject(i));
                    String id = bean.getId();
                    // Wrapping the id in dashes avoids partial matches. For example, with loadedId
                    // "-123-", id "12" is looked up as "-12-" and is not found. The check is
                    // skipped for ids that Util.isEmpty treats as empty.
                    if (!Util.isEmpty(id) && ModMixListStyle12JsonUtil.loadedId.contains("-" + id + "-")) {
                        continue;
                    }
                    ModMixListStyle12JsonUtil.loadedId += id + "-";
                    // data is null in the bare-array form, so those beans get no offset.
                    if (data != null) {
                        bean.setOffset(data.optString("offset"));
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
     * Cssids "44", "29" and "26" mark group cards; any other value, including null, is not a
     * group.
     */
    private static boolean isGroupItem(String cssid) {
        if (groupCssids == null) {
            groupCssids = new HashSet<>();
            groupCssids.add("44");
            groupCssids.add("29");
            groupCssids.add("26");
        }
        return groupCssids.contains(cssid);
    }

    /**
     * A lighter parse than getBean: no praise database, no video, no dedup. "person_num" becomes
     * praise_num and "per_is_praise" becomes the duanzi praise flag. In the object form, a missing
     * "list" makes getJSONArray throw, giving an empty result.
     */
    public static ArrayList<Mix12Bean> getMix12CardList(String result) {

        ArrayList<Mix12Bean> list = new ArrayList<>();
        try {
            JSONArray array;
            if (result.trim().startsWith("{")) {
                JSONObject data = new JSONObject(result);
                array = data.getJSONArray("list");
            } else {
                array = new JSONArray(result);
            }

            StringBuilder sb = new StringBuilder();
            int length = array.length();

            for (int i = 0; i < length; i++) {
                Mix12Bean bean = new Mix12Bean();

                JSONObject element = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(element, "id"));
                bean.setPraise_count(JsonUtil.parseJsonBykey(element, "praise_count"));
                bean.setContent(JsonUtil.parseJsonBykey(element, "content"));
                bean.setTitle(JsonUtil.parseJsonBykey(element, "title"));

                bean.setBrief(JsonUtil.parseJsonBykey(element, "brief"));
                bean.setModule_id(JsonUtil.parseJsonBykey(element, "module_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(element, "bundle_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(element, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(element, "publish_time"));
                bean.setContent_id(JsonUtil.parseJsonBykey(element, "content_id"));
                bean.setSource(JsonUtil.parseJsonBykey(element, "source"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(element, "content_fromid"));
                bean.setAuthor(JsonUtil.parseJsonBykey(element, "author"));
                bean.setCreate_user(JsonUtil.parseJsonBykey(element, "create_user"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(element, "column_name"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(element, "column_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(element, "bundle_id"));
                bean.setKeywords(JsonUtil.parseJsonBykey(element, "keywords"));

                bean.setComment_num(JsonUtil.parseJsonBykey(element, "comment_num"));
                bean.setPraise_num(JsonUtil.parseJsonBykey(element, "person_num"));
                bean.setDuanzi_is_praise(JsonUtil.parseJsonBykey(element, "per_is_praise"));
                bean.setClick_num(JsonUtil.parseJsonBykey(element, "click_num"));

                bean.setOri_url(JsonUtil.parseJsonBykey(element, "ori_url"));
                bean.setContent_url(JsonUtil.parseJsonBykey(element, "content_url"));
                bean.setTuji_num(JsonUtil.parseJsonBykey(element, "child_num"));

                try {
                    // indexpic must be object text here. Otherwise the swallowed exception leaves
                    // imgUrl unset.
                    JSONObject img = new JSONObject(JsonUtil.parseJsonBykey(element, "indexpic"));
                    String urlImg = JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir") +
                            JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");
                    bean.setImgUrl(urlImg);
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
     * Each city's index letter comes from PinyinUtils applied to its name. A non-object element
     * ends the loop, and the cities parsed before it are kept.
     */
    public static ArrayList<LocationCityBean> getCityDatas(String result) {
        ArrayList<LocationCityBean> list = new ArrayList<>();
        try {
            JSONArray array = null;
            array = new JSONArray(result);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                LocationCityBean bean = new LocationCityBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setCity(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setLetter(PinyinUtils.ccs2Pinyin(bean.getCity()));
                bean.setLatitude(obj.optString("latitude"));
                bean.setLongitude(obj.optString("longitude"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Returns null, not an empty list, when the input is an empty array or fails to parse, so
     * callers must check for null.
     */
    public static ArrayList<Mix2LocationCityBean> getNewCityDatas(String result) {
        ArrayList<Mix2LocationCityBean> list = null;
        try {
            JSONArray array = new JSONArray(result);
            if (array.length() > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        Mix2LocationCityBean bean = new Mix2LocationCityBean();
                        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                        bean.setCity(JsonUtil.parseJsonBykey(obj, "name"));
                        //初始默认都收起来
                        bean.setSpread(false);

                        // getJSONArray throws if the value is present but is not an array. The
                        // outer catch then returns the cities parsed before this one and drops the
                        // rest.
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "childs_column_data"))) {
                            JSONArray sectionarray = obj.getJSONArray("childs_column_data");
                            if (sectionarray != null && sectionarray.length() > 0) {
                                ArrayList<LocationCityBean> slist = new ArrayList<>();
                                int length = sectionarray.length();
                                for (int j = 0; j < length; j++) {
                                    JSONObject item = sectionarray.getJSONObject(j);
                                    LocationCityBean cityBean = new LocationCityBean();
                                    cityBean.setId(JsonUtil.parseJsonBykey(item, "id"));
                                    cityBean.setCity(JsonUtil.parseJsonBykey(item, "name"));
                                    cityBean.setLetter(PinyinUtils.ccs2Pinyin(cityBean.getCity()));
                                    cityBean.setLatitude(item.optString("latitude"));
                                    cityBean.setLongitude(item.optString("longitude"));
                                    JSONObject indexpicObj = item.optJSONObject("indexpic");
                                    if (indexpicObj != null)
                                        cityBean.setIndexpic(JsonUtil.getIndexPic(indexpicObj));
                                    slist.add(cityBean);
                                }
                                bean.setChilds_column_data(slist);
                            }
                        }

                        list.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Reads either an object or the first element of an array. An empty array makes
     * getJSONObject(0) throw, so a bean with no fields set is returned; this method never returns
     * null. "linkurl" becomes the content URL.
     */
    public static Mix12Bean getShareColumnBean(String result) {
        Mix12Bean bean = new Mix12Bean();
        try {
            JSONObject obj = null;
            if (result.trim().startsWith("{")) {
                obj = new JSONObject(result);
            } else {
                JSONArray array = new JSONArray(result);
                obj = array.getJSONObject(0);
            }
            if (obj != null) {
                bean.setTitle(obj.optString("name"));
                bean.setBrief(obj.optString("brief"));
                bean.setContent_url(obj.optString("linkurl"));
                bean.setImgUrl(getIndexPic(JsonUtil.parseJsonBykey(obj, "indexpic")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
