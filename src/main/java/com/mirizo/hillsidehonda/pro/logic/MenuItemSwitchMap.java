package com.mirizo.hillsidehonda.pro.logic;

/**
 * Maps each MenuItemType constant to a fixed case number from 1 to 30, indexed by the constant's
 * ordinal(). A switch can then branch on a plain int without relying on the enum's declaration
 * order.
 */
final class MenuItemSwitchMap {

    /**
     * Sized from MenuItemType.values() at class load, so every ordinal has a slot. Constants not
     * listed below keep the default 0, which matches no case.
     */
    static final int[] $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType = new int[MenuItemType.values().length];

    static {
        // Each assignment is wrapped separately, so a constant missing from MenuItemType at run
        // time throws NoSuchFieldError for that entry only. Its slot stays 0 and the remaining
        // entries still load.
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.BANKS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.CHANGE_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.CREDIT_FORM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.DIAL_PHONE_NUMBER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.EXPRESS_DROP_OFF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.EXPRESS_PICKUP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.FLASHLIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.IMAGE_ONLY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.INVENTORY.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.INVENTORY_VIN_SCANNER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.KBB.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.LOAN_CALCULATORS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.LOCAL_GAS_PRICES.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.PARKING_ASSISTANT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.PRIVACY_POLICY.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.REFERRAL_FORM.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.REWARDS_POINTS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.ROADSIDE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.SCHEDULE_SERVICE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.SIMPLE_CREDIT_FORM.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.ABOUT_US.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.DEALER_NEWS.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.MANUFACTURER_NEWS.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.LINKS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.POSTBOARD.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.SETTINGS.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.TOOLKIT.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.UPDATE.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.URL.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mirizo$hillsidehonda$pro$logic$MenuItemType[MenuItemType.WELCOME_TILE.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
    }
}
