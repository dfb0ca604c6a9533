/*
 * Wraps android.util.Log so that each call logs only when the build flag BuildConfig.LOG_DISPLAY
 * is true, and does nothing otherwise.
 */
package com.alrelix.developer.biller.utils

import android.util.Log
import com.alrelix.developer.biller.BuildConfig

/**
 * Log output that shows only when BuildConfig.LOG_DISPLAY is on.
 */
object Debugger {
    /**
     * Tags the message with Constant.TAG.
     */
    @JvmStatic
    fun logE(message: String) = logE(Constant.TAG, message)

    @JvmStatic
    fun logE(tag: String, message: String) {
        // The caller still builds the message even when the flag is off.
        if (BuildConfig.LOG_DISPLAY) Log.e(tag, message)
    }

    @JvmStatic
    fun logD(tag: String, message: String) {
        if (BuildConfig.LOG_DISPLAY) Log.d(tag, message)
    }

    @JvmStatic
    fun logI(tag: String, message: String) {
        if (BuildConfig.LOG_DISPLAY) Log.i(tag, message)
    }
}
