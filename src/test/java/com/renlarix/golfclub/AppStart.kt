/*
 * Walks the app's screens from its launcher intent, building each activity with Robolectric and
 * printing its class name. On screens with a web view, it also prints the loaded URL and whether
 * the page and spinner are shown. It then idles the main looper, draws the window into a PNG under
 * target/, and follows the activity's next started intent until none is left.
 */
package com.renlarix.golfclub

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The app's start under Robolectric, doing the launcher's part: `mvn -q test -Dtest=AppStart`. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var shown = 0
        // Ends when the package has no launch intent or the last screen started nothing.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("Screen: ${type.simpleName}")
            // Only screens holding R.id.webview print the load line.
            activity.findViewById<WebView>(R.id.webview)?.let {
                val spinner = activity.findViewById<View>(R.id.progress_horizontal)
                println("  loads ${shadowOf(it).lastLoadedUrl}; page shown: ${it.isShown}; spinner shown: ${spinner.isShown}")
            }
            // Two seconds lets delayed posts run, such as the splash screen's hand-off to
            // MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            // The pre-increment numbers pictures from 1 in visit order, so the first is
            // screen-1-<simple name>.png.
            val png = File("target/screen-${++shown}-${type.simpleName}.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: $png")
            // Returns null once this activity started nothing, which ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
