/*
 * Carries one live's reward totals as Strings behind plain accessors with no logic; every field is
 * null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * Rewards an anchor received in one live.
 */
public class AnchorShowReceiveRewardBean {

    private String id;
    /**
     * rewardNum and rewardUserNum are kept as text, so a caller that sums or compares them must
     * parse them and handle null or non-numeric values.
     */
    private String rewardNum;
    private String rewardUserNum;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public String getRewardUserNum() {
        return rewardUserNum;
    }

    public void setRewardUserNum(String rewardUserNum) {
        this.rewardUserNum = rewardUserNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
