/*
 * Runs the app's main screen: a toolbar tinted with the stored dealer's theme color, a left drawer
 * listing navigation tabs, a right drawer for departments, and a content frame holding the current
 * tab's fragment. onCreate builds the tab array, either from loaded toolkit menu data when the
 * dealer has a menuUrl or from a fixed default list, gives it to the navigation adapter, and then
 * picks a starting tab from preferences, vehicle status and the launching intent. showTab maps
 * each tab type to an outside link, the location chooser activity, or a new fragment committed to
 * the content frame, and records the choice as the last tab. The options menu shows badge counts
 * for unread push messages and drop-off notifications, and the back key closes drawers before
 * returning to the toolkit tab or leaving.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.AppSettings;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.PushMessageStore;
import com.mirizo.hillsidehonda.pro.data.xml.ToolkitMenuData;
import com.mirizo.hillsidehonda.pro.logic.ContactUsMenu;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.logic.LinkHandler;
import com.mirizo.hillsidehonda.pro.logic.UpdateChecker;
import com.mirizo.hillsidehonda.pro.logic.adapters.NavigationMenuAdapter;
import com.mirizo.hillsidehonda.pro.logic.loader.BitmapRecycler;
import com.mirizo.hillsidehonda.pro.logic.images.ImageCache;
import com.mirizo.hillsidehonda.pro.logic.loader.ImageLoaderImpl;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.logic.image.PermissionHelper;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.PushMessage;
import com.mirizo.hillsidehonda.pro.logic.models.ToolkitAction;
import com.mirizo.hillsidehonda.pro.logic.views.CountBadgeDrawable;
import com.mirizo.hillsidehonda.pro.ui.inventory.InventorySearchFragment;
import com.mirizo.hillsidehonda.pro.ui.mygarage.MyGarageFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionBarTabs extends AppCompatActivity {
    Dealer dealerInfo;
    Context context;
    ToolkitAction[] tabs;
    DrawerLayout drawerLayout;
    TextView deptNameView;
    ImageView menuImage;
    TextView deptHoursView;
    ListView departmentsList;
    ImageView deptImage;
    ListView navigationList;
    NavigationMenuAdapter tabAdapter;
    ContactUsMenu departmentMenu;
    LinearLayout rightDrawer;
    LinearLayout leftDrawer;
    ActionBarDrawerToggle drawerToggle;
    private Handler handler;
    /**
     * Fragment last committed to content_frame by showTab; openTab removes it and onBackPressed
     * reads its class, so both need it set by an earlier showTab.
     */
    public Fragment currentFragment;
    /**
     * Fragment chosen by showTab but not yet committed; link tabs set it back to currentFragment,
     * and a successful commit clears it to null.
     */
    Fragment pendingFragment;
    /**
     * True while showTab has a tab to record and a fragment to commit; the CHANGE_LOCATION case
     * clears it so neither happens.
     */
    boolean awaitingFragment;
    /**
     * Request code for the location selector; onActivityResult matches it to re-run
     * selectInitialTab.
     */
    final int locationRequestCode = 1;
    private BitmapRecycler imageLoader;

    // Shows the given tab with the fragment swap deferred
    static void showTabFollowup(ActionBarTabs activity, ToolkitAction tab) {
        activity.showTab(tab, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_slide_menu_navigation);
        context = this;
        // Created on the main thread; showTab posts its deferred fragment commits to this handler.
        handler = new Handler();

        DealerData.clearDealers();
        dealerInfo = DealerData.getStoredDealer(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Color.parseColor throws IllegalArgumentException if the stored theme color is not a form
        // it accepts, such as "#RRGGBB"; the status bar and badges parse the same value.
        toolbar.setBackgroundColor(Color.parseColor(dealerInfo.getThemeColor()));
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from API 21, and the color shows only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtils.darkenColor(dealerInfo.getThemeColor()));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.slideMenuDrawerLayout);
        leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
        rightDrawer = (LinearLayout) findViewById(R.id.right_drawer);
        // The toggle ties the left drawer to the toolbar's home icon; it is synced here and again
        // in onPostCreate once state is restored.
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout, toolbar);
        drawerToggle.syncState();
        drawerLayout.addDrawerListener(drawerToggle);
        ImageView leftImage = (ImageView) findViewById(R.id.slideMenuDrawerBg);
        leftImage.setImageBitmap(BackgroundImages.getBackgroundBitmap(context));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar();
        menuImage = (ImageView) findViewById(R.id.slideMenuImage);
        deptImage = (ImageView) findViewById(R.id.slideMenuDeptImage);
        deptHoursView = (TextView) findViewById(R.id.slideMenuDeptHours);
        deptNameView = (TextView) findViewById(R.id.slideMenuDeptName);
        navigationList = (ListView) findViewById(R.id.slideMenuNavigationList);
        departmentsList = (ListView) findViewById(R.id.slideMenuDepartmentsList);
        // The drawer header image is decoded from the dealer's cached menu image file, sampled
        // against a 300 dp width converted to pixels.
        int maxDesiredWidth = AppUtils.dpToPx(300, context);
        Bitmap backgroundBitmap = BitmapLoader.decodeSampled(getFileStreamPath(CacheFileNames.menuImageFileName(DealerData.getStoredDealer(context).dealerId)), maxDesiredWidth);
        menuImage.setImageBitmap(backgroundBitmap);

        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        // The image loader is sized to the screen width in pixels and uses a disk cache named
        // "images".
        imageLoader = new ImageLoaderImpl(this, screenSize.x);
        imageLoader.setImageCache(ImageCache.createParams(this, "images"));
        imageLoader.setFadeIn(true);

        String assignmentCode = DealerData.getStoredDealer(context).menuUrl;
        // With no menuUrl, a fixed default menu is built. Header entries carry only a title and
        // act as section labels.
        if (assignmentCode != null && assignmentCode.length() > 0) {
            tabs = buildTabs();
        } else {
            ArrayList<ToolkitAction> tabList = new ArrayList<>();
            ToolkitAction newTab = new ToolkitAction();
            newTab.setTitle("MAIN");
            newTab.markAsHeader();
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Showroom");
            newTab.setType("inventory");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("My Garage");
            newTab.setType("my_garage");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Messages");
            newTab.setType("messages");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Toolkit");
            newTab.setType("toolkit");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("OWNER'S RESOURCES");
            newTab.markAsHeader();
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Dealer News");
            newTab.setType("dealer_news");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Manufacturer News");
            newTab.setType("manufacturer_news");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Digital Glovebox");
            newTab.setType("links");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("EXTRAS");
            newTab.markAsHeader();
            tabList.add(newTab);
            // Change Location is offered only when more than one dealer is stored and the default
            // location setting is not on.
            if (DealerData.getDealers(context).size() > 1 && !AppSettings.isDefaultLocation(context)) {
                newTab = new ToolkitAction();
                newTab.setTitle("Change Location");
                newTab.setType("change_location");
                tabList.add(newTab);
            }
            newTab = new ToolkitAction();
            newTab.setTitle("About Us");
            newTab.setType("about_us");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Settings");
            newTab.setType("settings");
            tabList.add(newTab);
            newTab = new ToolkitAction();
            newTab.setTitle("Privacy Policy");
            newTab.setType("privacy_policy");
            tabList.add(newTab);
            tabs = tabList.toArray(new ToolkitAction[tabList.size()]);
        }

        tabAdapter = new NavigationMenuAdapter(context, tabs);
        navigationList.setAdapter(tabAdapter);
        navigationList.setOnItemClickListener(new ActionBarTabClickListener(this, (byte) 0));

        // The department menu drives the right drawer; showTab later tells it which category
        // matches the shown tab.
        departmentMenu = new ContactUsMenu(context, deptImage, departmentsList, drawerLayout, rightDrawer);

        // Must run after tabAdapter is set, because the starting tab is looked up by type in the
        // adapter.
        selectInitialTab();
    }

    @Override
    protected void onResume() {
        // Forces onCreateOptionsMenu to run again so the badge counts match the current unread and
        // drop-off counts.
        supportInvalidateOptionsMenu();
        UpdateChecker.checkForUpdates(context);
        String storedDeviceToken = UserPrefs.getDeviceToken(this);
        String dealerIdCurrentDeviceTokenWasRegisteredFor = UserPrefs.getDeviceTokenDealerId(this);
        // When the stored token and the dealer id it was registered for do not match, a device
        // registration task is started; getDeviceTokenDealerId returning null would throw here.
        if(!dealerIdCurrentDeviceTokenWasRegisteredFor.equals(storedDeviceToken)) {
            new RegisterDeviceTask(this, (byte) 0).execute();
        }
        super.onResume();
    }

    /**
     * Not calling super means no fragment state is saved, so a recreated activity gets its tab
     * from selectInitialTab instead of restored fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Deliberately saves no state
    }

    /**
     * Flattens two levels of menu data: key 99 holds the top-level items and key i holds the
     * children of top-level item i, so each parent is followed by its children. E.g. top [A, B],
     * key 0 [a1], key 1 [b1, b2] gives A, a1, B, b1, b2. A missing key 99 or child key makes get
     * return null and size() throw. Change Location is then dropped for a single dealer and
     * Privacy Policy appended if absent.
     */
    private ToolkitAction[] buildTabs() {
        ArrayList<ToolkitAction> tabList = new ArrayList<>();
        HashMap<Integer, ArrayList> tabData = ToolkitMenuData.load(this);
        ArrayList mainList = tabData.get(99); //Key 99 holds the top-level drawer items
        for (int i = 0; mainList.size() > i; i++) { //We assume there are only two levels of navigation (i.e. we don't have to dive into subcategories at multiple levels)
            tabList.add((ToolkitAction) mainList.get(i)); // Add the main item
            ArrayList subList = tabData.get(i);
            for (int j = 0; subList.size() > j; j++) { //Add sublist items
                tabList.add((ToolkitAction) subList.get(j));
            }
        }
        tabList = removeChangeLocation(tabList);
        if (!hasPrivacyPolicy(tabList)) {
            ToolkitAction privacyTab = new ToolkitAction();
            privacyTab.setTitle("Privacy Policy");
            privacyTab.setType("privacy_policy");
            tabList.add(privacyTab);
        }
        return tabList.toArray(new ToolkitAction[tabList.size()]);
    }

    /**
     * Tab types are enum values, so identity comparison is enough; returns on the first match.
     */
    private static boolean hasPrivacyPolicy(ArrayList<ToolkitAction> tabs) {
        for (ToolkitAction item : tabs) {
            if (item.getType() == HomeTileType.PRIVACY_POLICY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only with exactly one stored dealer, removes the first non-header CHANGE_LOCATION entry; the
     * list passed in is changed and returned.
     */
    private ArrayList<ToolkitAction> removeChangeLocation(ArrayList<ToolkitAction> tabList) {
        if (DealerData.getDealers(context).size() == 1) {
            for (int i = 0; tabList.size() > i; i++) {
                ToolkitAction item = tabList.get(i);
                if (!item.isHeader() && item.getType() == HomeTileType.CHANGE_LOCATION) {
                    tabList.remove(i);
                    break;
                }
            }
        }
        return tabList;
    }

    /**
     * Picks the starting tab by precedence, later steps winning: the saved last tab (default
     * "toolkit"), then "my_garage" for an active vehicle status, then "messages" for the
     * OPEN_POSTBOARD action, then a string "tab" extra, then a numeric one. E.g. status
     * "in_progress" with int extra 1 ends on "inventory".
     */
    private void selectInitialTab() {
        String tag = UserPrefs.getLastTab(context, "toolkit");
        if (tag.equals("postboard")) {
            //The "postboard" tag opens Messages
            tag = "messages";
        }
        final String VEHICLE_STATUS = UserPrefs.getVehicleStatus(context);
        if (getIntent() != null) {
            Log.d("TEST", "Intent Action: " + String.valueOf(getIntent().getAction()));
        }
        // Vehicle statuses are compared without regard to case.
        if (VEHICLE_STATUS.equalsIgnoreCase("dropped_off") || VEHICLE_STATUS.equalsIgnoreCase("in_progress") || VEHICLE_STATUS.equalsIgnoreCase("ready_for_pickup")) {
            tag = "my_garage";
        }
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("OPEN_POSTBOARD")) {
            tag = "messages";
        }
        // The "tab" extra is a tab tag (e.g. "my_garage") or a number: 0 toolkit, 1 inventory,
        // 2 messages, 3 my garage.
        // Any other value keeps the tag chosen above.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("tab") instanceof String) {
            tag = getIntent().getStringExtra("tab");
        }
        // getIntExtra returns the -1 default both when the extra is missing and when it holds a
        // String, so a string tag set above is not replaced here.
        if (getIntent() != null && getIntent().getIntExtra("tab", -1) != -1) {
            int fragmentInt = getIntent().getIntExtra("tab", -1);
            Log.d("TEST", "Fragment int " + fragmentInt);
            switch (fragmentInt) {
                case 2:
                    tag = "messages";
                    break;
                case 3:
                    tag = "my_garage";
                    break;
                case 0:
                    tag = "toolkit";
                    break;
                case 1:
                    tag = "inventory";
                    break;
            }
        }
        // The tag is turned into a tab type and the matching item is found in the adapter, then
        // shown without deferral.
        showTab(tabAdapter.findItemByType(HomeTileType.fromValue(tag)), false);
    }

    /**
     * Chooses what to show from the tab's type. Link cases open the URL and keep currentFragment
     * as pending; fragment cases create the fragment, set the toolbar title and the tag to save.
     * When a tab is recorded, a follow-up call posts a TabSelectRunnable after 150 ms, while a
     * direct call commits the pending fragment at once and makes it current.
     */
    private void showTab(ToolkitAction tab, boolean isFollowup) {
        HomeTileType type = tab.getType();
        String url = tab.getUrl();
        String title = tab.getTitle();
        ActionBar actionBar = getSupportActionBar();
        // Types with no case below leave pendingFragment as it was.
        awaitingFragment = true; //set this false for fragments we shouldn't record as the most recent tabs
        // Link tabs never change this, so opening a URL tab saves "toolkit" as the last tab.
        String selectedTab = "toolkit"; // The default value; normally replaced below
        switch (type) {
            case URL:
                LinkHandler.openLink(context, url, "WebView " + title);
                pendingFragment = currentFragment;
                break;
            case INVENTORY:
                // Three outcomes: an inventory override URL always wins; otherwise, with inventory
                // not enabled and no dealer url, the fallback URL opens; otherwise the in-app
                // inventory search is shown.
                if (dealerInfo.inventoryUrl != null && dealerInfo.inventoryUrl.length() > 0) {
                    LinkHandler.openLink(context, dealerInfo.inventoryUrl, "WebView Inventory Override");
                    pendingFragment = currentFragment;
                } else if (!dealerInfo.inventoryEnabled.equals("true") && (dealerInfo.url == null || dealerInfo.url.length() <= 0)) {
                    LinkHandler.openLink(context, dealerInfo.inventoryFallbackUrl, "WebView Inventory Fallback");
                    pendingFragment = currentFragment;
                } else {
                    pendingFragment = new InventorySearchFragment();
                    actionBar.setTitle(title);
                    selectedTab = "inventory";
                }
                break;
            case HOMESCREEN:
                pendingFragment = new HomeScreenFragment();
                actionBar.setTitle(title);
                selectedTab = "home_screen";
                break;
            case MY_GARAGE:
                pendingFragment = new MyGarageFragment();
                actionBar.setTitle(title);
                selectedTab = "my_garage";
                break;
            case POSTBOARD:
                pendingFragment = new PushMessageListFragment();
                actionBar.setTitle(title);
                selectedTab = "messages";
                break;
            case TOOLKIT:
                pendingFragment = new ToolkitFragment();
                actionBar.setTitle(title);
                selectedTab = "toolkit";
                break;
            // Both news tabs use RssFragment and differ only in the "feed" argument, "dealer" here
            // and "manufacturer" below.
            case DEALER_NEWS:
                pendingFragment = new RssFragment();
                Bundle args = new Bundle();
                args.putString("feed", "dealer");
                pendingFragment.setArguments(args);
                selectedTab = "dealer_news";
                actionBar.setTitle(title);
                break;
            case MANUFACTURER_NEWS:
                pendingFragment = new RssFragment();
                Bundle args2 = new Bundle();
                args2.putString("feed", "manufacturer");
                pendingFragment.setArguments(args2);
                selectedTab = "manufacturer_news";
                actionBar.setTitle(title);
                break;
            // Starts the chooser for a result; onActivityResult then re-runs selectInitialTab, and
            // no fragment is committed or last tab saved here.
            case CHANGE_LOCATION:
                Intent locationIntent = new Intent(context, LocationSelectorActivity.class);
                awaitingFragment = false;
                startActivityForResult(locationIntent, locationRequestCode);
                break;
            case LINKS:
                pendingFragment = new LinksFragment();
                selectedTab = "links";
                actionBar.setTitle(title);
                break;
            case SETTINGS:
                pendingFragment = new SettingsFragment();
                selectedTab = "settings";
                actionBar.setTitle(title);
                break;
            case ABOUT_US:
                pendingFragment = new AboutUsFragment();
                selectedTab = "about_us";
                actionBar.setTitle(title);
                break;
            case PRIVACY_POLICY:
                pendingFragment = new PrivacyPolicyFragment();
                selectedTab = "privacy_policy";
                actionBar.setTitle(title);
                break;
        }

        if (awaitingFragment) {
            UserPrefs.setLastTab(context, selectedTab);
            if (isFollowup) {
                handler.postDelayed(new TabSelectRunnable(this), 150);
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (pendingFragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.content_frame, pendingFragment).commit();
                    currentFragment = pendingFragment;
                    pendingFragment = null;
                    awaitingFragment = false;
                }
            }
        }
        // Runs for every type, including link and location cases, passing the enum's name as the
        // category.
        departmentMenu.selectCategory(type.toString());
    }

    /**
     * Uses the last non-header tab whose type matches, since the loop does not stop early; with no
     * match a blank ToolkitAction is shown. The current fragment is removed first, so
     * currentFragment must be set.
     */
    public final void openTab(HomeTileType tabType) {
        ToolkitAction tabToOpen = new ToolkitAction();
        for (ToolkitAction item : tabs) {
            if (!item.isHeader() && item.getType() == tabType) {
                tabToOpen = item;
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(currentFragment).commit();
        showTab(tabToOpen, false);
    }

    public final BitmapRecycler getImageLoader() {
        return imageLoader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_tabs_menu, menu);
        MenuItem item = menu.findItem(R.id.action_push_notifications);
        // countUnreadPush is called again to set the badge, so the load and sync run twice
        // whenever a message is unread.
        if (countUnreadPush() > 0) {
            // The menu icon is cast to LayerDrawable, so the menu resource must give this item a
            // layer list containing the ic_badge layer.
            LayerDrawable icon = (LayerDrawable) item.getIcon();
            setBadgeCount(icon, countUnreadPush());
        } else {
            item.setVisible(false);
        }
        MenuItem vdoItem = menu.findItem(R.id.action_vdo_notifications);
        if (UserPrefs.getDropOffNotificationCount(context) > 0) {
            LayerDrawable icon = (LayerDrawable) vdoItem.getIcon();
            setBadgeCount(icon, UserPrefs.getDropOffNotificationCount(context));
        } else {
            vdoItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home icon toggles the left drawer and the department item toggles the right one; opening
     * either closes the other. Four items return false so they can be handled elsewhere, such as
     * in a fragment; all others return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home) {
            // Toggle the navigation drawer and close the department drawer
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        }
        switch (item.getItemId()) {
            case R.id.menu_open_dept_menu:
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.action_push_notifications:
                openTab(HomeTileType.POSTBOARD);
                break;
            case R.id.action_vdo_notifications:
                Intent vdoIntent = new Intent(this, VehicleDropOffActivity.class);
                startActivity(vdoIntent);
                break;
            case R.id.menu_add_vehicle:
                return false;
            case R.id.menu_refresh:
                return false;
            case R.id.menu_vin_scanner:
                return false;
            case R.id.notification_settings:
                return false;
        }
        return true;
    }

    /**
     * Loads stored messages for the dealer, syncs them through PushMessageStore, and counts those
     * not marked read; e.g. 5 synced with 2 read gives 3.
     */
    private int countUnreadPush() {
        ArrayList<PushMessage> localMessages = PushMessageStore.loadMessages(this, dealerInfo.dealerId);
        ArrayList<PushMessage> backendMessages = PushMessageStore.syncMessages(context, localMessages, dealerInfo.dealerId);
        int unread = 0;
        for (PushMessage item : backendMessages) {
            if (!item.isRead(context)) {
                unread++;
            }
        }
        return unread;
    }

    /**
     * mutate() gives this icon its own drawable state so swapping the badge layer does not alter
     * other users of the same drawable; the badge uses the theme color.
     */
    private void setBadgeCount(LayerDrawable icon, int count) {
        CountBadgeDrawable badge;
        badge = new CountBadgeDrawable(Color.parseColor(dealerInfo.getThemeColor()));
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after state restore so the toolbar indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == locationRequestCode) {
            // Any result from the location chooser, including cancel, re-picks the starting tab.
            selectInitialTab();
        }
    }

    /**
     * Only the first permission and result are checked; a grant for request code 1 places the
     * department's phone call, and a denial goes to PermissionHelper with false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty results
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                departmentMenu.callPhone();
            }
        } else {
            PermissionHelper.handlePermissionResult(context, requestCode, permissions[0], false);
        }
    }

    /**
     * Back first closes the left drawer, else the right one, else compares the current fragment's
     * class with the class for the type fromValue("toolkit") returns. When that is
     * ToolkitFragment, back from LinksFragment reopens the toolkit tab and back from
     * ToolkitFragment leaves. The default empty string matches no class name, so unmapped types
     * always reopen the tab.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            String current, home;
            current = currentFragment.getClass().getName();
            switch (HomeTileType.fromValue("toolkit")) {
                case HOMESCREEN:
                    home = HomeScreenFragment.class.getName();
                    break;
                case TOOLKIT:
                    home = ToolkitFragment.class.getName();
                    break;
                case INVENTORY:
                    home = InventorySearchFragment.class.getName();
                    break;
                case MY_GARAGE:
                    home = MyGarageFragment.class.getName();
                    break;
                case DEALER_NEWS:
                case MANUFACTURER_NEWS:
                    home = RssFragment.class.getName();
                    break;
                case POSTBOARD:
                    home = PushMessageListFragment.class.getName();
                    break;
                case LINKS:
                    home = LinksFragment.class.getName();
                    break;
                case ABOUT_US:
                    home = AboutUsFragment.class.getName();
                    break;
                case PRIVACY_POLICY:
                    home = PrivacyPolicyFragment.class.getName();
                    break;
                default:
                    home = "";
            }
            if (current.equals(home)) {
                super.onBackPressed(); //Hands control back to the OS if the default Home tab is current
            } else {
                openTab(HomeTileType.fromValue("toolkit"));
            }
        }
    }
}
