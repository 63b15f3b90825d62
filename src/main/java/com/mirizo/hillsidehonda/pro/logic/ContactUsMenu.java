/*
 * Drives a contact menu shown in a drawer: a list of dealer-wide entries or of one selected
 * department's entries, with a background image behind it. The constructor loads the stored
 * dealer, starts a task that downloads and caches images, and binds a MenuAdapter whose row taps
 * reach onMenuItemSelected. That method either swaps the adapter between main and department mode,
 * recorded in isMainDept, or runs an action such as calling, directions, email, a website or
 * scheduling. Images are cached as PNG files in app storage under names built from the dealer id.
 * The download methods are called from the AsyncTask classes off the UI thread, while the load
 * methods run on the UI thread.
 */
package com.mirizo.hillsidehonda.pro.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.data.xml.OptionList;
import com.mirizo.hillsidehonda.pro.logic.adapters.MenuAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.logic.image.PreferredLocationDialog;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.DealerGroup;
import com.mirizo.hillsidehonda.pro.ui.HoursActivity;
import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;
import com.mirizo.hillsidehonda.pro.ui.PushMessageListFragment;
import com.mirizo.hillsidehonda.pro.ui.RoadsideAssistanceActivity;
import com.mirizo.hillsidehonda.pro.ui.serviceguide.ScheduleServiceGuideStep1;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Fields without an access modifier are package-visible because the dialog listeners and download
 * tasks in this package read context, mainDept, isMainDept and departmentData directly.
 */
public final class ContactUsMenu {
    /**
     * Category keys compared in selectCategory; mainKey is also the row key used to return to the
     * main list.
     */
    private final String mainKey = "main";
    private final String inventoryKey = "inventory";
    Context context;
    private ImageView backgroundImage;
    private ListView deptList;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    Dealer mainDept;
    /**
     * True while the dealer-wide entries are shown; it decides which phone number, address and
     * website are used, and whether DownloadBackgroundTask shows the main image when it finishes.
     */
    boolean isMainDept;
    /**
     * Starts as "main", so a first selectCategory("main") call changes nothing.
     */
    private String currentCategory;
    DepartmentManager departmentData;
    private MenuAdapter menuAdapter;

    /**
     * The background download starts before the adapter is bound, so it can finish at any time;
     * its result is only shown if the menu is still in main mode by then.
     */
    public ContactUsMenu(Context context, ImageView bgImage, ListView deptList, DrawerLayout drawerLayout, LinearLayout drawerContent) {
        this.context = context;
        this.backgroundImage = bgImage;
        this.deptList = deptList;
        this.drawerLayout = drawerLayout;
        this.drawerContent = drawerContent;
        this.mainDept = DealerData.getStoredDealer(context);
        this.isMainDept = true;
        this.currentCategory = "main";

        // The byte argument only selects the package-visible constructor and its value is ignored.
        new DownloadBackgroundTask(this, (byte) 0).execute();
        departmentData = new DepartmentManager(this.context);
        menuAdapter = new MenuAdapter(this.context, departmentData, true);
        this.deptList.setAdapter(menuAdapter);
        this.deptList.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Handles a tap at list position index, or a selection made in code with shouldAnimate false;
     * a row is treated as a department entry, the main entry, or an action keyed by its label.
     */
    void onMenuItemSelected(int index, boolean shouldAnimate) {
        String url;
        String pageTitle;
        // A department row switches to department mode: the selected department is stored in
        // departmentData, and the adapter is rebuilt because the rows it builds depend on the mode
        // flag.
        if (this.menuAdapter.isDepartmentItem(index)) {
            this.isMainDept = false;
            this.departmentData.setSelectedDepartment(this.menuAdapter.getDepartmentIndex(index));
            AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "department/dept_id=" + this.departmentData.getSelectedDepartment().id + "/dept_type=" + this.departmentData.getSelectedDepartment().type);
            this.menuAdapter = new MenuAdapter(this.context, this.departmentData, false);
            this.deptList.setAdapter(this.menuAdapter);
            if (shouldAnimate) {
                this.deptList.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_in_anim));
            }
            // The old background is replaced first so it does not stay visible while the
            // department image loads or downloads.
            this.backgroundImage.setImageResource(17170445);
            // When the department PNG is already cached it is shown at once; otherwise
            // DownloadDeptImageTask fetches it and loads it when done.
            boolean exists = this.context.getFileStreamPath("bgLoc" + DealerData.getStoredDealer(this.context).id + "Dept" + this.departmentData.getDepartmentName() + ".png").exists();
            Log.d("TEST", exists ? "File Exists" : "File doesn't exist");
            if (!exists) {
                new DownloadDeptImageTask(this, (byte) 0).execute();
            } else {
                loadDeptImage();
            }
        } else if (this.menuAdapter.isMainItem(index)) {
            this.isMainDept = true;
            this.menuAdapter = new MenuAdapter(this.context, this.departmentData, true);
            AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "department/dept_id=-1/dept_type=main");
            this.deptList.setAdapter(this.menuAdapter);
            if (shouldAnimate) {
                this.deptList.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.fade_in_anim));
            }
            this.backgroundImage.setImageResource(17170445);
            loadMainImage();
        } else {
            // Action rows are matched against getLabels() shifted by one, so list position 3 reads
            // the label at index 2.
            int index2 = index - 1;
            String[] categoryKeys = this.menuAdapter.getLabels();
            if (categoryKeys[index2].equals("roadside")) {
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "roadside");
                try {
                    this.context.startActivity(new Intent(this.context, RoadsideAssistanceActivity.class));
                } catch (Exception e) {
                    Log.e("AboutUsScrollWheel", "Failed to load roadside assistance", e);
                }
            } else if (categoryKeys[index2].equals("phone")) {
                callPhone();
            } else if (categoryKeys[index2].equals("directions")) {
                // Directions leave the app for a map app, so the user confirms first; Yes runs
                // DirectionsDialogListener and No only dismisses.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this.context);
                builder2.setCancelable(true);
                builder2.setTitle("Are you sure you want to leave this application?");
                builder2.setPositiveButton("Yes", new DirectionsDialogListener(this));
                builder2.setNegativeButton("No", new DismissDialogListener(this));
                builder2.create().show();
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "directions");
            } else if (categoryKeys[index2].equals("email")) {
                openMessageScreen("feedback", "Send Feedback");
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "feedback");
            } else if (categoryKeys[index2].equals("website")) {
                try {
                    // The website comes from the dealer in main mode and from the selected
                    // department otherwise.
                    if (this.isMainDept) {
                        url = this.mainDept.website;
                        pageTitle = "WebView Main Website";
                    } else {
                        url = this.departmentData.getSelectedDepartment().websiteUrl;
                        pageTitle = "WebView Department Website";
                    }
                    LinkHandler.openLink(this.context, url, pageTitle);
                } catch (Exception e2) {
                    Log.e("AboutUsScrollWheel", "Failed to open website", e2);
                }
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "website");
            } else if (categoryKeys[index2].equals("postboard")) {
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "postboard");
                try {
                    PushMessageListFragment fragment = new PushMessageListFragment();
                    ((AppCompatActivity) this.context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
                    this.drawerLayout.closeDrawer(this.drawerContent);
                } catch (Exception e3) {
                    Log.e("AboutUsScrollWheel", "Failed to load postboard", e3);
                }
            } else if (categoryKeys[index2].equals("order")) {
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "order_part");
                String deptUrl = this.departmentData.getSelectedDepartment().url;
                // A department URL that is null, empty or one character long counts as absent, so
                // the order form opens in MailActivity or IdentityActivity instead of a web page.
                if (deptUrl == null || deptUrl.length() <= 1) {
                    openMessageScreen("order_part", "Order a Part");
                } else {
                    LinkHandler.openLink(this.context, deptUrl, "WebView Order a Part");
                }
            } else if (categoryKeys[index2].equals("quote")) {
                // In main mode a quote tap does nothing at all, not even the analytics event.
                if (!this.isMainDept) {
                    AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "quote");
                    String deptUrl2 = this.departmentData.getSelectedDepartment().url;
                    if (deptUrl2 == null || deptUrl2.length() <= 1) {
                        openMessageScreen("simple_quote", "Get a Quote");
                    } else {
                        LinkHandler.openLink(this.context, deptUrl2, "WebView Get a Quote");
                    }
                }
            } else if (categoryKeys[index2].equals("schedule")) {
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "schedule_service");
                PreferredLocationDialog preferredLocationDialog = new PreferredLocationDialog(this.context);
                // Scheduling needs a valid preferred location; without one the location dialog is
                // shown instead, and the user must tap again afterwards.
                if (preferredLocationDialog.isLocationValid()) {
                    String deptUrl3 = this.departmentData.getSelectedDepartment().url;
                    if (deptUrl3 == null || deptUrl3.length() <= 1) {
                        this.context.startActivity(new Intent(this.context, ScheduleServiceGuideStep1.class));
                    } else {
                        LinkHandler.openLink(this.context, deptUrl3, "WebView Schedule Estimate");
                    }
                } else {
                    preferredLocationDialog.showLocationDialog(true);
                }
                return;
            } else if (categoryKeys[index2].equals("estimate")) {
                openMessageScreen("schedule_estimate", "Schedule Estimate");
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "schedule_estimate");
            } else if (categoryKeys[index2].equals("hours")) {
                AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "department_hours");
                Intent intent3 = new Intent(this.context, HoursActivity.class);
                intent3.putExtra("hours", this.departmentData.getDepartmentUrl());
                intent3.putExtra("title", this.departmentData.getDepartmentCode());
                intent3.putExtra("deptId", this.departmentData.getDepartmentName());
                this.context.startActivity(intent3);
            }
        }
    }

    /**
     * Reads the cached department PNG, sized through BitmapLoader with 300dp converted to pixels,
     * and fades it in; it is called on the UI thread, either directly or from
     * DownloadDeptImageTask.onPostExecute.
     */
    final void loadDeptImage() {
        Bitmap converted = BitmapLoader.loadBitmap(this.context.getFileStreamPath("bgLoc" + DealerData.getStoredDealer(this.context).id + "Dept" + this.departmentData.getDepartmentName() + ".png"), AppUtils.dpToPx(300, this.context));
        Animation fadeInAnim = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_anim);
        this.backgroundImage.startAnimation(fadeInAnim);
        this.backgroundImage.setImageBitmap(converted);
    }

    /**
     * Drawable.createFromPath returns null when the file is missing or cannot be decoded, in which
     * case the view is left with no image.
     */
    final void loadMainImage() {
        Drawable drawable = Drawable.createFromPath(this.context.getFileStreamPath("bgLoc" + DealerData.getStoredDealer(this.context).id + ".png").toString());
        Animation fadeInAnim = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_anim);
        this.backgroundImage.startAnimation(fadeInAnim);
        this.backgroundImage.setImageDrawable(drawable);
    }

    /**
     * Has three outcomes: a toast when the device has no telephony, a permission request, or
     * choosing the number for the current mode and passing it with an analytics label to
     * AlertHelper.trackActionResult.
     */
    public final void callPhone() {
        String phoneNumber;
        String analyticsEvent;
        String[] dialedLabel = new String[1];
        if (!AppUtils.hasSystemFeature2(this.context, "android.hardware.telephony")) {
            Toast.makeText(this.context, this.context.getString(R.string.noPhoneMessage), 1).show();
        } else if (ContextCompat.checkSelfPermission(this.context, "android.permission.CALL_PHONE") != 0 && Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions((Activity) this.context, new String[]{"android.permission.CALL_PHONE"}, 1);
        } else {
            if (this.isMainDept) {
                phoneNumber = this.mainDept.phoneNumber;
                String analyticsLabel = this.mainDept.name + " - Phone Dialed - From Contact Us";
                dialedLabel[0] = analyticsLabel;
                Log.d("TEST", analyticsLabel);
                analyticsEvent = "phone_number_dialed/dept_type=main/number=".concat(String.valueOf(phoneNumber));
            } else {
                phoneNumber = this.departmentData.getSelectedDepartment().phoneNumber;
                String analyticsLabel2 = this.mainDept.name + " - Phone Dialed - " + this.departmentData.getSelectedDepartment().name;
                dialedLabel[0] = analyticsLabel2;
                Log.d("TEST", analyticsLabel2);
                analyticsEvent = "phone_number_dialed/dept_id=" + this.departmentData.getDepartmentName() + "/dept_type=" + this.departmentData.getSelectedDepartment().type + "/number=" + phoneNumber;
            }
            AlertHelper.trackActionResult(this.context, phoneNumber, "contact_menu", "action_result", analyticsEvent);
            AnalyticsTracker.trackEvent(this.context, "contact_menu", "button_press", "call_phone");
        }
    }

    /**
     * An empty stored email sends the user to IdentityActivity first; otherwise MailActivity opens
     * directly. Both receive the message type, the title and the current mode, and any failure is
     * logged and swallowed.
     */
    private void openMessageScreen(String messageType, String actionBarTitle) {
        Intent intent;
        try {
            if (UserPrefs.getUserEmail(this.context).equalsIgnoreCase("")) {
                intent = new Intent(this.context, IdentityActivity.class);
            } else {
                intent = new Intent(this.context, MailActivity.class);
            }
            intent.putExtra("typeOfMessage", messageType);
            intent.putExtra("actionBarTitle", actionBarTitle);
            if (this.isMainDept) {
                intent.putExtra("isMainDept", true);
            } else {
                intent.putExtra("isMainDept", false);
            }
            this.context.startActivity(intent);
        } catch (Exception e) {
            Log.e("AboutUsScrollWheel", "Failed to send email", e);
        }
    }

    final int getDensityDpi() {
        return this.context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Acts only when the category changes. For inventory it prefers the "sales" row, then
     * "used_sales", and otherwise falls back to the main row; any other category goes to the main
     * row. No animation is played.
     */
    public final void selectCategory(String category) {
        if (!currentCategory.equals(category)) {
            currentCategory = category;

            if (currentCategory.equals(inventoryKey) && menuAdapter.hasCategory("sales")) {
                onMenuItemSelected(menuAdapter.indexOfCategory("sales"), false);
            } else if (currentCategory.equals(inventoryKey) && menuAdapter.hasCategory("used_sales")) {
                onMenuItemSelected(menuAdapter.indexOfCategory("used_sales"), false);
            } else {
                onMenuItemSelected(menuAdapter.indexOfCategory(mainKey), false);
            }
        }
    }

    /** Downloads the selected department's background for the screen density and stores it locally. */
    final void downloadDeptImage() {
        CatalogItem item = DepartmentManager.readSelectedDepartment(this.context);
        int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
        String url;
        // 120 and 160 dpi share customImage, 240 uses customImageMid, and every other density uses
        // customImageHigh, so a 320 dpi screen gets customImageHigh.
        if (densityDpi == 120) {
            url = item.customImage;
        } else if (densityDpi == 160) {
            url = item.customImage;
        } else if (densityDpi == 240) {
            url = item.customImageMid;
        } else {
            url = item.customImageHigh;
        }
        // An empty URL skips the download, and no file is written.
        if (url.length() > 0) {
            Bitmap converted = AppUtils.downloadBitmap(url);
            String deptImageLocation = "bgLoc" + DealerData.getStoredDealer(this.context).id + "Dept" + item.id + ".png";
            try {
                Log.d("TEST", "Saving ".concat(String.valueOf(deptImageLocation)));
                // openFileOutput replaces any earlier file of the same name, and a failed download
                // or write is printed and ignored.
                FileOutputStream fos = this.context.openFileOutput(deptImageLocation, 0);
                converted.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by DownloadBackgroundTask to decide whether cached images need downloading.
     */
    final boolean fileExists(String fileName) {
        return this.context.getFileStreamPath(fileName).exists();
    }

    /** Downloads the main background for the screen density unless the dealer has no image. */
    final void downloadMainBackground() {
        String url;
        if (getDensityDpi() == 120) {
            url = this.mainDept.imageSmall;
        } else if (getDensityDpi() == 160) {
            url = this.mainDept.imageSmall;
        } else if (getDensityDpi() == 240) {
            url = this.mainDept.imageMedium;
        } else {
            url = this.mainDept.imageLarge;
        }
        // A URL containing "missing.png" is treated as having no image, so nothing is downloaded
        // or saved.
        if (!url.contains("missing.png")) {
            Bitmap converted = AppUtils.downloadBitmap(url);
            String bgImageLocation = "bgLoc" + this.mainDept.id + ".png";
            try {
                FileOutputStream fos = this.context.openFileOutput(bgImageLocation, 0);
                converted.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Downloads and stores the manufacturer icons for the screen density. */
    final void downloadManufacturerIcons() {
        List<DealerGroup> optionList = OptionList.getItems(this.context);
        // Each group's icon is saved as manuIcon plus its id; a failure for one icon is printed
        // and the loop goes on with the next.
        for (int i = 0; i < optionList.size(); i++) {
            String url;
            if (getDensityDpi() == 120) {
                url = optionList.get(i).iconSmall;
            } else if (getDensityDpi() == 160) {
                url = optionList.get(i).iconSmall;
            } else if (getDensityDpi() == 240) {
                url = optionList.get(i).iconMedium;
            } else {
                url = optionList.get(i).iconLarge;
            }
            Bitmap converted = AppUtils.downloadBitmap(url);
            String iconLocation = "manuIcon" + optionList.get(i).id + ".png";
            try {
                FileOutputStream fos = this.context.openFileOutput(iconLocation, 0);
                converted.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
