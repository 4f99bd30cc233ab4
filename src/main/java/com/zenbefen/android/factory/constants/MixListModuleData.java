/*
 * Gathers, as public static final String constants with no methods or state, the keys for a
 * mixed-list module's settings. Every value but ename is a slash-separated path starting with
 * attrs/, and two of them go one level deeper. Each is a compile-time constant, so classes that
 * use one copy its text into themselves when built. Editing a value here therefore only reaches
 * those classes once they are rebuilt as well.
 */
package com.zenbefen.android.factory.constants;

/**
 * The class has no changing fields and declares no constructor, so the constants are read straight
 * from the class, e.g. MixListModuleData.MIX_LIST_ENAME.
 */
public class MixListModuleData {
    /**
     * The only key here without the attrs/ prefix, so it is the one value that does not share the
     * attrs path used by every other constant in this class.
     */
    public static final String MIX_LIST_ENAME = "ename";//栏目的唯一好标示
    /**
     * From this line through list_module_position, each key is attrs/ followed by the attribute
     * name, so a new setting of the same kind fits in by following that form.
     */
    public static final String MIX_LIST_COLUMN_ID = "attrs/column_id";//栏目的mmps id
    public static final String MIX_LIST_CARD_IMAGE_SCALE = "attrs/cardImageScale";//图文的比例
    public static final String MIX_LIST_BIG_IMAGE_SCALE = "attrs/bigImageScale";//大图模式图片的比例
    public static final String MIX_LIST_IS_SHOW_LISTBG_FOR_SLIDE = "attrs/isShowListBGForSlide";
    /**
     * Three segments deep: bottomVerticalMargin sits under CompModule inside attrs, one level
     * below the other keys, and MIX_LIST_COMPSUBSCRIBE_SUBSCRIBELINE is the only other key nested
     * this way.
     */
    public static final String MIX_LIST_COMPMODULE_BOTTOM_VERTICAL_MARGIN = "attrs/CompModule/bottomVerticalMargin";
    public static final String MIX_LIST_SLIDEBG = "attrs/mixListSlidebg";
    public static final String MIX_LIST_SEARCH_SIGN = "attrs/searchSign";//搜索模块标示
    public static final String MIX_LIST_INDEX_MODULE_SIGN = "attrs/indexModuleSign";//索引模块标示
    /**
     * Keys here mix snake_case, as in this one, with camelCase elsewhere, and Java string equality
     * is exact, so any code matching this key needs harvest_moudle_sign letter for letter.
     */
    public static final String MIX_LIST_HARVEST_MOUDLE_SIGN = "attrs/harvest_moudle_sign";//征集模块标示
    public static final String MIX_LIST_RELATION_VOD_MODULE_SIGN = "attrs/relation_vod_module_sign";//相关vod模块标示
    public static final String MIX_LIST_IS_SEARCHBAR_HIDDEN = "attrs/isSearchBarHidden";
    public static final String MIX_LIST_NAVIGATE_RIGHT_ACTION = "attrs/navigate_right_action";//导航右侧菜单按钮的标识
    public static final String MIX_LIST_HEADLINE_COUNT = "attrs/headlineCount";// 头条滚动
    public static final String MIX_LIST_HAVE_SECOND_COLUMN = "attrs/haveSecondColumn";//是否有后置导航栏
    public static final String MIX_LIST_COMPSUBSCRIBE_SUBSCRIBELINE = "attrs/CompSubscribe/subscribeLine";
    public static final String MIX_LIST_ROLLING_SHOW_WEATHER = "attrs/rollingShowWeather";//是否在滚动条中显示天气
    public static final String MIX_LIST_ROLL_NEWS_ABOVE_CARDS = "attrs/rollNewsAboveCards";//是否滚动图显示在图文之上
    public static final String MIX_LIST_ROLL_IMAGE_OUTLINK = "attrs/rollImageOutLink";
    public static final String MIX_LIST_TOUTIAO_IMAGE_OUTLINK = "attrs/toutiaoImageOutLink";
    public static final String MIX_LIST_MARQUEE_TITLE_COLOR = "attrs/marqueeTitleColor";
    public static final String MIX_LIST_NAV_LEFT_LOGO_LINK = "attrs/navLeftLogoLink";
    public static final String MIX_LIST_NAV_BAR_TITLE_COLOR = "attrs/navBarTitleColor";
    public static final String MIX_LIST_RECOMMENDED_FUSION = "attrs/recommendedFusion";//推荐融合
    public static final String MIX_LIST_MORE_FUSE_LINK = "attrs/moreFuseLink";
    public static final String MIX_LIST_FUSE_OUTLINK = "attrs/fuseOutLink";
    public static final String MIX_LIST_FIRST_HINT_COLUMN_SORT = "attrs/firstHintColumnSort";
    public static final String MIX_LIST_IS_HIDDEN_SOURCE_TAG = "attrs/isHiddenSourceTag";
    public static final String MIX_LIST_LIST_TOPIC_TITLE_LINE = "attrs/listTopicTitleLine";
    public static final String MIX_LIST_LIST_SCROLL_ANIMATION = "attrs/listScrollAnimation";//列表是否展示滚动动画
    public static final String MIX_LIST_LIST_TEXT_KERN = "attrs/list_text_kern";
    public static final String MIX_LIST_LIST_TEXT_LINE_SPACING = "attrs/list_text_line_spacing";
    public static final String MIX_LIST_OPEN_INSTANTLY_REFRESH = "attrs/openInstantlyRefresh";
    public static final String MIX_LIST_POST_OUT_LINK = "attrs/postOutLink";
    public static final String MIX_LIST_IS_ENTER_NEWS_DETAIL = "attrs/isEnterNewsDetail";
    public static final String MIX_LIST_SPEECH_FONT_COLOR = "attrs/speechFontColor";
    public static final String MIX_LIST_ITEM_NUM_ONE_LINE = "attrs/itemNumOneLine";
    public static final String MIX_LIST_ITEM_VIEW_48_PIC_TAG = "attrs/itemVIew48PicTag";
    public static final String MIX_LIST_NEED_DOWNLOAD_VOICE = "attrs/needDownloadVoice";//是否缓存语音
    public static final String MIX_LIST_ROBOT_URL = "attrs/robotUrl";//机器人网址
    public static final String MIX_LIST_SHOW_NEW_LISTEN = "attrs/showNewListen";//是否显示新听版式
    public static final String MIX_LIST_SHOW_CELL_DETAIL = "attrs/showCellDetail";//图文下是否显示演播室按钮
    public static final String MIX_LIST_LITTLE_VIDEO_MORE_LINKS = "attrs/littleVideoMoreLinks";//小视频版块的添加外链样式
    public static final String MIX_LIST_SHOULD_PLAY_AUDIO = "attrs/shouldPlayAudio";//是否需要预先缓存音频
    public static final String MIX_LIST_SHOW_SUBSCRIBE_BTN = "attrs/showSubscribeBtn";
    public static final String MIX_LIST_SHOW_SHARE_CLICK_ZAN = "attrs/showShareClickZan";//图文下是否显示分享相关功能按钮 TAG 图文下面显示分享 评论 点赞 新听
    public static final String MIX_LIST_HIDDEN_SEARCH_NAV = "attrs/hiddenSearchNav";//直接托管首页所添加的隐藏nav和search样式
    public static final String MIX_LIST_SHOW_TOP_TAB = "attrs/showTopTab";//列表中卡片样式的g置顶标识
    public static final String MIX_LIST_IS_SPECIAL_TOP = "attrs/is_special_top";//2.6列表cssId置顶标识
    public static final String MIX_LIST_IS_DSP_JIFEN = "attrs/isDspJiFen";//dsp广告是否展示积分
    public static final String MIX_LIST_IS_HIDE_CELL27_TAG = "attrs/is_hide_cell27_tag";
    public static final String MIX_LIST_IS_SHOW_CHANGE_FUNCTION = "attrs/isShowChangeFunction";//是否显示头像动态编辑的
    public static final String MIX_LIST_IS_SHOW_NEW_STYLE = "attrs/isShowNewStyle";
    public static final String MIX_LIST_IS_SHOW_EDIT = "attrs/isShowEdit";
    public static final String MIX_LIST_IS_SHOW_DELETE_BUTTON = "attrs/isShowDeleteButton";
    /**
     * Starts with a capital letter after attrs/, as do RollingNewsStyle and the CompModule and
     * CompSubscribe paths, while the other keys start lowercase, so folding case would change
     * which key is meant.
     */
    public static final String MIX_LIST_LOCATION_UI_NAME = "attrs/LocationUIName";//地址ui版本号
    public static final String MIX_LIST_IS_SHOW_TOP_TAG = "attrs/isShowTopTag";//根据传递的字段（meta的type）显示置顶 航文集
    public static final String MIX_LIST_IS_SHOW_VIDEO_TAG = "attrs/isShowVideoTag";
    public static final String MIX_LIST_LIST_BOTTOM_BUTTONS = "attrs/list_bottom_buttons";
    public static final String MIX_LIST_SHOW_CLICK_NUM = "attrs/showClickNum";
    public static final String MIX_LIST_IS_SHOW_LOCATION_WEATHER = "attrs/isShowLocationWeather";
    public static final String MIX_LIST_PHOTOS_SHARE_PIC = "attrs/photosSharePic";
    public static final String MIX_LIST_INDEX_PIC_RADIAN = "attrs/indexPicRadian";
    public static final String MIX_LIST_EDIT_JUMP_MODULE_SIGN = "attrs/editJumpModuleSign";//跳转的模块标识
    public static final String MIX_LIST_ROLL_FIX_VIEW_HEIGHT = "attrs/rollFixViewHeight";//滚动条高度自适应
    public static final String MIX_LIST_ROLLING_NEWS_CANCEL_BOLD_FONT = "attrs/rollingNewsCancelBoldFont";
    public static final String MIX_LIST_OPEN_WINDOW_AD = "attrs/openWindowAD";
    public static final String MIX_LIST_ROLL_NEWS_TYPE = "attrs/rollNewsType";//选择换一批样式（0：换一换，1：换一批，2：不显示）
    public static final String MIX_LIST_ADPOPUP_STYLE = "attrs/adPopupStyle";
    public static final String MIX_LIST_HIDE_LIST_TOPIC_INFO = "attrs/hideListTopicInfo";
    public static final String MIX_LIST_HAS_CORNER = "attrs/hasCorner";//设置直播状态角标
    public static final String MIX_LIST_GOOGLE_AD_UNIT_ID = "attrs/gooleAdUnitId";
    public static final String MIX_LIST_IS_MIX12_SUBSCRIBE_LIST_POSITION = "attrs/mix12SubscribeListPosition";
    /**
     * lead_news_below_slide and lead_news_above_slide further down are separate keys, so the two
     * placements are set independently and nothing in this class ties one to the other.
     */
    public static final String MIX_LIST_LEAD_NEWS_BELOW_SLIDE = "attrs/lead_news_below_slide";//导语下面是否展示轮播图
    public static final String MIX_LIST_SEARCH_TYPE = "attrs/searchType";//搜索类型
    public static final String MIX_LIST_SEARCH_BOARD_TEXT = "attrs/searchBoardText";
    public static final String MIX_LIST_CHANGE_CITY_NAME = "attrs/changeCityName";//改变城市名称，空为使用mmps，否则使用该值替换
    public static final String MIX_LIST_LEAD_NEWS_ABOVE_SLIDE = "attrs/lead_news_above_slide";
    public static final String MIX_LIST_ROLLING_NEWS_STYLE = "attrs/RollingNewsStyle";//图片滚动样式(评论)
    public static final String MIX_LIST_TOP_SLIDE_IMG_RATIO = "attrs/topSlideImgRatio";
    public static final String MIX_LIST_SHOW_BACKTOP = "attrs/showBackTop";//9宫格返回顶部的控制
    public static final String MIX_LIST_SHOW_ADDRESS_VIEW = "attrs/showAddressView";//是否展示地址位置栏目
    public static final String MIX_LIST_SHOW_AUDIO_PLAY = "attrs/showAudioPlay";//是否展示播放的按钮，在图文模块点进去的播放按钮
    public static final String MIX_LIST_LISTEN_NEWS_BTN_HAS_TITLE = "attrs/listenNewsBtnHasTitle";
    public static final String MIX_LIST_LIST_SWITCH = "attrs/listSwitch";

    /**
     * From here on, the constant names copy the attribute names instead of using a MIX_LIST_
     * prefix, but every value still follows the attrs/ path form.
     */
    public static final String showKeyWords = "attrs/showKeyWords";//是否显示关键词
    /**
     * Holds exactly the same text as MIX_LIST_NAV_LEFT_LOGO_LINK, so the two constants name a
     * single key, and editing one value without the other would make them refer to different keys.
     */
    public static final String navLeftLogoLink = "attrs/navLeftLogoLink";
    public static final String searchBoxRightBtnLink = "attrs/searchBoxRightBtnLink";
    public static final String imageScaleForCssId2_6 = "attrs/imageScaleForCssId2_6";//banner图片宽高比
    public static final String showVideoIcon = "attrs/showVideoIcon";
    public static final String titleSupportJumpDetail = "attrs/titleSupportJumpDetail";
    public static final String timeFormat = "attrs/timeFormat";//sns版式发布时间格式
    public static final String showSource = "attrs/showSource";
    /**
     * Mixes snake_case and camelCase inside one key, module_titleColor, so neither naming style
     * can be assumed when building key text from a setting name.
     */
    public static final String module_titleColor = "attrs/module_titleColor";
    public static final String isShowMoreButton = "attrs/isShowMoreButton";
    public static final String list_text_font = "attrs/list_text_font";
    public static final String isHiddenHeader = "attrs/isHiddenHeader";//是否隐藏导航以及搜索栏
    public static final String rolling_new_image_size = "attrs/rolling_new_image_size";
    /**
     * The last key in the class; like list_text_font and rolling_new_image_size above it, it keeps
     * snake_case after attrs/, matching its constant name exactly.
     */
    public static final String list_module_position = "attrs/list_module_position";

}
