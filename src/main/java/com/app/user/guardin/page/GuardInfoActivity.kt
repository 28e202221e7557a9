/*
 * Shows a two-page pager of guardian and guarded fragments under a tab header with a back button.
 * Every tab change goes through selectTab into updateTabs, which switches the indicator views and
 * scales the tab labels. Header clicks pass animate true, so the pager also scrolls. A user swipe
 * reports back through onPageSelected with animate false, so only the header is restyled.
 */
package com.app.user.guardin.page

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.recharge2.ParamEncoder
import app.pager.PagerAdapterProvider
import com.app.kotlin.tools.PagerAdapter
import com.app.live.R
import com.app.live.activity.BaseActivity
import com.app.view.AutoRtlImageView
import com.app.view.RtlViewPager

class GuardInfoActivity : BaseActivity() {

    /**
     * The provider is the lazy initializer, so the adapter is built when pageAdapter is first read
     * in onCreate. Array order sets page indices: GuardianFragment is 0 and GuardedFragment is 1.
     */
    private val pageAdapterLazy = lazy(
        PagerAdapterProvider(
            this,
            arrayOf(
                GuardianFragment::class,
                GuardedFragment::class
            )
        )
    )
    private val pageAdapter: PagerAdapter by pageAdapterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.joyinme.cheezlive.R.layout.activity_guard_info)

        findViewById<RtlViewPager>(R.id.viewPager).adapter = pageAdapter
        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Animate is false because the pager already shows this page, so calling
            // setCurrentItem here would only repeat the swipe.
            override fun onPageSelected(position: Int) {
                selectTab(this@GuardInfoActivity, position, false)
            }
        })

        findViewById<AutoRtlImageView>(R.id.btnBack).setOnClickListener(
            ClickHandler(
                0,
                this
            )
        )

        findViewById<FrameLayout>(R.id.checkGuardian).setOnClickListener(
            ClickHandler(
                1,
                this
            )
        )

        findViewById<FrameLayout>(R.id.checkGuarded).setOnClickListener(
            ClickHandler(
                2,
                this
            )
        )

        // Starts on the guardian tab; animate true also sets the pager to page 0, which it already
        // shows.
        updateTabs(0, true)
    }

    // kind: 0 closes the screen, 1 selects the guardian tab, 2 selects the guarded tab
    private class ClickHandler(
        val kind: Int,
        val activity: GuardInfoActivity
    ) : View.OnClickListener {
        /**
         * Any other kind does nothing. Tab clicks use the default animate true, so the pager
         * scrolls to the chosen page.
         */
        override fun onClick(v: View?) {
            when (kind) {
                0 -> activity.finish()
                1 -> selectTab(activity, 0)
                2 -> selectTab(activity, 1)
            }
        }
    }

    /**
     * Only 0 counts as guardian. For example, tab 1 shows tagGuarded and scales textGuarded to 1.3
     * while textGuardian returns to 1.0.
     */
    private fun updateTabs(tab: Int, animate: Boolean) {
        val isGuardian = tab == 0
        findViewById<View>(R.id.tagGuardian).visibility =
            if (isGuardian) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tagGuarded).visibility =
            if (isGuardian) View.GONE else View.VISIBLE
        if (isGuardian) {
            setEnlarge(findViewById<TextView>(R.id.textGuardian))
            setNarrow(findViewById<TextView>(R.id.textGuarded))
        } else {
            setEnlarge(findViewById<TextView>(R.id.textGuarded))
            setNarrow(findViewById<TextView>(R.id.textGuardian))
        }
        if (animate) {
            findViewById<RtlViewPager>(R.id.viewPager).setCurrentItem(tab, true)
        }
    }

    /**
     * A null view is ignored.
     */
    fun setNarrow(textView: View?) {
        textView?.run {
            scaleX = 1.0f
            scaleY = 1.0f
        }
    }

    fun setEnlarge(textView: View?) {
        textView?.run {
            scaleX = 1.3f
            scaleY = 1.3f
        }
    }

    companion object {
        /**
         * Takes the activity explicitly because it is called from ClickHandler and the page
         * listener.
         */
        fun selectTab(activity: GuardInfoActivity, tab: Int, animate: Boolean = true) {
            activity.updateTabs(tab, animate)

        }
    }

}
