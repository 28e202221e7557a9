/*
 * Builds a list adapter from one layout resource and a binder lambda: each created holder inflates
 * that layout and runs the binder whenever its data is assigned during bind.
 */
package com.app.kotlin.listadatper

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes

class InflateListAdapter<T: Any>(
		private val context: Context,
		@LayoutRes private val layoutId: Int,
		private val binder: (InflateViewHolder<T>, T) -> Unit
) : AbstractListAdapter<T, InflateViewHolder<T>>() {

	fun createViewHolder(parent: ViewGroup): InflateViewHolder<T>
			= InflateViewHolder(context, layoutId, parent, binder)

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflateViewHolder<T>
			= createViewHolder(parent)
}
