/*
 * Once the toolkit grid is laid out, builds the fragment's background. It erases the upper part of
 * the custom background with a vertical gradient mask, then combines the result with the regular
 * background on backgroundLayout. The fade height comes from the grid height, its row count and
 * the background view's height.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;

/**
 * Layout listener to assemble the toolkit display.
 */
final class ToolkitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Parent fragment. */
    final ToolkitFragment fragment;
    
    ToolkitLayoutListener(ToolkitFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Initializes the layout after the grid is present on screen.
     */
    @Override
    public final void onGlobalLayout() {
        // The listener removes itself on its first call so the background is built only once. API
        // levels below 16 only have the older method name.
        if (Build.VERSION.SDK_INT < 16) {
            fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        fragment.gridHeight = fragment.toolKitGridView.getMeasuredHeight();
               
        //Gets the background image.
        Bitmap bimage = BackgroundImages.getBackgroundBitmap(fragment.getActivity());
        Bitmap bimage2 = BackgroundImages.getCustomBackgroundBitmap(fragment.context);

        //Creates the gradient mask.
		int layoutHeight = fragment.backgroundLayout.getMeasuredHeight();

		//Get the number of rows
		int numberOfRows = fragment.toolkit.toolkitItems.length / fragment.toolKitGridView.getNumColumns();
		// Fewer items than columns would otherwise divide by zero below
		if (numberOfRows < 1) {
			numberOfRows = 1;
		}
		// E.g. gridHeight 600 with 3 rows gives 600 - 600/6 = 500, half a row above the grid's
		// bottom.
		int testHeight = fragment.gridHeight - (fragment.gridHeight / (numberOfRows * 2));
		
		int sWidth = bimage2.getWidth();
		int sHeight = bimage2.getHeight();

		Bitmap b2 = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
		     
		Canvas g = new Canvas(b2);
		
		g.drawBitmap(bimage2, 0, 0, null);
		
		int percent = testHeight;
		// With layoutHeight 1000 this is 1 - 500/1000 = 0.5, and testVal2 below becomes 0.5 - 0.2
		// = 0.3.
		float percentage =  (float) 1.0f - ((float) percent / layoutHeight);

		float testVal = percentage;
		float testVal2 = testVal - (testVal * .40f);
		float testVal3 = testVal;
		
        // The 0x000000 colors have zero alpha. So the mask is opaque black from 0 to testVal2,
        // fades to clear by testVal3, and stays clear to the bottom.
        int[] gradient_colors = new int[] {0xFF000000, 0xFF000000, 0x000000,  0x000000};
        float[] gradient_position = new float[] {0.00f, testVal2,  testVal3, 1.0f};
           
        Shader shader = new LinearGradient(0, 0, 0, sHeight, gradient_colors, gradient_position, TileMode.CLAMP);
        
        Paint paint = new Paint();
           paint.setShader(shader);
           paint.setColor(Color.BLACK);
           // DST_OUT erases the custom image already drawn on b2 where the mask is opaque, so its
           // top is cut away and its lower part kept.
           paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
           g.drawRect(0, 0, sWidth, sHeight, paint);
           
           //Recycle the custom image
           bimage2.recycle();
        
        //Combine the images
        Bitmap bimageFinal = BitmapLoader.combineBitmaps(fragment.context, bimage, b2);

        //Displays the bitmap.
        fragment.backgroundLayout.setImageBitmap(bimageFinal);

    }
}
