/*
 * Serializable container for two nullable lists of App17Content: slides and menus.
 */
package com.zenbefen.android.factory.bean

import java.io.Serializable
import java.util.ArrayList

class App17Bean : Serializable {
    var slideList:ArrayList<App17Content>? = null
    var menuList:ArrayList<App17Content>? = null

}
