package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Edge of a tab title's text that a badge is placed against.
 */
public enum BadgeAnchor {
    /** the right edge of the title text (horizontal rule) */
    CONTENT_RIGHT,
    /** the top edge of the title text (vertical rule) */
    CONTENT_TOP
}
