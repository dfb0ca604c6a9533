/*
 * Saves the bill print type picked from a dialog of four radio buttons. The first checked button
 * wins: its type string is stored in preferences and shown on the settings screen, and then the
 * dialog closes. The third type is not saved here but is passed to the settings screen's
 * confirmation step.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.RadioButton
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.utils.PreferenceUtils

class DefaultPrintTypeConfirmClickListener(
    private val rbPrintType1: RadioButton,
    private val settings: FragmentSettings,
    private val rbPrintType2: RadioButton,
    private val rbPrintType3: RadioButton,
    private val rbPrintType4: RadioButton,
    private val alertDialog: AlertDialog
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // If no button is checked, nothing is saved, but the dialog still closes.
        if (rbPrintType1.isChecked) {
            PreferenceUtils.getInstance().billPrintType = settings.getString(R.string.type_1)
            settings.binding.tvBillPrintType!!.text = settings.getString(R.string.type_1)
        } else if (rbPrintType2.isChecked) {
            PreferenceUtils.getInstance().billPrintType = settings.getString(R.string.type_2)
            settings.binding.tvBillPrintType!!.text = settings.getString(R.string.type_2)
        } else if (rbPrintType3.isChecked) {
            settings.showWithoutGSTConfirmation()
        } else if (rbPrintType4.isChecked) {
            PreferenceUtils.getInstance().billPrintType = settings.getString(R.string.type_4)
            settings.binding.tvBillPrintType!!.text = settings.getString(R.string.type_4)
            // Type 4 also moves the printer type spinner to its second entry.
            settings.binding.spPrinterType!!.setSelection(1)
        }
        alertDialog.dismiss()
    }

}
