/*
 * Custom FrameLayout that hosts the battle recommendation list. It inflates its layout, wires a
 * pull-to-refresh RecyclerView to a PKGameRecommendAdapter, and sets up a toolbar with the current
 * user's avatar and a random-match button. Callers set mBattleClickListener, which is passed on to
 * the adapter, and onRefreshListener, which receives pull gestures. After loading they call
 * updateUsers, which ends the refresh spinner and replaces the list. A scroll listener shows the
 * compact bar once the header row leaves the top, and shows a dim layer while rows remain below.
 */
package com.app.game.pkgame.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.UserSession
import app.game.pkgame.listener.DialogCallback
import app.game.pkgame.listener.ReadyDialogListener
import app.net.callback.ScreenUtils2
import com.app.game.pkgame.data.PKGameUserData
import com.app.livesdk.R
import com.app.user.view.RoundImageView
import com.handmark.pulltorefresh.library.PullToRefreshBase

class PKGameRecommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onRefreshListener: PullToRefreshBase.OnRefreshListener<RecyclerView>? = null
    private var miniLayout: ConstraintLayout? = null
    private var tipText: TextView? = null
    private val adapter: PKGameRecommendAdapter = PKGameRecommendAdapter()
    private var recyclerView: PullRefreshRecyclerView? = null
    private var dimLayer: View? = null

    /**
     * Assigning this property also pushes the listener into the adapter, so the list's buttons and
     * the toolbar button share one target.
     */
    var mBattleClickListener: DialogCallback? = null
        set(value) {
            field = value
            adapter.battleClickListener = field
        }

    /**
     * The adapter holds this exact list rather than a copy. notifyDataSetChanged then rebinds
     * every row, including the header.
     */
    fun updateUsers(mutableList: MutableList<PKGameUserData>) {
        recyclerView?.onRefreshComplete()
        adapter.users = mutableList
        adapter.notifyDataSetChanged()
    }

    /**
     * The adapter is already built when this block runs, because its initializer is declared above
     * it. Inflation has to come first because initView finds its children by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.pkgame_host_select_page_battle_layout, this)
        initView()
    }

    private fun initView() {
        findViews()

        recyclerView = findViewById(R.id.pkgame_host_select_page_battle_recycler_view)
        recyclerView?.refreshableView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.refreshableView?.adapter = adapter

        recyclerView?.mode = PullToRefreshBase.Mode.PULL_FROM_START
        recyclerView?.setOnRefreshListener {
            onRefreshListener?.onRefresh(it)
        }

        recyclerView?.refreshableView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // Example: with five items, if the last fully visible position is 3, the dim layer
                // shows. It hides only once item 4 is fully on screen. The header keeps itemCount
                // at 1 or more.
                if (lastPosition < layoutManager.itemCount - 1) {
                    dimLayer?.visibility = View.VISIBLE
                } else {
                    dimLayer?.visibility = View.GONE
                }
                val firstPosition = layoutManager.findFirstVisibleItemPosition()
                // Position 0 is the random-match header. Once it scrolls off the top, the compact
                // bar and tip become visible and the bar fades in over 400 ms.
                if (firstPosition != 0) {
                    miniLayout?.visibility = View.VISIBLE
                    tipText?.visibility = View.VISIBLE

                    miniLayout?.animate()?.alpha(1F)?.setDuration(400)?.start()
                } else {
                    miniLayout?.visibility = View.GONE
                    tipText?.visibility = View.GONE

                    miniLayout?.animate()?.alpha(0F)?.setDuration(400)?.start()
                }
            }


        })

        recyclerView?.refreshableView?.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                val position = parent.getChildAdapterPosition(view)
                // Position 1 is the first user row, right below the header, so only it gets the
                // extra 14 dp on top. Every item, the header included, gets a 15 dp bottom gap.
                if (position == 1) {
                    outRect.top = ScreenUtils2.dpToPx(view.context, 14F)
                }
                outRect.bottom = ScreenUtils2.dpToPx(view.context, 15F)
            }
        })
    }

    private fun findViews() {
        miniLayout = findViewById(R.id.pkgame_host_select_random_mini_layout)
        tipText = findViewById(R.id.pkgame_host_select_random_tip_text)

        val selfAvatarImage: RoundImageView = findViewById(R.id.pkgame_host_select_pager_toolbar_self_image)
        selfAvatarImage.loadImageSized(UserSession.instance.currentAccount.face, -1)
        selfAvatarImage.setBorder(1, -1)

        val startButton: Button = findViewById(R.id.pkgame_host_select_pager_toolbar_button)
        // Sends the same random-match request as the header's start button in the adapter, with
        // the same cast to ReadyDialogListener.
        startButton.setOnClickListener {
            mBattleClickListener?.let {
                PKGameHostReadyDialog.requestRandomMatch((it as ReadyDialogListener).dialog)
            }
        }

        dimLayer = findViewById(R.id.pkgame_host_select_person_dim_layer)
    }

}
