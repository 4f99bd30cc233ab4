/*
 * Pattern checks on phone and email text. Both checks trim the input first and reject null or
 * empty input.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks of user input.
 */
public class CheckUtil {

    /**
     * Both patterns are compiled once and shared by every call.
     */
    private static final Pattern TEL = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean checkTEL(String tel) {
        return !TextUtils.isEmpty(tel) && TEL.matcher(tel.trim()).matches();
    }

    public static boolean checkEMAIL(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}
