/*
 * Adapter that shows a list of strings as tag items, one row per entry in tags, each written into
 * the TextView of its inflated row.
 */
package com.app.game.pkgame.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.livesdk.R

class PKGamePersonTagAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing or changing this list does not refresh the RecyclerView by itself. The caller must
     * notify the adapter afterwards.
     */
    var tags: MutableList<String> = arrayListOf()

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PersonTagViewHolder) {
            holder.bindTag(tags[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val vh = layoutInflater.inflate(R.layout.pkgame_person_tag_item_layout, parent, false)
        return PersonTagViewHolder(vh)
    }

    inner class PersonTagViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up the same view id name that the person row uses for its hot-tag label.
         */
        val tagText = itemView.findViewById<TextView>(R.id.pkgame_host_select_person_host_hot_tag)

        fun bindTag(text: String) {
            tagText.text = text
        }
    }
}
