/*
 * Binds one row of mix list 12 from a Mix12Bean and turns its clicks into navigation, subscribing,
 * feedback and read-aloud actions. The module settings read in setParams (corner, title size, read
 * colour) style the views found in assignView. The picture size fixed by setImageSize is used on
 * every setData bind. Each bind replaces itemBean and position, and all click handlers read these
 * fields at click time, so they act on the item currently shown. Opening an item writes it to the
 * extend store, the browse history and the read table. Dismissing it removes the row through the
 * remove listener and reports the chosen reasons.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Mix12ReadUtil;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixListDeleteLikePopupWindow;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base view holder of a mix list 12 row. The adapter calls setParams, assignView and
 * setImageSize once, then setData, setListener, setVideoListener and setRefreshListener on each
 * bind. Views are found by id and any of them may be missing from a style's layout:
 * title_tv, index_layout / index_pic / play_icon / video_duration (the picture), info (source,
 * time and comments), close_img_1 ("not interested"), header_layout / avatar / harvest_name /
 * handler_subscribe (the source), refresh_layout (refresh from here), read_layout / read_icon /
 * read_text (read aloud).
 */
public class ModMixListStyle12BaseUI extends RVBaseViewHolder {

    /**
     * Title colour of items not yet opened; setData swaps it for readTitleColor once ReadedUtil
     * has the item.
     */
    private static final int TITLE_COLOR = 0xff333333;
    /**
     * Grey used for both the text and the border of the subscribe button when the source is
     * already subscribed; the unsubscribed state uses Variable.MAIN_COLOR.
     */
    private static final int UNSUBSCRIBE_COLOR = 0xffb7b7b7;

    protected Context mContext;
    /**
     * Module sign from setParams; it is also handed to the read-aloud helpers and put in the
     * subscribe bundle.
     */
    protected String sign;
    /**
     * Configuration of this module; goDetail reads its uniqueid and checks it for null first.
     */
    protected Map<String, String> module_data;
    protected String relation_vod_module_sign;
    /** corner of the pictures in pixels (attrs/indexPicRadian, dp) */
    protected int indexPicRadian;
    /** title size in sp (attrs/titleFontSize) */
    protected int titleFontSize;
    /**
     * Colour of opened titles, taken from the app-wide config_map rather than module_data, with
     * #858585 as the default.
     */
    protected int readTitleColor;

    /**
     * Bean and adapter position of the last setData; click handlers read these fields when
     * clicked, not when bound.
     */
    protected Mix12Bean itemBean;
    protected int position;
    /**
     * Picture size passed to loadIndexPic; it stays 0 unless a subclass sets it in setImageSize.
     */
    protected int imgWidth;
    protected int imgHeight;

    protected TextView title_tv;
    protected View index_layout;
    protected ImageView index_pic;
    protected ImageView play_icon;
    protected TextView video_duration;
    protected TextView mInfo;
    protected ImageView closeIcon;
    protected View headerLayout;
    protected ImageView avatar;
    protected TextView mHarvestName;
    protected TextView subscribeBtn;
    protected View mRefreshLayout;
    protected View readLayout;
    protected ImageView readIcon;
    protected TextView readText;

    /**
     * Set in setListener; removeRow asks it to drop the row at position.
     */
    protected OnItemRemoveListener onItemRemoveListener;
    /**
     * Called by the refresh button; it may still be null when the button is clicked, which the
     * handler checks.
     */
    protected DoNextListener refreshListener;

    public ModMixListStyle12BaseUI(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    /**
     * Reads the module settings; runs before assignView.
     */
    public void setParams(String sign) {
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        relation_vod_module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/relation_vod_module_sign", "");
        // The configured corner in dp is converted here once, so loadIndexPic can use it directly
        // as pixels.
        indexPicRadian = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/indexPicRadian", 0));
        titleFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/titleFontSize", 16);
        readTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/titleSelectedColor", "#858585");
    }

    public void assignView() {
        title_tv = retrieveView(R.id.title_tv);
        index_layout = retrieveView(R.id.index_layout);
        index_pic = retrieveView(R.id.index_pic);
        play_icon = retrieveView(R.id.play_icon);
        video_duration = retrieveView(R.id.video_duration);
        mInfo = retrieveView(R.id.info);
        closeIcon = retrieveView(R.id.close_img_1);
        headerLayout = retrieveView(R.id.header_layout);
        avatar = retrieveView(R.id.avatar);
        mHarvestName = retrieveView(R.id.harvest_name);
        subscribeBtn = retrieveView(R.id.handler_subscribe);
        mRefreshLayout = retrieveView(R.id.refresh_layout);
        readLayout = retrieveView(R.id.read_layout);
        readIcon = retrieveView(R.id.read_icon);
        readText = retrieveView(R.id.read_text);
        if (title_tv != null) {
            // Applied once per holder, because the size comes from module settings and not from
            // the bean; setTextSize without a unit means sp.
            title_tv.setTextSize(titleFontSize);
        }
    }

    /**
     * Sets imgWidth and imgHeight of the style's picture; styles without a picture keep 0.
     */
    public void setImageSize() {
    }

    /**
     * Binds the row: title (grey once read), picture, video mark, info line, source header,
     * refresh button, "not interested" and read-aloud controls.
     */
    public void setData(Mix12Bean itemBean, int position) {
        this.itemBean = itemBean;
        this.position = position;
        if (title_tv != null) {
            title_tv.setText(itemBean.getTitle());
            // Subclasses return false to keep the title colour fixed; goDetail checks the same
            // flag.
            if (needChangeTextColorWhenClick()) {
                setTextViewColor(itemBean, title_tv, TITLE_COLOR, readTitleColor);
            }
        }
        if (index_pic != null) {
            // Uses imgWidth and imgHeight, so setImageSize must have run first or the size passed
            // is 0 x 0.
            loadIndexPic(index_pic, itemBean.getImgUrl(), imgWidth, imgHeight);
        }
        // A row counts as a video when its module id is vod or it carries a video URL; either one
        // alone is enough.
        boolean isVideo = TextUtils.equals("vod", itemBean.getModule_id()) || !TextUtils.isEmpty(itemBean.getVideo());
        Util.setVisibility(play_icon, isVideo ? View.VISIBLE : View.GONE);
        if (video_duration != null) {
            video_duration.setText(itemBean.getDuration());
            // The duration shows only for video rows that have a non-empty duration; the text is
            // set even when it stays hidden.
            video_duration.setVisibility(isVideo && !TextUtils.isEmpty(itemBean.getDuration()) ? View.VISIBLE : View.GONE);
        }
        setInfo(itemBean);
        // The close button appears only when the item has at least one feedback reason.
        Util.setVisibility(closeIcon, itemBean.getFeedbacks() != null && itemBean.getFeedbacks().size() > 0
                ? View.VISIBLE : View.GONE);
        Util.setVisibility(mRefreshLayout, itemBean.isNeedRefresh() ? View.VISIBLE : View.GONE);
        if (headerLayout != null) {
            // Without a source name the whole header hides, and the subscribe button is not
            // redrawn.
            boolean hasSource = !TextUtils.isEmpty(itemBean.getSubscribe_name());
            headerLayout.setVisibility(hasSource ? View.VISIBLE : View.GONE);
            if (hasSource) {
                Util.setText(mHarvestName, itemBean.getSubscribe_name());
                if (avatar != null) {
                    ImageLoaderUtil.loadingImg(mContext, itemBean.getSubscribe_logo(), avatar,
                            ImageLoaderUtil.default_avatar, Util.toDip(30), Util.toDip(30));
                }
                setSubscribeData(itemBean);
            }
        }
        if (readLayout != null) {
            // The read controls appear only while a speech file exists, and show the playing state
            // when this item's id is the one being read.
            readLayout.setVisibility(NewsReadManager.isExitsSpeechFile() ? View.VISIBLE : View.GONE);
            setReading(NewsReadManager.isReadEqualId(itemBean.getId()));
        }
    }

    private void setInfo(Mix12Bean itemBean) {
        if (mInfo == null) {
            return;
        }
        // Parts are joined with three spaces each, and trim drops the trailing ones. For example,
        // top flag 1, source X, no time and comment_num 5 give the top label, X, and 5 followed by
        // the comment label, with no separator after the last part.
        StringBuilder info = new StringBuilder();
        if (TextUtils.equals("1", itemBean.getIsTop())) {
            info.append("置顶   ");
        }
        if (!TextUtils.isEmpty(itemBean.getSource())) {
            info.append(itemBean.getSource()).append("   ");
        }
        if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
            // The raw time is parsed with the given pattern and formatted for the list by
            // DataConvertUtil.
            info.append(DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss")).append("   ");
        }
        // ConvertUtils.toInt turns the count text into a number; a count of 0 or below adds
        // nothing.
        if (ConvertUtils.toInt(itemBean.getComment_num()) > 0) {
            info.append(itemBean.getComment_num()).append("评");
        }
        mInfo.setText(info.toString().trim());
    }

    /**
     * Shows whether the row is the one being read aloud.
     */
    public void setReading(boolean reading) {
        // Both views are needed; a style that lacks either one shows no read state.
        if (readIcon == null || readText == null) {
            return;
        }
        if (reading) {
            Mix12ReadUtil.readPlaying(sign, readText, readIcon);
        } else {
            Mix12ReadUtil.readNormal(sign, readText, readIcon);
        }
    }

    /**
     * Redraws the subscribe button from the bean's state.
     */
    public void setSubscribeData(Mix12Bean itemBean) {
        // When there is no subscribe button or no source id, the button is left as it is.
        if (subscribeBtn == null || TextUtils.isEmpty(itemBean.getSubscribe_id())) {
            return;
        }
        // Only the value "1" counts as subscribed.
        showSubscribeState(TextUtils.equals("1", itemBean.getIsSubscribe()));
    }

    private void showSubscribeState(boolean isSubscribed) {
        // One colour drives both the text and the 1 dp border of a 20 dp rounded outline, so both
        // states share the same shape.
        int color = isSubscribed ? UNSUBSCRIBE_COLOR : Variable.MAIN_COLOR;
        subscribeBtn.setText(isSubscribed ? Variable.subscribed_button_title : Variable.subscribe_button_title);
        subscribeBtn.setTextColor(color);
        subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), color));
    }

    public void setRefreshListener(DoNextListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Styles with inline video bind the player listener here; others have nothing to bind.
     */
    public void setVideoListener(MixList12OnVideoClicker listener, int position) {
    }

    public void setListener(OnItemRemoveListener removeListener) {
        this.onItemRemoveListener = removeListener;
        // A click on the row opens the item and records it.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(true);
            }
        });
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showDeletePopwindow(v);
                }
            });
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (refreshListener != null) {
                        refreshListener.doNext();
                    }
                }
            });
        }
        if (subscribeBtn != null) {
            subscribeBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goSubscribe();
                }
            });
        }
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Opens the source's page through the harvest route, using the source id of
                    // the item bound at click time.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", itemBean.getSubscribe_id());
                    Go2Util.goTo(mContext, Go2Util.join("harvest", "", map), "", "", null);
                }
            });
        }
        if (readLayout != null) {
            readLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    NewsReadManager.setReadContent(mContext, sign, itemBean, readText, readIcon);
                }
            });
        }
    }

    private void goSubscribe() {
        // The bundle carries the module sign, the calling screen's class name, the source id, and
        // the current state under the key isSubsbried.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("className", mContext.getClass().getName());
        bundle.putString("id", itemBean.getSubscribe_id());
        bundle.putBoolean("isSubsbried", TextUtils.equals("1", itemBean.getIsSubscribe()));
        bundle.putBoolean("subscribeNeedSendEvent", true);
        // The bean is captured because the holder may be rebound to another item before the
        // callback returns.
        final Mix12Bean bean = itemBean;
        SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean isSubscribe) {
            }

            @Override
            public void subscribeSuccess(boolean isSubscribed, String id) {
                // The captured bean always takes the new state, so a later bind of that bean shows
                // the right button.
                bean.setIsSubscribe(isSubscribed ? "1" : "0");
                // The button is redrawn only while the holder still shows the same bean; otherwise
                // the button now belongs to another item.
                if (bean == itemBean) {
                    showSubscribeState(isSubscribed);
                }
            }

            @Override
            public void subscribeError(boolean isSubscribed, String error) {
            }
        });
    }

    /**
     * Whether the title turns grey once the item was opened.
     */
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

    /**
     * Colours the title: normalColor before the item was opened, readColor after.
     */
    public void setTextViewColor(Mix12Bean bean, TextView textView, int normalColor, int readColor) {
        if (textView == null || bean == null) {
            return;
        }
        // The read table is keyed by module id and item id, the same pair that goDetail saves.
        boolean isRead = ReadedUtil.isReaded(Util.getFinalDb(), bean.getModule_id(), bean.getId());
        textView.setTextColor(isRead ? readColor : normalColor);
    }

    /**
     * Loads a picture at w x h with the module's corner.
     */
    public void loadIndexPic(ImageView imageView, String url, int w, int h) {
        if (imageView == null) {
            return;
        }
        // Only a RoundedImageView takes the corner; other image views are loaded without it.
        if (imageView instanceof RoundedImageView) {
            ((RoundedImageView) imageView).setCornerRadius(indexPicRadian);
        }
        ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_50, w, h);
    }

    /**
     * Opens the item by its route (or outlink), keeps it in the history and marks it read.
     */
    protected void goDetail(boolean isJump) {
        if (itemBean == null) {
            return;
        }
        // Before the detail opens, the bean is stamped with the user and the watch time and stored
        // as JSON under its id.
        itemBean.setUser_id(Variable.SETTING_USER_ID);
        itemBean.setWatch_time(String.valueOf(System.currentTimeMillis()));
        ExtendDBUtil.update(JsonUtil.getJsonString(itemBean), itemBean.getId());
        Map<String, String> map = getRouteParams(itemBean);
        Bundle bundle = new Bundle();
        bundle.putString("id", itemBean.getId());
        // sign_of_draft carries the module's uniqueid and is left out when module_data is null.
        if (module_data != null) {
            bundle.putString("sign_of_draft", module_data.get("uniqueid"));
        }
        bundle.putSerializable("itemBaseBean", itemBean);
        // The route joins the module id with getRouteParams. The outlink is also passed to
        // Go2Util, and the bean travels as itemBaseBean.
        Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", map), itemBean.getOutlink(), "", bundle);
        // History and the read mark are written after navigation starts; the last history field is
        // empty.
        BrowseHistoryDBUtil.save(Util.getFinalDb(), itemBean.getContent_id(), itemBean.getId(),
                itemBean.getContent_fromid(), itemBean.getImgUrl(), itemBean.getOutlink(), itemBean.getModule_id(),
                itemBean.getTitle(), itemBean.getPublish_time(), "");
        ReadedUtil.saveReaded(Util.getFinalDb(), itemBean.getModule_id(), itemBean.getId());
        // The title is recoloured at once because the list is not rebound after the click.
        if (needChangeTextColorWhenClick() && title_tv != null) {
            title_tv.setTextColor(readTitleColor);
        }
    }

    /**
     * Always sends id, title and content_fromid. The six feed fields follow only when from is
     * non-empty, so other items carry no feed keys.
     */
    private static Map<String, String> getRouteParams(Mix12Bean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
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
        return map;
    }

    /**
     * Opens a child item (of a carousel or a comment strip) by its route.
     */
    public static void goSubDetail(Context context, Mix12Bean bean) {
        if (bean == null) {
            return;
        }
        // Unlike goDetail, this stamps no watch time and saves no history, read mark or
        // sign_of_draft.
        bean.setUser_id(Variable.SETTING_USER_ID);
        ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("itemBaseBean", bean);
        Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", getRouteParams(bean)), bean.getOutlink(), "", bundle);
    }

    /**
     * Told of each scroll of the list while the row is fully shown; rows that follow the scroll
     * override it.
     */
    public void onListScrolled(int dx, int dy) {
    }

    private void showDeletePopwindow(View view) {
        // Without reasons the row is dismissed at once and no tags are sent; otherwise the popup
        // lets the user pick reasons.
        if (itemBean.getFeedbacks() == null || itemBean.getFeedbacks().isEmpty()) {
            deleteLikeRequest(null);
            return;
        }
        new MixListDeleteLikePopupWindow(mContext, module_data, itemBean.getFeedbacks(), new OnDeleteLikeListener() {
            @Override
            public void setOnDeleteLikeListener(ArrayList<ReasonBean> list) {
                // Items without a channel tag go to the server's dislike request. Items with one
                // instead pass their reason ids, in list order, to HogeNewsFeedUtil.
                if (TextUtils.isEmpty(itemBean.getChannelTag())) {
                    deleteLikeRequest(list);
                } else {
                    String[] types = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        types[i] = list.get(i).getReason_id();
                    }
                    // The row is removed before the feedback is tracked, the same order that
                    // deleteLikeRequest keeps.
                    removeRow();
                    HogeNewsFeedUtil.trackNewsFeedback(itemBean.getId(), itemBean.getChannelTag(), itemBean.getInfoType(), types);
                }
            }
        }).showPopupWindow(view);
    }

    /**
     * Drops the row and tells the server (publish/newsDontLike: tags = the reason values, cid).
     */
    private void deleteLikeRequest(ArrayList<ReasonBean> reasons) {
        // The row is dropped before the request, so the list changes at once whatever the server
        // answers.
        removeRow();
        HashMap<String, Object> params = new HashMap<>();
        if (reasons != null && !reasons.isEmpty()) {
            StringBuilder tags = new StringBuilder();
            for (ReasonBean reason : reasons) {
                // Reason ids are joined by commas, so ids 3 and 7 give tags 3,7; with no reasons
                // the tags key is left out.
                if (tags.length() > 0) {
                    tags.append(",");
                }
                tags.append(reason.getReason_id());
            }
            params.put("tags", tags.toString());
        }
        // cid is always sent, even when there are no tags.
        params.put("cid", itemBean.getContent_id());
        DataRequestUtil.getInstance(mContext).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/newsDontLike"),
                null, null, params);
    }

    private void removeRow() {
        // Uses the position from the last setData; with no listener set, nothing is removed.
        if (onItemRemoveListener != null) {
            onItemRemoveListener.removeItem(position);
        }
    }
}
