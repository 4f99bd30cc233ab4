/*
 * Shows a fixed-size popup listing tide forecast entries parsed from a cached database row keyed
 * by a data URL. The constructor inflates the layout, sets window behaviour and creates the
 * RecyclerView adapter in initView, then fills that adapter in initData from the cached JSON.
 * Closing, whether through the close text or an outside touch, goes through dismiss, which also
 * restores the host activity's window alpha to fully opaque.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModListContainer1PopupTideForecastAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;

import java.util.ArrayList;

/**
 * 潮汐表 popup
 */

public class TideForecastPopup extends PopupWindow {

    /**
     * Must be an Activity, because dismiss casts it to one to reset the background alpha.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ModListContainer1PopupTideForecastAdapter mAdapter;
    private String mUrl;
    private View rootView;
    private TextView tvClose;

    public TideForecastPopup(Context context, String dataUrl) {
        super(context);
        mContext = context;
        mUrl = dataUrl;
        rootView = LayoutInflater.from(context).inflate(R.layout.list_container1_tide_forecast_popup_layout, null);
        setContentView(rootView);
        initView();
        initData();
    }

    private void initView() {
        // An empty bitmap drawable gives the window a non-null, transparent background, which
        // pairs with setOutsideTouchable so touches outside close the popup.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setTouchable(true);
        setFocusable(true);
        // Size is fixed at 300 by 315 dip, converted to pixels.
        setWidth(Util.dip2px(300f));
        setHeight(Util.dip2px(315f));
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_tide_forecast);
        tvClose = (TextView) rootView.findViewById(R.id.tv_tide_forecast_close);

        // Has to run before initData, which appends to the adapter created here.
        initRVSettings(mRecyclerView);
        tvClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        DBListBean db = (DBListBean) Util.find(Util.getFinalDb(), DBListBean.class, mUrl);
        // With no cached row for this URL the list is left empty.
        if (db == null) {
            return;
        }
        String cache = db.getData();
        ArrayList<TideForecastBean> list = BaseJsonUtil.parseTideForecastInfo(cache);
        mAdapter.appendData(list);
    }

    private void initRVSettings(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager lm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        mAdapter = new ModListContainer1PopupTideForecastAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Only attaches a 100 ms fade-in to the content view; it does not itself place the window on
     * screen.
     */
    public void show() {
        AlphaAnimation aa = new AlphaAnimation(0, 1f);
        aa.setDuration(100);
        rootView.setAnimation(aa);
    }

    /**
     * set window background alpha
     *
     * @param activity
     * @param alpha    0 - 1
     */
    public void alphaBackground(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        // Alpha 1 is fully opaque; lower values dim the whole activity window behind the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is gone so the activity stops being dimmed, however the popup was
        // closed.
        alphaBackground((Activity) mContext, 1f);
    }
}
