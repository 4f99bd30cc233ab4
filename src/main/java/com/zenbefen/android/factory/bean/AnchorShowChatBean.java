/*
 * Holds one row of a live room's history, either a comment or a gift. The gift fields sit on the
 * same object as the text fields, so one class covers both kinds of row. Values are unparsed
 * Strings except the two ImageData pictures. Being Serializable, a row can be passed whole in an
 * Intent, but then ImageData must be Serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Row of a live room's comment history: a comment or a sent gift.
 */
public class AnchorShowChatBean implements Serializable {

    private String id;
    /**
     * A String code, so test it with "3".equals(type). A null type then falls to the comment
     * branch instead of throwing.
     */
    private String type; // "3": a gift, else a text comment
    private String activity_id;
    private String content;
    private String user_id;
    private String username;
    /**
     * This and is_admin are text codes whose values are not defined in this class.
     */
    private String status;
    /**
     * Unparsed text; no time format is fixed here.
     */
    private String create_time;
    private String is_admin;
    private String avatar;
    private String goods_id;
    private String goods_title;
    /**
     * Kept as text; parse it before any arithmetic.
     */
    private String goods_value;
    /**
     * Both pictures are ImageData objects, unlike the String picture address in
     * AnchorShowGiftContentBean, so they are read through ImageData.
     */
    private ImageData goods_img;
    private ImageData goods_icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public ImageData getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(ImageData goods_img) {
        this.goods_img = goods_img;
    }

    public ImageData getGoods_icon() {
        return goods_icon;
    }

    public void setGoods_icon(ImageData goods_icon) {
        this.goods_icon = goods_icon;
    }
}
