/*
 * Holds one item per view; reading data before any assignment throws
 * UninitializedPropertyAccessException, as a lateinit property would.
 */
package com.app.kotlin.listadatper

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ViewHolder<T: Any>(
		val containerView: View
) : RecyclerView.ViewHolder(containerView) {

	private var dataValue: T? = null
	open var data: T
			get() = dataValue ?: throw UninitializedPropertyAccessException("lateinit property data has not been initialized")
			set(value) {
				dataValue = value
			}
}
