package com.mirizo.hillsidehonda.pro.logic.loader;

/**
 * Display options handed to a loader; DEFAULT is the only set the app uses.
 */
public final class ImageOptions {
    public static final ImageOptions DEFAULT = new ImageOptions();
}
