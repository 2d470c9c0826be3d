/*
 * setTip and setListener prepare the overlay. show maps a window rect into the view's own
 * coordinates and makes the view visible, and clear hides it. onDraw dims the whole view with the
 * highlight cut out, then places the tip. onTouchEvent consumes every touch, so nothing beneath
 * gets taps while the overlay shows. clear also drops the tip, so setTip must be called again
 * before the next show for a tip to appear.
 */
package com.elrivel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Guidance overlay: dims the screen except for a highlighted area and draws a tip image beside it.
 * A tap inside the highlight runs the listener's step; other taps are swallowed.
 */
class GuidanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#B3000000") }
    private val path = Path()
    private val highlight = RectF()
    private var oval = false
    private var tip: Drawable? = null
    private var showTip = false
    private var listener: GuidanceListener? = null

    fun setListener(listener: GuidanceListener) {
        this.listener = listener
    }

    fun setTip(@DrawableRes resId: Int) {
        tip = ContextCompat.getDrawable(context, resId)
    }

    /**
     * [rect] is in window coordinates (as getGlobalVisibleRect gives it); an empty rect highlights
     * nothing and centres the tip.
     */
    fun show(rect: Rect, oval: Boolean, showTip: Boolean) {
        val location = IntArray(2)
        getLocationInWindow(location)
        highlight.set(rect)
        // Subtracting the view's own window position maps the rect in: window rect
        // (100,300,200,400) with the view at (0,50) becomes (100,250,200,350).
        highlight.offset(-location[0].toFloat(), -location[1].toFloat())
        this.oval = oval
        this.showTip = showTip
        visibility = VISIBLE
        invalidate()
    }

    fun clear() {
        highlight.setEmpty()
        tip = null
        visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // Even-odd filling leaves the area covered by both shapes unfilled, so the highlight
        // becomes a clear hole in the dim.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (!highlight.isEmpty) {
            if (oval) path.addOval(highlight, Path.Direction.CW) else path.addRect(highlight, Path.Direction.CW)
        }
        canvas.drawPath(path, dimPaint)
        val drawable = tip ?: return
        if (!showTip) return
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        // Above the highlight when it fits there, else below it; centred when nothing is highlighted.
        val left: Int
        val top: Int
        if (highlight.isEmpty) {
            left = (width - w) / 2
            top = (height - h) / 2
        } else {
            // A highlight centred at x 150 with a tip 120 wide gives left 90. In a view 1080 wide
            // the clamp keeps left within 0..960, and a tip wider than the view sits at 0.
            left = (highlight.centerX() - w / 2f).toInt().coerceIn(0, maxOf(0, width - w))
            // With highlight top 250 and a tip 80 high, 250 is at least 80, so the tip goes above
            // at 170. A highlight top of 50 would put the tip at the highlight's bottom edge.
            top = if (highlight.top >= h) highlight.top.toInt() - h else highlight.bottom.toInt()
        }
        drawable.setBounds(left, top, left + w, top + h)
        drawable.draw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the release counts, and an empty highlight contains no point, so when nothing is
        // highlighted a tap never runs the step.
        if (event.action == MotionEvent.ACTION_UP && highlight.contains(event.x, event.y)) {
            listener?.runGuidanceStep()
        }
        return true
    }
}
