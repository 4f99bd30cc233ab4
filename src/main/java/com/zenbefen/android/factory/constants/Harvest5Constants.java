/*
 * Fixed strings for a subscription list screen: an identifier, three list-layout codes and JSON or
 * field names for site, type, sort and subscription data.
 */
package com.zenbefen.android.factory.constants;

public class Harvest5Constants {

    public static final String ModHarvestStyle5SubscribeList = "ModHarvestStyle5SubscribeList";

    //列表显示形式
    public static final String Linear_Layout = "1";
    /**
     * The layout codes are digit strings, so comparing them with equals against an Integer or int
     * value never matches.
     */
    public static final String Grid_Layout = "2";
    public static final String Apps_Layout = "3";

    /**
     * Holds the same value as EventConstants.ID.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String SITE_ID = "site_id";
    public static final String TYPE_ID = "type_id";
    public static final String SORT_ID = "sort_id";
    public static final String IS_SUBSCRIBE = "is_subscribe";
    public static final String HAS_MEMBER = "has_member";
    public static final String SELECTED_SITE_ID = "selected_site_id";
    public static final String COLUMN_ID = "column_id";


}
