/*
 * Builds a bottom-anchored dialog about another user from a PKGameUserData and reports the choice
 * to a Listener. show() inflates the layout, wires the reject and accept buttons to
 * ActionClickListener and fills in the title, avatar, nickname, levels and gender icon. It then
 * shows the dialog and stretches its window to the screen width. A click hands the checkbox state
 * to the listener, clears the countdown text and dismisses the dialog. DismissLiveListener is
 * installed as the dialog's userDismissListener and forwards to onClose. The view fields stay null
 * until show() runs, so the query and setter methods fall back to false or do nothing before that.
 */
package app.game.pkgame.listener

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.alertdialog.AlertDialog2
import app.context.AppState
import app.net.callback.ScreenUtils2
import com.app.game.pkgame.data.PKGameUserData
import com.app.livesdk.R
import com.app.user.account.AccountInfo
import com.app.user.view.RoundImageView
import com.app.view.AnchorLevelView
import com.app.view.UserLevelView

/**
 * If userData is null, show() returns at once. Only type 1 displays the dialog, and source 1 picks
 * the friends title over the battle title. cancelable sets both back-key and outside-touch
 * cancelling.
 */
class DismissLiveDialog(private val context: Context,
                        private var userData: PKGameUserData?,
                        val listener: Listener,
                        private var type: Int?,
                        private var source: Int?,
                        private var cancelable : Boolean,
    ) {
    /**
     * Both are created again on every show() call, so dismiss() and isShowing() act only on the
     * most recent dialog.
     */
    private var dialog: AlertDialog2? = null
    private var dialogView: View? = null

    // title
    private var emojiImage: ImageView? = null
    private var titleText: TextView? = null

    // userInfo
    private var avatarImage: RoundImageView? = null
    private var nicknameText: TextView? = null
    private var userLevelView: UserLevelView? = null
    private var anchorLevelView: AnchorLevelView? = null
    private var sexImage: ImageView? = null

    // countdown
    private var countdownText: TextView? = null

    // desc content
    private var switchCheckBox: CheckBox? = null

    // action
    private var rejectButton: Button? = null
    private var acceptButton: Button? = null

    /**
     * type 0 rejects and type 1 accepts; any other value does nothing. The listener hears first,
     * with the checkbox read while the dialog is still up, and only then is the countdown cleared
     * and the dialog dismissed.
     */
    private inner class ActionClickListener(private val type: Int, private val dialog: DismissLiveDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            when (type) {
                0 -> {
                    this.dialog.listener.onReject(this.dialog.isSwitchChecked())
                    this.dialog.setCountdownText("")
                    this.dialog.dismiss()
                }
                1 -> {
                    this.dialog.listener.onAccept(this.dialog.isSwitchChecked())
                    this.dialog.setCountdownText("")
                    this.dialog.dismiss()
                }
            }
        }
    }

    /**
     * onAccept and onReject get whether the checkbox was ticked at click time; onClose is called
     * from DismissLiveListener.
     */
    interface Listener {
        fun onAccept(checked: Boolean)

        fun onReject(checked: Boolean)

        fun onClose()
    }

    /**
     * Returns false before show() has looked up the checkbox, or if the layout has no view with
     * that id.
     */
    fun isSwitchChecked(): Boolean {
        return switchCheckBox?.isChecked ?: false
    }

    /**
     * Only sets text, with no timer of its own; it does nothing before show().
     */
    fun setCountdownText(text: String) {
        countdownText?.text = text
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * Returns false when show() has not yet built a dialog.
     */
    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun show() {
        if(userData == null){
            return
        }
        val builder = AlertDialog2.Builder(context, R.style.pk_game_style_dialog)
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pkgame_dissmiss_live_layout, null)
        builder.setView(dialogView, true)
        builder.setView(dialogView, 0, 0, 0, 0)
        dialog = builder.create()
        dialog?.controller?.gravity = Gravity.BOTTOM
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialog?.setCancelable(cancelable)
        // A new DismissLiveListener is made for each show() and bound to this wrapper, so onClose
        // reaches this instance's listener.
        dialog?.userDismissListener = DismissLiveListener(this)
        dialog?.setOnShowListener(DismissLiveShowListener)

        emojiImage = dialogView?.findViewById(R.id.pkgame_dissmiss_live_title_emoji_image)
        titleText = dialogView?.findViewById(R.id.pkgame_dissmiss_live_title_text)
        // The result is not kept, so the title image shows whatever the layout defines.
        dialogView?.findViewById<ImageView>(R.id.pkgame_dissmiss_live_title_img)
        avatarImage = dialogView?.findViewById(R.id.pkgame_dissmiss_live_avatar_imgae)
        nicknameText = dialogView?.findViewById(R.id.pkgame_dissmiss_live_nickname)
        userLevelView = dialogView?.findViewById(R.id.pkgame_dissmiss_live_user_level)
        anchorLevelView = dialogView?.findViewById(R.id.pkgame_dissmiss_live_level_layout)
        sexImage = dialogView?.findViewById(R.id.pkgame_dissmiss_live_sex)
        countdownText = dialogView?.findViewById(R.id.pkgame_dissmiss_live_countdown)
        // Also discarded, so the description text stays as the layout sets it.
        dialogView?.findViewById<TextView>(R.id.pkgame_dissmiss_live_desc)
        switchCheckBox = dialogView?.findViewById(R.id.pkgame_dissmiss_live_switch)

        rejectButton = dialogView?.findViewById(R.id.pkgame_dissmiss_live_reject_button)
        rejectButton?.setOnClickListener(ActionClickListener(0, this))
        acceptButton = dialogView?.findViewById(R.id.pkgame_dissmiss_live_accepte_button)
        acceptButton?.setOnClickListener(ActionClickListener(1, this))

        // For any type other than 1, the dialog is built and its buttons are wired, but
        // dialog.show() is never reached and nothing appears.
        if (type == 1){
           if(source == 1){//好友pk
               emojiImage?.setImageResource(R.drawable.default_bmp)
               titleText?.setText(R.string.pk_game_dissmiss_live_from_friends_text)
           }else{//对战
               emojiImage?.setImageResource(R.drawable.default_bmp)
               titleText?.setText(R.string.pk_game_dissmiss_live_from_battle_text)
           }
            avatarImage?.loadImageSized(userData?.headUrl, -1)
            nicknameText?.text = userData?.nickname
            // A null userData field falls back to level 0 here and on the user level below.
            anchorLevelView?.setLevel(userData?.anchorLevel ?: 0)
            anchorLevelView?.setHeight(ScreenUtils2.dpToPx(16f))
            anchorLevelView?.setTextSize(10f)
            userLevelView?.setLevel(userData?.level ?: 0)
            // userData.sex is a nullable value; toString() on null yields the text null. The
            // method returns -1 when it has no icon, and the sex image is then hidden.
            val sex = AccountInfo.getGenderIconRes(userData?.sex.toString(), 5)
            if(sex != -1){
                sexImage?.setImageResource(sex)
                sexImage?.visibility = View.VISIBLE
            }else{
                sexImage?.visibility = View.GONE
            }
            // Window attributes are changed after show(): the height wraps the content and the
            // width is the full display width, with the window at the bottom.
            dialog?.show()
            val window = dialog?.window
            val lp = window?.attributes
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The width comes from the application's display metrics, not from the dialog's own
            // context.
            lp?.width = AppState.application.resources.displayMetrics.widthPixels
            window?.setGravity(Gravity.BOTTOM)
            window?.attributes = lp
            window?.setWindowAnimations(R.style.bonus_dialog_anim)
        }
    }
}
