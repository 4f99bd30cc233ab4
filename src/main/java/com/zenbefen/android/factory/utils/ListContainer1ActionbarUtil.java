/*
 * Builds the custom views of a list container's action bar from a module configuration map and
 * updates them later: a search box, a points counter, a language popup, a city selector with a
 * shrinking label, a city logo in the title slot, a tide forecast line and a custom-style layout.
 * Each add method creates views with the stored context and places them on the shared
 * HogeActionBar, often under a fixed numeric menu id. It keeps the views in fields so the update
 * methods can change them afterwards. addChangeCityLogo must run first for autoSizeCityShow or
 * setActionbarCityLogo() to do anything, because it creates navLeftTextView and sets
 * defaultCityShow. loadCityData fills cityList asynchronously and then refreshes the logo, and
 * addFJTVStyle turns on isFJTVStyle, which changes the placeholder text that updateJifen and
 * updateLocation show.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ListLocationCityBean;
import com.zenbefen.android.factory.bean.ListOtherLanguageBean;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.constants.ListContainerApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modlistcontainer1.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ModListContainerDataUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.TideForecastUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.widget.ModListContainerStyle1PopupWindow;
import com.zenbefen.android.factory.widget.TideForecastPopup;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one action bar. The add methods write the fields and the update methods
 * read them, so an update called before its add method changes nothing because of the null checks.
 */
public class ListContainer1ActionbarUtil {

    /**
     * Placeholder that the points and location labels show in the custom style when there is no
     * value.
     */
    private static final String EMPTY_TAG = "- -";
    private Context mContext;
    private HogeActionBar actionBar;
    private Map<String,String>module_data;
    private TextView navLeftTextView;
    private ArrayList<ListLocationCityBean> cityList;

    /**
     * Set in addChangeCityLogo from attrs/locationCity_font. autoSizeCityShow resets the label to
     * this size before it shrinks it.
     */
    private int navLeftLocationCityFont;//没配置就是13号字体
    private String defaultCityShow;
    private TextView tvJifenCount;
    private TextView tvJifenTip;

    /**
     * Only addFJTVStyle sets this to true. Once it is true, a logged-out points counter and an
     * empty location show EMPTY_TAG instead of the login label or the stored city name.
     */
    boolean isFJTVStyle;// 定制风格

    /**
     * Keeps the given references as they are and starts with the custom style off.
     */
    public ListContainer1ActionbarUtil(Context mContext, HogeActionBar actionBar, Map<String, String> module_data) {
        this.mContext = mContext;
        this.actionBar = actionBar;
        this.module_data = module_data;
        this.isFJTVStyle = false;
    }

    //搜索框
    public ActionbarSearchLayout addSearchLayout(){
        final ActionbarSearchLayout groupbuy_search_ll = new ActionbarSearchLayout(mContext);

        groupbuy_search_ll.setModuleData(module_data);

        // A centered search layout takes the title slot and on click passes its own link and
        // parameter bundle to Go2Util.goTo. Otherwise the layout is added as menu 8 and no click
        // listener is set here.
        if(groupbuy_search_ll.getCentered()){
            actionBar.setTitleView(groupbuy_search_ll);
            groupbuy_search_ll.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, "", groupbuy_search_ll.getLink(), "", groupbuy_search_ll.getParamBundle());
                }
            });
        }else{
            actionBar.addMenu(8, groupbuy_search_ll,false);
        }
        return groupbuy_search_ll;
    }

    /**
     * Builds a horizontal pair of tip text and count in the given color and sizes, and adds it as
     * menu 2002. Both labels are kept in fields so updateJifen can refresh them. Without a user
     * token the count shows the login label in normal weight; with a token it shows
     * Variable.GOLD_OR_JIFEN in bold.
     */
    public LinearLayout addJifenLayout(String fjtvTip,int color,int tipsize,int countsize){
        LinearLayout productPrize = new LinearLayout(mContext);
        productPrize.setOrientation(LinearLayout.HORIZONTAL);
        productPrize.setGravity(Gravity.CENTER_VERTICAL);
        tvJifenTip = Util.getNewTextView(mContext);
        tvJifenTip.setTextColor(color);
        tvJifenTip.setGravity(Gravity.CENTER_VERTICAL);
        // The -2dp right padding pulls the count closer to the tip.
        tvJifenTip.setPadding(0, 0, Util.dip2px(-2), 0);
        tvJifenTip.setText(fjtvTip);
        tvJifenTip.setTextSize(tipsize);
        tvJifenTip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        tvJifenCount = Util.getNewTextView(mContext);
        tvJifenCount.setTextColor(color);
        tvJifenCount.setGravity(Gravity.CENTER_VERTICAL);
        tvJifenCount.setPadding(SizeUtils.dp2px(4), 0, SizeUtils.dp2px(4), 0);

        if(Util.isEmpty(Variable.SETTING_USER_TOKEN)){
            tvJifenCount.setTextSize(countsize);
            tvJifenCount.setText("登录");
        }else{
            tvJifenCount.setTextSize(countsize);
            tvJifenCount.setText(Variable.GOLD_OR_JIFEN);//头部 没数据显示 登录字样  有数据  显示字体加粗
            tvJifenCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        productPrize.addView(tvJifenTip);
        productPrize.addView(tvJifenCount);

        actionBar.addMenu(2002, productPrize, false);

        return productPrize;
    }

    /**
     * Does nothing until addJifenLayout has created both labels. This method checks login through
     * MemberManager, while the layout was built from the token. When logged out in the custom
     * style, the count shows EMPTY_TAG and the tip stays visible. When logged out otherwise, the
     * count shows the login label and the tip is hidden.
     */
    public void updateJifen(){
        if (tvJifenCount != null &&tvJifenTip!=null){
            if (MemberManager.isUserLogin()){
                tvJifenTip.setVisibility(View.VISIBLE);
                tvJifenCount.setText(Variable.GOLD_OR_JIFEN);//头部 没数据显示 登录字样  有数据  显示字体加粗
                tvJifenCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                // The weight is reset because an earlier logged-in call may have made the count
                // bold.
                tvJifenCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if(isFJTVStyle){
                    tvJifenCount.setText(EMPTY_TAG);
                    // 定制风格 显示提示
                    tvJifenTip.setVisibility(View.VISIBLE);
                } else {
                    tvJifenCount.setText("登录");
                    // 隐藏提示
                    tvJifenTip.setVisibility(View.GONE);
                }
            }
        }
    }

    //更换语言
    public ModListContainerStyle1PopupWindow addChangeLanguage(final String sign,Activity activity,String attr_map){
        // Parses attr_map as a JSON array of objects; type, name and link that are missing become
        // empty strings through optString. If parsing fails partway, the entries read so far are
        // kept and the popup is still built from them.
        final List<ListOtherLanguageBean> otherLanguageList = new ArrayList<ListOtherLanguageBean>();
        try {
            JSONArray array = new JSONArray(attr_map);
            int length = array.length();
            for(int i=0;i<length;i++){
                JSONObject item=(JSONObject)array.get(i);
                ListOtherLanguageBean languageBean =new ListOtherLanguageBean();
                languageBean.setType(item.optString("type"));
                languageBean.setName(item.optString("name"));
                languageBean.setLink(item.optString("link"));
                otherLanguageList.add(languageBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModListContainerStyle1PopupWindow popupWindow1 = new ModListContainerStyle1PopupWindow(activity, otherLanguageList,new ModListContainerStyle1PopupWindow.OnItemClick() {
            @Override
            public void OnClick(int index) {
                // The clicked index selects the matching parsed entry. Its link is passed to
                // Go2Util.goTo together with the sign joined by Go2Util.join.
                Go2Util.goTo(mContext, Go2Util.join(sign, "", null),otherLanguageList.get(index).getLink(),"",null);
            }
        });
        return popupWindow1;
    }

    //添加切换城市图标布局   并写上默认数据的字
    public void addChangeCityLogo() {
        // 13 is used both as the configuration default and as the conversion fallback.
        navLeftLocationCityFont = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/locationCity_font", "13"), 13);
        //城市显示的字
        navLeftTextView = Util.getNewTextView(mContext);
        navLeftTextView.setPadding(Util.dip2px(4), 0, Util.dip2px(1), 0);
        // The color is looked up in order: the module's firstTitleColor, then the module's
        // navBarTitleColor, then the global config's navBarTitleColor, and finally white.
        navLeftTextView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"))));
        navLeftTextView.setGravity(Gravity.CENTER);
        navLeftTextView.setMaxLines(1);
        navLeftTextView.setEllipsize(TextUtils.TruncateAt.END);
        navLeftTextView.setTextSize(navLeftLocationCityFont);

        //默认城市名
        defaultCityShow = NewsLocationTabUtil.getLocalColumnName(module_data);
        // The label is capped at 70dp so that, with the 10dp arrow, it fits the 80dp wrapper set
        // below.
        autoSizeCityShow(defaultCityShow, Util.dip2px(70));

        //城市显示的旁边的小箭头
        ImageView arrow_down_iv =new ImageView(mContext);
        ThemeUtil.setImageResource(arrow_down_iv, R.drawable.nav_left_textview_down_icon);
        arrow_down_iv.setLayoutParams(new ViewGroup.LayoutParams(Util.dip2px(10), Util.dip2px(9)));

        //横向linearlayout包起来  城市和小箭头都在这里面
        LinearLayout search_iv_layout = new LinearLayout(mContext);
        search_iv_layout.setOrientation(LinearLayout.HORIZONTAL);
        search_iv_layout.setGravity(Gravity.CENTER);
        search_iv_layout.addView(navLeftTextView);
        search_iv_layout.addView(arrow_down_iv);
        search_iv_layout.setLayoutParams(new RelativeLayout.LayoutParams(Util.dip2px(80), ViewGroup.LayoutParams.MATCH_PARENT));
        // The wrapper replaces the action bar's back view, so the city selector sits at the left
        // edge.
        actionBar.setBackView(search_iv_layout);
    }

    /**
     * Returns at once if addChangeCityLogo has not yet created the label. Otherwise it sets the
     * text, resets the configured size, and then lowers the size in steps until the measured text
     * width is no more than cityShowWidth pixels.
     */
    public void autoSizeCityShow(String showStr, int cityShowWidth){
        if(navLeftTextView == null) {
            return;
        }
        //设置 navLeftTextViewText
        navLeftTextView.setText(showStr);
        //每次都设置
        navLeftTextView.setTextSize(navLeftLocationCityFont);
        //文字宽度超过给定宽度时逐步缩小字号
        Paint mPaint = navLeftTextView.getPaint();
        float measureWidth = mPaint.measureText(navLeftTextView.getText().toString());
        while (measureWidth > cityShowWidth) {
            float measureSize = navLeftTextView.getTextSize();
            // The size is read back in pixels and truncated before 2 is subtracted. For example,
            // 39.5px becomes 37px, and the next step 35px, until the text fits.
            int setSize = (int) measureSize - 2;
            navLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setSize);
            mPaint = navLeftTextView.getPaint();
            measureWidth = mPaint.measureText(navLeftTextView.getText().toString());
        }
    }

    //用默认城市名设置城市图标
    public void setActionbarCityLogo(){
        // defaultCityShow is null until addChangeCityLogo has run; in that case the overload
        // returns early.
        setActionbarCityLogo(defaultCityShow);
    }

    /**
     * Finds a logo URL for cityName and shows it as an image in the title slot. The cached URL is
     * tried first, then the city list loaded by loadCityData, then a built-in drawable looked up
     * by name. An empty city name, a search box in the title slot, or no URL and no default image
     * leaves the title unchanged.
     */
    public void setActionbarCityLogo(final String cityName){
        if (TextUtils.isEmpty(cityName)){
            return;
        }
        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        //从缓存读取城市logo地址
        String logoDefault = mSharedPreferenceService.get("location_city_logo_url", "");
        String url = "";
        if (!TextUtils.isEmpty(logoDefault)) {
            String[] split = logoDefault.split(":");
            // The cache is used only when the split gives exactly two parts and the first part
            // equals cityName.
            if (2 == split.length && TextUtils.equals(cityName, split[0])) {
                url = split[1];
            }
        }
        //缓存里没有对应地址，就从城市列表里找该城市的图片
        if (TextUtils.isEmpty(url) && cityList!=null) {
            // The loop does not stop at the first match, so if several child cities have the same
            // name, the picture of the last one is used.
            for (ListLocationCityBean locationCityBean : cityList) {
                ArrayList<LocationCityBean> childs = locationCityBean.getChilds_column_data();
                if (childs == null) {
                    continue;
                }
                for (LocationCityBean child : childs) {
                    if (TextUtils.equals(child.getCity(), cityName)) {
                        url = child.getIndexpic();
                    }
                }
            }
        }
        int defaultImg = 0;//默认没图
        if (Util.isEmpty(url)) {//默认图显示，这个是代码写死的一个图片
            // A result of 0 means no drawable with that name was found.
            defaultImg = ReflectResourceUtil.getDrawableId(mContext,"containerstyle1_default_city_logo");
        }
        if (defaultImg == 0 && Util.isEmpty(url)) {//如果既没有url，又没有默认图，就不加入了
            return;
        }
        //判断标题栏是否已有带标记的图片，有则直接加载，没有则新加一个
        View titleViewFromAB = actionBar.getTitleView();
        if (titleViewFromAB != null) {
            if (titleViewFromAB instanceof ActionbarSearchLayout) {
                return;//如果标题栏位置是搜索框，忽略此方法
            }
            // A title image already tagged "location_logo" is reused and only its image is
            // reloaded, so repeated calls do not stack views.
            if(titleViewFromAB instanceof ImageView &&  TextUtils.equals(String.valueOf(titleViewFromAB.getTag()), "location_logo")){
                ImageLoaderUtil.loadingImg(mContext, url, (ImageView)titleViewFromAB, defaultImg);
            } else {
                // Any other title content is cleared before the tagged logo image replaces it.
                actionBar.removeTitleViews();//清空标题栏位置
                //加载图片
                ImageView iv_title = new ImageView(mContext);
                iv_title.setTag("location_logo");
                iv_title.setPadding(0, Util.dip2px(11), 0, Util.dip2px(11));
                ImageLoaderUtil.loadingImg(mContext, url, iv_title, defaultImg);
                actionBar.setTitleView(iv_title);//设置标题布局
            }
        }else {
            //加载图片
            ImageView iv_title = new ImageView(mContext);
            iv_title.setTag("location_logo");
            iv_title.setPadding(0, Util.dip2px(11), 0, Util.dip2px(11));
            ImageLoaderUtil.loadingImg(mContext, url, iv_title, defaultImg);
            actionBar.setTitleView(iv_title);//设置标题布局
        }
    }

    /**
     * Requests the area API built from configuremap. Invalid data and errors are ignored, so
     * cityList keeps its previous value.
     */
    public void loadCityData(Map<String,String>configuremap){
        String areaAPI = ListContainerApi.getListContainerAreaApi(configuremap);

        //去服务器请求
        DataRequestUtil.getInstance(mContext).request(areaAPI, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if(!ValidateHelper.isValidData(mContext, response)){
                    return;
                }
                // Replaces the whole list, then shows the logo again with the default city name,
                // because the URL may now be found in the new list.
                cityList = ModListContainerDataUtil.getNewCityDatas(response);
                //拿到数据  更新一下
                setActionbarCityLogo(defaultCityShow);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                //失败时忽略
            }
        });
    }

    //添加定制风格
    public ActionbarSearchLayout addFJTVStyle(String fjtvTip){
        // Set before any view is built, so updates called from here on use the custom-style
        // placeholders.
        isFJTVStyle = true;
        //添加标题栏左按钮
        String leftAction = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action", "");
        if(!TextUtils.isEmpty(leftAction)){
            String leftActionIcon = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action_icon", "");
            addLeftMenu(leftActionIcon);
        }
        ActionbarSearchLayout groupbuy_search_ll = new ActionbarSearchLayout(mContext);
        // The search box gets 200/375 of Variable.WIDTH; for example, 1080 * 200 / 375 = 576.
        int searchLayoutWidth = Variable.WIDTH * 200 /375;
        groupbuy_search_ll.setModuleData(module_data, searchLayoutWidth);
        actionBar.addMenu(8, groupbuy_search_ll, false);
        //添加右侧图标
        String icon = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_right_action_icon", "");
        if (!TextUtils.isEmpty(icon)){
            Drawable locationManageDrawable = ThemeUtil.getDrawable(icon);
            if (locationManageDrawable != null){
                ImageView locationIcon = new ImageView(mContext);
                // The right icon is 62x15dp, with 40dp of space on its left and 15dp on its right.
                // It is added only when the configured drawable name resolves to a drawable.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        SizeUtils.dp2px(62), SizeUtils.dp2px(15));
                layoutParams.rightMargin = SizeUtils.dp2px(15);
                layoutParams.leftMargin = SizeUtils.dp2px(40);
                locationIcon.setLayoutParams(layoutParams);
                locationIcon.setImageDrawable(locationManageDrawable);
                actionBar.addMenu(1, locationIcon);
            }
        }

        return groupbuy_search_ll;
    }

    //当前位置
    private View addActionbarLocation(int color, int size) {
        // A bold label with a location icon on its left. It starts at EMPTY_TAG, is added as menu
        // 2004, and is kept in locationView for updateLocation.
        locationView = Util.getNewTextView(mContext);
        locationView.setTextColor(color);
        locationView.setGravity(Gravity.CENTER_VERTICAL);
        locationView.setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);
        locationView.setText(EMPTY_TAG);
        locationView.setTextSize(size);
        locationView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        locationView.setCompoundDrawablePadding(SizeUtils.dp2px(2));
        ThemeUtil.setDrawableLeft(mContext, locationView, R.drawable.list_container1_nav_location);
        // Passes a size of 12dp by 15dp to Util.setCompoundDrawables for the icon.
        Util.setCompoundDrawables(locationView, Util.dip2px(12), Util.dip2px(15),0);

        actionBar.addMenu(2004, locationView, false);

        return locationView;
    }

    private TextView locationView;
    /**
     * Does nothing until addActionbarLocation has created the label. A non-empty city name is
     * shown as given.
     */
    public void updateLocation(String cityName) {
        if(locationView != null){
            if(!TextUtils.isEmpty(cityName)){
                locationView.setText(cityName);
            }else{
                // An empty name shows EMPTY_TAG in the custom style, otherwise the stored
                // Variable.CITY_NAME.
                locationView.setText(isFJTVStyle?EMPTY_TAG:Variable.CITY_NAME);
            }
        }
    }

    /**
     * 添加标题栏左边按钮
     */
    private void addLeftMenu(String leftAction) {
        // The drawable is resolved from the configured name. If it cannot be resolved, the back
        // view falls back to the built-in left logo resource.
        Drawable locationManageDrawable = ThemeUtil.getDrawable(leftAction);
        if (locationManageDrawable != null){
            ImageView leftIcon = getLeftMenuView();
            leftIcon .setImageDrawable(locationManageDrawable);
            actionBar.setBackView(leftIcon);
        } else {
            actionBar.setBackView(com.zenbefen.android.factory.compbase.R.drawable.app_left_log, false);
        }
    }

    private ImageView getLeftMenuView() {

        // The icon is 38dp square. Its left margin comes from attrs/navigate_left_action_space in
        // dp and defaults to 0.
        int leftSpace = ConfigureUtils.getMultiNum(module_data,
                "attrs/navigate_left_action_space", 0);
        int leftMargin = SizeUtils.dp2px(leftSpace);
        int iconWidth = SizeUtils.dp2px(38);
        int iconHeight = SizeUtils.dp2px(38);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        layoutParams.leftMargin = leftMargin;

        ImageView iv_title = new ImageView(mContext);
        iv_title.setLayoutParams(layoutParams);

        return iv_title;
    }

    public void addTideForecastView(final Map<String, String> map, View rootView) {
        // The flag defaults to "0", so nothing is added unless the configuration turns it on.
        boolean isShowSpringTide = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showSpringTide", "0"), false);
        if (isShowSpringTide) {
            TextView tvTideFore = new TextView(mContext);
            tvTideFore.setTextColor(Color.WHITE);
            tvTideFore.setTextSize(12);
            tvTideFore.setPadding(Util.dip2px(5), 0, 0, 0);
            tvTideFore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(18f)));

            String tideForeID = ConfigureUtils.getUrl(map, "springTide", false);
            // The springTide URL gets startTime and endTime parameters from
            // MXUTimeFormatUtil.getDateZero with offsets 0 and 1.
            String finalUrl = tideForeID + "&startTime=" + MXUTimeFormatUtil.getDateZero(0) + "&endTime=" + MXUTimeFormatUtil.getDateZero(1);

            // The view is added as left view 2005 before the request, so a null result removes it
            // again under the same id.
            actionBar.addLeftView(2005, tvTideFore);
            TideForecastUtil.requestTideForecastInfo(mContext, finalUrl, new Consumer<TideForecastBean>() {
                @Override
                public void accept(TideForecastBean tideForecastBean) {
                    // A null result removes the view. Otherwise the start and end times are
                    // converted from "yyyy-MM-dd HH:mm:ss" to "HH:mm" and shown as the day tide
                    // and night tide times.
                    if (tideForecastBean == null) {
                        actionBar.removeLeftView(2005);
                    } else
                        Util.setText(tvTideFore, String.format("日潮%s 夜潮%s", DataConvertUtil.formatTime(tideForecastBean.getStartForeTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"),
                                DataConvertUtil.formatTime(tideForecastBean.getEndForeTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm")));
                }
            });

            tvTideFore.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Without a root view, a click does nothing, because the popup needs it to
                    // anchor in the center.
                    if (rootView != null) {
                        TideForecastPopup tideForecastPopup = new TideForecastPopup(mContext, finalUrl);
                        tideForecastPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        tideForecastPopup.show();
                    }
                }
            });
        }
    }
}
