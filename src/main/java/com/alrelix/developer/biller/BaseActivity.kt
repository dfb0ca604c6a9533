package com.alrelix.developer.biller

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities. The activity itself is the context handed to dialogs, managers and
 * the goto methods; it is read as `context` and called as `getContext()`.
 */
open class BaseActivity : AppCompatActivity() {
    val context: BaseActivity get() = this

    @JvmName("getContextCompat") fun getContext(): BaseActivity = this
}
