/*
 * Holds the full record of one event or post as fields with accessors and no logic. Counts, flags,
 * times and coordinates are all text, pictures are ImageData, and members, videos, focus data and
 * mobiles are lists. Nothing ties fields together, so related values such as a picture list and
 * its count, or a coordinate pair, agree only if the writer sets them together. Reference fields
 * start null and isPoster starts false.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

public class EventMainBean {

    /**
     * id and post_id are two separate ids with their own accessors; nothing here derives one from
     * the other or checks that they match.
     */
    private String id;
    private String post_id;
    /**
     * post_fid has only a setter in this class, so it can be written but never read back through a
     * method.
     */
    private String post_fid;
    private String forum_id;
    private String forum_title;
    private String title;
    private String act_title;
    /**
     * brief, share and picsnum are likewise write-only through this class's methods.
     */
    private String brief;
    private String content;
    private String content_url;
    private String share;
    /**
     * picsnum is text and is not kept in step with picList; it keeps whatever was last set, even
     * after picList changes.
     */
    private String picsnum;
    private String create_time;
    /**
     * comment_num, praise_num and click_num are text, so arithmetic needs parsing first.
     * Integer.parseInt("7") + 1 gives 8, while parsing null throws NumberFormatException, so a
     * count that was never set must be guarded.
     */
    private String comment_num;
    private String praise_num;
    private String click_num;
    private String status;
    private String post_status;
    /**
     * is_top, is_hot, is_essence and is_back are text, not booleans, so test them by string
     * comparison. Call equals on the known value rather than on the field, because the field may
     * be null and calling equals on null throws NullPointerException.
     */
    private String is_top;
    private String is_hot;
    private String is_essence;
    private String is_back;
    /**
     * is_activity, is_have_title, is_have_video and is_have_indexpic have setters only, so their
     * values cannot be read back through this class.
     */
    private String is_activity;
    private String is_have_title;
    private String is_have_video;
    private String is_have_indexpic;
    /**
     * ouser_id is separate from user_id and, like the flags above it, has no getter here.
     */
    private String ouser_id;
    /**
     * start_time, end_time and enroll_deadline are text, and no ordering between them is checked,
     * so an end before a start is stored as given.
     */
    private String start_time;
    private String end_time;
    private String enroll_deadline;
    private String act_address;
    /**
     * These coordinates are text and must be parsed, for example with Double.parseDouble, before
     * use as numbers. Each pair is set by two separate calls, so a coordinate is whole only once
     * both setters have run.
     */
    private String act_baidu_latitude;
    private String act_baidu_longitude;
    /**
     * A second coordinate pair, separate from the act_ pair; the two pairs are never copied into
     * each other here.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    private String address;
    private String per_capita;
    private String charge_type;
    private String person_limit;
    /**
     * enroll_audit_num, enroll_not_audit_num, enroll_num and total_num are independent text
     * fields. Nothing here checks that any sum of them matches another; for example, 3 audited and
     * 2 not audited need not add up to enroll_num.
     */
    private String enroll_audit_num;
    private String enroll_not_audit_num;
    private String enroll_num;
    private String enroll_status_text;
    private String enroll_detail_status;
    private String act_status_text;
    private String time_status;
    private String time_status_text;
    private String repluse_reason;
    /**
     * type_id is write-only here, while type_name has both accessors.
     */
    private String type_id;
    private String type_name;
    private String is_audit;
    /**
     * disclaimer is stored as given, with no length or content check.
     */
    private String disclaimer;
    private String total_num;
    private String user_id;
    private String username;
    /**
     * avatar and indexpic are single ImageData objects that stay null until set, so null-check
     * them before reading through them.
     */
    private ImageData avatar;
    private ImageData indexpic;
    /**
     * picList, videoList and focusPics are returned and stored by reference, so edits through a
     * getter's result change this bean; each is null until its setter runs.
     */
    private ArrayList<ImageData> picList;
    private ArrayList<EventVideoBean> videoList;
    /**
     * focusPics, focusUserid and focusname are three separate lists. Nothing keeps them the same
     * length or in matching order, so reading them by a shared index is valid only if the writer
     * filled them together.
     */
    private ArrayList<ImageData> focusPics;
    private ArrayList<String> focusUserid;
    private ArrayList<String> focusname;
    private ArrayList<EventPeopleBean> members;
    /**
     * Declared as List, unlike the ArrayList fields, so any List implementation can be set. That
     * includes one whose add throws UnsupportedOperationException, such as the list returned by
     * Collections.unmodifiableList.
     */
    private List<String> mobiles;
    /**
     * ruleBean is a nested EventSignUpBean held by reference and null until setRuleBean runs.
     */
    private EventSignUpBean ruleBean;
    /**
     * The only primitive field; it is false until set.
     */
    private boolean isPoster;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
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

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * content_url is text, with no check that it is a well-formed link.
     */
    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setPicsnum(String picsnum) {
        this.picsnum = picsnum;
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

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPost_status() {
        return post_status;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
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

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public void setIs_have_title(String is_have_title) {
        this.is_have_title = is_have_title;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public void setIs_have_indexpic(String is_have_indexpic) {
        this.is_have_indexpic = is_have_indexpic;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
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

    public String getEnroll_deadline() {
        return enroll_deadline;
    }

    public void setEnroll_deadline(String enroll_deadline) {
        this.enroll_deadline = enroll_deadline;
    }

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
    }

    public String getAct_baidu_latitude() {
        return act_baidu_latitude;
    }

    public void setAct_baidu_latitude(String act_baidu_latitude) {
        this.act_baidu_latitude = act_baidu_latitude;
    }

    public String getAct_baidu_longitude() {
        return act_baidu_longitude;
    }

    public void setAct_baidu_longitude(String act_baidu_longitude) {
        this.act_baidu_longitude = act_baidu_longitude;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPer_capita() {
        return per_capita;
    }

    public void setPer_capita(String per_capita) {
        this.per_capita = per_capita;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getPerson_limit() {
        return person_limit;
    }

    public void setPerson_limit(String person_limit) {
        this.person_limit = person_limit;
    }

    public String getEnroll_audit_num() {
        return enroll_audit_num;
    }

    public void setEnroll_audit_num(String enroll_audit_num) {
        this.enroll_audit_num = enroll_audit_num;
    }

    public String getEnroll_not_audit_num() {
        return enroll_not_audit_num;
    }

    public void setEnroll_not_audit_num(String enroll_not_audit_num) {
        this.enroll_not_audit_num = enroll_not_audit_num;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getEnroll_status_text() {
        return enroll_status_text;
    }

    public void setEnroll_status_text(String enroll_status_text) {
        this.enroll_status_text = enroll_status_text;
    }

    public String getEnroll_detail_status() {
        return enroll_detail_status;
    }

    public void setEnroll_detail_status(String enroll_detail_status) {
        this.enroll_detail_status = enroll_detail_status;
    }

    public String getAct_status_text() {
        return act_status_text;
    }

    public void setAct_status_text(String act_status_text) {
        this.act_status_text = act_status_text;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
    }

    public String getRepluse_reason() {
        return repluse_reason;
    }

    public void setRepluse_reason(String repluse_reason) {
        this.repluse_reason = repluse_reason;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<EventVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<EventVideoBean> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<ImageData> getFocusPics() {
        return focusPics;
    }

    public void setFocusPics(ArrayList<ImageData> focusPics) {
        this.focusPics = focusPics;
    }

    public ArrayList<String> getFocusUserid() {
        return focusUserid;
    }

    public void setFocusUserid(ArrayList<String> focusUserid) {
        this.focusUserid = focusUserid;
    }

    public ArrayList<String> getFocusname() {
        return focusname;
    }

    public void setFocusname(ArrayList<String> focusname) {
        this.focusname = focusname;
    }

    public ArrayList<EventPeopleBean> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<EventPeopleBean> members) {
        this.members = members;
    }

    /**
     * Returns the List exactly as it was set, so whether the result can be modified depends on
     * what the setter was given.
     */
    public List<String> getMobiles() {
        return mobiles;
    }

    public void setMobiles(List<String> mobiles) {
        this.mobiles = mobiles;
    }

    public EventSignUpBean getRuleBean() {
        return ruleBean;
    }

    public void setRuleBean(EventSignUpBean ruleBean) {
        this.ruleBean = ruleBean;
    }

    public boolean isPoster() {
        return isPoster;
    }

    public void setIsPoster(boolean isPoster) {
        this.isPoster = isPoster;
    }
}
