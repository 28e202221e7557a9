/*
 * Feeds a ViewPager from a replaceable fragment list: setFragments swaps the whole list and
 * notifies the pager, and getItem and getCount read from that list.
 */
package com.app.market

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.user.fra.BaseFra

class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments: ArrayList<BaseFra> = ArrayList()

    fun setFragments(list: List<BaseFra>) {
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
