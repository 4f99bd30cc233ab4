/*
 * Turns a JSON response string into an App17Bean that holds a slide list and a menu list. resolve
 * checks the "slide" and "data" keys and hands each string to its own parser. getSlideData expects
 * an object that wraps a "data" array, while resolveData accepts either one object or an array and
 * reads one level of children. Errors are printed and swallowed, so bad input gives a bean with
 * empty or unset lists rather than an exception.
 */
package com.zenbefen.android.factory.util

import android.text.TextUtils

import com.zenbefen.android.factory.bean.App17Bean
import com.zenbefen.android.factory.bean.App17Content
import com.zenbefen.android.factory.util.json.JsonUtil

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object App17Util {

    /**
     * Null or malformed input makes the JSONObject constructor throw, and the catch below then
     * returns an empty bean.
     */
    fun resolve(result: String?): App17Bean {
        val bean = App17Bean()
        try {
            val jsonObject = JSONObject(result)

            // Each key is parsed only when it is present and JsonUtil gives a non-empty value for
            // it, so a missing or empty key leaves that list untouched.
            if (jsonObject.has("slide") && !TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "slide"))) {
                bean.slideList = getSlideData(jsonObject.getString("slide"))
            }

            if (jsonObject.has("data") && !TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "data"))) {
                bean.menuList = resolveData(jsonObject.getString("data"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bean
    }

    private fun resolveData(result: String?): ArrayList<App17Content> {
        val list = ArrayList<App17Content>()
        if (TextUtils.isEmpty(result)) {
            return list
        }
        try {
            var jsonArray: JSONArray
            // Leading whitespace is trimmed first. A lone object such as {"id":"3","name":"A"} is
            // wrapped into a one-element array, so the loop handles both shapes the same way.
            if (result!!.trim { it <= ' ' }.startsWith("{")) {
                val jsonObject = JSONObject(result)
                jsonArray = JSONArray()
                jsonArray.put(jsonObject)
            } else {
                jsonArray = JSONArray(result)
            }
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jb = jsonArray.optJSONObject(i)
                val bean = App17Content()
                bean.id = JsonUtil.parseJsonBykey(jb, "id")
                // Top-level entries read their title from "name", whereas child entries read
                // theirs from "title".
                bean.title = JsonUtil.parseJsonBykey(jb, "name")

                //如果有数据，继续加载子标签
                val subdata = jb.optJSONArray("data")
                // child is assigned only for a non-empty "data" array, so entries without children
                // keep App17Content's default value.
                if (subdata != null && subdata.length() > 0) {
                    val child = ArrayList<App17Content>()
                    val childLength = subdata.length()
                    for (j in 0 until childLength) {
                        // Only child entries carry brief, outlink, image, module_id and
                        // content_fromid, while parents get just an id and a title.
                        val subBean = App17Content()
                        val subJson = subdata.optJSONObject(j)
                        subBean.id = JsonUtil.parseJsonBykey(subJson, "id")
                        subBean.title = JsonUtil.parseJsonBykey(subJson, "title")
                        subBean.brief = JsonUtil.parseJsonBykey(subJson, "brief")
                        subBean.outlink = JsonUtil.parseJsonBykey(subJson, "outlink")
                        subBean.imgUrl = JsonUtil.parseJsonBykey(subJson, "index_pic")
                        subBean.module_id = JsonUtil.parseJsonBykey(subJson, "module_id")
                        subBean.content_fromid = JsonUtil.parseJsonBykey(subJson, "content_fromid")
                        child.add(subBean)
                    }
                    bean.child = child
                }

                list.add(bean)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return list
    }


    /**
     * Unlike resolveData, a bare array here fails the JSONObject parse and yields an empty list.
     */
    private fun getSlideData(result: String?): ArrayList<App17Content> {
        val slideList = ArrayList<App17Content>()
        if (TextUtils.isEmpty(result)) {
            return slideList
        }
        try {
            val json = JSONObject(result)
            val data = json.optJSONArray("data")
            // A missing or empty "data" array returns the empty list at once.
            if (data == null || data.length() <= 0) {
                return slideList
            }
            val dataLength = data.length()
            for (i in 0 until dataLength) {
                val jsonBean = data.optJSONObject(i)
                val bean = App17Content()
                bean.id = JsonUtil.parseJsonBykey(jsonBean, "id")
                bean.title = JsonUtil.parseJsonBykey(jsonBean, "title")
                bean.outlink = JsonUtil.parseJsonBykey(jsonBean, "outlink")
                // The image URL is taken from the "index_pic" key.
                bean.imgUrl = JsonUtil.parseJsonBykey(jsonBean, "index_pic")
                bean.module_id = JsonUtil.parseJsonBykey(jsonBean, "module_id")
                bean.content_fromid = JsonUtil.parseJsonBykey(jsonBean, "content_fromid")
                slideList.add(bean)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return slideList
    }

}
