/*
 * Makes a hidden image visible as soon as its animation starts, so the view is on screen for the
 * whole animation. The end and repeat events are ignored.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class ImageShowAnimationListener implements Animation.AnimationListener
{
	final SplashScreen screen;
	final ImageView image;

	ImageShowAnimationListener(SplashScreen screen, ImageView image)
	{
		this.screen = screen;
		this.image = image;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		//empty
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		//empty
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		image.setVisibility(View.VISIBLE);
	}
}
