package com.mirizo.hillsidehonda.pro.logic.loader;

import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The image URLs of the push message list, one per message in list order (so a row position is
 * the loader's position), for ImageLoader.setImageUrls.
 */
public final class MessageImageUrls {
    public static List urls = new ArrayList();

    public static void collect(ArrayList messages) {
        urls = new ArrayList();
        for (Object message : messages) {
            urls.add(((PushMessage) message).imageUrl);
        }
    }
}
