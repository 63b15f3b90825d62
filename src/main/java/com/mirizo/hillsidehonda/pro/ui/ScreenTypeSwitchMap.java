/*
 * Builds, once when the class loads, a lookup table from HomeTileType ordinal to a case number 1
 * to 10 for ten tile types. Code can then switch on a plain int.
 */
package com.mirizo.hillsidehonda.pro.ui;

import com.mirizo.hillsidehonda.pro.logic.HomeTileType;

/**
 * Maps HomeTileType constants to switch case indices.
 *
 */
final class ScreenTypeSwitchMap {

    /**
     * Indexed by HomeTileType ordinal, holding case numbers 1 to 10. Constants not listed keep 0.
     * The array is sized from values() so it follows the enum's length.
     */
    static final int[] $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType =
        new int[HomeTileType.values().length];

    static {
        // Each assignment has its own try so that, if the loaded HomeTileType lacks a constant,
        // the NoSuchFieldError leaves just that slot at 0 and class initialization still succeeds.
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.ABOUT_US.ordinal()] = 1;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.TOOLKIT.ordinal()] = 2;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.INVENTORY.ordinal()] = 3;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.MY_GARAGE.ordinal()] = 4;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.HOMESCREEN.ordinal()] = 5;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.POSTBOARD.ordinal()] = 6;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.LINKS.ordinal()] = 7;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.MANUFACTURER_NEWS.ordinal()] = 8;
        } catch (NoSuchFieldError ex) { }
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.DEALER_NEWS.ordinal()] = 9;
        } catch (NoSuchFieldError ex) { }
        try {
            // Example: PRIVACY_POLICY at ordinal k sets slot k to 10. Any type not named above
            // reads 0, which is outside 1 to 10.
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$ScreenType[HomeTileType.PRIVACY_POLICY.ordinal()] = 10;
        } catch (NoSuchFieldError ex) { }
    }
    
}
