/*
 * Wraps an enum constant as a no-argument function returning it as T.
 */
package com.github.alrabex.jetpack.preferences

class BindEnumPreferenceValue<T: Enum<T>>(enumValue: Enum<T>): () -> T {
    private val value = enumValue

    override fun invoke(): T {
        return value as T
    }
}
