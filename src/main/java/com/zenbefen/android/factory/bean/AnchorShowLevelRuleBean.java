/*
 * Holds the level tables of the anchor module as lists. Each level is a badge with a start and end
 * value kept as text. Nothing here sorts, checks or looks up a level; the lists are returned as
 * stored and are null until set.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The level rules of the anchor module: the anchor levels, the fans levels and the fans level notes.
 */
public class AnchorShowLevelRuleBean {

    private ArrayList<LevelRuleInfo> anchorLevelRuleInfos;
    private ArrayList<LevelRuleInfo> fansLevelRuleInfos;
    /**
     * Plain text lines, kept apart from the two level tables.
     */
    private ArrayList<String> fansLevelRuleIntro;

    public ArrayList<LevelRuleInfo> getAnchorLevelRuleInfos() {
        return anchorLevelRuleInfos;
    }

    public void setAnchorLevelRuleInfos(ArrayList<LevelRuleInfo> anchorLevelRuleInfos) {
        this.anchorLevelRuleInfos = anchorLevelRuleInfos;
    }

    public ArrayList<LevelRuleInfo> getFansLevelRuleInfos() {
        return fansLevelRuleInfos;
    }

    public void setFansLevelRuleInfos(ArrayList<LevelRuleInfo> fansLevelRuleInfos) {
        this.fansLevelRuleInfos = fansLevelRuleInfos;
    }

    public ArrayList<String> getFansLevelRuleIntro() {
        return fansLevelRuleIntro;
    }

    public void setFansLevelRuleIntro(ArrayList<String> fansLevelRuleIntro) {
        this.fansLevelRuleIntro = fansLevelRuleIntro;
    }

    /**
     * One level: its badge and the range of points it covers.
     */
    public static class LevelRuleInfo {

        private String iconUrl;
        /**
         * Both bounds are text, so parse them before comparing. For example, "100" is less than
         * "99" as a String but not as a number. Whether endNum is inclusive is not defined here.
         */
        private String startNum;
        private String endNum;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getStartNum() {
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
        }

        public String getEndNum() {
            return endNum;
        }

        public void setEndNum(String endNum) {
            this.endNum = endNum;
        }
    }
}
