/*
 * Plain mutable holder of pusher settings: all flags start false, the levels start at 0 and the
 * pause picture is null. HgAliLivePusherImpl reads and writes the mirror flag and writes the
 * beauty fields. The other settings are only stored here.
 */
package com.zenbefen.android.factory.aliplayer.bean;

/**
 * Settings a pusher starts with.
 */
public class HgAliPusherConfig {

    private boolean landscape;
    private boolean mirror;
    private boolean audio;
    private String pushPauseImg;
    /**
     * Set by HgAliLivePusherImpl.beautyFilter to true when any of the three levels is above 0.
     */
    private boolean beautyON;
    /**
     * Beauty levels are stored exactly as passed, with no range check.
     */
    private int buffingLevel;
    private int whitenLevel;
    private int ruddyLevel;
    private boolean softEncode;

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * True pushes sound only, without pictures.
     */
    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    /**
     * Local path of the picture pushed while the anchor pauses.
     */
    public String getPushPauseImg() {
        return pushPauseImg;
    }

    public void setPushPauseImg(String pushPauseImg) {
        this.pushPauseImg = pushPauseImg;
    }

    public boolean isBeautyON() {
        return beautyON;
    }

    public void setBeautyON(boolean beautyON) {
        this.beautyON = beautyON;
    }

    public int getBuffingLevel() {
        return buffingLevel;
    }

    public void setBuffingLevel(int buffingLevel) {
        this.buffingLevel = buffingLevel;
    }

    public int getWhitenLevel() {
        return whitenLevel;
    }

    public void setWhitenLevel(int whitenLevel) {
        this.whitenLevel = whitenLevel;
    }

    public int getRuddyLevel() {
        return ruddyLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public boolean isSoftEncode() {
        return softEncode;
    }

    public void setSoftEncode(boolean softEncode) {
        this.softEncode = softEncode;
    }
}
