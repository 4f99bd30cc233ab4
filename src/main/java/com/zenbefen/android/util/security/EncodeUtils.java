/*
 * Percent-encodes text as form data, so a space becomes "+" and "&" becomes "%26".
 */
package com.zenbefen.android.util.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encoding helpers.
 */
public class EncodeUtils {

    /**
     * text encoded for a URL query value in UTF-8; "" for null.
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
