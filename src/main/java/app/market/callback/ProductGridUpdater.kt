/*
 * Runnable that passes the product results to the grid fragment's adapter; nothing happens if the
 * fragment isn't added, the list is null or the adapter is null.
 */
package app.market.callback

import com.app.market.fragment.MallProductGridFragment
import com.app.market.model.MallProductsMessage

internal class ProductGridUpdater(private val fragment: MallProductGridFragment.ProductGridCallback, private val list: ArrayList<MallProductsMessage.Result>?) : Runnable {

    override fun run() {
        if (!fragment.fragment.isAdded) {
            return
        }
        list?.run {
            fragment.fragment.adapter?.setData(this)
        }
    }
}
