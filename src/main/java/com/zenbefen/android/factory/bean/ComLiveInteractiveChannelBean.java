/*
 * Adds two String fields, with plain accessors, to everything inherited from MixMediaChannelBean.
 */
package com.zenbefen.android.factory.bean;

/**
 * Live interaction channel: the live channel detail plus the statistics id and the hours of
 * programmes kept.
 */
public class ComLiveInteractiveChannelBean extends MixMediaChannelBean {

    private String trsThirdId;
    /**
     * save_time is text; nothing here turns it into a number of hours.
     */
    private String save_time;

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
