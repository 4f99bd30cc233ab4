/*
 * Single callback with no arguments, so the implementer must already know which content was liked.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * The page liked the content (quick comment "like").
 */
public interface ILikeQuickCommentListener {
    void onLike();
}
