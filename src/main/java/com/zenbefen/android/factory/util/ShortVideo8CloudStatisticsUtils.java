/*
 * Turns a short video item into the share bean that cloud statistics takes, and reports events on
 * it. Every report carries PRAISE_MODULE as its module and content as its type, and the remaining
 * fields are copied from the video.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

/**
 * Cloud statistics of short videos.
 */
public class ShortVideo8CloudStatisticsUtils {

    /**
     * Module key under which short video likes are kept locally in cloud mode.
     */
    public static final String PRAISE_MODULE = "ModShortVideo8Detail";

    /**
     * bean must not be null. Fields are copied as they are, content_url becomes shareUrl, and
     * module_id is always PRAISE_MODULE rather than anything taken from the video.
     */
    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo8Bean bean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getContent_id());
        shareBean.setContent_fromid(bean.getContent_fromid());
        shareBean.setBundle_id(bean.getBundle_id());
        shareBean.setModule_id(PRAISE_MODULE);
        shareBean.setContent_type(CloudContentType.content.name());
        shareBean.setTitle(bean.getTitle());
        shareBean.setColumn_id(bean.getColumn_id());
        shareBean.setColumn_name(bean.getColumn_name());
        shareBean.setSite_id(bean.getSite_id());
        shareBean.setPublish_time(bean.getPublish_time());
        shareBean.setPraise_num(bean.getPraise_num());
        shareBean.setShareUrl(bean.getContent_url());
        return shareBean;
    }

    /**
     * Reports an operation (event: click, ...) on a short video.
     */
    public static void statisticsClick(Context context, ShortVideo8Bean bean, String event) {
        // Builds a new share bean on each call; event is passed unchanged to sendLiveContent.
        CloudStatisticsUtil.sendLiveContent(context, getCloudStatisticsShareBean(bean), event);
    }
}
