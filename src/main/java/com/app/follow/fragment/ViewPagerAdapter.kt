/*
 * Supplies the follow screen's pager pages: two when isCheezProduct is true, otherwise one. The
 * page at RecentlyConstants.defaultValue is the follow tab fragment, any other position gets
 * createFragment(1), and each gets its matching title. The fragments list tracks which pages are
 * currently instantiated: instantiateItem fills a slot and destroyItem clears it, so a live page
 * can be reached by its position.
 */
package com.app.follow.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.follow.fragment.callbacks.RecentlyConstants
import com.app.BloodEyeApplication
import com.app.live.utils.CommonsSDK
import com.app.user.fra.BaseFra
import com.joyinme.cheezlive.R
import unnamed.FollowFragmentFactory
import unnamed.FollowTabs

class ViewPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    var fragments: MutableList<BaseFra?> = ArrayList()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        // Keeps the slot so later positions stay aligned; only the fragment reference is dropped.
        fragments[position] = null
    }

    override fun getCount() = if (CommonsSDK.isCheezProduct()) 2 else 1

    override fun getItem(position: Int): Fragment {
        return if (position == RecentlyConstants.defaultValue) {
            FollowFragmentFactory.createFragment(FollowTabs.TAB_FOLLOW)
        } else {
            FollowFragmentFactory.createFragment(1)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == RecentlyConstants.defaultValue) {
            BloodEyeApplication.instance.resources.getString(
                if (CommonsSDK.isCheezProduct()) R.string.follow_tab_title
                else R.string.home_title_follow_str
            )
        } else {
            BloodEyeApplication.instance.resources.getString(R.string.follow_recently_title)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as BaseFra
        // Pads with nulls until the index exists. For example, instantiating position 1 first on
        // an empty list adds two nulls, then stores the fragment at index 1.
        while (fragments.size <= position)
            fragments.add(null)
        fragments[position] = fragment
        return fragment
    }
}
