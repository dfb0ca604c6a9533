package com.alrelix.developer.biller.widget.TSnackBar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.databinding.TsnackbarLayoutBinding
import com.alrelix.developer.biller.databinding.TsnackbarLayoutIncludeBinding

/**
 * A snackbar that shows at the top of the screen: a message bar laid over the content, which
 * slides in from the top and leaves again after its duration.
 */
class TSnackbar private constructor(private val parent: ViewGroup, text: String, private val duration: Int) {

    /**
     * The bar: the message (snackbar_text) and the action button (snackbar_action) of
     * tsnackbar_layout_include in a row. tsnackbar_layout is this view alone.
     */
    class SnackbarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

        /**
         * When tsnackbar_layout already holds the row, the binding uses it; otherwise the include
         * is inflated into this bar, so the row is never added twice.
         */
        val binding: TsnackbarLayoutIncludeBinding by lazy {
            if (findViewById<View>(R.id.snackbar_text) == null)
                TsnackbarLayoutIncludeBinding.inflate(LayoutInflater.from(context), this)
            else TsnackbarLayoutIncludeBinding.bind(this)
        }
    }

    /** The bar's view, already holding the layout params of the parent it will be added to. */
    val view: SnackbarLayout =
        TsnackbarLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false).root

    init {
        view.binding.snackbarText.text = text
        // No caller sets an action
        view.binding.snackbarAction.visibility = View.GONE
        // Only these two parent kinds get top gravity; any other params keep what the layout set.
        when (val params = view.layoutParams) {
            is CoordinatorLayout.LayoutParams -> params.gravity = Gravity.TOP
            is FrameLayout.LayoutParams -> params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        // This is 6 dp in pixels, e.g. 12 px at density 2, so the bar draws above siblings of
        // lower elevation.
        view.elevation = 6 * parent.resources.displayMetrics.density
    }

    fun show() {
        // A second show() while the bar is attached does nothing, since adding a view that already
        // has a parent would throw.
        if (view.parent != null) return
        // Hidden until the post below moves it above the top edge, so it never flashes at its
        // final place.
        view.alpha = 0f
        parent.addView(view)
        // The height is known only after layout, so the start offset is set in a post.
        view.post {
            view.translationY = -view.height.toFloat()
            view.animate().alpha(1f).translationY(0f).setDuration(ANIMATION_DURATION).start()
        }
        if (duration != LENGTH_INDEFINITE) {
            // The constants are 0 or negative, so any positive duration means milliseconds; 0
            // itself means LENGTH_LONG.
            val shownFor = when (duration) {
                LENGTH_SHORT -> SHORT_DURATION_MS
                LENGTH_LONG -> LONG_DURATION_MS
                else -> duration.toLong()
            }
            // The delay counts from show(), so the 250 ms slide-in is part of the time shown.
            view.postDelayed({ dismiss() }, shownFor)
        }
    }

    private fun dismiss() {
        // The view is removed only after sliding out. Its parent is then null again, so show() can
        // run once more.
        view.animate().alpha(0f).translationY(-view.height.toFloat()).setDuration(ANIMATION_DURATION)
            .withEndAction { parent.removeView(view) }.start()
    }

    companion object {
        const val LENGTH_INDEFINITE = -2
        const val LENGTH_SHORT = -1
        const val LENGTH_LONG = 0
        private const val SHORT_DURATION_MS = 1500L
        private const val LONG_DURATION_MS = 2750L
        private const val ANIMATION_DURATION = 250L

        /**
         * A snackbar with the text for the screen that holds view. duration is LENGTH_SHORT,
         * LENGTH_LONG, LENGTH_INDEFINITE or a time in milliseconds.
         */
        @JvmStatic
        fun make(view: View, text: String, duration: Int): TSnackbar =
            TSnackbar(findSuitableParent(view) ?: throw IllegalArgumentException("No parent for the snackbar"), text, duration)

        // The nearest CoordinatorLayout, else the window's content frame, else the outermost
        // FrameLayout: a parent that lets the bar lie over the other views
        private fun findSuitableParent(view: View): ViewGroup? {
            var fallback: ViewGroup? = null
            var current: View? = view
            while (current != null) {
                if (current is CoordinatorLayout) return current
                if (current is FrameLayout) {
                    // Stops before the window's decor view, which is itself a FrameLayout above
                    // the content frame.
                    if (current.id == android.R.id.content) return current
                    fallback = current
                }
                // The top view's parent is not a View, so as? ends the walk there.
                current = current.parent as? View
            }
            return fallback
        }
    }
}
