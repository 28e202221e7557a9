/*
 * Holds one shared integer default, zero, exposed as a static Java field.
 */
package app.follow.fragment.callbacks

object RecentlyConstants {
    @JvmField
    val defaultValue: Int = 0
}
