/*
 * Holds one short video as many strings, a praise flag, a subscribe object, a string list and a
 * column link, and turns it into and out of an Android Parcel. writeToParcel writes the fields in
 * a fixed order and the Parcel constructor reads them back in exactly that order, while CREATOR is
 * the entry Android uses to reach that constructor. A Parcel stores no field names, so the two
 * sequences must stay in step: a field added, removed or moved in one but not the other shifts
 * every later read onto the wrong value. The getters and setters are plain and do no checks.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Short video of the short video module: texts, counts, cover, video address, source and the
 * column it belongs to. Parcelable so that a list can be handed to a screen.
 */
public class ShortVideo8Bean implements Parcelable {

    /**
     * The fields from id through infoId are all strings, parcelled one after another with
     * writeString and readString, so a null string survives the trip as null.
     */
    private String id;
    private String site_id;
    private String title;
    private String brief;
    private String module_id;
    private String content_id;
    private String outlink;
    private String publish_time;
    private String publish_time_stamp;
    private String source;
    private String cssid;
    private String content_fromid;
    private String column_name;
    private String name;
    private String column_id;
    private String bundle_id;
    private String author;
    /**
     * The comment, click, share and praise counts are text, so a caller showing or changing a
     * count must parse it first.
     */
    private String comment_num;
    private String click_num;
    private String keywords;
    private String share_num;
    private String praise_num;
    /**
     * This praise string is kept apart from the boolean praise below; setting one never changes
     * the other.
     */
    private String duanzi_is_praise;
    private String isTop;
    private String duration;
    private String content_url;
    private String from;
    private String channelTag;
    private String third_id;
    private String third_sec_id;
    private String infoId;
    /**
     * A primitive boolean, so it starts false and is parcelled as a single byte rather than as a
     * string.
     */
    private boolean praise;
    /**
     * Parcelled with Java serialization, which compiles only because SubscribeBean is
     * Serializable; the object read back is a new instance, not the one written.
     */
    private SubscribeBean subscribeBean;
    private String imgUrl;
    private String video;
    private String infoType;
    /**
     * May be null; the parcel code keeps null as null and otherwise writes the elements in order.
     */
    private List<String> child_datas;
    private String columnOutLink;

    /**
     * Leaves every field at its default of null or false, for building a bean and then filling it
     * through setters.
     */
    public ShortVideo8Bean() {
    }

    /**
     * Reads field by field in the order writeToParcel wrote them; for example, swapping the reads
     * of title and brief would give each the other's text, and any mismatch earlier in the list
     * makes every later read land on the wrong value.
     */
    protected ShortVideo8Bean(Parcel in) {
        id = in.readString();
        site_id = in.readString();
        title = in.readString();
        brief = in.readString();
        module_id = in.readString();
        content_id = in.readString();
        outlink = in.readString();
        publish_time = in.readString();
        publish_time_stamp = in.readString();
        source = in.readString();
        cssid = in.readString();
        content_fromid = in.readString();
        column_name = in.readString();
        name = in.readString();
        column_id = in.readString();
        bundle_id = in.readString();
        author = in.readString();
        comment_num = in.readString();
        click_num = in.readString();
        keywords = in.readString();
        share_num = in.readString();
        praise_num = in.readString();
        duanzi_is_praise = in.readString();
        isTop = in.readString();
        duration = in.readString();
        content_url = in.readString();
        from = in.readString();
        channelTag = in.readString();
        third_id = in.readString();
        third_sec_id = in.readString();
        infoId = in.readString();
        // Any nonzero byte counts as true; writeToParcel writes 1 or 0, so the flag round-trips.
        praise = in.readByte() != 0;
        // readSerializable returns an Object, so the cast is needed; a null written by
        // writeToParcel comes back as null.
        subscribeBean = (SubscribeBean) in.readSerializable();
        imgUrl = in.readString();
        video = in.readString();
        infoType = in.readString();
        // Builds a new ArrayList from the parcel, or returns null when a null list was written, so
        // child_datas keeps its null.
        child_datas = in.createStringArrayList();
        columnOutLink = in.readString();
    }

    /**
     * Writes every field in one fixed order that the Parcel constructor mirrors; flags is not used
     * here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(site_id);
        dest.writeString(title);
        dest.writeString(brief);
        dest.writeString(module_id);
        dest.writeString(content_id);
        dest.writeString(outlink);
        dest.writeString(publish_time);
        dest.writeString(publish_time_stamp);
        dest.writeString(source);
        dest.writeString(cssid);
        dest.writeString(content_fromid);
        dest.writeString(column_name);
        dest.writeString(name);
        dest.writeString(column_id);
        dest.writeString(bundle_id);
        dest.writeString(author);
        dest.writeString(comment_num);
        dest.writeString(click_num);
        dest.writeString(keywords);
        dest.writeString(share_num);
        dest.writeString(praise_num);
        dest.writeString(duanzi_is_praise);
        dest.writeString(isTop);
        dest.writeString(duration);
        dest.writeString(content_url);
        dest.writeString(from);
        dest.writeString(channelTag);
        dest.writeString(third_id);
        dest.writeString(third_sec_id);
        dest.writeString(infoId);
        // Encodes praise as 1 for true and 0 for false.
        dest.writeByte((byte) (praise ? 1 : 0));
        // Writes the whole SubscribeBean object graph with Java serialization, or a null marker
        // when there is none.
        dest.writeSerializable(subscribeBean);
        dest.writeString(imgUrl);
        dest.writeString(video);
        dest.writeString(infoType);
        // A null list is written as null so that createStringArrayList hands null back; otherwise
        // its elements go into the parcel in order and come back as a new ArrayList.
        dest.writeStringList(child_datas == null ? null : new ArrayList<>(child_datas));
        dest.writeString(columnOutLink);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static field Android looks up by name to rebuild instances from a Parcel;
     * createFromParcel hands off to the protected constructor.
     */
    public static final Creator<ShortVideo8Bean> CREATOR = new Creator<ShortVideo8Bean>() {
        @Override
        public ShortVideo8Bean createFromParcel(Parcel in) {
            return new ShortVideo8Bean(in);
        }

        @Override
        public ShortVideo8Bean[] newArray(int size) {
            return new ShortVideo8Bean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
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

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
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

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    /**
     * Returns null when no subscribe object was set or none was parcelled.
     */
    public SubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean's data.
     */
    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getColumnOutLink() {
        return columnOutLink;
    }

    public void setColumnOutLink(String columnOutLink) {
        this.columnOutLink = columnOutLink;
    }
}
