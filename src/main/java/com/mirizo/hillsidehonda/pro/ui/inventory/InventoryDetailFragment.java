/*
 * A pager page that shows one cached vehicle. onCreateView resolves the vehicle from the
 * "position" argument and the dealer from the vehicle's inventoryId, fills the header, and wires
 * the gallery, offer and favorites views. It then starts three background tasks, all built with
 * this fragment, which fill fields such as buttons and blurTask. The package's listener and task
 * classes call back through the static helpers and package-private methods here. cancelTask and
 * cleanUp depend on onCreateView having run, because they use the image task it stores.
 */
package com.mirizo.hillsidehonda.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.database.FavoritesStore;
import com.mirizo.hillsidehonda.pro.data.inventory.InventoryLoader;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.DepartmentManager;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.CatalogItem;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.DealerInfo;
import com.mirizo.hillsidehonda.pro.logic.models.Inventory;
import com.mirizo.hillsidehonda.pro.logic.models.OfferLogixDeal;
import com.mirizo.hillsidehonda.pro.ui.MailActivity;

/**
 * One page of the detail pager: the vehicle at the "position" argument of the loader's cache, with
 * its gallery, the dealer's buttons, the payment teaser and the favorites button. inventory is the
 * dealer holding the vehicle.
 */
public final class InventoryDetailFragment extends Fragment {
    Context context;
    /**
     * This holds the same object as context; both are taken from getActivity() in onCreateView.
     */
    Context activity;
    Inventory vehicle;
    Dealer inventory;
    /**
     * The comma-separated parts of vehicle.photosNormal.
     */
    String[] imageUrls;
    /**
     * This field is never assigned in this class, so cleanUp checks it for null before cancelling.
     */
    BlurBackgroundTask blurTask;
    BigImageLoadTask bigImageTask;
    /**
     * populateButtons makes one row per entry, and each row's id is that entry's index.
     */
    DealerInfo[] buttons;
    LinearLayout buttonContainer;
    ImageView galleryImage;
    /**
     * The screen's display density, read once in onCreateView.
     */
    float density;
    OfferLogixDeal[] deals;
    View offerLogixLayout;
    TextView offerLogixText;
    Button favoritesButton;

    /**
     * The position goes into the arguments Bundle rather than a constructor, so it is still there
     * when the framework recreates the fragment.
     */
    public static Fragment newInstance(int position) {
        InventoryDetailFragment fragment = new InventoryDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        activity = getActivity();
        density = getResources().getDisplayMetrics().density;
        // The "position" argument indexes InventoryLoader's cache.
        vehicle = InventoryLoader.getInventory(getArguments().getInt("position"));
        // The vehicle's inventoryId is the key used to find its dealer.
        inventory = DealerData.findDealerByUrl(context, vehicle.inventoryId);
        // The regex "[,]" matches a single comma. For example, "a.jpg,b.jpg" gives two URLs, and
        // an empty string gives one empty element.
        imageUrls = vehicle.photosNormal.split("[,]");

        View view = inflater.inflate(R.layout.pro_inventory_detail_fragment, container, false);
        ((TextView) view.findViewById(R.id.inventoryDetailTitle)).setText(vehicle.year + " " + vehicle.make + " " + vehicle.model + " " + vehicle.trim);
        ((TextView) view.findViewById(R.id.inventoryDetailPrice)).setText(vehicle.salePriceDisplay);
        ((TextView) view.findViewById(R.id.inventoryDetailMileage)).setText(vehicle.mileage + " miles  " + vehicle.exteriorColor + "  " + vehicle.newUsedDisplay);

        Gallery gallery = (Gallery) view.findViewById(R.id.inventoryDetailGallery);
        gallery.setAdapter(new InventoryGalleryAdapter(this, vehicle));
        gallery.setOnItemClickListener(new MediaItemClickListener(this));
        view.findViewById(R.id.inventoryDetailBackground).setOnClickListener(new LargeImageClickListener(this));
        view.findViewById(R.id.inventoryDetailThumbs).setOnClickListener(new InventoryThumbGridClickListener(this));

        offerLogixLayout = view.findViewById(R.id.inventoryDetailOfferLogix);
        offerLogixText = (TextView) view.findViewById(R.id.inventoryDetailOfferLogixText);
        offerLogixLayout.setOnClickListener(new OfferLogixClickListener(this));

        favoritesButton = (Button) view.findViewById(R.id.inventoryDetailFavorites);
        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        // The label is set from the store before the user can tap the button.
        showFavoriteState();

        buttonContainer = (LinearLayout) view.findViewById(R.id.inventoryDetailButtons);
        new ButtonLoadTask(this).execute();
        // Only this task's handle is kept, because cancelTask and cleanUp need it.
        bigImageTask = (BigImageLoadTask) new BigImageLoadTask(this, (ProgressBar) view.findViewById(R.id.inventoryDetailProgress)).execute();
        new QuoteLoadTask(this).execute();
        return view;
    }

    /** One row per button; a row's id is its index in buttons, which the click listener reads. */
    static void populateButtons(InventoryDetailFragment fragment, LinearLayout container) {
        LayoutInflater inflater = LayoutInflater.from(fragment.context);
        // An empty buttons array adds no rows. The array must be filled before this is called.
        for (int i = 0; i < fragment.buttons.length; i++) {
            // The row is inflated with attachToRoot false so it takes the container's layout
            // params, then added explicitly by addView.
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.pro_inventory_detail_button, container, false);
            ((TextView) row.findViewById(R.id.inventoryDetailButtonTitle)).setText(fragment.buttons[i].getPhone());
            ((TextView) row.findViewById(R.id.inventoryDetailButtonDesc)).setText(fragment.buttons[i].getName());
            row.setId(i);
            row.setOnClickListener(new InventoryButtonClickListener(fragment, row));
            container.addView(row);
        }
    }

    /**
     * A static form of trackEvent that forwards to the instance method.
     */
    static void trackEvent(InventoryDetailFragment fragment, String label) {
        fragment.trackEvent(label);
    }

    final void trackEvent(String label) {
        // Every event is keyed to this vehicle. For example, label "phone" with stock "A12" and
        // VIN "V1" sends "phone/stock_no=A12/vin_no=V1".
        AnalyticsTracker.trackEvent(context, "inventory_detail", "button_press", label + "/stock_no=" + vehicle.stock + "/vin_no=" + vehicle.vin);
    }

    static void dialPhone(InventoryDetailFragment fragment) {
        // Dials the dealer's number, taken from the Dealer held in inventory, and logs the "phone"
        // label.
        AlertHelper.dial(fragment.context, fragment.inventory.phoneNumber, "inventory_detail", "button_press", "phone");
    }

    /**
     * Opens the mail form for a message of the given type. It passes the sales department id, or
     * "" with isMainDept true when no sales department is found, plus the vehicle as a parcelable.
     */
    static void showForm(InventoryDetailFragment fragment, String type) {
        Intent intent = new Intent(fragment.getActivity(), MailActivity.class);
        intent.putExtra("typeOfMessage", type);
        intent.putExtra("deptId", fragment.getDeptId());
        intent.putExtra("isMainDept", fragment.isMainDept());
        intent.putExtra("nChosenVehicle", fragment.vehicle);
        fragment.startActivity(intent);
    }

    final boolean hasCarfaxReport() {
        // An empty report URL means the dealer offers no history report.
        return inventory.vehicleHistoryReportUrl.length() > 0;
    }

    static String getCarfaxUrl(InventoryDetailFragment fragment) {
        // The VIN is appended directly to the dealer's base URL, so the base must end where the
        // VIN belongs.
        return fragment.inventory.vehicleHistoryReportUrl + fragment.vehicle.vin;
    }

    final String getCarfaxTitle() {
        return "Vehicle History Report";
    }

    /** The id of the sales department, "" when the location has none. */
    final String getDeptId() {
        // Searches for "sales" only among the departments of the currently selected dealer.
        CatalogItem sales = DepartmentManager.findDepartmentByName(context, "sales", DealerData.getSelectedDealerIndex(context));
        return sales == null ? "" : sales.id;
    }

    final boolean isMainDept() {
        // isMainDept repeats the department lookup on each call. It is true exactly when getDeptId
        // returns "".
        return getDeptId().length() == 0;
    }

    final void showPhoto(int position) {
        Intent intent = new Intent(getActivity(), InventoryImageActivity.class);
        // The whole photosLarge string is passed, together with the index of the tapped photo.
        intent.putExtra("photos", vehicle.photosLarge);
        intent.putExtra("nChosenImage", position);
        startActivity(intent);
    }

    final void cancelTask() {
        // Throws if onCreateView has not run, because bigImageTask is only assigned there. The
        // true argument also interrupts the task if it is already running.
        bigImageTask.cancel(true);
    }

    final void cleanUp() {
        cancelTask();
        if (blurTask != null) {
            blurTask.cancel(true);
        }
    }

    private void showFavoriteState() {
        FavoritesStore store = new FavoritesStore(context);
        // The vehicle counts as a favorite when any stored row has its VIN.
        boolean saved = store.findFavoritesByVin(vehicle.vin).size() > 0;
        store.close();
        favoritesButton.setText(saved ? R.string.remove_from_favorites : R.string.add_to_favorites);
    }

    private void toggleFavorite() {
        FavoritesStore store = new FavoritesStore(context);
        // The saved state is read before open(), and it decides the direction of the toggle:
        // remove a stored vehicle, or insert it under "favorites".
        boolean saved = store.findFavoritesByVin(vehicle.vin).size() > 0;
        store.open();
        if (saved) {
            store.deleteFavorite(vehicle);
            trackEvent("remove_favorite");
        } else {
            store.insertInventory(vehicle, "favorites");
            trackEvent("add_favorite");
        }
        store.close();
        // The label is re-read from the store, so it shows what was actually written.
        showFavoriteState();
    }
}
