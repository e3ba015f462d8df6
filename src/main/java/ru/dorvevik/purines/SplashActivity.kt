/*
 * Shows a splash screen that fetches products changed since the last stored update while a
 * three-second icon animation plays. The network callback and the animation coroutine each set one
 * flag and call startWork, which opens MainActivity only once both flags are true. Whichever
 * finishes second therefore triggers navigation. The request is sent once, in onCreate, while the
 * animation restarts on every resume and is cancelled on pause.
 */
package ru.dorvevik.purines

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.dorvevik.purines.helpers.AppSharedPreferences
import ru.dorvevik.purines.helpers.DBHelper
import ru.dorvevik.purines.models.AppProduct

class SplashActivity : AppCompatActivity() {

    /**
     * Set only when the animation has run to its end.
     */
    private var timeToLoad = false
    /**
     * Set only after a successful response has been saved.
     */
    private var loadData = false
    /**
     * Kept so onPause can cancel the running animation.
     */
    private var animation: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        loadProducts()
    }

    override fun onResume() {
        super.onResume()
        // Resetting to gray makes a restarted animation begin from the start.
        emptyLoadFood()
        animation = animateLoadFood()
    }

    override fun onPause() {
        super.onPause()
        // Cancellation stops the coroutine at its next delay, so timeToLoad stays false until a
        // later resume runs the full sequence.
        animation?.cancel()
    }

    private fun emptyLoadFood() {
        findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic_apple_gray)
        findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic_egg_gray)
        findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic_lemon_gray)
        findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic_meat_gray)
        findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic_cheese_gray)
    }

    private fun fullLoadFood() {
        findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic_apple_color)
        findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic_egg_color)
        findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic_lemon_color)
        findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic_meat_color)
        findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic_cheese_color)
    }

    /**
     * Waits 1 + 0.5 + 1 + 0.5 = 3 seconds in total on the main thread while coloring the icons one
     * or two at a time.
     */
    private fun animateLoadFood(): Job = GlobalScope.launch(Dispatchers.Main) {
        delay(1000)
        findViewById<ImageView>(R.id.imageView2).setImageResource(R.drawable.ic_apple_color)
        delay(500)
        findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic_egg_color)
        findViewById<ImageView>(R.id.imageView4).setImageResource(R.drawable.ic_lemon_color)
        delay(1000)
        findViewById<ImageView>(R.id.imageView5).setImageResource(R.drawable.ic_meat_color)
        delay(500)
        findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.ic_cheese_color)
        // Both this coroutine and the Retrofit callback run on the main thread on Android, so
        // startWork reads both flags consistently.
        timeToLoad = true
        startWork()
    }

    private fun loadProducts() {
        // The stored last-update time limits the response to recent changes. A failure or a
        // non-2xx code only shows a toast and leaves loadData false, so startWork does not
        // navigate.
        val call = ApiRequest.requestApi.getLastProducts(AppSharedPreferences(this).getLastUpdate())
        call.enqueue(object : Callback<List<AppProduct>> {
            override fun onResponse(
                call: Call<List<AppProduct>>,
                response: Response<List<AppProduct>>
            ) {

                if (response.isSuccessful) {

                    val list = ArrayList<AppProduct>()

                    val body = response.body()
                    // A successful response without a body saves an empty list and still counts as
                    // loaded.
                    if (body != null) {
                        for (product in body) {
                            list.add(product)
                        }
                    }
                    saveData(list)
                    // The time is stored in seconds and only after saving; for example, 5,000 ms
                    // is stored as 5.
                    AppSharedPreferences(this@SplashActivity).setLastUpdate(getCurrentTime() / 1000)
                    loadData = true
                    startWork()
                } else {
                    showError("response code ${response.code()}")
                }

            }

            override fun onFailure(call: Call<List<AppProduct>>, t: Throwable) {
                showError("Trouble: ${t.message}")
            }

        })
    }

    private fun startWork() {
        // Returns until both flags are true, so the second of the two callers performs the switch.
        if (!loadData || !timeToLoad) return
        fullLoadFood()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return to it.
        finish()
    }

    private fun saveData(products: List<AppProduct>) {
        // MainActivity later reads these rows back through DBHelper.fillProducts.
        DBHelper(this).saveListProducts(products)
    }

    private fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }
}
