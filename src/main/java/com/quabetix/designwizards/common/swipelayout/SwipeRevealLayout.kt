/*
 * Swipe-to-reveal row built on ViewDragHelper. Touches go to the helper, which clamps the front
 * between 0 and minus the actions' width. On release the row snaps fully open or fully closed.
 * open and close move the front, with or without animation, and tell the listener, along with the
 * layout's tag, only when the state changes. onLayout shifts the front again after each layout
 * pass while the row is open.
 */
package com.quabetix.designwizards.common.swipelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.customview.widget.ViewDragHelper

/**
 * A row whose second child (the front) is dragged left to reveal the first child (the actions
 * behind it), as far as the actions are wide.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnActionOpenListener {
        fun onOpenListener(tag: Any?, isOpen: Boolean)
    }

    private var onActionOpenListener: OnActionOpenListener? = null
    private var isOpen = false

    private val front: View
        get() = getChildAt(1)

    private val actionsWidth: Int
        get() = getChildAt(0).width

    /**
     * A sensitivity of 1f keeps ViewDragHelper's default touch slop.
     */
    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child == front

        override fun getViewHorizontalDragRange(child: View) = actionsWidth

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(-actionsWidth, 0)

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            // Stops a scrolling parent from taking over the gesture while the front is being
            // dragged.
            parent.requestDisallowInterceptTouchEvent(true)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any leftward fling opens the row. With no horizontal speed and actions 100 px wide,
            // a front at -60 opens and a front at -40 closes.
            if (xvel < 0 || (xvel == 0f && releasedChild.left < -actionsWidth / 2))
                open(true)
            else
                close(true)
        }
    })

    fun setOnActionOpenListener(listener: OnActionOpenListener) {
        onActionOpenListener = listener
    }

    fun open(animate: Boolean) = moveFront(-actionsWidth, true, animate)

    fun close(animate: Boolean) = moveFront(0, false, animate)

    private fun moveFront(left: Int, open: Boolean, animate: Boolean) {
        if (animate)
            ValueAnimator.ofInt(front.left, left).apply {
                addUpdateListener { front.offsetLeftAndRight(it.animatedValue as Int - front.left) }
                start()
            }
        else
            front.offsetLeftAndRight(left - front.left)
        // The listener is told at once, even while the animation is still running.
        if (isOpen != open) {
            isOpen = open
            onActionOpenListener?.onOpenListener(tag, open)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isOpen)
            front.offsetLeftAndRight(-actionsWidth)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
