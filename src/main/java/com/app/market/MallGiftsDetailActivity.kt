/*
 * Shows one mall product passed in through an intent extra, lets the user pick a quantity bounded
 * by the product's per-user limit and stock, and buys it through MallRepository. onCreate reads
 * the product and calls bindProductView, which fills the images, prices and tags and sets the
 * starting quantity; after that the plus and minus controls move quantity through increaseQuantity
 * and the reduce branch of onClick, each of which recomputes the total cost and which controls are
 * enabled. The purchase button opens a confirm dialog, and the companion's invokePurchase reaches
 * the private purchase method, which checks the network and the balance before handing a
 * BuyListener to the repository. The EventBus registration, held from onCreate to onDestroy, lets
 * countdown ticks lower the product's expiration and clear the quantity once it runs out.
 */
package com.app.market

import de.greenrobot.event.EventBus
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import app.api.UserSession

import app.net.callback.ScreenUtils2
import app.util.ToastUtils
import app.market.home.BuyResultUpdater
import app.market.home.MallRepository
import app.activity.report.MallReport
import app.activity.reward.BuyProductRequest
import app.activity.reward.CountdownTimer
import app.image.AppUtils

import com.app.BloodEyeApplication
import com.app.live.activity.BaseActivity
import com.app.market.dialog.BuyResultDialog
import com.app.market.dialog.PurchaseConfirmDialog
import com.app.market.model.MallProductsMessage
import com.app.view.ServerFrescoImage
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.joyinme.cheezlive.R

import android.widget.LinearLayout

/**
 * Acts as the click listener for the back, plus, minus and purchase controls, so every clickable
 * view routes into onClick; the views are looked up lazily, so none may be touched before
 * setContentView in onCreate.
 */
class MallGiftsDetailActivity : BaseActivity(), View.OnClickListener {
    private val goldTV by lazy { findViewById<TextView>(R.id.goldTV)!! }
    private val introduceTV by lazy { findViewById<TextView>(R.id.introduceTV)!! }
    private val largeImage by lazy { findViewById<ServerFrescoImage>(R.id.largeImage)!! }
    private val mall_balance_tv by lazy { findViewById<TextView>(R.id.mall_balance_tv)!! }
    private val mall_cast_total_tv by lazy { findViewById<TextView>(R.id.mall_cast_total_tv)!! }
    private val mall_product_back by lazy { findViewById<View>(R.id.mall_product_back)!! }
    private val mall_purchase_btn by lazy { findViewById<TextView>(R.id.mall_purchase_btn)!! }
    private val nameTV by lazy { findViewById<TextView>(R.id.nameTV)!! }
    private val oldGoldTV by lazy { findViewById<TextView>(R.id.oldGoldTV)!! }
    private val productContainerLayout by lazy { findViewById<LinearLayout>(R.id.productContainerLayout)!! }
    private val purchase_quantity_add by lazy { findViewById<TextView>(R.id.purchase_quantity_add)!! }
    private val purchase_quantity_number by lazy { findViewById<TextView>(R.id.purchase_quantity_number)!! }
    private val purchase_quantity_reduce by lazy { findViewById<TextView>(R.id.purchase_quantity_reduce)!! }
    private val tagContainerLayout by lazy { findViewById<LinearLayout>(R.id.tagContainerLayout)!! }
    /**
     * The count currently chosen; it starts at 0 and changes one step at a time, and the plus
     * checks keep it below limits minus myLimit and, unless reserve is -1, no higher than reserve.
     */
    private var quantity: Int = 0
    /**
     * Stays null when the launching intent carries no product extra; bindProductView and purchase
     * read it through many non-null assertions.
     */
    var product: MallProductsMessage.Result? = null
    var progressDialog: ProgressDialog? = null
    private var inflater: LayoutInflater? = null
    /**
     * Cleared by resetQuantity and set back to true at the start of bindProductView; it is read
     * only when bindProductView picks the starting quantity.
     */
    private var purchasable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_gifts_detail)

        progressDialog = ProgressDialog(this)
        // Guarded so a second register call is not made for the same instance; onDestroy makes the
        // matching unregister call, and registration is what lets onEventMainThread receive
        // countdown ticks.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Inflates from the application instance rather than the activity, so the list rows built
        // in bindProductView take no theme from this screen.
        inflater = LayoutInflater.from(BloodEyeApplication.instance)

        if (intent != null && intent.hasExtra(EXTRA_PRODUCT)) {
            product = intent.getSerializableExtra(EXTRA_PRODUCT) as MallProductsMessage.Result?
        }

        bindProductView()
    }

    /**
     * Rebuilds the whole page from the current product, so it can be called again after a
     * purchase; it clears both containers before refilling them, which keeps repeated calls from
     * stacking duplicate rows and tags.
     */
    fun bindProductView() {
        // resetQuantity also clears purchasable, so the next line has to follow it or the starting
        // quantity below would never be chosen.
        resetQuantity()
        purchasable = true
        val account = UserSession.instance.accountInfo
        mall_balance_tv.text = Integer.valueOf(account.gold).toString()
        introduceTV.text = product?.introduce
        mall_product_back.setOnClickListener(this)
        purchase_quantity_reduce.setOnClickListener(this)
        purchase_quantity_add.setOnClickListener(this)
        mall_purchase_btn.setOnClickListener(this)


        productContainerLayout.removeAllViews()
        val icons = product?.icons
        // Only a product of type 0x11 that has a non-empty icon list gets one row per icon; every
        // other product shows the single large detail image instead.
        if (icons != null && !icons.isEmpty() && product?.productType == 0x11) {
            productContainerLayout.visibility = View.VISIBLE
            largeImage.visibility = View.GONE
            for (i in icons.indices) {
                val item = icons[i]
                val itemView = inflater?.inflate(R.layout.layout_mall_gif_large_item, null)
                val giftIconImageView = itemView?.findViewById<View>(R.id.gift_icon_imageview) as ServerFrescoImage
                val giftCountTextView = itemView?.findViewById<View>(R.id.gift_count_tv) as TextView
                giftIconImageView.loadUri(if (item.img != null) Uri.parse(item.img) else null, null)
                // Each row's label is the icon name followed by its count, for example a name of
                // Rose with num 3 shows "Rose x3".
                giftCountTextView.text = item.name + " x" + item.num
                productContainerLayout.addView(itemView)
            }
        } else {
            productContainerLayout.visibility = View.GONE
            largeImage.visibility = View.VISIBLE
            val uri = if (product?.detail_icon != null) Uri.parse(product?.detail_icon) else null
            largeImage.loadUri(uri, object : ControllerListener<ImageInfo> {
                override fun onSubmit(id: String?, callerContext: Any?) {

                }

                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                    // Zero sizes are skipped because the width is used as a divisor below.
                    if (imageInfo != null && imageInfo.height != 0 && imageInfo.width != 0 && largeImage != null) {
                        val params = largeImage.layoutParams
                        if (params != null) {
                            // Keeps the image's aspect ratio by scaling its height with the ratio
                            // of the 200dp pixel value to its width; the product is taken before
                            // the division so less is lost to rounding, e.g. if dpToPx returned
                            // 600, a 400-wide, 300-tall image would get a height of 300 * 600 /
                            // 400 = 450.
                            params.height =
                                imageInfo.height * ScreenUtils2.dpToPx(BloodEyeApplication.instance, 200f) / imageInfo.width
                            largeImage.layoutParams = params
                        }
                    }
                }

                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {

                }

                override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {

                }

                override fun onFailure(id: String?, throwable: Throwable?) {

                }

                override fun onRelease(id: String?) {

                }

            })
        }

        nameTV.text = product?.name
        goldTV.text = product?.gold?.toString()
        oldGoldTV.text = product?.old_gold?.toString()
        // Assigns the flag set instead of adding to it, so the old price is drawn struck through
        // with only that flag on its paint.
        oldGoldTV.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        tagContainerLayout.removeAllViews()
        // A stock tag is added only when reserve is greater than -1, so a reserve of 0 still shows
        // its tag.
        if (product!!.reserve!! > -1) {
            val tagView = createTagView()
            val template = baseContext.resources.getString(R.string.stock_tag)
            tagView.text = String.format(template, product?.reserve?.toString())
            tagContainerLayout.addView(tagView)
        }

        // Purchases still open to this user, e.g. limits 5 and myLimit 3 give 2, which the
        // restriction tag below shows only when limits is above -1 and the result is positive.
        val leftNumber = product!!.limits!! - product!!.myLimit!!
        if (product!!.limits!! > -1) {

            if (leftNumber > 0) {
                val tagView = createTagView()
                val template = baseContext.resources.getString(R.string.restriction_tag)
                tagView.text = String.format(template, leftNumber.toString())
                tagContainerLayout.addView(tagView)
            }

        }

        if (purchasable) {
            val reserve = product?.reserve
            val limit = product?.limits
            val myLimit = product?.myLimit
            // Picks the starting quantity: 0 when the user has used up the limit or reserve is 0,
            // otherwise one step through increaseQuantity, which applies its own limit and stock
            // checks before moving to 1.
            if (limit!! <= myLimit!!) {
                resetQuantity()
            } else if (reserve == -1) {
                increaseQuantity()
            } else if (reserve == 0) {
                resetQuantity()
            } else {
                increaseQuantity()
            }
        }

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 refreshes the balance, re-reading the gold value from
        // UserSession; other results leave the page as it is.
        if (requestCode == 1001) {
            val account = UserSession.instance.accountInfo
            mall_balance_tv.text = Integer.valueOf(account.gold).toString()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mall_product_back -> {
                finish()
            }
            // Lowers the count by one when it is above 0, then recomputes the plus control with
            // the same limit and stock rule as increaseQuantity, so lowering a count that had
            // reached a cap enables plus again.
            R.id.purchase_quantity_reduce -> {
                val reserve = product?.reserve
                val limit = product?.limits
                val myLimit = product?.myLimit

                if (quantity > 0) {
                    quantity -= 1
                    purchase_quantity_number.text = quantity.toString()

                    updateTotalCost()

                    if (quantity <= 0) {
                        setButtonEnabled(false, purchase_quantity_reduce)
                    } else {
                        setButtonEnabled(true, purchase_quantity_reduce)
                    }

                } else {
                    setButtonEnabled(false, purchase_quantity_reduce)
                }

                if (quantity < (limit!! - myLimit!!)) {
                    // A reserve of -1 passes the stock check; any other reserve must cover one
                    // more unit than the current count, e.g. reserve 3 with quantity 2 allows
                    // plus, with quantity 3 it does not.
                    if (reserve == -1 || (reserve!! >= 0 && reserve >= quantity + 1)) {
                        setButtonEnabled(true, purchase_quantity_add)
                    } else {
                        setButtonEnabled(false, purchase_quantity_add)
                    }
                } else {
                    setButtonEnabled(false, purchase_quantity_add)
                }

                if (quantity > 0) {
                    setPurchaseButtonEnabled(true)
                } else {
                    setPurchaseButtonEnabled(false)
                }
            }
            R.id.purchase_quantity_add -> {
                increaseQuantity()
            }
            R.id.mall_purchase_btn -> {
                // Purchase goes through a confirm step; the dialog's listener carries this
                // activity so that the buy can be started once the user confirms.
                val confirmDialog = PurchaseConfirmDialog(this, PurchaseListener(this))
                confirmDialog.setCanceledOnTouchOutside(true)
                confirmDialog.show()
                MallReport.reportMallClick(4)
            }
        }
    }


    /**
     * Runs the buy: nothing is sent when the network check fails, and the balance check below
     * stops too large an order before any request, showing result status 2 and reporting 1202 just
     * as a server status 2 would, but with its own code.
     */
    private fun purchase() {
        val application = BloodEyeApplication.instance
        if (!AppUtils.isNetworkConnected()) {
            ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.tips_network_error, 0)
            return
        }

        val session = UserSession.instance
        val account = session.accountInfo
        // Compares the order cost with the account's gold, e.g. quantity 3 at gold 50 costs 150,
        // so a balance of 120 stops here while 150 goes on.
        if (1 * quantity * product!!.gold!! > Integer.valueOf(account.gold)) {
            BuyResultDialog.create(
                this,
                product!!.productType!!,
                2,
                null
            ).show()
            val report = MallReport
            report.reportActionBuyResult(
                2, 1202, product?.id, product?.name,
                product?.gold, product?.old_gold
            )
            return
        }

        // The progress dialog shown here is dismissed in each failure handler below; on success
        // the existing comment says BuyResultUpdater closes it.
        progressDialog?.show()
        val repository = MallRepository
        repository.buyProduct(object : BuyListener {
            override val activity get() = this@MallGiftsDetailActivity

            override fun onError(errCode: Int, errMsg: String) {
                // Each callback posts its work through mainHandler and drops it if the activity
                // was destroyed by then, so no dialog is shown on a closed screen.
                mainHandler.post {
                    if (isActivityDestroyed) return@post
                    progressDialog?.let {
                        progressDialog?.dismiss()
                    }
                    // A general error shows only a toast and reports the server's errCode, while
                    // statuses 2, 3 and 4 each show the result dialog for that status and report
                    // 1102, 1103 or 1104.
                    ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.mall_buy_fail, 0)
                    val report = MallReport
                    report.reportActionBuyResult(
                        2, errCode, product?.id, product?.name,
                        product?.gold, product?.old_gold
                    )
                }
            }

            override fun handleStatus2(errMsg: String) {
                mainHandler.post {
                    if (isActivityDestroyed) return@post
                    progressDialog?.let {
                        progressDialog?.dismiss()
                    }
                    BuyResultDialog.create(
                        this@MallGiftsDetailActivity,
                        product!!.productType!!,
                        2,
                        null
                    ).show()
                    val report = MallReport
                    report.reportActionBuyResult(
                        2, 1102, product?.id, product?.name,
                        product?.gold, product?.old_gold
                    )
                }
            }

            override fun handleStatus4(errMsg: String) {
                mainHandler.post {
                    if (isActivityDestroyed) return@post
                    progressDialog?.let {
                        progressDialog?.dismiss()
                    }
                    BuyResultDialog.create(
                        this@MallGiftsDetailActivity,
                        product!!.productType!!,
                        4,
                        null
                    ).show()
                    val report = MallReport
                    report.reportActionBuyResult(
                        2, 1104, product?.id, product?.name,
                        product?.gold, product?.old_gold
                    )
                }
            }

            override fun onSuccess(response: BuyProductRequest.BuyProductResult) {
                val result = response as BuyProductRequest.BuyProductResult?
                // BuyResultUpdater closes the progress, shows the success dialog and rebinds the page.
                mainHandler.post(BuyResultUpdater(this, result))
            }

            override fun handleStatus3(errMsg: String) {
                mainHandler.post {
                    if (isActivityDestroyed) return@post
                    progressDialog?.let {
                        progressDialog?.dismiss()
                    }
                    BuyResultDialog.create(
                        this@MallGiftsDetailActivity,
                        product!!.productType!!,
                        3,
                        null
                    ).show()
                    val report = MallReport
                    report.reportActionBuyResult(
                        2, 1103, product?.id, product?.name,
                        product?.gold, product?.old_gold
                    )
                }
            }
        }, product!!.productType!!, product!!.id!!, quantity)
    }

    // Refreshes the page shortly after a successful purchase
    private fun onBuySuccess(result: BuyProductRequest.BuyProductResult?) {
        mainHandler.postDelayed({
            if (isActivityDestroyed) return@postDelayed
            bindProductView()
        }, 200L)
    }

    /**
     * Raises the count by one only when the user's remaining limit and the stock allow it, then
     * checks the same rule for the next step to decide whether plus stays enabled, e.g. with
     * limits 5, myLimit 3 and reserve 10 the first call moves 0 to 1 and keeps plus on, the second
     * moves 1 to 2 and turns plus off.
     */
    private fun increaseQuantity() {
        val reserve = product?.reserve
        val limit = product?.limits
        val myLimit = product?.myLimit

        if (quantity < (limit!! - myLimit!!)) {
            if (reserve == -1 || (reserve!! >= 0 && reserve >= quantity + 1)) {
                quantity += 1
                purchase_quantity_number.text = quantity.toString()

                updateTotalCost()

                if (quantity < (limit - myLimit) && (reserve == -1 || (reserve!! >= 0 && reserve >= quantity + 1))) {
                    setButtonEnabled(true, purchase_quantity_add)
                } else {
                    setButtonEnabled(false, purchase_quantity_add)
                }
            } else {
                setButtonEnabled(false, purchase_quantity_add)
            }
        } else {
            setButtonEnabled(false, purchase_quantity_add)
        }

        // The minus and purchase controls are enabled together whenever the count is above zero,
        // also when plus was refused above.
        if (quantity > 0) {
            setButtonEnabled(true, purchase_quantity_reduce)
            setPurchaseButtonEnabled(true)
        } else {
            setButtonEnabled(false, purchase_quantity_reduce)
            setPurchaseButtonEnabled(false)
        }
    }

    /**
     * Sets every control and both number labels back to zero and clears purchasable; it is used
     * when the page is rebound, when no unit can be bought at the start, and when the expiration
     * countdown ends.
     */
    private fun resetQuantity() {
        setButtonEnabled(false, purchase_quantity_reduce)
        setButtonEnabled(false, purchase_quantity_add)
        setPurchaseButtonEnabled(false)
        purchase_quantity_number.text = "0"
        mall_cast_total_tv.text = "0"
        quantity = 0
        purchasable = false
    }

    /**
     * Disabling only turns off clickability and grays the button; the listener stays attached, and
     * enabling sets it again.
     */
    private fun setPurchaseButtonEnabled(enabled: Boolean) {
        if (enabled) {
            mall_purchase_btn.isClickable = true

            mall_purchase_btn.setOnClickListener(this)
            mall_purchase_btn.setTextColor(-0x1)
            mall_purchase_btn.setBackgroundResource(R.drawable.pink_button_bg_radius_33)
        } else {
            mall_purchase_btn.isClickable = false

            mall_purchase_btn.setTextColor(-0x505051)
            mall_purchase_btn.setBackgroundResource(R.drawable.gray_button_bg_radius_33)
        }
    }

    private fun updateTotalCost() {
        // The total shown is quantity times the unit price in gold, e.g. 3 at 50 gives 150, and
        // becomes 0 whenever the count returns to 0.
        mall_cast_total_tv.text = (1 * quantity * product!!.gold!!).toString()
    }

    /**
     * Builds one gray, centered tag with toPx(6f) of padding at its start and end; bindProductView
     * fills in its text before adding it.
     */
    private fun createTagView(): TextView {
        val tagView = TextView(baseContext)
        tagView.setBackgroundResource(R.drawable.gray_99_stroke_radius_33)
        tagView.setTextColor(0xFF999999.toInt())
        tagView.gravity = Gravity.CENTER

        tagView.setPaddingRelative(ScreenUtils2.toPx(6f), 0, ScreenUtils2.toPx(6f), 0)
        return tagView
    }

    /**
     * Used for the plus and minus controls; as with the purchase button, disabling keeps the
     * listener and changes only clickability and text color.
     */
    private fun setButtonEnabled(enabled: Boolean, textView: TextView) {
        if (enabled) {
            textView.isClickable = true

            textView.setOnClickListener(this)
            textView.setTextColor(-0x666667)
        } else {
            textView.isClickable = false

            textView.setTextColor(-0x2c2c2d)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Dismisses a dialog that is still showing and drops the reference, so the dialog does not
        // stay attached to a destroyed window.
        progressDialog?.let {
            if (progressDialog?.isShowing == true) progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * EventBus delivers each countdown tick here on the main thread; an expiration of -1 is never
     * decremented, and any other value drops by one per tick, e.g. 2 becomes 1 and then 0, and at
     * 0 or below the quantity is cleared.
     */
    fun onEventMainThread(tickInterval: CountdownTimer.TickInterval) {
        val product = product ?: return
        if (product.expiration != -1) {
            product.expiration = product.expiration - 1
            if (product.expiration <= 0) resetQuantity()
        }
    }

    /**
     * The buy callback of this screen: besides success and error, statuses 2 to 4 of a buy result
     * each show their own result dialog.
     */
    /**
     * The confirm dialog's listener: its cancel is reported; its confirm buys through invokePurchase.
     */
    class PurchaseListener(@JvmField val activity: MallGiftsDetailActivity) : PurchaseConfirmDialog.ConfirmListener {
        /**
         * Reports the cancel of the confirm dialog; nothing is bought and the chosen quantity
         * stays as it was.
         */
        fun onCancel() {
            MallReport.reportMallClick(6)
        }
    }

    /**
     * The anonymous listener in purchase returns this screen as activity and implements each of
     * the status handlers declared here.
     */
    interface BuyListener : MallRepository.BuyCallback {
        val activity: MallGiftsDetailActivity
        fun handleStatus2(errMsg: String)
        fun handleStatus3(errMsg: String)
        fun handleStatus4(errMsg: String)
    }

    companion object {
        @JvmStatic
        fun invokePurchase(activity: MallGiftsDetailActivity) {
            activity.purchase()
        }

        private const val EXTRA_PRODUCT = "extra_product"

        fun launch(context: Context, product: MallProductsMessage.Result) {
            // A destroyed BaseActivity starts nothing; the extra key used below is the same string
            // as EXTRA_PRODUCT, which onCreate reads.
            if (context is BaseActivity && context.isActivityDestroyed()) return
            val intent = Intent(context, MallGiftsDetailActivity::class.java)
            intent.putExtra("extra_product", product)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity, such as the application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
