/*
 * Lists the spot items the current user has favorited, read from the local FinalDb table for
 * SpotBean rather than from the network. Each refresh clears the adapter and reloads every row
 * whose login_user_id matches Variable.SETTING_USER_ID, with load-more kept off. The screen is
 * registered with EventUtil from onCreate to onDestroy and reloads when a "spot_collect_cancle"
 * event for "spot14" arrives. fdb, sign and module_data are inherited from BaseSimpleActivity.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.ModSpotStyle14VRAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

public class SpotStyle14VRFavoriteActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener{
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private ModSpotStyle14VRAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        setContentView(smartRecyclerViewLayout);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new ModSpotStyle14VRAdapter(mContext,sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // startRefresh drives the first load through onLoadMore, which works because the listener
        // is set just above.
        smartRecyclerViewLayout.startRefresh();
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("直播收藏");
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh) {
        try {
            // quotes are doubled so the id cannot break out of the SQL literal
            String userId = String.valueOf(Variable.SETTING_USER_ID).replace("'", "''");
            ArrayList<SpotBean> listData = (ArrayList<SpotBean>) fdb.findAllByWhere(SpotBean.class, "login_user_id='" + userId+ "'");
            adapter.clearData();
            adapter.appendData(listData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            smartRecyclerViewLayout.showData(false);
            smartRecyclerViewLayout.setPullLoadEnable(false);
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, "spot14","spot_collect_cancle")) {
            // Reloads from the database in place, passing the layout itself as the listener.
            onLoadMore(smartRecyclerViewLayout, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
