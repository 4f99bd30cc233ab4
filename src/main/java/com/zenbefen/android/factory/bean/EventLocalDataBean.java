/*
 * Holds an event's text fields, the from_edit flag and a list of strings in pics. It implements
 * Serializable so the whole object can be written and read back as one unit. Every accessor stores
 * or returns its value unchanged, with no checks or conversions.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EventLocalDataBean implements Serializable {

    /**
     * Fixed at 1L so the stream identity does not shift as the class changes. Adding a field still
     * reads old data, with the new field left at its default, while changing a field's type breaks
     * reading.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * The only boolean field. It defaults to false, so an instance built without calling
     * setFrom_edit reads as false.
     */
    private boolean from_edit;
    private String forum_id;
    private String forum_title;
    private String status;
    private String create_time;
    /**
     * avatar is a String here, not an ImageData as in EventMainBean, so values move between the
     * two beans only through an explicit conversion.
     */
    private String userName;
    private String avatar;
    private String title;
    /**
     * act_title has a getter but no setter in this class, so nothing here assigns it.
     */
    private String act_title;
    private String content;
    private String start_time;
    private String end_time;
    private String enroll_deadline;
    /**
     * enroll_detail_status likewise has only a getter in this class.
     */
    private String enroll_detail_status;
    private String act_address;
    private String per_capita;
    private String charge_type;
    /**
     * person_limit and enroll_audit_num are text, so comparing them as counts needs parsing first;
     * compared as text, "10" sorts before "9".
     */
    private String person_limit;
    private String enroll_audit_num;
    /**
     * time_status and time_status_text have setters but no getters here, so they can be written
     * but not read back through this class.
     */
    private String time_status;
    private String time_status_text;
    /**
     * audio_duration is text, so using it as a number needs parsing, and parsing null throws
     * NumberFormatException.
     */
    private String audio_duration;
    private String audioUrl;
    private String videoUrl;
    private String video_file;
    private String address;
    /**
     * ArrayList and String are both Serializable, so pics is written out along with the bean.
     */
    private ArrayList<String> pics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFrom_edit() {
        return from_edit;
    }

    public void setFrom_edit(boolean from_edit) {
        this.from_edit = from_edit;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getEnroll_detail_status() {
        return enroll_detail_status;
    }

    public String getAct_address() {
        return act_address;
    }

    public void setAct_address(String act_address) {
        this.act_address = act_address;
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

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public void setTime_status_text(String time_status_text) {
        this.time_status_text = time_status_text;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideo_file() {
        return video_file;
    }

    public void setVideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the held list itself, so edits through the result change this bean; it is null until
     * setPics runs.
     */
    public ArrayList<String> getPics() {
        return pics;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }
}
