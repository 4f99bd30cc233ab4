/*
 * Names four page kinds for statistics, each spelled as a lowercase identifier.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsPageType {
    comment_list,
    apps,
    news_detail,
    news_detail_from_push

}
