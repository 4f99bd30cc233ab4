/*
 * Requests the help home screen can make; each reply is reported back through ICommunityHelpView.
 */
package com.zenbefen.android.factory.helpNewViews.vp;

/**
 * The requests of the help home screen.
 */
public interface ICommunity1HelpData {

    void getHelpADData();

    void getSlideData();

    void getBBSModuleData();

    void getBBSPostData(boolean isRefresh);
}
