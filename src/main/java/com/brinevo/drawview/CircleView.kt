/*
 * Draws one filled, anti-aliased circle centred in the view; the setters change the shared Paint
 * or radius and call invalidate so onDraw repaints with the new values.
 */
package com.brinevo.drawview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/*Custom CircleView*/
internal class CircleView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var radius: Float = 8f
    private var paint: Paint = Paint()
    fun setAlpha(alpha: Int) {
        // Alpha is a percentage: 50 gives 50 * 255 / 100 = 127 with integer division.
        paint.alpha = alpha * 255 / 100
        invalidate()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setCircleRadius(value: Float) {
        radius = if(value < 1f)
            1f
        else
            value

        invalidate()
    }

    /** The Int width the draw screen passes, as a Float. */
    fun setCircleRadius(value: Int) = setCircleRadius(value.toFloat())

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The radius field is halved here, so the default 8 draws a circle 4 pixels in radius.
        canvas.drawCircle(
            (canvas.width.toFloat() / 2),
            (canvas.height.toFloat() / 2),
            this.radius / 2,
            this.paint
        )
    }

    init {
        paint.color = Color.BLACK
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }
}
