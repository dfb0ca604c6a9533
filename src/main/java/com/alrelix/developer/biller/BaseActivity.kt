package com.alrelix.developer.biller

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alrelix.developer.biller.utils.PreferenceUtils

/**
 * Base of the app's activities. The activity itself is the context handed to dialogs, managers and
 * the goto methods; it is read as `context` and called as `getContext()`. Each activity takes the
 * stored screen orientation when it is created.
 */
open class BaseActivity : AppCompatActivity() {
    val context: BaseActivity get() = this

    /**
     * JvmName keeps this from clashing with the getContext getter that the context property
     * already compiles to.
     */
    @JvmName("getContextCompat") fun getContext(): BaseActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses call super.onCreate before inflating, so the orientation is set before any
        // layout is shown.
        requestedOrientation = PreferenceUtils.getInstance().appOrientation
    }
}
