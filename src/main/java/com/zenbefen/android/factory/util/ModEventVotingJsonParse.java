/*
 * Static helpers that turn JSON text from the voting and forum endpoints into bean objects for the
 * app's screens. Each parser creates its result first and fills it step by step inside try blocks,
 * so a parse failure returns whatever was filled so far instead of throwing. Image objects go
 * through parseImages, which joins host, dir, filepath and filename into one URL, and setImages
 * supplies an empty placeholder wherever an image is missing or broken. getCommentList feeds each
 * item's comment_content string to getReplyList. Several parsers hand a video object to
 * getVideoList, which wraps it in a one-element list.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModEventVotingColumnBean;
import com.zenbefen.android.factory.bean.ModEventVotingCommentBean;
import com.zenbefen.android.factory.bean.ModEventVotingDataBean;
import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;
import com.zenbefen.android.factory.bean.ModEventVotingReplyBean;
import com.zenbefen.android.factory.bean.ModEventVotingVideoBean;
import com.zenbefen.android.factory.bean.ModOptionBean;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless utility: every member is static and no fields are shared, so callers may use it from
 * any thread without ordering concerns.
 */
public class ModEventVotingJsonParse {
    /** 栏目用接口 **/
    public static ArrayList<ModEventVotingColumnBean> getColumnData(String str) {
        // Created before parsing so callers get an empty list, not null, when the input is not a
        // JSON array.
        ArrayList<ModEventVotingColumnBean> list = new ArrayList<>();
        ModEventVotingColumnBean bean;
        JSONObject obj;
        JSONArray array = null;
        try {
            // Throws for malformed input or a top-level object; the outer catch then returns the
            // empty list.
            array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                bean = new ModEventVotingColumnBean();
                obj = array.getJSONObject(i);
                // Key names are the server's; note "fid" is read into F_id here.
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setF_id(JsonUtil.parseJsonBykey(obj, "fid"));
                bean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setCares_num(JsonUtil.parseJsonBykey(obj, "cares_num"));
                try {
                    // org.json's getJSONObject throws when indexpic is absent or not an object, so
                    // the catch below is the path that installs the placeholder in those cases.
                    JSONObject picObj = obj.getJSONObject("indexpic");
                    if (picObj != null) {
                        bean.setPicUrl(parseImages(picObj));
                    } else {
                        bean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Ensures every column bean has a non-null ImageData, so list adapters can
                    // read its url without a null check.
                    bean.setPicUrl(setImages());
                }
                // Added only after the picture step, so an item whose getJSONObject(i) fails is
                // dropped and the loop ends there.
                list.add(bean);
            }
        } catch (Exception e) {
            // A failure mid-array keeps the beans already added; for an array of five where the
            // third entry is not an object, two beans come back.
            e.printStackTrace();
        }
        // Never null; may be empty or hold only the prefix of entries parsed before an error.
        return list;
    }

    /**
     * 详情参数
     */
    public static ModOptionPropertiesBean getEditData(String str) {
        // Returned even when str is not valid JSON, in which case no setter has run and the bean
        // keeps its defaults.
        ModOptionPropertiesBean bean = new ModOptionPropertiesBean();
        JSONObject obj = null;
        try {
            // If this throws, nothing below runs and the bean is returned unfilled.
            obj = new JSONObject(str);
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            try {
                // The has() check plus a swallowed exception means a missing or malformed indexpic
                // leaves Index_pic unset rather than using the placeholder that other parsers use.
                if (obj.has("indexpic")) {
                    bean.setIndex_pic(parseImages(obj.getJSONObject("indexpic")));
                }
            } catch (Exception e) {
            }
            try {
                // Here videos is read as a single object; getCommunityDetailList and
                // getCommentList read the same key as an array and use its first element.
                if (obj.has("videos")) {
                    JSONObject video_obj = obj.getJSONObject("videos");
                    if (video_obj != null) {
                        bean.setVideoList(getVideoList(video_obj));
                    }
                }
            } catch (Exception e) {
            }
            // Not guarded: if pics is missing or not an array this throws to the outer catch, so
            // setPics is skipped but title, brief, pic and videos already set stay on the bean.
            JSONArray pics_arr = obj.getJSONArray("pics");
            ArrayList<ImageData> pics_list = new ArrayList<>();
            if (pics_arr != null) {
                if (pics_arr.length() > 0) {
                    for (int i = 0; i < pics_arr.length(); i++) {
                        pics_list.add(parseImages(pics_arr.getJSONObject(i)));
                    }
                }
            }
            // An empty pics array yields an empty list, not null.
            bean.setPics(pics_list);
        } catch (Exception e) {
            // Reached on bad JSON or a missing pics key; the partially filled bean is still
            // returned.
            e.printStackTrace();
        }
        // Never null.
        return bean;
    }


    /**
     * 选项参数
     */
    public static ModOptionBean getOptionsData(String str) {
        // Returned in every case; on a parse error only the fields set before the failure are
        // filled.
        ModOptionBean mModOptionBean = new ModOptionBean();
        try {
            // The counters, flags and times are copied as strings, so any numeric or date
            // conversion is left to the caller.
            JSONObject obj = new JSONObject(str);
            mModOptionBean.setType(JsonUtil.parseJsonBykey(obj, "type"));
            mModOptionBean.setDaily_times(JsonUtil.parseJsonBykey(obj, "daily_times"));
            mModOptionBean.setTimes(JsonUtil.parseJsonBykey(obj, "times"));
            mModOptionBean.setIs_multi_select(JsonUtil.parseJsonBykey(obj, "is_multi_select"));
            mModOptionBean.setMax(JsonUtil.parseJsonBykey(obj, "max"));
            mModOptionBean.setMin(JsonUtil.parseJsonBykey(obj, "min"));
            mModOptionBean.setTotal_num(JsonUtil.parseJsonBykey(obj, "total_num"));
            mModOptionBean.setVoter_num(JsonUtil.parseJsonBykey(obj, "voter_num"));
            mModOptionBean.setOption_num(JsonUtil.parseJsonBykey(obj, "option_num"));
            mModOptionBean.setIs_bind_mobile(JsonUtil.parseJsonBykey(obj, "is_bind_mobile"));
            mModOptionBean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
            mModOptionBean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
            mModOptionBean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
            mModOptionBean.setVote_status(JsonUtil.parseJsonBykey(obj, "vote_status"));
            mModOptionBean.setShow_progress(JsonUtil.parseJsonBykey(obj, "show_progress"));

            // Separate try so a missing or malformed option array does not discard the top-level
            // vote settings already copied.
            try {
                JSONArray option_array = obj.getJSONArray("option");
                ArrayList<ModOptionPropertiesBean> options = new ArrayList<>();
                if (option_array != null) {
                    if (option_array.length() > 0) {
                        // If any entry is not an object the loop aborts to the catch below and
                        // setOptions is never called, so one bad option loses all options.
                        for (int i = 0; i < option_array.length(); i++) {
                            JSONObject option_obj = option_array.getJSONObject(i);
                            ModOptionPropertiesBean option = new ModOptionPropertiesBean();
                            option.setId(JsonUtil.parseJsonBykey(option_obj, "id"));
                            option.setTitle(JsonUtil.parseJsonBykey(option_obj, "title"));
                            option.setBrief(JsonUtil.parseJsonBykey(option_obj, "brief"));
                            option.setNum(JsonUtil.parseJsonBykey(option_obj, "num"));
                            option.setVote_rate(JsonUtil.parseJsonBykey(option_obj, "vote_rate"));
                            option.setTotal_num(JsonUtil.parseJsonBykey(option_obj, "total_num"));
                            try {
                                if (option_obj.has("indexpic")) {
                                    // Missing or bad indexpic and videos are ignored per option;
                                    // the option is still added without them.
                                    option.setIndex_pic(parseImages(option_obj.getJSONObject("indexpic")));
                                }
                            } catch (Exception e) {
                            }
                            try {
                                if (option_obj.has("videos")) {
                                    option.setVideoList(getVideoList(option_obj.getJSONObject("videos")));
                                }
                            } catch (Exception e) {
                            }
                            options.add(option);
                        }
                        // Called only for a non-empty array; an empty option array leaves Options
                        // at the bean's default.
                        mModOptionBean.setOptions(options);
                    }
                }
            } catch (Exception e) {
                // Logged only; the returned bean keeps the vote settings parsed above.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null.
        return mModOptionBean;
    }


    /***
     * 社区详情接口
     */
    public static ModEventVotingDetailBean getCommunityDetailList(String str) {
        // Filled progressively; sections below have their own try blocks so one bad section does
        // not stop later ones, except where noted.
        ModEventVotingDetailBean bean = new ModEventVotingDetailBean();
        JSONObject obj = null;
        try {
            // Invalid JSON here skips every setter and the bare bean is returned.
            obj = new JSONObject(str);
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setOrder_id(JsonUtil.parseJsonBykey(obj, "order_id"));
            bean.setNotice(JsonUtil.parseJsonBykey(obj, "notice"));
            bean.setPost_fid(JsonUtil.parseJsonBykey(obj, "post_fid"));
            bean.setForum_id(JsonUtil.parseJsonBykey(obj, "forum_id"));
            bean.setForum_title(JsonUtil.parseJsonBykey(obj, "forum_title"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setAct_title(JsonUtil.parseJsonBykey(obj, "act_title"));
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
            bean.setIs_have_title(JsonUtil.parseJsonBykey(obj, "is_have_title"));
            bean.setOuser_id(JsonUtil.parseJsonBykey(obj, "ouser_id"));
            bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
            bean.setIs_have_indexpic(JsonUtil.parseJsonBykey(obj, "is_have_indexpic"));
            bean.setIs_have_video(JsonUtil.parseJsonBykey(obj, "is_have_video"));
            bean.setIs_hot(JsonUtil.parseJsonBykey(obj, "is_hot"));
            bean.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
            bean.setIs_essence(JsonUtil.parseJsonBykey(obj, "is_essence"));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            bean.setIs_activity(JsonUtil.parseJsonBykey(obj, "is_activity"));
            bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
            bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));

            // contains() scans the raw text, so it is only a quick filter; a title containing the
            // word "videos" still passes and the key is then checked properly.
            if (str.contains("videos")) {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "videos"))) {
                    try {
                        // videos is expected as an array; only element 0 becomes the video list,
                        // and an empty array makes getJSONObject(0) throw into the silent catch.
                        JSONArray vArray = obj.getJSONArray("videos");
                        if (vArray != null) {
                            bean.setVideoList(getVideoList(vArray.getJSONObject(0)));
                        }
                    } catch (Exception e) {
                    }
                }
            }
            try {
                // Guard on the string form of the key; a present but non-array value throws at
                // getJSONArray and is logged, leaving the focus lists unset.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "praise_user_info"))) {
                    JSONArray focusUser = obj.getJSONArray("praise_user_info");
                    ArrayList<ImageData> focusPics = new ArrayList<>();
                    ArrayList<String> focusUserid = new ArrayList<>();
                    ArrayList<String> focusname = new ArrayList<>();
                    // The three lists are filled in step, one entry per praising user, so index i
                    // in each refers to the same user.
                    for (int i = 0; i < focusUser.length(); i++) {
                        JSONObject object = focusUser.getJSONObject(i);
                        String userid = JsonUtil.parseJsonBykey(object, "user_id");
                        String name = JsonUtil.parseJsonBykey(object, "user_name");
                        try {
                            focusPics.add(parseImages(object.getJSONObject("avatar")));
                        } catch (Exception e) {
                            // A placeholder keeps focusPics the same length as the id and name
                            // lists when an avatar is missing or not an object.
                            focusPics.add(setImages());
                        }
                        focusUserid.add(userid);
                        focusname.add(name);
                    }
                    // All three are set together only after the whole loop succeeds; a failure on
                    // any entry leaves all three unset.
                    bean.setFocusPics(focusPics);
                    bean.setFocusUserid(focusUserid);
                    bean.setFocusname(focusname);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Throws when indexpic is missing or not an object, so the catch sets the
                // placeholder and Indexpic is always filled once this point is reached.
                JSONObject obj1 = obj.getJSONObject("indexpic");
                if (obj1 != null) {
                    bean.setIndexpic(parseImages(obj1));
                } else {
                    bean.setIndexpic(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setIndexpic(setImages());
            }

            try {
                // Pictures are built inline instead of through parseImages, so width and height
                // use an explicit fallback of 0 and content_id is not copied.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                    JSONArray pics = obj.getJSONArray("pics");
                    ArrayList<ImageData> picList = new ArrayList<ImageData>();
                    for (int i = 0; i < pics.length(); i++) {
                        JSONObject piObject = pics.getJSONObject(i);
                        if (piObject != null) {
                            ImageData node = new ImageData();
                            node.url = JsonUtil.parseJsonBykey(piObject, "host")
                                    + JsonUtil.parseJsonBykey(piObject, "dir")
                                    + JsonUtil.parseJsonBykey(piObject, "filepath")
                                    + JsonUtil.parseJsonBykey(piObject, "filename");
                            // Reads the same keys as parseImages but assigns the public fields
                            // directly.
                            node.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(piObject, "imgwidth"), 0);
                            node.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(piObject, "imgheight"), 0);
                            picList.add(node);
                        }
                    }
                    bean.setPicList(picList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A user_info that is not an object is skipped, so forum_info is still read.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "user_info")) && obj.optJSONObject("user_info") != null) {
                JSONObject uinfo = obj.getJSONObject("user_info");
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(uinfo, "avatar"))) {
                        bean.setAvatar(parseImages(uinfo.getJSONObject("avatar")));
                    } else {
                        bean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }
                bean.setUser_id(JsonUtil.parseJsonBykey(uinfo, "user_id"));
                bean.setUsername(JsonUtil.parseJsonBykey(uinfo, "user_name"));
            }
            try {
                // A forum_info that is present but not an object throws at getJSONObject and is
                // logged, leaving Disclaimer unset.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "forum_info"))) {
                    JSONObject forum_info = obj.getJSONObject("forum_info");
                    bean.setDisclaimer(JsonUtil.parseJsonBykey(forum_info, "disclaimer"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null.
        return bean;
    }

    /**
     * Parses a JSON array of forum entries into ModEventVotingDataBean objects, mirroring
     * getColumnData but also reading the outlink fields and without "name".
     */
    public static ArrayList<ModEventVotingDataBean> getBBSBeanList(String str) {
        ArrayList<ModEventVotingDataBean> list = new ArrayList<>();
        ModEventVotingDataBean bean;
        JSONObject obj;
        JSONArray array = null;
        try {
            // Non-array or malformed input leaves the list empty.
            array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                bean = new ModEventVotingDataBean();
                obj = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
                bean.setAll_post_num(JsonUtil.parseJsonBykey(obj, "all_post_num"));
                bean.setCares_num(JsonUtil.parseJsonBykey(obj, "cares_num"));
                // Both outlink fields are copied as plain strings; deciding whether to open the
                // link is left to the caller.
                bean.setIs_open_outlink(JsonUtil.parseJsonBykey(obj, "is_open_outlink"));
                bean.setOutLink(JsonUtil.parseJsonBykey(obj, "outlink"));
                try {
                    JSONObject picObj = obj.getJSONObject("indexpic");
                    if (picObj != null) {
                        bean.setPicUrl(parseImages(picObj));
                    } else {
                        bean.setPicUrl(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setPicUrl(setImages());
                }
                // As in getColumnData, a failing entry ends the loop and the earlier beans are
                // kept.
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取评论列表
     */
    public static ArrayList<ModEventVotingCommentBean> getCommentList(String str) {
        // Never null; an error stops parsing and keeps the comments already added.
        ArrayList<ModEventVotingCommentBean> list = new ArrayList<>();
        ModEventVotingCommentBean bean;
        JSONObject obj;
        JSONArray array = null;
        try {
            array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                bean = new ModEventVotingCommentBean();
                obj = array.getJSONObject(i);

                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setOuser_id(JsonUtil.parseJsonBykey(obj, "ouser_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                bean.setIs_back(JsonUtil.parseJsonBykey(obj, "is_back"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setPost_fid(JsonUtil.parseJsonBykey(obj, "post_fid"));
                bean.setForum_id(JsonUtil.parseJsonBykey(obj, "forum_id"));
                bean.setForum_title(JsonUtil.parseJsonBykey(obj, "forum_title"));
                bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
                bean.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));

                // comment_content is read as a string and reparsed as its own JSON array by
                // getReplyList, so nested replies hang off each comment.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "comment_content"))) {
                    // If comment_content is not an array, getReplyList returns an empty list
                    // rather than throwing, and the comment keeps an empty reply list.
                    bean.setReplyList(getReplyList(JsonUtil.parseJsonBykey(obj, "comment_content")));
                }
                // Checks the whole input, not just this item, so once any comment mentions
                // "videos" every item's videos key is examined; items without it are skipped by
                // the next check.
                if (str.contains("videos")) {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "videos"))) {
                        try {
                            JSONArray vArray = obj.getJSONArray("videos");
                            if (vArray != null) {
                                bean.setVideoList(getVideoList(vArray.getJSONObject(0)));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                try {
                    // Same inline picture building as in getCommunityDetailList, with width and
                    // height falling back to 0.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                        JSONArray pics = obj.getJSONArray("pics");
                        ArrayList<ImageData> picList = new ArrayList<ImageData>();
                        for (int i_1 = 0; i_1 < pics.length(); i_1++) {
                            JSONObject piObject = pics.getJSONObject(i_1);
                            if (piObject != null) {
                                ImageData node = new ImageData();
                                // URL is the plain concatenation of the four parts in this order.
                                node.url = JsonUtil.parseJsonBykey(piObject, "host")
                                        + JsonUtil.parseJsonBykey(piObject, "dir")
                                        + JsonUtil.parseJsonBykey(piObject, "filepath")
                                        + JsonUtil.parseJsonBykey(piObject, "filename");
                                node.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(piObject, "imgwidth"), 0);
                                node.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(piObject, "imgheight"), 0);
                                picList.add(node);
                            }
                        }
                        bean.setPicList(picList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A user_info that is not an object is skipped, so the comment is still added
                // without user fields.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "user_info")) && obj.optJSONObject("user_info") != null) {
                    // Cannot throw here because optJSONObject above already confirmed an object.
                    JSONObject uinfo = obj.getJSONObject("user_info");
                    try {
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(uinfo, "avatar"))) {
                            bean.setAvatar(parseImages(uinfo.getJSONObject("avatar")));
                        } else {
                            bean.setAvatar(setImages());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean.setAvatar(setImages());
                    }
                    bean.setUserid(JsonUtil.parseJsonBykey(uinfo, "user_id"));
                    bean.setUsername(JsonUtil.parseJsonBykey(uinfo, "user_name"));
                }
                // Added even when user_info, pics or videos were missing, so comments are never
                // dropped for lacking optional parts.
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取回复评论列表
     */
    public static ArrayList<ModEventVotingCommentBean> getCommentList2(String str) {
        // Parses a flat array of reply comments into ModEventVotingCommentBean; unlike
        // getCommentList, user fields sit on the item itself rather than in user_info.
        ArrayList<ModEventVotingCommentBean> list = new ArrayList<>();
        ModEventVotingCommentBean bean;
        JSONObject obj;
        JSONArray array = null;
        try {
            array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                bean = new ModEventVotingCommentBean();
                obj = array.getJSONObject(i);
                // The id comes from "comment_id", not "id", so callers must not mix ids from this
                // list with those from getCommentList.
                bean.setId(JsonUtil.parseJsonBykey(obj, "comment_id"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                bean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
                try {
                    // A missing or non-object avatar yields the empty placeholder, so Avatar is
                    // always set.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        bean.setAvatar(parseImages(obj.getJSONObject("avatar")));
                    } else {
                        bean.setAvatar(setImages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }
                bean.setUserid(JsonUtil.parseJsonBykey(obj, "user_id"));
                bean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));
                // to_user_name and to_user_id name the user being replied to; they are mapped onto
                // the bean's reply fields.
                bean.setReply_uname(JsonUtil.parseJsonBykey(obj, "to_user_name"));
                bean.setReply_uid(JsonUtil.parseJsonBykey(obj, "to_user_id"));
                // On an error the loop stops and already parsed replies are returned.
                list.add(bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a JSON array string of replies; getCommentList calls it with each comment's
     * comment_content value.
     */
    public static ArrayList<ModEventVotingReplyBean> getReplyList(String str) {
        ArrayList<ModEventVotingReplyBean> list = new ArrayList<>();
        ModEventVotingReplyBean bean;
        JSONObject obj;
        JSONArray array = null;
        try {
            // A non-array string leaves the list empty and the comment without replies.
            array = new JSONArray(str);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                bean = new ModEventVotingReplyBean();
                obj = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setAddress(JsonUtil.parseJsonBykey(obj, "address"));
                bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
                bean.setUserid(JsonUtil.parseJsonBykey(obj, "user_id"));
                bean.setUsername(JsonUtil.parseJsonBykey(obj, "user_name"));
                bean.setReply_uid(JsonUtil.parseJsonBykey(obj, "reply_uid"));
                bean.setReply_uname(JsonUtil.parseJsonBykey(obj, "reply_uname"));
                try {
                    // Avatar falls back to the placeholder both when empty and when not an object,
                    // so each reply bean has one.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "avatar"))) {
                        bean.setAvatar(parseImages(obj.getJSONObject("avatar")));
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

    /**
     * 视频集合
     */
    public static ArrayList<ModEventVotingVideoBean> getVideoList(JSONObject obj) {
        // Always returns a list; it holds exactly one bean unless building it throws, in which
        // case it is empty.
        ArrayList<ModEventVotingVideoBean> list = new ArrayList<>();
        try {
            ModEventVotingVideoBean bean = new ModEventVotingVideoBean();
            bean.setMtype(JsonUtil.parseJsonBykey(obj, "mtype"));
            // The m3u8 value is stored as the video source.
            bean.setSource(JsonUtil.parseJsonBykey(obj, "m3u8"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
            bean.setTime(JsonUtil.parseJsonBykey(obj, "time"));
            try {
                // The cover image falls back to the placeholder when img is empty or not an
                // object.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "img"))) {
                    bean.setVideoImg(parseImages(obj.getJSONObject("img")));
                } else {
                    bean.setVideoImg(setImages());
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setVideoImg(setImages());
            }
            // Only one video is represented per call even though a list is returned, matching
            // callers that pass a single video object.
            list.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Builds one ImageData from a server image object; width, height and module id are set only
     * when their keys exist.
     */
    public static ImageData parseImages(JSONObject obj) {
        ImageData data = new ImageData();
        // Parts are joined with no separators or null checks, in host, dir, filepath, filename
        // order.
        data.setUrl(JsonUtil.parseJsonBykey(obj, "host")
                + JsonUtil.parseJsonBykey(obj, "dir")
                + JsonUtil.parseJsonBykey(obj, "filepath")
                + JsonUtil.parseJsonBykey(obj, "filename"));
        try {
            // When the key is absent, height stays at ImageData's default; when conversion throws,
            // it is set to 0.
            if (obj.has("imgheight")) {
                data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight")));
            }
        } catch (Exception e) {
            data.setHeight(0);
        }
        try {
            if (obj.has("imgwidth")) {
                data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth")));
            }
        } catch (Exception e) {
            data.setWidth(0);
        }
        try {
            // content_id is copied as the module id only when present; a failure is ignored.
            if (obj.has("content_id")) {
                data.setModule_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns a fresh placeholder each call, so callers may change one without affecting others.
     */
    public static ImageData setImages() {
        ImageData data = new ImageData();
        // Empty url and zero size mark the image as absent for consumers that check these fields.
        data.setUrl("");
        data.setHeight(0);
        data.setWidth(0);
        return data;
    }

}
