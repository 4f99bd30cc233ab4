/*
 * Gathers one ad's values as plain fields, each with a getter and setter and no logic. Every field
 * is text except countdownDuration, which is an int. Unset text fields stay null.
 */
package com.zenbefen.android.factory.bean;

/**
 * Ad served by the own ad system: material, link, statistics fields and trackers.
 */
public class CustomAdBean {

    private String ad_id;
    private String ad_title;
    private String ad_name;
    private String ad_material;
    /**
     * ad_outlink is stored as given, with no check that it is a well-formed link or non-null.
     */
    private String ad_outlink;
    private String ad_content_fromid;
    private String ad_pos_id;
    /**
     * ad_publish_time is text, with no parsing or format check here, so comparing two of them
     * compares characters rather than times.
     */
    private String ad_publish_time;
    /**
     * imptracker and clktracker are each kept as a single string; this class does not fire, split
     * or check them.
     */
    private String imptracker;
    private String clktracker;
    /**
     * Starts at 0 when never set. No unit or range is checked here, so a negative value is stored
     * as given.
     */
    private int countdownDuration;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_material() {
        return ad_material;
    }

    public void setAd_material(String ad_material) {
        this.ad_material = ad_material;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getAd_content_fromid() {
        return ad_content_fromid;
    }

    public void setAd_content_fromid(String ad_content_fromid) {
        this.ad_content_fromid = ad_content_fromid;
    }

    public String getAd_pos_id() {
        return ad_pos_id;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public String getAd_publish_time() {
        return ad_publish_time;
    }

    public void setAd_publish_time(String ad_publish_time) {
        this.ad_publish_time = ad_publish_time;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public int getCountdownDuration() {
        return countdownDuration;
    }

    public void setCountdownDuration(int countdownDuration) {
        this.countdownDuration = countdownDuration;
    }
}
