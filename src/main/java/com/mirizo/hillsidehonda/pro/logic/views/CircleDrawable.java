/*
 * Drawable that fills one antialiased circle in the colour given to the constructor, sized from
 * the smaller side of its bounds.
 */
package com.mirizo.hillsidehonda.pro.logic.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/*
 * Draws a filled circle centred in its bounds
 */
public final class CircleDrawable extends Drawable {
    private Paint paint;

    public CircleDrawable(int color) {
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = (float) (bounds.right - bounds.left);
        // Radius is (min side / 2 - 1) / 1.25. For 100 by 80 bounds that is (40 - 1) / 1.25 =
        // 31.2, centred at (50, 40) measured from the canvas origin.
        canvas.drawCircle(width / 2.0f, ((float) (bounds.bottom - bounds.top)) / 2.0f, ((Math.min(width, (float) (bounds.bottom - bounds.top)) / 2.0f) - 1.0f) / 1.25f, this.paint);
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * Alpha and colour filter calls have no effect; the colour is fixed by the constructor.
     */
    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
