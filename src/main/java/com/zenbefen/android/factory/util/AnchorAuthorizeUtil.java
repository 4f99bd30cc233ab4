/*
 * Builds URLs for a live anchor's goods data from an AnchorShowBean, fetches them, and reports the
 * results through AuthorizeCallBack. authorize fires two independent requests, one for the goods
 * count and one for the on-screen recommendation, so the two callback methods can arrive in either
 * order. Both URLs start from the author base, with a slash added if needed, followed by "plus_",
 * the customer id, "_", the bean id and "_".
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.bean.AnchorLiveGoodsBean;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.json.CoreJsonUtil;

import org.json.JSONObject;

public class AnchorAuthorizeUtil {
	private static final String TAG = "AnchorAuthorizeUtil";

	public interface AuthorizeCallBack {
		void recommendInfo(AnchorLiveGoodsBean bean);

		void goodsCount(int count);
	}

	public static String getH5Url(AnchorShowBean recommendInfo) {
		String goodsListUrl = recommendInfo.getGoodsLink();
		if (TextUtils.isEmpty(goodsListUrl)) {
			String url = recommendInfo.getLive_delivery_goods_list();
			// When goodsLink is empty, getLive_delivery_goods_list must not be null, because
			// endsWith is called on it directly.
			if (!url.endsWith("/")) {
				url += "/";
			}
			goodsListUrl = url + "index.html?app_id=" + Variable.CUSTOMER_ID+"&activity_id="+recommendInfo.getId();
		}
		Log.d("author getH5Url", goodsListUrl);

		return goodsListUrl;
	}

	public static void authorize(final Context context, final AnchorShowBean bean, final AuthorizeCallBack callBack) {
		getGoodsCount(context, bean,callBack);
		String url = bean.getLive_delivery_author();
		if (!url.endsWith("/")) {
			url += "/";
		}

		// For example, customer 7 and id 42 append "plus_7_42_", and the request then goes to that
		// prefix plus "onscreen.json".
		url += "plus_"+Variable.CUSTOMER_ID+"_"+bean.getId()+"_";
		getRecommendInfo(context, url + "onscreen.json",callBack);

	}

	public static void getRecommendInfo(Context context, String authorUrl,final AuthorizeCallBack callBack) {
		log(authorUrl);
		DataRequestUtil.getInstance(context).request(authorUrl, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				log(result);
				try {
					AnchorLiveGoodsBean bean = CoreJsonUtil.getJsonBean(result, AnchorLiveGoodsBean.class);
					// A null parse result produces no callback at all, while parse exceptions and
					// network errors report null.
					if (bean != null) {
						callBack.recommendInfo(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callBack.recommendInfo(null);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				callBack.recommendInfo(null);


			}
		});
	}

	/**
	 * 获取当前的商品总数
	 *
	 * @param context
	 * @param bean
	 * @param callBack
	 */
	public static void getGoodsCount(final Context context, AnchorShowBean bean, final AuthorizeCallBack callBack) {
		// When a goodsLink is set, the count is reported as -1 at once and no request is made.
		if(!TextUtils.isEmpty(bean.getGoodsLink())){
			callBack.goodsCount(-1);
			return;
		}
		String url = bean.getLive_delivery_author();
		if (!url.endsWith("/")) {
			url += "/";
		}
		url += "plus_"+Variable.CUSTOMER_ID+"_"+bean.getId()+"_goodscount.json";

		log(url);
		DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				log(result);
				try {
					// optInt gives 0 when "total" is missing, so a missing count and a failed
					// request both report 0.
					int total = new JSONObject(result).optInt("total");
					callBack.goodsCount(total);
				} catch (Exception e) {
					callBack.goodsCount(0);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {

				callBack.goodsCount(0);
			}
		});
	}

	private static void log(String msg) {
	}


}
