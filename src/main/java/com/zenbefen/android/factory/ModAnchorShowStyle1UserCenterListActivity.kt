/*
 * Hosts one user-center list fragment in an activity. The intent's "extra" bundle sets the
 * action-bar title and becomes the fragment's arguments. onCreate and onNewIntent both go through
 * getModuleDate, so a re-delivered intent rebuilds the fragment. HomeEvent swipe callbacks are
 * passed on to the current fragment, and toHome and the back key both call goBack.
 */
package com.zenbefen.android.factory

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.zenbefen.android.factory.base.BaseSimpleActivity
import com.zenbefen.android.factory.base.BaseSimpleFragment
import com.zenbefen.android.factory.constants.Constants
import com.zenbefen.android.factory.fragment.AnchorShowStyle1UserCenterListFragment
import com.zenbefen.android.factory.interfaces.HomeEvent
import com.zenbefen.android.factory.modanchorshowstyle1.R

class ModAnchorShowStyle1UserCenterListActivity : BaseSimpleActivity(), HomeEvent {
    /**
     * Fragment last placed by gotoChild; it stays null until a non-empty bundle arrives, and until
     * then the swipe callbacks do nothing.
     */
    private var mFragment: BaseSimpleFragment? = null

    private fun getModuleDate() {
        // One bundle supplies both the title and the fragment arguments passed to gotoChild.
        bundle = intent.getBundleExtra("extra")
        actionBar.setTitle(bundle.getString(Constants.Title))
        gotoChild(bundle)
    }

    override fun right2Left() {
        if (mFragment != null) {
            mFragment!!.right2Left()
        }
    }

    override fun initActionBar() {
        super.initActionBar()
        actionBar.setBackView(R.drawable.anchorshow1_back_icon)
        actionBar.setDividerVisible(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.anchorshow1_usercenter_list_layout)
        getModuleDate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getModuleDate reads intent, so without this it would rebuild from the old extras.
        setIntent(intent)
        getModuleDate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            goBack()
        }
        // Returns false for every key, back included, after goBack has run.
        return false
    }

    override fun left2Right() {
        if (mFragment != null) {
            mFragment!!.left2Right()
        }
    }

    override fun toHome() {
        goBack()
    }

    override fun isMenuOpen(): Boolean {
        return false
    }

    /**
     * An empty bundle leaves the current fragment untouched. Otherwise a new fragment with the new
     * arguments replaces it. commitAllowingStateLoss avoids the exception a
     * commit after onSaveInstanceState would throw, at the risk of that transaction being lost.
     */
    override fun gotoChild(bundle: Bundle) {
        if (bundle.isEmpty) {
            return
        }
        mFragment = AnchorShowStyle1UserCenterListFragment()
        mFragment!!.arguments = bundle
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.content_layout, mFragment!!)
        beginTransaction.commitAllowingStateLoss()
    }

    override fun rightClick() {

    }
}
