/*
 * Tab index constants; FollowFragmentFactory maps TAB_FOLLOW to VideoFollowFra.
 */
package unnamed

object FollowTabs {
    const val TAB_FOLLOW = 0
}
