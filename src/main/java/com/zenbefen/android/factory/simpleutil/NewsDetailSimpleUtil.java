/*
 * Helpers a detail screen uses for everything around its web page. They load the HTML template
 * from assets and apply font size and night mode through JavaScript calls and preferences. They
 * open the share, comment and picture viewer screens, handle favourites, likes and quick comments,
 * and send reading records and statistics. One instance serves one Activity and holds per-article
 * state: setParams supplies the outlink, module id and previous action used by share URLs,
 * favourites and reports, so it should run before those. getQuickCommentList fills the text that
 * getQuickCommentContext later returns. getCloudStatiticsBean builds the statistics record that
 * share, comment, like and report calls attach.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the detail pages share: the page template, font size and night mode of the page, share,
 * favourite, like, comments, quick comments, the picture viewer and the statistics of the article.
 */
public class NewsDetailSimpleUtil {

    /**
     * Told when the share page is opened (the share credit is granted on return).
     */
    public interface IShareCallBack {
        /**
         * Called by the bridge's goShare handler right after it starts the share page.
         */
        void next();
    }

    /**
     * Indexed by the stored font size: 0 gives smallfont, 1 midfont, 2 bigfont and 3 mostfont.
     */
    private static final String[] FONT_CLASSES = {"smallfont", "midfont", "bigfont", "mostfont"};
    private static final String TEMPLATE_DIR = "newstemplate/";
    /**
     * Used when the asset cannot be read; it keeps the font class and content placeholder tokens
     * that the asset templates are read alongside.
     */
    private static final String DEFAULT_TEMPLATE = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<div class=\"{##fontSize##}\" id=\"content\">{##content##}</div></body></html>";

    private final Activity mActivity;
    private final String sign;
    private String hgOutlink;
    private String moduleId;
    private String statiticsPreAction;
    private ItemBaseBean itemBaseBean;
    /**
     * Empty until a getQuickCommentList response arrives, and reset to empty when that response
     * cannot be parsed.
     */
    private String quickCommentContext = "";

    public NewsDetailSimpleUtil(Activity activity, String sign) {
        this.mActivity = activity;
        this.sign = sign;
    }

    /**
     * The YiChun statistics of an action on the article (sw_like, sw_comment, sw_clickads).
     */
    public static void sendStatisticsEventToYichun(NewsDetailBean bean, String action, String content) {
        // Without an article there is nothing to report and no request is made.
        if (bean == null) {
            return;
        }
        // The time is sent in whole seconds as a string, for example 12345678 ms / 1000 gives
        // "12345".
        HGLNewsReport.sendNewsReportByPlat(NewsReportExtraUtil.getNewYiChunUserInfoParams(action,
                System.currentTimeMillis() / 1000 + "", Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME,
                "", "文稿详情", "", bean.getModule_id(), bean.getId(), content), "YiChun_statistics");
    }

    /**
     * The font size index kept under myFontUrl (default 1, middle); the callback gets it too.
     */
    public int getTextSize(SharedPreferenceService service, INewsDetailCallBack callBack) {
        // Gives 1 when nothing has been stored yet; the same value goes to the callback and the
        // caller.
        int size = service.get("myFontUrl", 1);
        if (callBack != null) {
            callBack.setFontSize(size);
        }
        return size;
    }

    public void setAdjustFontSize(WebView webView, int size) {
        // Out-of-range sizes are ignored. Size 2 loads javascript:setFontSize('bigfont'), while 4
        // or -1 change nothing.
        if (webView != null && size >= 0 && size < FONT_CLASSES.length) {
            webView.loadUrl("javascript:setFontSize('" + FONT_CLASSES[size] + "')");
        }
    }

    /**
     * The page template (assets newstemplate/&lt;template&gt;), or a plain one when the app has
     * none.
     */
    public String getHtmlUrl(String template) {
        // The stream is closed by try-with-resources even when reading fails. The bytes are read
        // in 4 KB chunks and then decoded as UTF-8.
        try (InputStream in = mActivity.getAssets().open(TEMPLATE_DIR + template)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream, and the loop also stops on a 0-byte read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing asset, falls back to the built-in template instead of
            // throwing.
            return DEFAULT_TEMPLATE;
        }
    }

    public void setParams(String hgOutlink, String moduleId, String statiticsPreAction) {
        this.hgOutlink = hgOutlink;
        this.moduleId = moduleId;
        this.statiticsPreAction = statiticsPreAction;
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }

    private String getShareUrl(NewsDetailBean bean, String id) {
        // A configured default share link wins, and the article's own URL is then ignored. For a
        // link base B and id 5 the result is B + "pages/news/index.html?id=5".
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            return Variable.SHARE_Default_Link + "pages/news/index.html?id=" + id;
        }
        String url = bean.getContent_url() == null ? "" : bean.getContent_url();
        // Picks the separator from the existing URL. For content_url "a.html?x=1", outlink "o" and
        // id "5" the result is "a.html?x=1&_hgOutLink=o&id=5". For "a.html" it is
        // "a.html?_hgOutLink=o&id=5". A null URL starts from "".
        return url + (url.contains("?") ? "&" : "?") + "_hgOutLink=" + hgOutlink + "&id=" + id;
    }

    /**
     * Opens the share page with the article; extra adds the page's share options.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean isFull, Bundle extra) {
        if (bean == null) {
            return;
        }
        // Copies extra so the caller's bundle is not changed. The keys put below override the same
        // keys in extra.
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        bundle.putString("id", id);
        bundle.putString("module", moduleId);
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", bean.getBrief());
        bundle.putString("content_url", getShareUrl(bean, id));
        bundle.putString("pic_url", bean.getImgUrl());
        // show_other_menu is added only for a full share and never set to another value.
        if (isFull) {
            bundle.putString("show_other_menu", "1");
        }
        // The statistics record travels with the share so the share page can report it.
        bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));
        Go2Util.goShareActivity(mActivity, sign, bundle, null);
    }

    /**
     * As goShareActivity, with a picture of the visible page (saved to the cache folder).
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean isFull, Bundle extra, Bitmap screenshot) {
        Bundle bundle = extra == null ? new Bundle() : new Bundle(extra);
        if (screenshot != null) {
            // One file per article id in the cache folder, so sharing the same article again
            // overwrites it.
            File file = new File(mActivity.getCacheDir(), "news_share_" + id + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 does not shrink the image.
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                bundle.putString("share_image_path", file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Delegates to the other overload. With a null bean the picture is still written, but no
        // share page opens.
        goShareActivity(sign, bean, id, isFull, bundle);
    }

    public void checkFavorite(String id, FinalDb fdb, INewsDetailCallBack callBack) {
        if (callBack != null) {
            // Looks the article up by id together with moduleId from setParams, so setParams must
            // run first.
            callBack.setFavor(FavoriteUtil.isFavor(fdb, id, moduleId));
        }
    }

    /**
     * Adds the article to the favourites, or removes it when it is one.
     */
    public void onStoreAction(FinalDb fdb, NewsDetailBean bean, String id, final INewsDetailCallBack callBack) {
        if (bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("module_id", moduleId);
        map.put("title", bean.getTitle());
        map.put("pic1", bean.getImgUrl());
        map.put("comment_count", bean.getComment_num());
        // The current favourite state decides the action: a favourite is removed and anything else
        // is added. The callback then gets the new state.
        FavoriteUtil.handlerFavor(FavoriteUtil.isFavor(fdb, id, moduleId), fdb, map, new FavoriteUtil.HandleFavor() {
            @Override
            public void removeFavorite() {
                callBack.setFavor(false);
            }

            @Override
            public void addFavorite() {
                callBack.setFavor(true);
            }
        });
    }

    public void onStatisticsEnterAction(NewsDetailBean bean, String opType) {
        if (bean == null) {
            return;
        }
        // Builds a fresh statistics record for the report, tagged with opType.
        Map<String, Object> map = NewsReportDataUtil.getContentDataParams(mActivity, getCloudStatiticsBean(bean), opType);
        map.put(StatsConstants.KEY_DATA_ENTER_EXIT_PAGE, "1");
        // Enter time in milliseconds; the exit report carries the leave time in the same unit.
        map.put(StatsConstants.KEY_DATA_ENTER_PAGE_TIME, System.currentTimeMillis());
        // pre_action is sent only when setParams supplied a non-empty value.
        if (!TextUtils.isEmpty(statiticsPreAction)) {
            map.put("pre_action", statiticsPreAction);
        }
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    /**
     * @param enterTime seconds when the article was shown (0: never shown, nothing is sent)
     */
    public void onStatisticsExitAction(NewsDetailBean bean, String opType, long enterTime) {
        // An enterTime of 0 or less means the article was never shown, so no exit report is sent.
        if (bean == null || enterTime <= 0) {
            return;
        }
        Map<String, Object> map = NewsReportDataUtil.getContentDataParams(mActivity, getCloudStatiticsBean(bean), opType);
        map.put(StatsConstants.KEY_DATA_ENTER_EXIT_PAGE, "0");
        map.put(StatsConstants.KEY_DATA_LEAVE_PAGE_TIME, System.currentTimeMillis());
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    /**
     * The reading time (seconds) of the article to one statistics platform.
     */
    public void onDurationStatisticByPlatForm(String plat, NewsDetailBean bean, long duration) {
        if (bean == null) {
            return;
        }
        // A fresh record per call, so setting data_num here does not leak into other reports.
        CloudStatisticsShareBean shareBean = getCloudStatiticsBean(bean);
        shareBean.setData_num(String.valueOf(duration));
        // Reported under the operation type "duration" to the single platform named by plat.
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataParams(mActivity, shareBean, "duration"), plat);
    }

    public void setNightStyle(WebView webView, boolean isNight) {
        if (webView != null) {
            // Loads, for example, javascript:setNightStyle(true). The page must define
            // setNightStyle for this to have any effect.
            webView.loadUrl("javascript:setNightStyle(" + isNight + ")");
        }
    }

    /**
     * Keeps the night mode of the detail pages (myStyleUrl).
     */
    public void setNightMode(boolean isNight) {
        // Stored as 1 for night and 0 for day under myStyleUrl.
        SharedPreferenceService.getInstance(mActivity).put("myStyleUrl", isNight ? 1 : 0);
    }

    /**
     * The reading of the article started (start) or ended, for the member's history.
     */
    public void recordEvent(String contentId, boolean start) {
        // An empty id sends nothing.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content_id", contentId);
        params.put("event", start ? "start" : "end");
        // Fire-and-forget: no listeners are given, so the result is not checked.
        DataRequestUtil.getInstance(mActivity).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/record_event", params), null, null);
    }

    /**
     * Loads the quick comment texts of the article (publish/quick_comment: [{content}]); the first
     * is the one a like sends.
     */
    public void getQuickCommentList(NewsDetailBean bean) {
        if (bean == null) {
            return;
        }
        // The article id is appended to the endpoint URL as &id=<id>.
        DataRequestUtil.getInstance(mActivity).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/quick_comment") + "&id=" + bean.getId(),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            // Only the first entry is used. An empty array leaves the earlier text
                            // unchanged.
                            if (array.length() > 0) {
                                quickCommentContext = JsonUtil.parseJsonBykey(array.optJSONObject(0), "content");
                            }
                        } catch (Exception e) {
                            // A parse failure clears the text, so a like sends nothing stale.
                            quickCommentContext = "";
                        }
                    }
                }, null);
    }

    public String getQuickCommentContext() {
        return quickCommentContext;
    }

    /**
     * Sends a quick comment (publish/comment_create: content_id, content, platform).
     */
    public void goQuickComment(NewsDetailBean bean, String id, String content, String platformType) {
        // The bean must be non-null here, because its module id is read without a check.
        Map<String, String> params = new HashMap<>();
        params.put("content_id", id);
        params.put("mod_uniqueid", bean.getModule_id());
        params.put("content", content);
        // A null platform is sent as "".
        params.put("platform", platformType == null ? "" : platformType);
        // Posted without listeners, so the outcome is not reported back.
        DataRequestUtil.getInstance(mActivity).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/comment_create"), null, null, params);
    }

    /**
     * Sends the like of the article (publish/praise &id) and keeps it locally.
     */
    public void goPraise(NewsDetailBean bean) {
        if (bean == null) {
            return;
        }
        // The server request and the local record are independent. The local like is kept whatever
        // the request returns.
        DataRequestUtil.getInstance(mActivity).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise") + "&id=" + bean.getId(), null, null);
        CommomLocalPraiseUtil.onPraiseAction(mActivity, Util.getFinalDb(), getCloudStatiticsBean(bean));
    }

    /**
     * The comments of the article (write one when showInput).
     */
    public void goCommentActivity(String sign, NewsDetailBean bean, String id, String moduleSignForApi, boolean showInput) {
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // cmid is the id passed in, while content_id comes from the bean, so the two may differ.
        bundle.putString("cmid", id);
        bundle.putString("mod_uniqueid", bean.getModule_id());
        bundle.putString("content_id", bean.getContent_id());
        bundle.putString("content_title", bean.getTitle());
        bundle.putString("moduleSignForApi", moduleSignForApi);
        bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));
        Go2Util.goToComment(mActivity, sign, showInput, bundle);
    }

    /**
     * The picture viewer at index of the pictures.
     */
    public void openImageUrl(String url, String[] images, int index) {
        Bundle bundle = new Bundle();
        // The array and index are passed as given; openImageUrls clamps the index before calling
        // here.
        bundle.putStringArray("urls", images);
        bundle.putInt("position", index);
        bundle.putString("url", url);
        Go2Util.startDetailActivity(mActivity, sign, "ImageViewer", null, bundle);
    }

    /**
     * The picture viewer of the article's materials ({id: {url}}) at index.
     */
    public void openImageUrls(String materialList, String index) {
        List<String> urls = new ArrayList<>();
        try {
            // Each value is expected to be an object with a url. Pictures are collected in the
            // object's key order.
            JSONObject materials = new JSONObject(materialList);
            Iterator<String> keys = materials.keys();
            while (keys.hasNext()) {
                JSONObject material = materials.optJSONObject(keys.next());
                String url = JsonUtil.parseJsonBykey(material, "url");
                // Empty urls are skipped, so the index counts only pictures that have a url.
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        } catch (Exception e) {
            // A malformed list opens nothing.
            return;
        }
        if (!urls.isEmpty()) {
            // Clamps the index into range. With 3 pictures, "7" gives min(2, 7) = 2 and "-1" gives
            // max(0, -1) = 0.
            int position = Math.max(0, Math.min(urls.size() - 1, com.zenbefen.android.util.ConvertUtils.toInt(index)));
            openImageUrl(urls.get(position), urls.toArray(new String[0]), position);
        }
    }

    /**
     * The statistics record of the article.
     */
    public CloudStatisticsShareBean getCloudStatiticsBean(NewsDetailBean bean) {
        // Gives null for a null bean. Callers that use the result directly check the bean first.
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        shareBean.setModule_id(bean.getModule_id());
        shareBean.setContent_id(bean.getContent_id());
        shareBean.setContent_fromid(bean.getContent_fromid());
        shareBean.setTitle(bean.getTitle());
        shareBean.setColumn_id(bean.getColumn_id());
        shareBean.setColumn_name(bean.getColumn_name());
        shareBean.setPraise_num(bean.getPraiseCount());
        // Carries the raw content_url, not the URL built by getShareUrl.
        shareBean.setShareUrl(bean.getContent_url());
        shareBean.setContent_type(String.valueOf(CloudContentType.content));
        return shareBean;
    }
}
