/*
 * Holds three string keys in static fields left non-final, so code elsewhere can reassign them at
 * runtime.
 */
package com.zenbefen.android.factory.constants;

public class ModEventVotingConstants {

    public static String CAN_DELETE_MY_COMMENT = "can_delete_my_comment";
    public static String CAN_DELETE_MY_POST = "can_delete_my_post";
    public static String SHARE_NOTICE = "share_notice";

}
