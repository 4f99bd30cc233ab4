/*
 * Holds everything needed to start one playback: the media and page addresses, the program-list
 * details it came from, and flags that shape how the player behaves. It is a plain mutable holder
 * with no validation: each getter hands back exactly what the matching setter stored. Until they
 * are set, the strings and the list stay null, the booleans stay false and seekTime stays 0. Being
 * Serializable, it can travel as one object, provided every value it holds is serializable too.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.VideoRateBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the player plays: the media address (m3u8) and the program or content it belongs to.
 */
public class PlayBean implements Serializable {

    private String id;
    private String title;
    private String theme; // program name in a program list
    /**
     * Kept as text rather than a number or boolean, and no method here checks it against "1" or
     * "0".
     */
    private String display; // "1" playable program, "0" not
    private String dates; // day of the program, yyyy-MM-dd
    private String start_time; // start of the program, HH:mm
    private String stime;
    private String zhi_play; // "1" the program is on air now
    /**
     * Kept apart from zhi_play, and nothing here keeps the two in agreement.
     */
    private boolean live;
    private boolean canplay;
    private boolean vertical; // portrait video, full screen stays vertical
    /**
     * Starts false like the other flags, so opting out of statistics needs an explicit
     * setAvoidStatits(true).
     */
    private boolean avoidStatits; // no play statistics for this playback
    private String columnName;
    /**
     * Left at 0 unless set, which by the unit above means playing from the beginning.
     */
    private long seekTime; // milliseconds to start from
    /**
     * Null until set; there is no empty-list default, so readers must allow for null.
     */
    private ArrayList<VideoRateBean> channel_stream; // streams of the channel in other rates
    private String url; // address of the content page
    private String m3u8; // address of the media

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isAvoidStatits() {
        return avoidStatits;
    }

    public void setAvoidStatits(boolean avoidStatits) {
        this.avoidStatits = avoidStatits;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getChannel_stream.
     */
    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
