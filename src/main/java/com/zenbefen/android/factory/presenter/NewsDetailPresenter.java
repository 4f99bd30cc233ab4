/*
 * Fetches an article's detail JSON, shows it on the view, and pulls the picture URLs out of its
 * HTML content. getDetailData first shows any row cached under the URL, then requests the same
 * URL. A valid reply is saved over the cache and shown again; an invalid reply or a network error
 * shows the failure page only if nothing has been shown yet. show parses the data, fills a
 * NewsDetailBean, collects img src values into the shared images list and sets pageShown, which
 * later replies and startLoadImg depend on.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads an article for its detail page: the article ({id, title, brief, indexpic, module_id,
 * content_id, xhzy_id, column_id, column_name, content_url, is_comment, praise_num,
 * content_material_list, content}), cached by URL so a cached copy shows first; its comment
 * count; and the pictures of its content.
 */
public class NewsDetailPresenter {

    /**
     * Captures the quoted src value of each img tag, ignoring case; for <img class="a"
     * src='x.jpg'> group 1 is x.jpg. Unquoted src values are not matched.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE);

    private final Context mContext;
    private final INewsDetailView view;
    /**
     * Picture URLs of the last shown content, in document order; rebuilt on every show and read by
     * startLoadImg.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Set after the first successful show, from cache or network; after that, failures leave the
     * page as it is and showSuccessPage is told a page is already up.
     */
    private boolean pageShown;

    public NewsDetailPresenter(Context context, INewsDetailView view) {
        this.mContext = context;
        this.view = view;
    }

    public void getDetailData(final String url) {
        // The cached copy is shown before the network call so the page is not blank while waiting;
        // when both exist, show runs twice.
        DBDetailBean cache = Util.find(Util.getFinalDb(), DBDetailBean.class, url);
        if (cache != null) {
            show(cache.getData());
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Invalid data is neither cached nor shown, so a good cached copy is not
                // overwritten by it.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    if (!pageShown) {
                        view.showFailurePage();
                    }
                    return;
                }
                // The raw response is cached, not the parsed bean, so a cached copy goes through
                // the same parsing in show.
                Util.save(Util.getFinalDb(), DBDetailBean.class, response, url);
                show(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!pageShown) {
                    view.showFailurePage();
                }
            }
        });
    }

    /**
     * Returns quietly when the data does not parse, leaving pageShown unchanged, so a later
     * failure can still show the failure page.
     */
    private void show(String data) {
        JSONObject obj = getObject(data);
        if (obj == null) {
            return;
        }
        NewsDetailBean bean = new NewsDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setImgUrl(JsonUtil.getIndexPic(obj.optJSONObject("indexpic")));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setXhzy_id(JsonUtil.parseJsonBykey(obj, "xhzy_id"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setIsComment(JsonUtil.parseJsonBykey(obj, "is_comment"));
        bean.setPraiseCount(JsonUtil.parseJsonBykey(obj, "praise_num"));
        bean.setContent_material_list(JsonUtil.parseJsonBykey(obj, "content_material_list"));
        String content = JsonUtil.parseJsonBykey(obj, "content");
        bean.setContent(content);
        // Cleared first so a network reply that follows a cached show does not add the same
        // pictures twice.
        images.clear();
        Matcher matcher = IMG_SRC.matcher(content);
        while (matcher.find()) {
            images.add(matcher.group(1));
        }
        // pageShown is passed as it was before this call, so the view sees false on the first show
        // and true on a refresh; it is set only after all three view calls.
        view.showSuccessPage(obj, bean, pageShown);
        view.showAllImg(new ArrayList<>(images));
        view.loadWebData(content);
        pageShown = true;
    }

    /**
     * Accepts an object, or an array whose first element is an object; anything else yields null,
     * including unparsable text and a null argument, whose NullPointerException from trim is
     * caught.
     */
    private static JSONObject getObject(String data) {
        try {
            Object value = new JSONTokener(data.trim()).nextValue();
            if (value instanceof JSONArray) {
                // An empty array or a non-object first element gives null from optJSONObject.
                return ((JSONArray) value).optJSONObject(0);
            }
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The comment count ({count}) of the article id.
     */
    public void getCommentCount(String url, NewsDetailBean bean, String id) {
        // The id is appended with "&", which assumes url already has a query string. No error
        // listener is given, so on failure setCommentCount is never called.
        DataRequestUtil.getInstance(mContext).request(url + "&id=" + id, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                JSONObject obj = getObject(response);
                if (obj != null) {
                    view.setCommentCount(JsonUtil.parseIntJsonBykey(obj, "count"));
                }
            }
        }, null);
    }

    /**
     * Loads every picture of the content and tells the page which arrived.
     */
    public void startLoadImg() {
        // Uses the list from the most recent show; called before any show, it loads nothing.
        for (String url : images) {
            startLoadImg(url);
        }
    }

    /**
     * Each outcome is reported to the view with the URL passed as both arguments.
     */
    public void startLoadImg(final String url) {
        ImageLoaderUtil.loadingImg(mContext, url, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                view.loadimgSuccess(url, url);
            }

            @Override
            public void onLoadFailed() {
                view.loadimgFailed(url, url);
            }
        });
    }
}
