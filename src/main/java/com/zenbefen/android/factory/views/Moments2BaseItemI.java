/*
 * Defines the steps an item view of the moments list implements: bind widgets into a shared
 * holder, fill them from a bean, wire click handlers, size images and receive module settings.
 */
package com.zenbefen.android.factory.views;

import android.view.View;

import com.zenbefen.android.factory.bean.Moments2Bean;

import java.util.Map;

public interface Moments2BaseItemI {

    void initView(Moments2ItemViewHolder mHolder, View view);

    void setData(Moments2ItemViewHolder mHolder, Moments2Bean bean);

    void setListener(Moments2ItemViewHolder mHolder, Moments2Bean bean, int position, boolean isGroup);

    void setImageSize();

    void setModuleData(Map<String, String> moduleData);

}
