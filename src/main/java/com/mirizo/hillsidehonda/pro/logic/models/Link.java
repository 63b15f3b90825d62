package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * One entry of a location's <links> in apps.xml. type is the link_type (e.g. "bank", "other",
 * "rate_this_app"), imageSource the type_of_icon ("uploaded", "manufacturer_icon",
 * "dealer_logo"), title the name shown and url what the link opens.
 */
public final class Link {
    public String id = "";
    public String type = "";
    public String imageSource = "";
    public String icon = "";
    public String iconMid = "";
    public String iconHigh = "";
    public String manufacturerId = "";
    public String title = "";
    public String url = "";
}
