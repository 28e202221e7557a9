/*
 * A fragment pager whose page count is the number of factories; getItem calls the factory at that
 * position to build its fragment.
 */
package com.app.kotlin.tools

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter(
		fm: FragmentManager,
		factorys: List<() -> Fragment>
) : FragmentPagerAdapter(fm) {
	private val fragmentFactories = factorys

	override fun getCount(): Int {
		return fragmentFactories.size
	}

	override fun getItem(position: Int): Fragment {

		return fragmentFactories[position]()
	}
}
