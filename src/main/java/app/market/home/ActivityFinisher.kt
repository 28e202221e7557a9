/*
 * Runnable that finishes the gift detail activity and then posts the buy result on the default
 * EventBus; any exception from either step is caught and dropped.
 */
package app.market.home

import app.activity.reward.BuyProductRequest.BuyProductResult as BuyResult
import com.app.market.MallGiftsDetailActivity
import de.greenrobot.event.EventBus

internal class ActivityFinisher(private val activity: MallGiftsDetailActivity, private val result: BuyResult) : Runnable {
    override fun run() {
        try {
            activity.finish()
            // 传递购买结果
            EventBus.getDefault().post(result)
        } catch (e: Exception) {
        }
    }
}
