/*
 * Supplies a page count fixed at construction to the pager, creating one ImageDetailFragment per
 * position and releasing its image when the pager destroys that page.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Provides the pages of vehicle images shown by {@link InventoryImageActivity}.
 */
final class ImagePagerAdapter extends FragmentStatePagerAdapter {
    final InventoryImageActivity _iiActivity;
    private final int pageCount;

    public ImagePagerAdapter(InventoryImageActivity activity, FragmentManager fm, int pageCount) {
        super(fm);
        _iiActivity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        // The position becomes the fragment's resId, which it later passes to loadImage.
        return ImageDetailFragment.newInstance(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ImageDetailFragment) object).releaseImage();
        // releaseImage runs before the superclass removes the fragment, while the fragment's view
        // reference is still set.
        super.destroyItem(container, position, object);
    }
}
