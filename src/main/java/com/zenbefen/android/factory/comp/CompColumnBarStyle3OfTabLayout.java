/*
 * Tab-layout column bar in the style-3 look. The constructor sets fixed dp spacing, and
 * setModuleData picks the selected color after the base has handled the map. Each title is a
 * CompColumnBar3TitleView configured from module_data when it is created. No indicator or divider
 * is produced, so selection shows only through the title's background swap.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compcolumnbarstyle3.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class CompColumnBarStyle3OfTabLayout extends CompColumnBarBaseViewOfTabLayout{


    public CompColumnBarStyle3OfTabLayout(Context context) {
        super(context);
        paddingLeft = SizeUtils.dp2px(5);
        marginLeft = SizeUtils.dp2px(4);
        marginTop = SizeUtils.dp2px(4);

    }

    public static CompColumnBarStyle3OfTabLayout getInstance(Context context){
        return new CompColumnBarStyle3OfTabLayout(context);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        ThemeUtil.setImageResource(mFadeLeftView, R.drawable.comp_columebarstyle3_fadeleft_bg);
        ThemeUtil.setImageResource(mFadeRightView, R.drawable.comp_columebarstyle3_faderight_bg);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        String columnSelectBgColor = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnCheckedBackgroundColor", "");
        if (TextUtils.isEmpty(columnSelectBgColor) || "#FFFFFF".equalsIgnoreCase(columnSelectBgColor) || "#FFFFFFFF".equalsIgnoreCase(columnSelectBgColor)) {//空或白色的选中背景色时，改用按钮背景色
            columnSelectColor = ModuleData.getButtonBgColor(module_data);
        } else {
            // This branch reads selectItemTitleColor, not the background key checked above, and
            // falls back to white when it is absent.
            columnSelectColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/selectItemTitleColor", "#ffffff");
        }


        // Set after super.setModuleData, so it overrides any distance the base derived from the
        // map.
        columnBottomLineDistance = 0;

    }

    @Override
    protected boolean checkAvrage() {
        // Equal-width items are requested whenever auto layout is off.
        return !isAutoLayout;
    }


    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        CompColumnBar3TitleView compColumnBar3TitleView = new CompColumnBar3TitleView(mContext);
        // The title reads module_data at creation, so its colors come from whatever map
        // module_data holds at that moment.
        compColumnBar3TitleView.initConfig(module_data);
        return compColumnBar3TitleView;
    }


    @Override
    protected void addDivider() {

    }


    @Override
    protected IPagerIndicator getPagerIndicator() {
        return null;
    }
}
