/*
 * Follows the app from its launcher entry to the first real screen and prints the result to the
 * console. It runs the splash and waits for it to either open another activity or show a toast. In
 * the first case it launches that activity and prints its rows.
 */
package ru.dorvevik.purines

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The start (README), not a test: launches the manifest's launcher activity under Robolectric as
 * Android's launcher would, follows it to the next screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    private fun launch(intent: Intent): Activity {
        // The class name comes from the intent, so the cast to an Activity class cannot be
        // checked.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun start() {
        // Must run before anything loads Retrofit, or responses would not come back on the main
        // looper.
        loadRetrofitAsOnAndroid()
        val app = RuntimeEnvironment.getApplication()
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("Launched ${splash.javaClass.simpleName}")
        // Stops at whichever comes first, a started activity or a toast, within the 10-second
        // limit of idleUntil.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null }

        val next = shadowOf(splash).nextStartedActivity
        // No started activity means the wait ended on a toast, so there is no next screen to show.
        if (next == null) {
            println("Toast: ${ShadowToast.getTextOfLatestToast()}")
            return
        }
        val screen = launch(next)
        val rows = shownRows(screen)
        println("${screen.javaClass.simpleName} shows ${rows.size} products:")
        rows.forEach { println("  $it") }
    }
}
