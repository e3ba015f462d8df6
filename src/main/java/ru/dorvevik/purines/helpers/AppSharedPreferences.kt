/*
 * Stores and reads the time of the last update in the app's default shared preferences under a
 * single key.
 */
package ru.dorvevik.purines.helpers

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class AppSharedPreferences(context: Context) {

    private val mainPreferences : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun setLastUpdate(unixTime: Long) {
        val prefsEdit = mainPreferences.edit()
        prefsEdit.putLong("last_update", unixTime)
        prefsEdit.apply()
    }

    fun getLastUpdate(): Long {
        // Returns 0 when no update has been stored yet.
        return mainPreferences.getLong("last_update", 0)
    }
}
