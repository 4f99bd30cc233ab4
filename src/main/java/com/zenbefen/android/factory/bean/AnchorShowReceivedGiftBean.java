/*
 * Holds one viewer's gift summary as plain get/set pairs with no logic; each getter returns the
 * reference last set, or null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A viewer's gifts to an anchor in one live.
 */
public class AnchorShowReceivedGiftBean {

    private String user_id;
    private String user_name;
    private String avatar;
    /**
     * reward_total is text rather than a number, so sorting or adding totals needs parsing, with
     * null and non-numeric input handled.
     */
    private String reward_total;
    private String rewardGiftName;
    /**
     * Stored as given; the class neither loads nor checks the icon address, and it stays null
     * until a setter call supplies it.
     */
    private String fansLevelIconUrl;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReward_total() {
        return reward_total;
    }

    public void setReward_total(String reward_total) {
        this.reward_total = reward_total;
    }

    public String getRewardGiftName() {
        return rewardGiftName;
    }

    public void setRewardGiftName(String rewardGiftName) {
        this.rewardGiftName = rewardGiftName;
    }

    public String getFansLevelIconUrl() {
        return fansLevelIconUrl;
    }

    public void setFansLevelIconUrl(String fansLevelIconUrl) {
        this.fansLevelIconUrl = fansLevelIconUrl;
    }
}
