/*
 * updateProgress stores both numbers and requests a redraw. onDraw strokes the whole track oval,
 * then an arc for the clamped fraction; when max is zero or less, only the track is drawn.
 */
package com.elrivel.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Progress ring: a grey track with the done part drawn clockwise from the top.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val stroke = 4 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.parseColor("#FFDDDDDD")
    }
    private val progressPaint = Paint(trackPaint).apply { color = Color.parseColor("#FFFF8A00") }
    private val bounds = RectF()
    var progress = 0
        private set
    var max = 100
        private set

    fun updateProgress(progress: Int, max: Int) {
        this.progress = progress
        this.max = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The oval is inset by half the stroke, so the line stays inside the view instead of being
        // clipped at its edges.
        bounds.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        canvas.drawOval(bounds, trackPaint)
        if (max > 0) {
            // Progress is clamped into 0..max first: 25 of 100 sweeps 90 degrees, and 150 of 100
            // sweeps a full 360.
            canvas.drawArc(bounds, -90f, 360f * progress.coerceIn(0, max) / max, false, progressPaint)
        }
    }
}
