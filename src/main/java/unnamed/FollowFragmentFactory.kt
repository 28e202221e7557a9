/*
 * Builds a fresh fragment per tab index: 1 gives RecentlyFragment; TAB_FOLLOW (0) and any other
 * index give VideoFollowFra.newInstance(0).
 */
package unnamed

import com.app.follow.fragment.RecentlyFragment
import com.app.user.VideoFollowFra
import com.app.user.fra.BaseFra

object FollowFragmentFactory {
    fun createFragment(tab: Int): BaseFra {

        return when (tab) {
            FollowTabs.TAB_FOLLOW -> VideoFollowFra.newInstance(0)
            1 -> RecentlyFragment()
            else -> VideoFollowFra.newInstance(0)
        }
    }
}
