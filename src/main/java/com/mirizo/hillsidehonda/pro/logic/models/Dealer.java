package com.mirizo.hillsidehonda.pro.logic.models;

import com.mirizo.hillsidehonda.pro.logic.SearchField;

import java.util.ArrayList;
import java.util.List;

/**
 * One dealer location from apps.xml, filled by AppsXmlReader.loadLocations. Text fields start as
 * "" and sections as empty, so a tag missing from a location reads as empty. id, locationId and
 * dealerId all hold the location_id text; DealerData parses id as an int.
 */
public final class Dealer {
    public String id = "";
    public String locationId = "";
    public String dealerId = "";
    public String actualLocationId = "";
    /** inventory_id, the location's id in the inventory feed. */
    public String url = "";
    /** manufacturer_ids, comma separated. */
    public String manIds = "";
    public String backgroundStyle = "";
    public String buttonTheme = "";
    public boolean overrideManufacturerRoadsideNumbers;
    public Integer initialScreen;
    public String cellBackgroundStyle = "";
    public String name = "";
    public String slogan = "";
    public String phoneNumber = "";
    public String address = "";
    public String mainEmail = "";
    public String mainEmailFormat = "";
    public String replyToAddress = "";
    public String website = "";
    /** max_price_interval, the step of the price slider. */
    public String priceStep = "";
    /** mileage_text_override, the distance unit shown instead of "miles". */
    public String distanceUnit = "";
    /** inventory_override_url */
    public String inventoryUrl = "";
    public String newSalesInventoryFallback = "";
    public String usedSalesInventoryFallback = "";
    public String vehicleHistoryReportUrl = "";
    /** dealer_logo, with the _mid, _high and _xhigh variants below. */
    public String logoUrl = "";
    public String dealerLogoMid = "";
    public String dealerLogoHigh = "";
    public String dealerLogoXhigh = "";
    public String actionBarIconMid = "";
    public String actionBarIconHigh = "";
    public String actionBarIconXhigh = "";
    public String actionBarIconXxhigh = "";
    public String aboutUsImage = "";
    public String aboutUsImageMid = "";
    public String aboutUsImageHigh = "";
    /** custom_image, custom_image_mid and custom_image_high. */
    public String imageSmall = "";
    public String imageMedium = "";
    public String imageLarge = "";
    public String customHeader = "";
    public String customHeaderMid = "";
    public String customHeaderHigh = "";
    public String mainButtonOrder = "";
    public String phoneFieldText = "";
    public String messageFieldText = "";
    public String serviceFieldText = "";
    public String websiteFieldText = "";
    public String roadsideFieldText = "";
    public String aboutUsText = "";
    /** vehicle_request_flag: "rental", "loaner" or "none". */
    public String transportType = "none";
    public String inventoryButtonOrderOverride = "";
    /** offerlogix_id, one source id, or new and used ids separated by a comma. */
    public String sourceIds = "";
    public String defaultLocation = "";
    public String hideVinFromDisplay = "";
    public String backgroundImage = "";
    /** main_menu_override, the address of the menu plist. */
    public String menuUrl = "";
    public TextPair[] socialFeeds = new TextPair[0];
    public Link[] links = new Link[0];
    public AddressInfo[] roadsideNumbers = new AddressInfo[0];
    public List homeTiles = new ArrayList();
    public ToolkitItem[] toolkitItems = new ToolkitItem[0];
    public CatalogItem[] departments = new CatalogItem[0];
    /** The service advisors, as ServiceRecord items. */
    public List searchOptions;
    public String[] disabledFeatures = new String[0];

    // Read by other classes but set by nothing in apps.xml.
    public String alias = "";
    public String buttonsUrl = "";
    public String code = "";
    public String locationKey = "";
    public String ipAddress = "";
    public String searchSuffix = "";
    public String dataUrl = "";
    public String inventoryEnabled = "";
    public String inventoryFallbackUrl = "";

    private String referralFormCustomImage = "";
    private String referralFormCustomImageMid = "";
    private String referralFormCustomImageHigh = "";
    private String rewardsPointsCustomImage = "";
    private String rewardsPointsCustomImageMid = "";
    private String rewardsPointsCustomImageHigh = "";
    private String rewardsFieldTextOverride = "";
    private String loanCalculatorTerms = "";
    private String inventorySearchOptions = "";
    private String inventoryLabelFormat = "";
    private String tintColor = "";
    private String currencySymbol = "";

    public final void setReferralFormCustomImage(String url) {
        this.referralFormCustomImage = url;
    }

    public final void setReferralFormCustomImageMid(String url) {
        this.referralFormCustomImageMid = url;
    }

    public final void setReferralFormCustomImageHigh(String url) {
        this.referralFormCustomImageHigh = url;
    }

    /** The referral form image for mdpi; getHighImageUrl and getExtraHighImageUrl give the others. */
    public final String getImageUrl() {
        return referralFormCustomImage;
    }

    public final String getHighImageUrl() {
        return referralFormCustomImageMid;
    }

    public final String getExtraHighImageUrl() {
        return referralFormCustomImageHigh;
    }

    public final void setRewardsPointsCustomImage(String url) {
        this.rewardsPointsCustomImage = url;
    }

    public final void setRewardsPointsCustomImageMid(String url) {
        this.rewardsPointsCustomImageMid = url;
    }

    public final void setRewardsPointsCustomImageHigh(String url) {
        this.rewardsPointsCustomImageHigh = url;
    }

    public final String getImageUrlMdpi() {
        return rewardsPointsCustomImage;
    }

    public final String getImageUrlHdpi() {
        return rewardsPointsCustomImageMid;
    }

    public final String getImageUrlXhdpi() {
        return rewardsPointsCustomImageHigh;
    }

    public final void setRewardsFieldTextOverride(String text) {
        this.rewardsFieldTextOverride = text;
    }

    /** The rewards field's text, used as the field hint and as the scanner's screen label. */
    public final String getRewardsHint() {
        return rewardsFieldTextOverride;
    }

    public final String getRewardsLabel() {
        return rewardsFieldTextOverride;
    }

    public final void setLoanCalculatorTerms(String terms) {
        this.loanCalculatorTerms = terms;
    }

    public final String getDefaultTerm() {
        return loanCalculatorTerms;
    }

    public final void setInventorySearchOptions(String options) {
        this.inventorySearchOptions = options;
    }

    /**
     * The inventory search fields in order, from the comma separated SearchField names of
     * inventory_search_options, e.g. "newused,make,model" gives NEWUSED, MAKE, MODEL. An unknown
     * name throws IllegalArgumentException.
     */
    public final SearchField[] getSearchFields() {
        if (inventorySearchOptions == null || inventorySearchOptions.trim().length() == 0) {
            return new SearchField[0];
        }
        String[] names = inventorySearchOptions.split(",");
        SearchField[] fields = new SearchField[names.length];
        for (int i = 0; i < names.length; i++) {
            fields[i] = SearchField.valueOf(names[i].trim().toUpperCase());
        }
        return fields;
    }

    public final SearchField[] getInventoryFilters() {
        return getSearchFields();
    }

    public final boolean isFilterHidden(SearchField field) {
        for (SearchField shown : getSearchFields()) {
            if (shown == field) {
                return false;
            }
        }
        return true;
    }

    public final void setInventoryLabelFormat(String format) {
        this.inventoryLabelFormat = format;
    }

    public final void setTintColor(String color) {
        this.tintColor = color;
    }

    /** tint_color, e.g. "#2255AA"; it is passed to Color.parseColor. */
    public final String getThemeColor() {
        return tintColor;
    }

    public final String getPrimaryColor() {
        return tintColor;
    }

    public final void setCurrencySymbol(String symbol) {
        this.currencySymbol = symbol;
    }

    public final String getCurrencySymbol() {
        return currencySymbol;
    }
}
