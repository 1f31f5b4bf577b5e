package com.telrolia.inspect_for_bralabex.bean

import androidx.fragment.app.Fragment

/** The home page's tabs: name and icons of each tab, and the page each tab shows (same order). */
data class BralaBexHomePageTabData(
    val tabList: List<Tab>,
    val tabFragmentList: List<Fragment>
) {
    data class Tab(val tabName: String, val tabIconId: Int, val tabIconSelectedId: Int)
}
