/*
 * A function object that returns the default value it was built with.
 */
package com.app.kotlin.tools

class BasePreferenceBindLambda(private val defaultValue: Any?) : () -> Any? {
	override fun invoke(): Any? {
		return defaultValue
	}
}
