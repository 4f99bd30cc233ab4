/*
 * Header row with a location area and a weather area. Tapping the location area opens the
 * ModMixListStyle13Location page for sign, with tagUrl as column_id, and tapping the weather area
 * opens the weather page. updateCity's Handler writes the weather reply into the weather text.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;

public class Mix13LocationView extends LinearLayout {

	private Context context;
	private String sign;
	LinearLayout locationLayout;
	LinearLayout weatherLayout;
	private TextView mWeatherTv;
	private TextView mChangeCity;

	/**
	 * Builds and wires the view at once, so the first weather request starts during construction.
	 */
	public Mix13LocationView(Context context, String sign, String loacationCity, String tagUrl) {
		super(context);
		this.context = context;
		this.sign = sign;
		initView(loacationCity, tagUrl);
	}

	private void initView(String loacationCity, String tagUrl) {
		View view = LayoutInflater.from(context).inflate(R.layout.mix13_list_location, null);
		// Fixed to the screen width from Variable.WIDTH rather than the parent's width.
		view.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, LayoutParams.WRAP_CONTENT));
		locationLayout = (LinearLayout) view.findViewById(R.id.location_layout);
		weatherLayout = (LinearLayout) view.findViewById(R.id.weather_layout);
		mWeatherTv = (TextView)view.findViewById(R.id.weather_tv);
		mChangeCity = (TextView)view.findViewById(R.id.change_city);
		addView(view);
		setListener(tagUrl);
		updateCity(loacationCity);
	}

	private void setListener(final String tagUrl) {
		locationLayout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putString("column_id", tagUrl);
				Go2Util.goTo(context, Go2Util.join(sign, "ModMixListStyle13Location", null), null, null, mBundle);
			}
		});

		weatherLayout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(context, null, "weather", null, null);
			}
		});
	}

	/**
	 * Each call starts a new weather request; it must run on a thread with a Looper, since the
	 * no-argument Handler binds to the caller's.
	 */
	public void updateCity(String cityContent){
		WeatherProcessor mWeatherProcessor = new WeatherProcessor();
		mWeatherProcessor.getCloudWeather(context, cityContent, new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case WeatherProcessor.MSG_WEATHER:
					// Code 3 is handled as a weather reply too; any other code leaves the text
					// unchanged.
					case 3:
						// A reply without data leaves the text as it was.
						if(msg.obj == null){
							return;
						}
						WeatherCloudBean mWeatherCloudBean = (WeatherCloudBean) msg.obj;
						// With no daily forecast only the current temperature is shown, so "21"
						// becomes "21°C", or "未知" when it is empty.
						if(mWeatherCloudBean.getDailyBean() == null || mWeatherCloudBean.getDailyBean().size() <= 0){
							mWeatherTv.setText(Util.isEmpty(mWeatherCloudBean.getNow_tmp()) ? "未知" : (mWeatherCloudBean.getNow_tmp() + "°C"));
							return ;
						}

						// The first day is shown as min~max followed by the daytime text, so 12,
						// 20 and "Sunny" give "12~20°CSunny"; a null first entry changes nothing.
						WeatherCloudDayBean mDayBean =mWeatherCloudBean.getDailyBean().get(0);
						if(mDayBean != null){
							mWeatherTv.setText(mDayBean.getTmpMin() + "~" + mDayBean.getTmpMax() +
									"°C" + mDayBean.getTxt_d());
						}
						break;
				}
			}
		});
	}
}
