/*
 * Wraps a fixed, possibly null value as a no-argument function returning it.
 */
package com.github.alrabex.jetpack.preferences

class BindPreferenceValue2<T>(value: T?): () -> T? {
    private val value = value

    override fun invoke(): T? {
        return value
    }
}
