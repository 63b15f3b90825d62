package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * One department of a dealer location, from <departments><department> in apps.xml. id is the
 * department_id and url the form_url, which replaces the built-in order, quote and schedule forms
 * when set.
 */
public final class CatalogItem {
    public String id = "";
    public String type = "";
    public String name = "";
    /** Opening hours, one "Day,hours" entry per line. */
    public String hours = "";
    public String phoneNumber = "";
    public String address = "";
    public String emailAddress = "";
    public String emailFormat = "";
    public String url = "";
    public String websiteUrl = "";
    public String phoneFieldText = "";
    public String messageFieldText = "";
    /** Comma separated service types. */
    public String serviceTypes = "";
    public String customImage = "";
    public String customImageMid = "";
    public String customImageHigh = "";
    public String hideTitleOverlay = "";
}
