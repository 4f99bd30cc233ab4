/*
 * Keeps a live room's heart (like) count in step with the server by polling the running total and
 * uploading locally counted taps on two fixed-rate jobs, plus a separate job that only fires a
 * message-refresh callback. startCount schedules the two heart jobs, addClickNum gathers taps
 * between uploads, and endCount releases the jobs; startMsgTimer and stopMsgTimer are an
 * independent pair. Both heart jobs go through updateHeartCount and share totalHeartNum, the last
 * total the server reported. Each response passes the listener the difference from that total.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class AnchorShow1Counter {
    private Context mContext;
    protected Map<String, String> api_data;
    private String activityId;

    /**
     * Taps collected since the last upload; the post job copies it into a request and then sets it
     * back to 0.
     */
    private int myClickHeartNum = 0;//本次点击的心
    /**
     * Starts at 0, so the first poll reports the whole server total as newly added.
     */
    private int totalHeartNum = 0;//直播间总心数
    private OnHeartCountUpdate updateListener;
    private OnMsgUpdateTrigger msgUpdateReceiver;
    private ScheduledExecutorService getService;
    private ScheduledExecutorService postService;
    private ScheduledExecutorService loadMsgService;

    public interface OnHeartCountUpdate {
        void onUpdate(int addNum, int totalNum);
    }

    public interface OnMsgUpdateTrigger {
        void onTrigger();
    }

    public AnchorShow1Counter(Context mContext, Map<String, String> api_data, String activityId) {
        this.mContext = mContext;
        this.api_data = api_data;
        this.activityId = activityId;
    }

    /**
     * oriNumber > 0 submits that many taps as xin_num; startCount's poll passes -1, which leaves
     * the parameter off. Example of a submit: totalHeartNum 100, five taps sent, server replies
     * 108, so addCount = 108 - 100 - 5 = 3 hearts from others, and the total becomes 108.
     */
    private void updateHeartCount(final int oriNumber) {
        StringBuilder sb = new StringBuilder(ConfigureUtils.getUrl(api_data, "updateHeartCount"));
        sb.append("&activity_id=");
        sb.append(activityId);
        if (oriNumber > 0) {
            sb.append("&xin_num=");
            sb.append(oriNumber);
        }
        String url = sb.toString();
        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        try {
                            // A response that fails the token check is dropped without touching
                            // totalHeartNum.
                            if (!AnchorShowJsonUtil.dataTokenValid(mContext, result, false)) {
                                return;
                            }
                            JSONObject dataObj = new JSONObject(result);
                            dataObj = dataObj.optJSONObject("data");
                            // Replies without data.num are ignored, so the stored total only moves
                            // on a usable number.
                            if (dataObj != null && dataObj.has("num")) {
                                int num = JsonUtil.parseIntJsonBykey(dataObj, "num");
                                if (oriNumber > 0) {
                                    //提交点赞后返回的总数需减去本次提交的点击数
                                    int addCount = num - totalHeartNum - oriNumber;
                                    totalHeartNum = num;
                                    // On the submit path the listener hears only of a positive
                                    // gain, though the total is updated either way.
                                    if (addCount > 0) {
                                        if (updateListener != null) updateListener.onUpdate(addCount, totalHeartNum);
                                    }
                                } else {
                                    //定时获取,用相邻两次总数的差值作为新增点赞数
                                    int addCount = num - totalHeartNum;
                                    // Unlike the submit path, a poll reports any difference,
                                    // including zero or a negative one such as 100 falling to 97,
                                    // giving -3.
                                    totalHeartNum = num;
                                    if (updateListener != null) updateListener.onUpdate(addCount, totalHeartNum);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        Util.logt("AnchorShow1Counter", "updateHeartCount 失败：" + errorMsg);
                    }
                });
    }

    /**
     * Each job is created only while its field is null, so a repeat call just swaps the listener
     * and keeps the running schedule. The poll runs at once (initial delay 0); the upload job
     * waits one full period first.
     */
    public void startCount(int seconds, OnHeartCountUpdate updateListener) {
        this.updateListener = updateListener;
        if (getService == null) {
            getService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    updateHeartCount(-1);
                }
            }, 0, seconds);
        }
        if (postService == null) {
            postService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (myClickHeartNum > 0) {//有新增点击时提交
                        // The count is copied before the request and reset after it, so only taps
                        // gathered since the last upload are sent.
                        int num = myClickHeartNum;
                        updateHeartCount(num);
                        myClickHeartNum = 0;
                    }
                }
            }, seconds, seconds);
        }
    }

    /**
     * Nulling the fields lets a later startCount schedule new jobs; totalHeartNum and any unsent
     * taps are kept.
     */
    public void endCount() {
        if (getService != null) {
            ThreadPoolUtil.releaseThreadPool(getService);
            getService = null;
        }
        if (postService != null) {
            ThreadPoolUtil.releaseThreadPool(postService);
            postService = null;
        }
    }

    public void addClickNum() {
        myClickHeartNum++;
    }

    /**
     * The first trigger comes after one period, and the receiver is read from the field on each
     * run, so a later call swaps it without rescheduling.
     */
    public void startMsgTimer(int seconds, OnMsgUpdateTrigger msgUpdateReceiver) {
        this.msgUpdateReceiver = msgUpdateReceiver;
        if (loadMsgService == null) {
            loadMsgService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (AnchorShow1Counter.this.msgUpdateReceiver != null) {
                        AnchorShow1Counter.this.msgUpdateReceiver.onTrigger();
                    }
                }
            }, seconds, seconds);
        }
    }

    public void stopMsgTimer() {
        if (loadMsgService != null) {
            ThreadPoolUtil.releaseThreadPool(loadMsgService);
            loadMsgService = null;
        }
    }
}
