/*
 * ImageView that scales its drawable to the view's width from the top-left corner, keeping its
 * aspect ratio, so any height beyond the view is cut off at the bottom.
 */
package com.mirizo.hillsidehonda.pro.logic.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows the top portion of the image and trims off the rest
 */
public class ToolkitImageView extends ImageView {

    public ToolkitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setImageMatrix only takes effect with ScaleType.MATRIX, and setFrame depends on that.
        this.setScaleType(ScaleType.MATRIX); //required
    }

    public ToolkitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.MATRIX); //required
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // With no drawable there is nothing to scale, so the frame is set as normal.
        if (null == getDrawable()) return super.setFrame(l, t, r, b);
        Matrix matrix = getImageMatrix();
        // Example: a 200-pixel-wide drawable in a 400-pixel-wide view gives a factor of 2.0 on
        // both axes; scaling about (0, 0) keeps the top-left corner fixed.
        float scaleFactor = getWidth() / (float) getDrawable().getIntrinsicWidth();
        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
