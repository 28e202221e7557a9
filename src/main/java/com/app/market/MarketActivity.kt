/*
 * Hosts the mall screen: a ViewPager with a coin-mall page, plus a lottery page when the remote
 * config shopmall_show/show is 1, along with tab, back and bag buttons. onCreate loads the
 * fragments into FragmentAdapter and registers the activity as page listener and click handler.
 * Tab taps and page swipes both go through selectTab. If the pager is not yet on the chosen page,
 * selectTab moves it and returns, and the onPageSelected callback that follows calls selectTab
 * again to restyle the tabs and report the show event.
 */
package com.app.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.api.UserSession
import app.activity.report.MallReport
import com.app.live.activity.BaseActivity
import com.app.market.fragment.MallCoinFragment
import com.app.market.fragment.MallLotteryFragment
import com.app.user.bag.MyBagActivity
import com.app.user.fra.BaseFra
import com.joyinme.cheezlive.R
import android.widget.TextView
import app.image.AppUtils

class MarketActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Views are found lazily on first use, so none may be touched before setContentView runs in
     * onCreate; the !! throws if an id is missing from the layout.
     */
    private val marketViewPager by lazy { findViewById<ViewPager>(R.id.marketViewPager)!! }
    private val market_tab_coin_mall by lazy { findViewById<View>(R.id.market_tab_coin_mall)!! }
    private val market_tab_lottery by lazy { findViewById<View>(R.id.market_tab_lottery)!! }
    private val market_tab_selected_coin_mall by lazy { findViewById<View>(R.id.market_tab_selected_coin_mall)!! }
    private val market_tab_selected_lottery by lazy { findViewById<View>(R.id.market_tab_selected_lottery)!! }
    private val market_tab_tv_coin_mall by lazy { findViewById<TextView>(R.id.market_tab_tv_coin_mall)!! }
    private val market_tab_tv_lottery by lazy { findViewById<TextView>(R.id.market_tab_tv_lottery)!! }
    private val market_top_back by lazy { findViewById<View>(R.id.market_top_back)!! }
    private val market_top_package by lazy { findViewById<View>(R.id.market_top_package)!! }

    private var fragmentAdapter : FragmentAdapter? = null

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, MarketActivity::class.java)
            // Starting an activity from a context that is not an Activity needs the new-task flag,
            // because there is no current task to start it in.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_activity_layout)
        // Keeps up to two pages on each side of the current one alive, so neither page is
        // destroyed when switching.
        marketViewPager.offscreenPageLimit =2
        fragmentAdapter = FragmentAdapter(supportFragmentManager)
        marketViewPager.adapter = fragmentAdapter
        marketViewPager.addOnPageChangeListener(this)

        market_top_back.setOnClickListener(this)
        market_top_package.setOnClickListener(this)
        market_tab_coin_mall.setOnClickListener(this)
        market_tab_lottery.setOnClickListener(this)

        // The default is 1, so the lottery tab shows unless the remote value is something else.
        lotteryEnabled = AppUtils.getRemoteConfigInt("shopmall_show", "show", 1) == 1

        market_tab_lottery.visibility = if(lotteryEnabled) View.VISIBLE else View.GONE
        val fras = ArrayList<BaseFra>()
        fras.add(MallCoinFragment.newInstance())
        // Without the lottery page the adapter holds one page, so position 1 is never selected.
        if(lotteryEnabled)fras.add(MallLotteryFragment())
        fragmentAdapter?.setFragments(fras)
        MallReport.reportShow(2)
        MallReport.reportShow(1)


    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> selectTab(0)
            1 -> selectTab(1)
        }
    }

    private fun selectTab(position: Int) {
        if (marketViewPager.currentItem != position) {
            // onPageSelected calls back into selectTab for the new page.
            marketViewPager.currentItem = position
            return
        }
        // Reached only when the pager already shows this position, from onPageSelected or from a
        // tap on the current tab; it restyles both tabs and reports the page's show event.
        when (position) {
            0 -> {
                market_tab_tv_coin_mall.setTextColor(resources.getColor(R.color.white))
                market_tab_tv_lottery.setTextColor(resources.getColor(R.color.market_text_white_99))
                market_tab_selected_coin_mall.visibility = View.VISIBLE
                market_tab_selected_lottery.visibility = View.GONE
                marketViewPager.currentItem = 0
                MallReport.reportShow(2)
            }
            1 -> {
                market_tab_tv_coin_mall.setTextColor(resources.getColor(R.color.market_text_white_99))
                market_tab_tv_lottery.setTextColor(resources.getColor(R.color.white))
                market_tab_selected_coin_mall.visibility = View.GONE
                market_tab_selected_lottery.visibility = View.VISIBLE
                marketViewPager.currentItem = 1
                MallReport.reportShow(3)
            }
        }
    }

    /**
     * Set once in onCreate from remote config and read only there, for the tab's visibility and
     * the page list.
     */
    private var lotteryEnabled = false

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.market_top_package -> {
                val session: UserSession = UserSession.instance
                // The session is refreshed before the bag screen opens.
                session.refresh()
                MyBagActivity.launch(this)
                MallReport.reportMallClick(2)
            }
            R.id.market_top_back -> {
                finish()
            }
            R.id.market_tab_coin_mall -> {
                    selectTab(0)
            }
            R.id.market_tab_lottery -> {
                    selectTab(1)
            }
        }
    }
}
