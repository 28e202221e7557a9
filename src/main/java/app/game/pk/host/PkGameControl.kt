/*
 * Handles incoming PK game dismiss-live invitations. Each EventBus event gets an immediate reply,
 * a cancel toast or a countdown dialog whose answer is posted to the server. onEventMainThread
 * stores the event data in dismissData, shows a DismissLiveDialog and starts a 60-second
 * CountdownTimer. The user's accept or reject, or the timer's finish, goes to sendDismissResult.
 * The server reply comes back through DismissResultCallback on the main handler and may open a
 * live room or show a first-time settings tip. dialog, dismissData and timer are shared by all
 * these paths, and reset() tears down the dialog and timer.
 */
package app.game.pk.host

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import app.chat.room.DialogStatsReporter
import app.api.UserSession
import app.api.SessionManager
import app.net.callback.ResultCallback
import app.net.callback.ScreenUtils2
import app.context.ApplicationDelegate
import app.util.ToastUtils
import app.config.CountdownTimer
import app.game.pkgame.listener.DismissLiveDialog
import app.game.pkgame.listener.FirstSettingTipDialog
import app.pk.request.ChallengeNoticeRequest
import app.prefs2.PrefsCache
import com.app.common.http.HttpManager
import com.app.game.pkgame.data.PKGameDissmissData
import com.app.game.pkgame.message.PKGameDissmissLiveContent
import com.app.live.activity.UpLiveActivity
import com.app.live.activity.fragment.LiveVideoPlayerActivity
import com.app.livesdk.R
import com.ralviria.recordlib.service.core.KsyRecordClient
import com.ralviria.recordlib.service.util.KewlLiveLogger
import de.greenrobot.event.EventBus
import org.json.JSONObject

object PkGameControl: DismissLiveDialog.Listener {
    /**
     * DismissResultCallback posts to this handler so its UI work runs on the main looper,
     * whichever thread delivers the HTTP result.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The single invitation dialog. A new invitation replaces it rather than stacking a second
     * one, and reset() sets it to null.
     */
    var dialog: DismissLiveDialog? = null
    /**
     * Data of the latest event. onAccept, onReject and the countdown's onFinish read it later, so
     * a newer event changes what those replies send.
     */
    var dismissData: PKGameDissmissData? = null
    const val timeoutMillis: Long = 60000
    var timer: CountdownTimer? = null

    /**
     * Detaches the listener before cancelling so the old timer has nothing left to call back, then
     * forgets the timer. It does nothing when no timer exists.
     */
    fun stopCountdown() {
        if (timer != null) {
            timer!!.listener = null
            if (timer != null) {
                timer!!.cancel()
            }
            timer = null
        }
    }

    fun register() {
        // Unregister first so the subscriber is never registered twice
        if (EventBus.getDefault().isRegistered(PkGameControl)) {
            EventBus.getDefault().unregister(PkGameControl)
        }
        EventBus.getDefault().register(PkGameControl)
    }

    /**
     * Also runs reset(), so leaving the bus closes any open dialog and stops the countdown.
     */
    fun unregister() {
        EventBus.getDefault().unregister(PkGameControl)
        reset()
    }

    fun reset() {
        stopCountdown()
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. z decides
     * whether the invitation is handled and starts false. An event stamped 30,000 ms ago passes
     * the 60,000 ms age check. A missing time defaults to 0, so the age is huge, the check fails
     * and the event is dropped silently.
     */
    fun onEventMainThread(pKGameDissmissLiveContent: PKGameDissmissLiveContent?) {
        var z = false
        if (pKGameDissmissLiveContent == null) {
            return
        }
        KewlLiveLogger.log("PKGameDissmissLiveControl:PKGameDissmissLiveContent   " + pKGameDissmissLiveContent)
        var s = "PKGameDissmissLiveContent  " + pKGameDissmissLiveContent

        // If the SDK type is unsupported (a missing type is passed as -1), the invitation is
        // answered at once with code 2 and z stays false, so no dialog shows.
        if (!KsyRecordClient.isSupportSDKType(
                pKGameDissmissLiveContent.mPKGameDissmissData?.sdkType ?: -1
            )
        ) {
            sendDismissResult(
                2,
                if (dialog != null) dialog!!.isSwitchChecked() else false,
                pKGameDissmissLiveContent.mPKGameDissmissData
            )
        } else if (System.currentTimeMillis() - (pKGameDissmissLiveContent.mPKGameDissmissData?.time ?: 0L) <= 60000) {
            // Only show the invitation while the foreground live room allows it
            var activity = ApplicationDelegate.getCommonInfo().topActivity
            // In the host's room the invitation shows unless the chat fragment reports isBlocked.
            // With no chat fragment it also shows.
            if (activity is UpLiveActivity) {
                if (activity.chatFragment != null) {
                    z = !(if (activity.chatFragment != null) activity.chatFragment!!.isBlocked else true)
                } else {
                    z = true
                }
            } else if (activity is LiveVideoPlayerActivity) {
                // In the viewer's room the invitation is suppressed when there is no chat
                // fragment, in guest mode, or after being kicked.
                val videoPlayerRoomFragment =
                    activity.currentFragment
                if (videoPlayerRoomFragment.chatFragment === null) {
                    z = false
                } else if (videoPlayerRoomFragment.chatFragment!!.isGuestMode) {
                    z = false
                } else if (videoPlayerRoomFragment.chatFragment!!.isKicked()) {
                    z = false
                } else {
                    z = true
                }
            } else {
                // Any other top activity shows the invitation.
                z = true
            }
        }
        if (z) {
            dismissData = pKGameDissmissLiveContent.mPKGameDissmissData
            // Type 1 opens a dialog. Any other type, or null data, closes an open dialog and shows
            // the cancel toast instead.
            if (dismissData != null && dismissData!!.type == 1) {
                // Closes a previous dialog before the field is overwritten, so only one stays on
                // screen.
                dialog?.dismiss()
                dialog = DismissLiveDialog(
                    ApplicationDelegate.getCommonInfo().topActivity,
                    dismissData!!.userData,
                    PkGameControl,
                    dismissData!!.type,
                    dismissData!!.source,
                    false
                )
                    dialog?.show()
                // Sources 1 and 2 report different page-action codes. Other sources report
                // nothing.
                if (dismissData != null && dismissData!!.source == 1) {
                    DialogStatsReporter.reportPageAction(14, 0, "", 0)
                } else if (dismissData != null && dismissData!!.source == 2) {
                    DialogStatsReporter.reportPageAction(43, 0, "", 0)
                }
                // Gives the user 60 seconds, after which the timer's onFinish replies on their
                // behalf.
                startCountdown(60000)
            } else {
                dialog?.dismiss()
                ToastUtils.showToastRes(ApplicationDelegate.getAppContext(), R.string.pk_game_dissmiss_inviter_cancel_tip, 0)
            }
        }
    }

    /**
     * The listener is built first. stopCountdown() then clears any earlier timer, and a new timer
     * ticking every 1000 ms over j ms is wired up and started.
     */
    fun startCountdown(j: Long) {
        val listener =
            CountdownListener()
        stopCountdown()
        timer = CountdownTimer(j, 1000)
        if (timer != null) {
            timer!!.listener = listener
        }
        if (timer != null) {
            timer!!.start()
        }
    }

    /**
     * Reads the shared dialog and dismissData each time it fires, so it acts on whatever
     * invitation is current at that moment.
     */
    class CountdownListener : CountdownTimer.TickListener {
        override fun onTick(j: Long) {
                if (dialog != null) {
                    dialog!!.setCountdownText(
                        "" + CountdownTimer.formatMinuteSecond(
                            j
                        )
                    )
                }
            }

        /**
         * On expiry shows a zero countdown, replies with code 2 and the dialog's switch state
         * (false without a dialog), then closes the dialog.
         */
        override fun onFinish() {
            if (dialog != null) {
                dialog!!.setCountdownText(
                    "" + CountdownTimer.formatMinuteSecond(
                        0
                    )
                )
            }
            sendDismissResult(
                2,
                if (dialog != null) dialog!!.isSwitchChecked() else false,
                dismissData
            )
            if (dialog != null) {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Parses the body as JSON and shows an error toast only for status 10005. Any parse failure is
     * swallowed, so malformed bodies show nothing.
     */
    fun handleDismissError(s: String?) {
        try {
            if (JSONObject(s).optInt("status") == 10005) {
                ToastUtils.showToastRes(ApplicationDelegate.getApplication(),
                    R.string.pk_game_dissmiss_live_error_tip_text,
                    0
                )
            }
        } catch (unused: Exception) {
        }
    }

    /**
     * Stops the timer first so the countdown does not also reply, then replies with code 1 and
     * closes the dialog.
     */
    override fun onReject(z: Boolean) {
        stopCountdown()
        sendDismissResult(
            1,
            z,
            dismissData
        )
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * Same steps as onReject, but replies with code 2.
     */
    override fun onAccept(z: Boolean) {
        stopCountdown()
        sendDismissResult(
            2,
            z,
            dismissData
        )
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun onClose() {

    }

    /**
     * Builds the reply from the session token, the challenger uid, vid and source (all null
     * without data), the code i, and the switch state as 1 or 0. The reply is sent through
     * HttpManager.
     */
    fun sendDismissResult(i: Int, z: Boolean, pKGameDissmissData: PKGameDissmissData?) {
        val challengeNoticeRequest =
            ChallengeNoticeRequest(
                SessionManager.INSTANCE.getToken(),
                if (pKGameDissmissData != null) pKGameDissmissData.challengerUid else null,
                if (pKGameDissmissData != null) pKGameDissmissData.challengerVid else null,
                i,
                if (pKGameDissmissData != null) pKGameDissmissData.source else null,
                Integer.valueOf(if (z) 1 else 0)
            )
        // The callback keeps the same data, so a successful reply jumps to that challenger's vid.
        challengeNoticeRequest.callback3 = (
            DismissResultCallback(
                pKGameDissmissData
            )
        )
        HttpManager.getInstance().send(challengeNoticeRequest)
    }

    class DismissResultCallback(val pKGameDissmissData: PKGameDissmissData?) :
        ResultCallback {

        /**
         * When i is 1 and the result is an Int, that value picks the follow-up. A result of 1
         * jumps into the live room, 2 may show the tip, and other values do nothing. Anything else
         * is treated as an error body, and a non-String result is passed on as an empty string.
         */
        override fun onResult(i: Int, obj: Any) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    if (i == 1 && obj is Int) {
                        if (obj == 1) {
                            jumpToLive(
                               if (pKGameDissmissData != null) pKGameDissmissData.challengerVid  else null
                            )
                        } else if (obj == 2) {
                            val instance = PrefsCache.getInstance(ApplicationDelegate.getApplication())
                            // Shows the settings tip only while the first-time flag is still set
                            if (instance.getBoolean("frist_dissmiss_setting_pk", true)) {
                                // Sizes the tip window to 303 by 263 dp and centres it, after
                                // show() has created the window.
                                val attributes =
                                    FirstSettingTipDialog.create(
                                        ApplicationDelegate.getCommonInfo().topActivity
                                    ).dialog
                                attributes?.show()
                                val window = attributes?.getWindow()
                                val attributes2 =
                                    if (window != null) window.getAttributes() else null
                                if (attributes2 != null) {
                                    attributes2.height = ScreenUtils2.dpToPx(263.0f)
                                }
                                if (attributes2 != null) {
                                    attributes2.width = ScreenUtils2.dpToPx(303.0f)
                                }
                                if (window != null) {
                                    window.setGravity(Gravity.CENTER)
                                }
                                window?.setAttributes(attributes2)
                            }
                        }
                    } else {
                        handleDismissError(if (obj is String) obj as String else "")
                    }
                }
            })
        }
    }

    /**
     * If the host's room is on top it is finished. If a LetterChatAct activity is on top, every
     * LetterChatAct activity is finished. A new live room is then launched with str, and reset()
     * clears the dialog and timer.
     */
    fun jumpToLive(str: String?) {
        if (ApplicationDelegate.getCommonInfo().topActivity is UpLiveActivity) {
            ApplicationDelegate.getCommonInfo().topActivity.finish()
        } else if (ApplicationDelegate.getCommonInfo().topActivity.javaClass.simpleName.contains("LetterChatAct")) {
            val activitiesByName =
                ApplicationDelegate.getCommonInfo().getActivitiesByName("LetterChatAct")

            activitiesByName?.let { activities ->
                for (activity in activities) {
                    activity.finish()

                }
            }
        }

        UpLiveActivity.launchUpLive(
            ApplicationDelegate.getAppContext(),
            null,
            15,
            1,
            0,
            str
        )
        reset()
    }

}
