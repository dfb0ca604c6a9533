/*
 * Lets a view be dragged or tapped. ACTION_DOWN records the start point and the finger-to-view
 * offsets. ACTION_MOVE moves the view once the drag threshold is passed, and ACTION_UP fires the
 * click callback only if no drag started. The state lives in the instance, so each gesture must
 * begin with ACTION_DOWN.
 */
package com.alrelix.developer.biller.listeners

import android.content.Context
import android.view.MotionEvent
import android.view.View

import com.alrelix.developer.biller.utils.Utils

import kotlin.math.abs

/**
 *  Touch Listener for moveable widgets
 */
class MyTouchListener(context: Context?, var minWidth: Int, var minHeight: Int,
                      var maxWidth: Int, var maxHeight: Int, private
                      val onClickListener: OnClickListener
) :
    View.OnTouchListener {

    /**
     * Drag threshold in pixels; init sets it to 20dp converted for the device, and a null context
     * makes construction throw.
     */
    private var pixel = 20f

    /**
     * Receives the view on release of any gesture that never turned into a drag.
     */
    interface OnClickListener {
        fun onClickListener(view: View?)
    }

    /**
     * View position minus raw touch point at touch-down; e.g. view.x 100 and rawX 130 give -30, so
     * a later rawX of 180 puts the view at 150 and it keeps its place under the finger.
     */
    private var dX = 0f

    private var dY = 0f

    private var isMoved = false

    /**
     * Raw touch-down point, kept to measure how far the pointer has travelled from it.
     */
    private var  eventdX = 0f

    private var eventdY =  0f

    init {
        pixel = context?.let { Utils.dpToPx(it, 20f) }!!
    }

    fun setMaxWidthHeight(maxWidth: Int, maxHeight: Int){
        this.maxWidth = maxWidth
        this.maxHeight = maxHeight
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        try {
            view.apply {
                val duration = event.eventTime - event.downTime
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        isMoved = false
                        dX = view.x - event.rawX
                        dY = view.y - event.rawY
                        eventdX = event.rawX
                        eventdY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // A gesture counts as a drag only after 150 ms since touch-down and once
                        // the pointer has moved more than `pixel` from where it went down.
                        // Once a drag has started it stays a drag until release.
                        if (isMoved || (duration > 150 && ((abs(event.rawX - eventdX) > pixel) ||
                                    (abs(event.rawY - eventdY) > pixel)))){
                            // The position changes only while the pointer is more than 50 px
                            // inside the bounds, and more than 50 px past minHeight at the top;
                            // outside that the view stays put but the gesture still counts as a
                            // drag.
                            if(event.rawX + 50 < maxWidth && event.rawX > 50){
                                if(event.rawY + 50 < maxHeight && event.rawY > (minHeight + 50)){
                                    view.y = event.rawY + dY
                                    view.x = event.rawX + dX
                                }
                            }
                            isMoved = true
                        }else{
                            isMoved = false
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (!isMoved) {
                            onClickListener.onClickListener(view)
                            isMoved = false
                        }
                    }
                    else -> {
                        return false
                    }
                }
                // Returning true for ACTION_DOWN is what makes Android deliver the rest of the
                // gesture to this listener.
                return true
            }
        }catch (e: Exception){
            // Any failure is printed and the event is reported as not handled.
            e.printStackTrace()
        }
        return false
    }
}
