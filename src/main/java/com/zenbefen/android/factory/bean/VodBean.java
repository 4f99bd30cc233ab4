/*
 * Data holder for one on-demand item, with only getters and setters and no logic. Every field is
 * text, time stamps, duration and flags included, so parsing, formatting and truth tests are left
 * to the reader, who must also cope with null wherever a field was never set. Being Serializable,
 * an item can be passed whole in a Bundle, so new fields must be serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Video or audio on demand item of the mix media module.
 */
public class VodBean implements Serializable {

    private String id;
    /**
     * name and title are independent; nothing copies one into the other, so a reader wanting a
     * fallback must choose it itself.
     */
    private String name;
    private String title;
    /**
     * icon and indexpic are separate picture fields with no fallback between them.
     */
    private String icon;
    private String indexpic;
    private String linkurl;
    private String outlink;
    private String module_id;
    private String content_fromid;
    private String content_update_time;
    /**
     * The time stamps are kept as text, and comparing them as strings orders them wrongly when
     * their lengths differ ("9" sorts after "10"), so parse them before sorting.
     */
    private String create_time_stamp;
    private String publish_time_stamp;
    private String duration;
    /**
     * durationFormat is never derived from duration here, so a caller that changes the duration
     * must set both.
     */
    private String durationFormat;
    /**
     * Both flags are strings, so a truth test has to compare their text, and null must be treated
     * as unknown.
     */
    private String is_audio;
    private String is_have_content_video;
    private String video;
    private String column_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }
}
