/*
 * Base fragment for modules that reads its settings from the fragment arguments and uses them to
 * shape the action bar and the content view's bottom padding. onCreate fills the fields once
 * through getDataFromBundle, so initActionBar depends on onCreate having run first. Both
 * initActionBar and onContentViewCreated also read the inherited sign to look up the module's
 * configuration. getIdFromMxuParams is a standalone helper that pulls the id out of a query-style
 * parameter string.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

/**
 * Description: 所有模块Fragment基类，统一在此做Fragment中表现形式处理，如标题，从“更多”过去的模块是否有后退按钮
 */

public class BaseModuleFragment extends BaseSimpleFragment {
    protected String mxu_params;
    protected String containerSign;//自定义的模块，插在首页、频道首页或者在另一个模块里的标识
    protected int menuHeight;
    protected int isFromListContainer;//用于区分是否由自定义的模块进来的 0非 1是
    protected boolean hideActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromBundle();
    }

    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mxu_params = bundle.getString("mxu_params");

            containerSign = bundle.getString("sign_of_listcontainer");
            isFromListContainer = bundle.getInt("isFromListContainer", 0);
            // The flag arrives as a string with a default of "0" and is converted by
            // ConvertUtils.toBoolean.
            hideActionBar = ConvertUtils.toBoolean(bundle.getString("HIDE_ACTIONBAR", "0"));
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        String moduleIsLevel2 = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/moduleIsLevel2", "0");
        // A back button is shown for a "more" module opened directly (not from a list container),
        // or for any module whose config sets moduleIsLevel2 to "1".
        if ((isFromListContainer == 0 && (ConfigureUtils.isMoreModule(sign))) || TextUtils.equals(moduleIsLevel2, "1")) {
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
        //若是从自定义模块进来就要隐藏标题
        if (isFromListContainer == 1 || hideActionBar) {
            actionBar.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
        }
    }

    protected void onContentViewCreated(View rootView) {
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        // A height passed in the arguments wins. Otherwise the config's menuActualHeight is used,
        // then menuHeight, then 0. "More" modules skip this fallback, so they get padding only
        // from the arguments.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        // menuHeight is in dp and is converted to pixels, so content is not hidden under the
        // bottom menu.
        rootView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
    }

    /**
     * The first pair whose key is "id" wins, e.g. "type=1&id=42&id=7" gives "42". "id=" splits to
     * a single element and is skipped. The result is "" when no id is found or the input is empty.
     */
    protected String getIdFromMxuParams(String mxuParams) {
        if (!TextUtils.isEmpty(mxuParams)) {
            String[] params = mxuParams.split("&");
            if (params != null) {
                for (String str : params) {
                    String[] keys = str.split("=");
                    if (keys != null && keys.length > 1 && keys[0].equals("id")) {
                        return keys[1];
                    }
                }
            }
        }
        return "";
    }

}
