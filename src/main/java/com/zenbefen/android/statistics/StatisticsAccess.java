/*
 * Holds the state that HGLNewsReport reads and writes on each platform: the tag that addresses it,
 * the isInit flag checked after init, the context, and the extras map that is set and cleared
 * around each send. Subclasses supply the tag and the app start and event handling; the page
 * callbacks default to doing nothing.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of one statistics platform. HGLNewsReport creates each platform, calls init once and then
 * hands it every event; a platform that did not init (isInit false) drops its events itself.
 */
public abstract class StatisticsAccess {

    /**
     * The platform's tag (getPlatTag), used to address it and in its log lines.
     */
    protected String platTag;

    /**
     * Stays false unless a subclass sets it. HGLNewsReport reads this field itself after init.
     */
    protected boolean isInit;

    /**
     * Extra parameters for the next event only, set through HGLNewsReport.setExtraDatas.
     */
    protected Map<String, Object> extraDatas;

    protected Context mContext;

    public StatisticsAccess() {
        platTag = getPlatTag();
    }

    public abstract String getPlatTag();

    /**
     * Keeps the context; subclasses read their settings from the bundle ("thirdpartyParams") and
     * set isInit.
     */
    protected boolean init(Context context, Bundle bundle) {
        mContext = context;
        // Read again here, because the constructor's call ran before the subclass's own fields
        // were initialised.
        platTag = getPlatTag();
        // As the base leaves it, this is false unless a subclass set isInit before calling super.
        return isInit;
    }

    /**
     * Called when the app's modules are reset (for example after a configuration change).
     */
    public abstract void onModuleReset();

    public abstract void onAppStart(HashMap<String, Object> params);

    /**
     * HGLNewsReport passes each platform its own copy of the event map.
     */
    public abstract void onEvent(HashMap<String, Object> params);

    /**
     * Page timing; platforms without page statistics record nothing.
     */
    public void onPageStart(String pageName, Map<String, Object> params) {
    }

    public void onPageEnd(String pageName, Map<String, Object> params) {
    }
}
