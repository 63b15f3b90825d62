/*
 * Wraps one private SharedPreferences file in typed getters and setters; every read falls back to
 * a default when the key was never written, and every write goes through commit(), so it reaches
 * disk before the call returns. Many public methods are aliases that read or write the same key
 * under another name, so changing a key in one method means checking each alias that shares it. A
 * key must always be read with the type it was written with, or SharedPreferences throws
 * ClassCastException.
 */
package com.mirizo.hillsidehonda.pro.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored settings, in the "UserData" preferences file (the same file DepartmentManager,
 * VehicleMigration and the service guide read directly). Names that read or write the same value
 * share one key.
 */
public final class UserPrefs {

    /**
     * Looked up on every call rather than kept in a field, so any Context of the app works and the
     * class holds no state.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void put(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread; a null value acts like remove(), so
        // later reads of that key return their default again.
        prefs(context).edit().putString(key, value).commit();
    }

    private static int getInt(Context context, String key, int def) {
        // The key must hold an int or be absent; a key stored as another type makes getInt throw
        // ClassCastException.
        return prefs(context).getInt(key, def);
    }

    /**
     * The only public raw writer, so callers can store an int under any key of this file;
     * contactPref, dealerId and the location keys also go through it.
     */
    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    private static boolean getBool(Context context, String key) {
        // An unset flag reads as false, so every boolean here starts off false.
        return prefs(context).getBoolean(key, false);
    }

    private static void putBool(Context context, String key, Boolean value) {
        // The Boolean is unboxed, so a null value throws NullPointerException before anything is
        // written.
        prefs(context).edit().putBoolean(key, value.booleanValue()).commit();
    }

    private static long getLong(Context context, String key) {
        // An absent key reads as 0L, so a time never saved is older than any real saved time.
        return prefs(context).getLong(key, 0L);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    // Profile
    public static String getFirstName(Context context) { return get(context, "firstName", ""); }
    /**
     * Same key as the one-argument form, but the caller picks what an absent name returns instead
     * of the empty string.
     */
    public static String getFirstName(Context context, String def) { return get(context, "firstName", def); }
    /**
     * readFirstName and getUserName read the same firstName key; there is no separate user name
     * stored.
     */
    public static String readFirstName(Context context) { return getFirstName(context); }
    public static String getUserName(Context context) { return getFirstName(context); }
    public static void setFirstName(Context context, String value) { put(context, "firstName", value); }
    public static String getLastName(Context context) { return get(context, "lastName", ""); }
    public static String getLastName(Context context, String def) { return get(context, "lastName", def); }
    public static String readLastName(Context context) { return getLastName(context); }
    public static void setLastName(Context context, String value) { put(context, "lastName", value); }
    public static String getEmail(Context context) { return get(context, "email", ""); }
    public static String getEmail(Context context, String def) { return get(context, "email", def); }
    /**
     * getUserEmail and getEmailId read the same email key, with the empty string when unset.
     */
    public static String getUserEmail(Context context) { return getEmail(context); }
    public static String getEmailId(Context context) { return getEmail(context); }
    public static void setEmail(Context context, String value) { put(context, "email", value); }
    public static String getPhone(Context context) { return get(context, "phone", ""); }
    public static String getPhone(Context context, String def) { return get(context, "phone", def); }
    /**
     * getPhone with a caller default, on the same phone key.
     */
    public static String getPhoneNumber(Context context, String def) { return getPhone(context, def); }
    public static void setPhone(Context context, String value) { put(context, "phone", value); }
    public static String getRewardsNumber(Context context) { return get(context, "rewardsNumber", ""); }
    public static void setRewardsNumber(Context context, String value) { put(context, "rewardsNumber", value); }
    public static String getZipCode(Context context) { return get(context, "zipCode", ""); }
    public static void setZipCode(Context context, String value) { put(context, "zipCode", value); }
    public static String getAddress(Context context) { return get(context, "address", ""); }
    public static void setAddress(Context context, String value) { put(context, "address", value); }
    public static String getCity(Context context) { return get(context, "city", ""); }
    public static void setCity(Context context, String value) { put(context, "city", value); }
    public static String getState(Context context) { return get(context, "state", ""); }
    public static void setState(Context context, String value) { put(context, "state", value); }
    /**
     * Stored as an int, 0 when unset; getContactMethod and getPreferredContact read this same key.
     */
    public static int getContactPref(Context context) { return getInt(context, "contactPref", 0); }
    public static int getContactMethod(Context context) { return getContactPref(context); }
    public static int getPreferredContact(Context context) { return getContactPref(context); }
    public static void setContactPref(Context context, int value) { saveInt(context, "contactPref", value); }

    // The profile id the server confirmed; no stored id means no profile.
    public static void save(Context context, String profileId) { put(context, "profileId", profileId); }
    /**
     * The caller chooses what an absent id returns; getProfileState passes the empty string.
     */
    public static String getProfileId(Context context, String def) { return get(context, "profileId", def); }
    public static String getProfileState(Context context) { return getProfileId(context, ""); }
    /**
     * Only the length is checked, so saving an empty id also counts as no profile, while any
     * non-empty string counts as one.
     */
    public static boolean hasProfile(Context context) { return getProfileState(context).length() > 0; }

    // Server ids
    public static String getCustomerId(Context context) { return get(context, "customerId", "0"); }
    /**
     * The no-argument form returns the string "0" when unset, this one returns def;
     * getCustomerIdOrDefault and getCustomerNumber are aliases of these two.
     */
    public static String getCustomerId(Context context, String def) { return get(context, "customerId", def); }
    public static String getCustomerIdOrDefault(Context context, String def) { return getCustomerId(context, def); }
    public static String getCustomerNumber(Context context) { return getCustomerId(context); }
    /**
     * The token defaults to "0" when unset, as registeredToken does, so if neither was ever
     * written the two read the same.
     */
    public static String getDeviceToken(Context context) { return get(context, "regId", "0"); }
    public static void setDeviceToken(Context context, String token) { put(context, "regId", token); }
    // The token last registered with the server; ActionBarTabs registers again when it differs.
    public static String getDeviceTokenDealerId(Context context) { return get(context, "registeredToken", "0"); }
    /**
     * Writes the registeredToken key that getDeviceTokenDealerId reads.
     */
    public static void setRegisteredToken(Context context, String token) { put(context, "registeredToken", token); }
    public static String getSecondaryId(Context context) { return get(context, "secondaryId", ""); }
    public static String getUserId(Context context) { return get(context, "userId", ""); }
    /**
     * Returned as a string, "0" when never written.
     */
    public static String getMigrationStatus(Context context) { return get(context, "migrationStatus", "0"); }
    public static String getAccountNumber(Context context) { return get(context, "accountNumber", ""); }
    public static void setAccountNumber(Context context, String value) { put(context, "accountNumber", value); }
    public static String getMemberId(Context context, String def) { return get(context, "memberId", def); }
    public static void setMemberId(Context context, String value) { put(context, "memberId", value); }
    public static void setMemberInfo(Context context, String value) { put(context, "memberInfo", value); }

    // Locations. "dealerId" is the location in use; "preferredDealerId" the one kept in the profile;
    // "mailDealerId" the one chosen on a form, which stands before the profile's until it is cleared.
    public static void setDealerId(Context context, int id) { saveInt(context, "dealerId", id); }
    public static int getDealerId(Context context) { return getInt(context, "dealerId", 0); }
    /**
     * Same dealerId key as getDealerId, with a caller default instead of 0; getLocationId and
     * getChosenLocationId are aliases of getDealerId.
     */
    public static int getSelectedDealerId(Context context, int def) { return getInt(context, "dealerId", def); }
    public static int getLocationId(Context context) { return getDealerId(context); }
    public static int getChosenLocationId(Context context) { return getDealerId(context); }
    public static void setChosenLocationId(Context context, int id) { setDealerId(context, id); }
    public static void setPreferredDealerId(Context context, int id) { saveInt(context, "preferredDealerId", id); }
    /**
     * Reads preferredDealerId only, ignoring any form choice; getSavedLocationId and
     * getLastDealerId read it the same way.
     */
    public static int getProfileDealerId(Context context, int def) { return getInt(context, "preferredDealerId", def); }
    /**
     * Looks up mailDealerId first, then preferredDealerId, then def. Example: with mailDealerId
     * unset and preferredDealerId 12 it gives 12; with mailDealerId 5 saved it gives 5; with
     * neither saved it gives def.
     */
    public static int getPreferredDealerId(Context context, int def) { return getInt(context, "mailDealerId", getProfileDealerId(context, def)); }
    public static int getSavedLocationId(Context context, int def) { return getProfileDealerId(context, def); }
    /**
     * -1 stands for no location here, whereas getSelectedLocationId uses 9999.
     */
    public static int getPreferredLocationId(Context context) { return getPreferredDealerId(context, -1); }
    public static int getLastDealerId(Context context) { return getProfileDealerId(context, -1); }
    // The location the forms send; 9999 when none is chosen.
    public static int getSelectedLocationId(Context context) { return getPreferredDealerId(context, 9999); }
    public static void setPreferredDealer(Context context, String id) {
        // Removing the key, rather than storing a marker, lets getPreferredDealerId fall back to
        // the profile's location again.
        if (id == null) {
            prefs(context).edit().remove("mailDealerId").commit();
        } else {
            // The id must be a decimal integer string: "42" stores 42, while "" or "abc" throws
            // NumberFormatException and nothing is saved.
            saveInt(context, "mailDealerId", Integer.parseInt(id));
        }
    }
    public static void setLocationCode(Context context, String code) { put(context, "locationCode", code); }
    public static void setDealerIpAddress(Context context, String ip) { put(context, "dealerIpAddress", ip); }
    /**
     * Returns false until something stores true through setDealersMigrated.
     */
    public static boolean isDealersMigrated(Context context) { return getBool(context, "dealersMigrated"); }
    public static void setDealersMigrated(Context context, Boolean value) { putBool(context, "dealersMigrated", value); }
    // Set once the user has answered the location permission prompt.
    public static void setTermsAccepted(Context context, boolean value) { putBool(context, "locationRequested", value); }
    /**
     * Reads the same locationRequested key that setTermsAccepted writes; false until first
     * written.
     */
    public static boolean hasRequestedLocation(Context context) { return getBool(context, "locationRequested"); }
    // Saved by SplashScreen under "location_address" in the "XMLDate" file.
    public static String getDealerAddress(Context context) {
        return context.getSharedPreferences("XMLDate", Context.MODE_PRIVATE).getString("location_address", "");
    }
    /**
     * Alias of getDealerAddress, so it reads the XMLDate file rather than UserData.
     */
    public static String getLocationData(Context context) { return getDealerAddress(context); }

    // Startup: C true = data up to date, E true = no connection.
    public static void setPendingFlagC(Context context, Boolean value) { putBool(context, "pendingFlagC", value); }
    /**
     * Both startup flags read false when never written.
     */
    public static boolean isRefreshRequired(Context context) { return getBool(context, "pendingFlagC"); }
    public static void setPendingFlagE(Context context, Boolean value) { putBool(context, "pendingFlagE", value); }
    public static boolean isOfflineMode(Context context) { return getBool(context, "pendingFlagE"); }
    /**
     * The empty string when no splash image id was saved.
     */
    public static String getSplashImageId(Context context) { return get(context, "splashImageId", ""); }
    public static void setSplashImageId(Context context, String id) { put(context, "splashImageId", id); }
    /**
     * 0L when no check time was ever saved.
     */
    public static long getUpdateCheckTime(Context context) { return getLong(context, "updateCheckTime"); }
    public static void saveUpdateCheckTime(Context context, long time) { putLong(context, "updateCheckTime", time); }

    // Screens
    public static String getLastTab(Context context, String def) { return get(context, "lastTab", def); }
    /**
     * Until a tab is saved here, getLastTab returns the caller's default.
     */
    public static void setLastTab(Context context, String tab) { put(context, "lastTab", tab); }
    public static String getVehicleStatus(Context context) { return get(context, "vehicleStatus", ""); }
    public static void setVehicleStatus(Context context, String status) { put(context, "vehicleStatus", status); }
    public static int getDropOffNotificationCount(Context context) { return getInt(context, "dropOffNotificationCount", 0); }
    /**
     * Reads the current count and writes count + 1 as two separate steps: 0 becomes 1, 3 becomes
     * 4; clearDropOffUpdate sets it back to 0.
     */
    public static void addDropOffUpdate(Context context) { saveInt(context, "dropOffNotificationCount", getDropOffNotificationCount(context) + 1); }
    public static void clearDropOffUpdate(Context context) { saveInt(context, "dropOffNotificationCount", 0); }
    public static String getSelectedVehicleName(Context context) { return get(context, "selectedVehicleName", ""); }
    public static void setSelectedVehicleName(Context context, String name) { put(context, "selectedVehicleName", name); }
    public static void saveServiceAdvisorId(Context context, String id) { put(context, "serviceAdvisorId", id); }
    /**
     * Reads the serviceAdvisorId key that saveServiceAdvisorId writes, with a caller default.
     */
    public static String getSelectedOptionId(Context context, String def) { return get(context, "serviceAdvisorId", def); }
    /**
     * One key per dealer, the id appended to the prefix: dealer "7" uses pushDownloadTime7, and an
     * unset dealer reads 0L; setLastUpdateTime writes the same key.
     */
    public static long getLastPushDownloadTime(Context context, String dealerId) { return getLong(context, "pushDownloadTime" + dealerId); }
    public static void setLastUpdateTime(Context context, String dealerId, long time) { putLong(context, "pushDownloadTime" + dealerId, time); }
    /**
     * feedTimestamp is one key for all dealers, unlike the per-dealer push download time above.
     */
    public static long getLastUpdated(Context context) { return getLong(context, "feedTimestamp"); }
    public static void saveFeedTimestamp(Context context, long time) { putLong(context, "feedTimestamp", time); }
    /**
     * Reads feedDealerId, the string key saveDealerId writes, not the int dealerId key.
     */
    public static String getPref(Context context, String def) { return get(context, "feedDealerId", def); }
    public static void saveDealerId(Context context, String id) { put(context, "feedDealerId", id); }
}
