/*
 * Holds channel and user fields and renders them as a JSON-style object. Every key is prefixed
 * with prefix.
 */
package com.zenbefen.android.factory.bean

/**
 * 电波
 */
class MusicDoo(val prefix: String) {

    var channel_id: String? = null
        set(id) {
            // "a?id=42" splits into ["a?", "42"] and stores "42". Text without "id=" is stored
            // unchanged. Null becomes [""] and stays null.
            val ids = id.orEmpty().split("id=")
            field =  if (ids.size >= 2) {
                ids[1]
            } else {
                id
            }
        }

    var user_id: String? = null
    var user_nickname: String? = null
    var user_headimgurl: String? = null


    /**
     * Fields that are null appear as the text "null" inside quotes.
     */
    override fun toString(): String {
        return "{\"" +
                prefix + "channel_id\":" + "\"" + channel_id + "\"" + "," +
                "\"" + prefix + "user_id\":" + "\"" + user_id + "\"" + "," +
                "\"" + prefix + "user_nickname\":" + "\"" + user_nickname + "\"" + "," +
                "\"" + prefix + "user_headimgurl\":" + "\"" + user_headimgurl + "\"" +
                "}"
    }
}
