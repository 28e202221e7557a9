/*
 * Wraps a fixed value as a no-argument function that returns it.
 */
package com.github.alrabex.jetpack.preferences

class BindPreferenceValue1<T>(value: T): () -> T {
    private val value = value

    override fun invoke(): T {
        return value
    }
}
