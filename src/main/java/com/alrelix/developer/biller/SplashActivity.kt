/*
 * Shows the company branding, makes sure the bundled database file exists, asks for the
 * permissions the app needs, and then routes to the licence, login or main screen after a 3000 ms
 * delay. onCreate starts CopyDataBase in the background, and its onPostExecute calls
 * requestPermissions. That call leads to startTimer once every permission in
 * Constant.permissionsUniversal is granted. If any are denied, a dialog either opens the app's
 * system settings, whose return re-checks permissions, or finishes the activity. The handler,
 * timerPending and isDialogShown fields are shared across these callbacks and the pause and resume
 * lifecycle.
 */
package com.alrelix.developer.biller

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrelix.developer.biller.dbManager.DbHelper
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.ImportDatabase
import com.alrelix.developer.biller.utils.LicenceHelper
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.io.File
import java.io.IOException

class SplashActivity : BaseActivity() {
    private var iv_company_image: ImageView? = null
    private var tv_company_name: TextView? = null
    private var lnr_bottom: LinearLayout? = null

    /**
     * Removed callbacks on pause mean the delayed navigation is cancelled if the screen leaves the
     * foreground; a started timer starts again when the screen resumes.
     */
    private var handler: Handler? = Handler()
    /**
     * Set by the first startTimer call and never cleared, so from then on every onResume restarts
     * the full delay.
     */
    private var timerPending = false
    private var permissionFlag = false
    /**
     * Keeps a second request from being issued while one is outstanding; it is cleared when the
     * result for request code 2 arrives.
     */
    private var isDialogShown: Boolean = false
    /**
     * Rebuilt on each check with only the permissions not yet granted, so a request never includes
     * ones already held.
     */
    private var stringArrayList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initControls()
        initData()
        // Permissions and navigation are triggered only from this task's onPostExecute, so the
        // database copy completes or fails before the timer can start.
        CopyDataBase().execute()
    }

    private fun initControls() {
        iv_company_image = findViewById(R.id.iv_company_image)
        tv_company_name = findViewById(R.id.tv_company_name)
        lnr_bottom = findViewById(R.id.lnr_bottom)
    }

    private fun initData() {
        try {
            lnr_bottom!!.visibility = View.VISIBLE

            // The name shows only when a non-empty name is stored and the show flag is on; if
            // either is missing, the view is hidden.
            if (!TextUtils.isEmpty(PreferenceUtils.instance.companyName) && PreferenceUtils.instance.showCompanyName) {
                tv_company_name!!.visibility = View.VISIBLE
                tv_company_name!!.text = PreferenceUtils.instance.companyName
            } else {
                tv_company_name!!.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(PreferenceUtils.instance.companyImage) && PreferenceUtils.instance.showCompanyLogo) {
                iv_company_image!!.visibility = View.VISIBLE
                // The stored companyImage value is passed straight to Glide, and a load failure
                // shows the placeholder drawable.
                Glide.with(this).load(PreferenceUtils.instance.companyImage)
                    .error(R.drawable.place_holder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.place_holder).into(
                        iv_company_image!!
                    )
            } else {
                iv_company_image!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // timerPending stays false until permissions have been handled, so resuming before then
        // does not start navigation early.
        if (timerPending) startTimer()
        try {
            val fadeIn = AlphaAnimation(0f, 1f)
            fadeIn.duration = 3000
            findViewById<View>(R.id.tv_title)!!.animation = fadeIn
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        if (handler != null) handler!!.removeCallbacksAndMessages(null)
    }

    private fun startTimer() {
        try {
            if (handler == null) {
                handler = Handler()
            }
            timerPending = true
            // A timer posted by the permission result before onResume is not posted twice.
            handler!!.removeCallbacksAndMessages(null)
            handler!!.postDelayed({
                val intent: Intent
                intent =
                if (PreferenceUtils.instance.licenceStatus && (TextUtils.isEmpty(PreferenceUtils.instance.licenceValidity) || LicenceHelper.checkValidity()) == true
                ) {
                    if (PreferenceUtils.instance.loginStatus) {
                        Intent(getContext(), MainActivity::class.java)
                    } else {
                        Intent(getContext(), LoginActivity::class.java)
                    }
                } else {
                    // Clearing the flag means the next launch also fails this check unless the
                    // flag is set true again.
                    PreferenceUtils.instance.licenceStatus = false
                    Intent(getContext(), LicenceActivity::class.java)
                }
                startActivity(intent)
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish()
            }, 3000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun requestPermissions() {
        // Below API 23 permissions are granted at install time, so navigation starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askOtherPermissions()
        } else {
            startTimer()
        }
    }

    private fun askOtherPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                stringArrayList = ArrayList()
                val arr: Array<String>
                arr = Constant.permissionsUniversal
                for (permission in arr) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        stringArrayList.add(permission)
                    }
                }
                // If anything is missing, the request is made once with code 2, and the timer
                // waits for onRequestPermissionsResult.
                if (stringArrayList.size > 0) {
                    if (!isDialogShown) {
                        requestPermissions(
                            stringArrayList.toTypedArray(),
                            2
                        )
                        isDialogShown = true
                    }
                } else {
                    startTimer()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                startTimer()
            }
        } else {
            startTimer()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            try {
                isDialogShown = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionFlag = true
                    // permissions and grantResults are read by the same index, and a single denial
                    // sets the flag false. An empty result array leaves the flag true and starts
                    // the timer.
                    for (k in permissions.indices) {
                        val permission = permissions[k]
                        val grantResult = grantResults[k]
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            shouldShowRequestPermissionRationale(permission)
                            permissionFlag = false
                        }
                    }
                    if (permissionFlag) {
                        startTimer()
                    } else {
                        // OK opens this app's details page in system settings with request code 1,
                        // while Cancel finishes the activity without navigating.
                        val message = getString(R.string.need_allow_permission)
                        showMessageOKCancel(message,
                            DialogInterface.OnClickListener { dialog, which ->
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    val intent =
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri =
                                        Uri.fromParts("package", this.packageName, null)
                                    intent.data = uri
                                    startActivityForResult(intent, 1)
                                } else {
                                    startTimer()
                                }
                            },
                            DialogInterface.OnClickListener { _, _ -> finish() })
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showMessageOKCancel(
        message: String,
        okListener: DialogInterface.OnClickListener,
        cancelListener: DialogInterface.OnClickListener
    ) {
        try {
            AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(getString(R.string.OK), okListener)
                .setNegativeButton(getString(R.string.CANCEL), cancelListener)
                .create()
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from settings with request code 1 re-runs the permission check, so a grant
        // made there starts the timer and a permission still missing is requested again.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                askOtherPermissions()
            }
        }
    }

    private inner class CopyDataBase : AsyncTask<String?, Void?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            try {
                val file = File(Constant.DBPath)
                // The copy runs only when no file exists at Constant.DBPath, so an existing
                // database is left in place on later launches.
                if (!file.exists()) {
                    try {
                        val inputStream = assets.open(Constant.DATABASE_NAME)
                        // A writable database is opened and closed through DbHelper before
                        // ImportDatabase is given the asset stream to copy.
                        val dbHelper = DbHelper(getContext())
                        dbHelper.writableDatabase
                        dbHelper.close()
                        val copyDatabase = ImportDatabase(inputStream)
                        copyDatabase.copyDataBase()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // The result is always null; onPostExecute ignores it and uses completion only as the
            // signal to request permissions.
            return null
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            requestPermissions()
        }
    }
}
