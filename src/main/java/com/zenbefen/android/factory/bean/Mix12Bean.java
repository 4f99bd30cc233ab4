/*
 * Holds one feed item's data on top of ItemBaseBean, with plain getters and setters and no logic
 * of its own. Several lists (portraitList, commentList, recommendList) hold further Mix12Bean
 * objects, so an item can carry nested items of the same shape, and marqueeList groups such items
 * into arrays. Layout flags (needMarginTop, needMarginBottom, needRefresh) and exposure state
 * (explosureTime, isExplosured) are mutable fields that callers set after the item is built, and
 * nothing here resets them. Setters keep the reference they are given, so a list passed in and
 * later changed by the caller changes this bean too.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class Mix12Bean extends ItemBaseBean {
    /**
     * Both margin flags start false explicitly, which is the same as the Java default, and they
     * stay false until their setters are called.
     */
    private boolean needMarginTop = false;
    private boolean needMarginBottom = false;
    /**
     * Elements are full Mix12Bean objects, so each entry carries every field of this class; the
     * field is null until set, which is a different state from an empty list.
     */
    private ArrayList<Mix12Bean> portraitList;//头像
    private String commentPic;//头像
    /**
     * The field is named isPraise but its accessors are isPraise()/setPraise(), so bean
     * introspection sees a property called praise while field-based mapping sees isPraise; isFuse
     * below has the same split.
     */
    private boolean isPraise;
    private ArrayList<Mix12Bean> commentList;
    private ArrayList<ReasonBean> feedbacks;
    private boolean isFuse;
    /**
     * Kept as a String; no numeric parsing or paging arithmetic happens in this class.
     */
    private String offset;
    private ArrayList<Mix12Bean> recommendList;
    /**
     * Unlike the other lists, each element is an array of Mix12Bean, so one entry can hold several
     * items; this class does not fix the array length.
     */
    private ArrayList<Mix12Bean[]> marqueeList;
    private ArrayList<Mix12SubscribeListBean> subscribeBeans;
    private String cityName;
    /**
     * Subscription state is kept as a String rather than a boolean, and this class never
     * interprets its value.
     */
    private String isSubscribe;
    private String subscribeTime;
    private String subscribe_id;
    private String subscribeBrief;
    private boolean needRefresh;
    private String share_num;
    private String _ext_tag;
    private String super_title;
    private String xz_tag;
    /**
     * Another yes/no style value held as a String; callers must compare the text themselves.
     */
    private String is_news_flash;
    private String child_num;
    private String recId;
    /**
     * explosureTime starts at 0 and isExplosured starts false; they are set through separate
     * setters, so nothing here keeps the two consistent.
     */
    private long explosureTime;
    private boolean isExplosured;
    private String videoUrl;//视频地址全路径
    /**
     * Returns the live list rather than a copy, or null if it was never set.
     */
    public ArrayList<Mix12Bean> getPortraitList() {
        return portraitList;
    }

    public void setPortraitList(ArrayList<Mix12Bean> portraitList) {
        this.portraitList = portraitList;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public ArrayList<Mix12Bean> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Mix12Bean> commentList) {
        this.commentList = commentList;
    }

    public ArrayList<Mix12Bean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<Mix12Bean> recommendList) {
        this.recommendList = recommendList;
    }

    public boolean isFuse() {
        return isFuse;
    }

    public void setFuse(boolean fuse) {
        isFuse = fuse;
    }

    public ArrayList<Mix12Bean[]> getMarqueeList() {
        return marqueeList;
    }

    public void setMarqueeList(ArrayList<Mix12Bean[]> marqueeList) {
        this.marqueeList = marqueeList;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getSubscribeBrief() {
        return subscribeBrief;
    }

    public void setSubscribeBrief(String subscribeBrief) {
        this.subscribeBrief = subscribeBrief;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public ArrayList getFeedbacks() {
        return feedbacks;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setFeedbacks(ArrayList<ReasonBean> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public ArrayList<Mix12SubscribeListBean> getSubscribeBeans() {
        return subscribeBeans;
    }

    public void setSubscribeBeans(ArrayList<Mix12SubscribeListBean> subscribeBeans) {
        this.subscribeBeans = subscribeBeans;
    }

    /**
     * needRefresh starts false and changes only through setNeedRefresh in this class.
     */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String get_ext_tag() {
        return _ext_tag;
    }

    public void set_ext_tag(String _ext_tag) {
        this._ext_tag = _ext_tag;
    }

    public boolean isNeedMarginTop() {
        return needMarginTop;
    }

    public void setNeedMarginTop(boolean needMarginTop) {
        this.needMarginTop = needMarginTop;
    }

    public boolean isNeedMarginBottom() {
        return needMarginBottom;
    }

    public void setNeedMarginBottom(boolean needMarginBottom) {
        this.needMarginBottom = needMarginBottom;
    }

    public String getIs_news_flash() {
        return is_news_flash;
    }

    public void setIs_news_flash(String is_news_flash) {
        this.is_news_flash = is_news_flash;
    }

    public String getSuper_title() {
        return super_title;
    }

    public void setSuper_title(String super_title) {
        this.super_title = super_title;
    }

    public String getXz_tag() {
        return xz_tag;
    }

    public void setXz_tag(String xz_tag) {
        this.xz_tag = xz_tag;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public long getExplosureTime() {
        return explosureTime;
    }

    public void setExplosureTime(long explosureTime) {
        this.explosureTime = explosureTime;
    }

    public boolean isExplosured() {
        return isExplosured;
    }

    public void setExplosured(boolean explosured) {
        isExplosured = explosured;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
