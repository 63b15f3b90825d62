package com.mirizo.hillsidehonda.pro.logic.models;

import com.mirizo.hillsidehonda.pro.logic.HomeTileType;

/**
 * One tile of the toolkit grid, from <toolkit_items><toolkit_item> in apps.xml. title is the
 * shown name, label the target the tile's action uses (its url or phone number), imageName the
 * icon_android address and the iconAndroid fields its other densities.
 */
public final class ToolkitItem {
    private HomeTileType type;
    public String position = "";
    public String title = "";
    public String label = "";
    public String imageName = "";
    public String iconAndroidMid = "";
    public String iconAndroidHigh = "";
    public String iconAndroidXhigh = "";

    /**
     * Unknown type names give UPDATE and null gives null, as in HomeTileType.fromValue.
     */
    public final void setType(String type) {
        this.type = HomeTileType.fromValue(type);
    }

    public final HomeTileType getType() {
        return type;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
