/*
 * Loads the community help screen's ads, slider, module grid and post pages from API endpoints and
 * reports each result to an ICommunityHelpView listener. Each method looks up its endpoint in
 * api_data by key, sends the request through the DataRequestUtil singleton, checks the body with
 * ValidateHelper and parses it with CommunityJsonParse. The requests chain through the listener: a
 * slide result in any outcome calls requsetModule, and a module result in any outcome calls
 * requestPostdata. Module and post data are also cached in FinalDb, keyed by the full request URL.
 * The post paging offset is static state held in CommunityJsonParse.
 */
package com.zenbefen.android.factory.helpNewViews.vp;

import android.content.Context;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class Community1HelpData {

    private Context mContext;
    private Map<String, String> api_data;
    private DataRequestUtil mDataRequestUtil;
    private FinalDb fdb;

    public Community1HelpData(FinalDb fdb, DataRequestUtil mDataRequestUtil, Context mContext, Map<String, String> api_data) {
        this.fdb = fdb;
        this.mContext = mContext;
        this.mDataRequestUtil = mDataRequestUtil;
        this.api_data = api_data;
    }


    /**
     * 获取广告
     */
    public void getADData(final ICommunityHelpView listener) {
        // The endpoint is found under the "ad_by_column" key; a failed request reports nothing
        // here because no error listener is passed.
        String url = ConfigureUtils.getUrl(api_data, "ad_by_column");

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid body is reported as a null bean, so a listener can clear the ad area
                // instead of waiting.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    if (listener != null) {
                        listener.initAdDataCall(null);
                    }
                    return;
                }
                final CommunityDataBean bean = CommunityJsonParse.getHelpADData(response);
                if (listener != null) {
                    listener.initAdDataCall(bean);
                }
            }
        }, null);

    }

    /**
     * 获取轮播数据
     */
    public void getSlideData(final ICommunityHelpView listener) {
        String url = ConfigureUtils.getUrl(api_data, "bbs_index_slide");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(final String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    // One slide response is parsed three ways: the slider list, the hot-live bean
                    // and the column list all come from the same body.
                    ArrayList<CommunityBBSBean> slideList = CommunityJsonParse.getHelpSliderList(response);

                    final CommunityDataBean bbsLive = CommunityJsonParse.getHotliveBean(response);
                    final ArrayList<CommunityDataBean> sideList = CommunityJsonParse.getHelpColumnList(response);
                    if (listener != null) {
                        listener.initSlideDataCall(slideList, bbsLive, sideList);
                    }
                }
                // requsetModule is called after both valid and invalid bodies, and again on
                // network error, so the module request always follows a slide result that reaches
                // a listener.
                if (listener != null) {
                    listener.requsetModule();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.requsetModule();
                }
            }
        });

    }


    /**
     * 获取模块圈子
     */
    public void getBBSModuleData(final ICommunityHelpView listener) {
        final String url = ConfigureUtils.getUrl(api_data, "jgw_content");
        // The cached copy is parsed before the request but used only if the network fails; a
        // successful request replaces it instead.
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        final ArrayList<CommunityBBSBean> finalList;
        if (dbListBean != null) {
            finalList = CommunityJsonParse.getGridList(dbListBean.getData());
        } else {
            finalList = null;
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    // Only a body that passes validation overwrites the cache for this URL.
                    Util.save(fdb, DBListBean.class, response, url);
                    ArrayList<CommunityBBSBean> list = CommunityJsonParse.getGridList(response);
                    if (listener != null) {
                        listener.initModuleCall(list);
                    }
                }
                if (listener != null) {
                    // requestPostdata is called in every outcome, mirroring how the slide request
                    // triggers the module request.
                    listener.requestPostdata();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the stale cached grid is shown if one exists; with no cache the view
                // gets only the requestPostdata call.
                if (finalList != null && listener != null) {
                    listener.initModuleCall(finalList);
                }
                if (listener != null) {
                    listener.requestPostdata();
                }
            }
        });
    }

    /**
     * 获取帖子数据
     */
    public void getPostData(final boolean isRefresh, final ICommunityHelpView listener) {
        int offset;
        // The offset lives in static CommunityJsonParse state: refresh resets it to 0, while
        // load-more uses whatever value is stored there, which this method never advances.
        if (isRefresh) {
            CommunityJsonParse.setOffset(0);
            offset = CommunityJsonParse.getOffset();
        } else {
            offset = CommunityJsonParse.getOffset();
        }

        // The offset is part of the URL and so part of the cache key; a refresh, for example,
        // always requests and caches "...&offset=0&get_posts=1&post_fid=zero".
        final String url = ConfigureUtils.getUrl(api_data, "bbs_with_formid") + "&offset=" + offset
                + "&get_posts=1&post_fid=zero";
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        // A cached page is delivered at once, so a listener can receive initPostDataCall twice for
        // one call: first from the cache, then from the network. A cache that fails to parse is
        // only logged, and the request still goes out.
        if (dbListBean != null) {
            try {
                ArrayList<CommunityDataBean> lastList = CommunityJsonParse.getHelpListData(dbListBean.getData());
                if (listener != null) {
                    listener.initPostDataCall(isRefresh, lastList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (isRefresh) {
                    // On refresh the body is saved before validation, so any body returned for the
                    // first page becomes the cached copy; pages loaded with isRefresh false are
                    // not written.
                    Util.save(fdb, DBListBean.class, response, url);
                }
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    ArrayList<CommunityDataBean> newListData = CommunityJsonParse.getHelpListData(response);
                    if (listener != null) {
                        listener.initPostDataCall(isRefresh, newListData);
                    }
                    return;
                }
                if (listener != null) {
                    // An invalid body is reported as a null list with the same refresh flag.
                    listener.initPostDataCall(isRefresh, null);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    // A transport failure goes to initPostError with the error string rather than
                    // to initPostDataCall.
                    listener.initPostError(error);
                }
            }
        });

    }

}
