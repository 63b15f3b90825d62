package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * One image listed in a location's data file (LocationImageXml), as an address per screen
 * density. Fields stay null until read.
 */
public final class LocationImage {
    public String imageMdpi;
    public String imageHdpi;
    public String imageXhdpi;
    public String imageXxhdpi;
}
