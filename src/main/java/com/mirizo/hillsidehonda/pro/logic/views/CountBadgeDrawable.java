/*
 * Drawable that paints a white circle with a number in it near the top-right of its bounds.
 * setCount is the only way to change it: it stores the text, decides visibility and requests a
 * redraw. draw paints nothing while the count is zero or less.
 */
package com.mirizo.hillsidehonda.pro.logic.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/*
 * Draws a count badge in the top-right corner
 */
public final class CountBadgeDrawable extends Drawable {
    private String text = "";
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private Paint circlePaint;
    private boolean visible = false;
    private float textSize = 20.0f;

    public CountBadgeDrawable(int textColor) {
        this.circlePaint = new Paint();
        // -1 is opaque white as an ARGB int.
        this.circlePaint.setColor(-1);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        this.textPaint.setColor(textColor);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Text size is 20 pixels whatever the badge's bounds are.
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.visible) {
            Rect bounds = getBounds();
            float width = (float) (bounds.right - bounds.left);
            // For 60 by 60 bounds the radius is (30 - 1) / 2 = 14.5, the centre x is 60 - 14.5 - 1
            // = 44.5 and the centre y is 15.5.
            float radius = ((Math.min(width, (float) (bounds.bottom - bounds.top)) / 2.0f) - 1.0f) / 2.0f;
            float startX = (width - radius) - 1.0f;
            float startY = radius + 1.0f;
            canvas.drawCircle(startX, startY, radius, this.circlePaint);
            Paint paint = this.textPaint;
            String str = this.text;
            paint.getTextBounds(str, 0, str.length(), this.textBounds);
            // Adding half the measured text height to the centre y places the baseline so the
            // digits sit roughly centred vertically; Align.CENTER handles the horizontal centring.
            canvas.drawText(this.text, startX, startY + (((float) (this.textBounds.bottom - this.textBounds.top)) / 2.0f), this.textPaint);
        }
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public final void setCount(int count) {
        this.text = Integer.toString(count);
        // Negative counts are hidden just like zero, though text still holds their string.
        this.visible = count > 0;
        invalidateSelf();
    }
}
