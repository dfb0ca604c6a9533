/*
 * Runs after the database load finishes: it sets up the settings screen's data, then its actions,
 * then dismisses the load's progress dialog if it is showing.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog

class PostExecuteRunnable(
    private val settings: FragmentSettings,
    private val database: FragmentSettings.getDataFromDatabase
) : Runnable {

    override fun run() {
        settings.initData()
        settings.initActions()
        if (database.progressDialog != null && database.progressDialog!!.isShowing) {
            database.progressDialog!!.dismiss()
        }
    }

}
