package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * The app-wide settings of apps.xml, read by AppsXmlReader.loadAppConfig and served by
 * AppSettings. Fields stay null until their tag is read. primaryColor holds
 * multiple_location_startup_screen, siteId flurry_api_key_android, trackingId and
 * extraTrackingIds the gan account ids, accentColor gas_prices_url, secondaryColor kbb_url and
 * iconsFolder choose_location_style.
 */
public final class AppConfig {
    public String appType;
    public String baseBackgroundStyle;
    public String primaryColor;
    public String siteId;
    public String bugSenseApiKeyAndroid;
    public String trackingId;
    public String extraTrackingIds;
    public String accentColor;
    public String secondaryColor;
    public String iconsFolder;
}
