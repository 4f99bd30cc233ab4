/*
 * App17Content extends ItemBaseBean with an optional list of same-typed children.
 */
package com.zenbefen.android.factory.bean

import java.util.ArrayList

class App17Content  : ItemBaseBean() {

    var child:ArrayList<App17Content>? = null

}
