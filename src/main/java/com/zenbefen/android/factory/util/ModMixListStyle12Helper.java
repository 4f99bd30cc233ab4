/*
 * Keeps one vertical LinearLayout as the list's header and, on each reply, adds, updates or
 * removes its three parts: the location view, the slider and the module block. Each part is found
 * again by its view tag, so a refresh reuses the views already shown instead of stacking copies.
 * The reply is also read for the toutiao, tops and front rows, which are handed to the adapter to
 * put in front of the news. The header is set on the recycler view only while it has a child, and
 * the page must forward window visibility changes so the slider stops rolling when hidden.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.adapter.ModMixListStyle12Adapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.constant.IOnTouchListener;
import com.zenbefen.android.factory.ui.Mix13LocationView;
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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds what comes before the news of a mix list 12 page from its reply: the header (location and
 * weather for local columns, the slider of "slide", the module block) and the top rows
 * (headlines of "toutiao", "tops" and "front"), which go in at the front of the list.
 */
public class ModMixListStyle12Helper {

    /**
     * These tags are how getSelectView finds a part again on later replies, so each must stay
     * unique within the header.
     */
    private static final String LOCATION_TAG = "mix12_location_tag";
    private static final String SLIDER_TAG = "mix12_slider_tag";
    private static final String MODULE_TAG = "mix12_module_tag";

    private final Context mContext;
    private final String columnId;
    private final Map<String, String> module_data;
    private final CCRecyclerViewLayout mRecyclerView;
    private final LinearLayout mHeaderContainer;
    /**
     * Set once in the constructor, and used both for the slider's size and for the size of the
     * slide images it requests.
     */
    private int slideHeight;
    /**
     * Null until a reply with slides builds the slider, and it keeps pointing at the last slider
     * built even after removeHeader takes it out of the header.
     */
    private SliderImageViewBase sliderImageView;

    public ModMixListStyle12Helper(Context context, String cityName, String columnId, Map<String, String> module_data,
                                   Map<String, String> api_data, CCRecyclerViewLayout recyclerView,
                                   MixList12OnVideoClicker clicker) {
        this.mContext = context;
        this.columnId = columnId;
        this.module_data = module_data;
        this.mRecyclerView = recyclerView;
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Example: ratio "0.563" on a 1080 px wide screen gives (int)(1080 × 0.563) = 608 px; a
        // configured "0" or empty value falls back to attrs/slideHeight (200 by default) scaled by
        // Util.parseSize320.
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            slideHeight = (int) (Variable.WIDTH * ConvertUtils.toFloat(ratio));
        } else {
            slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        }
    }

    /**
     * Shows the header of the reply json (an object; other replies leave the header as it is),
     * puts the top rows in at the front of the list and returns them.
     *
     * @param mxu_params  the column's parameters; "localColumn=1" shows the location header
     * @param needAddMore true when the reply refreshes a list already shown
     */
    public ArrayList<Mix12Bean> adapterHeaderData(String json, String mxu_params, String cityName, boolean needAddMore,
                                                  IOnTouchListener touchListener) {
        ArrayList<Mix12Bean> topList = new ArrayList<>();
        // Only object replies are read; any other reply returns an empty list and leaves the
        // header and the list unchanged.
        if (json == null || !json.trim().startsWith("{")) {
            return topList;
        }
        try {
            // Malformed JSON throws here, before any part is touched, so the header keeps its
            // previous parts.
            JSONObject jsonObject = new JSONObject(json);
            adapterLocation(mxu_params, cityName);
            adapterSlider(jsonObject, touchListener);
            adapterModule(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header is set or removed after every parsed reply, so a reply that empties all three
        // parts also takes the empty container off the list.
        if (mHeaderContainer.getChildCount() > 0) {
            mRecyclerView.setHeaderView(mHeaderContainer);
        } else {
            mRecyclerView.removeHeaderView();
        }
        // The top rows are read from the raw string in this order, toutiao, then tops, then front,
        // and are put into the adapter in that order.
        topList.addAll(ModMixListStyle12JsonUtil.getTouTList(json));
        topList.addAll(ModMixListStyle12JsonUtil.getTopList(json));
        topList.addAll(ModMixListStyle12JsonUtil.getFrontList(json));
        if (!topList.isEmpty() && mRecyclerView.getAdapter() instanceof ModMixListStyle12Adapter) {
            ((ModMixListStyle12Adapter) mRecyclerView.getAdapter()).appendPreData(0, 0, topList);
        }
        return topList;
    }

    /**
     * A linear scan of the header's direct children; null when no child has the tag.
     */
    private View getSelectView(String tag) {
        for (int i = 0; i < mHeaderContainer.getChildCount(); i++) {
            View child = mHeaderContainer.getChildAt(i);
            if (tag.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }

    private void removeHeader(String tag) {
        View view = getSelectView(tag);
        if (view != null) {
            mHeaderContainer.removeView(view);
        }
    }

    /**
     * Does nothing for columns whose parameters lack localColumn=1, so a location view once added
     * is never removed here.
     */
    private void adapterLocation(String mxu_params, String cityName) {
        if (TextUtils.isEmpty(mxu_params) || !mxu_params.contains("localColumn=1")) {
            return;
        }
        Mix13LocationView locationView = (Mix13LocationView) getSelectView(LOCATION_TAG);
        if (locationView != null) {
            locationView.updateCity(cityName);
        } else {
            locationView = new Mix13LocationView(mContext, module_data.get("uniqueid"), cityName, columnId);
            locationView.setTag(LOCATION_TAG);
            // Index 0 keeps the location above the slider and the module block.
            mHeaderContainer.addView(locationView, 0);
        }
    }

    private void adapterSlider(JSONObject jsonObject, final IOnTouchListener touchListener) {
        final List<Mix12Bean> list = ModMixListStyle12JsonUtil.getSlideList(jsonObject);
        // A reply without slides removes a slider shown before.
        if (list.isEmpty()) {
            removeHeader(SLIDER_TAG);
            return;
        }
        sliderImageView = (SliderImageViewBase) getSelectView(SLIDER_TAG);
        if (sliderImageView == null) {
            sliderImageView = CompUtil.getSliderImage(mContext, module_data);
            // When CompUtil gives no slider for this module's configuration, the slides are not
            // shown.
            if (sliderImageView == null) {
                return;
            }
            sliderImageView.setAttr(mContext, module_data, Variable.WIDTH, slideHeight);
            sliderImageView.setTag(SLIDER_TAG);
            // a sideways swipe on the slider is not a pull of the list
            sliderImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (touchListener != null) {
                        int action = event.getActionMasked();
                        // Interception stays disallowed while the finger is down and is released
                        // on ACTION_UP or ACTION_CANCEL; returning false still lets the slider
                        // handle the gesture itself.
                        touchListener.setDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                                && action != MotionEvent.ACTION_CANCEL);
                    }
                    return false;
                }
            });
            // Index 1 places the slider right after the location view when that exists, otherwise
            // it goes first.
            mHeaderContainer.addView(sliderImageView, getSelectView(LOCATION_TAG) != null ? 1 : 0);
        }
        // titles and videos follow the slide list index for index, matching the items given to
        // setHeadItems.
        ArrayList<String> titles = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        for (Mix12Bean bean : list) {
            titles.add(bean.getTitle());
            videos.add(bean.getVideo());
        }
        sliderImageView.setShowTitle(true);
        sliderImageView.setTitles(titles);
        sliderImageView.setVideoList(videos);
        sliderImageView.setHeadItems(list);
        sliderImageView.setImages(list.size() - 2, new LoadImageCallback() {
            @Override
            public void loadImage(int i, SliderImageViewItem item) {
                initImageView(list.get(i), item);
            }
        });
        sliderImageView.show(mContext);
    }

    /**
     * Fills one slider page: it sets the title when the page has a title view, loads the image,
     * and opens the slide on click.
     */
    private void initImageView(final Mix12Bean bean, SliderImageViewItem item) {
        if (item.getTitleView() != null) {
            item.getTitleView().setText(bean.getTitle());
        }
        ImageView imageView = item.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // The image is requested at the slider's own size (screen width × slideHeight), with
            // the loading_400 picture shown until it arrives.
            ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight),
                    imageView, ImageLoaderUtil.loading_400);
        } else {
            // A slide without an image URL shows the same loading_400 picture as a placeholder.
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemBaseBean", bean);
                // The whole bean goes in the bundle as itemBaseBean, and the outlink, when set, is
                // passed to Go2Util alongside the module route.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
            }
        });
    }

    /**
     * Builds the module block from the reply's "module" array; a reply with no module items
     * removes the block shown before.
     */
    private void adapterModule(JSONObject jsonObject) {
        ArrayList<NewsBean> moduleList = NewsJsonUtil.getNewsListOfModule(jsonObject);
        if (moduleList == null || moduleList.isEmpty()) {
            removeHeader(MODULE_TAG);
            return;
        }
        CompModuleBase compModule = (CompModuleBase) getSelectView(MODULE_TAG);
        if (compModule == null) {
            compModule = CompUtil.getCompModule(mContext, module_data);
            compModule.setTag(MODULE_TAG);
            // Added without an index, so the module block is always the last part of the header.
            mHeaderContainer.addView(compModule);
        }
        compModule.initData(columnId, moduleList, new CompModuleBase.INavigatorListener() {
            @Override
            public void handleCompModuleView(boolean showCompModule) {
                // The component can report later that it should not show, and the block is then
                // taken out of the header.
                if (!showCompModule) {
                    removeHeader(MODULE_TAG);
                }
            }
        });
    }

    /**
     * Measured height of the header, 0 before it was laid out.
     */
    public int getHeaderHeight() {
        return mHeaderContainer.getMeasuredHeight();
    }

    /**
     * Height of the slider: the screen width times the configured ratio.
     */
    public int getSlideHeight() {
        return slideHeight;
    }

    /**
     * The slider rolls only while the page is shown (View.VISIBLE).
     */
    public void setOnWindowVisibilityChangedListener(int visibility) {
        // Nothing happens before a reply has built a slider.
        if (sliderImageView == null) {
            return;
        }
        // Any state other than VISIBLE, such as INVISIBLE or GONE, pauses the slider.
        if (visibility == View.VISIBLE) {
            sliderImageView.onResume();
        } else {
            sliderImageView.onPause();
        }
    }
}
