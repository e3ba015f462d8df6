/*
 * Drives SplashActivity over a stub server and a main looper whose clock the test moves by hand.
 * It checks the icon animation, what a successful sync saves, and how the screen reports a failed
 * sync while staying open. failedSync holds the steps shared by both failure tests and puts the
 * URL property back afterwards.
 */
package ru.dorvevik.purines

import android.os.Looper
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.dorvevik.purines.helpers.AppSharedPreferences
import ru.dorvevik.purines.helpers.DBHelper
import ru.dorvevik.purines.models.AppProduct
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * These are the five icons, in the order the animation colours them.
     */
    private val icons = listOf(R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6)

    @Before
    fun host() = loadRetrofitAsOnAndroid()

    private fun shown(splash: SplashActivity) =
        icons.map { shadowOf(splash.findViewById<ImageView>(it).drawable).createdFromResId }

    @Test
    fun syncSavesProductsStoresTheTimeAndOpensTheList() {
        StubServer("""{"groups": [], "products": [
            {"id": 1, "name": "Beef", "date": 1000, "value": 120, "group": 1},
            {"id": 2, "name": "Salmon", "date": 2000, "value": 170, "group": 2}]}""").use {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // Right after setup, before the clock moves, every icon is still gray.
            assertEquals(listOf(R.drawable.ic_apple_gray, R.drawable.ic_egg_gray, R.drawable.ic_lemon_gray,
                R.drawable.ic_meat_gray, R.drawable.ic_cheese_gray), shown(splash))
            // the animation runs on the main thread, so its steps follow the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // After one second only the first icon, the apple, has turned colour.
            assertEquals(listOf(R.drawable.ic_apple_color, R.drawable.ic_egg_gray, R.drawable.ic_lemon_gray,
                R.drawable.ic_meat_gray, R.drawable.ic_cheese_gray), shown(splash))

            idleUntil { splash.isFinishing } // startWork starts MainActivity, then finishes

            assertEquals(listOf(R.drawable.ic_apple_color, R.drawable.ic_egg_color, R.drawable.ic_lemon_color,
                R.drawable.ic_meat_color, R.drawable.ic_cheese_color), shown(splash))
            // The next activity the splash started is read from its shadow.
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
            assertTrue(splash.isFinishing)
            val stored = ArrayList<AppProduct>()
            DBHelper(splash).fillProducts(stored)
            // Both products from the stub data were stored.
            assertEquals(listOf(1L, 2L), stored.map { it.id }.sorted())
            // The last update is kept in seconds since the epoch. The test accepts any value
            // within 15 seconds of now.
            assertEquals(System.currentTimeMillis() / 1000.0, AppSharedPreferences(splash).getLastUpdate().toDouble(), 15.0)
        }
    }

    private fun failedSync(url: String): String {
        // This overrides any URL a StubServer has set. The finally block clears it even when an
        // assertion fails.
        System.setProperty("purines.api.url", url)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // past the animation's end, when startWork would leave after a load
            idleUntil { ShadowToast.getLatestToast() != null && shown(splash).last() == R.drawable.ic_cheese_color }
            // No next activity and no finish show that a failed sync leaves the user on the splash
            // screen.
            assertNull(shadowOf(splash).nextStartedActivity)
            assertFalse(splash.isFinishing)
            return ShadowToast.getTextOfLatestToast()
        } finally {
            System.clearProperty("purines.api.url")
        }
    }

    @Test
    fun httpErrorShowsTheResponseCodeAndTheSplashStays() {
        StubServer("""{"groups": [], "products": []}""").use {
            // Swapping "api/v1" for "missing" points at a path the stub does not serve. The server
            // answers 404, which the splash shows as "response code 404".
            assertEquals("response code 404", failedSync(it.url.replace("api/v1", "missing")))
        }
    }

    @Test
    fun unreachableServerShowsTroubleAndTheSplashStays() {
        // Nothing listens on a port that freePort has just released, so the connection fails and
        // the toast text begins with "Trouble: ".
        assertTrue(failedSync("http://127.0.0.1:${freePort()}/api/v1/").startsWith("Trouble: "))
    }
}
