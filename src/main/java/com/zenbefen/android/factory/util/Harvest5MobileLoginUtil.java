/*
 * Drives the phone-number verification-code flow on a login screen: it checks the number, requests
 * a code from the configured userInfo endpoint, and runs a 60-second resend countdown on a
 * TextView the caller supplies. A scheduled task ticks once per second and posts messages to a
 * Handler, which sets the view's label, color and clickability. The shared TIME counter and
 * scheduledExecutorService link those two sides. The single instance keeps the last view passed to
 * sendMobileCode, so countDown can only work once that view is set, and destory stops a running
 * timer.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.concurrent.ScheduledExecutorService;

public class Harvest5MobileLoginUtil {

	private DataRequestUtil mDataRequestUtil;
	private Context mContext;

	private static Harvest5MobileLoginUtil mInstance;
	/**
	 * Seconds left in the countdown; the timer task writes it, and it goes back to 0 whenever the
	 * timer is released.
	 */
	private int TIME;
	private ScheduledExecutorService scheduledExecutorService;
	private TextView mobile_view;
	private int main_color;
	private int gray_color;

	/**
	 * Keeps the application context rather than the activity, since the instance is held in a
	 * static field.
	 */
	private Harvest5MobileLoginUtil(Activity activity) {
		mContext = activity.getApplicationContext();
		mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		initButtionColor();
	}
	
	private void initButtionColor(){
		main_color=ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#ffffff");
		// The disabled color is the scheme color with its alpha changed by ColorUtil.changeAlpha
		// using 125.
		gray_color = ColorUtil.changeAlpha(main_color,125);
	}

	/**
	 * Not synchronized; the first caller's activity supplies the context, and activity arguments
	 * on later calls are ignored.
	 */
	public static Harvest5MobileLoginUtil getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new Harvest5MobileLoginUtil(activity);
		}
		return mInstance;
	}

	public void sendMobileCode(String mobile,final IMobileLogin listener,final TextView view) {
		if (!judgeMobile(mobile)) {
			return;
		}
		// The countdown starts before the request is sent, so the view is locked even if the
		// request fails; a network error only shows a toast and leaves the timer running.
		if (view!=null) {
			mobile_view =view;
			countDown(MOBILE_COUNTDOW);
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/m_mobile_sendcode") + "&mobile=" + mobile +"&action=subscribe_member";
		mDataRequestUtil.request(url,
				new HGLNet.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						// Only when ValidateHelper rejects the response, and a listener is set,
						// does the code stop the countdown, restore the view through
						// MOBILE_COUNTDOW_OVER and call the listener with null; an accepted
						// response leaves the countdown running.
						if (!ValidateHelper.isHogeValidData(mContext, response)) {
							if (listener != null) {
								if (view!=null) {
									Message msg = new Message();
									msg.what = MOBILE_COUNTDOW_OVER;
									handler.sendMessage(msg);
									if (scheduledExecutorService!=null) {
										ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
										TIME =0;
									}
								}								
								listener.callBack(null);
							}
						}
					}
				}, new HGLNet.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						showErrorToast();
					}
				});
	}

	public boolean valideJudge(String mobile,String code) {
		if (!judgeMobile(mobile)) {
			return false;
		}
		if (TextUtils.isEmpty(code)) {
			showToast(R.string.harvest5_user_code_empty, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
	
	public boolean judgeMobile(String mobile) {
		if (TextUtils.isEmpty(mobile) || !CheckUtil.checkTEL(mobile)) {
			showToast(R.string.harvest5_user_mobile_error, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
	
	/**
	 * Enables the send-code view when the input field holds any text, and disables it when the
	 * field is empty.
	 */
	public void checkBtnState( TextView view, EditText editText){
		boolean is_enable = TextUtils.isEmpty(editText.getText().toString());
		enableSendCode(view, !is_enable);
	}	
	
	public void enableSendCode(TextView view,boolean isEnable) {
		// Returns early when the state already matches, so the color is changed only on a real
		// switch.
		if (isEnable == view.isEnabled()) {
			return;
		}
		if (isEnable) {
			view.setTextColor(main_color);
		}else{
			view.setTextColor(gray_color);
		}

		view.setEnabled(isEnable);
	}

	public static final int MOBILE_COUNTDOW = 1;
	public static final int MOBILE_COUNTDOW_OVER = 2;

	/**
	 * Fires at once and then every 1000 ms. TIME starts at 60, so the first tick posts 59, the
	 * tick that reaches 0 posts 0 and the label resets, and the next tick, at -1, posts 0 again,
	 * releases the executor and makes the view clickable. Any earlier timer is released first, so
	 * two never run together.
	 */
	public void countDown(final int action) {
		if (handler == null) {
			return;
		}
		try {
			mobile_view.setClickable(false);
			TIME =60;
			if (scheduledExecutorService!=null) {
				ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
			}
			scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = action;
					TIME-=1;
					if (TIME<0) {
						msg.arg1 = 0;
						ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
						TIME = 0;
						mobile_view.setClickable(true);
					}else{
						msg.arg1 = TIME;
					}
					handler.sendMessage(msg);
				}
			},0,1000);
		} catch (Exception e) {
			e.printStackTrace();
			if (scheduledExecutorService!=null) {
				ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
				scheduledExecutorService = null;
				TIME = 0;
				mobile_view.setClickable(true);
			}
		}
	}

	/**
	 * Stops the timer without touching the view, so the label keeps whatever text the last tick
	 * set.
	 */
	public void destory(){
		if (scheduledExecutorService!=null) {
			ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
			scheduledExecutorService = null;
			TIME = 0;
		}

	}
	/**
	 * Created while the instance is built, so it binds to the looper of the thread that calls
	 * getInstance; every label and color change for the countdown goes through here.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int time = msg.arg1;
			switch (msg.what) {
			case MOBILE_COUNTDOW_OVER:
				mobile_view.setTextColor(main_color);
				mobile_view.setText(mContext
						.getString(R.string.harvest5_user_send_again));
				mobile_view.setClickable(true);
				mobile_view.setTextColor(main_color);
				break;
				case MOBILE_COUNTDOW:
					if (time == 0) {
						mobile_view.setTextColor(main_color);
						mobile_view.setText(mContext
								.getString(R.string.harvest5_user_send_again));
						mobile_view.setClickable(true);
						mobile_view.setTextColor(main_color);
					} else {
						// Tick 59 is the first of a countdown, so the view is greyed and locked
						// once rather than on every tick.
						if (time == 59) {
							mobile_view.setTextColor(gray_color);
							mobile_view.setClickable(false);
							mobile_view
									.setTextColor(gray_color);
						}
						mobile_view.setText(mContext
								.getString(R.string.harvest5_user_send_again)
								+ "(" + time + ")");
					}
				default:
					break;
			}

		}
	};
	
	private void createDialog(String msg) {
		if (mDialog != null) {
			dismissDialog();
		}
		try {
			mDialog = CustomDialog.showProgressDlg(mContext, "", msg, false,
					true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissDialog() {
		if (!Util.isActivityRun(mContext) && mDialog != null) {
			mDialog.dismiss();
			mDialog.cancel();
			mDialog = null;
		}
	}
	
	private ProgressDialog mDialog;

	/**
	 * Util.isConnected picks the message: no connection at all, or a connection on which the
	 * request failed.
	 */
	public void showErrorToast() {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			showToast(R.string.error_connection, 100);
		}
	}
	public void showToast(int msgid, int width) {
		CustomToast.showToast(mContext, msgid, 0, width);
	}

	public void showToast(String msg, int width) {
		CustomToast.showToast(mContext, msg, 0, width);
	}
	public interface IMobileLogin {
		public void callBack(Object object);
	}
}
