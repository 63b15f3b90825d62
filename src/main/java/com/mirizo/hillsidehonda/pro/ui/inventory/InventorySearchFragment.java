/*
 * Builds the inventory search screen: it binds the option rows, search button and text field,
 * hides rows the dealer does not filter by, and shows the current selections from the shared
 * InventorySearchData. Tapping a row hands searchData to InventorySearchActivity with request code
 * 42, and onActivityResult takes back the edited copy and refreshes the labels. The search button
 * and keyboard action run SearchCountTask, which opens the result list. The favorites row shows
 * only when the favorites store holds entries and is refreshed on every resume; the listener
 * classes read and write this fragment's package-level fields directly.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.FavoritesStore;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.InventorySearchData;
import com.mirizo.hillsidehonda.pro.logic.SearchField;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.logic.image.FeatureFlags;

import java.util.ArrayList;
import java.util.Map;

public class InventorySearchFragment extends Fragment {
    /**
     * Rows and labels are looked up from the activity's view hierarchy in onActivityCreated; the
     * listener classes in this package reach them directly.
     */
    LinearLayout locationsLayout, newAndUsedLayout, makesLayout, modelsLayout, yearsLayout, stylesLayout, priceLayout, optionsLayout, favoritesLayout;

    TextView locationsText, newAndUsedText, makesText, modelsText, yearsText, stylesText, priceText;

    Button searchButton;

    EditText searchEditText;

    /**
     * Made visible by the search listeners and hidden again by SearchCountTask once the count
     * comes back.
     */
    RelativeLayout progressBarLayout;

    /**
     * The host activity, used for analytics, dealer data and the search data.
     */
    Context context;

    String[] sectionLabels;

    /**
     * Stays empty unless the stored dealer defines a suffix.
     */
    String searchSuffix = "";
    /**
     * Replaced by the edited copy in onActivityResult; listeners read this field at click time, so
     * they see the latest copy.
     */
    InventorySearchData searchData;
    ImageView backgroundImage;
    /**
     * Ends as the number of dealer inventory filters after hideUnavailableOptions.
     */
    int optionCount = 0;
    /**
     * Replaced from FavoritesStore by loadFavorites; FavoritesClickListener reads its size.
     */
    ArrayList favorites = new ArrayList();
    /**
     * Kept as a field, unlike the other dividers, because hideStylesOption and onActivityResult
     * need it after hideUnavailableOptions has set it.
     */
    View stylesDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No container means the fragment has no place in the layout, so no view is built.
        if (container == null) {
            return null;
        }

        return inflater.inflate(R.layout.pro_inventory_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below are found through the activity, so this fragment's layout must already
        // be attached to it, which holds by onActivityCreated.
        context = getActivity();

        // The shared instance is cleared so each new search screen starts without earlier
        // selections.
        searchData = InventorySearchData.getInstance(context);
        searchData.reset();
        setHasOptionsMenu(true);

        optionsLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentOptions));
        locationsLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentLocations));
        newAndUsedLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentNewAndUsed));
        makesLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentMakes));
        modelsLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentModels));
        yearsLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentYears));
        stylesLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentStyles));
        priceLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentPrice));
        favoritesLayout = (LinearLayout) (getActivity().findViewById(R.id.inventoryFragmentFavorites));

        locationsText = (TextView) (getActivity().findViewById(R.id.inventoryFragmentLocationsText));
        newAndUsedText = (TextView) (getActivity().findViewById(R.id.inventoryFragmentNewAndUsedText));
        makesText = (TextView) (getActivity().findViewById(R.id.inventoryFragmentMakesText));
        modelsText = (TextView) (getActivity().findViewById(R.id.inventoryFragmentModelsText));
        yearsText = (TextView) (getActivity().findViewById(R.id.inventoryFragmentYearsText));
        stylesText = (TextView) (getActivity().findViewById(R.id.inventoryFragmentStylesText));
        priceText = (TextView) (getActivity().findViewById(R.id.inventoryFragmentPriceText));

        searchButton = (Button) (getActivity().findViewById(R.id.inventoryFragmentSearchNow));
        progressBarLayout = (RelativeLayout) (getActivity().findViewById(R.id.inventoryFragmentProgressBarLayout));

        searchEditText = (EditText) (getActivity().findViewById(R.id.inventoryFragmentTextSearch));
        String hexColor = DealerData.getStoredDealer(context).getThemeColor();

        // View.setBackground exists only from API 16, so older devices get a flat theme color and
        // no pressed state.
        if (Build.VERSION.SDK_INT < 16) {
            searchButton.setBackgroundColor(Color.parseColor(hexColor));
        } else {
            // Inserting at index 1 puts an alpha byte after '#', turning "#1A2B3C" into
            // "#991A2B3C" here and "#551A2B3C" below; this parses only if the theme color is '#'
            // plus six hex digits, otherwise Color.parseColor throws IllegalArgumentException.
            String pressedColor = new StringBuilder(hexColor.trim()).insert(1, "99").toString();
            String defaultColor = new StringBuilder(hexColor.trim()).insert(1, "55").toString();
            StateListDrawable states = new StateListDrawable();
            // The pressed state takes the 55-alpha color; the empty state set matches every other
            // state, so it has to be added after the pressed entry, since StateListDrawable uses
            // the first matching entry.
            states.addState(new int[] {android.R.attr.state_pressed},
                    new ColorDrawable(Color.parseColor(defaultColor)));
            states.addState(new int[] {},
                    new ColorDrawable(Color.parseColor(pressedColor)));
            searchButton.setBackground(states);
        }

        locationsLayout.setOnClickListener(makeOptionClickListener(SearchField.LOCATION));
        newAndUsedLayout.setOnClickListener(makeOptionClickListener(SearchField.NEWUSED));
        makesLayout.setOnClickListener(makeOptionClickListener(SearchField.MAKE));
        modelsLayout.setOnClickListener(makeOptionClickListener(SearchField.MODEL));
        yearsLayout.setOnClickListener(makeOptionClickListener(SearchField.YEAR));
        stylesLayout.setOnClickListener(makeOptionClickListener(SearchField.STYLE));
        priceLayout.setOnClickListener(makeOptionClickListener(SearchField.PRICE));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Runs after the listeners are set and before the labels, and assigns stylesDivider, which
        // hideStylesOption and onActivityResult rely on.
        hideUnavailableOptions();

        // Seed the location level with the stored dealer's location
        searchData.addValueToLevel(SearchField.LOCATION, DealerData.getStoredDealer(context).name);

        // Labels are filled after the seeding so the location row shows the dealer name at once.
        updateSearchLabels();

        // Six slots, matching the six fields of getOptionOrder.
        sectionLabels = new String[6];

        if (DealerData.getStoredDealer(getActivity()).searchSuffix != null) {
            searchSuffix = DealerData.getStoredDealer(getActivity()).searchSuffix;
        }

        // Unlike the rows above, looked up in this fragment's own view.
        backgroundImage = (ImageView) getView().findViewById(R.id.inventoryBg);
        updateFavoritesButton();

        // Background image
        Bitmap appBg = BackgroundImages.getBackgroundBitmap(getActivity());
        Bitmap uuxBg = BackgroundImages.getCustomBackgroundBitmap(context);
        // Both candidate bitmaps go to BitmapLoader, and the bitmap it returns is the one shown.
        Bitmap backgroundBitmap = BitmapLoader.resolveBackground(context, appBg, uuxBg);

        backgroundImage.setImageBitmap(backgroundBitmap);
    }

    @Override
    public void onResume() {
        // Favorites can change on other screens, so the store is read again each time the fragment
        // resumes.
        updateFavoritesButton();
        // Debug logging only: walks every thread in the process, logging the alive flag for four
        // named background tasks and just the name of any other thread.
        for(Map.Entry<Thread, StackTraceElement[]> stackTrace : Thread.getAllStackTraces().entrySet()) {
            String name = stackTrace.getKey().getName();
            if (name.equalsIgnoreCase("InventorySearchActivity - ParseSearchOptions (AsyncTask)")) {
                Log.d("Threads", "InventorySearchActivity - ParseSearchOptions (AsyncTask) isAlive: " + stackTrace.getKey().isAlive());
            } else if (name.equalsIgnoreCase("InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask)")) {
                Log.d("Threads", "InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask) isAlive: " + stackTrace.getKey().isAlive());
            } else if (name.equalsIgnoreCase("InventorySearchActivity - NextSearchAsync (AsyncTask)")) {
                Log.d("Threads", "InventorySearchActivity - NextSearchAsync (AsyncTask) isAlive: " + stackTrace.getKey().isAlive());
            } else if (name.equalsIgnoreCase("ToolkitFragment - cleanCache (AsyncTask)")) {
                Log.d("Threads", "ToolkitFragment - cleanCache (AsyncTask) isAlive: " + stackTrace.getKey().isAlive());
            } else {
                Log.d("Threads", stackTrace.getKey().getName());
            }
        }

        super.onResume();
    }

    /**
     * Each row gets its own listener bound to one SearchField, so a tap knows which level to edit.
     */
    private View.OnClickListener makeOptionClickListener(SearchField optionLevel) {
        View.OnClickListener listner = new SearchOptionClickListener(this, optionLevel);
        return listner;
    }

    /**
     * Hides option rows and dividers the stored dealer does not use. Location stays visible only
     * when more than one logged dealer name exists; each of the six fields from getOptionOrder is
     * hidden unless it appears in the dealer's inventory filters.
     */
    private void hideUnavailableOptions() {
        View locationDivider = getActivity().findViewById(R.id.inventoryFragmentLocationDivider);
        View newAndUsedDivider = getActivity().findViewById(R.id.inventoryFragmentNewAndUsedDivider);
        View yearsDivider = getActivity().findViewById(R.id.inventoryFragmentYearsDivider);
        View makesDivider = getActivity().findViewById(R.id.inventoryFragmentMakesDivider);
        View modelsDivider = getActivity().findViewById(R.id.inventoryFragmentModelsDivider);
        stylesDivider = getActivity().findViewById(R.id.inventoryFragmentStylesDivider);
        View priceDivider = getActivity().findViewById(R.id.inventoryFragmentPriceDivider);

        if (DealerData.getLoggedDealerNames(context).size() > 1) {
            optionCount++;
        } else {
            locationDivider.setVisibility(View.GONE);
            locationsLayout.setVisibility(View.GONE);
        }

        SearchField[] optionOrder = getOptionOrder();
        SearchField[] dealerInventoryFilters = DealerData.getStoredDealer(context).getInventoryFilters();

        optionCount = dealerInventoryFilters.length;

        // Index i refers to getOptionOrder()[i]; true means the field is not among the dealer's
        // filters and its row is hidden below.
        boolean[] shouldDisplay = new boolean[] { true, true, true, true, true, true };

        SearchField[] filterOptionOrder = getOptionOrder();
        // Example: filters {MAKE, PRICE} clear indexes 2 and 5, so the loop below hides New/Used,
        // Year, Model and Style and keeps Make and Price.
        for (SearchField inventoryFilter : dealerInventoryFilters) {
            for (int i = 0; i < 6; i++) {
                if (inventoryFilter == filterOptionOrder[i]) {
                    shouldDisplay[i] = false;
                }
            }
        }

        for (int i = 0; i < 6; i++) {
            if (shouldDisplay[i]) {
                // LOCATION and BASE never occur in getOptionOrder, so the switch has no case for
                // them.
                switch (optionOrder[i]) {
                    case MAKE:
                        makesDivider.setVisibility(View.GONE);
                        makesLayout.setVisibility(View.GONE);
                        break;
                    case MODEL:
                        modelsDivider.setVisibility(View.GONE);
                        modelsLayout.setVisibility(View.GONE);
                        break;
                    case NEWUSED:
                        newAndUsedDivider.setVisibility(View.GONE);
                        newAndUsedLayout.setVisibility(View.GONE);
                        break;
                    case PRICE:
                        priceDivider.setVisibility(View.GONE);
                        priceLayout.setVisibility(View.GONE);
                        break;
                    case STYLE:
                        // STYLE goes through hideStylesOption because onActivityResult hides the
                        // same row that way.
                        hideStylesOption();
                        break;
                    case YEAR:
                        yearsDivider.setVisibility(View.GONE);
                        yearsLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Logged on each start, so returning to the screen counts as another view.
        AnalyticsTracker.trackScreenView(getActivity(), "Inventory");
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 42 is the request code SearchOptionClickListener uses when it opens
        // InventorySearchActivity; a cancelled result leaves searchData unchanged.
        if (requestCode == 42) {
            if (resultCode == Activity.RESULT_OK) {
                // The edited copy arrives through the Parcel and replaces the fragment's instance;
                // it is given the context again before its label getters run.
                searchData = intent.getParcelableExtra("searchData");
                searchData.setContext(context);
                updateSearchLabels();

                // With model choices, the styles row is hidden only if the dealer hides the STYLE
                // filter, and this branch never makes the row visible; without model choices the
                // row is always hidden.
                if ((searchData.getModelChoices() != null) && (searchData.getModelChoices().size() > 0)) {
                    if (DealerData.getStoredDealer(context).isFilterHidden(SearchField.STYLE)) {
                        stylesDivider.setVisibility(View.GONE);
                        stylesLayout.setVisibility(View.GONE);
                    }
                } else {
                    hideStylesOption();
                }
            }
        }
    }

    /**
     * Copies every label from searchData to its row, plus the browse label to the search button;
     * called after seeding and after each returned result.
     */
    private void updateSearchLabels() {
        locationsText.setText(searchData.getLocationsLabel());
        newAndUsedText.setText(searchData.getTypesLabel());
        makesText.setText(searchData.getMakesLabel());
        modelsText.setText(searchData.getModelsLabel());
        yearsText.setText(searchData.getYearsLabel());
        stylesText.setText(searchData.getBodyStylesLabel());
        priceText.setText(searchData.getPriceLabel());
        searchButton.setText(searchData.getBrowseLabel());
    }

    private void hideStylesOption() {
        stylesDivider.setVisibility(View.GONE);
        stylesLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the store only for the read and closes it again, replacing the whole list each time.
     */
    private void loadFavorites() {
        FavoritesStore store = new FavoritesStore(getActivity());
        store.open();
        favorites = store.getFavorites();
        store.close();
    }

    /**
     * Called from onActivityCreated and onResume; the row shows only with at least one favorite,
     * and a new listener is attached on every call.
     */
    private void updateFavoritesButton() {
        loadFavorites();
        if (favorites.size() > 0) {
            favoritesLayout.setVisibility(View.VISIBLE);
        } else {
            favoritesLayout.setVisibility(View.GONE);
        }

        favoritesLayout.setOnClickListener(new FavoritesClickListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's inflater rather than the one passed in.
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.inventory_menu, menu);

        // The VIN scanner item is hidden when the "vin_scanning" feature is disabled.
        if (FeatureFlags.isFeatureDisabled(context, "vin_scanning")) {
            menu.findItem(R.id.menu_vin_scanner).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Handle item selection
        int action = item.getItemId();
        // Only the VIN scanner item has an action here, but true is returned for every item,
        // marking each selection as handled.
        if (action == R.id.menu_vin_scanner) {
            AlertHelper.openVinScanner(getActivity(), "inventory");
        }

        return true;
    }

    /**
     * Fixed order of the six optional filter fields; hideUnavailableOptions relies on these
     * indexes matching its shouldDisplay array, and a new array is built on each call.
     */
    private static SearchField[] getOptionOrder() {
        SearchField[] optionOrder = new SearchField[6];
        optionOrder[0] = SearchField.NEWUSED;
        optionOrder[1] = SearchField.YEAR;
        optionOrder[2] = SearchField.MAKE;
        optionOrder[3] = SearchField.MODEL;
        optionOrder[4] = SearchField.STYLE;
        optionOrder[5] = SearchField.PRICE;

        return optionOrder;
    }
}
