/*
 * Keeps no mutable state of its own and gathers helpers for an Android billing app: email and
 * phone checks, date reformatting, Gson conversion, toasts and tooltips, bitmap capture and
 * rotation, number formatting, unit conversion, GST and cess splitting, and copying CSV and
 * database files through content URIs. The dialog builders share one shape: buttons are registered
 * with null listeners and re-wired in an OnShowListener, so each click handler decides itself
 * whether the dialog closes. Results reach the caller through the clicked View's tags. The number
 * helpers feed one another through DecimalFormat in the default locale, so formatDecimalAmount,
 * convertValueAccordingUnit and parseDecimal must stay consistent. File helpers resolve their
 * paths under the app's external files directory.
 */
package com.alrelix.developer.biller.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.hardware.Camera
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.alrelix.developer.biller.App
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.dbManager.DbHelper
import com.google.gson.Gson
import com.opencsv.CSVReader

import it.sephiroth.android.library.tooltip.Tooltip

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.regex.Pattern

/**
 * Suppresses the lint warning about reading hardware identifiers, which getDeviceID does through
 * Settings.Secure.ANDROID_ID.
 */
@SuppressLint("HardwareIds")
object Utils {

    /**
     * Compiled once and reused by isEmailValid. The local part allows 1 to 256 of the listed
     * characters before the at sign. The domain must start with a letter or digit and be followed
     * by at least one more label group, so an address with no second label fails.
     */
    val EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-zA-Z0-9+._%-+]{1,256}" +
                    "@" +
                    "[a-zA-Z0-9][a-zA-Z0-9-]{0,64}" +
                    "(" +
                    "." +
                    "[a-zA-Z0-9][a-zA-Z0-9-]{0,25}" +
                    ")+"
            )

    fun isEmailValid(email: String?): Boolean {
        // matches() anchors both ends, so the whole input must fit the pattern; a valid address
        // with trailing spaces is rejected.
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches()
    }

    fun getDeviceID(context: Context): String {
        try {
            // A null ANDROID_ID makes the !! on the next line throw, and the catch then falls
            // through to the build-based fallback.
            var deviceId: String? = android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
            deviceId = deviceId!!.replace("-", "")
            deviceId = deviceId.replace(" ", "")
            return deviceId
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Fallback when the secure setting cannot be read: the build ID joined with the model
        // name, with hyphens and spaces removed the same way as the primary value, so neither form
        // contains those separators.
        return (Build.ID + Build.MODEL).replace("-", "").replace(" ", "")
    }

    fun getDateInFormat(date: String?, currentDateFormat: String?, requiredDateFormat: String?): String {
        // Re-renders date text from one pattern into another, e.g. from dd/MM/yyyy to yyyy-MM-dd.
        // Both formatters use the default locale and time zone, so month or day names in the input
        // must be in that locale.
        val currentFormat = SimpleDateFormat(currentDateFormat)
        val requiredFormat = SimpleDateFormat(requiredDateFormat)

        return try {
            requiredFormat.format(currentFormat.parse(date))
        } catch (e: ParseException) {
            e.printStackTrace()
            // On a ParseException the input text is handed back unchanged, so callers always
            // receive text but cannot tell whether the conversion happened.
            date ?: ""
        }

    }

    fun getDateInFormat(date: Date, requiredDateFormat: String?): Date {
        // Truncates a Date to the precision of the pattern by formatting and then reparsing it.
        // With dd/MM/yyyy the time-of-day fields are lost, and the result is midnight of that day
        // in the default time zone.
        val requiredFormat = SimpleDateFormat(requiredDateFormat)

        var dateFormat: Date = date
        try {
            dateFormat = requiredFormat.parse(requiredFormat.format(date))
        } catch (e: ParseException) {
            // If reparsing fails, the logged exception leaves dateFormat holding the original
            // Date, which is returned untouched.
            e.printStackTrace()
        }

        return dateFormat
    }

    fun getFormattedDate(date: Date?, requiredDateFormat: String?): String {
        // Unlike the other date helpers nothing is caught here, so an invalid pattern throws
        // IllegalArgumentException from the SimpleDateFormat constructor.
        val requiredFormat = SimpleDateFormat(requiredDateFormat)

        return requiredFormat.format(date)
    }

    fun getDateInFormat(date: String?, dateFormat: String?): Date {
        val currentFormat = SimpleDateFormat(dateFormat)

        return try {
            currentFormat.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            // Unparseable text yields the current moment, so bad input looks the same as "now" to
            // the caller.
            Date()
        }

    }


    fun getPathFromUri(context: Context, uri: Uri): String? {
        var result: String? = null
        try {
            Log.d("current uri", "current uri is : " + uri)
            // Asks the content resolver for the MediaStore DATA column and reads the first row. A
            // null cursor leaves the result null. An empty cursor makes getString throw, and that
            // failure, like any other, falls back to the URI's own path component.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver
                    .query(uri, proj, null, null, null)
            val column_index_data = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor?.moveToFirst()
            if (cursor != null) {
                result = cursor.getString(column_index_data!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("current uri", "current uri is : " + uri + " with error is : " + e)
            result = uri.path
        }

        return result
    }

    fun hideSoftKeyboard(activity: Activity) {
        try {
            val inputMethodManager = activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Needs the window token of the focused view. With nothing focused the !! throws, the
            // exception is only logged, and the keyboard stays as it is.
            inputMethodManager.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun hideSoftKeyboard(v: View?, context: Context) {
        try {
            val inputMethodManager = context.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Takes the token from the given view, so it works without an Activity. A null view
            // passes a null token to hideSoftInputFromWindow.
            inputMethodManager.hideSoftInputFromWindow(
                    v?.windowToken, 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Use this method to create Json string from Object or List of Objects
     *
     * @param src Object
     * @return Json string
     */
    @JvmStatic
    fun getJsonFromObject(src: Any?): String {
        // Builds a fresh Gson with default settings on each call, so null fields are left out of
        // the output and no custom type adapters apply.
        val gson = Gson()
        return gson.toJson(src)
    }

    /**
     * Use this method if you want to create Object or List of Objects from Json string
     *
     * @param json  JString
     * @param Class ClassName that object belongs
     * @return object
     */
    fun getObjectFromJson(json: String?, Class: Class<out Any>): Any {
        val gson = Gson()
        // The result is typed Any, so callers must cast it to the requested class. Malformed JSON
        // raises Gson's JsonSyntaxException, which is not caught here.
        return gson.fromJson(json, Class)
    }

    /**
     * Use this method if you want to create Object or List of Objects from Json string in case of array
     *
     * @param json  String
     * @param listType ArrayList
     * @return object
     */
    fun getArrayFromJson(json: String?, listType: Type): Any {
        val gson = Gson()
        // Takes a full generic Type, such as one built with Gson's TypeToken for a list of a given
        // class. With only a raw class Gson would not know the element type and would fill the
        // list with generic maps.
        return gson.fromJson<Any>(json, listType)
    }

    /**
     * Default alert dialog
     *
     * @param activity
     * @param title
     * @param message
     * @return
     */
    fun DefaultAlertDialog(activity: Activity?, title: String?, message: String?): AlertDialog {

        // Creates and shows the dialog at once, so the returned instance is already visible and
        // callers can only adjust or dismiss it.
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)

        // The listener is empty because AlertDialog closes itself after a click on one of its
        // built-in buttons. The OK button only needs to exist.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK"
        ) { dialog, which -> }

        alertDialog.show()


        return alertDialog

    }

    /**
     * Default confirm dialog
     *
     * @param activity
     * @param title
     * @param message
     */
    fun DefaultConfirmDialog(activity: Activity?,
                             title: String?, message: String?, positiveButton_text: String?, positiveBtnListener: View.OnClickListener?,
                             negativeButton_text: String?, negativeBtnListener: View.OnClickListener?) {

        // Buttons are added with null listeners so the builder creates them. Their real handlers
        // are attached in the OnShowListener below, because getButton returns null until the
        // dialog has been shown.
        val alertDialog = AlertDialog.Builder(activity).setPositiveButton(positiveButton_text, null).setNegativeButton(negativeButton_text, null).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)
        // Not cancelable, so Back and touches outside do nothing, and the user must pick one of
        // the two buttons.
        alertDialog.setCancelable(false)

        alertDialog.setOnShowListener {
            val b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            // Dismisses first and then forwards the click with the button as the view, so the
            // listener runs after the dialog is gone and can open another dialog.
            b.setOnClickListener { v ->
                alertDialog.dismiss()
                positiveBtnListener?.onClick(v)
            }
            c.setOnClickListener { v ->
                alertDialog.dismiss()
                negativeBtnListener?.onClick(v)
            }
        }
        alertDialog.show()
    }

    fun DefaultDialogWithEdittext(activity: Activity,
                                  title: String?, message: String?, positiveButton_text: String?, positiveBtnListener: View.OnClickListener?,
                                  negativeButton_text: String?, negativeBtnListener: View.OnClickListener?,
                                  hint_text: String?, default_edt_text: String?, textAllCaps: Boolean) {

        //Instantiate builder variable
        val builder = AlertDialog.Builder(activity)
        // set title
        builder.setTitle(title)

        builder.setMessage(message)
        //set content area
        val layoutInflater = activity.layoutInflater
        // Inflated without a parent because AlertDialog attaches the view itself; edt_item inside
        // it is the dialog's only input.
        val dialogView = layoutInflater.inflate(R.layout.row_edittext, null)
        builder.setView(dialogView)
        val edt = dialogView.findViewById<EditText>(R.id.edt_item)
        edt.hint = hint_text
        edt.setText(default_edt_text)
        edt.gravity = Gravity.CENTER
        // Puts the cursor after the default text so that typing continues it.
        edt.setSelection(edt.text.length)
        if (textAllCaps)
            // With textAllCaps the input type is replaced as a whole to text with capital
            // characters. Otherwise the type defined by the layout stays in effect.
            edt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

        //set positive button
        builder.setPositiveButton(positiveButton_text, null)
        //set nagative button
        builder.setNegativeButton(negativeButton_text, null)

        val dialog_custom = builder.create()

        dialog_custom.setOnShowListener {
            val b = dialog_custom.getButton(AlertDialog.BUTTON_POSITIVE)
            val c = dialog_custom.getButton(AlertDialog.BUTTON_NEGATIVE)
            b.setOnClickListener { v ->
                if (!TextUtils.isEmpty(edt.text.toString())) {
                    v.setTag(R.id.custom_alert_edt_dialog, dialog_custom)
                    v.setTag(R.id.custom_alert_edt, edt)
                    positiveBtnListener?.onClick(v)
                }
            }
            c.setOnClickListener { v ->
                dialog_custom.dismiss()
                // The negative path dismisses first and then passes the current text to the
                // listener through the button's plain tag. This is separate from the keyed tags
                // used by the positive path.
                v.tag = edt.text.toString()
                negativeBtnListener?.onClick(v)
            }
        }
        dialog_custom.show()
    }

    fun DefaultDialogWithEdittextPDFCSV(activity: Activity,
                                        title: String?, message: String?, positiveButton_text: String?, positiveBtnListener: View.OnClickListener?,
                                        negativeButton_text: String?, negativeBtnListener: View.OnClickListener?,
                                        neutralButton_text: String?, neutralBtnListener: View.OnClickListener?,
                                        hint_text: String?, default_edt_text: String?) {

        //Instantiate builder variable
        val builder = AlertDialog.Builder(activity)
        // set title
        builder.setTitle(title)

        builder.setMessage(message)
        //set content area
        val layoutInflater = activity.layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.row_edittext, null)
        builder.setView(dialogView)
        val edt = dialogView.findViewById<EditText>(R.id.edt_item)
        edt.hint = hint_text
        edt.setText(default_edt_text)
        edt.gravity = Gravity.CENTER
        edt.setSelection(edt.text.length)

        //set positive button
        builder.setPositiveButton(positiveButton_text, null)
        //set nagative button
        builder.setNegativeButton(negativeButton_text, null)
        // Same input dialog as DefaultDialogWithEdittext plus a third, neutral button. There is no
        // textAllCaps option, so the layout's input type always applies.
        builder.setNeutralButton(neutralButton_text, null)
        val dialog_custom = builder.create()

        dialog_custom.setOnShowListener {
            val b = dialog_custom.getButton(AlertDialog.BUTTON_POSITIVE)
            val c = dialog_custom.getButton(AlertDialog.BUTTON_NEGATIVE)
            val d = dialog_custom.getButton(AlertDialog.BUTTON_NEUTRAL)
            b.setOnClickListener { v ->
                if (!TextUtils.isEmpty(edt.text.toString())) {
                    v.setTag(R.id.custom_alert_edt_dialog, dialog_custom)
                    v.setTag(R.id.custom_alert_edt, edt)
                    positiveBtnListener?.onClick(v)
                }
            }
            c.setOnClickListener { v ->
                dialog_custom.dismiss()
                v.tag = edt.text.toString()
                negativeBtnListener?.onClick(v)
            }
            d.setOnClickListener { v ->
                if (!TextUtils.isEmpty(edt.text.toString())) {
                    v.setTag(R.id.custom_alert_edt_dialog, dialog_custom)
                    v.setTag(R.id.custom_alert_edt, edt)
                    neutralBtnListener?.onClick(v)
                }
            }
        }
        dialog_custom.show()
    }

    fun DefaultDialogForgotPass(activity: Activity,
                                title: String?, message: String?, positiveButton_text: String?, positiveBtnListener: View.OnClickListener?,
                                negativeButton_text: String?, negativeBtnListener: View.OnClickListener?,
                                hint_text: String?, default_edt_text: String?) {

        //Instantiate builder variable
        val builder = AlertDialog.Builder(activity)
        // set title
        builder.setTitle(title)

        builder.setMessage(message)
        //set content area
        val layoutInflater = activity.layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.row_edittext, null)
        builder.setView(dialogView)
        val edt = dialogView.findViewById<EditText>(R.id.edt_item)
        edt.hint = hint_text
        edt.setText(default_edt_text)
        edt.gravity = Gravity.CENTER
        // Sets the input type to email-address text. Apart from that and the missing caps option,
        // the flow matches DefaultDialogWithEdittext.
        edt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        edt.setSelection(edt.text.length)

        //set positive button
        builder.setPositiveButton(positiveButton_text, null)
        //set nagative button
        builder.setNegativeButton(negativeButton_text, null)

        val dialog_custom = builder.create()

        dialog_custom.setOnShowListener {
            val b = dialog_custom.getButton(AlertDialog.BUTTON_POSITIVE)
            val c = dialog_custom.getButton(AlertDialog.BUTTON_NEGATIVE)
            b.setOnClickListener { v ->
                if (!TextUtils.isEmpty(edt.text.toString())) {
                    v.setTag(R.id.custom_alert_edt_dialog, dialog_custom)
                    v.setTag(R.id.custom_alert_edt, edt)
                    positiveBtnListener?.onClick(v)
                }
            }
            c.setOnClickListener { v ->
                dialog_custom.dismiss()
                v.tag = edt.text.toString()
                negativeBtnListener?.onClick(v)
            }
        }
        dialog_custom.show()
    }

    fun DefaultDialogPassword(activity: Activity, title: String?, message: String?,
                              yesText: String?, yesClickListener: View.OnClickListener?,
                              noText: String?, noClickListener: View.OnClickListener?) {
        // The whole build is wrapped in a try, so a failure to inflate or show is only logged and
        // no dialog appears. The dialog keeps AlertDialog's default cancelable behavior, unlike
        // the password variants below.
        try {
            // Instantiate builder variable
            val builder = AlertDialog.Builder(activity)
            // set title
            builder.setTitle(title)
            builder.setMessage(message)
            // set content area
            val layoutInflater = activity.layoutInflater
            val dialogView = layoutInflater.inflate(R.layout.row_edittext, null)
            builder.setView(dialogView)
            val edt = dialogView.findViewById<EditText>(R.id.edt_item)
            edt.hint = "Password : Admin"
            edt.gravity = Gravity.CENTER
            // The password variation masks the typed characters. The hint is set in code here,
            // while the other password dialogs take their setup from row_edittext_password.
            edt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            builder.setPositiveButton(yesText, null)
            builder.setNegativeButton(noText, null)

            val alertDialog = builder.create()

            alertDialog.setOnShowListener {
                val b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                b.setOnClickListener {
                    try {
                        val password = edt.text.toString()
                        // Each failed check sets an error on the field and returns before the
                        // dismiss at the end, so the dialog stays open for another try. The text
                        // must equal one fixed literal.
                        if (TextUtils.isEmpty(password)) {
                            edt.error = activity.getString(R.string.plz_enter_password)
                            return@setOnClickListener
                        }
                        if (password != "Admin") {
                            edt.error = activity.getString(R.string.password_wrong)
                            return@setOnClickListener
                        }
                        // yesClickListener runs only after both checks pass. If it throws, the
                        // catch logs the exception and the dialog still closes, because the
                        // dismiss sits after the try.
                        yesClickListener?.onClick(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    alertDialog.dismiss()
                }
                // The negative path calls its listener before dismissing, which is the reverse of
                // DefaultConfirmDialog's order.
                c.setOnClickListener { v ->
                    noClickListener?.onClick(v)
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun DefaultDialogChangePassword(activity: Activity, title: String?, message: String?,
                              yesText: String?, yesClickListener: View.OnClickListener?,
                              noText: String?, noClickListener: View.OnClickListener?,
                                    isForAdmin: Boolean) {
        try {
            // Instantiate builder variable
            val builder = AlertDialog.Builder(activity)
            // set title
            builder.setTitle(title)
            // The message is left out when empty, so the dialog then shows only the title and the
            // three fields.
            if(!TextUtils.isEmpty(message)) {
                builder.setMessage(message)
            }
            // Not cancelable, so the dialog ends only through one of its two buttons.
            builder.setCancelable(false)
            // set content area
            val layoutInflater = activity.layoutInflater
            val dialogView = layoutInflater.inflate(R.layout.row_change_password, null)
            builder.setView(dialogView)
            val edtOldPass = dialogView.findViewById<EditText>(R.id.edt_old_password)
            val edtNewPass = dialogView.findViewById<EditText>(R.id.edt_new_password)
            val edtConfirmPass = dialogView.findViewById<EditText>(R.id.edt_confirm_password)
            builder.setPositiveButton(yesText, null)
            builder.setNegativeButton(noText, null)

            val alertDialog = builder.create()

            alertDialog.setOnShowListener {
                val b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                b.setOnClickListener {
                    try {
                        var oPassword = edtOldPass.text.toString()
                        val nPass = edtNewPass.text.toString()
                        val cPass = edtConfirmPass.text.toString()
                        // The checks run in a fixed order: old, new and confirm fields non-empty,
                        // then confirm equal to new. The first failure marks its own field and
                        // keeps the dialog open.
                        if (TextUtils.isEmpty(oPassword)) {
                            edtOldPass.error = activity.getString(R.string.plz_enter_old_password)
                            return@setOnClickListener
                        }
                        if (TextUtils.isEmpty(nPass)) {
                            edtNewPass.error = activity.getString(R.string.plz_enter_new_password)
                            return@setOnClickListener
                        }
                        if (TextUtils.isEmpty(cPass)) {
                            edtConfirmPass.error = activity.getString(R.string.plz_enter_confirm_password)
                            return@setOnClickListener
                        }
                        if (cPass != nPass) {
                            edtConfirmPass.error = activity.getString(R.string.confirm_password_not_matched)
                            return@setOnClickListener
                        }
                        // Only the admin flow checks the old password. It is accepted if
                        // checkPassword on the user manager, called with the arguments shown,
                        // returns true, or if it equals one fixed literal. A null user manager
                        // throws at !!, the catch logs it, and the dialog closes without calling
                        // yesClickListener. Without isForAdmin the old field only has to be
                        // non-empty.
                        if(isForAdmin) {
                            val userManager = MainActivity.getUserManager(activity)
                            if (!userManager!!.checkPassword(1, oPassword) && oPassword!="<super-admin-password>") {
                                edtOldPass.error = activity.getString(R.string.password_wrong)
                                return@setOnClickListener
                            }
                        }
                        // The new password reaches the listener as the clicked button's tag. The
                        // dialog is dismissed after the listener returns.
                        it.tag = nPass
                        yesClickListener?.onClick(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    alertDialog.dismiss()
                }
                c.setOnClickListener { v ->
                    noClickListener?.onClick(v)
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun DefaultDialogPasswordScale(activity: Activity, title: String?, message: String?,
                              yesText: String?, yesClickListener: View.OnClickListener?,
                              noText: String?, noClickListener: View.OnClickListener?) {
        try {
            // Instantiate builder variable
            val builder = AlertDialog.Builder(activity)
            // set title
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(false)
            // set content area
            val layoutInflater = activity.layoutInflater
            // Same two-button password flow as DefaultDialogPassword, but not cancelable. The
            // input comes from row_edittext_password, so its hint and masking are defined by that
            // layout rather than in code.
            val dialogView = layoutInflater.inflate(R.layout.row_edittext_password, null)
            builder.setView(dialogView)
            val edt = dialogView.findViewById<EditText>(R.id.edt_item)
            builder.setPositiveButton(yesText, null)
            builder.setNegativeButton(noText, null)

            val alertDialog = builder.create()

            alertDialog.setOnShowListener {
                val b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                b.setOnClickListener {
                    try {
                        val password = edt.text.toString()
                        if (TextUtils.isEmpty(password)) {
                            edt.error = activity.getString(R.string.plz_enter_password)
                            return@setOnClickListener
                        }
                        // Only one fixed literal is accepted, and no lookup goes through the user
                        // manager.
                        if (password != "<scale-password>") {
                            edt.error = activity.getString(R.string.password_wrong)
                            return@setOnClickListener
                        }
                        yesClickListener?.onClick(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    alertDialog.dismiss()
                }
                c.setOnClickListener { v ->
                    noClickListener?.onClick(v)
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun DefaultDialogPasswordAdmin(activity: Activity, title: String?, message: String?,
                                   yesText: String?, yesClickListener: View.OnClickListener?,
                                   noText: String?, noClickListener: View.OnClickListener?) {
        try {
            // Instantiate builder variable
            val builder = AlertDialog.Builder(activity)
            // set title
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(false)
            // set content area
            val layoutInflater = activity.layoutInflater
            val dialogView = layoutInflater.inflate(R.layout.row_edittext_password, null)
            builder.setView(dialogView)
            val edt = dialogView.findViewById<EditText>(R.id.edt_item)
            builder.setPositiveButton(yesText, null)
            builder.setNegativeButton(noText, null)

            val alertDialog = builder.create()

            alertDialog.setOnShowListener {
                val b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                b.setOnClickListener {
                    try {
                        val password = edt.text.toString()
                        if (TextUtils.isEmpty(password)) {
                            edt.error = activity.getString(R.string.plz_enter_password)
                            return@setOnClickListener
                        }
                        val userManager = MainActivity.getUserManager(activity)
                        // Accepted either when checkPassword on the user manager, called with the
                        // arguments shown, returns true, or when the text equals one fixed
                        // literal. A null manager throws at !!, which is caught, so the dialog
                        // closes with no callback.
                        if (!userManager!!.checkPassword(1, password) && password !="<super-admin-password>") {
                            edt.error = activity.getString(R.string.password_wrong)
                            return@setOnClickListener
                        }
                        yesClickListener?.onClick(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    alertDialog.dismiss()
                }
                c.setOnClickListener { v ->
                    noClickListener?.onClick(v)
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun DefaultDialogPasswordSuperAdmin(activity: Activity, title: String?, message: String?,
                                   yesText: String?, yesClickListener: View.OnClickListener?,
                                   noText: String?, noClickListener: View.OnClickListener?) {
        // Same flow as DefaultDialogPasswordAdmin, except that the password must match one fixed
        // literal and the user manager is never consulted.
        try {
            // Instantiate builder variable
            val builder = AlertDialog.Builder(activity)
            // set title
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(false)
            // set content area
            val layoutInflater = activity.layoutInflater
            val dialogView = layoutInflater.inflate(R.layout.row_edittext_password, null)
            builder.setView(dialogView)
            val edt = dialogView.findViewById<EditText>(R.id.edt_item)
            builder.setPositiveButton(yesText, null)
            builder.setNegativeButton(noText, null)

            val alertDialog = builder.create()

            alertDialog.setOnShowListener {
                val b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val c = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                b.setOnClickListener {
                    try {
                        val password = edt.text.toString()
                        if (TextUtils.isEmpty(password)) {
                            edt.error = activity.getString(R.string.plz_enter_password)
                            return@setOnClickListener
                        }
                        if (password != "<pos-master-password>") {
                            edt.error = activity.getString(R.string.password_wrong)
                            return@setOnClickListener
                        }
                        yesClickListener?.onClick(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    alertDialog.dismiss()
                }
                c.setOnClickListener { v ->
                    noClickListener?.onClick(v)
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Default toast laong
     *
     * @param context
     * @param msg
     */
    fun ShowToast(context: Context?, msg: String) {
        // Uses LENGTH_LONG with no early cancel, unlike ShowToastForShortTime.
        Toast.makeText(context, msg + "", Toast.LENGTH_LONG).show()
    }

    /**
     * Default toast short
     *
     * @param context
     * @param message
     */
    fun ShowToastForShortTime(context: Context?, message: String?) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        toast.show()

        // Cancels the toast after 1500 ms, before LENGTH_SHORT would end it. The no-argument
        // Handler binds to the calling thread's Looper, so this must be called from a thread that
        // has one, normally the main thread.
        Handler().postDelayed({ toast.cancel() }, 1500)
    }

    fun showTooltip(context: Context?, view: View?, text: String?){
        // Shows a tooltip below the anchor view with an arrow and an overlay, styled by
        // ToolTipLayoutDefaultStyle. It closes on a touch inside or outside, or when the 5000 ms
        // timeout passed with the close policy runs out. It appears after the 300 ms show delay.
        Tooltip.make(context,
            Tooltip.Builder(101)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy().insidePolicy(true, false)
                    .outsidePolicy(true, false), 5000)
                .activateDelay(800)
                .showDelay(300)
                .text(text)
                .maxWidth(500)
                .withArrow(true)
                .withOverlay(true)
                .withStyleId(R.style.ToolTipLayoutDefaultStyle)
                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                .build()
        ).show()
    }

    fun getStorageDirectory(subFolderName: String): String {
        // Resolves a subfolder of the app's external files directory and creates it if it is
        // missing. If mkdirs still leaves no folder, the external files root is returned instead,
        // so callers get a path rather than an error.
        var f = File(externalPath(subFolderName).path)
        if (!f.exists()) {
            Log.e("", "file not Exist. New dir created.------------")
            f.mkdirs()
            if (!f.exists())
                return getExternalPath().path
        }
        return f.path
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Only builds a path; no file is created here. The name is Image_ plus a yyyyMMdd_HHmmss
        // stamp plus .png, so it changes once per second, and two calls within the same second
        // produce the same File.
        val imageFileName = "Image_${timeStamp}.png"
        val storageDir = Environment.DIRECTORY_PICTURES
        val storageDirPath = getStorageDirectory(storageDir)
        return File(storageDirPath, imageFileName)
    }

    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap?): String {
        val imageFile: File =
            createImageFile()

        // Deletes any file already at the path, which is how a second save within the same second
        // replaces the first.
        imageFile.let {
            if(it.exists()){
                it.delete()
            }
        }
        try {
            val fos = FileOutputStream(imageFile)

            if (bitmap != null) {
                // A null bitmap skips compression, so an empty file is still created and its path
                // returned. PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }

            fos.flush()
            fos.close()

            Log.e("saveCompressedBitmap", "file.length() : ${imageFile.length()}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The absolute path is returned even when writing failed and the exception was only
        // logged.
        return imageFile.absolutePath
    }

    fun ShrinkBitmap(file: String?): Bitmap? {
        try {
            val bmpFactoryOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // The first decode only fills in the image dimensions. inSampleSize is then fixed at
            // 1, so the second decode loads the image at full resolution.
            BitmapFactory.decodeFile(file, bmpFactoryOptions)
            bmpFactoryOptions.inSampleSize = 1
            bmpFactoryOptions.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions)
            val exif = ExifInterface(file!!)
            // A missing orientation tag defaults to ORIENTATION_NORMAL and leads to no rotation.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)
            Log.e("ExifInterface : ", "orientation : $orientation")
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                // A rotation of -90 degrees is the same turn as the 270 degrees the tag names.
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(-90f)
                else -> matrix.postRotate(0f)
            }
            // Produces a filtered, rotated copy of the bitmap. A null bitmap from an unreadable
            // file throws here, and the method returns null. Catching Error also turns an
            // OutOfMemoryError from a large image into null.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
                bitmap.height, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        return null
    }

    fun ShrinkBitmap(activity: Activity, fileUri: Uri?): Bitmap? {
        try {
            // Opens the content URI read-only and decodes straight from its descriptor. A null URI
            // or descriptor throws at !!, and the method returns null.
            val parcelFileDescriptor = activity.contentResolver.openFileDescriptor(fileUri!!, "r")
            val bmpFactoryOptions = BitmapFactory.Options()
            bmpFactoryOptions.inSampleSize = 1
            bmpFactoryOptions.inJustDecodeBounds = false

            val bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor!!.fileDescriptor)
            // android.media.ExifInterface has a FileDescriptor constructor only from API 24. On
            // older releases the resulting Error is caught below and null is returned.
            val exif = ExifInterface(parcelFileDescriptor.fileDescriptor)

            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)
            Log.e("ExifInterface : ", "orientation : $orientation")
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(-90f)
                else -> matrix.postRotate(0f)
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
                bitmap.height, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        return null
    }

    fun dpToPx(context: Context, valueInDp: Float): Float {
        try {
            val metrics = context.resources.displayMetrics
            // Multiplies by the display density: 16 dp at density 2.0 gives 32 px. If the
            // resources cannot be read, the dp value itself is returned.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics)
        } catch (ex: Exception) {

        }

        return valueInDp
    }

    /**
     * Format decimal
     *
     * @param beforeDecimal
     * @param afterDecimal
     * @param value
     * @return
     */
    fun formatDecimal(beforeDecimal: Int, afterDecimal: Int, value: Double): String {
        // beforeDecimal is the minimum total width with zero padding, not the number of digits
        // before the point. formatDecimal(6, 2, 3.14159) builds %06.2f and returns 003.14.
        // String.format uses the default locale, so the decimal separator follows it.
        return String.format("%0" + beforeDecimal + "." + afterDecimal + "f", value)
    }

    fun formatDecimal(beforeDecimal: Int, afterDecimal: Int, value: String): String {
        return String.format("%0" + beforeDecimal + "." + afterDecimal + "f", value.toDouble())
    }

    /**
     * Format decimal with at most two digits after point
     *
     * @return
     */
    // Counts are formatted too.
    @JvmStatic
    fun formatDecimal(value: Int): String = formatDecimal(value.toDouble())

    /**
     * Shows up to two fraction digits, none for whole values, and no grouping: 12.0 gives 12, 12.5
     * gives 12.5, 1234.567 gives 1234.57. DecimalFormat rounds half-even by default. If formatting
     * throws, Kotlin's default string form of the Double is returned.
     */
    @JvmStatic
    fun formatDecimal(value: Double): String {
        try {
            val frmt = DecimalFormat()
            frmt.isDecimalSeparatorAlwaysShown = false
            frmt.isGroupingUsed = false//To remove comma from thousands
            frmt.maximumFractionDigits = 2
            return frmt.format(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "$value"
    }

    @JvmStatic
    fun formatDecimalQty(value: Double): String {
        try {
            val frmt = DecimalFormat()
            frmt.isDecimalSeparatorAlwaysShown = false
            frmt.isGroupingUsed = false//To remove comma from thousands

            // Always exactly three fraction digits: 1.5 gives 1.500 and 2.34567 gives 2.346. The
            // minimum of three forces the separator to appear even though always-shown is off.
            frmt.minimumFractionDigits = 3
            frmt.maximumFractionDigits = 3
            return frmt.format(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "$value"
    }

    @JvmStatic
    fun formatDecimalAmount(value: Double): String {
        try {
            val frmt = DecimalFormat()
            frmt.isGroupingUsed = false//To remove comma from thousands
            // Rounding follows the roundingId preference, read again on every call. Id 1 rounds up
            // to a whole number and id 2 rounds down, and both results are then shown with two
            // fraction digits. Any other id keeps two fraction digits. For 12.31, id 1 gives
            // 13.00, id 2 gives 12.00 and any other id gives 12.31.
            if (PreferenceUtils.getInstance().roundingId == 1) {
                frmt.roundingMode = RoundingMode.CEILING
                frmt.maximumFractionDigits = 0
                return formatDecimal2Digits(frmt.format(value).toDouble())
            } else if (PreferenceUtils.getInstance().roundingId == 2) {
                frmt.roundingMode = RoundingMode.FLOOR
                frmt.maximumFractionDigits = 0
                return formatDecimal2Digits(frmt.format(value).toDouble())
            } else {
                frmt.isDecimalSeparatorAlwaysShown = true
                frmt.minimumFractionDigits = 2
                frmt.maximumFractionDigits = 2
                return frmt.format(value)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "$value"
    }

    /**
     * Format decimal with two digits after point
     *
     * @return
     */
    @JvmStatic
    fun formatDecimal2Digits(value: Double): String {
        // Used by formatDecimalAmount for the rounded cases: 13.0 gives 13.00 and 1234.5 gives
        // 1234.50, with no thousands separators.
        try {
            val frmt = DecimalFormat()
            frmt.isDecimalSeparatorAlwaysShown = true
            frmt.isGroupingUsed = false//To remove comma from thousands
            frmt.minimumFractionDigits = 2
            frmt.maximumFractionDigits = 2
            return frmt.format(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "$value"
    }

    /**
     * Convert value according to the old and new unit specified
     *
     * @param oldQtyUnit Integer
     * @param newQtyUnit Integer
     * @param value      double value
     * @return double value according to new Unit selected
     */
    fun convertValueAccordingUnit(oldQtyUnit: Int, newQtyUnit: Int, value: Double): Double {
        // unit ids 0/1 and 3/2 differ by a factor of 1000, 5/4 by a factor of 12
        return if (oldQtyUnit == newQtyUnit) {
            value
        } else if (oldQtyUnit == 0 && newQtyUnit == 1) {
            // Each converted value is rounded to three decimals by passing it through
            // formatDecimalQty and reading it back with parseDecimal. Ids 0 to 1 turn 2500 into
            // 2.5, but 0.4 becomes 0.0004 and is stored as 0.0. Ids 5 to 4 turn 7 into 0.583.
            parseDecimal(formatDecimalQty(value / 1000f))
        } else if (oldQtyUnit == 1 && newQtyUnit == 0) {
            parseDecimal(formatDecimalQty(value * 1000f))
        } else if (oldQtyUnit == 3 && newQtyUnit == 2) {
            parseDecimal(formatDecimalQty(value / 1000f))
        } else if (oldQtyUnit == 2 && newQtyUnit == 3) {
            parseDecimal(formatDecimalQty(value * 1000f))
        } else if (oldQtyUnit == 5 && newQtyUnit == 4) {
            parseDecimal(formatDecimalQty(value / 12f))
        } else if (oldQtyUnit == 4 && newQtyUnit == 5) {
            parseDecimal(formatDecimalQty(value * 12f))
        } else {
            // Any pair not listed, such as ids 0 and 3, returns the input number unconverted.
            value
        }
    }

    /**
     * Reads back a number written by the DecimalFormat helpers above, in the same locale.
     */
    fun parseDecimal(text: String): Double {
        return DecimalFormat().parse(text)!!.toDouble()
    }

    fun isTablet(context: Context): Boolean {
        // Read from a boolean resource, so the answer comes from the resource qualifiers of the
        // current configuration.
        return context.resources.getBoolean(R.bool.isTablet)
    }

    fun getDefaultOrientation(context: Context): Int {
        // Tablets get sensor-driven landscape and phones sensor-driven portrait. Both modes still
        // allow the 180-degree flip within that orientation.
        if (isTablet(context)) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    fun setSelectionOnEdt(edt: EditText) {
        try {
            // Moves the cursor to the end of the current text. Any failure is only logged.
            edt.setSelection(edt.text.length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEditTextMaxLength(editText: EditText, length: Int) {
        // Replaces every InputFilter already on the field with one length limit, so filters set
        // elsewhere, for example in the layout, are dropped.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    fun setSpinnerError(view: Spinner, error: String?) {
        // Marks the spinner's visible selected row: sets an error on it, colors it red and
        // replaces its text with the message. No catch is present, so the cast throws if the
        // selected view is null or not a TextView.
        val selectedView = view.selectedView
        val selectedTextView = selectedView as TextView
        selectedTextView.error = ""
        selectedTextView.setTextColor(Color.RED)//just to highlight that this is an error
        selectedTextView.text = error//changes the selected item text to this
    }

    fun loadBitmapFromView(v: View): Bitmap? {
        var b: Bitmap? = null
        try {
            // Draws the view into a new ARGB_8888 bitmap of its current size. A view that has not
            // been laid out has zero width, createBitmap throws, and null is returned.
            b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            Debugger.logE("v:width : " + v.width + " , v:height : " + v.height)
            val c = Canvas(b!!)
            // Lays the view out at its measured size before drawing so its children are
            // positioned, which requires the view to have been measured already.
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            Debugger.logE("v:getMeasuredWidth.width : " + v.measuredWidth + " , v:getLayoutParams.height : " + v.measuredHeight)
            v.draw(c)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return b
    }


    @JvmStatic
    fun calculateGST(isGstIncluded: Boolean, rate: Double, gstPerc: Double, cessPerc: Double): Double {
        // When the rate excludes tax, GST is a plain percentage: a rate of 100 at 18 percent gives
        // 18. When the rate includes tax, the split below is used.
        return if (isGstIncluded) {
            calculateIncludedGST(rate, gstPerc, cessPerc)
        } else {
            rate * gstPerc / 100f
        }
    }

    @JvmStatic
    fun calculateIncludedGST(rate: Double, gstPerc: Double, cessPerc: Double): Double {
        // Despite its name, withoutTax holds the total tax contained in the rate. For a rate of
        // 128 with 18 percent GST and 10 percent cess it is 128 - 12800/128 = 28, and GST takes
        // its share, 28 * 18 / 28 = 18.
        val withoutTax = rate - rate * 100f / (100f + gstPerc + cessPerc)
        val taxPerc = gstPerc + cessPerc
        // With both percentages at zero the share would be 0/0, so zero is returned directly.
        if (taxPerc == 0.0) {
            return 0.0
        } else {
            return withoutTax * gstPerc / taxPerc
        }
    }

    @JvmStatic
    fun calculateCess(isGstIncluded: Boolean, rate: Double, gstPerc: Double, cessPerc: Double): Double {
        // Cess on a rate that excludes tax is rate * cessPerc / 100, e.g. 10 on a rate of 100 at
        // 10 percent.
        return if (isGstIncluded) {
            calculateIncludedCess(rate, gstPerc, cessPerc)
        } else {
            rate * cessPerc / 100f
        }
    }

    @JvmStatic
    fun calculateIncludedCess(rate: Double, gstPerc: Double, cessPerc: Double): Double {
        // Uses the same included tax as calculateIncludedGST, and cess takes the rest of it, 28 *
        // 10 / 28 = 10 in the 128 example. Included GST and cess together equal the tax part of
        // the rate.
        val withoutTax = rate - rate * 100f / (100f + gstPerc + cessPerc)
        val taxPerc = gstPerc + cessPerc
        if (taxPerc == 0.0) {
            return 0.0
        } else {
            return withoutTax * cessPerc / taxPerc
        }
    }

    @JvmStatic
    fun getResourceIdFromPath(context: Context, path: String): Int {
        try {
            // Accepts either a bare name or one prefixed with R.drawable. and returns 0 when no
            // drawable of that name exists, which is getIdentifier's not-found value.
            val path = path.replace("R.drawable.", "")
            return context.resources.getIdentifier(path, "drawable", context.packageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }

    fun isCameraAvailable(): Boolean {
        try {
            // A count of zero returns false right away. Only an exception from the camera API
            // leads on to the package manager check below.
            val numCameras = Camera.getNumberOfCameras()
            Debugger.logE("numCameras : $numCameras")
            return numCameras > 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            Debugger.logE("Camera ANY : " + App.getAppContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
            // Fallback through FEATURE_CAMERA_ANY on the application context. If this also throws,
            // the method returns false.
            return App.getAppContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun isValidMobile(phone: String?): Boolean {
        // Uses the platform's loose PHONE pattern over the whole string. It accepts digit runs
        // with separators and an optional leading plus, not a specific numbering plan.
        return Patterns.PHONE.matcher(phone).matches()
    }

    fun importCSV(activity: Activity, fileUri: Uri?): List<Array<String>> {
        // Starts empty and is replaced only after readAll succeeds, so a failed read returns an
        // empty list. Each entry holds one CSV record split into fields.
        var myEntries = ArrayList<Array<String>>()
        try {
            val parcelFileDescriptor = activity.contentResolver.openFileDescriptor(fileUri!!, "r")

            val reader = CSVReader(FileReader(parcelFileDescriptor!!.fileDescriptor))
            myEntries = ArrayList<Array<String>>(reader.readAll())
            try {
                // A failure while closing, after a successful read, still returns the rows already
                // read. IOExceptions show a short toast, and other exceptions are only logged.
                reader.close()
            } catch (e: IOException) {
                e.printStackTrace()
                ShowToastForShortTime(activity, activity.getString(R.string.something_went_wrong))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } catch (e: IOException) {
            e.printStackTrace()
            ShowToastForShortTime(activity, activity.getString(R.string.something_went_wrong))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return myEntries
    }

    fun importDB(activity: Activity, uri: Uri?) {
        try {
            val sd:java.io.File = getExternalPath()

            // Proceeds only when the external files directory is writable. Otherwise the method
            // returns without copying anything and without a message.
            if (sd.canWrite()) {
                val parcelFileDescriptor =
                    activity.contentResolver.openFileDescriptor(uri!!, "r")
                val dbPath = Constant.DBPath

                val currentDB = File(dbPath)

                val src = FileInputStream(parcelFileDescriptor!!.fileDescriptor).channel
                val dst = FileOutputStream(currentDB).channel
                // Copies the picked file byte for byte over the database file at Constant.DBPath,
                // replacing its previous content.
                dst.transferFrom(src, 0, src.size())
                src.close()
                dst.close()
                // The success toast is shown before the upgrade step, so an upgrade failure brings
                // a second, error toast after it.
                Utils.ShowToastForShortTime(activity, activity.getString(R.string.restore_success))
                // run the schema migrations on the restored database
                val dbHelper = DbHelper.getInstance(activity)
                val newDBHelper = DbHelper.getInstance(activity)
                if(dbHelper != null){
                    if (newDBHelper != null) {
                        // Calls onUpgrade directly on the helper's writable database, passing old
                        // version 1 and new version 58.
                        newDBHelper.onUpgrade(
                            dbHelper.writableDatabase,
                            1,
                            58
                        )
                    }

                }
            }
        } catch (e: Exception) {
            // Any failure, including a null URI at !!, shows the generic error toast. The
            // exception itself is not logged.
            Utils.ShowToastForShortTime(activity, activity.getString(R.string.something_went_wrong))
        }

    }

    fun exportDB(activity: Activity, sourceFile:String?, uri: Uri?) {
        try {
            val sd:java.io.File = getExternalPath()

            // Uses the same writability gate as importDB, then copies sourceFile into the
            // destination URI opened in write mode. A null sourceFile makes the File constructor
            // throw, which ends in the error toast.
            if (sd.canWrite()) {
                val currentDB = File(sourceFile)
                val parcelFileDescriptor =
                    activity.contentResolver.openFileDescriptor(uri!!, "w")

                val src = FileInputStream(currentDB).channel
                val dst = FileOutputStream(
                    parcelFileDescriptor!!.fileDescriptor
                ).channel
                dst.transferFrom(src, 0, src.size())
                src.close()
                dst.close()
                // Success uses the long toast, while failures use the short one.
                ShowToast(activity, activity.getString(R.string.file_success))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.ShowToastForShortTime(activity, activity.getString(R.string.something_went_wrong))
        }

    }

    private fun getExternalPath(): File {
        // Root of the app's external files directory, used for the writability checks and as the
        // storage fallback.
        return externalPath(null)
    }

    private fun externalPath(directory: String?):File{
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! turns
        // that into a NullPointerException for every caller.
        return App.getAppContext().getExternalFilesDir(directory)!!
    }

    fun formatValueForInternalLED(valueParam: String, len: Int): String {
        var valueParam = valueParam
        try {
            // Builds a fixed-width digit string. Empty input counts as 0.0. The value is rounded
            // to one decimal and its separator removed. The result is then left-padded with the
            // character of code 0, or cut down to its last len characters.
            if (valueParam.isEmpty()) {
                valueParam = "0.0"
            }
            valueParam = formatDecimal(1, 1, valueParam)
            // With len 5, 12.34 becomes 12.3, then 123, then two padding characters followed by
            // 123. 123456.7 becomes 1234567 and is cut to 34567.
            valueParam = valueParam.replace(".", "").padStart(len, 0.toChar())
            if (valueParam.length > len) {
                valueParam = valueParam.substring(valueParam.length - len, valueParam.length)
            }

            Debugger.logE("value:" + valueParam)

        } catch (ex: Exception) {
            // On failure, for example with non-numeric text, the string is returned as it stood
            // when the exception was thrown, so abc comes back as abc.
            ex.printStackTrace();
        }

        return valueParam
    }

}
