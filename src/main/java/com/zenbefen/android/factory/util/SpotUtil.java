package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;

import java.io.Serializable;

/**
 * Helpers of the live spot screens.
 */
public class SpotUtil {

    /**
     * Loads the picture at the given size; without a picture the placeholder is shown.
     */
    public static void loadImage(Context context, ImageData imageData, ImageView imageView, int width, int height, int placeholder) {
        CommunityStyle1Util.loadImage(context, imageData, imageView, width, height, placeholder);
    }

    /**
     * The request address of a link handed by the server: relative links go to the content
     * server's base address, ready for "&k=v" parameters.
     */
    public static String getUrl(Context context, String link) {
        return ConfigureUtils.getUrl(link);
    }

    /**
     * The statistics data of a live spot, handed to the share page.
     */
    public static Serializable getCloudBean(SpotBean bean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getId());
        shareBean.setTitle(bean.getTitle());
        shareBean.setContent_type(CloudContentType.content.name());
        shareBean.setShareUrl(bean.getContent_url());
        shareBean.setPublish_time(bean.getStart_time());
        return shareBean;
    }
}
