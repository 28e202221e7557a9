/*
 * Shows the support screen, with a FAQ web page and up to three entry areas at the bottom whose
 * visibility comes from boolean intent extras. A tap on one of those areas opens chat, the hiring
 * page or the message form through FeedbackManager. Each tap also reports a function code to
 * AlgDataReporter.
 */
package com.app.user.support

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.AlgDataReporter
import app.feedback.FeedbackManager
import app.recharge2.ParamEncoder
import com.app.common.webview.LiveWebView
import com.app.live.activity.BaseActivity
import com.joyinme.cheezlive.R
import com.sobot.chat.utils.ScreenUtils

class FeedbackActivity : BaseActivity(), View.OnClickListener {
    /**
     * These views resolve lazily on first use, so they must not be touched before setContentView
     * in onCreate. If a view is missing, the cast throws.
     */
    val mManualFeedbackArea by lazy { findViewById<View>(R.id.bottom_chat_area) as ConstraintLayout}
    val mNormalFeedbackArea by lazy { findViewById<View>(R.id.bottom_post_area) as ConstraintLayout}
    val mHiringArea by lazy { findViewById<View>(R.id.bottom_hiring_area) as ConstraintLayout}
    var isRich = false
    var isIncome = false
    var actorHiring = false
    /**
     * Read from the extras in onCreate, falling back to 1 when the extra is absent.
     */
    var from = -1
    lateinit var mFaqWebview: LiveWebView
    override fun onClick(v: View?) {
        // Ignores taps that arrive while the activity is closing or already destroyed.
        if (isFinishing || isDestroyed || v == null) {
            return
        }
        when (v.id) {
            R.id.bottom_chat_area -> {
                FeedbackManager.startChat(this, 3)
                AlgDataReporter.postLmFunction(2038);
            }
            R.id.bottom_hiring_area -> {
                FeedbackManager.openHiringPage(this)
                AlgDataReporter.postLmFunction(2040);
            }
            R.id.bottom_post_area -> {
                FeedbackManager.startPostMessage(this, 3, false)
                // The reported code depends on the entry point: 2042 when from is 0, and 2039 for
                // any other value, including the default of 1.
                AlgDataReporter.postLmFunction(if (from == 0) 2042 else 2039)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        intent?.getStringExtra("extra_is_login")
        isRich = intent?.getBooleanExtra("extra_is_rich",false)?:false
        isIncome = intent?.getBooleanExtra("extra_is_million",false)?:false
        actorHiring = intent?.getBooleanExtra("extra_is_hiring",false)?:false
        from = intent?.getIntExtra("extra_from", 1)?:1
        findViewById<TextView>(R.id.title_text).also{
            it.maxWidth = ScreenUtils.dip2px(this, 240.0f)
            it.setText(R.string.feedback_my_service)
            it.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.title_left).visibility = View.GONE
        findViewById<TextView>(R.id.title_right).visibility = View.GONE
        // The left title area works as the back control and closes the screen.
        findViewById<View>(R.id.left_area).setOnClickListener { finish() }

        mFaqWebview = findViewById(R.id.faq_webview)
        mFaqWebview.loadUrl(FeedbackManager.getFaqUrl())

        // The chat area shows only for rich or income users, the message form always shows, and
        // the hiring area shows only when the hiring extra is true. Click listeners are set even
        // on hidden areas.
        mManualFeedbackArea.visibility = if (isRich||isIncome) View.VISIBLE else View.GONE
        mManualFeedbackArea.setOnClickListener(this)
        mNormalFeedbackArea.visibility = View.VISIBLE
        mNormalFeedbackArea.setOnClickListener(this)
        mHiringArea.visibility = if (actorHiring) View.VISIBLE else View.GONE
        mHiringArea.setOnClickListener(this)
    }
}
