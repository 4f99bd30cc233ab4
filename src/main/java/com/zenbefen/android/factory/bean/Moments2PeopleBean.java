/*
 * Holds a member's profile summary: id, name, avatar, signature, brief, a manager flag with its
 * display text, and fan, post, care, reply and friend counts. It also records whether the current
 * user already cares about this member. Each accessor reads or writes one field with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Moments2PeopleBean implements Serializable {
    /**
     * is_manager and is_manager_show are stored separately; the display text is not computed from
     * the flag here.
     */
    private String is_manager;
    private String is_manager_show;
    /**
     * All counts are Strings that stay null until set, and each must be parsed before comparison
     * or arithmetic.
     */
    private String fans_num;
    private String post_num;
    private String cares_num; // 关注
    private String reply_post_num;
    private String brief;
    private String user_id;
    private String sign;
    /**
     * The avatar is an IndexPicBean, so serializing this bean also writes it; it must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private IndexPicBean avatar;
    private String user_name;
    /**是否已关注*/
    private String isMyCare;

    private String friends_num;

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getIs_manager_show() {
        return is_manager_show;
    }

    public void setIs_manager_show(String is_manager_show) {
        this.is_manager_show = is_manager_show;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public IndexPicBean getAvatar() {
        return avatar;
    }

    public void setAvatar(IndexPicBean avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIsMyCare() {
        return isMyCare;
    }

    public void setIsMyCare(String isMyCare) {
        this.isMyCare = isMyCare;
    }

    public String getFriends_num() {
        return friends_num;
    }

    public void setFriends_num(String friends_num) {
        this.friends_num = friends_num;
    }
}
