/*
 * Callbacks through which the help home screen gets each request's result and is asked to start
 * the next request of the chain. Failures of the post request arrive as a text through
 * initPostError.
 */
package com.zenbefen.android.factory.helpNewViews.vp;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;

import java.util.ArrayList;

/**
 * The help home screen, told by Community1HelpData what each request brought. The requests run
 * as a chain: slides, then the module grid (requsetModule), then the posts (requestPostdata).
 */
public interface ICommunityHelpView {

    /**
     * The advert of the page; null when the reply held none.
     */
    void initAdDataCall(CommunityDataBean bean);

    /**
     * The slides, the hot-live entry and the column entries.
     */
    void initSlideDataCall(ArrayList<CommunityBBSBean> slideList, CommunityDataBean hotLive, ArrayList<CommunityDataBean> columnList);

    /**
     * Asked once the slides have arrived, to start the module grid request.
     */
    void requsetModule();

    /**
     * The forums of the module grid.
     */
    void initModuleCall(ArrayList<CommunityBBSBean> moduleList);

    /**
     * Asked once the module grid has arrived, to start the post request.
     */
    void requestPostdata();

    /**
     * A page of help posts; list is null when the reply was not valid.
     */
    void initPostDataCall(boolean isRefresh, ArrayList<CommunityDataBean> list);

    /**
     * Reports a failed post request with a text to show.
     */
    void initPostError(String error);
}
