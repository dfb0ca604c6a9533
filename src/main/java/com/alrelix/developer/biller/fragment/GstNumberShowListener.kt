/*
 * Sets up the save and cancel buttons of a dialog that edits the GST number. Empty input puts an
 * error on the EditText and keeps the dialog open. Any non-empty text is saved to preferences,
 * copied into the settings screen's tvGstNumber summary, and the dialog is closed.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.utils.PreferenceUtils

class GstNumberShowListener(
    private val alertDialog: AlertDialog,
    private val input1: EditText,
    private val settings: FragmentSettings
) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val number = input1.text.toString()
                    // Only emptiness is checked; the number is stored exactly as typed, with no
                    // format rule.
                    if (TextUtils.isEmpty(number)) {
                        input1.error = settings.getString(R.string.plz_enter_number)
                        return
                    }
                    // The preference is written before the summary view, so the shown text matches
                    // the saved value.
                    PreferenceUtils.getInstance().setGstNumber(number)
                    settings.binding.tvGstNumber!!.text = number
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
