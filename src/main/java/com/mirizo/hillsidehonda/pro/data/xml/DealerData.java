/*
 * Acts as a static cache and lookup layer over the dealer locations that
 * AppsXmlReader.loadLocations returns. It maps between list positions, dealer id strings, names
 * and URLs, and keeps the user's chosen dealer in UserPrefs. Nearly every method first reloads the
 * shared dealers list when it is null or empty, so the first caller fills it and clearDealers
 * makes the next caller reload. Selection goes through selectDealer, which may also start a
 * GeofenceManager. Lookups that miss fall back to the stored dealer or to the first dealer, and
 * search options and home buttons are derived from the stored dealer.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.logic.GeofenceManager;
import com.mirizo.hillsidehonda.pro.logic.image.ConnectionHelper;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.DealerInfo;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceRecord;

import java.util.ArrayList;
import java.util.List;

public final class DealerData {
    /**
     * Holds Dealer objects and is shared by every caller. It is null until first loaded and reset
     * by clearDealers. The get(0) fallbacks below need at least one loaded dealer.
     */
    static List dealers;

    public static void selectDealer(Context context, int dealerId) {
        // Both conditions must hold: 0 is the granted result for the fine-location permission, and
        // the geofence is only created on API level 23 or later. The dealer id is saved either
        // way.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                && Build.VERSION.SDK_INT >= 23) {
            new GeofenceManager(context, String.valueOf(dealerId));
        }
        UserPrefs.setDealerId(context, dealerId);
    }

    public static void selectDealerAt(Context context, int index) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // index is a position in the loaded list, not a dealer id. An index outside the list
        // throws IndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
        DealerData.selectDealer(context, Integer.parseInt(((Dealer) dealers.get(index)).id));
    }

    public static int getSelectedDealerIndex(Context context) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // Reads the selected id with -1 as the default. When nothing is stored or no dealer
        // matches, the loop falls through to 0, so a caller cannot tell a miss from a match on the
        // first dealer.
        int dealerId = UserPrefs.getSelectedDealerId(context, -1);
        for (int i = 0; i < dealers.size(); i++) {
            if (Integer.parseInt(((Dealer) dealers.get(i)).id) == dealerId) {
                return i;
            }
        }
        return 0;
    }

    public static int indexOfDealerId(Context context, int dealerId) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        for (int i = 0; i < dealers.size(); i++) {
            if (Integer.parseInt(((Dealer) dealers.get(i)).id) == dealerId) {
                return i;
            }
        }
        // An unknown id gets the same 0 fallback; for example, id 42 with no such dealer returns
        // 0.
        return 0;
    }

    public static void storeDealerAt(Context context, int index) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // Stores the dealer's id, not the index, as the preferred dealer. It does not call
        // selectDealer, so the selected id is unchanged and no geofence is set up.
        UserPrefs.setPreferredDealerId(context, Integer.parseInt(((Dealer) dealers.get(index)).id));
    }

    public static String getDealerNameById(Context context, String dealerId) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // Compares id strings ignoring case without parsing them, so "07" does not match a dealer
        // whose id is "7". A miss returns "".
        for (Dealer dealer : (List<Dealer>) dealers) {
            if (dealer.id.equalsIgnoreCase(dealerId)) {
                return dealer.name;
            }
        }
        return "";
    }

    public static int getStoredDealerIndex(Context context) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // Matches against getLastDealerId, a different preference from the one
        // getSelectedDealerIndex reads. A miss falls back to 0.
        int dealerId = UserPrefs.getLastDealerId(context);
        for (int i = 0; i < dealers.size(); i++) {
            if (Integer.parseInt(((Dealer) dealers.get(i)).id) == dealerId) {
                return i;
            }
        }
        return 0;
    }

    public static Dealer getStoredDealer(Context context) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // getDealerId is the value selectDealer writes. With no match the first dealer is
        // returned, so an empty list throws here.
        int dealerId = UserPrefs.getDealerId(context);
        for (int i = 0; i < dealers.size(); i++) {
            if (Integer.parseInt(((Dealer) dealers.get(i)).id) == dealerId) {
                return (Dealer) dealers.get(i);
            }
        }
        return (Dealer) dealers.get(0);
    }

    public static Dealer getDealerOrDefault(Context context) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // -1 means no preferred id is stored, so the lookup defers to getStoredDealer. A stored id
        // that matches no dealer yields the first dealer, not the stored one.
        int dealerId = UserPrefs.getPreferredDealerId(context, -1);
        if (dealerId == -1) {
            return DealerData.getStoredDealer(context);
        }
        for (int i = 0; i < dealers.size(); i++) {
            if (Integer.parseInt(((Dealer) dealers.get(i)).id) == dealerId) {
                return (Dealer) dealers.get(i);
            }
        }
        return (Dealer) dealers.get(0);
    }

    public static Dealer getPrimaryDealer(Context context) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        for (int i = 0; i < dealers.size(); i++) {
            // The first dealer whose defaultLocation text equals "true" in any case wins; with
            // none, the first dealer is returned.
            if (((Dealer) dealers.get(i)).defaultLocation.equalsIgnoreCase("true")) {
                return (Dealer) dealers.get(i);
            }
        }
        return (Dealer) dealers.get(0);
    }

    public static boolean hasStoredDealer(Context context) {
        // Checks only that a preferred id exists, not that it matches a loaded dealer;
        // hasValidStoredDealer does that for the selected id.
        return UserPrefs.getPreferredDealerId(context, -1) != -1;
    }

    public static boolean hasValidStoredDealer(Context context) {
        // Uses 0 as the "none" default here, unlike the -1 in getSelectedDealerIndex, so a stored
        // id of 0 counts as absent.
        int dealerId = UserPrefs.getSelectedDealerId(context, 0);
        if (dealerId == 0) {
            return false;
        }
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        for (int i = 0; i < dealers.size(); i++) {
            if (Integer.parseInt(((Dealer) dealers.get(i)).id) == dealerId) {
                return true;
            }
        }
        return false;
    }

    public static void selectActiveDealers(Context context) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // Acts only in default-location mode. Each dealer flagged as default is selected in turn,
        // so with several flagged dealers the last one's id ends up stored.
        if (AppSettings.isDefaultLocation(context)) {
            for (int i = 0; i < dealers.size(); i++) {
                if (((Dealer) dealers.get(i)).defaultLocation.equalsIgnoreCase("true")) {
                    DealerData.selectDealer(context, Integer.parseInt(((Dealer) dealers.get(i)).id));
                }
            }
        }
    }

    public static ArrayList getDealerNames(Context context) {
        ArrayList arrayList = new ArrayList();
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // In default-location mode the flagged default dealers are left out, as in
        // getVisibleDealers. Positions in this list then differ from positions in dealers.
        if (AppSettings.isDefaultLocation(context)) {
            for (Dealer dealer : (List<Dealer>) dealers) {
                if (!dealer.defaultLocation.equalsIgnoreCase("true")) {
                    arrayList.add(dealer.name);
                }
            }
        } else {
            for (Dealer dealer : (List<Dealer>) dealers) {
                arrayList.add(dealer.name);
            }
        }
        return arrayList;
    }

    public static ArrayList getLoggedDealerNames(Context context) {
        ArrayList arrayList = new ArrayList();
        for (Dealer dealer : (List<Dealer>) DealerData.getVisibleDealers(context)) {
            // Because && binds tighter than ||, a dealer is skipped when it has a non-empty alias
            // or an empty or null url. A null alias counts as no alias, so only unaliased dealers
            // with a url are kept.
            if (dealer.alias != null && !dealer.alias.equalsIgnoreCase("") || dealer.url == null || dealer.url.length() <= 0) {
                continue;
            }
            arrayList.add(dealer.name);
        }
        // Logs each kept name under the TEST tag.
        for (String name : (ArrayList<String>) arrayList) {
            Log.d("TEST", name);
        }
        return arrayList;
    }

    public static Dealer findDealerByUrl(Context context, String url) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        for (int i = 0; i < dealers.size(); i++) {
            // Substring match: the first dealer whose url contains the argument wins, so a short
            // fragment can match an earlier dealer. A miss returns getStoredDealer.
            if (((Dealer) dealers.get(i)).url.contains(url)) {
                return (Dealer) dealers.get(i);
            }
        }
        return DealerData.getStoredDealer(context);
    }

    public static String getDealerUrlById(Context context, String dealerId) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        for (int i = 0; i < dealers.size(); i++) {
            Dealer dealer = (Dealer) dealers.get(i);
            // Case-insensitive string comparison of ids; an unknown id returns "".
            if (dealer.id.equalsIgnoreCase(dealerId)) {
                return dealer.url;
            }
        }
        return "";
    }

    public static List getDealerUrls(Context context) {
        List arrayList = new ArrayList();
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // One entry per dealer in list order, default-location dealers included, so positions line
        // up with getDealers.
        for (Dealer dealer : (List<Dealer>) dealers) {
            arrayList.add(dealer.url);
        }
        return arrayList;
    }

    public static Dealer findDealerByName(Context context, String name) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        for (int i = 0; i < dealers.size(); i++) {
            // A name matching no dealer returns the stored dealer rather than null.
            if (((Dealer) dealers.get(i)).name.equalsIgnoreCase(name)) {
                return (Dealer) dealers.get(i);
            }
        }
        return DealerData.getStoredDealer(context);
    }

    public static List getDealers(Context context) {
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // Returns the shared list itself, so a caller's changes affect every other lookup until
        // clearDealers.
        return dealers;
    }

    public static List getVisibleDealers(Context context) {
        ArrayList arrayList = new ArrayList();
        if (dealers == null || dealers.isEmpty()) {
            dealers = AppsXmlReader.loadLocations(context);
        }
        // Default-location mode returns a new filtered list; otherwise the shared list itself is
        // returned.
        if (AppSettings.isDefaultLocation(context)) {
            for (int i = 0; i < dealers.size(); i++) {
                if (!((Dealer) dealers.get(i)).defaultLocation.equalsIgnoreCase("true")) {
                    arrayList.add(dealers.get(i));
                }
            }
            return arrayList;
        }
        return dealers;
    }

    public static DealerInfo[] getButtonsForDealer(Context context) {
        Dealer dealer = DealerData.getStoredDealer(context);
        // An empty buttonsUrl means the dealer has no custom buttons, so the resource buttons are
        // used.
        if (dealer.buttonsUrl.equalsIgnoreCase("")) {
            return DealerData.getDefaultButtons(context);
        }
        String buttonsUrl = dealer.buttonsUrl;
        // With no connection, the fetch is skipped and the defaults below are returned.
        if (ConnectionHelper.checkConnectionWithAlert(context, false)) {
            List buttons = ButtonsXmlParser.parseButtons(buttonsUrl);
            String[] buttonTypes = context.getResources().getStringArray(R.array.ButtonTypes);
            // the flag is never reset, so once a known type is found all later buttons pass
            boolean typeFound = false;
            boolean allValid = true;
            // Each parsed button's address is compared, ignoring case, with the ButtonTypes
            // entries. A failed check stops the loop and the defaults are used instead.
            for (int i = 0; i < buttons.size(); i++) {
                for (int k = 0; k < buttonTypes.length; k++) {
                    if (((DealerInfo) buttons.get(i)).getAddress().equalsIgnoreCase(buttonTypes[k])) {
                        typeFound = true;
                        break;
                    }
                }
                if (!typeFound) {
                    allValid = false;
                    break;
                }
            }
            if (allValid) {
                // Copies name, phone and address into new DealerInfo objects. An empty parsed list
                // passes the check vacuously and yields an empty array.
                DealerInfo[] infos = new DealerInfo[buttons.size()];
                for (int i = 0; i < infos.length; i++) {
                    infos[i] = new DealerInfo();
                    infos[i].setName(((DealerInfo) buttons.get(i)).getName());
                    infos[i].setPhone(((DealerInfo) buttons.get(i)).getPhone());
                    infos[i].setAddress(((DealerInfo) buttons.get(i)).getAddress());
                }
                return infos;
            }
        }
        return DealerData.getDefaultButtons(context);
    }

    public static List getMakeOptions(Context context) {
        // The stored dealer's own list is changed in place below, so the Any entry stays in its
        // searchOptions. A null list is replaced by a new local one that is not stored back.
        List options = DealerData.getStoredDealer(context).searchOptions;
        if (options == null) {
            options = new ArrayList();
        }
        // An id of "0" at the head marks the Any entry, so checking position 0 keeps repeated
        // calls from adding it twice. For example, ids [5, 9] become [0, 5, 9], and a second call
        // leaves that unchanged.
        if (options.size() == 0 || !((ServiceRecord) options.get(0)).getId().equalsIgnoreCase("0")) {
            ServiceRecord anyOption = new ServiceRecord();
            anyOption.setId("0");
            anyOption.setName("Any");
            anyOption.setDescription("");
            anyOption.setValue("");
            anyOption.setCategory("");
            options.add(0, anyOption);
        }
        return options;
    }

    public static List getSearchOptions(Context context) {
        List options;
        // Default-location mode takes options from the preferred dealer (falling back to the
        // stored one); otherwise they come from the stored dealer.
        if (AppSettings.isDefaultLocation(context)) {
            options = DealerData.getDealerOrDefault(context).searchOptions;
        } else {
            options = DealerData.getStoredDealer(context).searchOptions;
        }
        if (options == null) {
            options = new ArrayList();
        }
        if (options.size() == 0 || !((ServiceRecord) options.get(0)).getId().equalsIgnoreCase("0")) {
            ServiceRecord anyOption = new ServiceRecord();
            anyOption.setId("0");
            anyOption.setName("Any");
            anyOption.setDescription("");
            anyOption.setValue("");
            anyOption.setCategory("");
            options.add(0, anyOption);
        }
        return options;
    }

    public static ServiceRecord getSelectedOption(Context context) {
        List list = DealerData.getSearchOptions(context);
        // The stored option id defaults to "0", the Any entry. An id not found also returns
        // position 0, which getSearchOptions always fills.
        String optionId = UserPrefs.getSelectedOptionId(context, "0");
        for (int i = 0; i < list.size(); i++) {
            if (optionId.equalsIgnoreCase(((ServiceRecord) list.get(i)).getId())) {
                return (ServiceRecord) list.get(i);
            }
        }
        return (ServiceRecord) list.get(0);
    }

    public static void migrateStoredDealer(Context context) {
        // Runs only once: the migrated flag is written last, so an exception before it leaves the
        // migration to run again on the next call.
        if (!UserPrefs.isDealersMigrated(context)) {
            if (dealers == null || dealers.isEmpty()) {
                dealers = AppsXmlReader.loadLocations(context);
            }
            // older versions stored list indices instead of dealer ids
            int dealerId = Integer.parseInt(((Dealer) dealers.get(UserPrefs.getDealerId(context))).id);
            if (dealers == null || dealers.isEmpty()) {
                dealers = AppsXmlReader.loadLocations(context);
            }
            // 9999 is the default that marks an absent preference; in that case getStoredDealer
            // supplies the dealer.
            int preferredIndex = UserPrefs.getPreferredDealerId(context, 9999);
            Dealer dealer = preferredIndex == 9999 ? DealerData.getStoredDealer(context) : (Dealer) dealers.get(preferredIndex);
            int preferredId = Integer.parseInt(dealer.id);
            // Both ids are computed before either is written, and the migrated flag is set after
            // them.
            UserPrefs.setDealerId(context, dealerId);
            UserPrefs.setPreferredDealerId(context, preferredId);
            UserPrefs.setDealersMigrated(context, Boolean.TRUE);
        }
    }

    public static void clearDealers() {
        // Makes the next lookup reload from AppsXmlReader.
        dealers = null;
    }

    /**
     * Builds one DealerInfo per ButtonDescs entry, pairing it with the same position in
     * ButtonTitles and ButtonTypes. The title goes into phone and the type into address, as parsed
     * buttons store it. The other two arrays need at least as many entries as ButtonDescs.
     */
    private static DealerInfo[] getDefaultButtons(Context context) {
        String[] descs = context.getResources().getStringArray(R.array.ButtonDescs);
        String[] titles = context.getResources().getStringArray(R.array.ButtonTitles);
        String[] types = context.getResources().getStringArray(R.array.ButtonTypes);
        DealerInfo[] infos = new DealerInfo[descs.length];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new DealerInfo();
            infos[i].setName(descs[i]);
            infos[i].setPhone(titles[i]);
            infos[i].setAddress(types[i]);
        }
        return infos;
    }
}
