/*
 * A RecyclerView view holder base binds one Mix13Bean to a list row and wires that row's taps. The
 * row is set up in steps: assignView looks up the views, setParams reads the module settings for a
 * sign, setData fills the row, and setListener attaches handlers. A row takes one of two looks: a
 * subscription row with a header and a praise/share/comment bar when the item has a subscribe
 * name, or a plain row with a one-line info text otherwise. The handlers read the fields itemBean
 * and position when tapped, not when attached, so they follow each new setData. Taps open the
 * detail page, record browse and read history, send a click report, toggle a subscription, add a
 * local praise, or remove the row and report a dislike.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Mix13ReadedHistoryUtil;
import com.zenbefen.android.factory.util.ModMix13Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MixListDeleteLikePopupWindow;
import com.zenbefen.android.factory.views.CenterAlignImageSpan;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ModMixListStyle13BaseUI extends RVBaseViewHolder {
    /**
     * Worked out once when the class loads; setParams gives it to a RoundImageView index_pic as
     * the corner radius when the module turns on hasCorner, and 0 otherwise.
     */
    protected static final int COMMON_CORNER = SizeUtils.dp2px(2);
    //--------头部
    protected RelativeLayout headerLayout;
    /**
     * Header views for subscription rows; setData shows headerLayout only when the item has a
     * subscribe name.
     */
    protected ImageView avatar;
    protected TextView mHarvestName;
    protected TextView mHarvestInfo;
    protected TextView subscribeBtn;
    //--------标题
    protected TextView title_tv;
    //-----------------------bottom layout
    protected RelativeLayout bottomLayout2;
    /**
     * Part of bottomLayout2, the praise/share/comment bar of subscription rows; mKeyWords is
     * filled by setInfo, which runs only for plain rows.
     */
    protected ImageView mPraiseImg;
    protected TextView mKeyWords;
    //-----------------------bottom layout
    protected LinearLayout bottomLayout1;
    /**
     * Filled by setInfo with the tag, source and time line; setText is called without a null check
     * but sits inside a try, so a missing view is only logged.
     */
    protected TextView mInfo;
    protected ImageView closeIcon2;
    //刷新按钮和线条
    protected LinearLayout mRefreshLayout;
    /**
     * Paired with mRefreshLayout; tinted with Variable.MAIN_COLOR each time an item that needs a
     * refresh is bound.
     */
    protected TextView mRefreshText;
    /**
     * Row dividers: setData shows at most one of line and line2, and the subscription rule can
     * override the refresh rule.
     */
    protected View line;
    protected View line2;

    //删除按钮
    protected ImageView closeIcon1;

    /**
     * Cover image area; the play icon, type label and picture count laid over it are switched only
     * by setType.
     */
    protected RelativeLayout index_layout;
    protected ImageView index_pic;
    protected ImageView play_icon;
    /**
     * Private, so subclasses cannot reach these; setType is the only code that changes their
     * visibility.
     */
    private LinearLayout picnum_layout;
    private TextView type_tv, video_duration, pic_nums;


    /**
     * Set by setListener and setRefreshListener; both may be null, and each use checks for that
     * first.
     */
    protected OnItemRemoveListener onItemRemoveListener;
    protected DoNextListener refreshListener;
    /**
     * One instance per holder, made in the constructor, so it serves every item this holder binds.
     */
    protected Mix13ReadedHistoryUtil readedHistoryUtil;
    /**
     * Module config map, set by setParams or setModule_data; goDetail reads it without a null
     * check, so one of those must run before the row can be tapped.
     */
    protected Map<String, String> module_data;
    protected String sign;
    protected String relation_vod_module_sign;
    protected Context mContext;

    /**
     * showSource and showKeyWords are never assigned in this class, so they stay false unless a
     * subclass sets them; showCellDetail is read from the module attrs in setParams.
     */
    protected boolean showSource;
    protected boolean showKeyWords;
    protected boolean showCellDetail;

    /**
     * Set from the hasCorner attr in setParams; default false means square corners.
     */
    protected boolean isPicCorner = false; //是否需要圆角
    /**
     * Target image size given to the loader and to index_pic's layout params in setData; this
     * class never assigns them, so they stay 0 unless a subclass sets them, for example in
     * setImageSize.
     */
    protected int imgWidth;
    protected int imgHeight;
    /**
     * The item and adapter position from the last setData; click handlers and the dislike requests
     * read them when they run.
     */
    protected Mix13Bean itemBean;
    protected int position;

    /**
     * Keeps the context for image loading, navigation and requests; the views are not looked up
     * here, so assignView has to be called separately.
     */
    public ModMixListStyle13BaseUI(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
        readedHistoryUtil = new Mix13ReadedHistoryUtil();
    }

    /**
     * Each view is looked up by its resource id; the binding code checks most of these fields for
     * null before use, so a layout can leave some views out.
     */
    public void assignView() {
        //---------header
        title_tv = retrieveView(R.id.title_tv);
        headerLayout = retrieveView(R.id.header_layout);
        bottomLayout2 = retrieveView(R.id.bottom_layout_2);
        bottomLayout1 = retrieveView(R.id.bottom_layout);
        closeIcon1 = retrieveView(R.id.close_img_1);
        closeIcon2 = retrieveView(R.id.close_img_2);
        subscribeBtn = retrieveView(R.id.handler_subscribe);
        avatar = retrieveView(R.id.avatar);
        mHarvestName = retrieveView(R.id.harvest_name);
        mHarvestInfo = retrieveView(R.id.time_plat);
        mPraiseImg = retrieveView(R.id.praise_img);
        mInfo = retrieveView(R.id.info);
        mKeyWords = retrieveView(R.id.keywords_tv);

        //刷新按钮和线条
        mRefreshLayout = retrieveView(R.id.refresh_layout);
        mRefreshText = retrieveView(R.id.refresh_text);
        line = retrieveView(R.id.line);
        line2 = retrieveView(R.id.line2);

        index_layout = retrieveView(R.id.index_layout);
        play_icon = retrieveView(R.id.play_icon);
        picnum_layout = retrieveView(R.id.picnum_layout);
        type_tv = retrieveView(R.id.type_tv);
        video_duration = retrieveView(R.id.video_duration);
        index_pic = retrieveView(R.id.index_pic);
        pic_nums = retrieveView(R.id.pic_nums);
    }

    /**
     * Reads the module attrs for this sign, with "0" as the default for each flag. The corner
     * radius is applied to index_pic here, so assignView has to run first or the radius is
     * skipped.
     */
    public void setParams(String sign) {
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        relation_vod_module_sign = ConfigureUtils.getMultiValue(module_data, "attrs/relation_vod_module_sign", "");

        showCellDetail = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showCellDetail", "0"));
        isPicCorner = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hasCorner", "0"));

        if (index_pic != null && index_pic instanceof RoundImageView) {
            ((RoundImageView) index_pic).setCornerRadius(isPicCorner ? COMMON_CORNER : 0);
        }
    }

    /**
     * Binds in a fixed order: read state, title and image first, then dividers and refresh button,
     * then the header or plain layout, and finally the type overlay. nextItemBean is only used to
     * pick the divider; passing null means no item follows. Visibility is set in both branches
     * each time, so a recycled holder does not keep the last item's layout.
     */
    public void setData(Mix13Bean itemBean, int position, Mix13Bean nextItemBean) {
        this.itemBean = itemBean;
        this.position = position;
        // initReaded gets title_tv before the title text is set; isSetReaded is a hook that always
        // returns true in this class.
        if (isSetReaded()) {
            readedHistoryUtil.initReaded(Util.getFinalDb(), itemBean, title_tv);
        }
        if (title_tv != null) {
            title_tv.setText(itemBean.getTitle());
        }
        if (index_pic != null) {
            ImageLoaderUtil.loadingImg(mContext, itemBean.getImgUrl(), index_pic,
                    ImageLoaderUtil.loading_50, imgWidth, imgHeight);
            // The layout params are changed after the load has been started, and with the default
            // size of 0 both are set to 0.
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }
        //-----右上角刷新按钮
        if (itemBean.isNeedRefresh()) {
            Util.setVisibility(mRefreshLayout, View.VISIBLE);
            Util.setVisibility(line, View.GONE);
            Util.setVisibility(line2, View.GONE);
            if (mRefreshText != null) {
                mRefreshText.setTextColor(Variable.MAIN_COLOR);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), Variable.MAIN_COLOR));
            }
        } else {
            Util.setVisibility(mRefreshLayout, View.GONE);
            Util.setVisibility(line, View.VISIBLE);
            Util.setVisibility(line2, View.GONE);
        }

        //如果这个是订阅的头部,那么后面就不需要线条了
        if (!TextUtils.isEmpty(itemBean.getSubscribe_name()) ||
                (nextItemBean != null && !TextUtils.isEmpty(nextItemBean.getSubscribe_name()))) {
            ResourceUtils.setVisibility(line, View.GONE);
            ResourceUtils.setVisibility(line2, View.VISIBLE);
        }

        //头条
        if (!TextUtils.isEmpty(itemBean.getSubscribe_name())){
            Util.setVisibility(headerLayout,View.VISIBLE);
            Util.setVisibility(bottomLayout2,View.VISIBLE);
            Util.setVisibility(bottomLayout1,View.GONE);
            Util.setText(mHarvestName, itemBean.getSubscribe_name());
            // The header subtitle is the formatted subscribe time, two spaces, then the subscribe
            // brief.
            Util.setText(mHarvestInfo, MXUTimeFormatUtil.getChangeChengTime(itemBean.getSubscribeTime()) + "  "
                    + itemBean.getSubscribeBrief());
            if (avatar != null) {
                ImageLoaderUtil.loadingImg(mContext, itemBean.getSubscribe_logo(), avatar, ImageLoaderUtil.default_avatar,
                        Util.toDip(43), Util.toDip(43));
            }
            if (subscribeBtn != null) {
                // Only the exact string "1" counts as subscribed; null, empty or any other value
                // shows the add label. setSubscribeData and the subscribe callback use the same
                // two styles.
                if (!TextUtils.equals("1", this.itemBean.getIsSubscribe())){
                    subscribeBtn.setText(ResourceUtils.getString(R.string.mix13_add_sub));
                    subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                    subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), Variable.MAIN_COLOR));
                }else {
                    subscribeBtn.setText(ResourceUtils.getString(R.string.mix13_remove_sub));
                    subscribeBtn.setTextColor(0xffb7b7b7);
                    subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), 0xffb7b7b7));
                }
            }

            if (mPraiseImg != null) {
                if (this.itemBean.isPraise()) {
                    ThemeUtil.setImageResource(mPraiseImg, R.drawable.mix13_list_yizan);
                    setTexColor(R.id.praise_num, 0xffF62A2A);
                } else {
                    ThemeUtil.setImageResource(mPraiseImg, R.drawable.mix13_list_zan);
                    setTexColor(R.id.praise_num, 0xff999999);
                }
            }
            // A count that is empty or "0" shows as blank instead of a zero; for example "0" gives
            // "" and "12" gives "12".
            setTextView(R.id.share_num, (TextUtils.isEmpty(itemBean.getShare_num()) || TextUtils.equals("0", itemBean.getShare_num())) ? "" : itemBean.getShare_num());
            setTextView(R.id.comment_num, (TextUtils.isEmpty(itemBean.getComment_num()) || TextUtils.equals("0", itemBean.getComment_num())) ? "" : itemBean.getComment_num());
            setTextView(R.id.praise_num, (TextUtils.isEmpty(itemBean.getPraise_num()) || TextUtils.equals("0", itemBean.getPraise_num())) ? "" : itemBean.getPraise_num());

            // INVISIBLE keeps the close icon's space in the header when there are no feedback
            // reasons, while the plain row uses GONE for closeIcon1.
            Util.setVisibility(closeIcon2, this.itemBean.getFeedbacks() != null &&
                    this.itemBean.getFeedbacks().size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }//没有接头条
        else {
            Util.setVisibility(headerLayout,View.GONE);
            Util.setVisibility(bottomLayout2,View.GONE);
            Util.setVisibility(bottomLayout1,View.VISIBLE);
            Util.setVisibility(closeIcon1, this.itemBean.getFeedbacks() != null &&
                    this.itemBean.getFeedbacks().size() > 0 ? View.VISIBLE : View.GONE);
            //----------二级：info
            setInfo(itemBean);
        }
        // The module id chooses which overlay appears on the cover image.
        setType(itemBean.getModule_id());
    }

    /**
     * Builds the info line in a fixed order: the top tag, the ext tag, one live-status badge, the
     * source, then the publish time. Each part is followed by three spaces. A span always covers
     * the text just appended, so its start is taken from the builder's length right after that
     * append.
     */
    private void setInfo(Mix13Bean itemBean) {
        //-----------info置顶 直播等
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The span 0..2 covers the two characters only because this is the first thing appended to
        // the empty builder.
        if ("1".equals(itemBean.getIsTop())) {
            spannableString.append("置顶").append("   ");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")),
                    0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Span start = length minus tag length. Example: after the top tag the builder holds 5
        // chars; appending the tag "abc" makes 8, so the span is 5..8.
        if (!TextUtils.isEmpty(itemBean.get_ext_tag())) {
            spannableString.append(itemBean.get_ext_tag());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")),
                    spannableString.toString().length() - itemBean.get_ext_tag().length(),
                    spannableString.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append("   ");
        }
        // Live status "1", "2" and "3" each append a two-character label and cover it with a badge
        // image sized 38.75dp by 15dp; the status is compared to each of them, so at most one
        // badge is added.
        if (TextUtils.equals("1", itemBean.getLive_status())) {
            spannableString.append("预告");
            Drawable drawableLeft = ThemeUtil.getDrawable(R.drawable.tag_preview);
            drawableLeft.setBounds(0, 0, Util.toDip(38.75f), Util.toDip(15));
            spannableString.setSpan(new CenterAlignImageSpan(drawableLeft),
                    spannableString.toString().length() - 2,
                    spannableString.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append("   ");
        }
        if (TextUtils.equals("2", itemBean.getLive_status())) {
            spannableString.append("直播");
            Drawable drawableLeft = ThemeUtil.getDrawable(R.drawable.tag_live);
            drawableLeft.setBounds(0, 0, Util.toDip(38.75f), Util.toDip(15));
            spannableString.setSpan(new CenterAlignImageSpan(drawableLeft),
                    spannableString.toString().length() - 2,
                    spannableString.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append("   ");
        }
        if (TextUtils.equals("3", itemBean.getLive_status())) {
            spannableString.append("回看");
            Drawable drawableLeft = ThemeUtil.getDrawable(R.drawable.tag_review);
            drawableLeft.setBounds(0, 0, Util.toDip(38.75f), Util.toDip(15));
            spannableString.setSpan(new CenterAlignImageSpan(drawableLeft),
                    spannableString.toString().length() - 2,
                    spannableString.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.append("   ");
        }

        // showSource is false unless a subclass sets it, and then the source is left out.
        if (showSource && !TextUtils.isEmpty(itemBean.getSource())) {
            spannableString.append(itemBean.getSource()).append("   ");
        }

        // The publish time is parsed with the pattern given here and formatted for the list; it is
        // the last part, so it has no trailing spaces.
        if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
            spannableString.append(DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        }
        try {
            mInfo.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //---页面关键字
        if (showKeyWords && mKeyWords != null) {
            if (TextUtils.isEmpty(itemBean.getKeywords())
                    || itemBean.getKeywords().split(",") == null
                    || itemBean.getKeywords().split(",").length <= 0) {
                Util.setVisibility(mKeyWords, View.GONE);
            } else {
                Util.setVisibility(mKeyWords, View.VISIBLE);
                String showKeywords = itemBean.getKeywords().split(",")[0];
                if (mKeyWords != null) {
                    mKeyWords.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(8.5f), ColorUtil.getColor("#F6F6F6")));
                    Util.setText(mKeyWords, showKeywords);
                }
            }
        } else {
            Util.setVisibility(mKeyWords, View.GONE);
        }
    }

    /**
     * Sets the cover overlay for a module id: "special" shows the type label, "tuji" shows the
     * picture count, "vod" shows the play icon and duration, and any other id hides all of them.
     * Each of the three named branches does nothing when its view is null, so the overlay set by
     * the previous binding stays.
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            Util.setVisibility(video_duration, View.GONE);
            Util.setVisibility(play_icon, View.GONE);
            Util.setVisibility(type_tv, View.GONE);
            Util.setVisibility(picnum_layout, View.GONE);
        } else if ("special".equals(type)) {
            if (type_tv != null) {
                Util.setVisibility(video_duration, View.GONE);
                Util.setVisibility(play_icon, View.GONE);
                Util.setVisibility(type_tv, View.VISIBLE);
                Util.setVisibility(picnum_layout, View.GONE);
                // The type label's background takes the app's main color, set again on every
                // binding.
                type_tv.setBackgroundColor(Variable.MAIN_COLOR);
            }
        } else if ("tuji".equals(type)) {
            if (pic_nums != null) {
                Util.setVisibility(video_duration, View.GONE);
                Util.setVisibility(play_icon, View.GONE);
                Util.setVisibility(picnum_layout, View.VISIBLE);
                Util.setVisibility(type_tv, View.GONE);
                // A child count that is empty or "0" hides the count box that the line above has
                // just shown.
                if (!Util.isEmpty(itemBean.getChild_num()) && !TextUtils.equals("0", itemBean.getChild_num())) {

                    pic_nums.setText(itemBean.getChild_num());
                    Util.setVisibility(picnum_layout, View.VISIBLE);
                } else {
                    Util.setVisibility(picnum_layout, View.GONE);
                }
            }
        } else if ("vod".equals(type)) {
            if (video_duration != null) {
                Util.setVisibility(play_icon, View.VISIBLE);
                Util.setVisibility(picnum_layout, View.GONE);
                Util.setVisibility(type_tv, View.GONE);

                // The duration is shown only when non-empty; the check on the following line
                // repeats this same test.
                if (TextUtils.isEmpty(itemBean.getDuration())) {
                    Util.setVisibility(video_duration, View.GONE);
                } else {
                    video_duration.setText(itemBean.getDuration());
                    Util.setVisibility(video_duration, TextUtils.isEmpty(itemBean.getDuration()) ? View.GONE : View.VISIBLE);
                }
            }
        } else {
            Util.setVisibility(video_duration, View.GONE);
            Util.setVisibility(play_icon, View.GONE);
            Util.setVisibility(type_tv, View.GONE);
            Util.setVisibility(picnum_layout, View.GONE);
        }

    }
    /**
     * Restyles only the subscribe button from the item's isSubscribe; nothing changes when the
     * item has no subscribe id or the button is missing.
     */
    public void setSubscribeData(Mix13Bean itemBean) {
        if (!TextUtils.isEmpty(itemBean.getSubscribe_id()) && subscribeBtn != null) {
            if (!TextUtils.equals("1", itemBean.getIsSubscribe())) {
                subscribeBtn.setText(ResourceUtils.getString(R.string.mix13_add_sub));
                subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), Variable.MAIN_COLOR));
            } else {
                subscribeBtn.setText(ResourceUtils.getString(R.string.mix13_remove_sub));
                subscribeBtn.setTextColor(0xffb7b7b7);
                subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), 0xffb7b7b7));
            }
        }
    }

    /**
     * Stored for the refresh button's handler, which is attached in setListener; it may be set
     * before or after that.
     */
    public void setRefreshListener(DoNextListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Attaches every handler once for this holder. Each handler reads itemBean, position and sign
     * when tapped, so setData can rebind the holder without attaching them again. A tap anywhere
     * else on the row opens the detail page.
     */
    public void setListener(final OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;

        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(true);
            }
        });

        if (closeIcon1 != null) {
            closeIcon1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showDeletePopwindow(v);
                }
            });
        }

        if (closeIcon2 != null) {
            closeIcon2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showDeletePopwindow(v);
                }
            });
        }

        if (subscribeBtn != null) {
            subscribeBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The subscribe action gets the module sign, the name of the context's class,
                    // the subscribe id and the current state; the state is true only for "1".
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", sign);
                    bundle.putString("className", mContext.getClass().getName());
                    bundle.putString("id", itemBean.getSubscribe_id());
                    bundle.putBoolean("isSubsbried", TextUtils.equals(itemBean.getIsSubscribe(), "1"));
                    bundle.putBoolean("subscribeNeedSendEvent", true);
                    final Mix13Bean bean = itemBean;
                    SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
                        @Override
                        public void subscribeError(boolean b, String s) {

                        }

                        @Override
                        public void startSubscribe(boolean b) {

                        }

                        @Override
                        public void subscribeSuccess(boolean b, String s) {
                            // Here b is the new subscribed state. The tapped item's isSubscribe is
                            // updated, so later bindings and taps use the new value; the button
                            // only while the row still shows that item.
                            bean.setIsSubscribe(b ? "1" : "0");
                            if (bean != itemBean) {
                                return;
                            }
                            if (!b) {
                                subscribeBtn.setText(ResourceUtils.getString(R.string.mix13_add_sub));
                                subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                                subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20),
                                        0, Util.toDip(1), Variable.MAIN_COLOR));
                            } else {
                                subscribeBtn.setText(ResourceUtils.getString(R.string.mix13_remove_sub));
                                subscribeBtn.setTextColor(0xffb7b7b7);
                                subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20),
                                        0, Util.toDip(1), 0xffb7b7b7));
                            }
                        }
                    });

                }
            });
        }

        // retrieveView is called twice, once for the null check and once to attach the handler.
        if (retrieveView(R.id.share_layout) != null) {
            retrieveView(R.id.share_layout)
                    .setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            // The share data is built from itemBean when tapped, so it matches the
                            // item shown at that moment.
                            Go2Util.goShareActivity(mContext, sign,
                                    ModMix13Util.getShareBundle(itemBean), null);
                        }
                    });
        }

        if (retrieveView(R.id.comment_layout) != null) {
            retrieveView(R.id.comment_layout)
                    .setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            Go2Util.goToComment(mContext, sign, false, ModMix13Util
                                    .getCommentBundle(itemBean));
                        }
                    });
        }

        // A praise can only be added: a second tap on an already praised item does nothing, and
        // there is no path that removes a praise.
        if (retrieveView(R.id.zan_layout) != null) {
            retrieveView(R.id.zan_layout)
                    .setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (!itemBean.isPraise()) {
                                itemBean.setPraise(true);
                                try {
                                    // Worked case: a count of "5" becomes "6" and is shown in the
                                    // praise color. If this fails, the exception is swallowed, yet
                                    // the item stays praised and the report below still runs.
                                    int praise_num = ConvertUtils.toInt(itemBean.getPraise_num());
                                    itemBean.setPraise_num(String.valueOf(praise_num + 1));
                                    setTextView(R.id.praise_num, itemBean.getPraise_num());
                                    setTexColor(R.id.praise_num, 0xffF62A2A);
                                } catch (Exception e) {
                                }

                                // Built after the count is raised, so the praise report carries
                                // the new count.
                                CloudStatisticsShareBean statisticsBean = new CloudStatisticsShareBean();
                                statisticsBean.setSite_id(itemBean.getSite_id());
                                statisticsBean.setBundle_id(itemBean.getBundle_id());
                                statisticsBean.setColumn_id(itemBean.getColumn_id());
                                statisticsBean.setColumn_name(itemBean.getColumn_name());
                                statisticsBean.setContent_fromid(itemBean.getContent_fromid());
                                statisticsBean.setContent_id(itemBean.getId());
                                statisticsBean.setPublish_time(itemBean.getPublish_time());
                                statisticsBean.setTitle(itemBean.getTitle());
                                statisticsBean.setModule_id(itemBean.getModule_id());
                                statisticsBean.setId(itemBean.getId());
                                statisticsBean.setPraise_num(itemBean.getPraise_num());
                                // The icon switches here, outside the try, so it changes even when
                                // the count update failed.
                                ThemeUtil.setImageResource(mPraiseImg, R.drawable.mix13_list_yizan);
                                CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), statisticsBean);
                            }
                        }
                    });
        }

        if (mRefreshLayout != null) {
            mRefreshLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // A tap does nothing while no refresh listener has been set.
                    if (refreshListener != null) {
                        refreshListener.doNext();
                    }
                }
            });
        }
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Opens the "harvest" route for the subscribe id of the item that was tapped.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", itemBean.getSubscribe_id());
                    Go2Util.goTo(mContext, Go2Util.join("harvest", "", map), "", "", null);
                }
            });
        }
    }

    /**
     * Stores the item's JSON again with the current user id and a millisecond watch time, then
     * opens the detail route with the outlink and module info. After that it saves browse history,
     * marks the title as read, and sends a click report only in some cases. The isJump argument is
     * not read here.
     */
    protected void goDetail(boolean isJump) {
        Map<String, String> tempMap = new HashMap<>();
        tempMap.put("title", itemBean.getTitle());
        tempMap.put("content_fromid", itemBean.getContent_fromid());
        tempMap.put("from", itemBean.getFrom());
        tempMap.put("channelTag", itemBean.getChannelTag());
        tempMap.put("third_id", itemBean.getThird_id());
        tempMap.put("third_sec_id", itemBean.getThird_sec_id());
        tempMap.put("recId", itemBean.getRecId());
        tempMap.put("infoId",itemBean.getInfoId());
        itemBean.setUser_id(Variable.SETTING_USER_ID);
        itemBean.setWatch_time(System.currentTimeMillis() + "");
        ExtendDBUtil.update(JsonUtil.getJsonString(itemBean), itemBean.getId());
        Map<String, String> map = new HashMap<>();
        map.put("title", itemBean.getTitle());
        map.put("content_fromid", itemBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("id", itemBean.getId());
        // Both values come straight from module_data, so it must not be null when the row is
        // tapped.
        bundle.putString("sign_of_draft", module_data.get("sign"));
        bundle.putString("Statitics_Action_Name", module_data.get("Statitics_Action_Name"));

        Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", map),
                itemBean.getOutlink(), "", bundle);
        // The history entry is written after navigation starts; the last argument is always an
        // empty string here.
        BrowseHistoryDBUtil.save(Util.getFinalDb(), itemBean.getContent_id(), itemBean.getId(), itemBean
                .getContent_fromid(), itemBean.getImgUrl(), itemBean.getOutlink(), itemBean.getModule_id(),
                itemBean.getTitle(), itemBean.getPublish_time(), "");

        if (isSetReaded()) {
            readedHistoryUtil.setReaded(mContext, Util.getFinalDb(), itemBean, title_tv);
        }

        // The click report goes out only for an outlink containing "http", or when the module id
        // or bundle id is "special". For example, a "vod" item with an empty outlink sends no
        // report.
        if ((!Util.isEmpty(itemBean.getOutlink()) && (itemBean.getOutlink().contains("http") || itemBean.getOutlink().contains("https"))) || TextUtils.equals(itemBean.getModule_id(), "special")
                || TextUtils.equals(itemBean.getBundle_id(), "special")) {
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, itemBean, StatsEventType.click+""));
        }
    }

    /**
     * Static variant for opening an item from outside a bound row; a null item returns at once. It
     * stores the user id but no watch time, saves no browse history and does not mark the item as
     * read. The whole bean is passed in the bundle under "itemBaseBean".
     */
    public static void goSubDetail(Context mContext, Mix13Bean itemBaseBean) {
        if (itemBaseBean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());

        itemBaseBean.setUser_id(Variable.SETTING_USER_ID);
        ExtendDBUtil.update(JsonUtil.getJsonString(itemBaseBean), itemBaseBean.getId());
        Bundle bundle = new Bundle();
        // The source-tracking fields go into the route map only when the item has a "from" value.
        if (!TextUtils.isEmpty(itemBaseBean.getFrom())) {
            map.put("from", itemBaseBean.getFrom());
            map.put("channelTag", itemBaseBean.getChannelTag());
            map.put("third_id", itemBaseBean.getThird_id());
            map.put("third_sec_id", itemBaseBean.getThird_sec_id());
            map.put("recId", itemBaseBean.getRecId());
            map.put("infoId",itemBaseBean.getInfoId());
        }
        bundle.putSerializable("itemBaseBean", itemBaseBean);
        Go2Util.goTo(mContext, Go2Util.join(itemBaseBean.getModule_id(), "", map),
                itemBaseBean.getOutlink(), "", bundle);
    }

    /**
     * Hook for subclasses; returning false skips both initReaded in setData and setReaded in
     * goDetail.
     */
    public boolean isSetReaded() {
        return true;
    }

    /**
     * Empty hook that subclasses can override; nothing in this class calls it.
     */
    public void setVideoListener(OnClickEffectiveListener listener, int i) {
    }

    /**
     * With feedback reasons, opens a popup to pick them. The chosen list goes to
     * youliaoDeleteLikeRequest when the item has a channel tag, and to deleteLikeRequest
     * otherwise. With no reasons, the row is removed and reported right away, without tags.
     */
    public void showDeletePopwindow(final View view) {
        if (itemBean.getFeedbacks() != null && itemBean.getFeedbacks().size() > 0) {
            MixListDeleteLikePopupWindow deleteLikePopupWindow = new MixListDeleteLikePopupWindow(mContext,
                    module_data, itemBean.getFeedbacks(), new OnDeleteLikeListener() {
                @Override
                public void setOnDeleteLikeListener(ArrayList<ReasonBean> list) {
                    if (TextUtils.isEmpty(itemBean.getChannelTag())) {
                        deleteLikeRequest(getTags(list), position);
                    } else {
                        youliaoDeleteLikeRequest(list, position);
                    }
                }

            });
            deleteLikePopupWindow.showPopupWindow(view);
        } else {
            deleteLikeRequest(null, position);
        }
    }

    /**
     * Joins the reason values with commas and no trailing comma, for example [a, b] gives "a,b".
     */
    public String getTags(ArrayList<ReasonBean> list) {
        // An empty list gives "", which makes deleteLikeRequest leave the tags parameter out.
        StringBuilder cidsBuilder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                cidsBuilder.append(list.get(i).getReason_id());
            } else {
                cidsBuilder.append(list.get(i).getReason_id() + ",");
            }
        }
        return cidsBuilder.toString().trim();
    }

    /**
     * The row is removed first; then the chosen reason ids, in list order, are sent with the
     * item's id, channel tag and info type.
     */
    public void youliaoDeleteLikeRequest(ArrayList<ReasonBean> list, final int position) {
        removePosition(position);
        String[] feedback_types = new String[list.size()];
        for (int index = 0; index < list.size(); index++) {
            feedback_types[index] = list.get(index).getReason_id();
        }
        HogeNewsFeedUtil.trackNewsFeedback(itemBean.getId(), itemBean.getChannelTag(), itemBean.getInfoType(), feedback_types);
    }

    /**
     * The row is removed before the post is made. The request sends the content id as "cid", and
     * sends "tags" only when it is non-empty, so a null or "" tag string sends just the cid.
     */
    public void deleteLikeRequest(String tags, final int position) {
        removePosition(position);
        String path = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/newsDontLike");
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }
        params.put("cid", itemBean.getContent_id());
        DataRequestUtil.getInstance(mContext).post(path, null, null, params);
    }

    /**
     * Any exception from the listener is logged and swallowed, so the dislike request after this
     * call is still sent.
     */
    public void removePosition(int position) {
        try {
            if (null != onItemRemoveListener) {
                onItemRemoveListener.removeItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Empty hook; the comment inside leaves image sizing to subclasses, which would set imgWidth
     * and imgHeight.
     */
    public void setImageSize() {
        //图片加载大小请在子类中完成。
    }

    /**
     * Empty hook for scroll updates; nothing in this class calls it.
     */
    public void onListScrolled(int dx, int dy) {

    }

    /**
     * Replaces only the config map; unlike setParams it does not update sign or reread any attrs.
     */
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }
}
