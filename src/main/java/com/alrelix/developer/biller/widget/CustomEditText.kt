package com.alrelix.developer.biller.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The app's EditText for the home screen's amount, quantity and rate fields.
 */
class CustomEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    /**
     * Layout inflation calls this two-argument constructor; without it the view could not be used
     * in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
