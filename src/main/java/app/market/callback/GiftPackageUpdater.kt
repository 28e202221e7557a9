/*
 * Runnable that passes the menu items to the gift package fragment's adapter; nothing happens if
 * the fragment isn't added, the list is null or the adapter is null.
 */
package app.market.callback

import app.activity.reward.MallMenuListTask.MenuItem as MenuItem2
import com.app.market.fragment.MallGiftPackageFragment

internal class GiftPackageUpdater(private val fragment: MallGiftPackageFragment.GiftPackageCallback, private val list: ArrayList<MenuItem2>?) : Runnable {

    override fun run() {
        if (!fragment.fragment.isAdded) {
            return
        }
        list?.run {
            fragment.fragment.adapter?.setData(this)
        }
    }
}
