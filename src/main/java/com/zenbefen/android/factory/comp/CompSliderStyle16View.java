/*
 * A carousel component that plays a looping video on pages that have one. It also shows a
 * switching text title, a bar page indicator, an ad marker and a status tag. initModuleData reads
 * the configuration first, and initBaseView uses those values to lay out the title, create one
 * shared player and attach the touch, page and click listeners. When a page settles, the page
 * listener destroys the previous video and loads the URL for that page from videoList, which is
 * indexed by real page position. changPinctureText refreshes the title, tag, ad marker and
 * indicator for each page. isPlayValid tells onPause and onResume whether playback actually
 * started.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.slider16.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle16View extends CompSliderBaseView {
    /**
     * Its child TextViews come from the factory set in initTextSwitcher, and changPinctureText
     * sets the text for each page.
     */
    private TextSwitcher slider_title;
    private LinearLayout indicator_layout;
    /**
     * Holds one bar per real page, built by initPageIndicator. Only the bar for the current page
     * is visible, and the list's size is what getTotalNum reports.
     */
    private ArrayList<ImageView> mPointViews;
    /**
     * Pixel margins placed around slideView; the video layout gets the same margins because it
     * shares that params object.
     */
    private int slider_horizontal_margin;
    private int slider_vertical_margin;
    /**
     * "1" centers the title and stacks it above the indicator, "2" places it to the right of the
     * indicator, and any other value keeps the XML rules.
     */
    private String indicator_alignment;
    private RelativeLayout slider_title_rl;
    private ImageView slider_item_status;
    /**
     * Pixel offsets, converted from dp in initModuleData, that become slider_title's bottom and
     * left margins.
     */
    private int title_bottom, title_left;
    private boolean pageControl_hidden;
    /**
     * Besides acting as the title background color, an empty value switches the title band height
     * to half the slider height in initTitleLayout.
     */
    private String title_bg_color;
    private TextView mark_ad_tv;
    /**
     * Only the value 1 shows the status tag image over the slide.
     */
    private int openVideoStatus;
    /**
     * Set by the factory in initTextSwitcher when it builds the title views, then read in
     * initTitleLayout. It stays 0 until the factory has run.
     */
    private int measuredHeight;

    //视频有关的参数
    private android.widget.RelativeLayout mVideoLayout;
    /**
     * A single player reused by every video page: it is destroyed and given a new URL each time a
     * page settles.
     */
    private IVideoPlayer videoPlayer;
    private ContentLoadingProgressBar progressBar;
    private android.widget.TextView mPlayTv;
    private LinearLayout mTipLayout;//提示是否进入wifi播放的布局
    private ImageView audioIv;

    /**
     * Hex color for every indicator bar; the current page is marked by visibility, not by color.
     */
    private String onColor;

    /**
     * Indexed by real page position. A page whose index is past the end, or whose url is empty, is
     * treated as having no video.
     */
    private List<VideoInfo> videoList = new ArrayList<>();
    /**
     * The play button on the tip also sets this to true, so after one confirmation later pages
     * play on 4G without asking.
     */
    private boolean allow4G;//是否允许在4G网络下边播放
    /**
     * Starts muted. audioIv toggles it, and the value carries over to every later video, because
     * the play button reapplies it to the player.
     */
    private boolean muteMode = true;
    private boolean hideAudioIv = false;//是否隐藏切换音量大小的按钮

    /**
     * True only once play() has been called for the current page; onPause and onResume do nothing
     * while it is false.
     */
    private boolean isPlayValid = false;

    public CompSliderStyle16View(Context context) {
        super(context);
        // Created in the constructor because initPageIndicator and getTotalNum read it.
        mPointViews = new ArrayList<ImageView>();
    }

    public static CompSliderStyle16View getInstance(Context context) {
        return new CompSliderStyle16View(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        title_bottom = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_bottom", 10));
        title_left = SizeUtils.dp2px(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/title_left", 10));
        pageControl_hidden = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/pageControl_hidden", "1"));
        indicator_alignment = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/indicator_alignment", "0");
        title_bg_color = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_bg_color", "");
        openVideoStatus = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/openVideoStatus", 0);
        slider_horizontal_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin", 0));
        slider_vertical_margin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_vertical_margin", 0));
        // The config key is inverted in meaning: hiding the 4G tip means 4G playback starts
        // without asking.
        allow4G = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/hide4GTips", "0"));
        hideAudioIv = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/hideAudioPlayerBtn", "0"));
        onColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/onColor", "#ef4850");
    }

    @Override
    public void initBaseView() {
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_style16_image_view, null);
        super.initBaseView();
        slider_title_rl = slideView.findViewById(R.id.slider_title_rl);
        slider_item_status = (ImageView) slideView.findViewById(R.id.slider_item_status);
        slider_title = (TextSwitcher) slideView.findViewById(R.id.slider_title);
        audioIv = slideView.findViewById(R.id.iv_slider_audio);

        // INVISIBLE instead of GONE keeps the button's space, so neighbouring views do not shift.
        if (hideAudioIv) {
            audioIv.setVisibility(View.INVISIBLE);
        }

        mTipLayout = slideView.findViewById(R.id.tip_layout);
        mPlayTv = slideView.findViewById(R.id.video_resume_play);

        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        indicator_layout = (LinearLayout) slideView.findViewById(R.id.indicator_layout);
        // These title-container params are edited in place by the branches below and written back
        // to slider_title_rl afterwards.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slider_title_rl.getLayoutParams();
        RelativeLayout.LayoutParams slider_title_layoutParams = null;
        // The left-anchoring rules are removed first; otherwise they would conflict with
        // CENTER_HORIZONTAL and keep the title pinned left.
        if ("1".equals(indicator_alignment)) {
            slider_title_layoutParams = (RelativeLayout.LayoutParams) slider_title.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.LEFT_OF);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            slider_title_layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            slider_title_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            slider_title.setLayoutParams(slider_title_layoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ABOVE, indicator_layout.getId());
        } else if (TextUtils.equals(indicator_alignment, "2")) {
            layoutParams.removeRule(RelativeLayout.LEFT_OF);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, indicator_layout.getId());
        }
        // Fetched again because the "1" branch may not have run. The margins are written into the
        // existing params object.
        slider_title_layoutParams = (RelativeLayout.LayoutParams) slider_title.getLayoutParams();
        slider_title_layoutParams.bottomMargin = title_bottom;
        slider_title_layoutParams.leftMargin = title_left;
        slider_title_rl.setLayoutParams(layoutParams);
        // The same params object is later given to the video layout, so the video area matches the
        // slide's size and margins.
        RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(width, height);
        paras.setMargins(slider_horizontal_margin, slider_vertical_margin, slider_horizontal_margin, slider_vertical_margin);
        this.addView(slideView, paras);

        //添加videolayout
        mVideoLayout = slideView.findViewById(R.id.video_layout);
        mVideoLayout.setLayoutParams(paras);

        progressBar = slideView.findViewById(R.id.loading_view);
        videoPlayer = new NormalPlayer(context);

        videoPlayer.setShowCenterCrop(true);
        videoPlayer.setVolumeMuteMode(muteMode);
        // Only prepared does work here: it hides the spinner and turns on looping, so the video
        // repeats for as long as its page stays shown.
        videoPlayer.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void prepared() {
                progressBar.hide();
                videoPlayer.setLooping(true);
            }

            @Override
            public void buffered(String url, int start) {

            }

            @Override
            public void error(String url, int what, int status) {

            }

            @Override
            public void completed() {

            }

            @Override
            public void info(String url, int what, int extra) {

            }

            @Override
            public void seekCompleted() {

            }

            @Override
            public void close() {

            }

            @Override
            public void getVideoSize(int width, int height) {

            }
        });
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(width, height);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 makes the player the first child, so it is drawn beneath the tip, play button
        // and other overlays in video_layout.
        mVideoLayout.addView(videoPlayer.getView(), 0, videoParams);
        // Pairs setPageStop with setPageStart around each touch on the pager.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager has come to rest on a page, so playback decisions
                // are made only then and not during a swipe.
                if (positionOffset == 0) {
                    //表示滑动到当前的位置停止了
                    int realPosition = getRealPosition();
                    // Example: with 3 videos, real position 3 has no entry, so nothing is loaded
                    // and the player is left as it was.
                    if (realPosition > videoList.size() - 1) {
                        //表示没有进行视频的初始化
                        isPlayValid = false;
                        return;
                    }
                    VideoInfo videoInfo = videoList.get(realPosition);

                    // The previous video is torn down before the new URL is set, so only one video
                    // is loaded at a time.
                    videoPlayer.onDestroy();
                    progressBar.hide();
                    //判断当前位置是否有视频,有视频时显示音量按钮
                    if (realPosition > videoList.size() - 1 || (TextUtils.isEmpty(videoInfo.url))) {
                        //移动到的地方是种没有视频的地方
                        ResourceUtils.setVisibility(mVideoLayout, View.GONE);
                        ResourceUtils.setVisibility(mTipLayout, View.GONE);
                        ResourceUtils.setVisibility(audioIv, View.INVISIBLE);

                    } else {
                        ResourceUtils.setVisibility(audioIv, hideAudioIv ? View.INVISIBLE : View.VISIBLE);

                        ResourceUtils.setVisibility(mVideoLayout, View.VISIBLE);
                        videoPlayer.setUrl(videoInfo.url);


                        // Wifi, or 4G with allow4G, plays at once; 4G without permission shows the
                        // tip. Any other network state leaves the layout visible with the URL set
                        // but nothing playing, and isPlayValid unchanged.
                        Util.NetState netWorkState = Util.getNetState(getContext());
                        if (netWorkState == Util.NetState.Wifi || (netWorkState == Util.NetState.G4 && allow4G)) {
                            progressBar.show();
                            videoPlayer.play();
                            isPlayValid = true;
                        } else if (netWorkState == Util.NetState.G4 && !allow4G) {
                            ResourceUtils.setVisibility(mTipLayout, View.VISIBLE);
                            isPlayValid = false;
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stopping as soon as a drag starts also saves the current position through
                // onStop, before the page changes.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //如果滑动的话需要赶紧停止,播放图片得的视频
                    onStop();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        mPlayTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Setting allow4G here makes the permission last for the rest of this view's life,
                // not just this page. Mute is reapplied before playing.
                allow4G = true;
                videoPlayer.setVolumeMuteMode(muteMode);
                videoPlayer.play();
                ResourceUtils.setVisibility(mTipLayout, View.GONE);
                isPlayValid = true;
            }
        });
        // Level 1 is the muted icon, which matches muteMode starting as true; the click handler
        // switches between levels 1 and 2.
        audioIv.getDrawable().setLevel(1);

        audioIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //去修改音量的值
                muteMode = !muteMode;
                videoPlayer.setVolumeMuteMode(muteMode);
                if (muteMode) {
                    //表示的是静音状态
                    audioIv.getDrawable().setLevel(1);
                } else {
                    audioIv.getDrawable().setLevel(2);
                }
            }
        });


        initTextSwitcher();
    }

    public void initTextSwitcher() {
        // Without the switcher from the layout there is nothing to attach a factory to.
        if (slider_title == null) return;
        final FrameLayout.LayoutParams title_tvpar = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slider_title.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {

                TextView tv_text = Util.getNewTextView(getContext());
                tv_text.setSingleLine(true);
                tv_text.setTextColor(title_textColor);
                tv_text.setTextSize(title_font_size);
                tv_text.setEllipsize(TextUtils.TruncateAt.END);
                // Measuring with UNSPECIFIED in both directions gives the natural single-line
                // height, which initTitleLayout uses for the title band.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                tv_text.measure(w, h);
                measuredHeight = tv_text.getMeasuredHeight();

                if (isFontBold) {
                    tv_text.getPaint().setFakeBoldText(true);
                }

                tv_text.setGravity(Gravity.CENTER_VERTICAL);

                tv_text.setLayoutParams(title_tvpar);
                return tv_text;
            }
        });
    }

    public void initTitleLayout() {
        super.initTitleLayout();
        // && binds tighter than ||, so this runs when either sliderDatas or titles is non-empty.
        if (sliderDatas != null && sliderDatas.size() > 0 || (titles != null && titles.size() > 0)) {
            if (showTitle) {
                Util.setVisibility(slider_title, View.VISIBLE);
                RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams) titlelayout.getLayoutParams();
                paras.width = width;
                // Example: with height 400 and no title_bg_color, the band is 200 px. With a color
                // set and measuredHeight 40, it is dp2px(20) + 40.
                paras.height = TextUtils.isEmpty(title_bg_color) ? (height / 2) : SizeUtils.dp2px(20) + measuredHeight;
                titlelayout.setLayoutParams(paras);
                titlelayout.setGravity(Gravity.BOTTOM);
                if (isShowtitleBackground) {
                    int shadow_drawable = 0;
                    // Precedence: a configured shadow drawable wins, then title_bg_color, then the
                    // built-in gradient drawable.
                    if (!TextUtils.isEmpty(titleShadowImage)) {
                        shadow_drawable = Util.getConfigDrawable(context, titleShadowImage);
                    }
                    if (shadow_drawable != 0) {
                        titlelayout.setBackgroundResource(shadow_drawable);
                    } else {
                        if (!TextUtils.isEmpty(title_bg_color)) {
                            titlelayout.setBackgroundColor(ColorUtil.getColor(title_bg_color));
                        } else {
                            titlelayout.setBackgroundResource(R.drawable.slide_item_title_bg);
                        }
                    }
                }

            } else {
                Util.setVisibility(slider_title, View.GONE);
            }
            if (openVideoStatus == 1) {
                Util.setVisibility(slider_item_status, View.VISIBLE);
            } else {
                Util.setVisibility(slider_item_status, View.GONE);
            }
        }
        // These checks run after the block above, so title_show_status overrides the visibility
        // set there.
        if (TextUtils.equals(title_show_status, "1")) {
            Util.setVisibility(indicator_layout, View.GONE);
        }
        if (TextUtils.equals(title_show_status, "0")) {
            Util.setVisibility(slider_title, View.GONE);
        }
    }

    public void setPageIndicatorAlign(SliderImageViewBase.PageIndicatorAlign align) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator_layout
                .getLayoutParams();
        // Each rule is set to TRUE for the matching alignment and to 0 otherwise, which clears it.
        // Switching alignment therefore never leaves an old rule active.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE
                        : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                align == SliderImageViewBase.PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE
                        : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                align == SliderImageViewBase.PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE
                        : 0);
        indicator_layout.setLayoutParams(layoutParams);
    }

    public void initPageIndicator() {
        if (indicator_layout == null) {
            return;
        }
        // Clearing both the views and the list keeps the bars in step with mPointViews when this
        // is called again.
        indicator_layout.removeAllViews();
        mPointViews.clear();
        if (views == null) {
            return;
        }

        // views has two more entries than there are bars. With 5 entries there are 3 bars, each
        // Variable.WIDTH / 3 wide and 2dp tall. With 2 or fewer entries the loop body never runs,
        // so the division is never evaluated with a zero or negative count.
        for (int i = 0; i < views.size() - 2; i++) {
            final ImageView imageViewPoint = new ImageView(getContext());
            final LinearLayout.LayoutParams pointparams = new LinearLayout.LayoutParams(Variable.WIDTH / (views.size() - 2), SizeUtils.dp2px(2));
            imageViewPoint.setBackgroundColor(ColorUtil.getColor(onColor));
            mPointViews.add(imageViewPoint);
            indicator_layout.addView(imageViewPoint, pointparams);
        }
    }

    public void changPinctureText() {
        super.changPinctureText();
        // The real position drives the titles-list branch and the indicator, while the sliderDatas
        // branch below looks items up by the pager's current item.
        int position = getRealPosition();
        if (sliderDatas != null && sliderDatas.size() > 0 && showTitle) {
            if (slider_title != null) {
                SliderDataBean data = null;
                if (sliderDatas != null && viewPager.getCurrentItem() < sliderDatas.size())
                    data = sliderDatas.get(viewPager.getCurrentItem());
                if (data != null) {
                    String text = data.getTitle();
                    slider_title.setText(TextUtils.isEmpty(text) ? "" : text);
                    if (openVideoStatus == 1) {
                        Util.setVisibility(slider_item_status, View.VISIBLE);
                        // Status 0, 1 and 2 select the preview, live and review tags; any other
                        // value hides the tag.
                        if (data.getVideo_status() == 0) {
                            ThemeUtil.setImageResource(slider_item_status, R.drawable.tag_preview);
                        } else if (data.getVideo_status() == 1) {
                            ThemeUtil.setImageResource(slider_item_status, R.drawable.tag_live);
                        } else if (data.getVideo_status() == 2) {
                            ThemeUtil.setImageResource(slider_item_status, R.drawable.tag_review);
                        } else {
                            Util.setVisibility(slider_item_status, View.GONE);
                        }
                    }
                    if (data.isAd()) {
                        String ad_text = data.getAd_text();
                        String ad_fontSize = data.getAd_textFontSize();
                        String ad_bgColor = data.getAd_bgColor();
                        String ad_textColor = data.getAd_textColor();
                        String ad_bgCorner = data.getAd_bgCorner();
                        // Each per-item ad value overrides the component default: empty color
                        // strings fall back to adTextColor or adBackgroundColor, and the size and
                        // corner strings pass the defaults to toInt.
                        mark_ad_tv.setText(TextUtils.isEmpty(ad_text) ? Util.getString(R.string.slider_ad) : ad_text);
                        mark_ad_tv.setTextSize(ConvertUtils.toInt(ad_fontSize, adTextFontSize));
                        mark_ad_tv.setTextColor(TextUtils.isEmpty(ad_textColor) ? adTextColor : ColorUtil.getColor(ad_textColor));
                        mark_ad_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(ad_bgCorner, adBackgroundCorner), TextUtils.isEmpty(ad_bgColor) ? adBackgroundColor : ColorUtil.getColor(ad_bgColor), 0, 0));
                        Util.setVisibility(mark_ad_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(mark_ad_tv, View.GONE);
                    }
                }
            }
        } else if (titles != null && slider_title != null && showTitle) {
            List<String> showTitles = new ArrayList<>();
            showTitles.addAll(titles);
            // With more than one page, the first title is dropped so the list lines up with real
            // positions. Example: titles [A,B,C,D] with mCount 3 becomes [B,C,D], and position 0
            // shows B.
            if (mCount > 1) {
                showTitles.remove(0);
            }
            String text = showTitles.get(position);
            slider_title.setText(text);
        }

        // A single page needs no indicator, so the method returns before touching the bars.
        if (mCount <= 1) {
            Util.setVisibility(indicator_layout, View.GONE);
            return;
        }
        Util.setVisibility(indicator_layout, pageControl_hidden ? View.GONE : View.VISIBLE);
        // Hidden bars are INVISIBLE, not GONE, so every bar keeps its slot. Example: with 3 bars
        // at position 1, only the middle third of the strip shows.
        for (int i = 0; i < mPointViews.size(); i++) {
            if (position == i) {
                mPointViews.get(i).setVisibility(View.VISIBLE);
            } else {
                mPointViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getTotalNum() {
        // Reports the number of indicator bars, which initPageIndicator builds one per real page.
        if (mPointViews == null) {
            return 0;
        } else {
            return mPointViews.size();
        }
    }

    @Override
    public void stopPlay() {
        // A GONE video layout means the current page has no video, so there is nothing to stop or
        // save.
        if (null != videoPlayer && mVideoLayout.getVisibility() != View.GONE) {
            onStop();
        }
    }

    @Override
    public void setVideoList(List<String> videoUrlList) {
        // A null or empty list leaves the previous entries in place; otherwise the list is
        // replaced and every saved time is reset to 0.
        if (videoUrlList != null && !videoUrlList.isEmpty()) {
            videoList.clear();
            for (int i = 0; i < videoUrlList.size(); i++) {
                videoList.add(new VideoInfo(videoUrlList.get(i), 0));
            }
        }
    }

    @Override
    public void onPause() {
        // Saves the position before pausing so that onResume can seek back to it.
        if (isPlayValid) {

            int realPosition = getRealPosition();
            VideoInfo videoInfo = videoList.get(realPosition);
            videoInfo.preTime = videoPlayer.getCurrentPos();
            videoPlayer.onpause();
        }
    }

    @Override
    public void onResume() {
        if (isPlayValid) {
            int realPosition = getRealPosition();
            VideoInfo videoInfo = videoList.get(realPosition);
            if (videoInfo != null) {
                if (!TextUtils.isEmpty(videoInfo.url)) {
                    videoPlayer.play();
                    // Only a saved time above 0 triggers a seek; otherwise the video restarts from
                    // the player's current state.
                    if (videoInfo.preTime > 0) {
                        videoPlayer.seek(videoInfo.preTime);
                    }
                }
            }
        }

    }

    @Override
    public void onStop() {
        // The time is saved against the real page position, so returning to the same page through
        // onResume can seek back to it.
        // A page past the video list has no time to save, but the player is still stopped.
        int realPosition = getRealPosition();
        if (realPosition < videoList.size()) {
            VideoInfo videoInfo = videoList.get(realPosition);
            videoInfo.preTime = videoPlayer.getCurrentPos();
        }
        videoPlayer.onstop();
    }

    @Override
    public void onDestroy() {
        // A playing video is stopped first, and then the player is released.
        if (videoPlayer.isplay()) {
            videoPlayer.onstop();
        }
        if (null != videoPlayer) {
            videoPlayer.onDestroy();
        }
    }

    /**
     * Holds one video URL per page and the position last saved for it, in the units that
     * getCurrentPos returns.
     */
    class VideoInfo {
        String url;
        long preTime;

        public VideoInfo(String url1, long preTime) {
            this.url = url1;
            this.preTime = preTime;
        }
    }

}
