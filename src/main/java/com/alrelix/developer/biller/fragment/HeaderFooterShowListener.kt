/*
 * Saves the print header, four sub-headers and four footers from the dialog's nine EditTexts into
 * preferences when confirm is pressed; cancel just closes the dialog. There is no validation, so
 * each field's text is written as-is, empty or not, and confirm always closes the dialog.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText

import com.alrelix.developer.biller.utils.PreferenceUtils

class HeaderFooterShowListener(
    private val alertDialog: AlertDialog,
    private val edt_header: EditText,
    private val edt_sub_header1: EditText,
    private val edt_sub_header2: EditText,
    private val edt_sub_header3: EditText,
    private val edt_sub_header4: EditText,
    private val edt_footer1: EditText,
    private val edt_footer2: EditText,
    private val edt_footer3: EditText,
    private val edt_footer4: EditText
) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        // The listeners are attached here because the buttons exist only once the dialog is shown,
        // and setting them here decides when the dialog is dismissed.
        val positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        positiveButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Each field maps to exactly one setter, in this order: the header,
                    // sub-headers 1 to 4, then footers 1 to 4. All nine are written before the
                    // dialog is dismissed.
                    PreferenceUtils.getInstance().setPrintHeader(edt_header.text.toString())
                    PreferenceUtils.getInstance().setPrintSubHeader1(edt_sub_header1.text.toString())
                    PreferenceUtils.getInstance().setPrintSubHeader2(edt_sub_header2.text.toString())
                    PreferenceUtils.getInstance().setPrintSubHeader3(edt_sub_header3.text.toString())
                    PreferenceUtils.getInstance().setPrintSubHeader4(edt_sub_header4.text.toString())
                    PreferenceUtils.getInstance().setPrintFooter1(edt_footer1.text.toString())
                    PreferenceUtils.getInstance().setPrintFooter2(edt_footer2.text.toString())
                    PreferenceUtils.getInstance().setPrintFooter3(edt_footer3.text.toString())
                    PreferenceUtils.getInstance().setPrintFooter4(edt_footer4.text.toString())
                    alertDialog.dismiss()
                }
            })
        negativeButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    alertDialog.dismiss()
                }
            })


    }

}
