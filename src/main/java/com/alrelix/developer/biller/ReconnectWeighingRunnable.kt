/*
 * Reconnects the weighing scale in slot 0 with the address that is saved in preferences when the
 * runnable runs.
 */
package com.alrelix.developer.biller

import com.alrelix.developer.biller.utils.PreferenceUtils

class ReconnectWeighingRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        val address = PreferenceUtils.getInstance().weighingScaleAddress
        activity.connectDevice(address, 0)
    }
}
