/*
 * Turns JSON text from the server into moments, comment, forum, profile, fan, vote, announcement
 * and video beans, and sizes an ImageView for one picture with a tap that opens an image viewer.
 * All methods are static and share no state. Every image object becomes an IndexPicBean through
 * parseImages, which joins host, dir, filepath and filename into one URL. setImages builds a
 * placeholder with an empty URL and zero sizes, and setImgView gives a zero-by-zero picture its
 * default box. Parse errors are caught and printed rather than thrown, so callers get partial or
 * empty results, or null from getAnnouncement.
 */
package com.zenbefen.android.factory.parse;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.Moments2CommentItemBean;
import com.zenbefen.android.factory.bean.Moments2DataBean;
import com.zenbefen.android.factory.bean.Moments2ForumListBean;
import com.zenbefen.android.factory.bean.Moments2PeopleBean;
import com.zenbefen.android.factory.bean.Moments2PraiseItemBean;
import com.zenbefen.android.factory.bean.Moments2VideoBean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoBean;
import com.zenbefen.android.factory.bean.Moments2VoteInfoOptionsBean;
import com.zenbefen.android.factory.bean.MomentsAnnounceBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Moments2JsonParse {

    /**
     * Expects a JSON array of post objects and returns one Moments2Bean per element, in array
     * order. Scalar fields are copied first, then each nested part (avatar, user info, cover,
     * pictures, video, comments, praise users, vote) is read in its own try block. A bad nested
     * part therefore leaves only that field unset instead of dropping the post.
     */
    public static ArrayList<Moments2Bean> getMomentsList(String json) {
        ArrayList<Moments2Bean> list = new ArrayList<>();
        try {
            // Text that is not a JSON array throws here, and the outer catch returns the empty
            // list.
            JSONArray jsonArray = new JSONArray(json);
            int jsonLength = jsonArray.length();
            JSONObject jsonObject;
            Moments2Bean bean;
            for (int i = 0; i < jsonLength; i++) {
                bean = new Moments2Bean();
                jsonObject = jsonArray.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                // Content is the only field passed through MomentsStyle2Util.filterHtml before it
                // is stored; the other string fields are stored as JsonUtil returns them.
                bean.setContent(MomentsStyle2Util.filterHtml(JsonUtil.parseJsonBykey(jsonObject, "content")));
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                bean.setUser_id(JsonUtil.parseJsonBykey(jsonObject, "user_id"));
                bean.setForum_id(JsonUtil.parseJsonBykey(jsonObject, "forum_id"));
                bean.setForum_name(JsonUtil.parseJsonBykey(jsonObject, "forum_name"));
                bean.setPics_num(JsonUtil.parseJsonBykey(jsonObject, "pics_num"));
                bean.setIs_have_indexpic(JsonUtil.parseJsonBykey(jsonObject, "is_have_indexpic"));
                bean.setIs_have_video(JsonUtil.parseJsonBykey(jsonObject, "is_have_video"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
                bean.setIs_praised(JsonUtil.parseJsonBykey(jsonObject, "is_praised"));
                bean.setIsVerify(JsonUtil.parseJsonBykey(jsonObject, "isVerify"));
                bean.setMy_post(JsonUtil.parseJsonBykey(jsonObject, "my_post"));
                bean.setIs_activity(JsonUtil.parseJsonBykey(jsonObject, "is_activity"));
                bean.setAct_title(JsonUtil.parseJsonBykey(jsonObject, "act_title"));
                bean.setAct_address(JsonUtil.parseJsonBykey(jsonObject, "act_address"));
                bean.setEnroll_num(JsonUtil.parseJsonBykey(jsonObject, "enroll_num"));
                bean.setStart_time(JsonUtil.parseJsonBykey(jsonObject, "start_time"));
                bean.setCharge_type(JsonUtil.parseJsonBykey(jsonObject, "charge_type"));
                bean.setPer_capita(JsonUtil.parseJsonBykey(jsonObject, "per_capita"));
                bean.setTime_status(JsonUtil.parseJsonBykey(jsonObject, "time_status"));
                bean.setTime_status_text(JsonUtil.parseJsonBykey(jsonObject, "time_status_text"));
                // Status is the one field read through parseIntJsonBykey; every other post field
                // is kept as a string.
                bean.setStatus(JsonUtil.parseIntJsonBykey(jsonObject, "status"));
                bean.setIs_top(JsonUtil.parseJsonBykey(jsonObject, "is_top"));
                bean.setIs_hot(JsonUtil.parseJsonBykey(jsonObject, "is_hot"));
                bean.setIs_essence(JsonUtil.parseJsonBykey(jsonObject, "is_essence"));
                try {
                    // org.json getJSONObject throws when the key is missing or not an object, so a
                    // post without an avatar lands in the catch and its avatar stays unset.
                    JSONObject avatarObject = jsonObject.getJSONObject("avatar");
                    if (avatarObject != null) {
                        // The avatar URL is plain concatenation in a fixed order; with host "h/",
                        // dir "d/", filepath "p/" and filename "a.jpg" it becomes "h/d/p/a.jpg".
                        bean.setAvatar(JsonUtil.parseJsonBykey(avatarObject, "host") +
                                JsonUtil.parseJsonBykey(avatarObject, "dir") +
                                JsonUtil.parseJsonBykey(avatarObject, "filepath") +
                                JsonUtil.parseJsonBykey(avatarObject, "filename"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // This block runs after the top-level name and avatar are set, so values found
                    // in user_info replace them.
                    JSONObject userObject = jsonObject.getJSONObject("user_info");
                    if (userObject != null) {
                        // A user_info name replaces the top-level user_name only when it is
                        // non-empty; otherwise the earlier value stays.
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(userObject, "user_name"))) {
                            bean.setUser_name(JsonUtil.parseJsonBykey(userObject, "user_name"));
                        }
                        JSONObject avatarObject = userObject.getJSONObject("avatar");
                        if (avatarObject != null) {
                            String url = JsonUtil.parseJsonBykey(avatarObject, "host") +
                                    JsonUtil.parseJsonBykey(avatarObject, "dir") +
                                    JsonUtil.parseJsonBykey(avatarObject, "filepath") +
                                    JsonUtil.parseJsonBykey(avatarObject, "filename");
                            // If all four avatar parts are empty, the concatenation is empty and
                            // the top-level avatar set above is kept.
                            if (!TextUtils.isEmpty(url)) {
                                bean.setAvatar(url);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject indexpicObject = jsonObject.getJSONObject("indexpic");
                    if (indexpicObject != null) {
                        bean.setIndexpic(JsonUtil.parseJsonBykey(indexpicObject, "host")
                                + JsonUtil.parseJsonBykey(indexpicObject, "dir")
                                + JsonUtil.parseJsonBykey(indexpicObject, "filepath")
                                + JsonUtil.parseJsonBykey(indexpicObject, "filename"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The contains test scans the whole input text, not just this post, so it
                    // skips work only when no post mentions "pics"; the per-post value check then
                    // decides for this element.
                    if (json.contains("pics") && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {
                        JSONArray picsArray = jsonObject.getJSONArray("pics");
                        ArrayList<IndexPicBean> picList = new ArrayList<>();
                        // One IndexPicBean per element, in order. A non-object element throws
                        // before setPics, so the post ends up with no picture list at all rather
                        // than a partial one.
                        for (int n = 0; n < picsArray.length(); n++) {
                            picList.add(parseImages(picsArray.getJSONObject(n)));
                        }
                        bean.setPics(picList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (json.contains("videos") && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "videos"))) {
                        JSONArray videosArray = jsonObject.getJSONArray("videos");
                        if (videosArray != null && videosArray.length() > 0) {
                            // Only the first video of the array is kept; any further entries are
                            // ignored.
                            JSONObject videoObject = videosArray.getJSONObject(0);
                            Moments2VideoBean videoBean = new Moments2VideoBean();
                            try {
                                JSONObject imgObject = videoObject.getJSONObject("img");
                                if (imgObject != null) {
                                    // A missing or malformed img object is caught on its own, so
                                    // the video bean still gets its m3u8 and is stored without a
                                    // cover.
                                    videoBean.setImg(parseImages(imgObject));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Here the m3u8 value goes to setM3u8, while getVideoListByObject
                            // stores the same key through setSource.
                            videoBean.setM3u8(JsonUtil.parseJsonBykey(videoObject, "m3u8"));
                            bean.setVideos(videoBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (json.contains("comment") && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "comment"))) {
                        // The comment value is fetched as text and parsed again by getReplyList;
                        // text that is not a JSON array yields an empty list, which is still set
                        // on the post.
                        bean.setComment(getReplyList(JsonUtil.parseJsonBykey(jsonObject, "comment")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (json.contains("praise_user") && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "praise_user"))) {
                        JSONArray praiseArray = jsonObject.getJSONArray("praise_user");
                        ArrayList<Moments2PraiseItemBean> praiseList = new ArrayList<>();
                        JSONObject praiseObject;
                        Moments2PraiseItemBean praiseBean;
                        for (int n = 0; n < praiseArray.length(); n++) {
                            praiseBean = new Moments2PraiseItemBean();
                            // A non-object entry throws here, which skips setPraise_user for this
                            // post.
                            praiseObject = praiseArray.getJSONObject(n);
                            praiseBean.setUser_id(JsonUtil.parseJsonBykey(praiseObject, "user_id"));
                            praiseBean.setUser_name(JsonUtil.parseJsonBykey(praiseObject, "user_name"));
                            praiseBean.setPost_id(JsonUtil.parseJsonBykey(praiseObject, "post_id"));
                            try {
                                JSONObject avatarObject = praiseObject.getJSONObject("avatar");
                                if (avatarObject != null) {
                                    praiseBean.setAvatar(JsonUtil.parseJsonBykey(avatarObject, "host") +
                                            JsonUtil.parseJsonBykey(avatarObject, "dir") +
                                            JsonUtil.parseJsonBykey(avatarObject, "filepath") +
                                            JsonUtil.parseJsonBykey(avatarObject, "filename"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each praise entry is added even when its avatar failed to parse.
                            praiseList.add(praiseBean);
                        }
                        // The praise list is set only after every entry parsed; a failure part way
                        // leaves the post's praise_user unset.
                        bean.setPraise_user(praiseList);
                    }

                    // Vote info is only read when the praise list parsed without error
                    try {
                        // Vote errors are swallowed without a stack trace, and getVoteInfo already
                        // catches its own errors, so this catch only sees failures from the lookup
                        // itself.
                        if (json.contains("vote_info") && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "vote_info"))) {
                            JSONObject voteInfoObject = jsonObject.getJSONObject("vote_info");
                            bean.setVote_info(getVoteInfo(voteInfoObject));
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The post is added whatever happened in the nested blocks. An exception among the
                // scalar fields above jumps to the outer catch instead, losing this post and every
                // later one.
                list.add(bean);
            }
        }catch (Exception e){
            // The list keeps the posts parsed before the failure and is returned as it stands.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects a JSON array of comment objects and returns one Moments2CommentItemBean per element.
     * Invalid text gives an empty list, and a failure part way keeps the entries before it.
     * getMomentsList feeds it the raw "comment" value of a post.
     */
    public static ArrayList<Moments2CommentItemBean> getReplyList(String json){
        ArrayList<Moments2CommentItemBean> list=new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONArray(json);
            int jsonLength=jsonArray.length();
            for(int i=0;i<jsonLength;i++){
                Moments2CommentItemBean bean=new Moments2CommentItemBean();
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject,"id"));
                bean.setContent(JsonUtil.parseJsonBykey(jsonObject,"content"));
                bean.setUserid(JsonUtil.parseJsonBykey(jsonObject,"user_id"));
                bean.setUsername(JsonUtil.parseJsonBykey(jsonObject,"user_name"));
                // The reply target is read from to_user_id and to_user_name, which map to
                // reply_uid and reply_uname.
                bean.setReply_uid(JsonUtil.parseJsonBykey(jsonObject,"to_user_id"));
                bean.setComment_id(JsonUtil.parseJsonBykey(jsonObject,"comment_id"));
                bean.setReply_uname(JsonUtil.parseJsonBykey(jsonObject,"to_user_name"));
                bean.setPost_content(JsonUtil.parseJsonBykey(jsonObject,"post_content"));
                bean.setNoticetype(JsonUtil.parseJsonBykey(jsonObject,"noticetype"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject,"create_time"));
                bean.setIsVerify(JsonUtil.parseJsonBykey(jsonObject,"isVerify"));
                try{
                    // A missing avatar object throws into the catch, leaving the comment's avatar
                    // unset while the comment itself is still added.
                    JSONObject avatarObject = jsonObject.getJSONObject("avatar");
                    if (avatarObject != null) {
                        bean.setAvatar(JsonUtil.parseJsonBykey(avatarObject,"host")
                                +JsonUtil.parseJsonBykey(avatarObject,"dir")
                                +JsonUtil.parseJsonBykey(avatarObject,"filepath")
                                +JsonUtil.parseJsonBykey(avatarObject,"filename"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                list.add(bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the shared image bean used by every parser here: the URL is host, dir, filepath and
     * filename joined in that order, and the height and width are copied as strings when present.
     */
    public static IndexPicBean parseImages(JSONObject object){
        IndexPicBean picBean=new IndexPicBean();
        picBean.setUrl(JsonUtil.parseJsonBykey(object,"host")+JsonUtil.parseJsonBykey(object,"dir")+
                JsonUtil.parseJsonBykey(object,"filepath")+JsonUtil.parseJsonBykey(object,"filename"));
        try{
            // With no imgheight key the field is left as IndexPicBean holds it; the "0" below is
            // used only when reading the key throws.
            if (object.has("imgheight")){
                picBean.setImgheight(JsonUtil.parseJsonBykey(object,"imgheight"));
            }
        }catch (Exception e){
            picBean.setImgheight("0");
        }

        try{
            // Same rule as the height: absent means left unset, a read error means "0".
            if (object.has("imgwidth")){
                picBean.setImgwidth(JsonUtil.parseJsonBykey(object,"imgwidth"));
            }
        }catch (Exception e){
            picBean.setImgwidth("0");
        }
        return picBean;
    }

    /**
     * Sizes the ImageView from the picture's stored dimensions, loads it through
     * MomentsStyle2Util.loadImage with the same size, and makes a tap open the image viewer for
     * the picture's URL.
     */
    public static void setImgView(final String sign, final Context mContext, final IndexPicBean pic, ImageView imageView){

        int imgwidth = ConvertUtils.toInt(pic.getImgwidth());
        int imgheight = ConvertUtils.toInt(pic.getImgheight());
        // Largest width a picture may keep unscaled: the screen width in Variable.WIDTH minus a
        // 124 dip margin converted to pixels.
        int width = Variable.WIDTH - Util.dip2px(124);
        int height = Util.toDip(180);
        int defaultWidth = Util.toDip(120);
        int defaultHeight = height;
        // Zero width and zero height, as produced by setImages, mean unknown size, so a fixed
        // default box of toDip(120) by toDip(180) is used.
        if (imgwidth == 0 && imgheight == 0) {
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(defaultWidth, defaultHeight);
            lParams.setMargins(0, Util.toDip(12), 0, 0);
            imageView.setLayoutParams(lParams);
            MomentsStyle2Util.loadImage(mContext ,pic, imageView, defaultWidth, defaultHeight, 0);
        } else {
            // Wide pictures are shrunk in two steps. With a limit of 800, an image of 2000 by 1000
            // and density 3, the first guess is 2000 × 0.2 × 3 = 1200. That is still over 800, so
            // the width becomes 800 × 0.6 = 480.
            if (imgwidth > width) {
                int tempWidth = (int) (imgwidth * 0.2 * Variable.DESITY);
                if (tempWidth > width) {
                    tempWidth = (int) (width * 0.6);
                }
                // The height is scaled by the same ratio, and the multiplication comes before the
                // integer division to keep precision: 1000 × 480 / 2000 = 240, giving a 480 by 240
                // view.
                imgheight = imgheight * tempWidth / imgwidth;
                imgwidth = tempWidth;
            }
            // When only one dimension is zero this branch still runs, and that zero goes straight
            // into the layout params and loadImage.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(imgwidth, imgheight);
            // Both branches put the same top margin of toDip(12) above the image.
            lParams.setMargins(0, Util.toDip(12), 0, 0);
            imageView.setLayoutParams(lParams);
            MomentsStyle2Util.loadImage(mContext, pic, imageView, imgwidth, imgheight, 0);
        }

        // The listener captures pic, sign and mContext, which are final so the anonymous class can
        // use them.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pic == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Only the picture URL is passed to the viewer, under the key "url".
                bundle.putString("url", pic.getUrl());
                // The target route is built by Go2Util.join from the caller's sign and
                // "ImageViewer".
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "",
                        bundle);
            }
        });
    }

    /**
     * Expects a JSON array of forum entries and returns one Moments2ForumListBean per element,
     * with its cover parsed into an IndexPicBean when present.
     */
    public static ArrayList<Moments2ForumListBean> getForumList(String json){
        ArrayList<Moments2ForumListBean> list=new ArrayList<>();
        try{
            JSONArray jsonArray=new JSONArray(json);
            int jsonLength=jsonArray.length();
            for(int i=0;i<jsonLength;i++){
                Moments2ForumListBean forumBean=new Moments2ForumListBean();
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                forumBean.setId(JsonUtil.parseJsonBykey(jsonObject,"id"));
                forumBean.setFid(JsonUtil.parseJsonBykey(jsonObject,"fid"));
                forumBean.setTitle(JsonUtil.parseJsonBykey(jsonObject,"title"));
                forumBean.setType(JsonUtil.parseJsonBykey(jsonObject,"type"));
                forumBean.setF_title(JsonUtil.parseJsonBykey(jsonObject,"f_title"));
                forumBean.setAudit_post_num(JsonUtil.parseJsonBykey(jsonObject,"audit_post_num"));
                forumBean.setAll_post_num(JsonUtil.parseJsonBykey(jsonObject,"all_post_num"));
                try{
                    // A missing indexpic throws into the catch, so the forum is still added with
                    // its cover unset.
                    JSONObject indexpicObject=jsonObject.getJSONObject("indexpic");
                    if(indexpicObject!=null){
                        forumBean.setIndexpic(parseImages(indexpicObject));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                list.add(forumBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a single profile object, not an array, and wraps it in a list. The list holds exactly
     * one bean on success and is empty when the text is not a JSON object.
     */
    public static ArrayList<Moments2DataBean> getHomePageDataList(String json){
        ArrayList<Moments2DataBean>list=new ArrayList<>();
        try{
            JSONObject jsonObject=new JSONObject(json);
            Moments2DataBean dataBean=new Moments2DataBean();
            dataBean.setUsername(JsonUtil.parseJsonBykey(jsonObject,"user_name"));
            dataBean.setIs_manager(JsonUtil.parseJsonBykey(jsonObject,"is_manager"));
            dataBean.setReal_nick_name(JsonUtil.parseJsonBykey(jsonObject,"real_nick_name"));
            dataBean.setIs_have_note(JsonUtil.parseJsonBykey(jsonObject,"is_have_note"));
            // The profile brief is read from the "sign" key.
            dataBean.setBrief(JsonUtil.parseJsonBykey(jsonObject,"sign"));
            dataBean.setCares_num(JsonUtil.parseJsonBykey(jsonObject,"cares_num"));
            dataBean.setFans_num(JsonUtil.parseJsonBykey(jsonObject,"fans_num"));
            dataBean.setPost_num(JsonUtil.parseJsonBykey(jsonObject,"post_num"));
            dataBean.setIs_care(JsonUtil.parseJsonBykey(jsonObject,"is_care"));
            dataBean.setIsVerify(JsonUtil.parseJsonBykey(jsonObject,"isVerify"));
            dataBean.setReply_post_num(JsonUtil.parseJsonBykey(jsonObject,"reply_post_num"));
            try{
                // The avatar is never left unset: a missing or unreadable avatar object gets the
                // placeholder from setImages, with an empty URL and zero sizes.
                JSONObject avatarObject=jsonObject.getJSONObject("avatar");
                if(avatarObject!=null) {
                    dataBean.setAvatar(parseImages(avatarObject));
                } else {
                    dataBean.setAvatar(setImages());
                }
            }catch (Exception e){
                e.printStackTrace();
                dataBean.setAvatar(setImages());
            }
            list.add(dataBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects a JSON array of user objects and returns one Moments2PeopleBean per element, with
     * the same avatar fallback as the profile parser. Invalid text gives an empty list.
     */
    public static ArrayList<Moments2PeopleBean> getFansList(String json){
        ArrayList<Moments2PeopleBean>list=new ArrayList<>();
        try{
            JSONArray jsonArray=new JSONArray(json);
            int jsonLength=jsonArray.length();
            for (int i=0;i<jsonLength;i++){
                Moments2PeopleBean bean=new Moments2PeopleBean();
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject,"user_name"));
                bean.setUser_id(JsonUtil.parseJsonBykey(jsonObject,"user_id"));
                bean.setSign(JsonUtil.parseJsonBykey(jsonObject,"sign"));
                bean.setIsMyCare(JsonUtil.parseJsonBykey(jsonObject,"isMyCare"));
                try {
                    // A missing avatar throws into the catch, and the placeholder is set there, so
                    // every fan bean ends up with an avatar object.
                    JSONObject avatarObject=jsonObject.getJSONObject("avatar");
                    if(avatarObject!=null){
                        bean.setAvatar(parseImages(avatarObject));
                    } else {
                        bean.setAvatar(setImages());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    bean.setAvatar(setImages());
                }
                list.add(bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the vote settings and counters as strings, then builds the option list. Errors are
     * caught inside, so it always returns a bean, possibly with only some fields set.
     */
    private static Moments2VoteInfoBean getVoteInfo(JSONObject jsonObject) {
        Moments2VoteInfoBean bean = new Moments2VoteInfoBean();
        try {
            bean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
            bean.setDaily_times(JsonUtil.parseJsonBykey(jsonObject, "daily_times"));
            bean.setTimes(JsonUtil.parseJsonBykey(jsonObject, "times"));
            bean.setIs_multi_select(JsonUtil.parseJsonBykey(jsonObject, "is_multi_select"));
            bean.setMax(JsonUtil.parseJsonBykey(jsonObject, "max"));
            bean.setMin(JsonUtil.parseJsonBykey(jsonObject, "min"));
            bean.setTotal_num(JsonUtil.parseJsonBykey(jsonObject, "total_num"));
            bean.setVoter_num(JsonUtil.parseJsonBykey(jsonObject, "voter_num"));
            bean.setOption_num(JsonUtil.parseJsonBykey(jsonObject, "option_num"));

            bean.setIs_bind_mobile(JsonUtil.parseJsonBykey(jsonObject, "is_bind_mobile"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
            bean.setVote_status(JsonUtil.parseJsonBykey(jsonObject, "vote_status"));
            bean.setShow_progress(JsonUtil.parseJsonBykey(jsonObject, "show_progress"));

            try {
                // A missing "option" key throws to the inner catch, so options stay unset while
                // the scalar fields above are kept.
                JSONArray optionsArray = jsonObject.getJSONArray("option");
                ArrayList<Moments2VoteInfoOptionsBean> options = new ArrayList<>();
                // An empty option array also leaves options unset rather than setting an empty
                // list.
                if (optionsArray != null && optionsArray.length() > 0) {
                    for (int i = 0; i < optionsArray.length(); i++) {
                        JSONObject object = optionsArray.getJSONObject(i);
                        Moments2VoteInfoOptionsBean optionsBean = new Moments2VoteInfoOptionsBean();
                        optionsBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                        optionsBean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                        optionsBean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
                        optionsBean.setNum(JsonUtil.parseJsonBykey(object, "num"));
                        optionsBean.setVote_rate(JsonUtil.parseJsonBykey(object, "vote_rate"));
                        optionsBean.setTotal_num(JsonUtil.parseJsonBykey(object, "total_num"));
                        try {
                            // The option picture is optional, and an error reading it is ignored
                            // without a trace.
                            if (object.has("indexpic")) {
                                optionsBean.setIndex_pic(parseImages(object.getJSONObject("indexpic")));
                            }
                        }catch (Exception e){
                        }

                        try {
                            // Here "videos" is read as a single object, not an array.
                            // getVideoListByObject turns it into a one-element list.
                            if (object.has("videos")) {
                                ArrayList<Moments2VideoBean> videoBeans = getVideoListByObject(object.getJSONObject("videos"));
                                optionsBean.setVideoList(videoBeans);
                            }
                        } catch (Exception e) {
                        }
                        // Each option is added even if its picture or video part failed.
                        options.add(optionsBean);
                    }
                    bean.setOptions(options);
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
     * Reads only the first element of a JSON array as the announcement. It returns null when the
     * array is empty or the text cannot be parsed.
     */
    public static MomentsAnnounceBean getAnnouncement(String json){
        try{
            JSONArray jsonArray=new JSONArray(json);
            if(jsonArray.length()>0){
                JSONObject jsonObject=jsonArray.getJSONObject(0);
                MomentsAnnounceBean bean=new MomentsAnnounceBean();
                bean.setId(JsonUtil.parseJsonBykey(jsonObject,"id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject,"title"));
                // The content value is stored through the setter named setConten.
                bean.setConten(JsonUtil.parseJsonBykey(jsonObject,"content"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject,"create_time"));
                try {
                    // An empty indexpic value gets the placeholder image. If the value is present
                    // but not an object, getJSONObject throws, the picture stays unset, and the
                    // bean is still returned.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                        JSONObject index_picObject = jsonObject.getJSONObject("indexpic");
                        bean.setIndexpic(parseImages(index_picObject));
                    } else {
                        bean.setIndexpic(setImages());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return bean;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached for an empty array or a parse failure, so callers must handle null.
        return null;
    }

    /**
     * Wraps one video object in a list that holds exactly one bean unless creating the bean fails.
     * getVoteInfo uses it for an option's "videos" object.
     */
    public static ArrayList<Moments2VideoBean> getVideoListByObject(JSONObject object) {
        ArrayList<Moments2VideoBean> list = new ArrayList<>();
        try {
            Moments2VideoBean videoBean = new Moments2VideoBean();
            videoBean.setMtype(JsonUtil.parseJsonBykey(object,"mtype"));
            // The m3u8 value is stored as the bean's source here, unlike getMomentsList, which
            // uses setM3u8.
            videoBean.setSource(JsonUtil.parseJsonBykey(object,"m3u8"));
            videoBean.setIs_audio(JsonUtil.parseJsonBykey(object,"is_audio"));
            videoBean.setTime(JsonUtil.parseJsonBykey(object,"time"));
            try {
                // The cover falls back to the placeholder both when img is empty and when it
                // cannot be read as an object, so the video bean always gets a cover.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "img"))) {
                    JSONObject index_picObject = object.getJSONObject("img");
                    videoBean.setVideoImg(parseImages(index_picObject));
                } else {
                    videoBean.setVideoImg(setImages());
                }
            }catch (Exception e) {
                e.printStackTrace();
                videoBean.setVideoImg(setImages());
            }
            list.add(videoBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Placeholder image: an empty URL with height and width "0". The zero sizes make setImgView
     * use its default box, and the parsers here use it when an avatar, cover or video image is
     * missing.
     */
    public static IndexPicBean setImages(){
        IndexPicBean indexPicBean = new IndexPicBean();
        indexPicBean.setUrl("");
        indexPicBean.setImgheight("0");
        indexPicBean.setImgwidth("0");
        return indexPicBean;
    }
}
