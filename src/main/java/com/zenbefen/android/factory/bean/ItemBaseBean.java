/*
 * Carries one item of a mixed content list as plain fields that parsers fill through setters and
 * that list, detail and statistics code read through getters; it has no logic of its own. Almost
 * every value is kept as text, including counts, times, flags and ids, so readers parse or compare
 * strings. Being Serializable, it can be passed whole to another screen, but response comes back
 * null after that.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Common list item of the mix-list modules: the content fields the list styles, the detail
 * routing and the statistics read. Mix12Bean and Mix13Bean add their style's own fields.
 */
public class ItemBaseBean implements Serializable {

    /**
     * Defaults to false, and adPos to 0, so an item built without setAd reads as an ordinary item
     * at position 0.
     */
    private boolean ad;
    private int adPos;
    private String author;
    private String authorInfo;
    private String brief;
    private String bundle_id;
    private String card_mark;
    private String card_mark_color;
    private String channelTag;
    /**
     * Typed as a list of strings, unlike child_list_datas below.
     */
    private List<String> child_datas;
    /**
     * A raw List with no element type, so any object can be stored and a wrong one only fails with
     * a ClassCastException where it is read. Every element must also be Serializable, or
     * serializing this bean throws NotSerializableException.
     */
    private List child_list_datas;
    /**
     * click_num, comment_num, praise_count, praise_num and tuji_num are counts kept as text. A
     * never-set count is null, not "0", so parse with a fallback before doing arithmetic.
     */
    private String click_num;
    private String column_id;
    /**
     * The column_info_ and column_infos_ pairs are four separate fields with their own setters.
     * Nothing here copies one pair into the other, so read the pair that was filled.
     */
    private String column_info_index_pic;
    private String column_info_name;
    private String column_infos_index_pic;
    private String column_infos_name;
    private String column_name;
    private String comment_num;
    /**
     * content and brief are stored as given; no length limit or trimming happens here.
     */
    private String content;
    private String content_fromid;
    /**
     * In this class content_id, id, infoId, third_id and third_sec_id are independent strings.
     * None is derived from another, so each must be set on its own.
     */
    private String content_id;
    private String content_url;
    private String create_user;
    private String cssid;
    private String duanzi_is_praise;
    /**
     * duration and format_duration are set separately. Nothing here builds the formatted text from
     * the raw value, so the two can disagree if only one is updated.
     */
    private String duration;
    private String editor;
    /**
     * end_time, start_time, publish_time and watch_time are text that is never parsed here;
     * compare them only after converting them to a time value.
     */
    private String end_time;
    private String format_duration;
    private String from;
    private String id;
    private String imgUrl;
    private String infoId;
    private String infoType;
    /**
     * isTop and is_top are two distinct fields with their own accessors. Setting one leaves the
     * other as it was, so a reader must use the one that was filled.
     */
    private String isTop;
    private String is_original;
    private String is_svideo;
    private String is_top;
    private String keywords;
    private String live_status;
    /**
     * Separate from ImageData's module_id; nothing here links the two.
     */
    private String module_id;
    private String ori_url;
    private String outlink;
    private String praise_count;
    private String praise_num;
    private String publish_time;
    // The ad SDK's own response object; not kept when the bean is serialized.
    private transient Object response;
    /**
     * site_id and module_id are kept separately; nothing here derives one from the other.
     */
    private String site_id;
    /**
     * source, from and editor are three independent text fields; none falls back to another when
     * empty.
     */
    private String source;
    private String start_time;
    private String subscribe_logo;
    private String subscribe_name;
    private String tag;
    private String third_id;
    private String third_sec_id;
    private String title;
    private String tuji_num;
    private String user_id;
    private String video;
    private String videoInfoType;
    private String watch_time;

    /**
     * Uses the is prefix because the field is a primitive boolean, so under JavaBeans naming the
     * property is ad.
     */
    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    /**
     * Returns 0 unless setAdPos ran, and 0 is also a valid position, so check isAd rather than
     * adPos to tell an ad row.
     */
    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    /**
     * Returns the stored list itself, not a copy; null until setChild_datas runs.
     */
    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    /**
     * Returns the raw list as stored, so callers cast its elements and also see any change made
     * through another reference.
     */
    public List getChild_list_datas() {
        return child_list_datas;
    }

    /**
     * Keeps the caller's reference, so later edits the caller makes to that list show up in this
     * item.
     */
    public void setChild_list_datas(List child_list_datas) {
        this.child_list_datas = child_list_datas;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public String getColumn_info_name() {
        return column_info_name;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public String getColumn_infos_index_pic() {
        return column_infos_index_pic;
    }

    public void setColumn_infos_index_pic(String column_infos_index_pic) {
        this.column_infos_index_pic = column_infos_index_pic;
    }

    public String getColumn_infos_name() {
        return column_infos_name;
    }

    public void setColumn_infos_name(String column_infos_name) {
        this.column_infos_name = column_infos_name;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Null on a new bean. getId and getContent_id are separate values, so use the one the caller's
     * source filled.
     */
    public String getId() {
        return id;
    }

    /**
     * Accepts any string, including null or empty; nothing here checks the format.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    /**
     * Reads only isTop; is_top is read by getIs_top.
     */
    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIs_original() {
        return is_original;
    }

    public void setIs_original(String is_original) {
        this.is_original = is_original;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public String getIs_top() {
        return is_top;
    }

    /**
     * Writes only is_top; getIsTop keeps returning isTop.
     */
    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    /**
     * Returned as a plain Object, so the caller casts it back to the type it stored.
     */
    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoInfoType() {
        return videoInfoType;
    }

    /**
     * Stored as given and independent of video; nothing here checks that the two agree.
     */
    public void setVideoInfoType(String videoInfoType) {
        this.videoInfoType = videoInfoType;
    }

    public String getWatch_time() {
        return watch_time;
    }

    /**
     * Like the other times, stored as text without validation.
     */
    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }
}
