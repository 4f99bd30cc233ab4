/*
 * Fetches a special topic for an ISpecialView through DataRequestUtil. getSpecialDetail loads the
 * head, getSpecialContent loads pages of items, and each hands its result to the view's success or
 * error callback. A detail reply is stored in the FinalDb under its full URL once it parses. When
 * a detail request fails, the stored copy is parsed instead, so a head seen before can still be
 * shown. Content replies are not stored, and any content failure goes to specialContentError.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

/**
 * Loads a special topic for its screen: the head (API "special_detail" &id) and the items (API
 * "special_content" &id&offset&count, plus &column_limit when set). Replies are cached by URL; the
 * cached head is shown when the request fails.
 */
public class SpecialPresenter {

    /**
     * Number of items asked for per request. The caller supplies the offset, for example start 20
     * for the second page.
     */
    private static final int PAGE_COUNT = 20;

    private final ISpecialView view;
    private final FinalDb fdb;
    private final DataRequestUtil mDataRequestUtil;
    private final Context mContext;
    private final Map<String, String> api_data;

    public SpecialPresenter(ISpecialView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context,
                            Map<String, String> api_data) {
        this.view = view;
        this.fdb = fdb;
        this.mDataRequestUtil = dataRequestUtil;
        this.mContext = context;
        this.api_data = api_data;
    }

    public void getSpecialDetail(String id) {
        // Final because both listeners below use it, and the full URL with the id is the cache
        // key.
        final String url = ConfigureUtils.getUrl(api_data, "special_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid reply is reported as an error before the save below, so it never
                // replaces a stored copy.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    view.specialDetailError();
                    return;
                }
                try {
                    view.specialDetailSuccess(SpecialListJsonUtil.getSpecialSlideBean(response));
                    // Saved only after parsing and delivery to the view succeed. If either throws,
                    // nothing is stored.
                    Util.save(fdb, DBListBean.class, response, url);
                } catch (Exception e) {
                    view.specialDetailError();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The network-error fallback is the last reply saved for this exact URL, so a
                // different id finds no copy.
                DBListBean cache = Util.find(fdb, DBListBean.class, url);
                try {
                    if (cache != null) {
                        view.specialDetailSuccess(SpecialListJsonUtil.getSpecialSlideBean(cache.getData()));
                        return;
                    }
                } catch (Exception e) {
                    // A stored copy that fails to parse falls through to specialDetailError below.
                    e.printStackTrace();
                }
                view.specialDetailError();
            }
        });
    }

    /**
     * page 1 is the first page (specialContentSuccess), any other a further page
     * (specialMoreContentSuceess).
     */
    public void getSpecialContent(String id, int start, final int page, int limit) {
        // For example, id 5 and start 40 append &id=5&offset=40&count=20.
        String url = ConfigureUtils.getUrl(api_data, "special_content") + "&id=" + id + "&offset=" + start + "&count=" + PAGE_COUNT;
        // column_limit is added only for a positive limit. Zero or a negative value leaves it out.
        if (limit > 0) {
            url += "&column_limit=" + limit;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    List<SpecialContent> list = SpecialListJsonUtil.getSpecialContentList(
                            ValidateHelper.isValidData(mContext, response, false) ? response : "[]");
                    // Only page 1 goes to specialContentSuccess. Every other page number,
                    // including 0, goes to specialMoreContentSuceess.
                    if (page == 1) {
                        view.specialContentSuccess(list);
                    } else {
                        view.specialMoreContentSuceess(list);
                    }
                } catch (Exception e) {
                    view.specialContentError();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.specialContentError();
            }
        });
    }
}
