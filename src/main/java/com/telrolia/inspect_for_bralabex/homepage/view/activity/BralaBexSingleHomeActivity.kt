/*
 * Hosts a single fragment. It requests no permissions, ignores network state, and adds a
 * BralaBexSingleHomePageFragment into fl_container only on first creation. After recreation the
 * fragment manager restores the earlier fragment, so skipping the add avoids a duplicate.
 * showFragment adds a fragment that is not yet added, or shows it if it already is.
 */
package com.telrolia.inspect_for_bralabex.homepage.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.didi.drouter.annotation.Router
import com.telrolia.ecloudinspectbase.base.BaseActivity
import com.telrolia.ecloudinspectbase.bean.state.NetworkState
import com.telrolia.inspect_for_bralabex.R
import com.telrolia.inspect_for_bralabex.databinding.ActivityBralaBexSingleHomeBinding
import com.telrolia.inspect_for_bralabex.homepage.viewmodel.BralaBexSingleHomePagViewModel
import bralabex.singlehome.BralaBexSingleHomePageFragment
import app.ui.util.ScreenUtils

/**
 * @Description 介绍 单首页
 */
@Router(path = "/lwq/single/MainPage")
class BralaBexSingleHomeActivity : BaseActivity<ActivityBralaBexSingleHomeBinding, BralaBexSingleHomePagViewModel>() {

    override fun getRequestPermissionList(): List<String> {
        return emptyList()
    }

    override fun onNetworkStateChanged(state: NetworkState) {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showFragment(BralaBexSingleHomePageFragment())
        }
    }

    override fun applyStatusBar() {
        //填充并压着
        ScreenUtils.setStatusBarAppearance(this, false, false)
    }

    fun showFragment(fragment: Fragment) {
        val transaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            // Every fragment added here gets the same tag. commit() runs asynchronously, so
            // isAdded stays false until the pending transaction executes.
            transaction.add(R.id.fl_container, fragment, "BralaBexSingleHomeActivity")
                .commit()
        } else {
            transaction.show(fragment).commit()
        }
    }
}
