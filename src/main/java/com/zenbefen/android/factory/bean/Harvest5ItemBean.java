package com.zenbefen.android.factory.bean;

/**
 * Content of a subscribed source (site) in the subscription lists.
 */
public class Harvest5ItemBean extends ItemBaseBean {
}
