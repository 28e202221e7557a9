/*
 * Runnable that refreshes the coin list of the fragment reached through the callback, and does
 * nothing once that fragment is no longer added.
 */
package app.market.callback

import com.app.market.fragment.MallCoinFragment
import com.app.market.model.CoinVO

internal class CoinListUpdater(private val fragment: MallCoinFragment.CoinListCallback, private val list: ArrayList<CoinVO>?) : Runnable {

    override fun run() {
        if (!fragment.fragment.isAdded) {
            return
        }
        // Clearing first means a null list leaves coinList empty, and updateCoinList still runs
        // with it.
        fragment.fragment.coinList.clear()
        list?.run {
            fragment.fragment.coinList.addAll(this.toMutableList())
        }
        fragment.fragment.updateCoinList(fragment.fragment.coinList)
    }
}
