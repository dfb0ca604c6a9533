/*
 * Adjusts and launches Android date pickers. hideViewToDatePicker shows or hides the day and month
 * spinners of an existing DatePicker according to a picker-type value. On API 21+ it finds the
 * spinners by system view ids; below that it reads private fields by reflection. setFont restyles
 * the spinners and their text inputs in red at the text_24sp dimension, also by reflecting into
 * private framework fields, and logs failures instead of throwing them. showDatePicker and
 * showDateTimePicker open dialogs capped at the present moment and pass the chosen Date to an
 * OnDateTimeSelected callback; the second opens a time dialog after the date is chosen.
 */
package com.alrelix.developer.biller.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import com.alrelix.developer.biller.R

import java.lang.reflect.Field
import java.util.Calendar
import java.util.Date

@Suppress("PrivatePropertyName")
object DatePickerUtils {
    /**
     * Picker-type values for hideViewToDatePicker, which compares against the literals 1 and 3, so
     * these values must stay in step with those literals.
     */
    const val DatePicker = 1
    const val MonthPicker = 2
    const val YearPicker = 3

    /**
     * Type 1 shows day, month and year; type 2 hides the day; type 3 hides day and month, leaving
     * only year. Any other value behaves like type 2.
     */
    fun hideViewToDatePicker(datePicker: DatePicker, pickerType: Int) {
        // Spinner mode is forced first because the visibility changes below act only on the
        // spinner layout.
        datePicker.calendarViewShown = false
        datePicker.spinnersShown = true

        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // getIdentifier returns 0 when the platform has no such id, and findViewById returns
            // null when the picker's layout lacks that view, so each spinner is changed only after
            // both checks pass.
            val daySpinnerId =
                Resources.getSystem().getIdentifier("day", "id", "android")
            if (daySpinnerId != 0) {
                val daySpinner = datePicker.findViewById<View>(daySpinnerId)
                if (daySpinner != null) {
                    if (pickerType == 1) {
                        daySpinner.visibility = View.VISIBLE
                    } else {
                        daySpinner.visibility = View.GONE
                    }
                }
            }
            val monthSpinnerId =
                Resources.getSystem().getIdentifier("month", "id", "android")
            if (monthSpinnerId != 0) {
                val monthSpinner = datePicker.findViewById<View>(monthSpinnerId)
                if (monthSpinner != null) {
                    if (pickerType == 3) {
                        monthSpinner.visibility = View.GONE
                    } else {
                        monthSpinner.visibility = View.VISIBLE
                    }
                }
            }
            val yearSpinnerId =
                Resources.getSystem().getIdentifier("year", "id", "android")
            if (yearSpinnerId != 0) {
                val yearSpinner = datePicker.findViewById<View>(yearSpinnerId)
                if (yearSpinner != null) {
                    yearSpinner.visibility = View.VISIBLE
                }
            }
        } else {
            // Below Lollipop the spinners are reached through the DatePicker's own declared
            // fields, each matched by either of two name spellings.
            val datePickerFields = datePicker.javaClass.declaredFields
            for (datePickerField in datePickerFields) {
                if (datePickerField.name == "mDayPicker" || datePickerField.name == "mDaySpinner") {
                    datePickerField.isAccessible = true
                    var dayPicker: Any? = null
                    try {
                        // Reading the field can throw IllegalAccessException, which is printed and
                        // not rethrown.
                        dayPicker = datePickerField[datePicker]
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                    if (pickerType == 1) {
                        (dayPicker as View).visibility = View.VISIBLE
                    } else {
                        (dayPicker as View).visibility = View.GONE
                    }
                }
                if (datePickerField.name == "mMonthPicker" || datePickerField.name == "mMonthSpinner") {
                    datePickerField.isAccessible = true
                    var monthPicker: Any? = null
                    try {
                        monthPicker = datePickerField[datePicker]
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                    if (pickerType == 3) {
                        (monthPicker as View).visibility = View.GONE
                    } else {
                        (monthPicker as View).visibility = View.VISIBLE
                    }
                }
                if (datePickerField.name == "mYearPicker" || datePickerField.name == "mYearSpinner") {
                    datePickerField.isAccessible = true
                    var yearPicker: Any? = null
                    try {
                        yearPicker = datePickerField[datePicker]
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                    (yearPicker as View).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * API 20 and above go through the picker's internal delegate object; older releases read the
     * fields on DatePicker itself.
     */
    fun setFont(activity: Activity, datepicker: DatePicker) {
        if (Build.VERSION.SDK_INT >= 20) {
            initLollipop(activity, datepicker)
        } else {
            initKitkat(activity, datepicker)
        }
    }

    /**
     * Reads the private mDelegate object, then styles its three spinners and their three input
     * fields in that order. Any exception, including a missing field, ends the sequence at that
     * step and is logged, so later fields stay unstyled.
     */
    private fun initLollipop(activity: Activity, datepicker: DatePicker) {
        var dpMode: Field
        try {
            dpMode = datepicker.javaClass.getDeclaredField("mDelegate")
            dpMode.isAccessible = true
            val dpSpinners = dpMode[datepicker]
            dpMode = dpSpinners.javaClass.getDeclaredField("mDaySpinner")
            setFont(activity, dpSpinners, dpMode)
            dpMode = dpSpinners.javaClass.getDeclaredField("mMonthSpinner")
            setFont(activity, dpSpinners, dpMode)
            dpMode = dpSpinners.javaClass.getDeclaredField("mYearSpinner")
            setFont(activity, dpSpinners, dpMode)
            dpMode = dpSpinners.javaClass.getDeclaredField("mDaySpinnerInput")
            setFontEditText(activity, dpSpinners, dpMode)
            dpMode = dpSpinners.javaClass.getDeclaredField("mMonthSpinnerInput")
            setFontEditText(activity, dpSpinners, dpMode)
            dpMode = dpSpinners.javaClass.getDeclaredField("mYearSpinnerInput")
            setFontEditText(activity, dpSpinners, dpMode)
        } catch (e: SecurityException) {
            Log.d("ERROR", e.message!!)
        } catch (e: IllegalArgumentException) {
            Log.d("ERROR", e.message!!)
        } catch (e: IllegalAccessException) {
            Log.d("ERROR", e.message!!)
        } catch (e: Exception) {
            Log.d("ERROR", e.message!!)
        }
    }

    /**
     * Same sequence as initLollipop, but the fields are read from the DatePicker itself.
     */
    private fun initKitkat(activity: Activity, datepicker: DatePicker) {
        var dpMode: Field
        try {
            dpMode = datepicker.javaClass.getDeclaredField("mDaySpinner")
            setFont(activity, datepicker, dpMode)
            dpMode = datepicker.javaClass.getDeclaredField("mMonthSpinner")
            setFont(activity, datepicker, dpMode)
            dpMode = datepicker.javaClass.getDeclaredField("mYearSpinner")
            setFont(activity, datepicker, dpMode)
            dpMode = datepicker.javaClass.getDeclaredField("mDaySpinnerInput")
            setFontEditText(activity, datepicker, dpMode)
            dpMode = datepicker.javaClass.getDeclaredField("mMonthSpinnerInput")
            setFontEditText(activity, datepicker, dpMode)
            dpMode = datepicker.javaClass.getDeclaredField("mYearSpinnerInput")
            setFontEditText(activity, datepicker, dpMode)
        } catch (e: SecurityException) {
            Log.d("ERROR", e.message!!)
        } catch (e: IllegalArgumentException) {
            Log.d("ERROR", e.message!!)
        } catch (e: IllegalAccessException) {
            Log.d("ERROR", e.message!!)
        } catch (e: Exception) {
            Log.d("ERROR", e.message!!)
        }
    }

    /**
     * Makes the spinner visible and sets its horizontal padding to -2, then restyles its input
     * text and wheel paint through private fields.
     */
    private fun setFont(activity: Activity, datepicker: Any, dpMode: Field) {
        dpMode.isAccessible = true
        val spinner = dpMode[datepicker] as View
        spinner.visibility = View.VISIBLE
        val padding = -2
        spinner.setPadding(padding, 0, padding, 0)
        // The field lookups need a class that declares mInputText and mSelectorWheelPaint; the
        // view with the system month id in the activity supplies that class, and the fields are
        // then read from the passed spinner, so both must share it.
        val yearSpinner: View =
            activity.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"))
        val mInputText = yearSpinner.javaClass.getDeclaredField("mInputText")
        mInputText.isAccessible = true
        val inputText = mInputText[spinner]

        val mSelectorWheelPaint = yearSpinner.javaClass.getDeclaredField("mSelectorWheelPaint")
        mSelectorWheelPaint.isAccessible = true
        val mSelectorWheelPaintField = mSelectorWheelPaint[spinner] as Paint
        // getDimension resolves the dimen to pixels, the unit Paint.textSize uses.
        mSelectorWheelPaintField.textSize = activity.resources.getDimension(R.dimen.text_24sp)
        mSelectorWheelPaintField.color = Color.RED

        (inputText as TextView).setTextColor(Color.RED)
        inputText.textSize = activity.resources.getDimension(R.dimen.text_24sp)
    }

    /**
     * Colours one EditText read reflectively from the given owner object red and resizes it to the
     * text_24sp dimension.
     */
    private fun setFontEditText(activity: Activity, datePicker: Any, dpMode: Field) {
        dpMode.isAccessible = true
        val dayPickerText = dpMode[datePicker] as EditText
        dayPickerText.setTextColor(Color.RED)
        dayPickerText.textSize = activity.resources.getDimension(R.dimen.text_24sp)
    }

    /**
     * Opens a date dialog starting at today; later days cannot be chosen because maxDate is the
     * current instant.
     */
    fun showDatePicker(context: Context, onDateTimeSelected: OnDateTimeSelected?) {
        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // The dialog's month is zero-based like Calendar's. set changes only the date, so the
            // result keeps the time of day at which the user confirmed.
            calendar.set(year, month, dayOfMonth)
            onDateTimeSelected?.onSelected(calendar.time)
        }
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog =
            DatePickerDialog(context, onDateSetListener, year, month, day)
        datePickerDialog.datePicker.maxDate = Calendar.getInstance().timeInMillis // set max date as today
        datePickerDialog.show()

    }

    /**
     * Opens a date dialog and then a time dialog. For a start date the time defaults to 00:00 and
     * seconds become 0; otherwise it defaults to 23:59 and seconds become 59, so choosing 18:30 as
     * an end time yields 18:30:59.
     */
    fun showDateTimePicker(
        context: Context,
        isStartDate: Boolean,
        onDateTimeSelected: OnDateTimeSelected?
    ) {
        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(year, month, dayOfMonth)
            // The time listener captures this calendar, so the chosen date is kept and only the
            // hour, minute and second change.
            val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
                calendar[Calendar.SECOND] = if (isStartDate) 0 else 59
                onDateTimeSelected?.onSelected(calendar.time)
            }
            val timePickerDialog = TimePickerDialog(
                context, onTimeSetListener,
                if (isStartDate) 0 else 23,
                if (isStartDate) 0 else 59,
                DateFormat.is24HourFormat(context)
            )
            timePickerDialog.show()
        }
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog =
            DatePickerDialog(context, onDateSetListener, year, month, day)
        datePickerDialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
        datePickerDialog.show()
    }

    /**
     * Receives the final Date. Callers may pass a null callback to the show methods, and the
     * selection is then dropped.
     */
    interface OnDateTimeSelected {
        fun onSelected(date: Date)
    }
}
