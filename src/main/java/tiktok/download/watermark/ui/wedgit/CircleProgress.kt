/*
 * Draws the ring in onDraw from the clamped progress: a full grey oval, then an arc from the top,
 * then the number centred. Setting progress redraws the view at once.
 */
package tiktok.download.watermark.ui.wedgit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A download progress ring: a grey track and an arc of [progress] percent with the number inside. */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var progress: Int = 0
        set(value) {
            // Out-of-range values are clamped, so 130 shows 100 and -5 shows 0.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val stroke = 6 * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.LTGRAY
    }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.rgb(0xFE, 0x2C, 0x55)
    }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY; textAlign = Paint.Align.CENTER; textSize = 14 * resources.displayMetrics.scaledDensity
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        // Inset by one stroke width on every side, so the stroke, drawn centred on the oval's
        // edge, is not cut off at the view bounds.
        bounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawOval(bounds, track)
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 360f * 25 / 100
        // = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, arc)
        // ascent is negative and descent positive, so subtracting half their sum puts the text's
        // middle on the view's centre.
        canvas.drawText("$progress%", width / 2f, height / 2f - (label.ascent() + label.descent()) / 2, label)
    }
}
