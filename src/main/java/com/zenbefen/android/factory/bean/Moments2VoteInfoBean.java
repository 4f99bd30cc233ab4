/*
 * Serializable holder for the vote attached to a post, with its settings, counts, status and
 * option list. Many fields have only setters. Of the fields read back, there are only the type,
 * the counts, the option number, the progress flag and the options.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The vote of a vote post. type: 1 text, 2 pictures, 3 mixed, 4 videos; counts are text as sent.
 */
public class Moments2VoteInfoBean implements Serializable {

    private String type;
    private String daily_times;
    private String times;
    private String is_multi_select;
    private String max;
    private String min;
    /**
     * total_num can exceed voter_num when one person casts several votes; for example, 3 voters
     * picking 2 options each give 6 votes.
     */
    private String total_num;  // votes cast
    private String voter_num;  // people who voted
    /**
     * option_num is stored apart from options, so the count and the list size are never checked
     * against each other.
     */
    private String option_num;
    private String is_bind_mobile;
    private String create_time;
    /**
     * vote_status has a setter only and is not read back through this class.
     */
    private String vote_status;
    private String show_progress;  // "1" shows counts and bars
    /**
     * getOptions returns the held list itself, which is null until set, so a caller changing it
     * changes this vote.
     */
    private ArrayList<Moments2VoteInfoOptionsBean> options;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDaily_times(String daily_times) {
        this.daily_times = daily_times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setIs_multi_select(String is_multi_select) {
        this.is_multi_select = is_multi_select;
    }

    public void setMax(String max) {
        this.max = max;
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

    public String getOption_num() {
        return option_num;
    }

    public void setOption_num(String option_num) {
        this.option_num = option_num;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public ArrayList<Moments2VoteInfoOptionsBean> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Moments2VoteInfoOptionsBean> options) {
        this.options = options;
    }
}
