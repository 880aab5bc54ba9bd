/*
 * Draws one dot per item in a row centred in the padded area, with the dot at position in the
 * active paint. ViewFlow pushes position and count through setPosition. Only a change of count
 * alters the measured size, so only then is a new layout requested.
 */
package com.talrofen.cn.Util.ViewFlow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a ViewFlow: one dot per item, the current one filled in the accent colour.
 */
public class CircleFlowIndicator extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int position;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius 3 dp and gap 6 dp in pixels; at density 2 a dot is 12 px across with 12 px gaps.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 6 * density;
        activePaint.setColor(0xFFFF6A00);
        inactivePaint.setColor(0xFFCCCCCC);
    }

    /** Shows count dots with the one at position filled; called by the ViewFlow on each change. */
    void setPosition(int position, int count) {
        this.position = position;
        // A new position alone keeps the size, so it only needs the redraw below.
        if (this.count != count) {
            this.count = count;
            requestLayout();
        }
        invalidate();
    }

    private float dotsWidth() {
        // Diameters of all dots plus the gaps between them; 3 dots at density 2 give 3*12 + 2*12 =
        // 60 px, and no dots give 0 instead of a negative gap.
        return count == 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants the dots' size plus padding; resolveSize lets an exact or smaller parent size win.
        int width = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the dot block in the inner width and starts at the first centre; inner 100 px
        // with 60 px of dots gives left padding + 20 + 6.
        float x = getPaddingLeft() + (innerWidth - dotsWidth()) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == position ? activePaint : inactivePaint);
            // Next centre lies one diameter plus one gap further.
            x += 2 * radius + spacing;
        }
    }
}
