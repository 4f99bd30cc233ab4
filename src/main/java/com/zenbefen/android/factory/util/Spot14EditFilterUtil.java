/*
 * Builds Android InputFilters for a red-packet form. One limits the amount field to a decimal with
 * at most two fractional digits and a maximum. The other limits the count field to a whole number
 * of up to three digits that still leaves each packet at least 0.01. Each filter returns "" to
 * reject the typed text and null to accept it, and shows a toast when a limit is broken. The count
 * filter reads the amount passed to setprice, so setprice must be called with the current amount
 * for that check to apply.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Spot14EditFilterUtil {
    private Context mContext;

    /**
     * Two digits after the point means the point sits three characters from the end, as in "1.25",
     * which needs at least four characters.
     */
    public final int POINT_OFFSET = 3;
    public final int GET_POINT_LOWEST_LENGTH = POINT_OFFSET + 1;

    public final String REGEX_INPUT_LIMIT = "[0-9.]";
    public final String REGEX_INPUT_NUM_LIMIT = "[0-9]";

    public Spot14EditFilterUtil(Context mContext) {
        this.mContext = mContext;
    }

    public InputFilter getPriceLimitFilter(final double max) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern mPattern = Pattern.compile(REGEX_INPUT_LIMIT);
                Matcher matcher = mPattern.matcher(source.toString());
                // Deletions pass an empty source, which fails this match; returning "" then still
                // lets the delete happen, because the replacement is empty anyway.
                if (!matcher.find()) {
                    return "";
                }
                // These checks refuse a point at the very start, a second point, and any digit
                // after a lone "0", so "05" cannot form but "0.5" can.
                if (dend == 0 && source.toString().equals(".")) {
                    return "";
                }
                if (dest.toString().contains(".") && source.toString().equals(".")) {
                    return "";
                }
                if (dest.toString().equals("0") && !source.toString().equals(".")) {
                    return "";
                }
                // Only filters that pass the regex get here, but a source like "1a" still matches,
                // so a resulting value that does not parse is refused.
                double value;
                try {
                    // The value is the text as it would be after the edit: dest before dstart,
                    // then the inserted source, then dest after dend. With max 200, typing "9"
                    // after "19" gives 199 and passes, while one more "9" gives 1999 and is
                    // refused.
                    value = Double.parseDouble(dest.subSequence(0, dstart).toString()
                            + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
                } catch (NumberFormatException e) {
                    return "";
                }
                if (value > max) {
                    CustomToast.showToast(mContext, "一次最多发" + max + "元");
                    return "";
                }
                // The two-decimal limit is checked at the end of dest, so once the field holds
                // "0.12" any further input is refused.
                if (dest.length() >= GET_POINT_LOWEST_LENGTH && dest.charAt(dest.length() - POINT_OFFSET) == '.') {
                    return "";
                }
                return null;
            }
        };
        return filter;
    }

    /**
     * Current total amount, read by the count filter each time it runs; an empty or unset value
     * turns the per-packet minimum check off.
     */
    public String price;

    public void setprice(String src) {
        this.price = src;
    }

    public InputFilter getPriceNumLimitFilter(final double max) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern mPattern = Pattern.compile(REGEX_INPUT_NUM_LIMIT);
                Matcher matcher = mPattern.matcher(source.toString());
                if (!matcher.find()) {
                    return "";
                }
                // A leading zero is refused, so the count never starts with "0".
                if (dend == 0 && source.toString().equals("0")) {
                    return "";
                }
                double src;
                try {
                    src = Double.parseDouble(dest.subSequence(0, dstart).toString()
                            + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
                } catch (NumberFormatException e) {
                    return "";
                }
                if (src > max) {
                    CustomToast.showToast(mContext, "红包个数不能大于" + max);
                    return "";
                }
                //最多只能输入三位数
                if (dest.length() >= 3) {
                    return "";
                }

                //如果没设置红包金额，则不需要校验单个红包金额
                if (TextUtils.isEmpty(price)) {
                    return null;
                }

                // Each packet must get at least 0.01: with price "0.5", a count of 51 needs 0.51
                // and is refused, while 50 is accepted.
                if (src * 0.01 > ConvertUtils.toDouble(price.toString())) {
                    CustomToast.showToast(mContext, "单个红包不可低于 0.01 元");
                    return "";
                }

                return null;
            }
        };
        return filter;
    }
}
