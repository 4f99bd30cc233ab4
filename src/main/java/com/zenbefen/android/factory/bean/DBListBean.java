package com.zenbefen.android.factory.bean;

/**
 * Cached raw reply of a list request, one row per request url (FinalDb table).
 */
public class DBListBean extends BaseDBBean {
}
