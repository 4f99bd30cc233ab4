/*
 * Strips or recolours the server's match marks in search-result text. setWordColorByLabel removes
 * the label tags and keeps the words between them. setWordColorByLabel2 builds an HTML string: the
 * plain text is escaped, and every match of the keyword is wrapped in a coloured font tag.
 */
package com.zenbefen.android.factory.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * Texts of search results: the server marks the found words with a label (&lt;em&gt;...&lt;/em&gt;).
 */
public class SearchParseJson {

    /**
     * The text without the marks of label.
     */
    public static String setWordColorByLabel(String text, String label) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Only the exact tag forms are removed. With label "em", "a<em>b</em>c" becomes "abc".
        return text.replace("<" + label + ">", "").replace("</" + label + ">", "");
    }

    /**
     * The text as HTML with every keyword in the given colour ("#rrggbb").
     */
    public static String setWordColorByLabel2(String text, String color, String keyword) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // An empty keyword has to return early, because indexOf("") always matches at start and
        // the loop below would never advance.
        if (TextUtils.isEmpty(keyword)) {
            return Html.escapeHtml(text);
        }
        StringBuilder builder = new StringBuilder();
        int start = 0;
        int index;
        // The text is scanned left to right and matches do not overlap. Text "abcab" with keyword
        // "ab" and colour "#f00" gives two font tags around "ab" with "c" between them.
        while ((index = text.indexOf(keyword, start)) >= 0) {
            builder.append(Html.escapeHtml(text.substring(start, index)));
            builder.append("<font color='").append(color).append("'>").append(Html.escapeHtml(keyword)).append("</font>");
            start = index + keyword.length();
        }
        builder.append(Html.escapeHtml(text.substring(start)));
        return builder.toString();
    }
}
