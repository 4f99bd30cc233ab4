/*
 * Shared helper for collected-content list screens: it fills a slider header on a
 * SmartRecyclerViewLayout and supplies static builders for share and comment data. An instance
 * keeps the context, the module configuration and the layout, and works out the slider height once
 * in its constructor. adapterSliderData parses JSON items, reuses or creates the slider header,
 * and binds images lazily through a callback into initImageView. A click on a slide image reports
 * ad and statistics events, navigates, and saves browse history. The static methods turn a
 * Harvest5ItemBean into share and comment Bundles, clean up text values, and find a subscription
 * by site id.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

//采集列表的公共处理类
public class Harvest5Helper {
    private Context mContext;
    private Map<String, String> module_data;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    /**
     * Height used both to size the slider view and to request slide images, so the two always
     * match.
     */
    private int slideHeight;
    private SliderImageViewBase sliderImageView;

    public Harvest5Helper(Context context, Map<String, String> moduleData, SmartRecyclerViewLayout smartRecyclerViewLayout) {
        this.mContext = context;
        this.module_data = moduleData;
        this.smartRecyclerViewLayout = smartRecyclerViewLayout;
        // Falls back to an aspect ratio of 0.563 when the module does not configure one; e.g. a
        // WIDTH of 1080 gives 1080 × 0.563 = 608.04, which is truncated to 608.
        String slider_aspect_ratio = ConfigureUtils.getMultiValue(moduleData, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        slideHeight = (int) (Variable.WIDTH * ConvertUtils.toFloat(slider_aspect_ratio));
    }

    /**
     * 适配轮播图的数据
     */
    public void adapterSliderData(String sliderData) {
        // Any exception, such as malformed JSON, is only printed, and the header stays as it was.
        try {
            JSONArray array = new JSONArray(sliderData);
            final List<Harvest5ItemBean> slideList = Harvest5JsonUtil.getItemBeanList(array);
            ArrayList<String> sliderTitles = new ArrayList<>();
            // With no items, the header is removed instead of showing an empty slider.
            if (listIsEmpty(slideList)) {
                smartRecyclerViewLayout.removeHeaderView();
                return;
            }
            for (int i = 0; i < slideList.size(); i++) {
                sliderTitles.add(slideList.get(i).getTitle());
            }
            // An existing header is reused; a slider is only built and attached when none is
            // present yet.
            SliderImageViewBase slideImage = (SliderImageViewBase) smartRecyclerViewLayout.getHeaderView();
            if (slideImage == null) {
                slideImage = getSlideImage();
                if (slideImage != null)
                    smartRecyclerViewLayout.setHeaderView(slideImage);
            }
            slideImage.setVisibility(View.VISIBLE);
            slideImage.setTitles(sliderTitles);
            slideImage.setHeadItems(slideList);
            // Images are not loaded here; the slider asks for each one through the callback, which
            // binds the bean at that position.
            slideImage.setImages(slideList.size() - 2, new LoadImageCallback() {
                @Override
                public void loadImage(int position, SliderImageViewItem item) {
                    initImageView(slideList, position, item);
                }
            });
            // show runs last, after titles, items and the image callback are all set.
            slideImage.show(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initImageView(final List slideList, int position, SliderImageViewItem imageViewItem) {
        // Loads the bean's image at the slider's own size and attaches a click handler that
        // captures that bean.
        final Harvest5ItemBean bean = (Harvest5ItemBean) slideList.get(position);
        try {
            ImageView imageView = imageViewItem.getImageView();
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, Variable.WIDTH, slideHeight);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    // Ad clicks are reported only when AdHub is enabled and the bean carries an ad
                    // response.
                    if (bean.isAd()) {
                        if (Variable.IS_OPEN_ADHUB && bean.getResponse() != null) {
                            Util.AdHubClickEvent(bean.getResponse());
                        }
                    }
                    // The statistics action fires only for items that have an outlink.
                    if (!TextUtils.isEmpty(bean.getOutlink())) {
                        NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                    }

                    map.put("id", bean.getId());
                    map.put("title", bean.getTitle());
                    map.put("content_fromid", bean.getContent_fromid());
                    // Forwards the current module's uniqueid under moduleSignForApi, together with
                    // the item's id, title and source id.
                    map.put("moduleSignForApi", module_data.get("uniqueid"));
                    // On every click, navigation happens first and the item is then recorded in
                    // the browse history database.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                    BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(),
                            bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SliderImageViewBase getSlideImage() {
        // Returns null when CompUtil supplies no slider; otherwise the slider is sized to WIDTH by
        // slideHeight and starts at page 0.
        SliderImageViewBase slideImage = CompUtil.getSliderImage(mContext, module_data);
        if (slideImage != null) {
            slideImage.setAttr(mContext, module_data, Variable.WIDTH, slideHeight);
            slideImage.setPageIndicator(0);
            slideImage.setVisibility(View.VISIBLE);
            return slideImage;
        }
        return null;
    }

    private boolean listIsEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取内容文本
     */
    public static String getText(String text) {
        // Maps "0", null and empty strings to ""; any other text is returned as is, e.g. "12"
        // stays "12".
        if (TextUtils.equals(text, "0")) {
            return "";
        } else {
            if (!TextUtils.isEmpty(text)) {
                return text;
            } else {
                return "";
            }
        }
    }

    /**
     * 获取分享参数
     */
    public static Bundle getShareBundle(Harvest5ItemBean bean) {
        // Returns null for a null bean or one without a title, so callers must handle the missing
        // bundle.
        if (bean == null || TextUtils.isEmpty(bean.getTitle()))
            return null;

        String share_url = "";
        // A prefixed share link is tried first, but only when a share URL prefix is configured.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            share_url = ShareUtils.getShareLink(bean.getModule_id(), bean.getId(), null, null);
        }
        // Fallback: start from content_url, then let bundle_id pick a detail route (vod, news or
        // tuji); any other bundle_id leaves the route empty.
        if (Util.isEmpty(share_url)) {
            share_url = Util.isEmpty(bean.getContent_url()) ? "" : bean.getContent_url();
            if (!TextUtils.isEmpty(bean.getBundle_id())) {
                String url = "";
                if (TextUtils.equals(bean.getBundle_id(), "vod")) {
                    url = "vod/VideoDetail";
                } else if (TextUtils.equals(bean.getBundle_id(), "news")) {
                    url = "news/NewsDetail";
                } else if (TextUtils.equals(bean.getBundle_id(), "tuji")) {
                    url = "tuji/PhotosDetail";
                }
                if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    // Adds the route and id as query parameters, choosing '&' or '?' by whether a
                    // query already exists; e.g. "page?b=1" for news item 7 becomes
                    // "page?b=1&_hgOutLink=news/NewsDetail&id=7".
                    if (share_url.contains("?")) {
                        share_url = share_url + "&_hgOutLink=" + url + "&id=" + bean.getId();
                    } else {
                        share_url = share_url + "?_hgOutLink=" + url + "&id=" + bean.getId();
                    }
                } else {
                    // With a default link configured, vod and news both use the news page and tuji
                    // uses the tuji page; other bundle ids keep content_url.
                    if (TextUtils.equals(bean.getBundle_id(), "vod")) {
                        share_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
                    } else if (TextUtils.equals(bean.getBundle_id(), "news")) {
                        share_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
                    } else if (TextUtils.equals(bean.getBundle_id(), "tuji")) {
                        share_url = Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + bean.getId();
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("content_url", share_url);
        // The brief gets the global prefix and the title gets the global postfix.
        bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(bean.getBrief()));
        bundle.putString("title", bean.getTitle() + Variable.titlePostfix);
        // The share image is requested at 640×480 after Util.toDip converts those numbers.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getImgUrl(), Util.toDip(640), Util.toDip(480)));
        bundle.putBoolean("showCopyLink", true);
        return bundle;
    }

    /**
     * 获取评论参数
     */
    public static Bundle getCommentBundle(Harvest5ItemBean bean) {
        // The bean must be non-null here, since its fields are read straight away; a null bean
        // only yields a null statistics entry inside the helper.
        Bundle bundle = new Bundle();
        bundle.putString("cmid", bean.getId());
        bundle.putString("app_uniqueid", bean.getBundle_id());
        bundle.putString("mod_uniqueid", bean.getModule_id());
        bundle.putString("content_id", bean.getContent_fromid());
        bundle.putString("column_id", bean.getColumn_id());
        bundle.putString("column_name", bean.getColumn_name());
        bundle.putString("content_title", bean.getTitle());
        bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));
        return bundle;
    }

    private static CloudStatisticsShareBean getCloudStatiticsBean(Harvest5ItemBean bean){
        // Stays null for a null bean; otherwise it copies the identifying fields and marks the
        // content type as CloudContentType.content.
        CloudStatisticsShareBean cloudStatisticsBean = null;
        if (bean != null) {
            cloudStatisticsBean = new CloudStatisticsShareBean();
            cloudStatisticsBean.setSite_id(bean.getSite_id());
            cloudStatisticsBean.setBundle_id(bean.getBundle_id());
            cloudStatisticsBean.setColumn_id(bean.getColumn_id());
            cloudStatisticsBean.setColumn_name(bean.getColumn_name());
            cloudStatisticsBean.setContent_fromid(bean.getContent_fromid());
            cloudStatisticsBean.setContent_id(bean.getContent_id());
            cloudStatisticsBean.setPublish_time(bean.getPublish_time());
            cloudStatisticsBean.setTitle(bean.getTitle());
            cloudStatisticsBean.setModule_id(bean.getModule_id());
            cloudStatisticsBean.setContent_type(String.valueOf(CloudContentType.content));
            cloudStatisticsBean.setId(bean.getId());
        }
        return cloudStatisticsBean;
    }


    /**
     * Returns the index of the first entry with the same site_id, or -1 when nothing matches or
     * either argument is null; e.g. site ids [a, b] searched for b gives 1, and TextUtils.equals
     * counts two null ids as equal.
     */
    public static int isContainsSubscribeBean(ArrayList<SubscribeBean> list, SubscribeBean bean) {
        int index = -1;
        if (list == null || bean == null)
            return index;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(list.get(i).getSite_id(), bean.getSite_id())) {
                return i;
            }
        }
        return index;
    }
}
