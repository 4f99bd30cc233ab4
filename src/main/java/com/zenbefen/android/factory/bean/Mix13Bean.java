/*
 * Carries one item's data on top of ItemBaseBean in a slimmer form of the Mix12 shape, with
 * getters and setters only. Comment and marquee entries are themselves Mix13Bean objects, so an
 * item can nest items of its own type. There are no margin, exposure or recommend fields here, and
 * marqueeList is a flat list rather than a list of arrays.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class Mix13Bean extends ItemBaseBean {
    private String child_num;
    /**
     * Only stored and returned; this class neither loads nor checks the value.
     */
    private String background_music;
    /**
     * Holds Mix13Bean elements, so each comment carries every field of this class; null until set.
     */
    private ArrayList<Mix13Bean> commentList;
    private String commentPic;
    /**
     * The accessors are isPraise()/setPraise(), so bean introspection names this property praise
     * while the field itself is isPraise.
     */
    private boolean isPraise;
    private ArrayList<ReasonBean> feedbacks;
    private String offset;
    /**
     * A flat list of Mix13Bean, whereas the Mix12 form stores arrays per entry, so data moved
     * between the two types cannot be assigned directly and must be converted.
     */
    private ArrayList<Mix13Bean> marqueeList;
    private String cityName;
    /**
     * Subscription state is a String, not a boolean; no conversion is done here.
     */
    private String isSubscribe;
    private String subscribeTime;
    private String subscribe_id;
    private String subscribeBrief;
    /**
     * Starts false and changes only through setNeedRefresh.
     */
    private boolean needRefresh;
    private String share_num;
    private String _ext_tag;
    private String recId;

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public ArrayList<Mix13Bean> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<Mix13Bean> commentList) {
        this.commentList = commentList;
    }

    public ArrayList<Mix13Bean> getMarqueeList() {
        return marqueeList;
    }

    public void setMarqueeList(ArrayList<Mix13Bean> marqueeList) {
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

    public String getBackground_music() {
        return background_music;
    }

    public void setBackground_music(String background_music) {
        this.background_music = background_music;
    }
}
