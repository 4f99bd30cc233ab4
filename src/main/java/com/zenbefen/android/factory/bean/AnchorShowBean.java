/*
 * Carries one live activity through lists, the live room screen and grouped list rows. Flags use
 * three encodings: int codes (status, time_status, is_anchor, is_care), text codes (is_recommend,
 * allow_comment, is_last, scaleMode) and booleans (remind, commentAutoAudit, openLogo). Read each
 * one in its own type. Missing ints read as 0, booleans as false, and references as null. Getters
 * hand back the stored list and map objects themselves, so changes a caller makes to them change
 * this bean.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Live activity of the anchor module (a list row, the detail of a live room, or a group row
 * holding childs).
 */
public class AnchorShowBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    private String indexpic; // cover picture address
    /**
     * An int field defaults to 0 when the value is absent, so a missing status reads as pending.
     */
    private int status; // review state of the live: 0 pending, 1 passed, 2 rejected
    /**
     * The ready-made label for status. Showing it does not need a mapping from the code.
     */
    private String status_text;
    /**
     * A missing value also reads as 0, so a live with no time state shows as a preview.
     */
    private int time_status; // 0 preview, 1 on air, 2 replay
    private String time_status_text;
    /**
     * Kept as unparsed text; no format is fixed here, so parse it before comparing times.
     */
    private String start_time;
    private String create_time;
    private String user_id;
    private String anchorId;
    private String anchorName;
    private String anchorAvatar;
    private String anchorAuthentication;
    private String anchorLevelIconUrl;
    private int anchorStatus;
    /**
     * This and the other counters are Strings, so they are shown as sent. Parse them before doing
     * any arithmetic; for example "12" + 1 gives "121", not 13.
     */
    private String fansNum;
    private String watch_num;
    private String reward_num;
    private String share_num;
    private String comment_num;
    private String share_url;
    /**
     * The play and push addresses are separate: one is for watching, the other is for sending a
     * stream.
     */
    private String play_stream_url;
    private String push_stream_url;
    private String chatroom_id;
    /**
     * No field is transient, so this value and the stream addresses are written out wherever the
     * bean is serialized, for example into an Intent extra.
     */
    private String rongyun_token;
    private String sort_id;
    private String sort_name;
    /**
     * An int code, checked as 1; a missing value reads as 0, meaning not the anchor.
     */
    private int is_anchor; // 1: the signed-in user is this live's anchor
    private int is_care; // 1: followed
    /**
     * A text code, unlike the int flags next to it, so compare it as a String.
     */
    private String is_recommend;
    private boolean remind; // reminder booked
    private boolean commentAutoAudit; // comments show without review
    /**
     * A text code kept apart from the boolean commentAutoAudit; the two are independent fields.
     */
    private String allow_comment;
    private String adUrl;
    private String adOutlink;
    private String goodsLink;
    /**
     * Serializing this bean also serializes every non-null IndexPicBean it holds. That type must
     * be Serializable then, or writing fails with NotSerializableException.
     */
    private IndexPicBean goodsIndexPic;
    private String myOrderLink;
    /**
     * The goods list field next to it is separate text; no address is joined or built in this
     * class.
     */
    private String live_delivery_author; // base address of the live-selling data
    private String live_delivery_goods_list;
    private String live_notice_show;
    private String live_notice_type;
    private String live_notice_image;
    private String live_notice_video;
    private String announcement_text;
    /**
     * The start and end are unparsed text; any check of whether the notice is current must parse
     * both.
     */
    private String announcement_start_time;
    private String announcement_end_time;
    private IndexPicBean liveLogo;
    /**
     * An int with no values defined here; a missing value reads as 0.
     */
    private int logoPosition;
    private boolean openLogo;
    /**
     * Declared as HashMap rather than Map, which keeps the field type Serializable. It is null
     * until set, so check before looking up keys.
     */
    private HashMap<String, String> mirrorTips; // tips shown for the mirror switch, by key
    private String scaleMode; // "1" fills the view, else fits
    /**
     * Kept as text like scaleMode, not as a boolean.
     */
    private String isOpenLiveSell;
    private String is_last; // "1": a category without sub-categories
    /**
     * The type refers to itself, so a child may hold childs too, and serialization walks the whole
     * tree. The field is null unless set, not an empty list.
     */
    private ArrayList<AnchorShowBean> childs; // rows of a list item that holds several beans

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getTime_status_text() {
        return time_status_text;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getAnchorAuthentication() {
        return anchorAuthentication;
    }

    public void setAnchorAuthentication(String anchorAuthentication) {
        this.anchorAuthentication = anchorAuthentication;
    }

    public String getAnchorLevelIconUrl() {
        return anchorLevelIconUrl;
    }

    public void setAnchorLevelIconUrl(String anchorLevelIconUrl) {
        this.anchorLevelIconUrl = anchorLevelIconUrl;
    }

    public int getAnchorStatus() {
        return anchorStatus;
    }

    public void setAnchorStatus(int anchorStatus) {
        this.anchorStatus = anchorStatus;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(String watch_num) {
        this.watch_num = watch_num;
    }

    public String getReward_num() {
        return reward_num;
    }

    public void setReward_num(String reward_num) {
        this.reward_num = reward_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPlay_stream_url() {
        return play_stream_url;
    }

    public void setPlay_stream_url(String play_stream_url) {
        this.play_stream_url = play_stream_url;
    }

    public String getPush_stream_url() {
        return push_stream_url;
    }

    public void setPush_stream_url(String push_stream_url) {
        this.push_stream_url = push_stream_url;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getRongyun_token() {
        return rongyun_token;
    }

    public void setRongyun_token(String rongyun_token) {
        this.rongyun_token = rongyun_token;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public int getIs_care() {
        return is_care;
    }

    public void setIs_care(int is_care) {
        this.is_care = is_care;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isCommentAutoAudit() {
        return commentAutoAudit;
    }

    public void setCommentAutoAudit(boolean commentAutoAudit) {
        this.commentAutoAudit = commentAutoAudit;
    }

    public String getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(String allow_comment) {
        this.allow_comment = allow_comment;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdOutlink() {
        return adOutlink;
    }

    public void setAdOutlink(String adOutlink) {
        this.adOutlink = adOutlink;
    }

    public String getGoodsLink() {
        return goodsLink;
    }

    public void setGoodsLink(String goodsLink) {
        this.goodsLink = goodsLink;
    }

    public IndexPicBean getGoodsIndexPic() {
        return goodsIndexPic;
    }

    public void setGoodsIndexPic(IndexPicBean goodsIndexPic) {
        this.goodsIndexPic = goodsIndexPic;
    }

    public String getMyOrderLink() {
        return myOrderLink;
    }

    public void setMyOrderLink(String myOrderLink) {
        this.myOrderLink = myOrderLink;
    }

    public String getLive_delivery_author() {
        return live_delivery_author;
    }

    public void setLive_delivery_author(String live_delivery_author) {
        this.live_delivery_author = live_delivery_author;
    }

    public String getLive_delivery_goods_list() {
        return live_delivery_goods_list;
    }

    public void setLive_delivery_goods_list(String live_delivery_goods_list) {
        this.live_delivery_goods_list = live_delivery_goods_list;
    }

    public String getLive_notice_show() {
        return live_notice_show;
    }

    public void setLive_notice_show(String live_notice_show) {
        this.live_notice_show = live_notice_show;
    }

    public String getLive_notice_type() {
        return live_notice_type;
    }

    public void setLive_notice_type(String live_notice_type) {
        this.live_notice_type = live_notice_type;
    }

    public String getLive_notice_image() {
        return live_notice_image;
    }

    public void setLive_notice_image(String live_notice_image) {
        this.live_notice_image = live_notice_image;
    }

    public String getLive_notice_video() {
        return live_notice_video;
    }

    public void setLive_notice_video(String live_notice_video) {
        this.live_notice_video = live_notice_video;
    }

    public String getAnnouncement_text() {
        return announcement_text;
    }

    public void setAnnouncement_text(String announcement_text) {
        this.announcement_text = announcement_text;
    }

    public String getAnnouncement_start_time() {
        return announcement_start_time;
    }

    public void setAnnouncement_start_time(String announcement_start_time) {
        this.announcement_start_time = announcement_start_time;
    }

    public String getAnnouncement_end_time() {
        return announcement_end_time;
    }

    public void setAnnouncement_end_time(String announcement_end_time) {
        this.announcement_end_time = announcement_end_time;
    }

    public IndexPicBean getLiveLogo() {
        return liveLogo;
    }

    public void setLiveLogo(IndexPicBean liveLogo) {
        this.liveLogo = liveLogo;
    }

    public int getLogoPosition() {
        return logoPosition;
    }

    public void setLogoPosition(int logoPosition) {
        this.logoPosition = logoPosition;
    }

    public boolean isOpenLogo() {
        return openLogo;
    }

    public void setOpenLogo(boolean openLogo) {
        this.openLogo = openLogo;
    }

    public HashMap<String, String> getMirrorTips() {
        return mirrorTips;
    }

    public void setMirrorTips(HashMap<String, String> mirrorTips) {
        this.mirrorTips = mirrorTips;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(String scaleMode) {
        this.scaleMode = scaleMode;
    }

    public String getIsOpenLiveSell() {
        return isOpenLiveSell;
    }

    public void setIsOpenLiveSell(String isOpenLiveSell) {
        this.isOpenLiveSell = isOpenLiveSell;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public ArrayList<AnchorShowBean> getChilds() {
        return childs;
    }

    public void setChilds(ArrayList<AnchorShowBean> childs) {
        this.childs = childs;
    }
}
