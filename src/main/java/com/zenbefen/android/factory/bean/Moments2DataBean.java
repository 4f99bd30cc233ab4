/*
 * Carries one post, reply or member record in a single wide shape: ids, author and account names,
 * text and brief, times, counts, coordinates, media, activity and vote details, and status flags.
 * The media fields are an index image, an image list, a video URL, a cover and a video list. All
 * accessors are plain getters and setters over private fields, with no checks, derived values or
 * links between fields. Any field may therefore be null, and each caller picks the fields it
 * reads. A few fields are declared among the methods, which Java allows; they are part of the same
 * object state as the rest.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable without a declared serialVersionUID, so changing the field set changes the derived
 * identifier and older serialized copies stop reading back. Nested ImageData, IndexPicBean and
 * Moments2VideoBean values are written along with the bean, and each must be Serializable for
 * writeObject to succeed.
 */
public class Moments2DataBean implements Serializable {
    /**帖子状态*/
    private int status;

    /** 标题 */
    private String title;
    /** ID */
    private String user_info_id;

    /**
     * A second user identifier kept next to user_info_id; the two are stored independently and
     * neither is filled from the other.
     */
    private String user_info_user_id;

    /**
     * Kept apart from isVerify below; both are plain Strings and nothing here derives one from the
     * other.
     */
    private String user_verify;
    /** 是否认证用户 */
    private String isVerify;
    /**
     * outlink and content_url are separate String fields; no accessor checks or builds either
     * value.
     */
    private String outlink;
    /** 是否隐藏手机号 */
    private String mobile_hide;
    /** 手机号 */
    private String mobile;
    /** 视频地址 */
    private String video_url;
    /**
     * Video cover as an ImageData object, while video_pic holds a String and videoList holds
     * Moments2VideoBean items; this class does not keep these three in sync.
     */
    private ImageData videoImg;
    /** 详情页地址 */
    private String content_url;
    /** 来源 */
    private String source;
    /** 经度 */
    private String baidu_longitude;
    /** 纬度 */
    private String baidu_latitude;
    /**转帖*/
    private String is_back;
    /** 投票信息 */
    private Moments2VoteInfoBean vote_info;

    /**点赞用户*/
    private String  praise_user;

    /** 活动贴 标题 */
    private String act_title;
    /** 是否是活动贴 */
    private String is_activity;
    /** 报名人数 */
    private String enroll_num;
    /** 活动开始时间 */
    private String start_time;
    /** 活动地址 */
    private String act_address;
    /**收费类型 */
    private String charge_type;
    /**人均价 */
    private String per_capita;
    /**活动状态 */
    private String time_status;
    /**时间展示文案  */
    private String time_status_text;

    /**
     * Stored and returned exactly as given; no method here reads it for any rule.
     */
    private String css_id;
    /** 置顶标签 */
    private String is_top;
    /** 热门标签 */
    private String is_hot;
    /** 推荐标签 */
    private String is_recommend;
    /** 加精标签 */
    private String is_essence;

    /**
     * The index image is an ImageData object, unlike Moments2Bean, which keeps its cover image as
     * a String.
     */
    private ImageData index_pic;

    private String reply_content;
    /**
     * The avatar here is an IndexPicBean, while member_avatar further down is a plain String; both
     * can be set on the same bean.
     */
    private IndexPicBean avatar;
    /**
     * The image list is handed out and stored by reference, so edits made through getImages change
     * this bean.
     */
    private ArrayList<ImageData> images;
    private String report_status;
    private String report_status_show;
    /**
     * post_id is kept apart from id; both are plain Strings and no method links them.
     */
    private String post_id;
    /**
     * Counts such as fans_num, record_num and click_num are Strings that stay null until set.
     * Arithmetic on them needs a parse, which fails on null, empty or non-numeric text.
     */
    private String fans_num;
    private String record_num;
    private String reply_post_num;
    private String forum_id;
    private String forum_title;
    private String click_num;
    private String brief;
    private String address;
    /**
     * create_time_format sits beside create_time and pass_time. No method formats one into
     * another, so each must be set on its own.
     */
    private String create_time_format;
    private String id;
    private String username;
    private String content;
    private String time;
    private String account_name;
    private String pass_time;
    private String create_time;
    private String member_name;
    private String member_avatar;
    private String comment_num;

    private String attention_num;
    private String joint_num;
    // 视频封面
    private String video_pic;

    /**
     * Shares its name with the is_audio field of Moments2VideoBean, but this copy belongs to the
     * record and is not read from videoList.
     */
    private String is_audio;

    /**
     * The accessor is written above its field, which Java allows because every field declaration
     * is visible to all methods of the class.
     */
    public String getIs_have_note() {
        return is_have_note;
    }

    public void setIs_have_note(String is_have_note) {
        this.is_have_note = is_have_note;
    }

    private String is_have_note;

    private String account_id;

    private String is_reply;

    private String is_care;

    private String cares_num;

    /**
     * One of several name fields, alongside username, account_name and member_name, each stored
     * independently.
     */
    private String real_nick_name;
    /**
     * 是否好友
     */
    private String is_friend;
    //视频
    private ArrayList<Moments2VideoBean> videoList;

    private String is_manager;
    private String pics_num;
    /**
     * status is a primitive int, so an unset bean reports 0 rather than null.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
    }

    public String getUser_verify() {
        return user_verify;
    }

    public void setUser_verify(String user_verify) {
        this.user_verify = user_verify;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getMobile_hide() {
        return mobile_hide;
    }

    public void setMobile_hide(String mobile_hide) {
        this.mobile_hide = mobile_hide;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Coordinates are kept as Strings exactly as set; a caller that needs numbers has to parse
     * them and handle null or empty text.
     */
    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public Moments2VoteInfoBean getVote_info() {
        return vote_info;
    }

    public void setVote_info(Moments2VoteInfoBean vote_info) {
        this.vote_info = vote_info;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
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

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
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

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    /**
     * post_fid is declared further down among the methods; this getter returns it unchanged.
     */
    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    private String post_fid;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public IndexPicBean getAvatar() {
        return avatar;
    }

    public void setAvatar(IndexPicBean avatar) {
        this.avatar = avatar;
    }

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    /**
     * report_status and report_status_show are stored separately; the shown text is not derived
     * from the status here.
     */
    public String getReport_status() {
        return report_status;
    }

    public void setReport_status(String report_status) {
        this.report_status = report_status;
    }

    public String getReport_status_show() {
        return report_status_show;
    }

    public void setReport_status_show(String report_status_show) {
        this.report_status_show = report_status_show;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getRecord_num() {
        return record_num;
    }

    public void setRecord_num(String record_num) {
        this.record_num = record_num;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getReply_post_num() {
        return reply_post_num;
    }

    public void setReply_post_num(String reply_post_num) {
        this.reply_post_num = reply_post_num;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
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

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * post_num and praise_num are declared below their accessors; like the other counts, they are
     * Strings.
     */
    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    private String post_num;

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    /**
     * praise_user is a single String here, not the list of praise items that Moments2Bean holds
     * under the same name. Code moving data between the two beans cannot pass this value straight
     * across.
     */
    public String getPraise_user() {
        return praise_user;
    }

    public void setPraise_user(String praise_user) {
        this.praise_user = praise_user;
    }

    private String praise_num;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreate_time_format() {
        return create_time_format;
    }

    public void setCreate_time_format(String create_time_format) {
        this.create_time_format = create_time_format;
    }

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public void setUser_info_user_id(String user_info_user_id) {
        this.user_info_user_id = user_info_user_id;
    }

    public String getUser_info_id() {
        return user_info_id;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getPass_time() {
        return pass_time;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getJoint_num() {
        return joint_num;
    }

    public void setJoint_num(String joint_num) {
        this.joint_num = joint_num;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_care() {
        return is_care;
    }

    public void setIs_care(String is_care) {
        this.is_care = is_care;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    /**
     * This flag is a String that stays null until set, so calling equals on the returned value can
     * throw NullPointerException; put the constant on the left of the comparison.
     */
    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getReal_nick_name() {
        return real_nick_name;
    }

    public void setReal_nick_name(String real_nick_name) {
        this.real_nick_name = real_nick_name;
    }

    /**
     * Returns the stored video list itself; it is null until setVideoList is called, so check it
     * before iterating.
     */
    public ArrayList<Moments2VideoBean> getVideoList() {
        return videoList;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setVideoList(ArrayList<Moments2VideoBean> videoList) {
        this.videoList = videoList;
    }
}
