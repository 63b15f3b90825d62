/*
 * Lets a loader resolve integer positions through a pluggable Adapter instead of BitmapRecycler's
 * URL list. setAdapter must be called before any position is loaded.
 */
package com.mirizo.hillsidehonda.pro.logic.images;

import android.content.Context;

import com.mirizo.hillsidehonda.pro.logic.loader.BitmapRecycler;

/**
 * A loader whose positions come from an Adapter of URLs.
 */
public class ImageWorker extends BitmapRecycler {
    Adapter adapter;

    public ImageWorker(Context context, int size) {
        super(context, size);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected Object getItem(int position) {
        // Overrides the list lookup, so a position given to loadImage is resolved by the adapter.
        return adapter.getItem(position);
    }

    public abstract static class Adapter {
        public abstract Object getItem(int position);

        public abstract int getSize();
    }
}
