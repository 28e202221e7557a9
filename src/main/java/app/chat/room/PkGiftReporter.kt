/*
 * Sends one analytics event per PK gift, filling in the sender, room and gift fields and then
 * flushing it. The shared sendType is read on each call, so it must be set before sending.
 */
package app.chat.room

import app.analytics2.HiveReport
import app.api.UserSession
import app.image.AppUtils

object PkGiftReporter {
    var sendType: Int = 0

    fun sendPkGift(secvuid: String, liveid2: String, strickNum: String, pkid: String, isHost: Boolean, kid: Int, gold: Int) {
        HiveReport.createHiveReport("kewl_live_pkgame_sendgift").let {
            it.putSanitizedString("secvuid", secvuid)
            it.putSanitizedString("liveid2", liveid2)
            it.putSanitizedString("pkid", pkid)
            val uid = UserSession.AccountManagerHolder.getUid()
            it.putSanitizedString("senduid", uid ?: "")
            // The host is coded 1 and every other sender 2.
            it.values.put("sendparty", if (isHost) 1 else 2)
            it.values.put("sendtype", sendType)
            it.values.put("sendpath", if (AppUtils.isPkLiveSupported()) 1 else 2)
            it.values.put("kid", kid)
            it.values.put("gold", gold)
            // The strickNum argument is reported under the moment key.
            it.putSanitizedString("moment", strickNum)
            it.flush()
        }
    }
}
