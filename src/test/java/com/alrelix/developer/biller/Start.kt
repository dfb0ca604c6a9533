package com.alrelix.developer.biller

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start (README): launches the launcher activity in the host, lets each screen's
 * timers run, answers the system's permission prompt with "allow", follows each activity that a
 * screen starts, and writes a PNG of each screen to target/<Activity>.png.
 * Run it with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Throws IndexOutOfBoundsException when the manifest declares no launcher activity in the
        // app's package.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)[0].activityInfo
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName(app, launcher.name)
        val reached = ArrayList<String>()
        // The cap of 10 screens ends a chain of screens that keep starting one another.
        while (intent != null && reached.size < 10) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            reached.add(type.simpleName)
            intent = null
            var answered: Any? = null
            for (step in 0 until 100) {   // up to 10 s of the screen's own time
                // The paused main looper's clock moves only when told to, so each step lets 100 ms
                // of posted and delayed work run. 100 steps give 10 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)           // background tasks run on their own threads
                // Steps 0 to 10 are 11 × 100 ms, so this is the screen about 1.1 s in. A screen
                // that starts another before then gets no picture.
                if (step == 10) screenshot(activity, type.simpleName)
                val asked = shadowOf(activity).lastRequestedPermission
                // Checking identity, not equality, answers each request once, because
                // lastRequestedPermission keeps returning the last request.
                if (asked != null && asked !== answered) {
                    answered = asked
                    shadowOf(app).grantPermissions(*asked.requestedPermissions)
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                }
                // Each call takes the next started intent off the queue. Intents without a
                // component are dropped and the screen keeps running.
                intent = shadowOf(activity).nextStartedActivity
                if (intent?.component != null) break   // not the system's permission prompt
                intent = null
            }
            // Only a screen that started nothing gets its picture again, now at about 10 s.
            if (intent == null) screenshot(activity, type.simpleName)
        }
        println("Screens reached: " + reached.joinToString(" -> ") + "  (PNGs in target/)")
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // The decor view was laid out by setup() at the configured size: 360×640 dp at xhdpi (×2)
        // is 720×1280 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory.
        File("target").mkdirs()
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
