/*
 * Fixes BaseCommentBean's two type parameters to EventVideoBean and EventReplyBean and adds
 * nothing else.
 */
package com.zenbefen.android.factory.bean;

public class EventCommentBean extends BaseCommentBean<EventVideoBean, EventReplyBean> {
}
