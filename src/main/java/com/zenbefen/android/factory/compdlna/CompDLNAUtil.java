/*
 * Drives DLNA casting from one Activity. initDLNA starts DLNAService and subscribes to
 * DLNAContainer, so the list of device names is rebuilt on the UI thread. openDLNA shows those
 * names in a dialog, and a tap plays the path on the chosen device through MultiPointController on
 * a worker thread. The device list, name list and adapter are fields touched on the UI thread,
 * while playingDevice is written from worker threads. initDLNA must run before openDLNA, which
 * reads mDevices; destoryDLNA shuts down the pool and stops the service.
 */
package com.zenbefen.android.factory.compdlna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.engine.MultiPointController;
import com.zenbefen.android.factory.compdlna.service.DLNAService;
import com.zenbefen.android.factory.compdlna.util.LogUtil;
import com.zenbefen.android.factory.compdlna.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.cybergarage.upnp.Device;

public class CompDLNAUtil {
    private Activity activity;
    private View view;
    private AlertDialog alertDialog;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Device chosen for playback. It is set on a worker thread before play, cleared on the UI
     * thread if play fails, and checked by stopDLNA.
     */
    private Device playingDevice = null;
    private List<Device> mDevices;
    private ExecutorService cachedThreadPool;
    private ArrayList<String> mDevicesName;


    /**
     * The Context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException here.
     */
    public CompDLNAUtil(Context context) {
        activity = (Activity) context;
    }

    public void initDLNA() {
        Intent intent = new Intent(activity, DLNAService.class);
        activity.startService(intent);

        DLNAContainer.getInstance().setDeviceChangeListener(new DLNAContainer.DeviceChangeListener() {
            @Override
            public void onDeviceChange(Device device) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDevice();
                    }
                });
            }
        });

        // Fills mDevices right away, before any change event arrives, so openDLNA can read it.
        refreshDevice();

    }

    /**
     * Called from the container's listener, posted to the UI thread, as well as from initDLNA, so
     * mDevicesName changes on the same thread the adapter reads it from.
     */
    private void refreshDevice() {
        mDevices = DLNAContainer.getInstance().getDevices();

        // With no devices the method returns before touching mDevicesName, so earlier names and
        // adapter contents stay as they were.
        if (mDevices.size() == 0) {
            return;
        }
        // reuse the list so an existing adapter sees the new names
        if (mDevicesName == null) {
            mDevicesName = new ArrayList<>();
        } else {
            mDevicesName.clear();
        }
        for (int i = 0; i < mDevices.size(); i++) {
            mDevicesName.add(mDevices.get(i).getFriendlyName());
            LogUtil.d("DLNAService", mDevices.get(i).getFriendlyName());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void openDLNA(final String path) {
        if (!NetUtil.isWIFIActivate(activity)) {
            showToast(activity, "请在WiFi环境下使用投屏功能");
            return;
        }
        // A second call while the dialog is open only refreshes the existing list instead of
        // building another dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Relies on initDLNA having assigned mDevices.
        if (mDevices.size() == 0) {
            showToast(activity, "您的附近没有设备");
            return;
        }
        view = activity.getLayoutInflater().inflate(R.layout.compdlna_list, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter is backed by mDevicesName itself, which refreshDevice clears and refills in
        // place, so notifyDataSetChanged shows the current names.
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, mDevicesName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView, final int position, long id) {
                // play blocks, so it runs on a pool thread; only dialog and toast work is posted
                // back through runOnUiThread.
                executeCachedThread(new Runnable() {
                    @Override
                    public void run() {
                        // position indexes mDevices directly; this matches the list row because
                        // mDevicesName is built in the same order.
                        playingDevice = mDevices.get(position);
                        final boolean isSuccess = new MultiPointController().play(playingDevice, path);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog.dismiss();
                                // On failure playingDevice is reset, so a later stopDLNA does
                                // nothing; on success a state broadcast with value 1 goes out.
                                if (!isSuccess) {
                                    playingDevice = null;
                                    showToast(activity, "投屏播放失败");
                                } else {
                                    sentBroadcast(1);
                                }
                            }
                        });
                    }
                });

            }
        });
        alertDialog = new AlertDialog.Builder(activity).setTitle("附近设备").setView(view)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }


    public void stopDLNA() {
        // Nothing to stop if no device was played or the last play failed.
        if (playingDevice == null) {
            return;
        }
        executeCachedThread(new Runnable() {
            @Override
            public void run() {
                new MultiPointController().stop(playingDevice);
            }
        });
    }

    public void destoryDLNA() {
        if (null != cachedThreadPool) {
            cachedThreadPool.shutdown();
        }
        // Nulling the pool lets executeCachedThread build a fresh one if this object is used
        // again.
        cachedThreadPool = null;
        DLNAContainer.getInstance().destoryDLNAContainer();
        Intent intent = new Intent(activity, DLNAService.class);
        activity.stopService(intent);

    }

    private void showToast(Activity activity, String textStr) {
        Toast toast = Toast.makeText(activity, textStr, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void executeCachedThread(Runnable runnable) {
        if (null == cachedThreadPool) {
            // Zero core threads, no practical maximum and a SynchronousQueue: each task goes to an
            // idle thread or starts a new one, and idle threads end after 60 seconds.
            cachedThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        // The runnable is wrapped in a Callable and submitted, so any exception it throws is held
        // in the returned Future, which is discarded.
        Callable callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                runnable.run();
                return "true";
            }
        };
        cachedThreadPool.submit(callable);
    }


    /**
     * 广播投屏状态变化
     */
    public void sentBroadcast(int state) {
        // Receivers must match this action and read the int extra "state"; the shown callers send
        // 1 after a successful play.
        Intent intent = new Intent();
        intent.setAction("android.hoge.dlna.state.change");
        intent.putExtra("state", state);
        activity.sendBroadcast(intent);
    }
}
