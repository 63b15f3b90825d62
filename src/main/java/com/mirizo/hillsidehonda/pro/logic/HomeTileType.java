/*
 * Maps the string codes for home screen tiles to enum constants and back. toString returns the
 * code, so fromValue(type.toString()) gives back the same constant.
 */
package com.mirizo.hillsidehonda.pro.logic;

public enum HomeTileType {
    IMAGE_ONLY("image_only"),
    SCHEDULE_SERVICE("schedule_service"),
    WELCOME_TILE("welcome_tile"),
    URL("url"),
    INVENTORY("inventory"),
    /**
     * The code for POSTBOARD is "messages", not a form of the constant name, so lookups must use
     * the label.
     */
    POSTBOARD("messages"),
    TOOLKIT("toolkit"),
    DEALER_NEWS("dealer_news"),
    MANUFACTURER_NEWS("manufacturer_news"),
    LINKS("links"),
    CHANGE_LOCATION("change_location"),
    ABOUT_US("about_us"),
    SETTINGS("settings"),
    EXPRESS_DROP_OFF("express_drop_off"),
    ROADSIDE("roadside"),
    LOCAL_GAS_PRICES("local_gas_prices"),
    PARKING_ASSISTANT("parking_assistant"),
    FLASHLIGHT("flashlight"),
    BANKS("banks"),
    EXPRESS_PICKUP("express_pickup"),
    INVENTORY_VIN_SCANNER("inventory_vin_scanner"),
    KBB("kbb"),
    LOAN_CALCULATORS("loan_calculators"),
    CREDIT_FORM("credit_form"),
    DIAL_PHONE_NUMBER("dial_phone_number"),
    UPDATE("update"),
    MY_GARAGE("my_garage"),
    HOMESCREEN("home_screen"),
    REFERRAL_FORM("referral_form"),
    REWARDS_POINTS("rewards_points"),
    PRIVACY_POLICY("privacy_policy"),
    SIMPLE_CREDIT_FORM("simple_credit_form");
    
    private String label;

    HomeTileType(String str) {
        this.label = str;
    }

    /**
     * Matches by scanning every constant and ignoring case, e.g. "Inventory" gives INVENTORY. An
     * unrecognised code such as "foo" falls back to UPDATE, while null returns null, so callers
     * must handle null.
     */
    public static HomeTileType fromValue(String value) {
        if (value != null) {
            for (HomeTileType type : values()) {
                if (value.equalsIgnoreCase(type.label)) {
                    return type;
                }
            }
            return UPDATE;
        }
        return null;
    }

    @Override // java.lang.Enum
    public final String toString() {
        return this.label;
    }
}
