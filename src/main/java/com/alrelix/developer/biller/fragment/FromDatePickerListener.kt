/*
 * Writes a date chosen in a date picker dialog into an input field as text in the pattern
 * yyyy-MM-dd, then clears the error on that field's layout.
 */
package com.alrelix.developer.biller.fragment

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

import com.alrelix.developer.biller.utils.Utils
import com.google.android.material.textfield.TextInputLayout

import java.util.Calendar

class FromDatePickerListener(
    private val input1: EditText,
    private val tilInput1: TextInputLayout
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        // Month is zero-based, as the picker passes it; the time of day stays the current one.
        calendar[year, monthOfYear] = dayOfMonth
        input1.setText(Utils.getFormattedDate(calendar.time, "yyyy-MM-dd"))
        tilInput1.error = null
    }


}
