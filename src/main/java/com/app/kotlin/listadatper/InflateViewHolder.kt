/*
 * Inflates the layout into the parent without attaching it and calls the binder each time data is
 * set, so binding follows AbstractListAdapter's assignment in onBindViewHolder.
 */
package com.app.kotlin.listadatper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

class InflateViewHolder<V: Any>(
		context: Context,
		@LayoutRes layoutId: Int,
		parent: ViewGroup,
		private val binder: (InflateViewHolder<V>, V) -> Unit
) : ViewHolder<V>(LayoutInflater.from(context).inflate(layoutId, parent,false)) {
	override var data: V
			get() = super.data
			set(value) {
				super.data = value
				binder(this, value)
			}
}
