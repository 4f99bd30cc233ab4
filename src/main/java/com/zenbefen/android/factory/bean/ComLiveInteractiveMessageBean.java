/*
 * Holds one chat message and any reply as plain get/set pairs with no logic between them, so each
 * getter returns exactly the reference last set, or null. It is Serializable with no declared
 * serialVersionUID, so changing its fields changes the derived id, and older serialized copies can
 * no longer be read back. Serializing it also requires any list placed in imgs to be serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A message of the live interaction chat room, with the host's reply to it when there is one.\nis_my "1" marks the signed-in member's own messages.
 */
public class ComLiveInteractiveMessageBean implements Serializable {

    private String id;
    /**
     * is_my and isPraise are Strings compared as text; the class offers no boolean view, so
     * callers must test the exact value.
     */
    private String is_my;
    private String isPraise;
    /**
     * praise_num is text, so raising it after a like means parsing it, adding one and setting the
     * new String; for example, "4" becomes "5".
     */
    private String praise_num;
    private String send_uname;
    private String send_uavatar;
    private String send_time;
    private String message;
    private String audio_url;
    /**
     * audio_duration is text and is not parsed here, so its unit and form are up to whoever sets
     * it.
     */
    private String audio_duration;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getImgs; it is null until set.
     */
    private List<String> imgs;
    /**
     * video_url and video_pic_url are set independently, so a message may carry one without the
     * other.
     */
    private String video_url;
    private String video_pic_url;
    /**
     * The reply fields are all null until set, and nothing ties them together, so a caller must
     * check each field it shows for null.
     */
    private String reply_uid;
    private String reply_uname;
    private String reply_time;
    private String reply_message;
    /**
     * reply_imgs, reply_audios and reply_videos are single Strings, unlike the imgs list on the
     * sending side; the class never splits them into parts.
     */
    private String reply_imgs;
    private String reply_audios;
    private String reply_videos;
    private String reply_video_img_url;
    private String session_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getSend_uname() {
        return send_uname;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public String getSend_uavatar() {
        return send_uavatar;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getReply_imgs() {
        return reply_imgs;
    }

    public void setReply_imgs(String reply_imgs) {
        this.reply_imgs = reply_imgs;
    }

    public String getReply_audios() {
        return reply_audios;
    }

    public void setReply_audios(String reply_audios) {
        this.reply_audios = reply_audios;
    }

    public String getReply_videos() {
        return reply_videos;
    }

    public void setReply_videos(String reply_videos) {
        this.reply_videos = reply_videos;
    }

    public String getReply_video_img_url() {
        return reply_video_img_url;
    }

    public void setReply_video_img_url(String reply_video_img_url) {
        this.reply_video_img_url = reply_video_img_url;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
