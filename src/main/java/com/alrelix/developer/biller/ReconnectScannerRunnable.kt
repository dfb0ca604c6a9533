/*
 * Reconnects the scanner in slot 2, reading the saved scanner address only when the runnable runs.
 */
package com.alrelix.developer.biller

import com.alrelix.developer.biller.utils.PreferenceUtils

class ReconnectScannerRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        val address = PreferenceUtils.getInstance().scannerAddress
        activity.connectDevice(address, 2)
    }
}
