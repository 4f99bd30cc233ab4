/*
 * Serializable holder for one vote option with its id, title, brief, vote count, share, total,
 * picture and video list. id, brief and total_num have setters only, so they are written in but
 * never read back through the class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One option of a vote: its votes, share (vote_rate, e.g. "25%"), picture or videos.
 */
public class Moments2VoteInfoOptionsBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    private String num;  // votes
    /**
     * vote_rate is stored as sent and never computed here from num and total_num. So 5 votes out
     * of 20 shows "25%" only when the data itself says so.
     */
    private String vote_rate;
    private String total_num;
    private IndexPicBean index_pic;
    /**
     * videoList is null until set, and its getter returns the held list itself.
     */
    private ArrayList<Moments2VideoBean> videoList;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVote_rate() {
        return vote_rate;
    }

    public void setVote_rate(String vote_rate) {
        this.vote_rate = vote_rate;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public IndexPicBean getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(IndexPicBean index_pic) {
        this.index_pic = index_pic;
    }

    public ArrayList<Moments2VideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<Moments2VideoBean> videoList) {
        this.videoList = videoList;
    }
}
