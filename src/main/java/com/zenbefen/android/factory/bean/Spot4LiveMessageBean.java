/*
 * Plain data holder for one message of a live spot, with getters and setters only. Being
 * Serializable, messages can be passed whole in a Bundle, which also needs the avatar's type to be
 * serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A message of a live spot (topic_id): a comment, a reward or a red packet (wallet_id set), as\nlisted by the comment API and pushed over the spot connection.
 */
public class Spot4LiveMessageBean implements Serializable {

    private String id;
    private String topic_id;
    private String user_name;
    private ImageData avatar;
    private String content;
    /**
     * Kept as the text received; nothing here parses it or orders messages by time.
     */
    private String create_time;
    /**
     * Null or empty for an ordinary message; there is no separate kind flag, so readers tell the
     * kind of message apart by testing this field.
     */
    private String wallet_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getWallet_id() {
        return wallet_id;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }
}
