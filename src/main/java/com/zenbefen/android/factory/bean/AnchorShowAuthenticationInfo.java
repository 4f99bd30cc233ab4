/*
 * Holds one anchor application as text fields: who applies, the identity number, three picture
 * addresses, a profile, the reasons given, and a state. Nothing is checked, masked or parsed here.
 * Each getter returns the stored String as is, and unset fields stay null. The class is not
 * Serializable, so it cannot be passed as a Serializable extra.
 */
package com.zenbefen.android.factory.bean;

/**
 * An anchor application: identity data, pictures and the review state.
 */
public class AnchorShowAuthenticationInfo {

    private String id;
    private String username;
    /**
     * Holds an identity number in plain text. Anything that logs or prints this bean will show it
     * unless that caller leaves it out.
     */
    private String idCard;
    private String front;  // ID card front picture
    private String reverse;  // ID card back picture
    private String hand;  // picture holding the ID card
    /**
     * A String like the rest; its values are not defined in this class.
     */
    private String authentication;
    private String profile;
    private String applyReason;
    private String recallReason;
    /**
     * Kept as a String, unlike the int status of AnchorShowBean, so compare it as text.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getReverse() {
        return reverse;
    }

    public void setReverse(String reverse) {
        this.reverse = reverse;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getRecallReason() {
        return recallReason;
    }

    public void setRecallReason(String recallReason) {
        this.recallReason = recallReason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
