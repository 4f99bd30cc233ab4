/*
 * A render-only contract. The topic header and the item list each have a success callback and an
 * error callback, and items arrive either as the first page or as a further page that follows it.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;

import java.util.List;

/**
 * Screen of a special topic, told by SpecialPresenter what its requests gave.
 */
public interface ISpecialView {

    void specialDetailSuccess(SpecialSlideBean specialSlideBean);

    void specialDetailError();

    /**
     * The first page of the items.
     */
    void specialContentSuccess(List<SpecialContent> specialContents);

    /**
     * A further page of the items.
     */
    void specialMoreContentSuceess(List<SpecialContent> specialContents);

    void specialContentError();
}
