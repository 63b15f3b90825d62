/*
 * Handles a tap on a home tile. Each click is first logged to analytics under the screen name,
 * then the tile's HomeTileType picks one action. The action may start an in-app activity with
 * extras, open a link through LinkHandler, or ask for a runtime permission before a location or
 * calling feature. Tab types are handed to the hosting ActionBarTabs, and the bank tile builds a
 * chooser dialog whose rows BankSelectListener handles. Several cases cast the context to
 * ActionBarTabs or Activity, so the listener expects the hosting activity as its context, which
 * ClickListenerFactory passes through.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.adapters.BankAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.PreferredLocationDialog;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.ui.ActionBarTabs;
import com.mirizo.hillsidehonda.pro.ui.FlashlightActivity;
import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;
import com.mirizo.hillsidehonda.pro.ui.LoanCalculatorActivity;
import com.mirizo.hillsidehonda.pro.ui.LocationSelectorActivity;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;
import com.mirizo.hillsidehonda.pro.ui.NCompassTracActivity;
import com.mirizo.hillsidehonda.pro.ui.ParkingAssistantActivity;
import com.mirizo.hillsidehonda.pro.ui.PrivacyPolicyActivity;
import com.mirizo.hillsidehonda.pro.ui.RoadsideAssistanceActivity;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ActionClickListener implements View.OnClickListener {
    final HomeTileType action;
    final Context context;
    final String screenName;
    /**
     * title holds different things per tile: the link for URL tiles, the action-bar title for the
     * credit forms, and the value handed to dialPhoneNumber.
     */
    final String title;

    /**
     * The argument order here (context, screen name, type, title) differs from
     * ClickListenerFactory's (context, type, title, screen name), and the factory reorders them
     * when calling this constructor.
     */
    ActionClickListener(Context context, String str, HomeTileType homeTileType, String str2) {
        this.context = context;
        this.screenName = str;
        this.action = homeTileType;
        this.title = str2;
    }

    @Override
    public final void onClick(View view) {
        // Logged before the switch, so every tap records a button_press event, including
        // IMAGE_ONLY and types that do nothing else.
        AnalyticsTracker.trackEvent(this.context, this.screenName, "button_press", this.action.toString());
        Intent intent;
        int i;
        Dialog dialog2;
        Context context;
        switch (this.action) {
            case KBB:
                // The value returned by AppSettings.getSecondaryColor is opened as a link;
                // LOCAL_GAS_PRICES below does the same with getAccentColor.
                LinkHandler.openLink(this.context, AppSettings.getSecondaryColor(this.context));
                return;
            case LOAN_CALCULATORS:
                intent = new Intent(this.context, LoanCalculatorActivity.class);
                this.context.startActivity(intent);
                return;
            case LOCAL_GAS_PRICES:
                LinkHandler.openLink(this.context, AppSettings.getAccentColor(this.context));
                return;
            case INVENTORY_VIN_SCANNER:
                AlertHelper.openVinScanner(this.context, "inventory");
                return;
            case FLASHLIGHT:
                intent = new Intent(this.context, FlashlightActivity.class);
                this.context.startActivity(intent);
                return;
            case IMAGE_ONLY:
                return;
            case REWARDS_POINTS:
                intent = new Intent(this.context, NCompassTracActivity.class);
                this.context.startActivity(intent);
                return;
            case CHANGE_LOCATION:
                intent = new Intent(this.context, LocationSelectorActivity.class);
                this.context.startActivity(intent);
                return;
            case WELCOME_TILE:
                // Only users without a stored profile are sent to IdentityActivity; with a profile
                // the tap is only tracked. The result returns to ActionBarTabs under request code
                // 1, and the cast fails if the context is another type.
                if (!UserPrefs.hasProfile(this.context)) {
                    intent = new Intent(this.context, IdentityActivity.class);
                    intent.putExtra("typeOfMessage", "settings");
                    ((ActionBarTabs) this.context).startActivityForResult(intent, 1);
                    return;
                }
                return;
            case PARKING_ASSISTANT:
                // A failed check prompts only on API 23 and up, where permissions are granted at
                // run time; older releases start the screen directly. When the prompt is shown,
                // this tap does not open ParkingAssistantActivity, and request code 4 reaches the
                // activity's permission callback.
                if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0 && Build.VERSION.SDK_INT >= 23) {
                    ActivityCompat.requestPermissions((Activity) this.context, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 4);
                    return;
                } else {
                    this.context.startActivity(new Intent(this.context, ParkingAssistantActivity.class));
                    return;
                }
            case ROADSIDE:
                intent = new Intent(this.context, RoadsideAssistanceActivity.class);
                this.context.startActivity(intent);
                return;
            case PRIVACY_POLICY:
                intent = new Intent(this.context, PrivacyPolicyActivity.class);
                intent.putExtra("displayAcceptDeclineButtons", false);
                this.context.startActivity(intent);
                return;
            case SIMPLE_CREDIT_FORM:
                // The credit and referral forms share MailActivity and are told apart by
                // typeOfMessage; each passes isMainDept as true.
                intent = new Intent(this.context, MailActivity.class);
                intent.putExtra("typeOfMessage", "simple_credit_form");
                intent.putExtra("isMainDept", true);
                intent.putExtra("actionBarTitle", this.title);
                this.context.startActivity(intent);
                return;
            case CREDIT_FORM:
                intent = new Intent(this.context, MailActivity.class);
                intent.putExtra("typeOfMessage", "credit_form");
                intent.putExtra("isMainDept", true);
                intent.putExtra("actionBarTitle", this.title);
                this.context.startActivity(intent);
                return;
            case EXPRESS_PICKUP:
                // Unlike the other MailActivity forms, no actionBarTitle extra is set here.
                intent = new Intent(this.context, MailActivity.class);
                intent.putExtra("typeOfMessage", "express_pickup");
                intent.putExtra("isMainDept", true);
                this.context.startActivity(intent);
                return;
            case REFERRAL_FORM:
                intent = new Intent(this.context, MailActivity.class);
                intent.putExtra("typeOfMessage", "referral_form");
                intent.putExtra("isMainDept", true);
                // Uses a fixed title rather than this.title.
                intent.putExtra("actionBarTitle", "Referral Program");
                this.context.startActivity(intent);
                return;
            case DIAL_PHONE_NUMBER:
                // Devices without telephony get a long toast instead. With telephony on API 23 and
                // up, a missing CALL_PHONE grant is requested under code 2, and this tap does not
                // dial.
                if (AppUtils.hasSystemFeature2(this.context, "android.hardware.telephony")) {
                    if (ContextCompat.checkSelfPermission(this.context, "android.permission.CALL_PHONE") != 0 && Build.VERSION.SDK_INT >= 23) {
                        ActivityCompat.requestPermissions((Activity) this.context, new String[]{"android.permission.CALL_PHONE"}, 2);
                        return;
                    }
                    AlertHelper.dialPhoneNumber(this.context, this.title, this.action.toString(), this.screenName, "phone_number_dialed");
                    return;
                }
                Context context2 = this.context;
                Toast.makeText(context2, context2.getString(R.string.noPhoneMessage), 1).show();
                return;
            case SCHEDULE_SERVICE:
                PreferredLocationDialog preferredLocationDialog = new PreferredLocationDialog(this.context);
                // Proceeds when the dialog reports a valid preferred location or the app uses its
                // default location; otherwise the location dialog is shown and scheduling waits
                // for a later tap.
                if (preferredLocationDialog.isLocationValid() || AppSettings.isDefaultLocation(this.context)) {
                    int i2;
                    List departments = DepartmentManager.getDepartments(this.context);
                    // Saves the index of the first department whose type is service; if none
                    // exists, the earlier saved selection stays and is the one read below.
                    for (i2 = 0; departments.size() > i2; i2++) {
                        if (((CatalogItem) departments.get(i2)).type.equals("service")) {
                            DepartmentManager.saveSelectedDepartment(this.context, i2);
                            break;
                        }
                    }
                    String url = DepartmentManager.readSelectedDepartment(this.context).url;
                    // A missing or one-character url uses the in-app guide. For example, an empty
                    // url or "x" goes to ScheduleServiceGuideStep1, while any longer value is
                    // opened with ACTION_VIEW.
                    if (url == null || url.length() <= 1) {
                        intent = new Intent(this.context, ScheduleServiceGuideStep1.class);
                        this.context.startActivity(intent);
                        return;
                    }
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    this.context.startActivity(intent);
                    return;
                }
                preferredLocationDialog.showLocationDialog(true);
                return;
            case TOOLKIT:
            case SETTINGS:
            case LINKS:
            case ABOUT_US:
            case DEALER_NEWS:
            case MANUFACTURER_NEWS:
            case POSTBOARD:
                ((ActionBarTabs) this.context).openTab(this.action);
                return;
            case BANKS:
                context = this.context;
                Dealer storedDealer = DealerData.getStoredDealer(context);
                HashMap hashMap = new HashMap();
                for (int i2 = 0; i2 < storedDealer.links.length; i2++) {
                    if (storedDealer.links[i2].type.equals("bank")) {
                        hashMap.put(storedDealer.links[i2].title, Integer.valueOf(i2));
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                // Collects only links of type bank, in stored order. The adapter and
                // BankSelectListener both get this same list, so a row position maps to the same
                // Link in each.
                for (i = 0; i < storedDealer.links.length; i++) {
                    if (storedDealer.links[i].type.equals("bank")) {
                        arrayList2.add(storedDealer.links[i]);
                    }
                }
                // Uses the Holo dialog theme from API 14 and the app's own style below it.
                dialog2 = Build.VERSION.SDK_INT >= 14 ? new Dialog(context, android.R.style.Theme_Holo_Dialog) : new Dialog(context, R.style.dialog_title_style);
                dialog2.setContentView(R.layout.bank_dialog_layout);
                dialog2.setTitle("Please choose your bank");
                ListView listView = (ListView) dialog2.findViewById(R.id.bankDialogListView);
                listView.setAdapter(new BankAdapter((Activity) context, arrayList2));
                dialog2.show();
                // The row listener is attached after show. It opens the chosen bank's url and
                // cancels this dialog.
                listView.setOnItemClickListener(new BankSelectListener(context, arrayList2, dialog2));
                return;
            case UPDATE:
                StringBuilder stringBuilder = new StringBuilder("market://details?id=");
                stringBuilder.append(this.context.getString(R.string.bundle_id));
                intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuilder.toString()));
                this.context.startActivity(intent);
                return;
            case URL:
                // For URL tiles the title field carries the address to open.
                LinkHandler.openLink(this.context, this.title);
                return;
            case INVENTORY:
                context = this.context;
                Dealer storedDealer2 = DealerData.getStoredDealer(context);
                // Priority: a non-empty inventoryUrl opens as a link. Otherwise inventoryEnabled
                // "true" or a non-empty inventory id (url) shows the inventory tab. Failing both,
                // inventoryFallbackUrl opens as the fallback.
                if (storedDealer2.inventoryUrl != null && storedDealer2.inventoryUrl.length() > 0) {
                    LinkHandler.openLink(context, storedDealer2.inventoryUrl);
                    return;
                } else if (storedDealer2.inventoryEnabled.equals("true") || (storedDealer2.url != null && storedDealer2.url.length() > 0)) {
                    ((ActionBarTabs) this.context).openTab(HomeTileType.INVENTORY);
                    return;
                } else {
                    LinkHandler.openLink(context, storedDealer2.inventoryFallbackUrl, "WebView Inventory Fallback");
                    return;
                }
            // EXPRESS_DROP_OFF and any unlisted type do nothing beyond the analytics event.
            case EXPRESS_DROP_OFF:
            default:
                return;
        }
    }
}
