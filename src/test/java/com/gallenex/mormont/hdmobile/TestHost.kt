package com.gallenex.mormont.hdmobile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.gallenex.mormont.hdmobile.di.API_BASE_ENDPOINT_PROPERTY
import com.gallenex.mormont.hdmobile.stubs.api.CatalogueApiServer
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The catalogue API stand-in, started once for all tests, and the setting that points the app at it. */
object TestHost {
    /**
     * Lazy, so the server starts on first use and then serves every later test in the process.
     */
    val server: CatalogueApiServer by lazy { CatalogueApiServer().apply { start() } }

    /** Sets the Koin property the app reads its API endpoint from (before the first request). */
    fun pointAppAtServer(url: String = server.baseUrl) {
        // GlobalContext.get() throws until Koin is started, so call this after the app starts
        // Koin.
        GlobalContext.get().setProperty(API_BASE_ENDPOINT_PROPERTY, url)
    }

    /**
     * Runs the main looper [step] at a time (by default a frame, so that lists lay out and the app's delays pass)
     * until [condition] holds, while the app's network and database work runs.
     */
    fun waitUntil(
        timeoutMs: Long = 10_000,
        what: String = "condition",
        step: Duration = ShadowChoreographer.getFrameDelay(),
        condition: () -> Boolean
    ) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idleFor moves the paused main looper's clock on by step and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(step)
            if (condition()) return
            // Checked after the condition, so a condition met on the final step still passes.
            check(System.currentTimeMillis() < end) { "$what not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}

/** The non-empty texts of this view and the views inside it, in layout order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
    is ViewGroup -> children.flatMap { it.texts() }.toList()
    else -> emptyList()
}

/** The list's row that shows [text]. */
fun RecyclerView.row(text: String) = children.first { text in it.texts() }
