package com.gallenex.mormont.hdmobile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not one of the tests): starts the catalogue API stand-in, opens MainActivity in its
 * host pointed at it, lets the home screen load, then writes a picture of the window to target/app-screen.png
 * and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
class ShowApp {

    @Test
    fun start() {
        TestHost.pointAppAtServer()
        println("API stand-in at ${TestHost.server.baseUrl}")
        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        var shown = emptyList<String>()
        var stableSince = System.currentTimeMillis()
        // The screen counts as loaded once the visible texts have not changed for over 1_500 ms of
        // wall-clock time. It waits up to 20_000.
        TestHost.waitUntil(20_000) {
            val now = visibleTexts(root)
            // Any change in the texts restarts the wait.
            if (now != shown) stableSince = System.currentTimeMillis()
            shown = now
            System.currentTimeMillis() - stableSince > 1_500
        }
        // 360x720 dp at hdpi (1.5x) makes the window 540x1080 px.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Drawing only yields real pixels under the NATIVE graphics mode set on the class.
        root.draw(Canvas(picture))
        val file = File("target/app-screen.png").absoluteFile
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $file\nTexts on screen:")
        shown.forEach { println("  $it") }
    }

    private fun visibleTexts(view: View): List<String> = when {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
