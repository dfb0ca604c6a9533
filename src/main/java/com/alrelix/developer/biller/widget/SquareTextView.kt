package com.alrelix.developer.biller.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView as high as it is wide, for the product tiles shown without an image.
 */
class SquareTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width decides both sides, so the text is laid out for the square it gets
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        // With an AT_MOST spec, super can report a shorter height, so the square is set here.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
