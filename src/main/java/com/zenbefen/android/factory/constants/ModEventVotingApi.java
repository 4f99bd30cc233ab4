/*
 * Holds string names, one per operation on posts, votes, comments, forums and uploads, as public
 * static final constants with no behaviour. Most values start with bbs_, while momentsComment,
 * separateUploadImage and separateUploadVideo have no prefix.
 */
package com.zenbefen.android.factory.constants;

public class ModEventVotingApi {
    //接口名
    public static final String BBS_POST_INDEX = "bbs_post_index";
    public static final String BBS_VOTE_INDEX = "bbs_vote_index";
    public static final String BBS_POST_CREATE = "bbs_post_create";
    public static final String BBS_VOTE_CREATE = "bbs_vote_create";
    public static final String BBS_POST_PRAISE = "bbs_post_praise";
    public static final String BBS_POST_DELETE = "bbs_post_delete";
    public static final String BBS_POST_UPDATE = "bbs_post_update";
    public static final String BBS_POST_DELETE_REPLY = "bbs_post_delete_reply";
    public static final String BBS_POST_DELETE_COMMENT = "bbs_post_delete_comment";
    public static final String BBS_POST_UPDATE_TYPE = "bbs_post_update_type";
    public static final String BBS_POST_DETAIL = "bbs_post_detail";
    public static final String BBS_VOTE_COMMENT = "bbs_post_comment";
    /**
     * The capitals inside bbs_configSet, and in bbs_forum_ManageForums below, are part of the
     * name, so the exact casing must be kept wherever it is matched.
     */
    public static final String BBS_CONFIGSET = "bbs_configSet";
    public static final String BBS_FORUM_MANAGEFORUMS = "bbs_forum_ManageForums";
    public static final String BBS_FORUM_FOR_POST = "bbs_forum_for_post";
    public static final String BBS_MOMENTSCOMMENT = "momentsComment";
    public static final String BBS_VOTE_ADDADVANCEDOPTIONS = "bbs_vote_addAdvancedOptions";
    public static final String BBS_VOTE_ADVANCEDOPTIONDETAIL = "bbs_vote_advancedOptionDetail";
    public static final String BBS_VOTE_UPDATEADVANCEDOPTION = "bbs_vote_updateAdvancedOption";
    public static final String BBS_VOTE_DELETEADVANCEDOPTION = "bbs_vote_deleteAdvancedOption";
    /**
     * These two upload names follow the camelCase form of momentsComment rather than the bbs_
     * pattern of the other entries.
     */
    public static final String SEPARATE_UPLOAD_IMAGE = "separateUploadImage";
    public static final String SEPARATE_UPLOAD_VIDEO = "separateUploadVideo";

}
