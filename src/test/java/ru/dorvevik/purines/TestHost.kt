package ru.dorvevik.purines

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

/**
 * The host's part of running the app under Robolectric. Retrofit calls back on Android's main
 * looper only when it sees "Dalvik" as java.vm.name while retrofit2.Platform loads in the sandbox.
 */
fun loadRetrofitAsOnAndroid() {
    val vmName = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    try {
        Class.forName("retrofit2.Platform")
    } finally {
        System.setProperty("java.vm.name", vmName)
    }
}

/** Idles the main looper until [done] holds, for 10 seconds at most. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** Runs stubs/api_server.py on a free port over the given JSON data, and points ApiRequest at it. */
class StubServer(data: String) : AutoCloseable {
    val url = "http://127.0.0.1:${freePort()}/api/v1/"
    private val process: Process

    init {
        val file = File.createTempFile("purines", ".json").apply { writeText(data); deleteOnExit() }
        process = ProcessBuilder("python3", "stubs/api_server.py", url.split(':', '/')[4], file.path)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        process.inputStream.bufferedReader().readLine() // printed once it listens
        System.setProperty("purines.api.url", url)
    }

    override fun close() {
        process.destroy()
        System.clearProperty("purines.api.url")
    }
}
