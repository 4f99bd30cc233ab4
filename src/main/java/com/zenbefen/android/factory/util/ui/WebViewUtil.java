/*
 * Inserts a viewport meta tag and a width-capping style into HTML before it is loaded. Both public
 * methods turn null into an empty string. Both share insertIntoHead, which places the markup right
 * after the first head tag or, when there is none, in front of all the text.
 */
package com.zenbefen.android.factory.util.ui;

/**
 * Prepares HTML fragments for a WebView so that they fit the screen width: pictures, videos and
 * tables never run wider than the page.
 */
public class WebViewUtil {

    private static final String VIEWPORT = "<meta name=\"viewport\" content=\"width=device-width, "
            + "initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">";

    private static final String FIT_WIDTH_STYLE = "<style>img,video,iframe,table{max-width:100% !important;"
            + "height:auto !important;}body{word-wrap:break-word;}</style>";

    /**
     * Adds the width-fitting style and a device-width viewport to a full page or a fragment.
     */
    public static String autoAdaptWithViewport(String html) {
        if (html == null) {
            return "";
        }
        return insertIntoHead(html, VIEWPORT + FIT_WIDTH_STYLE);
    }

    /**
     * Adds only the width-fitting style, for content shown in a page that sets its own scale.
     */
    public static String autoAdaptWithoutViewport(String html) {
        if (html == null) {
            return "";
        }
        return insertIntoHead(html, FIT_WIDTH_STYLE);
    }

    private static String insertIntoHead(String html, String head) {
        // Lowercasing makes the match case-insensitive, but only a bare "<head>" matches. For
        // "<HTML><HEAD><p>" the tag is found at 6, and the insert lands at 12, right after
        // "<HEAD>".
        int index = html.toLowerCase().indexOf("<head>");
        if (index >= 0) {
            index += "<head>".length();
            return html.substring(0, index) + head + html.substring(index);
        }
        // With no head tag the markup goes even before a doctype or html tag.
        return head + html;
    }
}
