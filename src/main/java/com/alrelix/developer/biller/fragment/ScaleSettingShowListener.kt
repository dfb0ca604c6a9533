/*
 * Sets up the confirm and cancel buttons of a dialog that sets the weighing-scale start and end
 * character values. Both fields must be non-empty; the first empty one gets an error on its
 * EditText and the dialog stays open. Valid input is parsed to Int and saved to preferences. No
 * summary view on the settings screen is updated here.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.utils.PreferenceUtils

class ScaleSettingShowListener(
    private val alertDialog: AlertDialog,
    private val input1: EditText,
    private val input2: EditText,
    private val settings: FragmentSettings
) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val start = input1.text.toString()
                    val end = input2.text.toString()
                    if (TextUtils.isEmpty(start)) {
                        input1.error = settings.getString(R.string.plz_enter_number)
                        return
                    }
                    if (TextUtils.isEmpty(end)) {
                        input2.error = settings.getString(R.string.plz_enter_number)
                        return
                    }
                    // Each value is parsed and stored on its own and the two are not compared, so
                    // entries of 3 and 8 are stored as 3 and 8.
                    PreferenceUtils.getInstance().setWeighingStartChar(start.toInt())
                    PreferenceUtils.getInstance().setWeighingEndChar(end.toInt())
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
