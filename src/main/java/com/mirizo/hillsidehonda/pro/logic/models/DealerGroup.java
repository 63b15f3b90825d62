package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * One manufacturer from the <manufacturers> block of apps.xml, filled by
 * AppsXmlReader.loadManufacturers. The icons are icon, icon_mid and icon_high; feeds are its news
 * feeds, each a title and url.
 */
public final class DealerGroup {
    public String id = "";
    public String name = "";
    public String iconSmall = "";
    public String iconMedium = "";
    public String iconLarge = "";
    public String actionBarIconMid = "";
    public String actionBarIconHigh = "";
    public String actionBarIconXhigh = "";
    public String actionBarIconXxhigh = "";
    /** Ids of the locations that carry this manufacturer. */
    public String[] locations = new String[0];
    public AddressInfo[] roadsideNumbers = new AddressInfo[0];
    public LinkItem[] feeds = new LinkItem[0];
}
