/*
 * Sends mall network requests through the shared HttpManager and turns each raw ResultCallback
 * reply into typed calls on the caller's callback. Each request method wraps the caller's callback
 * in a private adapter. The adapter treats result code 1 with the expected payload type as success
 * and anything else as failure or error. Buying also stores the reply's gold in the session before
 * it dispatches on the status.
 */
package app.market.home

import app.activity.reward.BuyProductRequest
import app.activity.reward.BuyProductRequest.BuyProductResult as BuyResult
import app.activity.reward.MallMenuListTask
import app.activity.reward.MallMenuListTask.MenuItem as MenuItem2
import app.net.callback.ResultCallback
import app.api.UserSession
import com.app.BloodEyeApplication
import com.app.common.http.HttpManager
import com.app.market.MallGiftsDetailActivity
import com.app.market.model.MallProductsMessage
import com.joyinme.cheezlive.R

object MallRepository {

    /**
     * The callback may be null, in which case the reply is dropped without notice.
     */
    fun requestGiftList(callback: HttpCallback<ArrayList<MenuItem2>>?) {
        val task = MallMenuListTask(GiftListCallback(callback))
        HttpManager.getInstance().send(task)
    }

    fun requestProductList(callback: HttpCallback<ArrayList<MallProductsMessage.Result>>?, productType: Int) {
        val message = MallProductsMessage(ProductListCallback(callback), productType)
        HttpManager.getInstance().send(message)
    }

    /**
     * The outcome arrives through onSuccess or onError, or through the listener's status handlers
     * for statuses 2 to 4.
     */
    fun buyProduct(callback: BuyCallback?, productType: Int, productId: Int, num: Int) {
        val request = BuyProductRequest(BuyResultCallback(callback), productType, productId, num)
        HttpManager.getInstance().send(request)
    }

    /**
     * Maps a tab type to its localized title; only 3, 4, 15 and 17 have titles, and any other
     * value yields an empty string.
     */
    fun getTabTitle(tabType: Int): String {
        return when (tabType) {
            3 -> BloodEyeApplication.instance.resources.getString(R.string.mall_tab_avatar_frame)
            4 -> BloodEyeApplication.instance.resources.getString(R.string.mall_tab_experience_card)
            15 -> BloodEyeApplication.instance.resources.getString(R.string.mall_tab_entrance_effect)
            17 -> BloodEyeApplication.instance.resources.getString(R.string.mall_tab_gift_pack)
            else -> ""
        }
    }


    val TAG: String
        get() = "s"



    private class GiftListCallback(private val callback: HttpCallback<ArrayList<MenuItem2>>?) : ResultCallback {
        override fun onResult(result: Int, objParam: Any?) {
            val tag = TAG
            val message = "on server result, result:$result, objParam:$objParam"
            // Element types are erased at runtime, so only the list class is tested before the
            // cast.
            if (result == 1 && objParam is ArrayList<*>) {
                callback?.onSuccess(objParam as ArrayList<MenuItem2>)
            } else {
                callback?.onFailure()
            }
        }
    }


    private class ProductListCallback(private val callback: HttpCallback<ArrayList<MallProductsMessage.Result>>?) : ResultCallback {
        override fun onResult(result: Int, objParam: Any?) {
            val tag = TAG
            val message = "on server result, result:$result, objParam:$objParam"
            if (result == 1 && objParam is ArrayList<*>) {
                callback?.onSuccess(objParam as ArrayList<MallProductsMessage.Result>)
            } else {
                callback?.onFailure()
            }
        }
    }

    /**
     * 网络请求回调
     */
    interface BuyCallback : HttpResultCallback<BuyResult>

    private class BuyResultCallback(private val callback: BuyCallback?) : ResultCallback {
        override fun onResult(result: Int, objParam: Any?) {
            val tag = TAG
            val message = "on server result, result:$result, objParam:$objParam"
            // Gold is set for every accepted reply before the status is checked, so it changes
            // even when the status is not 1.
            if (result == 1 && objParam != null && objParam is BuyResult) {
                UserSession.instance.setGold(objParam.curValue)
                callback?.run {
                    when (objParam.status) {
                        1 -> onSuccess(objParam)
                        // Statuses 2 to 4 need the callback to be a
                        // MallGiftsDetailActivity.BuyListener; any other BuyCallback makes this
                        // cast throw ClassCastException.
                        2 -> (this as MallGiftsDetailActivity.BuyListener).handleStatus2(objParam.toString())
                        3 -> (this as MallGiftsDetailActivity.BuyListener).handleStatus3(objParam.toString())
                        4 -> (this as MallGiftsDetailActivity.BuyListener).handleStatus4(objParam.toString())
                        else -> onError(objParam.status, objParam.toString())
                    }
                }
            } else {
                // The raw result code is passed on, with an empty message when objParam is null.
                callback?.onError(result, objParam?.toString() ?: "")
            }
        }
    }

}
