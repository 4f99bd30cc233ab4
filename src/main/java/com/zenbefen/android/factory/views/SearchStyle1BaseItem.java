/*
 * Binds one search result to a RecyclerView row: a title with the keyword highlighted, an optional
 * index picture, and a click that opens the result's module. setParams reads the highlight colour,
 * picture size and time flag from configuration, and setKeyword and setBundleId supply the word
 * and bundle id, so setData should run after them. Each bind also sends statistics: a click within
 * 60 seconds of first display reports "1", and a task 60 seconds later reports "0" if no click has
 * happened. Subclasses inflate their layouts, set default picture sizes and extend assignView and
 * setData; getShareBundle builds share extras for them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.constants.SearchConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchStyle1BaseItem extends RVBaseViewHolder {

    protected TextView tvTitle;
    protected ImageView ivIndexPic;
    protected Context mContext;

    protected String sign;
    protected String keyword;
    protected SearchResultBean itemBean;
    protected Map<String, String> list_data;
    protected boolean search_showTime;
    protected int picWidth;
    protected int picHeight;
    protected String bundleId;
    protected String columnCheckColor;

    /**
     * Set only on the first setData and kept across later binds, so the 60-second click window
     * counts from when this holder first showed data, not from the latest bind.
     */
    private long searchTimeJustFirst = 0;//首次展示数据的时间

    public SearchStyle1BaseItem(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public void assignView() {
        tvTitle = (TextView) retrieveView(R.id.search_result_title_tv);
        ivIndexPic = (ImageView) retrieveView(R.id.search_result_image);
    }

    public void setParams(String sign, Map<String, String> styles) {
        this.sign = sign;
        // The colour int's hex form has its first two characters removed: an opaque 0xFF112233
        // gives "ff112233", which becomes "#112233". This value is the highlight colour used in
        // setData.
        columnCheckColor = "#" + Integer.toHexString(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#fff44336")).substring(2);
        // Per-list overrides are parsed from the "attrs/_listStyleSet" style; getConfigData reads
        // this map first, so it must be filled before the ratio lookups below.
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(styles, "attrs/_listStyleSet", ""));

        String image_width_as_screen_ratio = getConfigData("imageWidthAsScreenRatio", "");
        String image_height_as_width_ratio = getConfigData("imageHeightAsWidthRatio", "");
        search_showTime = ConvertUtils.toBoolean(SearchConstants.getSearchShowTime(styles, ""));
        if (!TextUtils.isEmpty(image_width_as_screen_ratio)) {//如果配置了此参数，就以配置的图片宽度为准
            // Width is the screen width times the ratio, for example 0.3 × 1080 = 324 px. When the
            // key is empty, the subclass's default picWidth stays.
            picWidth = (int) (ConvertUtils.toFloat(image_width_as_screen_ratio) * Variable.WIDTH);
        }
        if (!TextUtils.isEmpty(image_height_as_width_ratio)) {
            // Height is picWidth divided by the configured value, so 324 / 1.5 = 216 px; it uses
            // whichever picWidth is current, the configured one or the subclass default.
            picHeight = (int) (picWidth / ConvertUtils.toFloat(image_height_as_width_ratio));
        }
    }

    public void setData(final SearchResultBean bean, int position) {
        itemBean = bean;
        if (tvTitle != null) {
            // Text inside "em" tags is coloured first; if a keyword was set, the title is replaced
            // by HTML that highlights that keyword in columnCheckColor. setKeyword must therefore
            // come before setData for the highlight to appear.
            String title = SearchParseJson.setWordColorByLabel(bean.getTitle(), "em");
            Util.setText(tvTitle, title);

            if (!TextUtils.isEmpty(keyword)) {
                tvTitle.setText(Html.fromHtml(SearchParseJson.setWordColorByLabel2(title, columnCheckColor, keyword)));
            }
        }
        if (ivIndexPic != null) {
            // The cast needs the picture's parent to be a RelativeLayout; the size is written into
            // the existing params object rather than a new one.
            RelativeLayout.LayoutParams index_pic_params = (RelativeLayout.LayoutParams) ivIndexPic.getLayoutParams();
            index_pic_params.width = picWidth;
            index_pic_params.height = picHeight;
            if (!Util.isEmpty(bean.getImg_url())) {
                ivIndexPic.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getImg_url(), ivIndexPic, picWidth, picHeight);
            } else {
                ivIndexPic.setVisibility(View.GONE);
            }
        }

        if (searchTimeJustFirst == 0) {
            searchTimeJustFirst = System.currentTimeMillis();
        }
        // Every bind posts its own task 60000 ms later, so a rebound holder can have several
        // pending. Each task reports "0" unless the row has been clicked by the time it runs.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!clicked) {
                    String time = System.currentTimeMillis() / 1000 + "";
                    HGLNewsReport.sendNewsReportByPlat(NewsReportExtraUtil.getNewYiChunUserInfoParams(
                            "search", time, Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN,
                            "",
                            "",
                            "",
                            "keyword",
                            !TextUtils.isEmpty(bundleId) ? bundleId : "",
                            "0",
                            ""), "YiChun_statistics");
                }
            }
        }, 60000);


        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

                String content_fromid = itemBean.getContent_fromid();
                String id = itemBean.getId();
                String module = itemBean.getModule_id();
                String outlink = itemBean.getOutlink();
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("content_fromid", content_fromid);
                params.put("is_payment", itemBean.getIs_payment());

                Bundle mBundle = new Bundle();

                if (!TextUtils.isEmpty(itemBean.getFrom())) {
                    params.put("from", itemBean.getFrom());
                    params.put("channelTag", itemBean.getChannelTag());
                    params.put("third_id", itemBean.getThird_id());
                    params.put("third_sec_id", itemBean.getThird_sec_id());
                    params.put("recId", itemBean.getRecId());
                    params.put("infoId", itemBean.getInfoId());
                }

                // The target is built from the module id and the params above, with outlink
                // handling looked up by sign under "NewsSearch"; mBundle is passed empty.
                Go2Util.goTo(mContext, Go2Util.join(module, "", params), outlink, Go2Util.parseConfigOutLink(sign, "NewsSearch", 1), mBundle);

                //用户点击了
                clicked = true;
                // If first shown at time t, a click at t+45 s gives 45000 ≤ 60000 and reports "1";
                // a click at t+90 s sends no report.
                if ((System.currentTimeMillis() - searchTimeJustFirst) <= 60000) {
                    String time = System.currentTimeMillis() / 1000 + "";
                    HGLNewsReport.sendNewsReportByPlat(NewsReportExtraUtil.getNewYiChunUserInfoParams(
                            "search", time, Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN,
                            "",
                            "",
                            "",
                            "keyword",
                            !TextUtils.isEmpty(bundleId) ? bundleId : "",
                            "1",
                            ""), "YiChun_statistics");
                }

            }
        });
    }

    /**
     * Shared by the click listener and the delayed tasks of every bind of this holder; once a
     * click sets it, all later delayed tasks skip their "0" report.
     */
    private boolean clicked;

    /**
     * Empty hook; SearchStyle1Item1 overrides it to reapply picHeight to its text block.
     */
    public void setImageSize() {

    }

    public void setKeyword(String key) {
        this.keyword = key;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    protected Bundle getShareBundle(SearchResultBean bean, String outLink, boolean isFull) {
        // Returns null rather than a bundle when there is no bean or no title, so callers get no
        // share data in that case.
        if (bean == null || TextUtils.isEmpty(bean.getTitle()))
            return null;

        String share_url = "";
        String content_url = "";
        // With no default share link, the outlink and id are appended to the item's content_url,
        // using "&" when it already has a query and "?" otherwise. With a default link, only the
        // id is passed to a fixed news page.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            content_url = TextUtils.isEmpty(bean.getContent_url()) ? "" : bean.getContent_url();
            if (content_url.contains("?")) {
                share_url = content_url + "&_hgOutLink=" + outLink + "&id=" + bean.getId();
            } else {
                share_url = content_url + "?_hgOutLink=" + outLink + "&id=" + bean.getId();
            }
        } else {
            share_url = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + bean.getId();
        }

        // 按指定尺寸生成分享图片地址
        String shareImg = bean.getImgUrl();
        // The share image URL is requested at a size derived from 640 by 480 through Util.toDip,
        // whatever the list picture size is.
        int shareImgWidth = Util.toDip(640);
        int shareImgHeight = Util.toDip(480);
        shareImg = Util.getImageUrlByWidthHeight(shareImg, shareImgWidth, shareImgHeight);

        Bundle mBundle = new Bundle();
        mBundle.putString("content", bean.getBrief());
        mBundle.putString("content_url", share_url);
        mBundle.putString("title", bean.getTitle());
        mBundle.putString("pic_url", shareImg);
        mBundle.putBoolean("is_night_mode", false);
        if (isFull)
            mBundle.putString("show_other_menu", "1");
        return mBundle;
    }

    protected String getConfigData(String key, String default_data) {
        // An empty value in the per-list map counts as missing and falls through to the global
        // list style map, then to default_data.
        String value = ConfigureUtils.getSingleValue(list_data, key, "");//先从接口list_style_set取自定义数据，若没有再取本地数据
        if (TextUtils.isEmpty(value)) {
            return ConfigureUtils.getSingleValue(ConfigureUtils.list_style_map, key, default_data);
        }

        return value;
    }

}
