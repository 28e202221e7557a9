/*
 * Handles a click in the guard purchase dialog by building a rules-page URL and opening it from
 * the dialog's context with an empty title.
 */
package com.app.user.guardin

import android.view.View
import app.api.UserSession
import app.user.guardin.ui.GuardPurchaseDialog2
import app.share.ShareUrls
import com.app.notification.ActivityAct

/** Opens the rules page for the current account's country. */
class InfoTextClickListener(private val dialog: GuardPurchaseDialog2) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = dialog.context
        // The query adds the account's country code and a fixed type value of 1.
        val url = ShareUrls.getFansRuleUrl() + "?country_code=" + UserSession.instance.getAccountInfo().countryCode + "&type=1"
        ActivityAct.openWithTitle(context, url, "")
    }
}
