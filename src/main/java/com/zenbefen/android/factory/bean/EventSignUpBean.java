/*
 * Holds one applicant's filled-in sign-up form: who applied and when, and the status as both a
 * code and display text. The answers are grouped by kind: text answers in three EventTextBean
 * lists, choice answers in two EventOptionBean lists, and pictures in an ImageData list with one
 * heading. Lists are stored and returned as the same ArrayList objects, so a caller that edits a
 * returned list edits this form.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class EventSignUpBean {

    private String id;
    private String post_id;
    private String user_id;
    private String user_name;
    private String status;
    /**
     * Kept beside status so a screen can show the text without mapping the code. The two are set
     * separately and nothing here keeps them in step.
     */
    private String status_text;
    private String mobile_num;
    /**
     * Like post_id and user_id, it can only be set here; no getter exposes it.
     */
    private String create_time;
    private ImageData signerAvatar;
    /**
     * Each text list is null until its setter runs, which is not the same as an empty list, so
     * loops over it need a null check first.
     */
    private ArrayList<EventTextBean> custom_single_lines;
    private ArrayList<EventTextBean> single_lines;
    private ArrayList<EventTextBean> muilt_lines;
    /**
     * Its elements are Parcelable, so single answers can be handed to another screen. This bean
     * itself is neither Parcelable nor Serializable.
     */
    private ArrayList<EventOptionBean> options_single;
    private ArrayList<EventOptionBean> options_muilt;
    /**
     * Set and read independently of attachments, so it may be present while attachments is null or
     * empty.
     */
    private String attachment_title;
    private ArrayList<ImageData> attachments;
    private String video_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ImageData getSignerAvatar() {
        return signerAvatar;
    }

    public void setSignerAvatar(ImageData signerAvatar) {
        this.signerAvatar = signerAvatar;
    }

    public ArrayList<EventTextBean> getCustom_single_lines() {
        return custom_single_lines;
    }

    public void setCustom_single_lines(ArrayList<EventTextBean> custom_single_lines) {
        this.custom_single_lines = custom_single_lines;
    }

    public ArrayList<EventTextBean> getSingle_lines() {
        return single_lines;
    }

    public void setSingle_lines(ArrayList<EventTextBean> single_lines) {
        this.single_lines = single_lines;
    }

    public ArrayList<EventTextBean> getMuilt_lines() {
        return muilt_lines;
    }

    public void setMuilt_lines(ArrayList<EventTextBean> muilt_lines) {
        this.muilt_lines = muilt_lines;
    }

    public ArrayList<EventOptionBean> getOptions_single() {
        return options_single;
    }

    public void setOptions_single(ArrayList<EventOptionBean> options_single) {
        this.options_single = options_single;
    }

    public ArrayList<EventOptionBean> getOptions_muilt() {
        return options_muilt;
    }

    public void setOptions_muilt(ArrayList<EventOptionBean> options_muilt) {
        this.options_muilt = options_muilt;
    }

    public String getAttachment_title() {
        return attachment_title;
    }

    public void setAttachment_title(String attachment_title) {
        this.attachment_title = attachment_title;
    }

    public ArrayList<ImageData> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<ImageData> attachments) {
        this.attachments = attachments;
    }

    public String getVideo_text() {
        return video_text;
    }

    public void setVideo_text(String video_text) {
        this.video_text = video_text;
    }
}
