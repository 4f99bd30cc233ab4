/*
 * Static helpers for a live-interaction screen: they read and remove locally stored
 * CompLiveInteractionDbBean rows by content id through afinal's FinalDb, and they build and send
 * live statistics through CloudStatisticsUtil. getCloudShareBean produces the bean that the two
 * statistics methods take; onLiveStatisticsAction sends the click and starts online reporting, and
 * sendStatisticsLiveDisconnet sends the duration and disconnect reports.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.CompLiveInteractionDbBean;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.db.FinalDb;

public class InteractionDbUtil {

	/**
	 * Returns null, not an empty list, for an empty id, a null database or a query error, so
	 * callers must check for null.
	 */
	public static ArrayList<CompLiveInteractionDbBean> getDataById(FinalDb mFinalDb, String id){
		if (TextUtils.isEmpty(id) || mFinalDb == null) {
			return null;
		}
		ArrayList<CompLiveInteractionDbBean> list = new ArrayList<CompLiveInteractionDbBean>();
		try {
			// Single quotes are doubled to stay inside the SQL literal: id a'b yields
			// content_id='a''b'.
			list.addAll(mFinalDb.findAllByWhere(CompLiveInteractionDbBean.class, "content_id='" + id.replace("'", "''") + "'"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}
	
	public static void deleteById(FinalDb mFinalDb, String id){
		if (TextUtils.isEmpty(id) || mFinalDb == null) {
			return;
		}
		try {
			String where = "content_id='" + id.replace("'", "''") + "'";
			ArrayList<CompLiveInteractionDbBean> list = new ArrayList<CompLiveInteractionDbBean>();
			list.addAll(mFinalDb.findAllByWhere(CompLiveInteractionDbBean.class, where));
			// Deletes only after the same where clause finds at least one row.
			if (list.size() > 0) {
				mFinalDb.deleteByWhere(CompLiveInteractionDbBean.class, where);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传点击统计并返回在线统计的定时任务
	 */
	public static ScheduledExecutorService onLiveStatisticsAction(Context context,CloudStatisticsShareBean shareBean) {
		ScheduledExecutorService service = null;
		if (shareBean != null) {
			CloudStatisticsUtil.sendLiveContent(context,shareBean,String.valueOf(StatsEventType.click));
			// The returned executor runs the periodic online report, and the caller holds it to
			// stop that report later; the result is null when shareBean is null.
			service = CloudStatisticsUtil.sendLiveOnlineContent(context,shareBean);
		}
		return service;
	}


	/**
	 * 断开连接上传统计数据
	 */
	public static void sendStatisticsLiveDisconnet(Context context,CloudStatisticsShareBean shareBean,long data_num) {
		if (shareBean != null) {
			// Integer division by 1000 drops the remainder, so 65500 becomes "65"; the bean is
			// changed in place before both sends.
			shareBean.setData_num(ConvertUtils.toString(data_num / 1000));
			CloudStatisticsUtil.sendLiveContent(context,shareBean,String.valueOf(StatsEventType.duration));
			CloudStatisticsUtil.sendLiveOnDisContent(context,shareBean);
		}
	}

	/**
	 * The channel id fills both id and content_id; the bundle id and statistics sign are both
	 * fixed to "live".
	 */
	public static CloudStatisticsShareBean getCloudShareBean(ComLiveInteractiveChannelBean bean){
		CloudStatisticsShareBean shareBean = null;
		if(bean != null){
			shareBean = new CloudStatisticsShareBean();
			shareBean.setId(bean.getId());
			shareBean.setBundle_id("live");
			shareBean.setContent_id(bean.getId());
			shareBean.setTitle(bean.getName());
			shareBean.setStsatis_sign("live");
			shareBean.setContent_type(String.valueOf(StatsContentType.live));
			shareBean.setShareUrl(bean.getContent_url());
			shareBean.setTrsThirdId(bean.getTrsThirdId());
		}
		return shareBean;
	}
}
