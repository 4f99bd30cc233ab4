/*
 * Holds one community item as plain fields, each with a getter and setter and no logic of its own,
 * so every value is stored and returned exactly as given. Counts, flags and times are all kept as
 * String. Pictures are ImageData objects or a list of them. collect is the only primitive field.
 * Reference fields stay null until their setter runs, and collect starts false.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A community post, forum column or hot-live entry. Also the row of the local favourites\ntable: the nested pictures are not stored, so a saved favourite keeps them as avatar_url and the\nJSON text collect_images.
 */
public class CommunityDataBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class's members.
     * Adding, removing or retyping a member changes it, and instances serialized before the change
     * can then no longer be read back.
     */
    private String id;
    private String title;
    private String username;
    private String user_verify;
    private String create_time;
    private String forum_id;
    private String forum_title;
    /**
     * click_num and comment_num are text, so arithmetic needs parsing first. For example,
     * Integer.parseInt("42") gives 42, while parsing null throws NumberFormatException, so a count
     * that was never set must be guarded.
     */
    private String click_num;
    private String comment_num;
    private String is_solve;
    private String right_top_bt_text;
    private String user_tag;
    /**
     * Serializing this bean succeeds only if the ImageData objects held here and in avatar and
     * index_pic are themselves Serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    private ArrayList<ImageData> images;
    private String collect_images;
    private ImageData avatar;
    private String avatar_url;
    private String user_info_user_id;
    /**
     * The one primitive field. It defaults to false, so an item whose value was never set reads as
     * not collected rather than unknown.
     */
    private boolean collect;
    private String user_id;
    private String savetime;
    private String outlink;
    private String is_activity;
    private String source;
    private String css_id;
    private ImageData index_pic;
    private String order_type;
    private String order_field;
    private String type;
    private String content_fromid;
    private String module_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_verify() {
        return user_verify;
    }

    public void setUser_verify(String user_verify) {
        this.user_verify = user_verify;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIs_solve() {
        return is_solve;
    }

    public void setIs_solve(String is_solve) {
        this.is_solve = is_solve;
    }

    public String getRight_top_bt_text() {
        return right_top_bt_text;
    }

    public void setRight_top_bt_text(String right_top_bt_text) {
        this.right_top_bt_text = right_top_bt_text;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing through the result changes
     * this bean. It is null until setImages runs, so check it before iterating.
     */
    public ArrayList<ImageData> getImages() {
        return images;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * through getImages.
     */
    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    /**
     * Plain text as stored. This class neither builds it from images nor turns it back into
     * ImageData, so nothing here keeps the two in step.
     */
    public String getCollect_images() {
        return collect_images;
    }

    public void setCollect_images(String collect_images) {
        this.collect_images = collect_images;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public void setUser_info_user_id(String user_info_user_id) {
        this.user_info_user_id = user_info_user_id;
    }

    /**
     * Read through isCollect rather than getCollect, following the boolean accessor form for a
     * primitive boolean field.
     */
    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * savetime is text with no format checked here, so sorting by it compares characters: "9"
     * sorts after "10".
     */
    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
