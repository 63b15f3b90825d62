/*
 * Builds home-tile click listeners, handing each one's arguments to ActionClickListener in that
 * class's order.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.content.Context;
import android.view.View;

public final class ClickListenerFactory {
    public static View.OnClickListener createListener(Context context, HomeTileType homeTileType, String screenName) {
        // This overload is for tiles that need no title; it passes an empty string.
        return createListener(context, homeTileType, "", screenName);
    }

    public static View.OnClickListener createListener(Context context, HomeTileType homeTileType, String title, String screenName) {
        return new ActionClickListener(context, screenName, homeTileType, title);
    }
}
