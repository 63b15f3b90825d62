/*
 * Pages through vehicle detail screens, one InventoryDetailFragment per index, with the page count
 * read from InventoryFragmentStatePager.cacheSize and each page cleaned up as the pager discards
 * it.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Class that handles the pager functionality for the Inventory Section
 */
public final class InventoryPagerAdapter extends FragmentStatePagerAdapter {
    public InventoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        // Read on every call, so the count follows the current value of the static field.
        return InventoryFragmentStatePager.cacheSize;
    }

    @Override
    public final Fragment getItem(int i) {
        return InventoryDetailFragment.newInstance(i);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((InventoryDetailFragment)object).cleanUp();
        // cleanUp runs before the superclass saves and removes the fragment.
        super.destroyItem(container, position, object);
    }
}
