/*
 * Keeps the app's settings in a private shared-preferences file named "settings", each exposed as
 * a Kotlin delegated property whose key is the property's own name. The stored delegate reads its
 * preference once, on first access, into a Compose MutableState. After that it answers reads from
 * the state, and on each write it updates the state and queues the preference write. enumStored
 * sits on top of a stored string that holds the name of the enum constant.
 */
package com.mimerel.player.core.data

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.mimerel.player.app.presentation.components.settings.Theme
import com.mimerel.player.app.presentation.components.topbar.Tab
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The app's persisted settings. Each value is held in Compose state, so screens that read it
 * follow a change, and every write goes straight to the shared preferences.
 */
class Settings(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var isSetupFinished by stored(false, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)
    /**
     * The set from the preferences is copied into a Kotlin set, so the instance they return is
     * never kept. The !! relies on the non-null default being returned when the key is absent.
     */
    var folders by stored(emptySet<String>(), { key, default -> getStringSet(key, default)!!.toSet() }, SharedPreferences.Editor::putStringSet)
    var defaultTab by enumStored(Tab.Tracks)
    var appearance by enumStored(Theme.Appearance.SYSTEM)
    var paletteStyle by enumStored(Theme.PaletteStyle.TonalSpot)
    var useAlbumArtColor by stored(true, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)
    var matchDurationWhenSearchMetadata by stored(true, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)
    var isRisksOfMetadataEditingAccepted by stored(false, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)

    private fun <T> stored(
        default: T,
        read: SharedPreferences.(String, T) -> T,
        write: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
    ) = object : ReadWriteProperty<Any?, T> {
        private var state: MutableState<T>? = null

        // Each delegate object creates its state lazily, so a property reads the file at most
        // once. Changes made to the file by other code after that are not seen.
        private fun state(key: String) = state ?: mutableStateOf(prefs.read(key, default)).also { state = it }

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = state(property.name).value

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            state(property.name).value = value
            // The state changes at once, so composables reading it recompose. apply queues the
            // disk write without waiting for it.
            prefs.edit().write(property.name, value).apply()
        }
    }

    private inline fun <reified E : Enum<E>> enumStored(default: E): ReadWriteProperty<Any?, E> {
        // The inner delegate is called with the outer property, so the string is stored under that
        // property's name, for example "defaultTab".
        val name = stored(default.name, { key, d -> getString(key, d)!! }, SharedPreferences.Editor::putString)
        return object : ReadWriteProperty<Any?, E> {
            override fun getValue(thisRef: Any?, property: KProperty<*>) =
                enumValues<E>().firstOrNull { it.name == name.getValue(thisRef, property) } ?: default

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: E) =
                name.setValue(thisRef, property, value.name)
        }
    }
}
