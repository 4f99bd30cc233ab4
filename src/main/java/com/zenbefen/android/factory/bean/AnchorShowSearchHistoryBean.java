/*
 * Holds a search keyword with its row id and save time as plain fields; id starts at 0 and the
 * Strings at null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A saved search keyword (local database row).
 */
public class AnchorShowSearchHistoryBean {

    private int id;
    private String keyword;
    /**
     * savetime is text; the class neither formats nor parses it.
     */
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
