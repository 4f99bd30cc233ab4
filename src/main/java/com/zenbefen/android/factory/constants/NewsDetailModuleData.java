package com.zenbefen.android.factory.constants;

/**
 * Settings (paths in the configuration) of the detail pages.
 */
public class NewsDetailModuleData {

    /** "1": the like button is shown. */
    public static final String draftPraise = "attrs/draftPraise";
    /** "1": sharing is offered together with comments only. */
    public static final String shareFollowIsComment = "attrs/shareFollowIsComment";
    /** Style of the audio player in pages (0 or 1). */
    public static final String newsAudioStyle = "attrs/newsAudioStyle";
    /** "1": the parsed content replaces the raw one in the page data. */
    public static final String SolveNewsErrorCode = "attrs/SolveNewsErrorCode";
    /** "1": read-aloud reads the content only. */
    public static final String isOnlyReadContent = "attrs/isOnlyReadContent";
    /** "1": the video of a page may float. */
    public static final String newsDetailStyle11HaveFloatWindow = "attrs/newsDetailStyle11HaveFloatWindow";
    /** "1": a video scrolled out of sight floats in a small window. */
    public static final String isShowWidgetPlayBtn = "attrs/isShowWidgetPlayBtn";
    /** "1": the click count is not shown. */
    public static final String newsRemoveClickNum = "attrs/newsRemoveClickNum";
    /** "1": sharing sends a picture of the visible part of the page. */
    public static final String hasNewsScreenshot = "attrs/hasNewsScreenshot";
    /** "1": sharing offers "copy link". */
    public static final String showCopyLink = "attrs/showCopyLink";
    /** "1": sharing offers "report". */
    public static final String newsHasReport = "attrs/newsHasReport";
}
