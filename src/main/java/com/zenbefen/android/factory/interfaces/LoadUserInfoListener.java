/*
 * success hands over the reloaded member; error carries no cause.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * Result of reloading the signed-in member.
 */
public interface LoadUserInfoListener {

    void success(UserBean userBean);

    void error();
}
