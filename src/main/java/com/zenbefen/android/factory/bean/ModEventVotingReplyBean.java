package com.zenbefen.android.factory.bean;

/**
 * A reply under a voting item's comment: the same row as an event comment's reply.
 */
public class ModEventVotingReplyBean extends EventReplyBean {
}
