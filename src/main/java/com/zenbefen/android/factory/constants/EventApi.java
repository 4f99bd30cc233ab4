/*
 * Request identifiers for the forum and event features, held as plain lowercase strings. The
 * values have no attrs/ prefix and no URL, so other code has to turn them into addresses. Nothing
 * here runs or holds state.
 */
package com.zenbefen.android.factory.constants;

public class EventApi {
    /**
     * These five short names carry no bbs_ prefix, unlike the request names below, so the two
     * groups cannot be told apart by a shared prefix.
     */
    public static final String LIFE = "life";
    public static final String EVENT = "event";
    public static final String MESSAGE = "message";
    public static final String HOTSHOT = "hotshot";
    public static final String MINE = "mine";

    public static final String BBS_GET_ENROLL_AUDIT_LIST = "bbs_get_enroll_audit_list";//获取报名列表
    public static final String BBS_UPDATE_ENROLL_STATUS = "bbs_update_enroll_status";//更改报名审核状态
    public static final String BBS_GET_ENROLL_RULES = "bbs_get_enroll_rules";//获取报名规则
    public static final String BBS_POST_INDEX = "bbs_post_index";
    public static final String BBS_POST_DETAIL = "bbs_post_detail";
    public static final String BBS_POST_DELETE_REPLY = "bbs_post_delete_reply";
    public static final String BBS_POST_DELETE_COMMENT = "bbs_post_delete_comment";
    public static final String BBS_POST_DELETE = "bbs_post_delete";
    public static final String BBS_GET_POST_COMMENT = "bbs_get_post_comment";
    public static final String BBS_FORUM_FOR_POST = "bbs_forum_for_post";
    public static final String BBS_POST_UPDATE = "bbs_post_update";
    public static final String BBS_POST_UPDATE_POST = "bbs_post_update_post";
    /**
     * The constant name ends in UPDATE_POST_TYPE, but the value is bbs_post_update_type, so any
     * search for the value needs the string, not the name.
     */
    public static final String BBS_POST_UPDATE_POST_TYPE = "bbs_post_update_type";
    public static final String BBS_POST_CREATE = "bbs_post_create";
    public static final String BBS_POST_PRAISE = "bbs_post_praise";//点赞接口
    /**
     * The value keeps the capitalised ManageForums inside it, and a lowercase form would be a
     * different key.
     */
    public static final String BBS_FORUM_MANAGEFORUMS = "bbs_forum_ManageForums";//获取板块列表，包括子版块
    public static final String BBS_SHOW_MY = "bbs_show_my";//我的论坛
    public static final String BBS_NOTICE_SHOW = "bbs_notice_show";
    public static final String BBS_ACTIVITY_EDIT = "bbs_activity_edit";

    //我的报名
    public static final String SHOW_MY_ENROLL = "show_my_enroll";
    public static final String BBS_TYPE_LIST = "bbs_type_list";
    public static final String BBS_ENROLL_CREATE = "bbs_enroll_create";//报名申请接口

    //活动详情报名
    public static final String BBS_ENROLL_DETAIL = "bbs_enroll_detail";//活动详情报名接口

    //查询报名接口，返回审核状态
    public static final String BBS_GET_ENROLL_LIST = "bbs_get_enroll_list";
    //结束编辑接口
    public static final String BBS_ACTIVITY_EDIT_UPDATE = "bbs_activity_edit_update";
    /**
     * Request names are matched as text, so two constants must never share a value.
     * BBS_ACTIVITY_EDIT, BBS_ACTIVITY_EDIT_UPDATE and this one differ only by suffix.
     */
    public static final String BBS_ACTIVITY_EDIT_DETAIL = "bbs_activity_edit_detail";

    /**
     * These two values are camelCase and have no bbs_ prefix, which differs from most entries in
     * this class.
     */
    public static final String SEPARATE_UPLOAD_IMAGE = "separateUploadImage";//单独上传图片接口
    public static final String SEPARATE_UPLOAD_VIDEO = "separateUploadVideo";//单独上传视频接口
    /**
     * The value mixes lowercase with configSet and has to stay exactly as written.
     */
    public static final String BBS_CONFIGSET = "bbs_configSet";
}
