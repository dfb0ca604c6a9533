package com.alrelix.developer.biller

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.alrelix.developer.biller.dbManager.DbHelper
import com.alrelix.developer.biller.pojo.PendingCartData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.ImportDatabase
import com.alrelix.developer.biller.utils.PreferenceUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.lang.reflect.Modifier

/**
 * What the tests start from. Robolectric gives each test a new application but keeps the app's
 * statics, so install() clears those first, as a new process would have them.
 */
object TestRig {
    /** A new install: the bundled database copied as SplashActivity's CopyDataBase copies it. */
    fun install(): Application {
        val app = RuntimeEnvironment.getApplication()
        // Nulls every static field of MainActivity whose type ends in "Manager" or is
        // PendingCartData, so none keeps an object built on an earlier test's application or
        // database.
        for (field in MainActivity::class.java.declaredFields) {
            if (Modifier.isStatic(field.modifiers) &&
                (field.type.simpleName.endsWith("Manager") || field.type == PendingCartData::class.java)) {
                field.isAccessible = true
                field.set(null, null)
            }
        }
        // No device stays connected from an earlier test.
        MainActivity.mReceiverService?.stop()
        MainActivity.mReceiverService = null
        // Both singletons would otherwise keep the earlier application.
        DbHelper.dbHelper = null
        PreferenceUtils.preferenceUtils = null
        Constant.WHICH_SCREEN = ""
        // Like most devices, the host has no built-in printer service to bind to.
        shadowOf(app).declareActionUnbindable("woyou.aidlservice.jiuiv5.IWoyouService")
        // AsyncTasks run at once; their results are posted to the main looper as usual.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Opening the writable database first creates its file, and closing it leaves no open
        // connection while the copy overwrites that file.
        DbHelper(app).apply { writableDatabase; close() }
        ImportDatabase(app.assets.open(Constant.DATABASE_NAME)).copyDataBase()
        return app
    }

    /** Logged in as LoginActivity leaves it, by default as user 1 of the shipped database. */
    fun login(userId: Int = 1) {
        // Throws when the database has no user with this id.
        val user = MainActivity.getUserManager(RuntimeEnvironment.getApplication())!!.getUserDataById(userId)!!
        PreferenceUtils.getInstance().loginStatus = true
        PreferenceUtils.getInstance().setUserData(user)
    }

    /** A new install, logged in, with the main screen started. */
    fun main(userId: Int = 1): MainActivity {
        // The login is stored before the activity is created, so MainActivity starts as a
        // logged-in session.
        install()
        login(userId)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * Runs the tasks that are due now. It does not move the clock, so delayed tasks stay queued.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The fragment on top of the main screen's container. */
    fun shown(activity: MainActivity): Fragment? {
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fl_fragment_container)
    }

    /** A finger tap, down and up: the floating buttons listen to touches, not clicks. */
    fun touch(v: View) {
        // Both events share one down time, and the up comes 50 ms later. The point (5, 5) is near
        // the view's top-left corner, so it must lie inside the view.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** A fragment's view binding, as the fragment holds it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> bindingOf(f: Fragment): T {
        // "_binding" is tried before "binding". The value is returned as the fragment holds it,
        // even when that is null.
        for (name in listOf("_binding", "binding")) {
            val field = try { f.javaClass.getDeclaredField(name) } catch (e: NoSuchFieldException) { continue }
            field.isAccessible = true
            return field.get(f) as T
        }
        throw AssertionError("no binding in " + f.javaClass.simpleName)
    }
}
