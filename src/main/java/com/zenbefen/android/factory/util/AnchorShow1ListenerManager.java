/*
 * Listens for connectivity-change broadcasts and shows a toast when the device goes offline or
 * moves to 4G. The 4G toast is held back when ignoredata is set. registerNetChangeReceiver and
 * unregisterNetChangeReceiver are meant to be called as a pair on the same Context.
 */
package com.zenbefen.android.factory.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

public class AnchorShow1ListenerManager {
    /**
     * The connectivity-change broadcast action, matched again in onReceive.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private boolean ignoredata;
    private NetChangeReceiver mNetChangeReceiver;
    private Context mContext;
    public AnchorShow1ListenerManager(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Each call makes and registers a new receiver and overwrites the field. The flag is stored
     * after registration and read on every broadcast.
     */
    public void registerNetChangeReceiver(boolean ignoredata) {
        // 添加广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);  //设置优先级，最高优先级的是1000，最低是-1000，
        mNetChangeReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, filter);
        this.ignoredata = ignoredata;
    }

    /**
     * Nulling the field turns a second call into a no-op, and exceptions from unregisterReceiver
     * are swallowed.
     */
    public void unregisterNetChangeReceiver() {
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                // Reads the state through the manager's stored context, not the broadcast's.
                Util.NetState netstate = Util.getNetState(mContext);
                // Only the offline and 4G states lead to a toast; every other state stays silent.
                if (netstate == Util.NetState.OffLine) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_network_error), 0);
                } else if (netstate == Util.NetState.G4) {
                    if (!ignoredata) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_network_4g_remind), 0);
                    }
                }
            }
        }
    }

}
