/*
 * Holds the helpers the Robolectric tests share: loading Retrofit as if on Android, pumping the
 * main looper until a condition holds, reading the list screen's rows, and running a local stub
 * API server. StubServer publishes its address through the purines.api.url system property, and
 * close() clears it again.
 */
package ru.dorvevik.purines

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * The host's part of running the app under Robolectric. Retrofit calls back on Android's main
 * looper only when it sees "Dalvik" as java.vm.name while retrofit2.Platform loads in the sandbox.
 */
fun loadRetrofitAsOnAndroid() {
    // The real VM name is saved so it can be put back, leaving the override visible only while
    // Platform loads.
    val vmName = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try {
        // Class.forName initializes the class, so its static setup reads the VM name at this
        // moment.
        Class.forName("retrofit2.Platform")
    } finally {
        System.setProperty("java.vm.name", vmName)
    }
}

/** Runs the main looper, its clock keeping pace, until [done] holds, for 10 seconds at most. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        // Real time passes so background network threads can make progress, and idleFor advances
        // the looper's clock by the same 50 ms.
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** The rows that the list screen shows, each as "name = value". */
fun shownRows(screen: Activity): List<String> {
    // Pending main-thread work, such as adapter updates and layout, runs first so the list's
    // children are current.
    shadowOf(Looper.getMainLooper()).idle()
    val list = screen.findViewById<RecyclerView>(R.id.recyclerProduct)
    // childCount counts only the rows laid out as views, not every item in the adapter.
    return (0 until list.childCount).map { i ->
        val row = list.getChildAt(i)
        "${row.findViewById<TextView>(R.id.name_product).text} = ${row.findViewById<TextView>(R.id.value_product).text}"
    }
}

/**
 * Binding port 0 makes the OS pick a free port. Closing the socket releases the port for the
 * caller to use.
 */
fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** Runs stubs/api_server.py on a free port over the given JSON data, and points ApiRequest at it. */
class StubServer(data: String) : AutoCloseable {
    private val port = freePort()
    val url = "http://127.0.0.1:$port/api/v1/"
    private val process: Process

    init {
        val file = File.createTempFile("purines", ".json").apply { writeText(data); deleteOnExit() }
        // The script gets the port and the JSON file's path as arguments, and its stderr is thrown
        // away.
        process = ProcessBuilder("python3", "stubs/api_server.py", port.toString(), file.path)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // Blocks until the script prints its first line, so requests are not sent before the
        // server listens.
        process.inputStream.bufferedReader().readLine() // printed once it listens
        System.setProperty("purines.api.url", url)
    }

    override fun close() {
        // Stops the server and removes the URL override, so later code no longer points at a dead
        // address.
        process.destroy()
        System.clearProperty("purines.api.url")
    }
}
