/*
 * Builds the cloud statistics record of a live channel and sends the start, the once-a-minute
 * online and the end reports of watching it through CloudStatisticsUtil. The caller keeps the
 * record and the returned scheduler from onLiveStatisticsAction until it calls
 * sendStatisticsLiveDisconnet.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Cloud statistics of the live channels of the mix media module.
 */
public class ModMixMediaUtil {

    /**
     * The statistics record of a channel.
     */
    public static CloudStatisticsShareBean getLiveCloudBean(MixMediaChannelBean bean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        // The channel id is used both as id and as content_id, and content_type "live" marks the
        // record as a live view.
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getId());
        shareBean.setTitle(bean.getName());
        shareBean.setContent_type("live");
        shareBean.setShareUrl(bean.getContent_url());
        return shareBean;
    }

    /**
     * Reports the start of watching, then every minute that the channel is still watched, until
     * the returned scheduler is released.
     */
    public static ScheduledExecutorService onLiveStatisticsAction(Context context, CloudStatisticsShareBean bean) {
        if (bean == null) {
            // Callers must handle a null scheduler when no record is given.
            return null;
        }
        CloudStatisticsUtil.sendLiveContent(context, bean, CloudEvent.click.name());
        return CloudStatisticsUtil.sendLiveOnlineContent(context, bean);
    }

    /**
     * Reports the end of watching; position is the player position in milliseconds.
     */
    public static void sendStatisticsLiveDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        if (bean == null) {
            return;
        }
        // Milliseconds are cut down to whole seconds: 65,432 ms is sent as "65".
        bean.setData_num(String.valueOf(position / 1000));
        CloudStatisticsUtil.sendLiveOnDisContent(context, bean);
    }
}
