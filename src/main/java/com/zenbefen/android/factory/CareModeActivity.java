/*
 * Lets the user choose between normal and care mode by tapping one of two rows, and stores the
 * choice as "true" or "false" in a SettingsBean record keyed "CARE_MODE". updateRadioButton reads
 * that record and checks exactly one of the two radio buttons, both at start and after each save.
 * Each tap then calls ThemeUtil.switchCareMode.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SettingsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

/* Care mode settings */
public class CareModeActivity extends BaseSimpleActivity {
    RelativeLayout usercenter0_caremode_normal;
    RelativeLayout usercenter0_caremode_care;
    RadioButton usercenter0_caremode_normal_rb;
    RadioButton usercenter0_caremode_care_rb;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.setting_care));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_caremode_layout);
        usercenter0_caremode_normal = (RelativeLayout) findViewById(R.id.usercenter0_caremode_normal);
        usercenter0_caremode_care = (RelativeLayout) findViewById(R.id.usercenter0_caremode_care);

        usercenter0_caremode_normal_rb = (RadioButton) findViewById(R.id.usercenter0_caremode_normal_rb);
        usercenter0_caremode_care_rb = (RadioButton) findViewById(R.id.usercenter0_caremode_care_rb);

        // The radio buttons only display the state, so taps go to their rows, which save the
        // setting.
        usercenter0_caremode_normal_rb.setClickable(false);
        usercenter0_caremode_care_rb.setClickable(false);

        updateRadioButton();

        usercenter0_caremode_normal.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The setting is saved and the buttons updated before switchCareMode is called.
                careModeSwitch(false);
                ThemeUtil.switchCareMode(mContext, true);
            }
        });
        usercenter0_caremode_care.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                careModeSwitch(true);
                ThemeUtil.switchCareMode(mContext, true);
            }
        });
    }

    private void careModeSwitch(boolean tag) {
        // The boolean is stored as its string form, which updateRadioButton converts back.
        Util.save(fdb, SettingsBean.class, String.valueOf(tag), "CARE_MODE");
        updateRadioButton();
    }

    /**
     * A missing record, or a value ConvertUtils cannot read, counts as false, so normal mode is
     * checked by default.
     */
    private void updateRadioButton() {
        SettingsBean bean = (SettingsBean) Util.find(fdb, SettingsBean.class, "CARE_MODE");
        boolean flag = false;
        if (bean != null) {
            flag = ConvertUtils.toBoolean(bean.getData(), false);
        }
        usercenter0_caremode_normal_rb.setChecked(!flag);
        usercenter0_caremode_care_rb.setChecked(flag);
    }
}
