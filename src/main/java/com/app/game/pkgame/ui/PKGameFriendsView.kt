/*
 * Shows a pull-to-refresh list of friend users, with an empty-state layout, and passes refresh
 * gestures and battle clicks on to listeners set from outside. The init block inflates the layout
 * and sets up the recycler with a vertical list, an adapter that reports SOURCE.Friends, and a
 * bottom gap on each item. Pulls in either direction go through RefreshForwarder to
 * mFriendsOnRefreshListener2, which callers answer later by passing results to updateFriendList.
 */
package com.app.game.pkgame.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.AppUtils
import app.game.pkgame.listener.DialogCallback
import com.app.game.pkgame.data.PKGameUserData
import com.app.livesdk.R
import com.handmark.pulltorefresh.library.PullToRefreshBase

class PKGameFriendsView : FrameLayout {
    var mFriendsOnRefreshListener2: com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<RecyclerView>? = null
    var recyclerView: PullRefreshRecyclerView? = null
    var emptyTextLayout: View? = null

    private val mPKGameFriendsAdapter = object :PKGamePersonAdapter(){
        override val source: SOURCE get() {
            return SOURCE.Friends
        }
    }

    /**
     * The setter copies the callback into the adapter, so the battle actions on the rows reach it;
     * it can be set after init.
     */
    var mBattleClickListener : DialogCallback? = null
        set(value){
            field = value
            mPKGameFriendsAdapter.battleClickListener = value
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.pkgame_host_select_page_friends_layout, this)
        recyclerView = findViewById(R.id.pkgame_host_select_page_friends_recycler_view)
        emptyTextLayout = findViewById(R.id.empty_text_layout)
        emptyTextLayout?.visibility = GONE
        // BOTH allows pull-down and pull-up, so either forwarder callback can fire.
        recyclerView?.mode = PullToRefreshBase.Mode.BOTH
        //recycler布局设置
        recyclerView?.refreshableView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The forwarder reads the owner's listener at each pull, so a null listener makes the pull
        // do nothing, and only updateFriendList ends the refresh here.
        recyclerView?.setOnRefreshListener(RefreshForwarder(this))
        recyclerView?.refreshableView?.adapter = mPKGameFriendsAdapter
        recyclerView?.refreshableView?.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // This adds 15dp below every row, including the last one.
                outRect.bottom = AppUtils.dpToPx(view.context,15f)
            }
        })
    }

    fun updateFriendList(lists:List<PKGameUserData>){
        // The refresh is completed first, so the indicator stops even when the method returns
        // early.
        recyclerView?.onRefreshComplete()
        //添加到adapter中
        if(lists.isEmpty() && mPKGameFriendsAdapter.users?.isEmpty() == true){
            emptyTextLayout?.visibility = VISIBLE
            return
        }
        emptyTextLayout?.visibility = GONE
        // This method never clears the adapter; everything it passes in goes through addUsers.
        mPKGameFriendsAdapter.addUsers(lists)
        mPKGameFriendsAdapter.notifyDataSetChanged()
    }

    class RefreshForwarder(private val owner: PKGameFriendsView):com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<RecyclerView>{
        override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
            owner.mFriendsOnRefreshListener2?.let { it.onPullUpToRefresh(refreshView) }
        }

        override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
            owner.mFriendsOnRefreshListener2?.let { it.onPullDownToRefresh(refreshView) }
        }
    }
}
