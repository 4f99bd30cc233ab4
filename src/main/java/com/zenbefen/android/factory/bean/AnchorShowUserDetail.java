/*
 * Carries one profile as plain get/set pairs with no logic between them. It implements
 * Serializable without declaring a serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field changes that id, and instances serialized before the change
 * then fail to deserialize. Int fields start at 0 and String fields at null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Profile of a user or anchor in the anchor module.
 */
public class AnchorShowUserDetail implements Serializable {

    /**
     * user_id, anchor_id, amiId and thirdUserId are separate fields; nothing here keeps them
     * consistent or derives one from another.
     */
    private String user_id;
    private String user_name;
    private String nickname;
    private String avatar;
    private String anchor_id;
    private String anchor_brief;
    private String amiId; // member id in the member system
    private String thirdUserId;
    /**
     * is_anchor and is_care are ints, so a fresh instance reads 0 for both until a setter runs;
     * the class gives no meaning to any value.
     */
    private int is_anchor;
    private int is_care;
    /**
     * Being an int, it also reads 0 until set, so a caller cannot tell an unset status from a
     * stored 0.
     */
    private int status; // anchor review state
    private String authentication;
    /**
     * care_num, fans_num and activity_num are text rather than numbers, so display code can show
     * them directly, but arithmetic needs parsing with null and non-numeric input handled.
     */
    private String care_num;
    private String fans_num;
    private String activity_num;
    private String anchorExperience;
    /**
     * anchorLevelIconUrl and fansLevelIconUrl are stored as given, with no check of their form.
     */
    private String anchorLevelIconUrl;
    private String fansLevelIconUrl;
    /**
     * Each rank is stored next to its previous value, and the class computes nothing from the
     * pair; for example, fansRank 3 and previousFansRank 5 differ by 2 only where code outside
     * this class subtracts them. Every rank reads 0 until it is set.
     */
    private int fansRank;
    private int previousFansRank;
    private int receiveRewardRank;
    private int previousReceiveRewardRank;
    /**
     * receive_reward, rewardTotal and reward_num are three independent text fields; setting one
     * leaves the others unchanged.
     */
    private String receive_reward;
    private String rewardTotal;
    private String reward_num;
    /**
     * Held as text like the counts above; the class does not compute it from any date.
     */
    private String caredDays; // days since the user followed the anchor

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getAnchor_brief() {
        return anchor_brief;
    }

    public void setAnchor_brief(String anchor_brief) {
        this.anchor_brief = anchor_brief;
    }

    public String getAmiId() {
        return amiId;
    }

    public void setAmiId(String amiId) {
        this.amiId = amiId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public int getIs_care() {
        return is_care;
    }

    public void setIs_care(int is_care) {
        this.is_care = is_care;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getCare_num() {
        return care_num;
    }

    public void setCare_num(String care_num) {
        this.care_num = care_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getActivity_num() {
        return activity_num;
    }

    public void setActivity_num(String activity_num) {
        this.activity_num = activity_num;
    }

    public String getAnchorExperience() {
        return anchorExperience;
    }

    public void setAnchorExperience(String anchorExperience) {
        this.anchorExperience = anchorExperience;
    }

    public String getAnchorLevelIconUrl() {
        return anchorLevelIconUrl;
    }

    public void setAnchorLevelIconUrl(String anchorLevelIconUrl) {
        this.anchorLevelIconUrl = anchorLevelIconUrl;
    }

    /**
     * Returns the same String reference last stored, with no fallback when it is null.
     */
    public String getFansLevelIconUrl() {
        return fansLevelIconUrl;
    }

    public void setFansLevelIconUrl(String fansLevelIconUrl) {
        this.fansLevelIconUrl = fansLevelIconUrl;
    }

    public int getFansRank() {
        return fansRank;
    }

    public void setFansRank(int fansRank) {
        this.fansRank = fansRank;
    }

    public int getPreviousFansRank() {
        return previousFansRank;
    }

    public void setPreviousFansRank(int previousFansRank) {
        this.previousFansRank = previousFansRank;
    }

    public int getReceiveRewardRank() {
        return receiveRewardRank;
    }

    public void setReceiveRewardRank(int receiveRewardRank) {
        this.receiveRewardRank = receiveRewardRank;
    }

    public int getPreviousReceiveRewardRank() {
        return previousReceiveRewardRank;
    }

    public void setPreviousReceiveRewardRank(int previousReceiveRewardRank) {
        this.previousReceiveRewardRank = previousReceiveRewardRank;
    }

    public String getReceive_reward() {
        return receive_reward;
    }

    public void setReceive_reward(String receive_reward) {
        this.receive_reward = receive_reward;
    }

    public String getRewardTotal() {
        return rewardTotal;
    }

    public void setRewardTotal(String rewardTotal) {
        this.rewardTotal = rewardTotal;
    }

    public String getReward_num() {
        return reward_num;
    }

    public void setReward_num(String reward_num) {
        this.reward_num = reward_num;
    }

    public String getCaredDays() {
        return caredDays;
    }

    public void setCaredDays(String caredDays) {
        this.caredDays = caredDays;
    }
}
