package app.pager

import android.content.Context
import android.content.SharedPreferences
import app.context.AppState

abstract class PreferenceHolder(
    prefName: String
) {

    companion object {
        private val lock = Any()

        /** Shared lock object for all preference holders */
        fun getPrivilegeDialogLock(): Any = lock
    }

    /**
     * Opened on first access, so AppState.application must already be set by then.
     */
    val preference: SharedPreferences by lazy { AppState.application.getSharedPreferences(prefName, Context.MODE_PRIVATE) }

    /**
     * A Boolean kept in these preferences under key; reads defaultValue while unset.
     */
    fun bind(defaultValue: Boolean, key: String) = object : kotlin.properties.ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>) = preference.getBoolean(key, defaultValue)

        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: Boolean) =
            preference.edit().putBoolean(key, value).apply()
    }
}
