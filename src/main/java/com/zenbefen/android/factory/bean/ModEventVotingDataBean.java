/*
 * Extends the event forum row with an open-outlink flag and an outside link, both text and set
 * only through their setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A forum group row of the voting module: the event module's row with the group's outside link.
 */
public class ModEventVotingDataBean extends EventBBSBean {

    private String is_open_outlink;
    private String outLink;

    public void setIs_open_outlink(String is_open_outlink) {
        this.is_open_outlink = is_open_outlink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }
}
