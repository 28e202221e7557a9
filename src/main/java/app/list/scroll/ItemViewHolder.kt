/*
 * Plain RecyclerView holder wrapping an item view with no extra state.
 */
package app.list.scroll

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
