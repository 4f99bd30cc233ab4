/*
 * Mutable holder for a vote's settings and results. It covers the vote type, the two vote counts,
 * single or multi select with max and min, and the totals. It also holds the mobile-binding
 * setting, the create, start and end times, the status, the progress display and the list of
 * options. Fields are strings except the option list, and the class does no parsing or
 * cross-checking between them.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class ModOptionBean {

    private String type;
    /**
     * daily_times and times are two separate counts kept as text; nothing here relates one to the
     * other.
     */
    private String daily_times;
    private String times;
    private String is_multi_select;
    /**
     * max and min are strings, so a caller checking a selection size, for example 3 picks against
     * max "2", must parse both first. A null or non-numeric value is not caught here.
     */
    private String max;
    private String min;
    private String total_num;
    private String voter_num;
    /**
     * option_num and create_time have setters but no getters, so they are filled in but never read
     * back through this class.
     */
    private String option_num;
    private String is_bind_mobile;
    private String create_time;
    private String start_time;
    private String end_time;
    private String vote_status;
    private String show_progress;
    /**
     * getOptions returns the list this bean holds, so a caller adding or removing options changes
     * the bean itself. The list is null until set.
     */
    private ArrayList<ModOptionPropertiesBean> options;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDaily_times() {
        return daily_times;
    }

    public void setDaily_times(String daily_times) {
        this.daily_times = daily_times;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getIs_multi_select() {
        return is_multi_select;
    }

    public void setIs_multi_select(String is_multi_select) {
        this.is_multi_select = is_multi_select;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getVoter_num() {
        return voter_num;
    }

    public void setVoter_num(String voter_num) {
        this.voter_num = voter_num;
    }

    public void setOption_num(String option_num) {
        this.option_num = option_num;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getVote_status() {
        return vote_status;
    }

    public void setVote_status(String vote_status) {
        this.vote_status = vote_status;
    }

    public String getShow_progress() {
        return show_progress;
    }

    public void setShow_progress(String show_progress) {
        this.show_progress = show_progress;
    }

    public ArrayList<ModOptionPropertiesBean> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ModOptionPropertiesBean> options) {
        this.options = options;
    }
}
