/*
 * Keeps the item list for a RecyclerView adapter; each bind stores the item in the holder,
 * attaches a click listener once per item view, then calls bindItem.
 */
package com.app.kotlin.listadatper

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractListAdapter<T : Any, VH : ViewHolder<T>>: RecyclerView.Adapter<VH>() {

	val items = mutableListOf<T>()

	fun setItems(data: List<T>) {
		items.clear()
		items.addAll(data)
	}

	fun addItems(data: List<T>) {
		items.addAll(data)
	}

	override fun getItemCount(): Int {
		return items.size
	}

	var itemClickListener: ((position: Int, data: T) -> Unit)? = null

	override fun onBindViewHolder(holder: VH, position: Int) {
		val data = items[position]
		holder.data = data
		// The listener is set once per recycled view; at click time it reads the holder's current
		// position and data.
		if(!holder.itemView.hasOnClickListeners()) {
			holder.itemView.setOnClickListener {
				itemClickListener?.invoke(holder.adapterPosition, holder.data)
			}
		}
		bindItem(holder, data)
	}

	protected open fun bindItem(holder: ViewHolder<*>, data: Any) {}
}
