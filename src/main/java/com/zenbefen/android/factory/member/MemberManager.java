/*
 * Sign-in state is not stored here; each call derives it from the static
 * Variable.SETTING_USER_TOKEN field.
 */
package com.zenbefen.android.factory.member;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

public class MemberManager {

    /**
     * True while a member is signed in, that is while a member token is set.
     */
    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }
}
