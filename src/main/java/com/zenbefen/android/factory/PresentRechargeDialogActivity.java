/*
 * Shows a dialog-sized screen where the user picks a recharge package and a payment method, then
 * creates an order and hands it to a payment helper loaded by reflection. On creation, the
 * package, payment-method and currency-type data are first filled from responses saved under their
 * URLs. Each URL is then requested again, and the data is re-parsed only when the fresh response
 * differs from the saved one. The grid click handlers record the chosen plan and method, and
 * enable the pay button only when both are set. The pay click posts the order, and its response
 * drives bcAliPayorWinXinInvoke, whose success callback updates the shared balance in Variable,
 * posts an event under the intent's sign and closes the screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.adapter.PresentPayMethodItemAdapter;
import com.zenbefen.android.factory.adapter.PresentPlanItemAdapter;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.bean.PresentRechargeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.PresentApiUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentRechargeDialogActivity extends BaseActivity {
	private GridView mGv_recharge;
	private GridView mGv_paymethod;
	private TextView mTv_recharge_account;
	private TextView mTv_account_name;
	private TextView mTv_account_balance;
	private RelativeLayout mRl_recharge;
	private TextView mTv_recharge;
	private ImageView mIv_recharge_close;

	private ImageView mTv_coin_icon;
	/**
	 * These start empty and are replaced by the saved response (or empty) in initChargeParams; the
	 * request callbacks compare fresh data against them so that an unchanged response is not
	 * parsed again.
	 */
	private String mScoreJson = "";
	private String mChargePlanJson = "";
	private String mCurrentTypeJson = "";
	private String mPayMethodJson = "";
	private String mScoreUrl;
	private String mChargePlanUrl;
	private String mCurrentTypeUrl;
	private String mPayMethodUrl;
	protected String mCreateOrderUrl;

	private PresentPlanItemAdapter planAdapter;
	private PresentPayMethodItemAdapter payMethodAdapter;
	private String coinName = "";
	private String coinIcon;
	private String currencyType = "";
	/**
	 * The parse methods replace these lists with new instances, so each replacement is passed to
	 * its adapter through updateDatas/updateData to keep the grid positions and list indexes in
	 * step.
	 */
	private ArrayList<PresentPlanBean> mPlanBeanList = new ArrayList<PresentPlanBean>();
	/**
	 * Stay null until an item in each grid is clicked; the pay button is only enabled and acted on
	 * when both are non-null.
	 */
	private PresentPlanBean planBean;
	private PresentRechargeBean mRechargeBean;
	private ArrayList<OrderPayBean> mPayMothodList = new ArrayList<OrderPayBean>();
	private OrderPayBean payMethodBean;
	protected Map<String, String> module_data;
	/**
	 * Uniqueid of the chosen payment method; the create-order callback compares it with "alipay"
	 * and "weixin", and any other value creates the order but starts no payment.
	 */
	private String pay_way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Zero animations make the dialog appear without a transition; finish does the same on
		// close.
		overridePendingTransition(0, 0);

		setContentView(R.layout.present_recharge_layout);
		assignViews();
		// coinName must be read before initData, because initData hands it to the plan adapter for
		// labelling.
		coinName = getIntent().getStringExtra("coinName");
		sign = getIntent().getStringExtra("sign");
		setWindowSize();
		initListener();
		initData();
	}

	private void assignViews() {
		mTv_recharge_account = (TextView) findViewById(R.id.tv_recharge_account);
		mTv_account_name = (TextView) findViewById(R.id.tv_account_name);
		mTv_coin_icon = (ImageView) findViewById(R.id.tv_coin_icon);
		mTv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
		mGv_recharge = (GridView) findViewById(R.id.gv_recharge);
		mGv_paymethod = (GridView) findViewById(R.id.gv_paytypes);
		mRl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
		mTv_recharge = (TextView) findViewById(R.id.tv_recharge);
		mIv_recharge_close = (ImageView) findViewById(R.id.iv_recharge_close);

		// The pay button starts disabled and is enabled only by the grid handlers once both a plan
		// and a method are chosen.
		mRl_recharge.setEnabled(false);
	}

	private void setWindowSize() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width is 80% of Variable.WIDTH, truncated to int, e.g. 1080 gives 864; the height is
		// left as the layout sets it.
		params.width = (int) (Variable.WIDTH * 0.8);
		getWindow().setAttributes(params);
	}

	private void initData() {
		mChargePlanUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/recharge_package");
		mCurrentTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/coin_type");
		mPayMethodUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/recharge_way");

		mCreateOrderUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "present/create_order");

		// Adapters are built on the still-empty lists, so the grids show nothing until saved or
		// fetched data arrives.
		planAdapter = new PresentPlanItemAdapter(mContext, mPlanBeanList, coinName);
		mGv_recharge.setAdapter(planAdapter);
		payMethodAdapter = new PresentPayMethodItemAdapter(mContext, mPayMothodList);
		mGv_paymethod.setAdapter(payMethodAdapter);

		module_data = ConfigureUtils.getModuleData("xxlive");
		initChargeParams();
	}

	/**
	 * Two-phase load: show whatever was saved under each URL right away, then fire the three
	 * network requests, which refresh the views only if the data changed.
	 */
	private void initChargeParams() {
		DBDetailBean chargePlanBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, mChargePlanUrl);
		mChargePlanJson = chargePlanBean != null ? chargePlanBean.getData() : "";

		DBDetailBean payMethodBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, mPayMethodUrl);
		mPayMethodJson = payMethodBean != null ? payMethodBean.getData() : "";

		DBDetailBean currencyTypeBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, mCurrentTypeUrl);
		mCurrentTypeJson = currencyTypeBean != null ? currencyTypeBean.getData() : "";

		if (!Util.isEmpty(mChargePlanJson)) {
			parseChargePlansJson(mChargePlanJson);
			planAdapter.updateDatas(mPlanBeanList, coinName);
		}
		if (!Util.isEmpty(mPayMethodJson)) {
			parsePayMethodJson(mPayMethodJson);
			payMethodAdapter.updateData(mPayMothodList);
		}
		// User info is shown here only when a saved currency type exists; otherwise the
		// initCurrenyType callbacks show it once the request ends.
		if (!Util.isEmpty(mCurrentTypeJson)) {
			parseCurrenyTypeJson(mCurrentTypeJson);
			setUserInfo();
		}
		initChargePlans();
		initPayMethod();
		initCurrenyType();
	}

	/**
	 * Saves the score response under mScoreUrl and, when it differs from mScoreJson, takes the
	 * coin icon and name from it and refreshes the plan grid and balance; on error the coin name
	 * falls back to the R.string.glod resource.
	 */
	private void initGlobalScore() {
		DataRequestUtil.getInstance(mContext).request(mScoreUrl, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String data) {

				Util.save(fdb, DBDetailBean.class, data, mScoreUrl);
				if (!mScoreJson.equals(data)) {
					parseGlobalScoreJson(data);
					planAdapter.updateDatas(mPlanBeanList, coinName);
					setUserInfo();
				}

			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String msg) {
				coinName = mContext.getResources().getString(R.string.glod);
			}
		});

	}

	private void parseGlobalScoreJson(String json) {

		try {
			JSONObject obj = new JSONObject(json);
			if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "icon"))) {
				coinIcon = JsonUtil.parseJsonBykey(obj, "icon");
			}
			if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "name"))) {
				String name = JsonUtil.parseJsonBykey(obj, "name");
				// For a hyphenated name the second segment is kept, e.g. "x-Coins" gives "Coins".
				if (name.contains("-")) {
					coinName = name.split("-")[1];
				} else {
					coinName = name;
				}
			} else {
				// A missing name or unparsable JSON both fall back to the R.string.glod resource.
				coinName = mContext.getResources().getString(R.string.glod);
			}
		} catch (JSONException e) {
			coinName = mContext.getResources().getString(R.string.glod);
		}
	}

	private void initChargePlans() {
		DataRequestUtil.getInstance(mContext).request(mChargePlanUrl, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String data) {
				// An empty response is ignored, so the saved plans stay on screen.
				if (!Util.isEmpty(data)) {
					Util.save(fdb, DBDetailBean.class, data, mChargePlanUrl);
					if (!mChargePlanJson.equals(data)) {
						parseChargePlansJson(data);
						if (mPlanBeanList != null) {
							planAdapter.updateDatas(mPlanBeanList, coinName);
						}
					}
				}

			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String msg) {
			}
		});

	}

	private void parseChargePlansJson(String json) {
		mPlanBeanList = JsonUtil.getJsonList(json, PresentPlanBean.class);

	}

	/**
	 * Same pattern as initChargePlans: save non-empty data, then re-parse and refresh the payment
	 * grid only if it differs from the saved copy.
	 */
	private void initPayMethod() {
		DataRequestUtil.getInstance(mContext).request(mPayMethodUrl, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String data) {
				if (!Util.isEmpty(data)) {
					Util.save(fdb, DBDetailBean.class, data, mPayMethodUrl);
					if (!mPayMethodJson.equals(data)) {
						parsePayMethodJson(data);
						if (mPayMothodList != null) {
							payMethodAdapter.updateData(mPayMothodList);
						}
					}
				}

			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String msg) {
			}
		});

	}

	private void parsePayMethodJson(String json) {
		mPayMothodList = JsonUtil.getJsonList(json, OrderPayBean.class);

	}

	/**
	 * Unlike the other two requests, an empty or failed response still calls setUserInfo when
	 * nothing was saved, so the balance is shown even without a currency type.
	 */
	private void initCurrenyType() {
		DataRequestUtil.getInstance(mContext).request(mCurrentTypeUrl, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String data) {
				if (!Util.isEmpty(data)) {
					Util.save(fdb, DBDetailBean.class, data, mCurrentTypeUrl);
					if (!mCurrentTypeJson.equals(data)) {
						parseCurrenyTypeJson(data);
						setUserInfo();
					}
				} else {
					if (Util.isEmpty(mCurrentTypeJson)) {
						setUserInfo();
					}

				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String msg) {
				if (Util.isEmpty(mCurrentTypeJson)) {
					setUserInfo();
				}

			}
		});

	}

	/**
	 * Only the currency_type key is read; when it is absent, currencyType keeps its previous
	 * value.
	 */
	private void parseCurrenyTypeJson(String json) {
		com.alibaba.fastjson.JSONObject currencyObj = JSON.parseObject(json);
		if (currencyObj.containsKey("currency_type")) {
			currencyType = currencyObj.getString("currency_type");
		}

	}

	private void setUserInfo() {
		mTv_account_name.setText(Variable.SETTING_USER_NAME);
		if (!Util.isEmpty(coinIcon)) {
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, coinIcon, mTv_coin_icon, R.drawable.present_icon_gold,
					Util.dip2px(20), Util.dip2px(18));
		}
		// When currencyType matches the name of the gold constant, MEMBER_GOLD is shown, otherwise
		// GOLD_OR_JIFEN; with an empty currencyType the second branch is taken. The text is the
		// amount followed directly by the coin name, e.g. "120" and "Coins" give "120Coins".
		if (currencyType.equals(PresentApiUtils.CURRENCY_TYPE.gold.name())) {
			mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
		} else {
			mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
		}
	}

	private void initListener() {
		// One listener instance serves both the close icon and the pay button, which
		// onClickEffective tells apart by view identity.
		XXObjectLazyClickListener listener = new XXObjectLazyClickListener();
		mIv_recharge_close.setOnClickListener(listener);
		mRl_recharge.setOnClickListener(listener);
		mGv_recharge.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes mPlanBeanList directly, which holds because the adapter was
				// last given this same list.
				planBean = mPlanBeanList.get(position);
				// The button label shows the plan cost in yuan.
				mTv_recharge.setText("立即支付" + planBean.getCost() + "元");

				// Restyles each child view: the clicked position gets the selected background and
				// a visible check icon, and every other child gets the unselected background and a
				// hidden icon.
				for (int i = 0; i < parent.getCount(); i++) {
					View view = (View) mGv_recharge.getChildAt(i).findViewById(R.id.rl_coin);
					ImageView choose_iv = (ImageView) mGv_recharge.getChildAt(i).findViewById(R.id.iv_choose_icon);
					if (position == i) {
						view.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.present_recharge_selected_bg));
						choose_iv.setVisibility(View.VISIBLE);
					} else {
						view.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.present_recharge_unselect_bg));
						choose_iv.setVisibility(View.GONE);
					}

				}

				if (payMethodBean != null && planBean != null) {
					mRl_recharge.setEnabled(true);
				} else {
					mRl_recharge.setEnabled(false);
				}
			}
		});
		// Mirrors the plan grid handler; it also records pay_way and is_bc from the chosen method.
		mGv_paymethod.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				payMethodBean = mPayMothodList.get(position);
				for (int i = 0; i < parent.getCount(); i++) {
					View view = (View) mGv_paymethod.getChildAt(i).findViewById(R.id.rl_type);
					ImageView choose_iv = (ImageView) mGv_paymethod.getChildAt(i).findViewById(R.id.iv_choose_icon);
					if (position == i) {
						view.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.present_recharge_selected_bg));
						choose_iv.setVisibility(View.VISIBLE);

					} else {
						view.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.present_recharge_unselect_bg));
						choose_iv.setVisibility(View.GONE);
					}

				}

				if (payMethodBean != null && planBean != null) {
					mRl_recharge.setEnabled(true);
				} else {
					mRl_recharge.setEnabled(false);
				}

				pay_way = payMethodBean.getUniqueid();
				is_bc = payMethodBean.getIS_BC();
			}
		});
	}

	private String is_bc;

	private class XXObjectLazyClickListener extends OnClickEffectiveListener {

		@Override
		public void onClickEffective(View v) {
			if (v == mIv_recharge_close) {
				finish();
			} else if (v == mRl_recharge) {

				// The button is disabled before the order is posted so it cannot be pressed again
				// while the request is outstanding; the error paths and payment callbacks enable
				// it again.
				if (planBean != null && payMethodBean != null) {
					mRl_recharge.setEnabled(false);
					onRecharge();
				} else {
					mRl_recharge.setEnabled(false);
				}

			}

		}
	}

	/**
	 * Posts the chosen package id as recharge_package_id and the method uniqueid as pay_platform
	 * to the create-order URL.
	 */
	private void onRecharge() {

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("recharge_package_id", planBean.getId());
		param.put("pay_platform", payMethodBean.getUniqueid());
		DataRequestUtil.getInstance(mContext).post(mCreateOrderUrl, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String data) {

				// ValidateHelper decides whether the response is usable; if it is not, nothing
				// further happens.
				if (!ValidateHelper.isValidData(mContext, data, false)) {
					return;
				}
				try {
					mRechargeBean = new PresentRechargeBean();
					JSONObject object = new JSONObject(data);

					if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "name"))) {
						mRechargeBean.setName(JsonUtil.parseJsonBykey(object, "name"));
					}
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "money"))) {
						mRechargeBean.setPrice(Double.parseDouble(JsonUtil.parseJsonBykey(object, "money")));
					}
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "order_number"))) {
						mRechargeBean.setOrderNumber(JsonUtil.parseJsonBykey(object, "order_number"));
					}

					// Only pay_way "alipay" (type 1) and "weixin" (type 2) start a payment.
					if (mRechargeBean.getPrice() >= 0) {
						if ("alipay".equals(pay_way)) {
							bcAliPayorWinXinInvoke(1);
						} else if ("weixin".equals(pay_way)) {
							bcAliPayorWinXinInvoke(2);
						}
					}

				} catch (JSONException e) {
					// A malformed order response re-enables the button and shows a failure toast,
					// the same as a network error.
					mRl_recharge.setEnabled(true);
					CustomToast.showToast(mContext, "提交订单失败", 0, 0);
				}

			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String msg) {
				mRl_recharge.setEnabled(true);
				CustomToast.showToast(mContext, "提交订单失败", 0, 0);
			}
		}, param);

	}

	/**
	 * Loads CommonPayUtil by class name, constructs it with this Activity and calls goAlipay for
	 * type 1 or goWeiXinPay for any other type, passing the order number, pay_way and a callback.
	 * A missing class or method, or an exception raised by the call itself, lands in the final
	 * catch, which re-enables the button.
	 */
	protected void bcAliPayorWinXinInvoke(int payType) {
		String orderNumber = "";
		try {
			mRechargeBean.getName();
			String.valueOf(mRechargeBean.getPrice());
			// orderNumber stays empty if reading the bean fails, and the payment call still goes
			// ahead with it.
			orderNumber = mRechargeBean.getOrderNumber();
		} catch (Exception e) {
			mRl_recharge.setEnabled(true);
		}
		try {
			// The pay module is optional, so it is loaded by reflection
			String fromName = "com.zenbefen.android.factory.util.pay.CommonPayUtil";
			Class<?> class_ = Class.forName(fromName);
			Constructor<?> co = class_.getConstructor(new Class[] { Activity.class });
			Object obj = co.newInstance(new Object[] { mContext });
			Method method;
			if (payType == 1) {
				method = class_.getMethod("goAlipay", new Class[] { String.class, String.class, OrderPayCallBack.class });
			} else {
				method = class_.getMethod("goWeiXinPay", new Class[] { String.class, String.class, OrderPayCallBack.class });
			}
			method.invoke(obj, new Object[] { orderNumber, pay_way, new OrderPayCallBack() {

				@Override
				public void paySuccessListener() {
					if (currencyType.equals(PresentApiUtils.CURRENCY_TYPE.gold.name())) {
						// The balance is kept as a string, so it is parsed, increased by the plan
						// value and stored back, e.g. "120" plus a value of 50 gives "170".
						Variable.MEMBER_GOLD = String.valueOf(Integer.parseInt(Variable.MEMBER_GOLD) + planBean.getValue());
						mTv_account_balance.setText(Variable.MEMBER_GOLD + coinName);
					} else {
						Variable.GOLD_OR_JIFEN = String.valueOf(Integer.parseInt(Variable.GOLD_OR_JIFEN) + planBean.getValue());
						mTv_account_balance.setText(Variable.GOLD_OR_JIFEN + coinName);
					}
					CustomToast.showToast(mContext, "充值成功", 0, 0);
					mRl_recharge.setEnabled(true);
					// Posts present_pay_success under the sign passed in the intent, so code
					// listening on that sign learns that the payment succeeded.
					EventUtil.getInstance().post(sign, "present_pay_success", true);
					// The dialog closes after a successful payment; on failure or cancel it stays
					// open with the button enabled for another try.
					resetStatue();
				}

				@Override
				public void payFailListener() {
					mRl_recharge.setEnabled(true);
				}

				@Override
				public void payCancleListener() {
					mRl_recharge.setEnabled(true);
				}
			} });
		} catch (Exception e) {
			e.printStackTrace();
			mRl_recharge.setEnabled(true);
		}
	}

	/**
	 * Clears both grids' selectors to a transparent drawable, then finishes the activity.
	 */
	private void resetStatue() {
		mGv_recharge.setSelector(new ColorDrawable(0));
		mGv_paymethod.setSelector(new ColorDrawable(0));
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

}
