/*
 * View that draws an optional bitmap with its top-left at the view's origin, and draws nothing
 * while that bitmap is null.
 */
package com.mirizo.hillsidehonda.pro.logic.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws its bitmap at the top-left corner
 */
@SuppressWarnings("ALL")
public class ScrollableImageView extends View {
    private Bitmap image;

    private Paint paint;
    private int scrollPosition;

    @SuppressWarnings({"UnusedDeclaration"})
    public ScrollableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        scrollPosition = 0;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public ScrollableImageView(Context context, AttributeSet attrs) {
        // The two-argument constructor delegates with defStyle 0, so paint and scrollPosition are
        // set up on either path.
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            // Drawn at its own pixel size, with no scaling to the view's dimensions.
            canvas.drawBitmap(image, 0, 0, paint);
        }
    }
}
