/*
 * Lays out children in wrapping rows. Each child goes to the right of the one before it and starts
 * a new row when it would overflow the width. When rtlLayout is set and the locale is
 * right-to-left, each row is mirrored from the right edge. Children can come from a RecyclerView
 * adapter: setAdapter registers an observer, and a full data change rebuilds every child through
 * populateChildren. onMeasure records the row count in mLines and sizes the view to its content
 * unless a dimension is EXACTLY.
 */
package com.app.game.pkgame.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.LocaleInfo

class PKGameTagLayout : ViewGroup {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, i: Int) : super(context, attrs, i)


    /** 标签适配器 */
    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /** 数据改变监听器 */
    var mDataSetObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            populateChildren( this@PKGameTagLayout )
        }
    }

    companion object{
        /** 遍历所有子数据填充到这个 view 里面 */
        @JvmStatic
        public fun populateChildren( layout: PKGameTagLayout ){
            // 移除所有子 view
            layout.removeAllViews()

            // 填充所有新的子 view
            val count = layout.adapter!!.itemCount
            for ( i in 0 until count ){
                val holder = layout.adapter?.onCreateViewHolder(layout, layout.adapter!!.getItemViewType(i))
                if( holder != null ){
                    // Each child gets MarginLayoutParams so the casts in onMeasure and onLayout
                    // succeed.
                    layout.addView( holder.itemView, MarginLayoutParams( MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT ) )
                    // 绑定数据
                    layout.adapter?.onBindViewHolder( holder, i )
                }
            }
        }
    }

    /** 行数 */
    var mLines = 1
    var maxLines = -1
    /** 是否支持从右到左布局 */
    private var rtlLayout : Boolean = true

    /**
     * Places children using the sizes recorded by onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentLeft = 0
        var currentTop = 0
        var lineHeight = 0

        val totalWidthOfView = width
        val childCount = this.childCount

        for ( i in 0 until childCount ){
            val v = this.getChildAt(i)
            if ( v.visibility == View.GONE ){
                continue
            }

            val width = v.measuredWidth
            val height = v.measuredHeight

            val margin = v.layoutParams as MarginLayoutParams

            // 当前行已用宽度（含当前子 view）
            var currentWidthUsed = currentLeft + margin.leftMargin + width + margin.rightMargin

            // The child starts a new row when its width plus margins would overflow. The row
            // advances by the tallest child of the previous row, margins included.
            if (currentWidthUsed > totalWidthOfView) {
                currentLeft = 0
                currentTop += lineHeight
                lineHeight = 0

                // 调整左边距
                if( this.rtlLayout && LocaleInfo.isRtlLayout() ) {
                    // After a wrap in RTL mode, the used width counts only this child, so it sits
                    // at the right edge. With measuredWidth 300 and a child 80 wide with margins 5
                    // and 5, the used width is 90, offsetX is 210 and the child spans 215 to 295.
                    currentWidthUsed = width + margin.leftMargin + margin.rightMargin
                }
            }
            lineHeight = Math.max( lineHeight, height + margin.topMargin + margin.bottomMargin )

            var left: Int
            var rigth: Int
            var top: Int
            var buttom: Int

            // 从左到右
            if( !this.rtlLayout || !LocaleInfo.isRtlLayout() ){
                left = currentLeft + margin.leftMargin
                top = currentTop + margin.topMargin
                rigth = left + width
                buttom = top + height
            }
            else {
                // 从右到左
                val offsetX: Int = this.measuredWidth - currentWidthUsed
                left = offsetX + margin.leftMargin
                rigth = left + width
                top = currentTop + margin.topMargin
                buttom = top + height
            }

            v.layout( left, top, rigth, buttom )

            // 更新左边距
            currentLeft += width + margin.leftMargin + margin.rightMargin
        }
    }

    /**
     * Children from XML get MarginLayoutParams here. onMeasure and onLayout cast every child's
     * params to that type, so a child added in code needs them too.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams( this.context, attrs )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)


        val sizeWidth = MeasureSpec.getSize( widthMeasureSpec )
        val sizeHeight = MeasureSpec.getSize( heightMeasureSpec )

        val modeWidth = MeasureSpec.getMode( widthMeasureSpec )
        val modeHeight = MeasureSpec.getMode( heightMeasureSpec )

        var lines = 1
        var width = 0
        var height = 0

        var lineWidth = 0
        var lineHeight = 0

        val cCount = this.childCount

        for ( i in 0 until cCount ){
            val child = this.getChildAt(i)

            // 测量每一个子 view
            this.measureChild( child, widthMeasureSpec, heightMeasureSpec )

            val margin = child.layoutParams as MarginLayoutParams

            val childW = child.measuredWidth
            val childH = child.measuredHeight

            val tempW = childW + margin.leftMargin + margin.rightMargin
            val tempH = childH + margin.topMargin + margin.bottomMargin

            // Wraps when the row would overflow. With sizeWidth 200 and children 120 then 100
            // wide, the first fits and lineWidth becomes 120. Then 120 + 100 = 220 > 200, so width
            // becomes 120, the first row's height is added and lines becomes 2.
            if( lineWidth + tempW > sizeWidth ) {
                width = Math.max( width, lineWidth )
                height += lineHeight

                lineHeight = tempH
                lineWidth = tempW
                lines ++
            }
            else {
                lineWidth += tempW
                lineHeight = Math.max( lineHeight, tempH )
            }

            // The last child closes the final row. With no children, width and height stay 0 and
            // lines stays 1.
            if( i == cCount -1 ){
                width = Math.max( lineWidth, width )
                height += lineHeight
            }
        }

        mLines = lines

        this.setMeasuredDimension(
            if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else width,
            if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else height
        )
    }

    fun getAdapter() = this.adapter

    fun getMAdapter() = adapter
    /**
     * This only stores the adapter; unlike setAdapter, it neither clears children nor registers
     * the observer.
     */
    fun setMAdapter(policy: RecyclerView.Adapter<RecyclerView.ViewHolder>?) { adapter = policy }

    /**
     * Children are not created here. They appear only after the adapter sends a full change
     * notification to onChanged.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        if (this.adapter != null) {
            // The old adapter is unregistered so its changes no longer rebuild this layout.
            this.adapter!!.unregisterAdapterDataObserver(mDataSetObserver)
        }
        // 移除所有的子 view
        removeAllViews()
        this.adapter = adapter
        if (this.adapter != null) {
            this.adapter!!.registerAdapterDataObserver(mDataSetObserver)
        }
    }
}
