/*
 * Static helpers that turn server JSON text for events into bean objects: comment and reply lists,
 * video lists, event details, review lists, topic and column lists, enroll member lists, enroll
 * form definitions and answers, and the data for editing a post. Each public method parses its own
 * input string, reads fields as strings through parseJsonBykey, builds images with parseImages,
 * and falls back to the blank image from setImages when an image is missing. Nested arrays such as
 * videos and comment_content are read back as JSON text and passed to getVideoList or
 * getReplyList, which parse them again. No state is shared between calls. Exceptions are caught
 * and printed, so callers get empty lists or partly filled beans, and get null only from the few
 * methods that create their bean after the top-level parse.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.EventBBSBean;
import com.zenbefen.android.factory.bean.EventColumnBean;
import com.zenbefen.android.factory.bean.EventCommentBean;
import com.zenbefen.android.factory.bean.EventDataBean;
import com.zenbefen.android.factory.bean.EventMainBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventPeopleBean;
import com.zenbefen.android.factory.bean.EventReplyBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.bean.EventVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so callers need no instance and can call the methods in
 * any order; every method starts again from the raw text it is given.
 */
public class EventJsonParse {

    /**
     * 活动 评论列表
     */
    public static ArrayList<EventCommentBean> getCommentList(String content) {
        // Builds one comment bean per element of a JSON array text. If the text is not an array,
        // or an element throws outside the inner try blocks, the outer catch ends the loop and
        // returns the comments added so far, so an empty list can mean no comments or unreadable
        // input.
        ArrayList<EventCommentBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(content);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                EventCommentBean bean = new EventCommentBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setOuser_id(parseJsonBykey(obj, "ouser_id"));
                bean.setTitle(parseJsonBykey(obj, "title"));
                bean.setIs_back(parseJsonBykey(obj, "is_back"));
                bean.setContent(parseJsonBykey(obj, "content"));
                bean.setCreate_time(parseJsonBykey(obj, "create_time"));
                bean.setPost_fid(parseJsonBykey(obj, "post_fid"));
                bean.setForum_id(parseJsonBykey(obj, "forum_id"));
                bean.setForum_title(parseJsonBykey(obj, "forum_title"));
                bean.setPraise_num(parseJsonBykey(obj, "praise_num"));
                bean.setComment_num(parseJsonBykey(obj, "comment_num"));
                bean.setStatus(parseJsonBykey(obj, "status"));
                // comment_content is read as its JSON text and handed to getReplyList, which
                // parses it again; this works because Android's org.json getString returns a
                // nested array as its JSON text. The key is read twice, once for the emptiness
                // check and once for the value.
                if (!Util.isEmpty(parseJsonBykey(obj, "comment_content"))) {
                    bean.setReplyList(getReplyList(parseJsonBykey(obj, "comment_content")));
                }
                // content.contains tests the whole response text, not this element, so it only
                // skips the lookup when no element mentions videos at all; the emptiness check on
                // this object decides for each comment.
                if (content.contains("videos") && !Util.isEmpty(parseJsonBykey(obj, "videos"))) {
                    bean.setVideoList(getVideoList(parseJsonBykey(obj, "videos")));
                }
                //发布图片
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                    try {
                        JSONArray array1 = obj.getJSONArray("pics");
                        ArrayList<ImageData> picList = new ArrayList<>();
                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject oj = array1.getJSONObject(j);
                            if (oj != null) {
                                ImageData data = new ImageData();
                                String url = JsonUtil.parseJsonBykey(oj, "host")
                                        + JsonUtil.parseJsonBykey(oj, "dir")
                                        + JsonUtil.parseJsonBykey(oj, "filepath")
                                        + JsonUtil.parseJsonBykey(oj, "filename");
                                data.url = url;
                                String wade = JsonUtil.parseJsonBykey(oj, "imgwidth");
                                // The 0 passed to ConvertUtils.toInt is the default value handed
                                // over for a missing or unreadable imgwidth; imgheight below is
                                // handled the same way.
                                data.width = ConvertUtils.toInt(wade, 0);
                                String height = JsonUtil.parseJsonBykey(oj, "imgheight");
                                data.height = ConvertUtils.toInt(height, 0);
                                picList.add(data);
                            }
                        }
                        bean.setPicList(picList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
// 用户头像
                if (!Util.isEmpty(parseJsonBykey(obj, "user_info"))) {
                    JSONObject objct = obj.getJSONObject("user_info");
                    try {
                        // A missing, empty or unreadable avatar ends with the blank image from
                        // setImages, so every comment that reaches this step has a non-null
                        // avatar.
                        if (!Util.isEmpty(parseJsonBykey(objct, "avatar"))) {
                            JSONObject avatar = objct.getJSONObject("avatar");
                            bean.setAvatar(parseImages(avatar));
                        } else {
                            bean.setAvatar(setImages());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setAvatar(setImages());
                    }
                    // User id and name sit after the avatar try, so they are still stored when the
                    // avatar failed.
                    bean.setUserid(parseJsonBykey(objct, "user_id"));
                    bean.setUsername(parseJsonBykey(objct, "user_name"));
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beans;
    }

    /**
     * 活动 视频解析
     */
    public static ArrayList<EventVideoBean> getVideoList(String content) {
        // Builds one video bean per element of a JSON array text and stores the m3u8 value as the
        // source. Text that is not an array gives an empty list, and a non-object element ends the
        // loop, keeping the videos parsed before it.
        ArrayList<EventVideoBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(content);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                EventVideoBean bean = new EventVideoBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setMtype(parseJsonBykey(obj, "mtype"));
                bean.setSource(parseJsonBykey(obj, "m3u8"));
                bean.setIs_audio(parseJsonBykey(obj, "is_audio"));
                bean.setTime(parseJsonBykey(obj, "time"));
                // video img
                try {
                    if (!Util.isEmpty(parseJsonBykey(obj, "img"))) {
                        JSONObject videoImg = obj.getJSONObject("img");
                        bean.setVideoImg(parseImages(videoImg));
                    } else {
                        bean.setVideoImg(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setVideoImg(setImages());
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * 活动详情
     */
    public static EventMainBean getEventDetailBean(String content) {
        // bean stays null until the text parses as a JSON object, so callers get null only for
        // input that is not an object. Any later exception that reaches the outer catch still
        // returns the partly filled bean.
        EventMainBean bean = null;
        try {
            JSONObject obj = new JSONObject(content);
            bean = new EventMainBean();
            bean.setId(EventJsonParse.parseJsonBykey(obj, "id"));
            bean.setPost_fid(JsonUtil.parseJsonBykey(obj, "post_fid"));
            bean.setForum_id(JsonUtil.parseJsonBykey(obj, "forum_id"));
            bean.setForum_title(JsonUtil.parseJsonBykey(obj, "forum_title"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setIs_back(JsonUtil.parseJsonBykey(obj, "is_back"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
            bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
            bean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
            bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
            bean.setShare(JsonUtil.parseJsonBykey(obj, "share"));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setPicsnum(JsonUtil.parseJsonBykey(obj, "pics_num"));
            bean.setIs_have_title(EventJsonParse.parseJsonBykey(obj, "is_have_title"));
            bean.setOuser_id(EventJsonParse.parseJsonBykey(obj, "ouser_id"));
            bean.setStatus(EventJsonParse.parseJsonBykey(obj, "status"));
            bean.setIs_have_indexpic(JsonUtil.parseJsonBykey(obj, "is_have_indexpic"));
            bean.setIs_have_video(JsonUtil.parseJsonBykey(obj, "is_have_video"));
            bean.setIs_hot(JsonUtil.parseJsonBykey(obj, "is_hot"));
            bean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
            bean.setIs_essence(JsonUtil.parseJsonBykey(obj, "is_essence"));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
            bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
            bean.setAct_address(JsonUtil.parseJsonBykey(obj, "act_address"));
            bean.setPer_capita(JsonUtil.parseJsonBykey(obj, "per_capita"));
            bean.setCharge_type(JsonUtil.parseJsonBykey(obj, "charge_type"));
            bean.setPerson_limit(JsonUtil.parseJsonBykey(obj, "person_limit"));
            bean.setEnroll_audit_num(JsonUtil.parseJsonBykey(obj, "enroll_audit_num"));
            bean.setEnroll_num(JsonUtil.parseJsonBykey(obj, "enroll_audit_num"));
            bean.setEnroll_deadline(JsonUtil.parseJsonBykey(obj, "enroll_deadline"));
            // 报名的状态
            bean.setEnroll_status_text(JsonUtil.parseJsonBykey(obj, "enroll_status_text"));
            bean.setEnroll_detail_status(JsonUtil.parseJsonBykey(obj, "enroll_detail_status"));

            bean.setIs_activity(JsonUtil.parseJsonBykey(obj, "is_activity"));

            // obj.has checks the parsed detail object itself, so this test applies only to this
            // event and not to any text nested inside it.
            if (obj.has("videos") && !Util.isEmpty(parseJsonBykey(obj, "videos"))) {
                bean.setVideoList(getVideoList(parseJsonBykey(obj, "videos")));
            }

            //索引图
            try {
                JSONObject index = obj.getJSONObject("indexpic");
                if (index != null){
                    bean.setIndexpic(parseImages(index));
                } else {
                    bean.setIndexpic(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setIndexpic(setImages());
            }

//            发布图片
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                try {
                    JSONArray array = obj.getJSONArray("pics");
                    ArrayList<ImageData> picList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject objct = array.getJSONObject(i);
                        if (objct != null) {
                            ImageData data = new ImageData();
                            String url = JsonUtil.parseJsonBykey(objct, "host")
                                    + JsonUtil.parseJsonBykey(objct, "dir")
                                    + JsonUtil.parseJsonBykey(objct, "filepath")
                                    + JsonUtil.parseJsonBykey(objct, "filename");
                            data.url = url;
                            String wade = JsonUtil.parseJsonBykey(objct, "imgwidth");
                            data.width = ConvertUtils.toInt(wade, 0);
                            String height = JsonUtil.parseJsonBykey(objct, "imgheight");
                            data.height = ConvertUtils.toInt(height, 0);
                            picList.add(data);
                        }
                    }
                    bean.setPicList(picList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 作者用户信息
            try {
                // The contains test on the raw text is a quick pre-check; the emptiness check on
                // the parsed key is the real condition.
                if (content.contains("user_info") && !Util.isEmpty(parseJsonBykey(obj, "user_info"))) {

                    JSONObject objct = obj.getJSONObject("user_info");
                    String user_id = JsonUtil.parseJsonBykey(objct, "user_id");
                    String user_name = JsonUtil.parseJsonBykey(objct, "user_name");
                    bean.setUser_id(user_id);
                    bean.setUsername(user_name);
                    // An avatar failure is dropped here without a placeholder, so the avatar stays
                    // unset while the user id and name stored above are kept.
                    try {
                        JSONObject avatar = objct.getJSONObject("avatar");
                        bean.setAvatar(parseImages(avatar));
                    } catch (Exception e) {
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
//          版块 免责声明
            try {
                // The disclaimer comes from the nested forum_info object; when forum_info is
                // absent or empty nothing is set and the field keeps its default.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "forum_info"))) {
                    JSONObject forum_info = obj.getJSONObject("forum_info");
                    String disclaimer = JsonUtil.parseJsonBykey(forum_info, "disclaimer");
                    bean.setDisclaimer(disclaimer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
//             点赞用户信息，头像，userid, name
            try {
                // Builds three lists kept aligned by index: for the liking user at index i,
                // userPics, userids and userNames each hold entry i, because a failed avatar still
                // adds a blank image instead of being skipped. Example: two users, the second
                // without an avatar, give two pictures with the second one blank. A non-object
                // entry throws to the catch below, and then none of the three lists is set.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "praise_user_info"))) {
                    JSONArray user_info = obj.getJSONArray("praise_user_info");
                    ArrayList<ImageData> userPics = new ArrayList<>();
                    ArrayList<String> userids = new ArrayList<>();
                    ArrayList<String> userNames = new ArrayList<>();
                    for (int i = 0; i < user_info.length(); i++) {
                        JSONObject obj2 = user_info.getJSONObject(i);
                        String user_id = JsonUtil.parseJsonBykey(obj2, "user_id");
                        String user_name = JsonUtil.parseJsonBykey(obj2, "user_name");
                        try {
                            JSONObject avatar = obj2.getJSONObject("avatar");
                            ImageData pic = parseImages(avatar);
                            userPics.add(pic);
                        } catch (Exception e) {
                            userPics.add(setImages());
                        }
                        userids.add(user_id);
                        userNames.add(user_name);
                    }
                    bean.setFocusPics(userPics);
                    bean.setFocusUserid(userids);
                    bean.setFocusname(userNames);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

//              报名人员信息
            if (!Util.isEmpty(parseJsonBykey(obj, "enroll_user_info"))) {
                JSONArray array = obj.getJSONArray("enroll_user_info");
                ArrayList<EventPeopleBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    EventPeopleBean peopleBean = new EventPeopleBean();
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        try {
                            // Members without a readable avatar get the blank image, so each
                            // member in this list has an avatar.
                            JSONObject avatar = object.getJSONObject("avatar");
                            ImageData data = parseImages(avatar);
                            peopleBean.setAvatar(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            peopleBean.setAvatar(setImages());
                        }
                        peopleBean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                        peopleBean.setUser_name(JsonUtil.parseJsonBykey(object, "user_name"));
                        list.add(peopleBean);
                    }
                }
                bean.setMembers(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    //解析 需要审核 审核未通过的原因
    public static ArrayList<EventMainBean> getEventPostBeanList(String content) {
        // Each element becomes an EventMainBean that also carries review fields such as
        // repluse_reason and the audited and not-audited enroll counts. A bean is added for every
        // array index, even when its object could not be read; in that case it carries only
        // default values.
        ArrayList<EventMainBean> beans = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(content);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                EventMainBean bean = new EventMainBean();
                // 单条解析失败时仍保留已解析的字段
                try {
                    JSONObject obj = array.getJSONObject(i);
                    bean.setId(EventJsonParse.parseJsonBykey(obj, "id"));
                    bean.setPost_fid(JsonUtil.parseJsonBykey(obj, "post_fid"));
                    bean.setPost_id(JsonUtil.parseJsonBykey(obj, "post_id"));
                    bean.setForum_id(JsonUtil.parseJsonBykey(obj, "forum_id"));
                    bean.setForum_title(JsonUtil.parseJsonBykey(obj, "forum_title"));
                    bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                    bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                    bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                    bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                    bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                    bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
                    bean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
                    bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                    bean.setShare(JsonUtil.parseJsonBykey(obj, "share"));
                    bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                    bean.setPicsnum(JsonUtil.parseJsonBykey(obj, "pics_num"));
                    bean.setIs_have_title(EventJsonParse.parseJsonBykey(obj, "is_have_title"));
                    bean.setOuser_id(EventJsonParse.parseJsonBykey(obj, "ouser_id"));
                    bean.setStatus(EventJsonParse.parseJsonBykey(obj, "status"));
                    bean.setIs_have_indexpic(JsonUtil.parseJsonBykey(obj, "is_have_indexpic"));
                    bean.setIs_have_video(JsonUtil.parseJsonBykey(obj, "is_have_video"));
                    bean.setIs_hot(JsonUtil.parseJsonBykey(obj, "is_hot"));
                    bean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
                    bean.setIs_essence(JsonUtil.parseJsonBykey(obj, "is_essence"));
                    bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
                    bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                    bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
                    bean.setAct_address(JsonUtil.parseJsonBykey(obj, "act_address"));
                    bean.setPer_capita(JsonUtil.parseJsonBykey(obj, "per_capita"));
                    bean.setPerson_limit(JsonUtil.parseJsonBykey(obj, "person_limit"));
                    bean.setEnroll_audit_num(JsonUtil.parseJsonBykey(obj, "enroll_audit_num"));
                    bean.setEnroll_not_audit_num(JsonUtil.parseJsonBykey(obj, "enroll_not_audit_num"));
                    bean.setRepluse_reason(JsonUtil.parseJsonBykey(obj, "repluse_reason"));
                    bean.setEnroll_num(JsonUtil.parseJsonBykey(obj, "enroll_audit_num"));
                    bean.setEnroll_deadline(JsonUtil.parseJsonBykey(obj, "enroll_deadline"));
                    bean.setEnroll_status_text(JsonUtil.parseJsonBykey(obj, "enroll_status_text"));
                    // time_status, its text, act_status_text, act_title and post_status are read
                    // only by this list parser, not by getEventDetailBean.
                    bean.setTime_status(JsonUtil.parseJsonBykey(obj, "time_status"));
                    bean.setTime_status_text(JsonUtil.parseJsonBykey(obj, "time_status_text"));
                    bean.setAct_status_text(JsonUtil.parseJsonBykey(obj, "act_status_text"));
                    bean.setAct_title(JsonUtil.parseJsonBykey(obj, "act_title"));
                    bean.setPost_status(JsonUtil.parseJsonBykey(obj, "post_status"));
                    // The contains test looks at the whole array text, so the emptiness check on
                    // this element decides whether it gets a video list.
                    if (content.contains("videos") && !Util.isEmpty(parseJsonBykey(obj, "videos"))) {
                        bean.setVideoList(getVideoList(parseJsonBykey(obj, "videos")));
                    }

                    // 作者用户信息
                    try {
                        if (content.contains("user_info") && !Util.isEmpty(parseJsonBykey(obj, "user_info"))) {
                            JSONObject objct = obj.getJSONObject("user_info");
                            String user_id = JsonUtil.parseJsonBykey(objct, "user_id");
                            String user_name = JsonUtil.parseJsonBykey(objct, "user_name");
                            bean.setUser_id(user_id);
                            bean.setUsername(user_name);
                            try {
                                JSONObject avatar = objct.getJSONObject("avatar");
                                bean.setAvatar(parseImages(avatar));
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //索引图
                    try {
                        // As in the detail parser, a missing or non-object indexpic throws and the
                        // blank image is stored.
                        JSONObject index = obj.getJSONObject("indexpic");
                        if (index != null){
                            bean.setIndexpic(parseImages(index));
                        } else {
                            bean.setIndexpic(setImages());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setIndexpic(setImages());
                    }
                    // 其他图片解析
                    try {
                        // The pics step has its own try, so a bad pic list only drops picList and
                        // leaves the rest of this bean filled.
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                            JSONArray array2 = obj.getJSONArray("pics");
                            ArrayList<ImageData> picList = new ArrayList<>();
                            for (int j = 0; j < array2.length(); j++) {
                                JSONObject pobj = array2.getJSONObject(j);
                                if (pobj != null) {
                                    ImageData data = new ImageData();
                                    String url = JsonUtil.parseJsonBykey(pobj, "host")
                                            + JsonUtil.parseJsonBykey(pobj, "dir")
                                            + JsonUtil.parseJsonBykey(pobj, "filepath")
                                            + JsonUtil.parseJsonBykey(pobj, "filename");
                                    data.url = url;
                                    String wade = JsonUtil.parseJsonBykey(pobj, "imgwidth");
                                    data.width = ConvertUtils.toInt(wade, 0);
                                    String height = JsonUtil.parseJsonBykey(pobj, "imgheight");
                                    data.height = ConvertUtils.toInt(height, 0);
                                    picList.add(data);
                                }
                            }
                            bean.setPicList(picList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                beans.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return beans;
    }

    /**
     * 活动 话题列表
     */
    public static ArrayList<EventBBSBean> getBBSBeanList(String data) {
        // Parses topic entries into beans with id, title, brief, fid, post count, follower count
        // and index picture. Text that is not an array, or a non-object element, ends the loop and
        // returns the topics parsed before it.
        ArrayList<EventBBSBean> beans = new ArrayList<>();
        try {
            //话题
            JSONArray topicLATestList = new JSONArray(data);
            int lenght = topicLATestList.length();
            for (int i = 0; i < lenght; i++) {
                EventBBSBean eventBBSBean = new EventBBSBean();
                JSONObject obj = topicLATestList.getJSONObject(i);
                eventBBSBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                eventBBSBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                eventBBSBean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                eventBBSBean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
                eventBBSBean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
                eventBBSBean.setCares_num(JsonUtil.parseJsonBykey(obj, "cares_num"));
                try {
                    // Any failure to read indexpic, including a missing key, goes to the catch,
                    // which stores the blank image from setImages. The else branch builds the same
                    // empty image by hand.
                    JSONObject index = obj.getJSONObject("indexpic");

                    if(index!=null){
                        ImageData imageDa = parseImages(index);
                         eventBBSBean.setPicUrl(imageDa);
                    }else{
                        ImageData image=new ImageData();
                        image.setUrl("");
                        image.setHeight(0);
                        image.setWidth(0);
                        eventBBSBean.setPicUrl(image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    eventBBSBean.setPicUrl(setImages());
                }
                beans.add(eventBBSBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return beans;
    }


    //获取 报名人员列表
    public static EventMainBean getEventSignUpNameList(String data) {
        // The bean is created before parsing, so this method never returns null; unreadable text
        // gives an empty bean.
        EventMainBean bean = new EventMainBean();
        try {

            JSONObject object = new JSONObject(data);
            // total_num is read with getInt and turned into its decimal text, e.g. 12 becomes
            // "12"; a value getInt rejects is caught and leaves total_num unset.
            if (data.contains("total_num")) {
                try {
                    bean.setTotal_num(object.getInt("total_num") + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (data.contains("is_poster")) {
                try {
                    // Only the value 1 marks the caller as the poster; 0, 2 or any other integer
                    // gives false.
                    bean.setIsPoster(object.getInt("is_poster") == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //mobile
            if (data.contains("mobile")) {
                try {
                    JSONArray mobiles = object.getJSONArray("mobile");
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < mobiles.length(); i++) {
                        list.add(mobiles.getString(i));
                    }
                    bean.setMobiles(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // contains only guards against the word being absent from the text. If it appears but
            // result is not a top-level array, getJSONArray throws and parsing ends here, after
            // the fields above have been stored.
            if (data.contains("result")) {
                JSONArray array = object.getJSONArray("result");
                ArrayList<EventPeopleBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    EventPeopleBean peopleBean = new EventPeopleBean();
                    JSONObject mObject = array.getJSONObject(i);
                    if (mObject != null) {
                        // A missing avatar only prints the error and leaves this member's avatar
                        // unset, unlike the enroll list in getEventDetailBean, which stores a
                        // blank image.
                        try {
                            JSONObject avatar = mObject.getJSONObject("avatar");
                            ImageData data1 = parseImages(avatar);
                            peopleBean.setAvatar(data1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Besides the user, each member keeps its record id, status, creation
                        // time, audit flag and link, all as raw strings.
                        peopleBean.setId(JsonUtil.parseJsonBykey(mObject, "id"));
                        peopleBean.setUser_id(JsonUtil.parseJsonBykey(mObject, "user_id"));
                        peopleBean.setUser_name(JsonUtil.parseJsonBykey(mObject, "user_name"));
                        peopleBean.setStatus(JsonUtil.parseJsonBykey(mObject, "status"));
                        peopleBean.setCreate_time(JsonUtil.parseJsonBykey(mObject, "create_time"));
                        peopleBean.setIs_audit(JsonUtil.parseJsonBykey(mObject, "is_audit"));
                        peopleBean.setLink(JsonUtil.parseJsonBykey(mObject, "link"));

                        list.add(peopleBean);
                    }
                }
                bean.setMembers(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //获取 报名规则 文本
    public static EventSignUpBean getEvent_SignUpChoiceList(String data) {
        // Reads an enroll form definition. Each field group is an array of strings parsed by its
        // own helper inside its own try, so one bad group does not stop the others. Returns null
        // only when data is not a JSON object.
        EventSignUpBean bean = null;
        try {
            JSONObject obj = new JSONObject(data);
            bean = new EventSignUpBean();
            bean.setId(EventJsonParse.parseJsonBykey(obj, "id"));
            //    single_text
            try {
                if (data.contains("single_text") && !Util.isEmpty(parseJsonBykey(obj, "single_text"))) {
                    JSONArray array = obj.getJSONArray("single_text");
                    // getSingle_text keeps each string whole as the title and does not split it
                    // into title and content.
                    bean.setSingle_lines(getSingle_text(array));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.contains("custom") && !Util.isEmpty(parseJsonBykey(obj, "custom"))) {
                    JSONArray array = obj.getJSONArray("custom");
                    // Custom single-line fields are stored as whole-string titles, the same way as
                    // single_text.
                    bean.setCustom_single_lines(getCustom_single_lines(array));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.contains("multiple_text") && !Util.isEmpty(parseJsonBykey(obj, "multiple_text"))) {
                    JSONArray array = obj.getJSONArray("multiple_text");
                    bean.setMuilt_lines(getMultipe_text(array));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.contains("radio") && !Util.isEmpty(parseJsonBykey(obj, "radio"))) {
                    JSONArray array = obj.getJSONArray("radio");

                    // getRadio splits each string on the {/#?#/} token into a question title and
                    // its choices.
                    bean.setOptions_single(getRadio(array));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                if (data.contains("checkbox") && !Util.isEmpty(parseJsonBykey(obj, "checkbox"))) {
                    JSONArray array = obj.getJSONArray("checkbox");
                    // getMuiltOption splits checkbox definitions the same way and stores the
                    // choices as multiple-choice options.
                    bean.setOptions_muilt(getMuiltOption(array));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // create_time is set before the attachment array is read, so it is kept even when
                // the attachment step fails.
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                if (data.contains("attachment") && !Util.isEmpty(parseJsonBykey(obj, "attachment"))) {
                    JSONArray array = obj.getJSONArray("attachment");
                    if (array != null && array.length() > 0) {
                        // Only the first attachment string is kept, as the attachment title.
                        bean.setAttachment_title(array.getString(0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.contains("video_text") && !Util.isEmpty(parseJsonBykey(obj, "video_text"))) {
                    // optString(0) returns the first entry as text, or an empty string when the
                    // array has no entries.
                    bean.setVideo_text(obj.optJSONArray("video_text").optString(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    //获取 报名规则详情 文本
    public static EventSignUpBean getEventSignUpDetailChoiceList(String data) {
        // Parses one submitted enroll form with the signer's answers. The result lists are
        // declared first and filled in place, and each field group runs in its own try, so a
        // failure in one group leaves the other groups filled. Returns null only when data is not
        // a JSON object.
        EventSignUpBean bean = null;
        ArrayList<EventTextBean> single = new ArrayList<>();
        ArrayList<EventTextBean> custom = new ArrayList<>();
        ArrayList<EventTextBean> mult = new ArrayList<>();
        ArrayList<EventOptionBean> muilt_options = new ArrayList<>();
        ArrayList<EventOptionBean> single_options = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(data);
            bean = new EventSignUpBean();
            bean.setId(parseJsonBykey(obj, "id"));
            bean.setMobile_num(parseJsonBykey(obj, "mobile"));
            bean.setPost_id(parseJsonBykey(obj, "post_id"));
            bean.setUser_id(parseJsonBykey(obj, "user_id"));
            bean.setUser_name(parseJsonBykey(obj, "user_name"));
            bean.setStatus(parseJsonBykey(obj, "status"));
            bean.setStatus_text(parseJsonBykey(obj, "status_text"));

            // 报名者头像
            if (data.contains("avatar") && !Util.isEmpty(parseJsonBykey(obj, "avatar"))) {
                JSONObject avator = obj.getJSONObject("avatar");
                bean.setSignerAvatar(parseImages(avator));
            }

            try {
                if (data.contains("single_text") && !Util.isEmpty(parseJsonBykey(obj, "single_text"))) {
                    JSONArray array = obj.getJSONArray("single_text");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            EventTextBean eventTextBean = new EventTextBean();
                            // Each answer is split on the {/#?#/} token. The first piece becomes
                            // the title and each later piece is written to content, so the last
                            // piece is what remains. Example: Name{/#?#/}Tom gives title Name and
                            // content Tom, and a string without the token gives only a title.
                            String[] data1 = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                            for (int j = 0; j < data1.length; j++) {
                                if (j == 0) {

                                    eventTextBean.setTitle(data1[j]);
                                } else {

                                    eventTextBean.setContent(data1[j]);
                                }
                            }

                            single.add(eventTextBean);
                        }


                    }

                    bean.setSingle_lines(single);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.contains("custom") && !Util.isEmpty(parseJsonBykey(obj, "custom"))) {
                    JSONArray array = obj.getJSONArray("custom");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            EventTextBean eventTextBean = new EventTextBean();
                            // Custom fields use the same title and content split as single_text.
                            String[] data1 = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                            for (int j = 0; j < data1.length; j++) {
                                if (j == 0) {

                                    eventTextBean.setTitle(data1[j]);
                                } else {

                                    eventTextBean.setContent(data1[j]);
                                }
                            }

                            custom.add(eventTextBean);
                        }


                    }
                    bean.setCustom_single_lines(custom);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.contains("multiple_text") && !Util.isEmpty(parseJsonBykey(obj, "multiple_text"))) {
                    JSONArray array = obj.getJSONArray("multiple_text");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            EventTextBean eventTextBean = new EventTextBean();
                            // Multi-line answers use the same title and content split, so a
                            // multi-line answer that contains the token keeps only its last piece
                            // as content.
                            String[] data1 = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                            for (int j = 0; j < data1.length; j++) {
                                if (j == 0) {

                                    eventTextBean.setTitle(data1[j]);
                                } else {

                                    eventTextBean.setContent(data1[j]);
                                }
                            }

                            mult.add(eventTextBean);
                        }


                    }
                    bean.setMuilt_lines(mult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (data.contains("radio") && !Util.isEmpty(parseJsonBykey(obj, "radio"))) {
                    JSONArray array = obj.getJSONArray("radio");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {

                            EventOptionBean eventBean = new EventOptionBean();
                            // For radio questions, piece 0 is the question title and the remaining
                            // pieces are its choices, e.g. Size{/#?#/}S{/#?#/}M gives title Size
                            // and choices [S, M].
                            String[] data1 = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                            List<String> sltlist = new ArrayList<>();
                            for (int j = 0; j < data1.length; j++) {
                                if (j == 0) {
                                    eventBean.setTitle(data1[j]);
                                } else {
                                    sltlist.add(data1[j]);

                                }
                            }
                            eventBean.setSingle_options(sltlist);
                            single_options.add(eventBean);
                        }


                    }
                }

                // This must run after the radio loop, because it pairs entries by index:
                // radio_select entry i holds the chosen answers for single_options entry i, with
                // every piece kept. If radio_select has more entries than there are questions,
                // get(i) throws and only that entry is skipped, through the catch inside the loop.
                if (data.contains("radio_select") && !Util.isEmpty(parseJsonBykey(obj, "radio_select"))) {
                    JSONArray array = obj.getJSONArray("radio_select");

                    if (array != null && array.length() > 0) {
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                try {

                                    String[] data2 = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                                    List<String> radioSelectList = new ArrayList<>();
                                    for (int j = 0; j < data2.length; j++) {
                                        radioSelectList.add(data2[j]);                                    }
                                    // The bean is changed in place, then removed and put back at
                                    // the same index, so the list keeps its order and size.
                                    EventOptionBean eventOptionBean = single_options.get(i);
                                    eventOptionBean.setOptions_result(radioSelectList);
                                    single_options.remove(i);
                                    single_options.add(i, eventOptionBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // single_options is stored even when neither radio nor radio_select is present, in
                // which case it is an empty list.
                bean.setOptions_single(single_options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                if (data.contains("checkbox") && !Util.isEmpty(parseJsonBykey(obj, "checkbox"))) {
                    JSONArray array = obj.getJSONArray("checkbox");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {

                            EventOptionBean eventbean1 = new EventOptionBean();
                            // Checkbox definitions split like radio ones: the title comes first,
                            // and the remaining pieces become the multiple-choice options.
                            String[] data1 = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                            List<String> checkboxList = new ArrayList<>();
                            for (int j = 0; j < data1.length; j++) {
                                if (j == 0) {
                                    eventbean1.setTitle(data1[j]);
                                } else {
                                    checkboxList.add(data1[j]);

                                }
                            }
                            eventbean1.setMuilt_options(checkboxList);
                            muilt_options.add(eventbean1);
                        }

                    }
                }
                // Uses the same index pairing as radio_select, applied to the checkbox questions;
                // extra entries are skipped by the catch inside the loop.
                if (data.contains("checkbox_select") && !Util.isEmpty(parseJsonBykey(obj, "checkbox_select"))) {
                    JSONArray array = obj.getJSONArray("checkbox_select");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                String[] data1 = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                                List<String> checkList1 = new ArrayList<>();
                                for (int j = 0; j < data1.length; j++) {
                                    checkList1.add(data1[j]);
                                }
                                EventOptionBean eventOptionBean = muilt_options.get(i);
                                eventOptionBean.setOptions_result(checkList1);
                                muilt_options.remove(i);
                                muilt_options.add(i, eventOptionBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                // As with radio, an empty list is stored when no checkbox data exists.
                bean.setOptions_muilt(muilt_options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Attachment files come from the top-level pics array, each parsed with
                // parseImages, and pics is read only when attachment is non-empty. A missing pics
                // array throws into this block's catch, which leaves attachments unset while the
                // title stored just before is kept.
                if (data.contains("attachment") && !Util.isEmpty(parseJsonBykey(obj, "attachment"))) {
                    JSONArray array = obj.getJSONArray("attachment");
                    try {
                        bean.setAttachment_title(array.getString(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray array1 = obj.getJSONArray("pics");
                    try {
                        ArrayList<ImageData> attachmentLists = new ArrayList<>();
                        if (array1 != null && array1.length() > 0) {
                            for (int i = 0; i < array1.length(); i++) {

                                JSONObject object1 = array1.getJSONObject(i);
                                ImageData data1 = parseImages(object1);
                                attachmentLists.add(data1);
                            }
                        }
                        bean.setAttachments(attachmentLists);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 点赞/ 转发后的信息列表
     */

    public static ArrayList<EventDataBean> getMSGDetailData(String data) {
        // Maps each like or share record to a data bean. The forum id is read from post_fid, and
        // the user id and name from top-level keys rather than a nested user object.
        ArrayList<EventDataBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                EventDataBean bean = new EventDataBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setPost_id(JsonUtil.parseJsonBykey(obj, "post_id"));
                bean.setForum_id(JsonUtil.parseJsonBykey(obj, "post_fid"));
                bean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));
                bean.setUser_info_user_id(JsonUtil.parseJsonBykey(obj, "user_id"));

                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

// 活动 评论---------评论列表
    /**
     * 回复列表
     */
    public static ArrayList<EventReplyBean> getReplyList(String data) {
        // getCommentList calls this with the comment_content text. Every reply gets an avatar,
        // either parsed or the blank image, and text that is not an array gives an empty list.
        ArrayList<EventReplyBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                EventReplyBean bean = new EventReplyBean();
                JSONObject object = array.getJSONObject(i);
                bean.setId(parseJsonBykey(object, "id"));
                bean.setAddress(parseJsonBykey(object, "address"));
                bean.setContent(parseJsonBykey(object, "content"));
                bean.setUserid(parseJsonBykey(object, "user_id"));
                bean.setUsername(parseJsonBykey(object, "user_name"));
                bean.setReply_uid(parseJsonBykey(object, "reply_uid"));
                bean.setReply_uname(parseJsonBykey(object, "reply_uname"));
                try {
                    if (!Util.isEmpty(parseJsonBykey(object, "avatar"))) {
                        JSONObject object1 = object.getJSONObject("avatar");
                        bean.setAvatar(parseImages(object1));
                    } else {
                        bean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<EventColumnBean> getColumnData(String data) {
        // Column entries are read like topic entries: fid is stored as the column's F_id, and the
        // index picture falls back to the blank image on any failure.
        ArrayList<EventColumnBean> beanlist = new ArrayList<>();
        try {
            JSONArray column_list = new JSONArray(data);
            int column_list_length = column_list.length();
            for (int i = 0; i < column_list_length; i++) {
                EventColumnBean columnBean = new EventColumnBean();
                JSONObject object = column_list.getJSONObject(i);
                columnBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                columnBean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                columnBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                columnBean.setF_id(JsonUtil.parseJsonBykey(object, "fid"));
                columnBean.setAll_post_num(JsonUtil.parseJsonBykey(object, "all_post_num"));
                columnBean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                columnBean.setCares_num(JsonUtil.parseJsonBykey(object, "cares_num"));
                try {
                    JSONObject index = object.getJSONObject("indexpic");
                    if (index != null){
                        columnBean.setPicUrl(parseImages(index));
                    } else {
                        columnBean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    columnBean.setPicUrl(setImages());
                }
                beanlist.add(columnBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanlist;
    }
    //  单行文本
    public static List<EventTextBean> getSingleTextType(String data) {
        // Turns an array of tabs into text beans: name becomes the title and is_default the state,
        // both as raw strings.
        ArrayList<EventTextBean> typeBeanList = new ArrayList<>();
        try {
            JSONArray tabs = new JSONArray(data);
            int length = tabs.length();
            for (int i = 0; i < length; i++) {
                EventTextBean bean = new EventTextBean();
                JSONObject tab = tabs.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(tab, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(tab, "name"));
                bean.setState(JsonUtil.parseJsonBykey(tab, "is_default"));
                typeBeanList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return typeBeanList;
    }
    // 对象 解析字符串
    public static String parseJsonBykey(JSONObject object, String key) {
        // Returns "" for a null object, a missing key, or a value getString rejects, so callers
        // can test the result with Util.isEmpty instead of catching. Non-string values such as
        // nested arrays come back as their JSON text, and this is how videos and comment_content
        // reach the methods that parse them again.
        if (object != null && object.has(key)) {
            try {
                return object.getString(key);
            } catch (JSONException e) {
                return "";
            }
        }
        return "";

    }


    //解析 图片地址
    public static ImageData parseImages(JSONObject obj) {
        // The url is host, dir, filepath and filename joined as they are, e.g. h/ + d/ + p/ +
        // a.jpg gives h/d/p/a.jpg; no separator is added between the parts.
        ImageData data = new ImageData();
        String url = JsonUtil.parseJsonBykey(obj, "host")
                + JsonUtil.parseJsonBykey(obj, "dir")
                + JsonUtil.parseJsonBykey(obj, "filepath")
                + JsonUtil.parseJsonBykey(obj, "filename");
        data.setUrl(url);
        try {
            // Height and width are set only when their keys exist; if converting one throws, the
            // catch stores 0, so a bad size never escapes this method.
            if (obj.has("imgheight")) {
                String hight = JsonUtil.parseJsonBykey(obj, "imgheight");
                data.setHeight(ConvertUtils.toInt(hight));
            }
        } catch (Exception e) {
            data.setHeight(0);
        }
        try {
            if (obj.has("imgwidth")) {
                String width = JsonUtil.parseJsonBykey(obj, "imgwidth");
                data.setWidth(ConvertUtils.toInt(width));
            }

        } catch (Exception e) {
            data.setWidth(0);
        }
        try {
            // content_id is copied as the module id when present, and any error here is ignored.
            if (obj.has("content_id")) {
                data.setModule_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            }
        } catch (Exception e) {

        }

        return data;
    }

    public static ImageData setImages() {
        // Blank image used wherever an image is missing or fails to parse: an empty url and zero
        // size. Each call returns a new instance, so changing one does not affect another.
        ImageData data = new ImageData();
        data.setUrl("");
        data.setHeight(0);
        data.setWidth(0);
        return data;
    }
//  解析编辑
    public static EventMainBean getEditContent(String data) {
        // Reads a post being edited from two sections, post_detail and enroll_rule. The bean is
        // created first, so this never returns null. If post_detail is missing the bean stays
        // empty, and if only enroll_rule is missing all post fields are kept but no rule bean is
        // attached.
        EventMainBean bean = new EventMainBean();
        try {
            JSONObject obj = new JSONObject(data);

            JSONObject postObj = obj.getJSONObject("post_detail");
            JSONArray array1;
            bean.setId(JsonUtil.parseJsonBykey(postObj, "id"));
            bean.setForum_id(JsonUtil.parseJsonBykey(postObj, "forum_id"));
            bean.setForum_title(JsonUtil.parseJsonBykey(postObj, "forum_title"));
            bean.setTitle(JsonUtil.parseJsonBykey(postObj, "title"));
            bean.setContent(JsonUtil.parseJsonBykey(postObj, "content"));
            bean.setAddress(JsonUtil.parseJsonBykey(postObj, "address"));
            bean.setStatus(JsonUtil.parseJsonBykey(postObj, "status"));
            bean.setStart_time(JsonUtil.parseJsonBykey(postObj, "start_time"));
            bean.setEnd_time(JsonUtil.parseJsonBykey(postObj, "end_time"));
            bean.setType_id(JsonUtil.parseJsonBykey(postObj, "type_id"));
            bean.setType_name(JsonUtil.parseJsonBykey(postObj, "type_name"));
            bean.setCharge_type(JsonUtil.parseJsonBykey(postObj, "charge_type"));
            bean.setPer_capita(JsonUtil.parseJsonBykey(postObj, "per_capita"));
            bean.setPerson_limit(JsonUtil.parseJsonBykey(postObj, "person_limit"));
            bean.setIs_audit(JsonUtil.parseJsonBykey(postObj, "is_audit"));
            bean.setEnroll_deadline(JsonUtil.parseJsonBykey(postObj, "enroll_deadline"));
            bean.setBaidu_latitude(JsonUtil.parseJsonBykey(postObj, "baidu_latitude"));
            bean.setBaidu_longitude(JsonUtil.parseJsonBykey(postObj, "baidu_longitude"));
            bean.setAct_baidu_latitude(JsonUtil.parseJsonBykey(postObj, "act_baidu_latitude"));
            bean.setAct_baidu_longitude(JsonUtil.parseJsonBykey(postObj, "act_baidu_longitude"));
            bean.setAct_address(JsonUtil.parseJsonBykey(postObj, "act_address"));
            try {
                // Pictures here come straight from parseImages, without the 0 defaults used by the
                // list parsers, and a missing pics array just leaves picList unset.
                array1 = postObj.getJSONArray("pics");
                ArrayList<ImageData> list = new ArrayList<>();
                if (array1 != null && array1.length() > 0) {
                    for (int i = 0; i < array1.length(); i++) {
                        ImageData data1 = parseImages(array1.getJSONObject(i));
                        list.add(data1);
                    }
                }
                bean.setPicList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The videos array is passed on as JSON text for getVideoList to parse again, as in
            // the other parsers.
            if (data.contains("videos") && !Util.isEmpty(EventJsonParse.parseJsonBykey(postObj, "videos"))) {
                bean.setVideoList(EventJsonParse.getVideoList(parseJsonBykey(postObj, "videos")));
            }

            // enroll_rule is read outside the inner try, so when it is absent the method jumps to
            // the outer catch, after all post fields above have been stored.
            JSONObject obj2 = obj.getJSONObject("enroll_rule");
            try {
                EventSignUpBean eventSignUpBean = new EventSignUpBean();
                eventSignUpBean.setId(parseJsonBykey(obj2, "id"));
                // Text groups keep each string whole as a title, while radio and checkbox strings
                // are split into a title and options by getRadio and getMuiltOption.
                if (obj2.has("single_text") && !Util.isEmpty(parseJsonBykey(obj2, "single_text"))) {
                    JSONArray array = obj2.getJSONArray("single_text");

                    eventSignUpBean.setSingle_lines(getSingle_text(array));
                }

                if (obj2.has("custom") && !Util.isEmpty(parseJsonBykey(obj2, "custom"))) {
                    JSONArray array = obj2.getJSONArray("custom");

                    eventSignUpBean.setCustom_single_lines(getCustom_single_lines(array));
                }

                if (obj2.has("multiple_text") && !Util.isEmpty(parseJsonBykey(obj2, "multiple_text"))) {
                    JSONArray array = obj2.getJSONArray("multiple_text");

                    eventSignUpBean.setMuilt_lines(getMultipe_text(array));
                }
                if (obj2.has("radio") && !Util.isEmpty(parseJsonBykey(obj2, "radio"))) {
                    JSONArray array = obj2.getJSONArray("radio");

                    eventSignUpBean.setOptions_single(getRadio(array));
                }
                if (obj2.has("checkbox") && !Util.isEmpty(parseJsonBykey(obj2, "checkbox"))) {
                    JSONArray array = obj2.getJSONArray("checkbox");

                    eventSignUpBean.setOptions_muilt(getMuiltOption(array));
                }
                // This create_time is read from the rule object and stored on the outer post bean.
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj2, "create_time"));
                if (obj2.has("attachment") && !Util.isEmpty(parseJsonBykey(obj2, "attachment"))) {
                    array1 = obj2.getJSONArray("attachment");
                    if (array1 != null && array1.length() > 0) {
                        eventSignUpBean.setAttachment_title(array1.getString(0));
                    }
                }
                // The rule bean is attached only after every group has parsed; because all groups
                // share one try, a failure in any group means no rule bean is attached.
                bean.setRuleBean(eventSignUpBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    //获取 报名单行文本
    private static ArrayList<EventTextBean> getSingle_text(JSONArray array) {
        // Wraps each string unchanged as a title. A null or empty array gives an empty list, and
        // an entry getString fails on ends the loop, keeping the entries before it.
        ArrayList<EventTextBean> list = new ArrayList<>();
        try {
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    String str = array.getString(i);
                    EventTextBean bean = new EventTextBean();
                    bean.setTitle(str);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    //获取 报名自定单行文本
    private static ArrayList<EventTextBean> getCustom_single_lines(JSONArray array) {
        // Same as getSingle_text: each custom line becomes a title, and a failure keeps the lines
        // read before it.
        ArrayList<EventTextBean> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    String str = array.getString(i);
                    EventTextBean bean = new EventTextBean();
                    bean.setTitle(str);
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    //获取 报名多行文本
    private static ArrayList<EventTextBean> getMultipe_text(JSONArray array) {
        // Catches only JSONException, which is what getString throws for a bad entry; the lines
        // read before the failure are kept.
        ArrayList<EventTextBean> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    String str = array.getString(i);
                    EventTextBean bean = new EventTextBean();
                    bean.setTitle(str);
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    //获取 报名单选列表
    private static ArrayList<EventOptionBean> getRadio(JSONArray array) {
        // Splits each definition on the {/#?#/} token: piece 0 is the title and all later pieces
        // are the options in order, e.g. Size{/#?#/}S{/#?#/}M gives title Size and options [S, M].
        // Only JSONException is caught, so other runtime errors reach the caller's catch.
        ArrayList<EventOptionBean> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {

                    // String.split drops trailing empty pieces, so Q{/#?#/}A{/#?#/} yields only
                    // [Q, A], and a string without the token yields just the title with no
                    // options.
                    String[] str = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                    EventOptionBean bean = new EventOptionBean();

                    ArrayList<String> singleOptions = new ArrayList<>();
                    for(int j=0;j<str.length;j++){
                        if(j!=0){
                            singleOptions.add(str[j]);
                        }
                    }
                    bean.setSingle_options(singleOptions);
                    bean.setTitle(str[0]);
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    //获取 报名复选列表
    private static ArrayList<EventOptionBean> getMuiltOption(JSONArray array) {
        // Same split as getRadio, but the pieces after the title are stored as multiple-choice
        // options; null or empty input gives an empty list.
        ArrayList<EventOptionBean> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {

                    String[] str = array.getString(i).split("\\{\\/\\#\\?\\#\\/\\}");
                    EventOptionBean bean = new EventOptionBean();

                    ArrayList<String> muiltOptions = new ArrayList<>();
                    for(int j=0;j<str.length;j++){
                        if(j!=0){
                            muiltOptions.add(str[j]);
                        }
                    }
                    bean.setMuilt_options(muiltOptions);
                    bean.setTitle(str[0]);
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


}
