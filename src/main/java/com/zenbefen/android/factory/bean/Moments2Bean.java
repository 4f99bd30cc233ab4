/*
 * Holds one post as a feed item: author, forum, text, cover and gallery images, optional video,
 * praise and comment lists, activity and vote details, and display flags such as top, hot and
 * essence. Every member is a private field with a plain getter and setter that reads or writes it
 * without checks or conversion. So the class keeps no rules of its own, and its methods can be
 * called in any order. Yes/no flags and counts are Strings and stay null until set; only status is
 * an int, which starts at 0.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape. Adding, removing or retyping a field changes that identifier, and copies serialized
 * earlier then fail to read back. Writing the bean also writes every non-null nested object and
 * list element, and each of those must itself be Serializable or writeObject throws
 * NotSerializableException.
 */
public class Moments2Bean implements Serializable {
    /** 帖子ID */
    private String id;
    /** 头像 */
    private String avatar;
    /** 用户名 */
    private String user_name;
    /** 版块名称 */
    private String forum_name;
    /** 版块ID */
    private String forum_id;
    /** 添加时间 */
    private String create_time;
    /** 是否有封面图 */
    private String is_have_indexpic;
    /** 封面图 */
    private String indexpic;
    /** 图片数量 */
    private String pics_num;
    /** 内容简述 */
    private String content;
    /** 数量 */
    private String num;
    /** 点赞用户 */
    private ArrayList<Moments2PraiseItemBean> praise_user;
    /** 评论 */
    private ArrayList<Moments2CommentItemBean> comment;
    /** 用户ID */
    private String user_id;
    /** 当前用户是否点赞 */
    private String is_praised;
    /** 全部图片 */
    private ArrayList<IndexPicBean> pics;
    /** 是否包含视频 */
    private String is_have_video;
    /** 视频信息 */
    private Moments2VideoBean videos;
    /** 详情 */
    private String content_url;
    /** 是否认证 */
    private String isVerify;
    /** 是否我发布的帖子 */
    private String my_post;
    /*活动贴*/
    /**是否活动贴*/
    private String is_activity;
    /**活动贴 标题*/
    private String act_title;
    /**活动贴 活动地址*/
    private String act_address;
    /**报名人数*/
    private String enroll_num;
    /**活动开始时间*/
    private String start_time;
    /**收费类型*/
    private String charge_type;
    /**人均价格*/
    private String per_capita;
    /**时间状态*/
    private String time_status;
    /**时间展示文案*/
    private String time_status_text;
    /**投票信息*/
    private Moments2VoteInfoBean vote_info;
    /**帖子状态*/
    private int status;
    /**置顶帖*/
    private String is_top;
    /**热门贴*/
    private String is_hot;
    /**加精贴*/
    private String is_essence;


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes comments
     * changes this bean; the result is null when the setter was never called.
     */
    public ArrayList<Moments2CommentItemBean> getComment() {
        return comment;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getComment.
     */
    public void setComment(ArrayList<Moments2CommentItemBean> comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    /**
     * Gives back the gallery list as stored; pics_num is a separate String that is not computed
     * from this list's size, so the two can disagree.
     */
    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    /**
     * The praise list is held as given, with no copying; here it is a list of item beans, while
     * Moments2DataBean keeps praise_user as a single String.
     */
    public ArrayList<Moments2PraiseItemBean> getPraise_user() {
        return praise_user;
    }

    public void setPraise_user(ArrayList<Moments2PraiseItemBean> praise_user) {
        this.praise_user = praise_user;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Video details live in one Moments2VideoBean, apart from the is_have_video flag. Nothing here
     * sets either one from the other, so a caller should not assume that the flag and this value
     * agree.
     */
    public Moments2VideoBean getVideos() {
        return videos;
    }

    public void setVideos(Moments2VideoBean videos) {
        this.videos = videos;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    /**
     * The flag comes back exactly as set, with no check against whether indexpic holds anything.
     */
    public String getIs_have_indexpic() {
        return is_have_indexpic;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    public String getIs_praised() {
        return is_praised;
    }

    public void setIs_praised(String is_praised) {
        this.is_praised = is_praised;
    }

    /**
     * num is a String; parse it before any arithmetic, since nothing here checks that it holds
     * digits or is non-null.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getMy_post() {
        return my_post;
    }

    public void setMy_post(String my_post) {
        this.my_post = my_post;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getPer_capita() {
        return per_capita;
    }

    public void setPer_capita(String per_capita) {
        this.per_capita = per_capita;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getTime_status_text() {
        return time_status_text;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    /**
     * Vote details are another nested bean, null unless set, and they are serialized along with
     * the post.
     */
    public Moments2VoteInfoBean getVote_info() {
        return vote_info;
    }

    public void setVote_info(Moments2VoteInfoBean vote_info) {
        this.vote_info = vote_info;
    }

    /**
     * Returns the int status, which is 0 for a bean whose setter was never called, so 0 cannot be
     * told apart from an unset value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

}
