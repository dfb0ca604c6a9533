package com.alrelix.developer.biller.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.EditText

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.alrelix.developer.biller.App
import com.alrelix.developer.biller.DeviceListActivity
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.listeners.OnSaveClickListener
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.alrelix.developer.biller.widget.TSnackBar.TSnackbar
import com.opencsv.CSVWriter

import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import woyou.aidlservice.jiuiv5.ILcdCallback
import woyou.aidlservice.jiuiv5.IWoyouService

@Suppress("SENSELESS_COMPARISON")
open class BaseFragment : Fragment() {

    private var activity: MainActivity? = null

    private val REQUEST_PDF_FILE_WRITE_CODE = 1010 // Create pdf file
    private val REQUEST_CSV_FILE_WRITE_CODE = 1020 // Create csv file
    var onSaveClickListener: OnSaveClickListener? = null
    var data: List<Array<out String?>>? = null
    var isShare: Boolean = false

    protected val extraTaxName: String
        get() = PreferenceUtils.getInstance().extraTaxName ?: ""
    @JvmName("getExtraTaxNameCompat") protected fun getExtraTaxName() = extraTaxName

    protected val taxName: String
        get() {
            // Tax type 0 always shows the localized GST label in upper case; any other type uses
            // the user's stored name, or empty.
            return if (PreferenceUtils.getInstance().getTaxType() == 0) {
                getString(R.string.gst).toUpperCase(Locale.getDefault())
            } else PreferenceUtils.getInstance().taxName ?: ""
        }
    @JvmName("getTaxNameCompat") protected fun getTaxName() = taxName

    protected val taxNumberTitle: String
        get() = PreferenceUtils.getInstance().gstNumberTitle ?: ""

    protected val taxNumber: String
        get() = taxNumberTitle + " " + getString(R.string.number)
    @JvmName("getTaxNumberCompat") protected fun getTaxNumber() = taxNumber

    protected val customerTaxNumber: String
        get() = getString(R.string.customer) + " " + taxNumberTitle + " " + getString(R.string.number)
    @JvmName("getCustomerTaxNumberCompat") protected fun getCustomerTaxNumber() = customerTaxNumber

    protected val custTaxNo: String
        get() = "C. $taxNumberTitle " + getString(R.string.num)
    @JvmName("getCustTaxNoCompat") protected fun getCustTaxNo() = custTaxNo

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When attached to any other host, the activity falls back to mainActivity, which throws a
        // NullPointerException if activity is still null.
        activity = if (context is MainActivity) {
            context
        } else {
            mainActivity
        }
    }

    ///////////////////////////////////////////////
    // service ////////////////////////////////////
    ///////////////////////////////////////////////

    protected val woyouService: IWoyouService?
        get() {
            try {
                // Any failure reaching the activity's service yields null, so callers treat "no
                // activity" the same as "service not bound".
                return mainActivity.woyouService
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

        }

    protected fun sendLCDString(text: String?, callback: ILcdCallback?) {
        // The getter is evaluated again on each access, so the null check here does not guarantee
        // the !! below; a RemoteException from the service is only logged.
        if (woyouService == null) {
            Utils.ShowToast(activity, "Graphical LCD service not ready")
            return
        }
        try {
            woyouService!!.sendLCDString(text, callback)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    protected fun sendLCDDoubleString(topText: String?, bottomText: String?, callback: ILcdCallback?) {
        if (woyouService == null) {
            Utils.ShowToast(activity, "Graphical LCD service not ready")
            return
        }
        try {
            woyouService!!.sendLCDDoubleString(topText, bottomText, callback)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

    }

    /**
     * Overridden so every getContext() call in subclasses goes through the cached MainActivity;
     * the app context is returned only if resolving it throws.
     */
    override fun getContext(): Context? {
        try {
            if (activity == null) {
                activity = mainActivity
            }
            return activity
        } catch (e: Exception) {
            e.printStackTrace()
            return App.getAppContext()
        }

    }

    /**
     * Despite the name this can still return null; mainActivity then throws on the !! for callers
     * that need a real activity.
     */
    private val mainActivityOrNull: MainActivity?
        get() {
            try {
                if (activity == null) {
                    activity = getActivity() as? MainActivity
                }
                return activity
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return activity
        }

    val mainActivity: MainActivity
        get() = mainActivityOrNull!!
    @JvmName("getMainActivityCompat") fun getMainActivity() = mainActivity

    /**
     * This method returns the no of line feeds to be added at the end of every print content
     *
     * @return line feeds string
     */
    protected val lineFeed: String
        get() {
            val lineFeeds = PreferenceUtils.getInstance().lineFeedCount
            var feeds = ""
            // One newline per configured count, e.g. a count of 3 gives "\n\n\n"; zero or negative
            // gives an empty string.
            for (i in 0 until lineFeeds) {
                feeds += "\n"
            }
            return feeds
        }
    @JvmName("getLineFeedCompat") protected fun getLineFeed() = lineFeed

    /**
     * This method is used to generate csv
     *
     * @param prefix file name prefix
     * @param data rows
     */
    protected fun generateCSV(prefix: String, data: List<Array<out String?>>) {
        val date = Date()
        // The timestamp has second resolution, so two exports in the same second propose the same
        // default name. Unlike getNewFileName, no "_" is inserted after the prefix.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val inputFileName = prefix + simpleDateFormat.format(date) + ".csv"

        Utils.DefaultDialogWithEdittextPDFCSV(
                mainActivity as Activity, getString(R.string.generate_csv), getString(R.string.do_you_create_csv),
                getString(R.string.SAVE), { view -> validateCSVNameAndSave(false, view, data) },
                getString(R.string.NO), { },
                getString(R.string.save_share), { view -> validateCSVNameAndSave(true, view, data) },
                getString(R.string.file_name), inputFileName
        )
    }

    /**
     * This method used to validate csv file name and create file once name will be correct
     *
     * @param view view of alert dialog
     * @param data rows of file
     */
    private fun validateCSVNameAndSave(isShare: Boolean, view: View, data: List<Array<out String?>>) {
        // Get user input file name
        try {
            val alertDialog = view.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
            val editText = view.getTag(R.id.custom_alert_edt) as EditText
            val csvName = editText.text.toString()
            // Check user input valid csv file name or not
            if (csvName.contains(".CSV") || csvName.contains(".csv")) { // Dismiss alert dialog
                alertDialog.dismiss()
                // Saved in fields because the file picker returns through onActivityResult, which
                // only gets the URI; the share flag and rows must survive until then.
                this.isShare = isShare
                this.data = data
                // Create csv file
                createFile(csvName, REQUEST_CSV_FILE_WRITE_CODE)
            } else { // Set error in alert dialog
                editText.error = getString(R.string.plz_enter_valid_file_name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This method is used to show confirm dialog for generate and download pdf
     *
     * @param defaultName  default file name
     * @param onSaveClickListener on new activity result for pdf file context
     */
    protected fun showConfirmDialogForPDF(defaultName: String?, onSaveClickListener: OnSaveClickListener?) {

        try {
            Utils.DefaultDialogWithEdittextPDFCSV(
                    mainActivity as Activity, getString(R.string.generate_pdf),
                    getString(R.string.printer_not_connected_create_pdf),
                    getString(R.string.SAVE), { view -> validatePDFNameAndSave(false, view, onSaveClickListener) },
                    getString(R.string.NO), {
                if (onSaveClickListener != null) {
                    onSaveClickListener.onNoClickListener()
                }
            }, getString(R.string.save_share), { view -> validatePDFNameAndSave(true, view, onSaveClickListener) },
                    getString(R.string.pdf_name), defaultName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This method used to validate pdf file name and create file once name will be correct
     *
     * @param view            view of alert dialog
     * @param onSaveClickListener on new activity result for pdf file context
     */
    private fun validatePDFNameAndSave(isShare: Boolean, view: View, onSaveClickListener: OnSaveClickListener?) {
        // Get user input file name
        try {
            val alertDialog = view.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
            val editText = view.getTag(R.id.custom_alert_edt) as EditText
            val pdfName = editText.text.toString()
            // Check user input valid pdf file name or not
            if (pdfName.contains(".pdf") || pdfName.contains(".PDF")) { // Dismiss alert dialog
                alertDialog.dismiss()
                // The listener must be stored before createFile, since onActivityResult reads this
                // field when the picker returns; if it is null there, the chosen URI is dropped
                // and nothing is shared.
                this.onSaveClickListener = onSaveClickListener
                this.isShare = isShare
                // Create pdf file
                createFile(pdfName, REQUEST_PDF_FILE_WRITE_CODE)
            } else { // Set error in alert dialog
                editText.error = getString(R.string.plz_enter_valid_pdf_name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This method used to share created file with other activities
     *
     * @param file file to be shared
     */
    private fun shareFile(file: Uri?) {
        try {
            // Sharing waits 200 ms after the save callback; getHandler() must be non-null,
            // otherwise the !! throws and the catch below swallows it, so the file is saved but
            // not shared.
            MainActivity.getHandler()!!.postDelayed({
                val share = Intent(Intent.ACTION_SEND)
                share.type = "*/*"
                share.putExtra(Intent.EXTRA_STREAM, file)
                // The chooser target needs read permission on the document URI returned by the
                // picker.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                mainActivity.startActivity(Intent.createChooser(share, getString(R.string.share_file_using)))
            }, 200)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This method is used to show failed message with red color
     *
     * @param showMsg message that need to show
     */
    fun showSnackbarFailed(showMsg: String?) {
        showSnackbar(view, showMsg, resources.getColor(R.color.Red_button))
    }

    /**
     * This method is used to show failed message with red color
     *
     * @param parentView view where to show snack bar
     * @param showMsg message that need to show
     */
    fun showSnackbarFailed(parentView: View?, showMsg: String?) {
        showSnackbar(parentView, showMsg, resources.getColor(R.color.Red_button))
    }

    /**
     * This method is used to show success message with green color
     *
     * @param showMsg message that need to show
     */
    fun showSnackbarSuccess(showMsg: String?) {
        showSnackbar(view, showMsg, resources.getColor(R.color.LimeGreen))
    }

    /**
     * This method is used to show success message with green color
     *
     * @param parentView view where to show snack bar
     * @param showMsg message that need to show
     */
    fun showSnackbarSuccess(parentView: View?, showMsg: String?) {
        showSnackbar(parentView, showMsg, resources.getColor(R.color.LimeGreen))
    }

    /**
     * This method is used to show snackbar message with different color
     *
     * @param parentView view where to show snack bar
     * @param showMsg    message that need to show
     * @param color      background color of snackbar
     */
    fun showSnackbar(parentView: View?, showMsg: String?, color: Int) {
        try {
            // Duration -1 is passed as given to TSnackbar. A null view or message throws here and
            // is only logged, so no snackbar appears.
            val snackbar = TSnackbar.make(parentView!!, showMsg!!, -1)
            // Get the view.
            val snackbarView = snackbar.view
            // Center the snackbar horizontally
            try {
                // The cast works only when the snackbar's parent is a CoordinatorLayout; otherwise
                // centering is skipped but the snackbar still shows.
                val params = snackbarView.layoutParams as CoordinatorLayout.LayoutParams

                params.gravity = Gravity.CENTER_HORIZONTAL

                snackbarView.layoutParams = params
            } catch (e: Exception) {
                e.printStackTrace()
            }

            snackbarView.setBackgroundColor(color)
            // Show snack bar
            snackbar.show()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (er: Error) {
            er.printStackTrace()
        }

    }

    /**
     * Builds a file name from the given prefix, the current timestamp and the extension
     *
     * @param prefix    prefix name of file
     * @param extension extension of file
     * @return name of file
     */
    protected fun getNewFileName(prefix: String, extension: String): String {
        val date = Date()
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        // Example: prefix "Bill" and ".pdf" at 2:05:09 PM give "Bill_<yyyyMMdd>_140509.pdf"; the
        // extension must include its dot.
        return prefix + "_" + simpleDateFormat.format(date) + extension
    }

    /**
     * This method opens the file create dialog box for specific location or directory.
     *
     * @param fileName name of file to be created
     * @param code     code for identifying csv and pdf file create dialog
     */
    protected fun createFile(fileName: String?, code: Int) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        // Set the file name
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_TITLE, fileName)

        // The result comes back to this fragment's onActivityResult with the same code, which is
        // how PDF and CSV saves are told apart.
        startActivityForResult(intent, code)
    }

    /**
     * This method opens the file open dialog box for specific location or directory.
     *
     * @param code code for identifying open file dialog
     */
    protected fun openFile(code: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"

        startActivityForResult(intent, code)
    }

    /**
     * After successful completion of file creation dialog box need to write data in it
     * following method will be called
     *
     * @param pickerInitialUri data will be written in this uri
     * @param data             content of file in form of rows and columns
     */
    protected fun alterDocument(pickerInitialUri: Uri?, data: List<Array<out String?>>?) {
        try {
            // Get content resolver instance
            val resolver = mainActivity.contentResolver
            // Get file descriptor
            val pfd = resolver.openFileDescriptor(pickerInitialUri!!, "w")
            // The writer writes through the descriptor opened in "w" mode, which is closed after
            // the CSV writer. Only IOException is caught, so a null URI or descriptor throws out
            // of this method.
            val fileOutputStream = FileWriter(pfd!!.fileDescriptor)
            // Create csv writer instance
            val writer = CSVWriter(fileOutputStream)

            // Write data in file
            writer.writeAll(data)

            // Close writer
            writer.close()
            pfd.close()
            // Display toast showing file creation success
            Utils.ShowToast(activity, mainActivity.getString(R.string.file_success))
        } catch (e: IOException) {
            e.printStackTrace()
            // Display toast showing file creation failure
            Utils.ShowToastForShortTime(activity, mainActivity.getString(R.string.something_went_wrong))
        }

    }

    ///////////////////////////////////////////////
    // Camera & gallery ///////////////////////////
    ///////////////////////////////////////////////

    // Choose image source: gallery or camera
    protected fun showImagePickerDialog() {
        try {
            val builder = androidx.appcompat.app.AlertDialog.Builder(mainActivity)
            builder.setTitle(R.string.choose_img_source)
            builder.setItems(arrayOf<CharSequence>(getString(R.string.gallery), getString(R.string.camera))) { dialog, which ->
                when (which) {
                    0 -> openGallery()
                    1 -> if (checkPermission(Manifest.permission.CAMERA)) {
                        startCamera()
                    } else {
                        // Code 6 is matched in onRequestPermissionsResult, which starts the camera
                        // once the permission is granted.
                        askSinglePermission(Manifest.permission.CAMERA, 6)
                    }
                }
            }
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun openGallery() {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun startCamera() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    protected fun checkPermission(permission: String?): Boolean {
        return mainActivity.checkCallingOrSelfPermission(permission!!) == PackageManager.PERMISSION_GRANTED
    }

    protected fun askSinglePermission(permission: String, code: Int) {
        requestPermissions(arrayOf(permission), code)
    }

    protected fun showMessageOKCancel(message: String?, okListener: android.content.DialogInterface.OnClickListener?, cancelListener: android.content.DialogInterface.OnClickListener?) {
        try {
            androidx.appcompat.app.AlertDialog.Builder(mainActivity)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.OK), okListener)
                    .setNegativeButton(getString(R.string.CANCEL), cancelListener)
                    .create()
                    .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Code 3 opens the device list with request code 2 once the permission is granted;
            // that result is not handled in this class.
            3 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val serverIntent = Intent(mainActivity, DeviceListActivity::class.java)
                startActivityForResult(serverIntent, 2)
            } else { // Show message that permission necessary
                showMessageOKCancel(getString(R.string.need_allow_permission),
                        android.content.DialogInterface.OnClickListener { dialog, which ->
                            // Check SDK version
                            if (Build.VERSION.SDK_INT >= 23) { // Open settings activity
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", mainActivity.packageName, null)
                                intent.data = uri
                                startActivityForResult(intent, 1)
                            }
                        }, android.content.DialogInterface.OnClickListener { dialog, which -> })
            }
            6 -> try {

                // Indexing [0] on an empty result (a cancelled request) throws, which the catch
                // only logs.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera()
                } else {
                    showMessageOKCancel(getString(R.string.need_allow_permission),
                            android.content.DialogInterface.OnClickListener { dialog, which ->
                                // Check SDK version
                                if (Build.VERSION.SDK_INT >= 23) { // Open settings activity
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", mainActivity.packageName, null)
                                    intent.data = uri
                                    startActivityForResult(intent, 1)
                                } else {
                                    // Below API 23 permissions are granted at install, so the
                                    // camera is started directly instead of opening settings.
                                    startCamera()
                                }
                            }, android.content.DialogInterface.OnClickListener { dialog, which -> })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Request codes route results: the PDF code hands the chosen URI to the stored
     * onSaveClickListener, and the CSV code writes this.data into it. A cancelled picker (non-OK
     * result) or a null URI does nothing, so no listener callback fires in that case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PDF_FILE_WRITE_CODE) { // Check URI parameter
                if (data != null && data.data != null) { // Calls background on new activity results code with file uri
                    if (onSaveClickListener != null) {
                        // Share runs only after the listener has been given the URI, and only when
                        // a listener exists, so a save without a listener is never shared either.
                        onSaveClickListener!!.onSaveClickListener(data.data!!)
                        if (isShare) shareFile(data.data)
                    }
                }
            } else if (requestCode == REQUEST_CSV_FILE_WRITE_CODE) { // Check URI parameter
                if (data != null && data.data != null) { // Alter document according to given URI
                    alterDocument(data.data, this.data)
                    if (isShare) shareFile(data.data)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        protected val REQUEST_GALLERY_IMAGE = 1001
        @JvmStatic
        protected val REQUEST_CAMERA = 1002
    }
}
