/*
 * Front end for a speech reading service class that is reached only through reflection by its
 * class name. Each method calls ReflectUtil.invoke with a method name and parameter types. A null
 * result is read as false, or as -1 for the status. setReadContent decides among three paths:
 * showing the speech download dialog, toggling the item already being read, or starting to read a
 * new item. The toggle uses the button's current label as its play state. Label and icon changes
 * go through a replaceable NewsReadViewImpl.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

public class NewsReadManager {

    /**
     * Every reflective call targets this class name.
     */
    private static final String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";

    /**
     * The label doubles as play state: changeListenStatus treats a TextView showing pauseText as
     * currently playing.
     */
    private static final String pauseText = "暂停";
    private static final String listenText = "播报";

    /**
     * Both states use the same drawable, so only the label visibly changes.
     */
    private static final int resPlaying = R.drawable.news_read_icon_voice;
    private static final int resNormal = R.drawable.news_read_icon_voice;

    /**
     * Default view handling, which setViewImpl can replace. Setting it to null stops all label and
     * icon updates.
     */
    private static NewsReadViewImpl viewImpl = getViewImpl();

    /**
     * Same as the four-argument overload with showAffirmationDialog false.
     */
    public static void initReadNewsService(Context context, String module, int screen_direction) {
        initReadNewsService(context, module, screen_direction, false);
    }

    /**
     * Passes true, true and showAffirmationDialog as the three trailing booleans of BindSercice.
     */
    public static void initReadNewsService(Context context, String module, int screen_direction, boolean showAffirmationDialog) {
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{
                        Context.class, int.class, String.class, boolean.class, boolean.class, boolean.class}, context,
                screen_direction, module, true, true, showAffirmationDialog);
    }

    /**
     * Passes true as the first boolean, then isReadEqualsId and isIntercept.
     */
    public static void initReadNewsService(Context context, String module, int screen_direction, boolean isReadEqualsId, boolean isIntercept) {
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{
                        Context.class, int.class, String.class, boolean.class, boolean.class, boolean.class}, context,
                screen_direction, module, true, isReadEqualsId, isIntercept);
    }

    public static void initReadNewsService(Context context, String module, int screen_direction, boolean isShowStart, boolean isReadEqualsId, boolean isIntercept) {
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class, boolean.class, boolean.class, boolean.class}, context,
                screen_direction, module, isShowStart, isReadEqualsId, isIntercept);
    }

    /**
     * Reverses the binding made by initReadNewsService.
     */
    public static void unbindReadNewsService(Context context) {
        ReflectUtil.invoke(mReflectServices_Path, "UnBindServices", new Class[]{Context.class}, context);
    }

    public static void setViewImpl(NewsReadViewImpl view) {
        viewImpl = view;
    }

    /**
     * context must be a FragmentActivity when the speech file is missing, because it is cast to
     * get the support fragment manager.
     */
    public static void setReadContent(Context context, String module, ItemBaseBean bean, TextView mTv, ImageView mIv) {
        if (bean == null) {
            return;
        }
        // ExitsSpeechFile is called once for a null check and again for its value. A null result
        // skips the download dialog and falls through to the reading branches.
        Object objectExit = ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{});
        if (objectExit != null && !(Boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{})) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, fragmentActivity.getSupportFragmentManager());
        } else if (isReadEqualId(bean.getId())) {
            if (mTv != null) {
                changeListenStatus(mTv, mIv, true);
            } else {
                CustomToast.showToast(context, "当前新闻正在读", 0);
            }
        } else {
            // Starting a new item needs the overlay permission. Then the label flips, so a button
            // showing listenText ends up showing pauseText.
            if (FloatPermissionUtil.checkPermission(context)) {
                ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class, String.class}, bean.getId(), bean.getColumn_id(), module);
                changeListenStatus(mTv, mIv, false);
            } else {
                // Only the permission request is made here, so reading does not start until the
                // user calls this again.
                FloatPermissionUtil.applyPermission(context);
            }
        }
    }

    /**
     * A label of pauseText means playing: it pauses and shows the normal state. Any other label
     * resumes and shows the playing state. With isReally false only the UI changes, and no service
     * call is made.
     */
    private static void changeListenStatus(TextView mTv, ImageView mIv, boolean isReally) {
        if (mTv == null) {
            return;
        }
        if (TextUtils.equals(pauseText, mTv.getText().toString())) {
            if (isReally) {
                ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[]{});
            }
            if (viewImpl != null) {
                viewImpl.setReadNormal(mTv, mIv);
            }
        } else {
            if (isReally) {
                ReflectUtil.invoke(mReflectServices_Path, "resume", new Class[]{});
            }
            if (viewImpl != null) {
                viewImpl.setReadPlaying(mTv, mIv);
            }
        }
    }

    private static NewsReadViewImpl getViewImpl() {
        return new NewsReadViewImpl() {
            @Override
            public void setReadPlaying(TextView mTv, ImageView mIv) {
                mTv.setText(pauseText);
                mIv.setImageResource(resPlaying);
            }

            @Override
            public void setReadNormal(TextView mTv, ImageView mIv) {
                mTv.setText(listenText);
                mIv.setImageResource(resNormal);
            }
        };
    }

    /**
     * A null result from the service, for example when no call result is returned, counts as not
     * equal.
     */
    public static boolean isReadEqualId(String id) {
        Object objectEqualId = ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, id);
        return objectEqualId != null && ((Boolean) ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, id));
    }

    public static void initDataByIdView(String id) {
        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class}, id);
    }

    public static void initDataByIdView(String module, String id, String column_id) {
        ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class, String.class}, id, column_id, module);
    }

    public static void readContent(String text) {
        ReflectUtil.invoke(mReflectServices_Path, "readContent", new Class[]{String.class}, text);
    }

    /**
     * The result is false when ExitsSpeechFile returns null.
     */
    public static boolean isExitsSpeechFile() {
        return ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{}) != null && (boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{});
    }

    public static void initDownLoadSpeechDialog(FragmentManager manager) {
        ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, manager);
    }

    /**
     * Overload for the framework FragmentManager rather than the androidx one.
     */
    public static void initDownLoadSpeechDialog(android.app.FragmentManager manager) {
        ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{android.app.FragmentManager.class}, manager);
    }

    /**
     * Returns -1 when the service call yields no result.
     */
    public static int getStatus() {
        Object objectStatus = ReflectUtil.invoke(mReflectServices_Path, "getStatus", new Class[]{});
        return objectStatus != null ? ((int) objectStatus) : -1;
    }

    public static void resume() {
        ReflectUtil.invoke(mReflectServices_Path, "resume", new Class[]{});
    }

    public static void stop() {
        ReflectUtil.invoke(mReflectServices_Path, "stop", new Class[]{});
    }

    public static void pause() {
        ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[]{});
    }

    public static void destory() {
        ReflectUtil.invoke(mReflectServices_Path, "destory", new Class[]{});
    }

    /**
     * 关闭播报服务
     */
    public static void closeService(Context context) {
        // Unlike unbindReadNewsService, this calls CloseServices with the context.
        ReflectUtil.invoke(mReflectServices_Path, "CloseServices", new Class[]{Context.class}, context);
    }

    public static String getListenText() {
        return listenText;
    }

    public static String getPauseText() {
        return pauseText;
    }

    /**
     * Lets callers restyle the read button. setReadPlaying shows the playing state and
     * setReadNormal shows the idle state.
     */
    public interface NewsReadViewImpl {

        void setReadPlaying(TextView mTv, ImageView mIv);

        void setReadNormal(TextView mTv, ImageView mIv);
    }
}
