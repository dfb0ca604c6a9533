/*
 * Forwards a click reported through MyTouchListener to MainActivity.gotoCartFragment, passing the
 * activity of the FragmentHome given at construction and null.
 */
package com.alrelix.developer.biller.fragment

import android.view.View
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.listeners.MyTouchListener

class FragmentHomeInitActionsOnGlobalLayoutListener internal constructor(private val fragment: FragmentHome) :
    MyTouchListener.OnClickListener {

    override fun onClickListener(view: View?) {
        MainActivity.gotoCartFragment(fragment.activity, null)
    }
}
