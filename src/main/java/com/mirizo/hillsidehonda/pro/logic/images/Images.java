package com.mirizo.hillsidehonda.pro.logic.images;

/**
 * The inventory photos being shown: photoUrls is the vehicle's comma-separated photo list.
 */
public final class Images {
    public static String photoUrls;

    public static final ImageWorker.Adapter urlsAdapter = new ImageWorker.Adapter() {
        @Override
        public Object getItem(int position) {
            return photoUrls.split(",")[position];
        }

        @Override
        public int getSize() {
            return photoUrls.split(",").length;
        }
    };
}
