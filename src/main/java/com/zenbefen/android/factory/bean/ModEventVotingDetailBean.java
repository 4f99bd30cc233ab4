/*
 * Holds the full record of one event or voting post (author, texts, images, media, counters and
 * status flags) through getters and setters with no logic. It implements Serializable without
 * declaring a serialVersionUID, so the runtime derives one from the class shape, and any field
 * change makes earlier serialized copies unreadable. Images are ImageData objects, while
 * picListLocal keeps plain strings next to picList. Counters and yes/no flags are all Strings, so
 * callers parse or compare them themselves. Fields declared between methods (videoList, ouser_id,
 * brief) behave exactly like those at the top.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModEventVotingDetailBean implements Serializable {
    private String id;
    private String forum_id;
    private String forum_title;
    private String user_id;
    private String username;
    /**
     * A single ImageData object, null until set.
     */
    private ImageData avatar;//头像
    private String title;
    private String create_time;
    private String content;
    private ImageData indexpic;//缩略图
    /**
     * Typed as ImageData, while picListLocal holds Strings; the two lists are separate and nothing
     * here keeps them in step.
     */
    private ArrayList<ImageData> picList;//详情图片
    private String notice;
    /**
     * focusPics, focusUserid and focusname are three independent lists, and this class never
     * checks that they have the same size or order.
     */
    private ArrayList<ImageData> focusPics;//焦点图
    private ArrayList<String> focusUserid;
    private ArrayList<String> focusname;
    /**
     * Counts are Strings, so arithmetic needs parsing. For example, a praise_num of "12" must be
     * parsed to 12, incremented to 13, and stored back as "13".
     */
    private String comment_num;//评论数
    private String praise_num;//点赞数
    private String address;
    private String click_num;//浏览量
    /**
     * is_top, is_essence and is_hot are Strings, so their meaning depends on the text that is
     * supplied; this class does not convert them to booleans.
     */
    private String is_top;//否置顶
    private String is_essence;//否加精
    private String is_hot;//否过热门
    private String is_have_title;
    private String is_have_video;//否有视频
    private String is_have_indexpic;//否有缩略图
    /**
     * The duration is kept as a String, with no parsing or unit conversion here.
     */
    private String audio_duration;//录音时长
    private String audioUrl;//录音文件
    /**
     * picsnum is stored on its own and is not recomputed from picList, so the two disagree if only
     * one of them is set.
     */
    private String picsnum;
    private String post_fid;//回复
    private String status;//审核状态
    private String video_file;//视频
    private String videoUrl;
    private String is_activity;
    private String share;
    private String content_url;
    private String disclaimer;//免责声明
    private ArrayList<String> picListLocal;
    private String order_id;
            private String is_back;
    /**
     * start_time and end_time are plain Strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String start_time;
    private String end_time;
    private String act_title;

    /**
     * These accessors sit above the field declaration, and Java resolves field references
     * regardless of order, so moving the field changes nothing.
     */
    public ArrayList<ModEventVotingVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<ModEventVotingVideoBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Element type is ModEventVotingVideoBean; the field is null until set and is returned as the
     * live list.
     */
    private ArrayList<ModEventVotingVideoBean>videoList;

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public ArrayList<String> getPicListLocal() {
        return picListLocal;
    }

    public void setPicListLocal(ArrayList<String> picListLocal) {
        this.picListLocal = picListLocal;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getOuser_id() {
        return ouser_id;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
    }

    /**
     * Declared below its accessors; it is stored apart from user_id and never derived from it.
     */
    private String ouser_id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_have_title() {
        return is_have_title;
    }

    public void setIs_have_title(String is_have_title) {
        this.is_have_title = is_have_title;
    }

    public ArrayList<String> getFocusname() {
        return focusname;
    }

    public void setFocusname(ArrayList<String> focusname) {
        this.focusname = focusname;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public ArrayList<String> getFocusUserid() {
        return focusUserid;
    }

    public void setFocusUserid(ArrayList<String> focusUserid) {
        this.focusUserid = focusUserid;
    }

    public ArrayList<ImageData> getFocusPics() {
        return focusPics;
    }

    public void setFocusPics(ArrayList<ImageData> focusPics) {
        this.focusPics = focusPics;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public String getIs_have_indexpic() {
        return is_have_indexpic;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Declared after its accessors like ouser_id; it is an independent String with no link to
     * content.
     */
    private String brief;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getPicsnum() {
        return picsnum;
    }

    public void setPicsnum(String picsnum) {
        this.picsnum = picsnum;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }
}
