/*
 * Callbacks that a detail page implements so that its bottom bar can hand each tapped button
 * (like, share, favourite, comments, back, danmu, image download, quick comment) to the page.
 */
package com.zenbefen.android.factory.util;

/**
 * Actions of the bottom bar of a detail page.
 */
public interface MixBottomLayoutListener {

    void onSupportAction();

    void onShareAction();

    void onFaverAction();

    /**
     * Write a comment.
     */
    void onCommentAction();

    /**
     * Show the comments.
     */
    void goCommentList();

    void onBackAction();

    /**
     * is_show carries the state the danmu toggle is switched to, so the page shows or hides the
     * danmu to match.
     */
    void onDanmuAction(boolean is_show);

    void onDownloadPicAction();

    void onLikeQuickCommentAction();
}
