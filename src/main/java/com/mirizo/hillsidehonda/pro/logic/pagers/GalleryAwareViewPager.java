/*
 * ViewPager that can refuse to take over touch gestures. When swiping is switched off it never
 * intercepts. Once a gallery id is set, touches inside that gallery's hit rectangle pass through
 * to the gallery. Every other touch goes to ViewPager's own intercept logic.
 */
package com.mirizo.hillsidehonda.pro.logic.pagers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.mirizo.hillsidehonda.R;

/*
 * ViewPager whose swiping can be switched off by a string resource and
 * which leaves touches on the gallery view to the gallery
 */
public final class GalleryAwareViewPager extends ViewPager {
    private int galleryId;
    /**
     * Static, so every instance shares it, and each new pager overwrites it from the string
     * resource.
     */
    static boolean swipeDisabled;

    public GalleryAwareViewPager(Context context) {
        super(context);
        // Any resource value other than "true" in some letter case, such as "yes" or "1", leaves
        // swiping on.
        if (context.getString(R.string.slidescreen_ui).equalsIgnoreCase("true")) {
            swipeDisabled = true;
        } else {
            swipeDisabled = false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeDisabled) {
            return false;
        }
        // galleryId stays 0 until excludeGalleryFromSwipe is called, so before that no area is
        // exempt.
        if (this.galleryId > 0) {
            View gallery = findViewById(this.galleryId);
            // If the gallery is not in this pager's view tree, the check is skipped and the pager
            // intercepts as usual.
            if (gallery != null) {
                Rect gr = new Rect();
                gallery.getHitRect(gr);
                if (gr.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public final void excludeGalleryFromSwipe() {
        this.galleryId = R.id.inventoryDetailGallery;
    }
}
