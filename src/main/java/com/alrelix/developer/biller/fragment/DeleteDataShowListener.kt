/*
 * Sets up the confirm and cancel buttons of a delete-data dialog once it is shown. The confirm
 * handler checks a date field and a password field, verifies the password for the current user,
 * then asks both the billing manager and the sold-items manager to delete data for that date. It
 * reports success with a toast. A validation failure puts an error on the matching TextInputLayout
 * and leaves the dialog open.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.google.android.material.textfield.TextInputLayout

class DeleteDataShowListener(
    private val alertDialog: AlertDialog,
    private val input1: EditText,
    private val input2: EditText,
    private val tilInput1: TextInputLayout,
    private val settings: FragmentSettings,
    private val tilInput2: TextInputLayout
) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // The buttons exist only after the dialog is shown. Replacing their click listeners here
        // stops the default auto-dismiss, so the dialog stays open on invalid input.
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        val date = input1.text.toString()
                        val pass = input2.text.toString()
                        // The checks run in order: empty date, empty password, then wrong
                        // password. The first failure sets a single error and returns before
                        // anything is deleted.
                        if (TextUtils.isEmpty(date)) {
                            tilInput1.error = settings.getString(R.string.plz_select_date)
                            return
                        }

                        if (TextUtils.isEmpty(pass)) {
                            tilInput2.error = settings.getString(R.string.plz_enter_password)
                            return
                        }
                        if (!MainActivity.getUserManager(settings.activity)!!
                                .checkPassword(PreferenceUtils.getInstance().userId, pass)
                        ) {
                            tilInput2.error = settings.getString(R.string.password_wrong)
                            return
                        }
                        // The date text gets a midnight time appended, so a field holding D
                        // reaches both managers as "D 00:00:00".
                        val date1 = "$date 00:00:00"
                        MainActivity.getBillingManager(settings.activity)!!.deleteData(date1)
                        MainActivity.getSoldItemsManager(settings.activity)!!.deleteData(date1)
                        Utils.ShowToastForShortTime(
                            settings.activity,
                            settings.getString(R.string.delete_success)
                        )
                    } catch (e: Exception) {
                        // Any exception above, including a null manager reaching !!, is printed
                        // and skips the toast, and the dialog is still dismissed below.
                        e.printStackTrace()
                    }
                    alertDialog.dismiss()
                }
            })
        negativeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                alertDialog.dismiss()
            }
        })
    }
}
