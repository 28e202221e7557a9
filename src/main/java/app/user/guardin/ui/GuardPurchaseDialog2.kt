/*
 * Builds the confirmation dialog for buying a guard stage and sends the purchase request. The init
 * block works out the stage type, and whether renewal is offered, from the StageGroup before
 * onCreate runs. onCreate shows the renew row only when renewal is offered and wires the close,
 * confirm and renew-toggle buttons through GuardPurchaseClickListener. It also builds the hint
 * with the guard name and coin amount highlighted and a coin icon over the placeholder digits. The
 * renew choice lives in btnSelected's selected state, which updateRenewButton sets and the confirm
 * branch reads.
 */
package app.user.guardin.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.alertdialog.ManagedDialog
import app.guard.GuardCoinInfoParser
import app.http.request.JsonRequest
import app.share.ShareUrls
import com.app.live.utils.CommonsSDK
import com.app.livesdk.R
import com.app.user.guardin.GuardPurchaseOwner
import com.app.user.guardin.InfoTextClickListener
import com.app.user.guardin.adapter.ChargeStageAdapter

class GuardPurchaseDialog2(
    context: Context,
    private val guardName: String,
    private val coinAmount: Int,
    private val stage: GuardChargeInfo.StageGroup
) : ManagedDialog(
    context, R.style.christmasResultDialog
) {
    var purchaseListener: PurchaseListener? = null
    /**
     * Holds stage.type, and only the three DIALOG_TYPE values produce a hint; any other value
     * gives an empty one.
     */
    private val stageType: Int
    /**
     * True only for non-super stages whose currentItem exists and has selfSelect 0, since a null
     * currentItem compares as not equal to 0.
     */
    private val renewable: Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_guard)

        val window: Window? = getWindow()
        val layoutParams: WindowManager.LayoutParams = window!!.getAttributes()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(layoutParams)
        setCanceledOnTouchOutside(false)

        //续费按钮布局
        val renewLayout =
            findViewById<View>(R.id.renewLayout) as LinearLayout
        renewLayout.visibility = if (renewable) View.VISIBLE else View.GONE

        findViewById<View>(R.id.btn_close).setOnClickListener(
            GuardPurchaseClickListener(
                0,
                this
            )
        )
        findViewById<View>(R.id.btnConfirm).setOnClickListener(
            GuardPurchaseClickListener(
                1,
                this
            )
        )
        findViewById<View>(R.id.btnSelected).setOnClickListener(
            GuardPurchaseClickListener(
                2,
                this
            )
        )

        // The toggle starts selected exactly when renewal is offered, so a non-renewable stage is
        // sent with renew 0 unless it is toggled.
        updateRenewButton(renewable)

        // "666" is a placeholder that the coin icon span covers below
        val coinAmountText = "666$coinAmount"
        val hintText: String = when (stageType) {
            DIALOG_TYPE_ANGEL -> context.getString(
                R.string.guard_purchase_angel_confirm, coinAmountText,
                guardName
            )
            DIALOG_TYPE_SUPER -> context.getString(
                R.string.guard_super_purchase, coinAmountText,
                guardName
            )
            DIALOG_TYPE_KNIGHT -> context.getString(
                R.string.guard_purchase_knight_confirm, coinAmountText,
                guardName
            )
            else -> ""
        }
        // If a span range is invalid, for example when the hint is empty so indexOf returns -1,
        // setSpan throws and the catch leaves textHint with its layout text.
        try {
            val spannable = SpannableString(hintText)
            val start = hintText.indexOf(coinAmountText)
            // Only the first occurrence of guardName is coloured.
            spannable.setSpan(
                ForegroundColorSpan(0xFFFFC714.toInt()),
                hintText.indexOf(guardName),
                hintText.indexOf(guardName) + guardName.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(0xFFFFC714.toInt()), start,
                start + coinAmountText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val coinDrawable =
                ContextCompat.getDrawable(context, R.drawable.com_coin)
            if (coinDrawable != null) {
                // Fixed 40 by 40 pixel bounds, and CoinImageSpan centres the icon using this
                // bottom of 40.
                coinDrawable.setBounds(
                    0,
                    0,
                    40,
                    40
                )
                // Covers exactly the three placeholder characters, so the icon is drawn in their
                // place.
                spannable.setSpan(
                    CoinImageSpan(coinDrawable),
                    start,
                    start + 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            val textView =
                findViewById<View>(R.id.textHint) as TextView
            textView.text = spannable
        } catch (e: Exception) {
        }

        val renewInfo: String = getContext().getResources()
            .getString(R.string.guard_renew_info_1)
        val textRenew =
            findViewById<View>(R.id.textRenew) as TextView
        textRenew.text = renewInfo

        findViewById<View>(R.id.btnRule).setOnClickListener(InfoTextClickListener(this))
    }

    /**
     * The ImageView's selected flag is the only record of the renew choice, and the image is
     * switched to match it.
     */
    fun updateRenewButton(isRenew: Boolean) {
        val select = findViewById<View>(R.id.btnSelected) as ImageView
        select.isSelected = isRenew
        findViewById<ImageView>(R.id.btnSelected).setImageResource(
            if (isRenew) R.drawable.group_select else R.drawable.group_unselect
        )
    }

    private class GuardPurchaseClickListener(
        private val index: Int,
        private val dialog: GuardPurchaseDialog2
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> dialog.dismiss()
                1 -> {
                    // The dialog closes first, even when no listener is set or the click counts as
                    // rapid and no request is sent.
                    dialog.dismiss()
                    if (dialog.purchaseListener != null) {
                        val select = dialog.findViewById<View>(R.id.btnSelected) as ImageView
                        val isRenew = select.isSelected
                        // Any purchaseListener that is not a GuardPurchaseOwner throws
                        // ClassCastException here.
                        val owner = dialog.purchaseListener as GuardPurchaseOwner
                        if (!CommonsSDK.isRapidClick()) {
                            // The stage ID comes from the owner's current charge info, not from
                            // the stage passed to this dialog.
                            val guardStageId = owner.chargeInfo.currentStage.stageId
                            val userId = owner.userId
                            val vid = owner.vid
                            val callback = StageSelectListener(owner, isRenew)
                            val url = (ShareUrls.getH5Host()
                                    + "/newGuard/purchaseV2")
                            // The server receives renew as "1" or "0", and the reply is parsed by
                            // GuardCoinInfoParser and passed to StageSelectListener along with the
                            // owner and the renew choice.
                            val isRenew2 = if (isRenew) "1" else "0"
                            JsonRequest.FACTORY.execute(
                                url, GuardCoinInfoParser, callback,
                                Pair("userID", userId), Pair("stageID", guardStageId),
                                Pair("vid", vid), Pair("renew", isRenew2)
                            )
                        }
                    }
                }
                2 -> {
                    // Flips the current selection, so each tap switches renew on or off.
                    val select = dialog.findViewById<View>(R.id.btnSelected) as ImageView
                    dialog.updateRenewButton(!select.isSelected)
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Declares no members; the confirm branch casts it to GuardPurchaseOwner.
     */
    interface PurchaseListener {
    }

    companion object {
        /**
         * These are compared against stage.type to pick the hint string, and only SUPER also turns
         * off renewal.
         */
        const val DIALOG_TYPE_ANGEL = 1
        const val DIALOG_TYPE_SUPER = 2
        const val DIALOG_TYPE_KNIGHT = 3
    }

    init {
        val stageDesc: String = ChargeStageAdapter.getDescByStage(stage)
        val type = stage.type
        stageType = type
        renewable = stageType != DIALOG_TYPE_SUPER && stage.currentItem?.selfSelect == 0
    }
}
