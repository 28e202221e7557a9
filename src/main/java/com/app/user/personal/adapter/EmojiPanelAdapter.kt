/*
 * Feeds a RecyclerView grid with one cell per emoji, taken from eight fixed groups laid end to end
 * in a single range of 1644 positions. Each group is keyed by its first adapter position, and
 * getItemId maps any position back to that key. Binding and span sizing both subtract the key from
 * the position to get the index inside the group. When the grid uses a GridLayoutManager, the last
 * cell of each group is widened so the next group starts on a new row. Taps go to the optional
 * listener with the emoji text and its position.
 */
package com.app.user.personal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.emoji.model.EmojiData
import com.joyinme.cheezlive.R

class EmojiPanelAdapter : RecyclerView.Adapter<EmojiPanelAdapter.EmojiPanelViewHolder>() {

    interface OnEmojiClickListener {
        fun onEmojiClick(view: View, item: String?, pos: Int)
        fun onBackClick(view: View)
    }

    /**
     * Keys must match the range starts in getItemId. Each value holds one IntArray of code points
     * per emoji, so one emoji may be made of several code points.
     */
    var emojiGroups: Map<Long, Array<IntArray>> =
        linkedMapOf(
            0L to EmojiData.smileys,
            441L to EmojiData.animals,
            561L to EmojiData.foods,
            673L to EmojiData.travel,
            877L to EmojiData.activities,
            953L to EmojiData.objects,
            1171L to EmojiData.symbols,
            1376L to EmojiData.flags,
        )

    /**
     * Must equal the end of the last range in getItemId. Positions past the last range fall to the
     * default id, find no group and bind null text.
     */
    override fun getItemCount(): Int = 1644

    // The item id is the start position of the emoji group the position falls in
    override fun getItemId(position: Int): Long = when(position.toLong()) {
        in 0L..<441L -> 0L
        in 441L..<561L -> 441L
        in 561L..<673L -> 561L
        in 673L..<877L -> 673L
        in 877L..<953L -> 877L
        in 953L..<1171L -> 953L
        in 1171L..<1376L -> 1171L
        in 1376L..<1644L -> 1376L
        else -> super.getItemId(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The span lookup is installed only if the layout manager is already a GridLayoutManager
        // when the adapter is attached.
        if (recyclerView.getLayoutManager() is GridLayoutManager) {
            (recyclerView.getLayoutManager() as GridLayoutManager).setSpanSizeLookup(
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val currentGroupPosition = getItemId(position)
                        val groupIndex = position - currentGroupPosition
                        val groupLength = EmojiData.rangeLengths[currentGroupPosition]?:0L
                        // Only the group's last cell matches, since the second test implies the
                        // first. That cell takes 1 span plus the cells still missing from a row of
                        // 4. For example, a 441-item group leaves 441 % 4 = 1 cell on its last
                        // row, so that cell spans 4. A group missing from rangeLengths gets length
                        // 0 and span 1.
                        return if(groupLength-groupIndex < 4 && groupIndex == groupLength - 1L){
                            //最后一组
                            if(groupLength % 4 == 0L)
                                1
                            else
                                1+(4 - (groupLength % 4).toInt())
                        } else
                            1
                    }
                })
        }
    }

    override fun onBindViewHolder(holder: EmojiPanelViewHolder, position: Int) {
        val groupId = getItemId(position)
        // The code points are joined into one string. The result is null if the group or the index
        // is missing.
        val item = emojiGroups[groupId]?.get((position-groupId).toInt())?.joinToString(separator = "") { String(Character.toChars(it)) }
        holder.setEmojiText(item)
        // The listener is looked up at click time, but item and position are the values captured
        // when the holder was bound.
        holder.itemView.setOnClickListener {
            listener?.onEmojiClick(it, item, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EmojiPanelViewHolder {
        return createViewHolder(parent)
    }

    fun createViewHolder(parent: ViewGroup): EmojiPanelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_emoji_panel,
            parent,
            false
        )
        return EmojiPanelViewHolder(view)
    }

    var listener: OnEmojiClickListener? = null

    class EmojiPanelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById<TextView>(R.id.item_emoji_panel_tv)

        fun setEmojiText(textView: String?){
            this.textView.text = textView
        }
    }
}
