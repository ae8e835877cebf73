/*
 * Measures itself as five square cells of 16 dp each. onDraw builds a star path per cell, paints
 * it, then repaints it clipped to the filled share of that cell. Both setters store the value and
 * call invalidate, so the next draw uses it.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Five-star rating bar: the mark (0..5) is filled orange, the rest grey. */
public class MStarBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private boolean integerMark;
    private float mark;

    public MStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        invalidate();
    }

    public void setStarMark(float mark) {
        // Out-of-range marks are clamped, so 7 becomes 5 and -1 becomes 0.
        this.mark = Math.max(0f, Math.min(5f, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 5, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A cell is as large as the height allows but no wider than a fifth of the width, so all
        // five stars fit.
        float size = Math.min(getHeight(), getWidth() / 5f);
        // Integer mode rounds half up, so 3.5 shows four full stars.
        float shown = integerMark ? Math.round(mark) : mark;
        for (int i = 0; i < 5; i++) {
            star.reset();
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI * k / 5 - Math.PI / 2;
                // The ten vertices alternate between an outer radius of half the cell and an inner
                // radius of a fifth, 36° apart, starting straight up.
                float r = k % 2 == 0 ? size / 2 : size / 5;
                float x = size * (i + 0.5f) + (float) (r * Math.cos(angle));
                float y = getHeight() / 2f + (float) (r * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // With mark 3.4, stars 0 to 2 get fill 1, star 3 fills 0.4 of its cell width, and star
            // 4 gets a negative fill and is not repainted.
            float fill = Math.min(1f, shown - i);
            if (fill > 0) {
                // save and restore keep each clip from narrowing the next star.
                canvas.save();
                canvas.clipRect(size * i, 0, size * (i + fill), getHeight());
                paint.setColor(0xFFFF9800);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }
}
