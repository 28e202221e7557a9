/*
 * Builds a tabbed picker: it inflates a layout holding a tab strip and a ViewPager, and fills the
 * pager with an inner adapter. The adapter creates three page views once (recommend, friends and
 * full-screen game) and reuses them for every page request. The outer setters pass the
 * battle-click callback, data lists and refresh listeners through the adapter to those pages.
 * showNoscreenGame decides whether the pager counts two pages or three.
 */
package com.app.game.pkgame.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.context.AppState
import app.game.pkgame.listener.DialogCallback
import com.app.game.pkgame.data.PKGameUserData
import com.app.livesdk.R
import com.app.record.game.smarttablayout.SmartTabLayout
import com.handmark.pulltorefresh.library.PullToRefreshBase

class PKGameSelectLayout : FrameLayout {

    // 标题
    private var tabLayout: SmartTabLayout? = null
    // ViewPager
    private var viewPager: ViewPager? = null
    // 对战点击监听
    var mOnBattleClickListener : DialogCallback? = null
        set(value) {
            field = value

            // The adapter copies the callback onto each of its three pages, so every page uses the
            // latest value.
            pagerAdapter?.setRequestLinstener(field)
        }
    // 为 true 时显示第三个页面
    var showNoscreenGame : Boolean = false
        set(value) {
            field = value

            // notifyDataSetChanged makes the ViewPager call getCount again, which adds or drops
            // the third page.
            pagerAdapter?.notifyDataSetChanged()
        }


    constructor(context: Context) : super(context) {
        // Every constructor runs initViews, so the adapter and its pages exist once construction
        // finishes.
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * getPageTitle indexes this list by page position; its three entries match the largest page
     * count.
     */
    private val selectTitles = arrayListOf<Int>(
        R.string.pk_game_host_select_recommend_title,
        R.string.pk_game_host_select_friends_title,
        R.string.pk_game_host_select_mask_title
    )

    /**
     * The layout is inflated into this FrameLayout itself, and the tab strip is bound only after
     * the pager has its adapter.
     */
    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.dialog_pkgame_host_select_layout, this)
        tabLayout = findViewById(R.id.pkgame_host_select_title_layout)
        viewPager = findViewById(R.id.pkgamge_host_select_view_pager)
        pagerAdapter = ViewPagerAdapter(this.context)
        viewPager?.adapter = pagerAdapter
        // A limit of 2 keeps two pages on each side of the current one attached, so with at most
        // three pages every page stays alive while swiping.
        viewPager?.offscreenPageLimit = 2
        viewPager?.currentItem = 0
        tabLayout?.setViewPager(viewPager)
    }

    var mOnPagerListener: ViewPager.OnPageChangeListener? = null
        set(value) {
            // Listeners build up on the pager: each new value is added beside any earlier one, and
            // null adds nothing.
            field = value
            if (value != null) {
                viewPager?.addOnPageChangeListener(value)
            }
        }

    /**
     * This initializer runs before any secondary constructor body, so the null does not overwrite
     * the adapter that initViews creates.
     */
    private var pagerAdapter: ViewPagerAdapter? = null

    fun setFriendsList( friendsList : List<PKGameUserData>){
        // Goes straight to the friends page; nothing happens while the adapter is null.
        pagerAdapter?.getFriendsView()?.updateFriendList( friendsList)
    }

    fun setFriendsOnRefreshListener( listener : PullToRefreshBase.OnRefreshListener2<RecyclerView>? ){
        pagerAdapter?.getFriendsView()?.mFriendsOnRefreshListener2 = listener
    }

    fun setRecommendList( recommendList : List<PKGameUserData>){
        // toMutableList gives the recommend page a new list rather than the caller's.
        pagerAdapter?.getRecommendView()?.updateUsers( recommendList.toMutableList())
    }

    fun setRecommendOnRefreshListener( listener : PullToRefreshBase.OnRefreshListener<RecyclerView>? ){
        pagerAdapter?.getRecommendView()?.onRefreshListener = listener
    }


    /**
     * It is declared inner so getCount and getPageTitle can read showNoscreenGame and selectTitles
     * from the outer layout.
     */
    inner class ViewPagerAdapter ( context : Context ) : PagerAdapter() {
        private var recommendView : PKGameRecommentView? = PKGameRecommentView( context )
        private var friendsView : PKGameFriendsView? = PKGameFriendsView( context )
        private var fullScreenView : PKGameFullScrrenView? = PKGameFullScrrenView( context )

        fun setRequestLinstener( listener: DialogCallback? ){
            recommendView?.mBattleClickListener = listener
            friendsView?.mBattleClickListener = listener
            fullScreenView?.mBattleClickListener = listener
        }

        fun getFriendsView() : PKGameFriendsView? = friendsView
        fun getRecommendView() : PKGameRecommentView? = recommendView

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }

        override fun getCount(): Int {
            return if( showNoscreenGame ) 3 else 2
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // A page is identified by its own view, because instantiateItem returns the view as
            // the key.
            return view == `object`
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // position runs from 0 to getCount() - 1, which is at most 2, so it stays inside
            // selectTitles.
            return AppState.application.getString( selectTitles[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The same view instances are returned on every call. A position above 2 gets an empty
            // View.
            val view : View? = when(  position ){
                0 -> recommendView
                1 -> friendsView
                2 -> fullScreenView
                else -> View ( container.context )
            }
            container.addView ( view )
            return view as Any
        }

    }
}
