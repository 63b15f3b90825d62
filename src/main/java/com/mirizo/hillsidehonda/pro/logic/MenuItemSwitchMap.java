/*
 * Lets a switch over HomeTileType branch on stable int cases, reading the case number from the
 * table with the constant's ordinal.
 */
package com.mirizo.hillsidehonda.pro.logic;

/**
 * Maps each HomeTileType constant to a fixed case number from 1 to 30, indexed by the constant's
 * ordinal(). A switch can then branch on a plain int without relying on the enum's declaration
 * order.
 */
final class MenuItemSwitchMap {

    /**
     * Sized from HomeTileType.values() at class load, so every ordinal has a slot. Constants not
     * listed below keep the default 0, which matches no case.
     */
    static final int[] $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType = new int[HomeTileType.values().length];

    static {
        // Each assignment is wrapped separately, so a constant missing from HomeTileType at run
        // time throws NoSuchFieldError for that entry only. Its slot stays 0 and the remaining
        // entries still load.
        try {
            // Cases 1 to 20 follow the alphabetical order of the constant names, and cases 21 to
            // 30 start again alphabetically at ABOUT_US. A constant added to HomeTileType needs
            // its own unused number here and in the matching switch, because changing an existing
            // number changes which case runs.
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.BANKS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.CHANGE_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.CREDIT_FORM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.DIAL_PHONE_NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.EXPRESS_DROP_OFF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.EXPRESS_PICKUP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.FLASHLIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.IMAGE_ONLY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.INVENTORY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.INVENTORY_VIN_SCANNER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.KBB.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.LOAN_CALCULATORS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.LOCAL_GAS_PRICES.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.PARKING_ASSISTANT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.PRIVACY_POLICY.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.REFERRAL_FORM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.REWARDS_POINTS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.ROADSIDE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.SCHEDULE_SERVICE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.SIMPLE_CREDIT_FORM.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.ABOUT_US.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.DEALER_NEWS.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.MANUFACTURER_NEWS.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.LINKS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.POSTBOARD.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.SETTINGS.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.TOOLKIT.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.UPDATE.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.URL.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[HomeTileType.WELCOME_TILE.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
    }
}
