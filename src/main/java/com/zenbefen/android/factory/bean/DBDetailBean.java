package com.zenbefen.android.factory.bean;

/**
 * Cached raw reply of a detail request, one row per request url (FinalDb table).
 */
public class DBDetailBean extends BaseDBBean {
}
