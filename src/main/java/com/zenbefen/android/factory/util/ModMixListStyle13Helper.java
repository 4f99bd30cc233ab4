/*
 * Builds and refreshes a vertical header container that sits above a CCRecyclerViewLayout, filling
 * it from a JSON payload with up to six sections: location bar, search bar, image slider, module
 * component, top list and marquee list. Each section view is tagged, so later calls to adapterData
 * find it by tag and update it in place, and sections whose data comes back empty are removed. The
 * container is attached as the recycler header only while it has children. The slider is kept in a
 * field so that the player lifecycle callbacks can be forwarded to it. Tapping a slide opens its
 * detail page through goDetail, which also records a browse-history entry.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle13Adapter;
import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constant.IStyle13OnTouchListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.player.IVideoPlayerLifeCycle;
import com.zenbefen.android.factory.ui.Mix13LocationView;
import com.zenbefen.android.factory.ui.Mix13SearchView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers drive it in this order: construct, call adapterData for each new payload, then forward
 * lifecycle events.
 */
public class ModMixListStyle13Helper implements IVideoPlayerLifeCycle {
    private Context mContext;
    /**
     * Holds every header section. It is created once in the constructor and reused across
     * refreshes.
     */
    private LinearLayout mHeaderContainer;
    private Map<String, String> api_data;
    private Map<String, String> module_data;
    private String columnId;
    private String relation_vod_module_sign;
    private OnClickEffectiveListener imgListener;
    private CCRecyclerViewLayout mRecyclerView;
    /**
     * Slide height in pixels, used to size image URLs. It stays 0 when the configured aspect ratio
     * is empty or "0".
     */
    private int slideHeight;
    /**
     * Set by adapterSliderData and used as the target of stopPlay and the lifecycle callbacks,
     * which do nothing while it is null.
     */
    private SliderImageViewBase sliderImageView;
    /**
     * Configured as a string that defaults to "1" and is converted with ConvertUtils.toBoolean
     * before it is passed to the slider.
     */
    private String shouldShowSlideTitle;

    /**
     * These tags mark header children so that getSelectView and removeHeader can find a section
     * again on the next refresh.
     */
    private static final String HEADER_TAG_MARQUEE = "mix_marquee_tag";
    private static final String HEADER_TAG_TOP = "mix_top_tag";
    private static final String SEARCH_TAG = "mix_search_tag";
    private static final String LOCATION_TAG = "mix_location_tag";
    private static final String MODULE_TAG = "mix_module_tag";
    private static final String SLIDER_TAG = "mix_slider_tag";

    public ModMixListStyle13Helper(Context context, String sign,
                                   String columnId,
                                   Map<String, String> module_data,
                                   Map<String, String> api_data,
                                   CCRecyclerViewLayout mRecyclerView,
                                   OnClickEffectiveListener onClickEffectiveListener) {
        this.mContext = context;
        this.module_data = module_data;
        this.api_data = api_data;
        this.columnId = columnId;
        this.relation_vod_module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/relation_vod_module_sign", "");
        this.mRecyclerView = mRecyclerView;
        this.imgListener = onClickEffectiveListener;
        // The container is full screen width and wraps its height, so its size follows whichever
        // sections are present.
        this.mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                Variable.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeaderContainer.setLayoutParams(linearLayoutParams);

        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");

        // Example: with Variable.WIDTH 1080 and the default ratio "0.563", 1080 × 0.563 = 608.04,
        // which truncates to a slideHeight of 608.
        String aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(aspect_ratio) && !"0".equals(aspect_ratio)) {
            slideHeight = (int) (((float) Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(aspect_ratio));
        }

    }

    /**
     * A payload that does not start with "{" is ignored, and the header is left as it was. The
     * string is used twice: it is parsed into a JSONObject for the slider and module sections, and
     * passed raw to the JSON util for the top and marquee lists.
     */
    public void adapterData(String json, String location, String cityName, boolean needHideHotWords, IStyle13OnTouchListener iStyle13OnTouchListener) {
        if (!json.startsWith("{")) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // On a first call, the order of these steps sets the order of the sections. On later
            // calls, a section that did not exist before is appended at the end of the container.
            adapterLocation(location, cityName);
            adapterSearch(location, needHideHotWords, iStyle13OnTouchListener);
            adapterSliderData(jsonObject, null);
            adapterModuleData(jsonObject);
            adapterHeaderList(HEADER_TAG_TOP, ModMixListStyle13JsonUtil.getTopList(json));
            adapterHeaderList(HEADER_TAG_MARQUEE, ModMixListStyle13JsonUtil.getToutiaoList(json));

            // This runs only if parsing succeeded. A JSONException skips it, so the header keeps
            // its previous attachment state.
            if (mHeaderContainer.getChildCount() > 0) {
                mRecyclerView.setHeaderView(mHeaderContainer);
            } else {
                mRecyclerView.removeHeaderView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**************************************************
     ************************头数据******************************
     ***************************************************/
    private View getSelectView(String tag) {
        // Performs a linear scan that returns the first child whose tag string equals tag, or
        // null. Untagged children never match.
        int childCount = mHeaderContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = mHeaderContainer.getChildAt(index);
            if (child.getTag() != null && TextUtils.equals(tag, child.getTag().toString())) {
                return child;
            }
        }
        return null;
    }

    private void removeHeader(String tag) {
        int childCount = mHeaderContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = mHeaderContainer.getChildAt(index);
            if (child != null && child.getTag() != null && TextUtils.equals(tag, child.getTag().toString())) {
                mHeaderContainer.removeView(child);
            }
        }
    }

    //定位头部
    private void adapterLocation(String location, String cityName) {
        // Uses a substring match on the location string. An existing location view only gets the
        // new city name, and a new one is built with the module's uniqueid.
        if (!TextUtils.isEmpty(location) && location.contains("localColumn=1")) {
            Mix13LocationView mix13LocationView = (Mix13LocationView) getSelectView(LOCATION_TAG);
            if (mix13LocationView != null) {
                mix13LocationView.updateCity(cityName);
            } else {
                mix13LocationView = new Mix13LocationView(mContext, module_data.get("uniqueid"),
                        cityName, location);
                mix13LocationView.setTag(LOCATION_TAG);
                mHeaderContainer.addView(mix13LocationView);
            }
        }
    }

    //搜索头部
    private void adapterSearch(String location, boolean needHideHotWords, IStyle13OnTouchListener iStyle13OnTouchListener) {
        // An existing search view is only asked to hide its hot keys. api_data and the touch
        // listener are applied only when the view is first created, so listeners passed on later
        // calls are not used.
        if (!TextUtils.isEmpty(location) && location.contains("showSearch=1")) {
            Mix13SearchView mSearchView = ((Mix13SearchView) getSelectView(SEARCH_TAG));
            if (mSearchView != null) {
                if (needHideHotWords) {
                    mSearchView.hideHotKeys();
                }
            } else {
                mSearchView = new Mix13SearchView(mContext, location, module_data);
                mSearchView.setData(api_data);
                mSearchView.setTouchListener(iStyle13OnTouchListener);
                mSearchView.setTag(SEARCH_TAG);
                mHeaderContainer.addView(mSearchView);
            }
        }
    }


    private void adapterSliderData(JSONObject jsonObject, Mix13Bean response) {
        // When the payload has no slides, the slider section is removed and the method returns
        // before any slider state is touched.
        List<Mix13Bean> list = ModMixListStyle13JsonUtil.getSlideList(jsonObject);
        ArrayList<String> titles = new ArrayList<>();
        if (listIsEmpty(list)) {
            removeHeader(SLIDER_TAG);
            return;
        } else {
            for (int index = 0; index < list.size(); index++) {
                titles.add(list.get(index).getTitle());
            }

        }
        // An extra bean is appended as the last slide together with its title. adapterData always
        // passes null here.
        if (response != null) {
            list.add(response);
            titles.add(response.getTitle());
        }
        // If CompUtil supplies no slider for this module configuration, the method returns and no
        // slider is shown.
        sliderImageView = (SliderImageViewBase) getSelectView(SLIDER_TAG);
        if (sliderImageView == null) {
            sliderImageView = getSlideImage();
            if (sliderImageView == null) {
                return;
            }
            sliderImageView.setTag(SLIDER_TAG);
            mHeaderContainer.addView(sliderImageView);
        }
        sliderImageView.setVisibility(View.VISIBLE);
        sliderImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
        sliderImageView.setTitles(titles);


        // Per-slide ad data is built only when the ad switch is on and an extra bean was supplied.
        // The ad flag, title and response of each bean are copied into a SliderDataBean.
        if (Variable.IS_OPEN_ADHUB && response != null) {
            List<SliderDataBean> data = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                SliderDataBean sliderDataBean = new SliderDataBean();
                Mix13Bean bean = list.get(index);
                sliderDataBean.setAd(bean.isAd());
                sliderDataBean.setTitle(bean.getTitle());
                sliderDataBean.setResponse(bean.getResponse());
                data.add(sliderDataBean);
            }
            if (data.size() > 0) {
                sliderImageView.setSliderData(data, null);
            }
        }
        //video
        List<String> videoList = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            videoList.add(list.get(index).getVideo());
        }
        sliderImageView.setVideoList(videoList);

        sliderImageView.setHeadItems(list);

        // The callback fills each slider item from the bean at the same index of list.
        sliderImageView.setImages(list.size() - 2, new LoadImageCallback() {
            @Override
            public void loadImage(int i, SliderImageViewItem sliderImageViewItem) {
                initImageView(list, i, sliderImageViewItem);
            }
        });
        sliderImageView.show(mContext);
    }

    /**
     * Fills one slider item. The suspend view gets a month/day date built from localized unit
     * strings, and the title view gets the title followed by four spaces and "#" plus the column
     * name when either is present.
     */
    private void initImageView(List<Mix13Bean> list, int i, SliderImageViewItem sliderImageViewItem) {
        Mix13Bean bean = list.get(i);
        if (sliderImageViewItem.getSlider_suspend_view() != null){
            sliderImageViewItem.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(),
                    "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            sliderImageViewItem.getSuspend_title().setText(bean.getTitle());
        }
        if (sliderImageViewItem.getTitleView() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!Util.isEmpty(bean.getTitle())) {
                stringBuilder.append(bean.getTitle());
            }
            if (!Util.isEmpty(bean.getColumn_name())) {
                stringBuilder.append("    #" + bean.getColumn_name());
            }
            sliderImageViewItem.getTitleView().setText(stringBuilder.toString());
            sliderImageViewItem.getTitleView().getPaint().setFakeBoldText(true);
        }
        try {
            ImageView imageView = sliderImageViewItem.getImageView();
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                // Requests an image sized to the full screen width and slideHeight. A bean without
                // an image URL gets the loading_400 placeholder instead.
                String path = Util.getImageUrlByWidthHeight(bean.getImgUrl(),Variable.WIDTH,slideHeight);
                ImageLoaderUtil.loadingImg(mContext, path, imageView, ImageLoaderUtil.loading_400);
            } else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }
            // Runs on each tap: an ad click is reported only for ad beans that have a response
            // while the ad switch is on, statistics are sent only when an outlink exists, and
            // navigation always follows.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    if(bean.isAd() && Variable.IS_OPEN_ADHUB && bean.getResponse() != null){
                        Util.AdHubClickEvent(bean.getResponse());
                    }
                    if (!TextUtils.isEmpty(bean.getOutlink())) {
                        NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                    }
                    goDetail(bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The module list comes from NewsJsonUtil. An empty or null list removes the module section.
     */
    private void adapterModuleData(JSONObject jsonObject) {
        ArrayList<NewsBean> moduleList = NewsJsonUtil.getNewsListOfModule(jsonObject);
        if (listIsEmpty(moduleList)) {
            removeHeader(MODULE_TAG);
            return;
        }
        CompModuleBase comp_module = (CompModuleBase) getSelectView(MODULE_TAG);
        if (comp_module == null) {
            // The component type is chosen by CompUtil from module_data. If none applies, no
            // module section is added.
            comp_module = CompUtil.getCompModule(mContext, module_data);
            if (comp_module == null) {
                return;
            }
            comp_module.setTag(MODULE_TAG);
            mHeaderContainer.addView(comp_module);
        }
        if (comp_module != null) {
            // The component reports through this callback whether it should be shown. A false
            // value removes its section from the header.
            comp_module.initData(columnId, moduleList, new CompModuleBase.INavigatorListener() {
                @Override
                public void handleCompModuleView(boolean showCompModule) {
                    if (!showCompModule) {
                        removeHeader(MODULE_TAG);
                    }
                }
            });
        }
    }

    /*** 头部数据***/
    private void adapterHeaderList(String tag, ArrayList<Mix13Bean> topList) {
        // A null or empty list removes the section with this tag. The same method serves both the
        // top list and the marquee list, and the tag keeps the two apart.
        if (topList == null || topList.size() == 0) {
            removeHeader(tag);
        } else {
            RecyclerView headerView = (RecyclerView)getSelectView(tag);
            if (headerView == null) {
                // A new section is a vertical RecyclerView whose adapter forwards clicks to the
                // listener passed to the constructor.
                headerView = new RecyclerView(mContext);
                headerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                ModMixListStyle13Adapter modMixListStyle13Adapter = new ModMixListStyle13Adapter(mContext);
                modMixListStyle13Adapter.setVideoPlayListener(imgListener);
                headerView.setAdapter(modMixListStyle13Adapter);
                headerView.setTag(tag);
                mHeaderContainer.addView(headerView, new LinearLayout.LayoutParams(Variable.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            ModMixListStyle13Adapter adapter = (ModMixListStyle13Adapter) headerView.getAdapter();
            // Each refresh replaces the list contents: clearData runs before appendData, so items
            // never accumulate across payloads.
            if (adapter != null) {
                adapter.setParams(ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
                adapter.clearData();
                adapter.appendData(topList);
            }
        }
    }

    /**
     * The bundle carries the id and the whole bean. The link map always carries title and
     * content_fromid, while the third-party fields are added only when the bean has a non-empty
     * from value. After navigation starts, the item is saved to browse history.
     */
    public void goDetail(Mix13Bean bean) {
        Map<String, String> map = new HashMap<String, String>();
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        map.put("title", bean.getTitle());
        map.put("content_fromid", bean.getContent_fromid());
        if (!TextUtils.isEmpty(bean.getFrom())) {
            map.put("from", bean.getFrom());
            map.put("channelTag", bean.getChannelTag());
            map.put("third_id", bean.getThird_id());
            map.put("third_sec_id", bean.getThird_sec_id());
            map.put("recId", bean.getRecId());
            map.put("infoId", bean.getInfoId());
        }
        bundle.putSerializable("itemBaseBean", bean);
        // The route is joined from the module id and the map, and the bean's outlink is passed
        // alongside it.
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
        BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
    }

    /**
     * The height defaults to the scaled "attrs/slideHeight" value (200 before parseSize320). A
     * valid aspect ratio overrides it with the same formula the constructor uses, so in that case
     * maxH equals slideHeight.
     */
    private SliderImageViewBase getSlideImage() {
        int maxW = Variable.WIDTH;
        int maxH = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String aspect_ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(aspect_ratio) && !"0".equals(aspect_ratio)) {
            maxH = (int) (((float) Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(aspect_ratio));
        }
        SliderImageViewBase sliderImageView = CompUtil.getSliderImage(mContext, module_data);
        if (sliderImageView != null) {
            sliderImageView.setAttr(mContext, module_data, maxW, maxH);
            sliderImageView.setPageIndicator(0);
            sliderImageView.setVisibility(View.VISIBLE);
            if (sliderImageView.getPager() != null) {
                // The pager background uses the list background, falls back to the global
                // background, and finally falls back to black.
                sliderImageView.getPager().setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                        "attrs/listBackground", "attrs/globalBackground", "#000000"));
            }
            return sliderImageView;
        }
        return null;
    }

    /**
     * A null list and an empty list are treated alike, which lets the JSON utils return either.
     */
    private boolean listIsEmpty(List list) {
        return list == null || list.size() == 0;
    }


    /**
     * Returns the last measured height, which is 0 until the container has been through a measure
     * pass.
     */
    public int getHeaderHeight() {
        if (mHeaderContainer == null) {
            return 0;
        }
        return mHeaderContainer.getMeasuredHeight();
    }

    public int getSlideHeight() {
        return slideHeight;
    }
    /**************************************************
     ************************视频生命周期回调************************
     ***************************************************/
    public void stopPlay() {
        if (sliderImageView == null){
            return;
        }
        sliderImageView.stopPlay();
    }

    @Override
    public void onResume() {
        if (sliderImageView == null){
            return;
        }
        sliderImageView.onResume();
    }

    @Override
    public void onPause() {
        if (sliderImageView == null){
            return;
        }
        sliderImageView.onPause();
    }

    @Override
    public void onStop() {
        if (sliderImageView == null){
            return;
        }
        sliderImageView.onStop();
    }

    @Override
    public void onDestroy() {
        if (sliderImageView == null){
            return;
        }
        sliderImageView.onDestroy();
    }
}
