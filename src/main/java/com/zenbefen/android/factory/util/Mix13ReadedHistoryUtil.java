/*
 * Records whether a Mix13 item has been read and colours its title view to match, storing and
 * checking that state through ReadedUtil by module id and item id. Both colours are resolved once
 * per instance in the constructor: the configured selected-title colour with a grey fallback, and
 * a fixed dark default.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;

import net.tsz.afinal.db.FinalDb;

public class Mix13ReadedHistoryUtil {
    private static final String TAG = "Mix13ReadedHistoryUtil";
    private int readTitleColor;// 已读文章标题颜色
    private int defaultTitleColor;// 未读文章标题默认颜色

    public Mix13ReadedHistoryUtil() {
        readTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/titleSelectedColor", "#858585");
        defaultTitleColor = ColorUtil.getColor("#FF333333");
    }

    /**
     * A null view is skipped. The bean must not be null, because its ids are read before any
     * check.
     */
    public void initReaded(FinalDb fb, Mix13Bean bean, TextView read_flag_ico) {
        if (null == read_flag_ico) return;
        if (ReadedUtil.isReaded(fb, bean.getModule_id(), bean.getId())) {
            read_flag_ico.setTextColor(readTitleColor);
        } else {
            read_flag_ico.setTextColor(defaultTitleColor);
        }
    }

    /**
     * Saves the read state first and then recolours, so the state is stored even when no view is
     * passed. A null bean does nothing.
     */
    public void setReaded(Context context, FinalDb fb, Mix13Bean bean, TextView read_flag_ico) {
        Mix13Bean currentItem = bean;
        if (currentItem == null) return;
        ReadedUtil.saveReaded(fb, currentItem.getModule_id(), currentItem.getId());
        //新闻点击后，已读文章的处理
        if (null != read_flag_ico) {
            read_flag_ico.setTextColor(readTitleColor);
        }
    }
}
