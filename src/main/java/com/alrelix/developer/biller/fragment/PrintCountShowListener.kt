/*
 * Sets up the confirm and cancel buttons of a dialog that sets how many copies are printed. One
 * class serves two settings: forBarcode picks the barcode print count or the normal print count. A
 * valid entry is saved to preferences, shown in the matching summary TextView on the settings
 * screen, and the dialog is closed.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.utils.PreferenceUtils

class PrintCountShowListener(
    private val alertDialog: AlertDialog,
    private val input1: EditText,
    private val settings: FragmentSettings,
    private val forBarcode: Boolean
) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val count = input1.text.toString()
                    // Empty and zero entries are rejected. The || short-circuit means toInt runs
                    // only on non-empty text, and an entry of "00" parses to 0 and is rejected.
                    if (TextUtils.isEmpty(count) || count.toInt() == 0) {
                        input1.error = settings.getString(R.string.plz_enter_print_count)
                        return
                    }
                    if (forBarcode) {
                        PreferenceUtils.getInstance().setBarcodePrintCount(count.toInt())
                        // The raw text is displayed, so an entry of "05" saves 5 but shows 05.
                        settings.binding.tvBarcodePrintCount.text = count
                    } else {
                        PreferenceUtils.getInstance().setPrintCount(count.toInt())
                        settings.binding.tvPrintCount!!.text = count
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
