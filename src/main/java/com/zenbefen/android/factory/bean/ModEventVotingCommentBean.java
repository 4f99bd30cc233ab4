/*
 * Voting-module comment built on the shared comment base with its own video and reply types, plus
 * the replied-to user's id and name.
 */
package com.zenbefen.android.factory.bean;

public class ModEventVotingCommentBean extends BaseCommentBean<ModEventVotingVideoBean, ModEventVotingReplyBean> {

    private String reply_uid;
    private String reply_uname;

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }
}
