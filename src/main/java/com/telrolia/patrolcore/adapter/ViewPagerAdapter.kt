/*
 * Hands a fixed list of fragments that already exist to a ViewPager2, one page per list entry, in
 * list order.
 */
package com.telrolia.patrolcore.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter<T : Fragment>(fragmentActivity: FragmentActivity, fragmentList: List<T>) :
    FragmentStateAdapter(fragmentActivity) {
    private val fragmentList: List<T>

    /** The pages, in order. */
    val fragments: List<T> get() = fragmentList

    /**
     * Returns the stored instance at this index instead of building a new fragment.
     */
    override fun createFragment(position: Int): T {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    init {
        this.fragmentList = fragmentList
    }
}
