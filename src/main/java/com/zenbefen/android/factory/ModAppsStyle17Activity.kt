/*
 * Module activity whose gotoChild shows a ModAppsStyle17Fragment over the whole window content
 * with the given bundle as arguments; a null bundle changes nothing.
 */
package com.zenbefen.android.factory

import android.os.Bundle

import com.zenbefen.android.factory.base.ModuleActivity

 class ModAppsStyle17Activity : ModuleActivity() {

    override fun gotoChild(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        mFragment = ModAppsStyle17Fragment()
        mFragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(android.R.id.content,mFragment)
        transaction.commitAllowingStateLoss()
    }
}
