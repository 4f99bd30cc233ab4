// Replacement for the date-pick dialog library's DateType (not served): which fields the dialog asks for.
package com.codbking.widget.bean;

/**
 * The library has more types, such as TYPE_YMD and TYPE_HM; only this one exists here.
 */
public enum DateType {
    // year, month, day, hour and minute
    TYPE_YMDHM
}
