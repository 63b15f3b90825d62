/*
 * Shows one garage vehicle's details, photo and service-appointment state, and sends the user on
 * to edit, mileage, drop-off, calendar and delete actions. onActivityCreated binds every view and
 * starts LoadVehiclesTask. The shown vehicle, the loaded list, the database and the appointment
 * are held in fields. populateDetails, loadPhoto, the menu handler and the static helpers all read
 * those fields; the helpers take the fragment as an argument and change its fields directly.
 * updateServiceStatus maps the current ServiceAppointment status onto button text, colours and
 * drop-off visibility, writes some of it back through VehicleDatabase, and always ends by calling
 * fetchAppointment. A broadcast receiver is registered in onResume and unregistered in onPause, so
 * those two calls must stay paired.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.image.AlertHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;
import com.mirizo.hillsidehonda.pro.logic.image.FeatureFlags;
import com.mirizo.hillsidehonda.pro.logic.image.PreferredLocationDialog;
import com.mirizo.hillsidehonda.pro.logic.image.VehicleMigration;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceAppointment;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceStatus;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;
import com.mirizo.hillsidehonda.pro.logic.pagers.MyGaragePager;
import com.mirizo.hillsidehonda.pro.ui.IdentityActivity;
import com.mirizo.hillsidehonda.pro.ui.VehicleDropOffActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MyGarageDetailFragment extends Fragment {
    /**
     * Loaded vehicle list. onResume treats null as not loaded yet and skips populateDetails until
     * it is set.
     */
    ArrayList vehicles;
    /**
     * Vehicle currently shown. loadPhoto, the menu actions and the static helpers dereference it
     * without a null check, so it must be set before they run.
     */
    Vehicle vehicle;
    VehicleDatabase database;
    /**
     * Stored dealer, read once in onActivityCreated. Its primary colour tints the schedule and
     * drop-off button labels.
     */
    Dealer settings;
    Context context;
    ProgressBar migrationProgress;
    /**
     * Built from the activity in onActivityCreated and built again from the context each time the
     * edit menu item is chosen.
     */
    VehicleMigration serviceHelper;

    /**
     * Nickname that findChosenVehicle matches against when the loaded list does not hold exactly
     * one vehicle.
     */
    String selectedVehicleName;
    int thumbnailSize;
    /**
     * Display width in pixels, passed to BitmapLoader.decodeFile as the target size when a locally
     * stored photo is decoded.
     */
    int screenWidth;
    /**
     * Feature flags read once in onActivityCreated. vsmDropOffEnabled keeps the drop-off button
     * hidden in every branch of updateServiceStatus and in updateDropOffState.
     */
    boolean vsmSchedulerEnabled, vsmDropOffEnabled;

    ImageView largeImage;
    LinearLayout scheduleServiceLayout, scheduleServiceBtn, dropOffBtn, serviceHistoryBtn, vsmBtnDesc;
    TextView yearModelText, licPlateText, oilTypeText, tireSizeText, radioCdText, keyCodeText;
    TextView datePurText, pricePaidText, initMileageText, insurCoText, policyNoText, vinText, mileageText;
    TextView scheduleServiceBtnText, dropOffBtnText, serviceHistoryBtnText, vsmDescText;
    ImageView addToCalendarBtn;

    // Set once the retry button has been shown
    boolean retryShown;

    /**
     * Request codes that onActivityResult tells apart. Both read the picked image from the result
     * Intent's data URI.
     */
    private final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;

    /**
     * Suffix appended to every analytics event label. buildAnalyticsParams builds it, and until
     * then it is null, which Java string concatenation turns into the text null.
     */
    String analyticsParams;
    /**
     * Checked before adding or editing a vehicle. When isLocationValid is false, its location
     * dialog is shown instead of the action.
     */
    PreferredLocationDialog accessGate;
    /**
     * Latest appointment. updateServiceStatus treats null as having no appointment, and shows the
     * retry state only when asked to.
     */
    ServiceAppointment appointment;

    /**
     * Created with this fragment so it can act on it. It only receives broadcasts between onResume
     * and onPause.
     */
    private BroadcastReceiver refreshReceiver = new VdoBroadcastReceiver(this);

    /* (non-Javadoc)
      * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
      */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework passes a null container when the fragment has no place in the layout.
        // Returning null then builds no view, and every later getView() call would return null.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pro_mygarage_detail_activity, container, false);

        return view;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int thumbSizeDp = 200;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // set hasOptionMenu to true so onCreateOptions menu will be called
        setHasOptionsMenu(true);
        // context must be assigned before the dpToPx, DealerData and FeatureFlags calls below,
        // since they all take it.
        context = getActivity();

        // get the thumbnail size
        thumbnailSize = AppUtils.dpToPx(thumbSizeDp, context);

        // get width of screen for images
        screenWidth = metrics.widthPixels;

        settings = DealerData.getStoredDealer(context);
        vsmSchedulerEnabled = FeatureFlags.isEnabled(context, "vsm_scheduler");
        vsmDropOffEnabled = FeatureFlags.isEnabled(context, "vsm_drop_off");

        serviceHelper = new VehicleMigration(getActivity());
        accessGate = new PreferredLocationDialog(context);

        // Display the migration success dialog if it exists
        boolean successReceived = getActivity().getIntent().getBooleanExtra("displaySuccessMessage", false);
        if (successReceived) {
            serviceHelper.showMigrationSuccess();
        }

        // setup global views
        yearModelText = (TextView) getView().findViewById(R.id.myGarageDetailYearModel);
        mileageText = (TextView) getView().findViewById(R.id.myGarageDetailMileage);
        migrationProgress = (ProgressBar) getView().findViewById(R.id.proMyGarageDetailMigrationProgress);

        // --- setup buttons
        // appointment button
        addToCalendarBtn = (ImageView) getView().findViewById(R.id.proMyGarageAddToCalendarBtn);
        // The add-to-calendar button gets a listener that holds this fragment. updateServiceStatus
        // hides the button except when an appointment is confirmed and no drop-off is pending.
        addToCalendarBtn.setOnClickListener(new RetryClickListener(this));

        // Schedule appointment setup
        scheduleServiceLayout = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailScheduleServiceLayout);
        scheduleServiceBtn = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailScheduleServiceBtn);
        scheduleServiceBtnText = (TextView) getView().findViewById(R.id.proMyGarageDetailScheduleServiceBtnText);
        // Color.parseColor throws IllegalArgumentException unless the dealer's primary colour is a
        // string such as #RRGGBB or #AARRGGBB. A bad value stops onActivityCreated here.
        scheduleServiceBtnText.setTextColor(Color.parseColor(settings.getPrimaryColor()));
        scheduleServiceBtn.setOnClickListener(new ScheduleServiceClickListener(this));

        // Vehicle Drop Off setup
        dropOffBtn = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailDropOffBtn);
        dropOffBtnText = (TextView) getView().findViewById(R.id.proMyGarageDetailDropOffBtnText);
        dropOffBtnText.setTextColor(Color.parseColor(settings.getPrimaryColor()));
        // The drop-off button's listener also holds this fragment. onDropOffClicked holds the
        // steps that a drop-off click goes through.
        dropOffBtn.setOnClickListener(new GatedClickListener(this));

        // Visible from the start. hideServiceButtons or updateServiceStatus may later hide the
        // whole row or change its label.
        scheduleServiceBtn.setVisibility(View.VISIBLE);

        // Service History
        serviceHistoryBtn = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailServiceHistoryBtn);
        serviceHistoryBtnText = (TextView) getView().findViewById(R.id.proMyGarageDetailServiceHistoryBtnText);
        // The service history button is bound here. showServiceHistoryButton fades it in later.
        serviceHistoryBtn.setOnClickListener(new ServiceHistoryClickListener(this));

        // --- VSM button description (if enabled)
        vsmBtnDesc = (LinearLayout) getView().findViewById(R.id.proMyGarageDetailVsmBtnDesc);
        vsmDescText = (TextView) getView().findViewById(R.id.proMyGarageDetailVsmBtnDescText);

        // --- setup text views of info
        licPlateText = (TextView) getView().findViewById(R.id.myGarageDetailLicPlate);
        oilTypeText = (TextView) getView().findViewById(R.id.myGarageDetailOilType);
        tireSizeText = (TextView) getView().findViewById(R.id.myGarageDetailTireSize);
        radioCdText = (TextView) getView().findViewById(R.id.myGarageDetailRadioCD);
        keyCodeText = (TextView) getView().findViewById(R.id.myGarageDetailKeyCode);
        datePurText = (TextView) getView().findViewById(R.id.myGarageDetailDatePur);
        pricePaidText = (TextView) getView().findViewById(R.id.myGarageDetailPricePaid);
        initMileageText = (TextView) getView().findViewById(R.id.myGarageDetailInitMileage);
        insurCoText = (TextView) getView().findViewById(R.id.myGarageDetailInsurCo);
        policyNoText = (TextView) getView().findViewById(R.id.myGarageDetailPolicyNo);
        vinText = (TextView) getView().findViewById(R.id.myGarageDetailVin);
        // The large image gets its click listener in loadPhoto, not here.
        largeImage = (ImageView) getView().findViewById(R.id.myGarageDetailLargeImage);

        // async to get vehicle info
        LoadVehiclesTask task = new LoadVehiclesTask(this, (byte) 0);
        // Started only after every view field above is assigned, so any code that reads those
        // fields once the vehicles are loaded finds them set.
        task.execute();
    }

    /**
     * Starts a new HistoryCheckTask on each call. updateServiceStatus calls this at the end of
     * every pass.
     */
    final void fetchAppointment() {
        HistoryCheckTask aptTask = new HistoryCheckTask(this, (byte) 0);
        aptTask.execute();
    }

    /**
     * Fills each detail row from one vehicle getter and hides the row's container when the value
     * is null or shorter than two characters, so a one-letter value such as "A" is hidden too.
     * Rows pair with getters as written: the licPlate row shows getOwnerPhone, the oilType row
     * shows getColor, and so on. If no row is filled, the whole details container is hidden.
     */
    final void populateDetails() {
        boolean isDetailAvailable = false;

        try {
            // setup the name and details area
            if ((vehicle.getOwnerPhone() != null) && (vehicle.getOwnerPhone().length() > 1)) {
                licPlateText.setText(vehicle.getOwnerPhone());
                isDetailAvailable = true;
            } else {
                // Containers are looked up in the activity, not in this fragment's view. A missing
                // id returns null, and the resulting NullPointerException is swallowed below.
                LinearLayout licPlate = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailLicPlateContainer);
                licPlate.setVisibility(View.GONE);
            }

            if ((vehicle.getColor() != null) && (vehicle.getColor().length() > 1)) {
                oilTypeText.setText(vehicle.getColor());
                isDetailAvailable = true;
            } else {
                LinearLayout oilType = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailOilTypeContainer);
                oilType.setVisibility(View.GONE);
            }

            if ((vehicle.getInteriorColor() != null) && (vehicle.getInteriorColor().length() > 1)) {
                tireSizeText.setText(vehicle.getInteriorColor());
                isDetailAvailable = true;
            } else {
                LinearLayout tireSize = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailTireSizeContainer);
                tireSize.setVisibility(View.GONE);
            }

            if ((vehicle.getVin() != null) && (vehicle.getVin().length() > 1)) {
                radioCdText.setText(vehicle.getVin());
                isDetailAvailable = true;
            } else {
                LinearLayout radioCd = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailRadioCDContainer);
                radioCd.setVisibility(View.GONE);
            }

            if ((vehicle.getOdometer() != null) && (vehicle.getOdometer().length() > 1)) {
                keyCodeText.setText(vehicle.getOdometer());
                isDetailAvailable = true;
            } else {
                LinearLayout keyCode = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailKeyCodeContainer);
                keyCode.setVisibility(View.GONE);
            }

            if ((vehicle.getOwnerName() != null) && (vehicle.getOwnerName().length() > 1)) {
                datePurText.setText(vehicle.getOwnerName());
                isDetailAvailable = true;
            } else {
                LinearLayout datePur = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailDatePurContainer);
                datePur.setVisibility(View.GONE);
            }

            if ((vehicle.getRegistrationState() != null) && (vehicle.getRegistrationState().length() > 1)) {
                pricePaidText.setText(vehicle.getRegistrationState());
                isDetailAvailable = true;
            } else {
                LinearLayout pricePaid = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailPricePaidContainer);
                pricePaid.setVisibility(View.GONE);
            }

            if ((vehicle.getModel() != null) && (vehicle.getModel().length() > 1)) {
                initMileageText.setText(vehicle.getModel());
                isDetailAvailable = true;
            } else {
                LinearLayout initMileage = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailInitMileageContainer);
                initMileage.setVisibility(View.GONE);
            }

            if ((vehicle.getPlateNumber() != null) && (vehicle.getPlateNumber().length() > 1)) {
                insurCoText.setText(vehicle.getPlateNumber());
                isDetailAvailable = true;
            } else {
                LinearLayout insurCo = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailInsurCoContainer);
                insurCo.setVisibility(View.GONE);
            }

            if ((vehicle.getMake() != null) && (vehicle.getMake().length() > 1)) {
                policyNoText.setText(vehicle.getMake());
                isDetailAvailable = true;
            } else {
                LinearLayout policyNo = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailPolicyNoContainer);
                policyNo.setVisibility(View.GONE);
            }

            if ((vehicle.getEngine() != null) && (vehicle.getEngine().length() > 1)) {
                vinText.setText(vehicle.getEngine());
                isDetailAvailable = true;
            } else {
                LinearLayout vin = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailVinContainer);
                vin.setVisibility(View.GONE);
            }

            // Title line joins getDriveType and getDealerCode with one space. A null value is
            // printed as the text null.
            yearModelText.setText(vehicle.getDriveType() + " " + vehicle.getDealerCode());

            // Hide details area if no details are populated
            if (isDetailAvailable == false) {
                LinearLayout detailsArea = (LinearLayout) getActivity().findViewById(R.id.myGarageDetailDetailsContainer);
                detailsArea.setVisibility(View.GONE);
            }
        }
        // no value stored
        catch (NullPointerException npex) {

        }

        // Any NullPointerException above, such as a null vehicle, stops the remaining rows
        // silently. Mileage is still set below in every case.
        String mileageUnits = getMileageUnit();
        // Default shown when the mileage string is empty or missing, e.g. "0 miles", or "0 km"
        // when the dealer's unit is km.
        String mileageValue = "0 " + mileageUnits;
        try {
            // setup mileage div
            if (vehicle.getMileage().length() > 0) {
                // The pattern groups digits in threes and shows no decimals. For example 12345.6
                // is rounded and shown as 12,346.
                DecimalFormat df = new DecimalFormat("#,###,###");
                mileageValue = df.format(vehicle.getMileageValue()) + " " + mileageUnits;
            }
        } catch (NullPointerException npex) {

        }
        mileageText.setText(mileageValue);
    }

    /**
     * Reads the stored dealer again on each call. It uses the dealer's distanceUnit only when that
     * has at least two characters, such as km, and otherwise returns miles.
     */
    private String getMileageUnit() {
        String result = "miles";
        Dealer dealer = DealerData.getStoredDealer(context);
        if (dealer.distanceUnit != null && dealer.distanceUnit.length() > 1) {
            result = dealer.distanceUnit;
        }
        return result;
    }

    /**
     * Treats getTransmissionCode as the stored photo location and picks one of three cases. A
     * value without http is a local file path. A value containing http is loaded by the pager's
     * image cache. A null or empty value shows the placeholder. The click listener is set again on
     * every call, including after onActivityResult.
     */
    final void loadPhoto() {
        largeImage.setOnClickListener(new PhotoPickClickListener(this));

        // if transmission code exists it must mean that we have a
        // file location saved because a photo was taken
        if ((vehicle.getTransmissionCode() != null) && (vehicle.getTransmissionCode().length() != 0) && (!vehicle.getTransmissionCode().contains("http"))) {
            Log.d("TEST", "Photo Loc = " + vehicle.getTransmissionCode() + vehicle.getTransmissionCode().length());

            try {
                // Load the cached bitmap
                Bitmap bitmap = BitmapLoader.decodeFile(new File(vehicle.getTransmissionCode()), screenWidth);
                if (bitmap != null) {
                    largeImage.setImageBitmap(bitmap);

                    // Set the scale-type to centerCrop if we successfully set the image
                    largeImage.setScaleType(ScaleType.CENTER_CROP);
                    AppUtils.fitHeightToDrawable(largeImage, getActivity());

                    // create background image and save it
                    BackgroundImageTask backgroundImageTask = new BackgroundImageTask(this, (byte) 0);
                    // The background image task gets the context, 0, the decoded bitmap and the
                    // background image string resource. It runs only when decoding succeeded.
                    backgroundImageTask.execute(context, 0, bitmap, getString(R.string.my_garage_background_image));
                } else {
                    // Show the placeholder image if the cached bitmap could not be found
                    showPlaceholderImage();
                }
            } catch (Exception ex) {
                // Show the placeholder image if the cached bitmap fails to load
                showPlaceholderImage();
                ex.printStackTrace();
            }
        }
        // photo location contains a url
        else if ((vehicle.getTransmissionCode() != null) && (vehicle.getTransmissionCode().length() != 0)) {
            largeImage.setScaleType(ScaleType.CENTER_CROP);

            // Crop the location so it starts at the url
            String url = vehicle.getTransmissionCode();
            int pos = url.indexOf("http");
            // Any prefix before the first occurrence of http is dropped, so a value with text
            // ahead of the link still loads. The activity must be a MyGaragePager for the cast
            // below.
            String cut = url.substring(pos);

            // load the photo into large image ImageView
            ((MyGaragePager) getActivity()).getImageCache().displayImage(cut, largeImage);
        }
        // show a placeholder when the transmission code is null or empty
        else {
            showPlaceholderImage();
        }
    }

    /**
     * CENTER_INSIDE keeps the whole placeholder visible, while photos use CENTER_CROP and fill the
     * view.
     */
    private void showPlaceholderImage() {
        largeImage.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
        largeImage.setScaleType(ScaleType.CENTER_INSIDE);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled camera or gallery pick leaves the
        // vehicle's photo unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            AnalyticsTracker.trackEvent(context, "my_garage_vehicle_detail", "action_result", "photo_taken" + analyticsParams);
            Uri selectedImageUri = null;

            // Both request codes take the picked image from the result Intent's data URI.
            if (requestCode == REQUEST_CAMERA) {
                selectedImageUri = data.getData();
            } else if (requestCode == REQUEST_GALLERY) {
                selectedImageUri = data.getData();

                try {
                    context.getContentResolver().openInputStream(selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // OI FILE Manager
            String filemanagerstring = selectedImageUri.getPath();

            // MEDIA GALLERY
            String selectedImagePath = null;

            // Asks the media provider for the file path behind the URI. When the query returns no
            // cursor, selectedImagePath stays null and the URI's own path is stored instead.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImageUri,
                    filePathColumn, null, null, null);

            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row of the cursor is read.
                cursor.moveToFirst();

                selectedImagePath = cursor.getString(column_index);
            }

            // The database is opened before either update. The vehicle object and its stored row
            // get the same path, so the loadPhoto call below sees the new value.
            database.open();

            // Store photo location path for later retrieval
            if (selectedImagePath != null) {
                vehicle.setTransmissionCode(selectedImagePath);
                database.updatePhotoLocation(vehicle, selectedImagePath);
            } else {
                vehicle.setTransmissionCode(filemanagerstring);
                database.updatePhotoLocation(vehicle, filemanagerstring);
            }

            // Load photo
            loadPhoto();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
     * android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater passed in is replaced with the activity's menu inflater before the detail
        // menu is inflated.
        inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.my_garage_detail_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem
     * )
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes the whole activity rather than popping a back-stack entry.
                getActivity().finish();
                return true;

            case R.id.menu_add_vehicle:
                // Adding a vehicle is allowed only when the stored location passes accessGate's
                // check.
                if (accessGate.isLocationValid()) {
                    AlertHelper.openAddVehicle(getActivity(), "");
                } else {
                    accessGate.showLocationDialog();
                }

                return true;
            case R.id.menu_edit_vehicle:
                AnalyticsTracker.trackEvent(context, "my_garage_vehicle_detail", "button_press", "edit_vehicle" + analyticsParams);

                if (accessGate.isLocationValid()) {
                    serviceHelper = new VehicleMigration(context);

                    // A vehicle without a VIN is migrated first, and the editor is not opened on
                    // that selection.
                    if (VehicleMigration.isVinMissing(vehicle)) {
                        MigrateVehicleTask migrateTask = new MigrateVehicleTask(this, (byte) 0);
                        migrateTask.execute();
                    } else {
                        final Intent newActivity = new Intent(getActivity(), VehicleAddEditView.class);
                        newActivity.putExtra("chosenVehicleName", vehicle.getNickname());
                        // Started from the activity, so the result goes to the activity's
                        // onActivityResult with request code 0, not to this fragment's handler.
                        getActivity().startActivityForResult(newActivity, 0);
                    }
                } else {
                    accessGate.showLocationDialog();
                }

                return true;
            case R.id.menu_edit_mileage:
                AnalyticsTracker.trackEvent(context, "my_garage_vehicle_detail", "button_press", "update_mileage" + analyticsParams);

                final Intent newActivity = new Intent(getActivity(), VehicleMileageActivity.class);
                // The Vehicle object itself travels in the extras. The mileage screen works on
                // that copy, and onResume later repopulates the details.
                newActivity.putExtra("chosenVehicle", vehicle);
                startActivity(newActivity);
                return true;
            case R.id.menu_delete_vehicle:
                // verify Vehicle is not currently dropped off

                String vdoStatus = vehicle.getTrimCode();

                Log.d("TEST", "Status on delete is: " + vdoStatus);

                if (!vdoStatus.equalsIgnoreCase("")) {
                    //Cannot delete alert
                    AlertDialog.Builder deleteVehicleAlert = new AlertDialog.Builder(getActivity());
                    deleteVehicleAlert.setMessage(R.string.you_cannot_delete_a_vehicle_that_is_currently_dropped_off_).setCancelable(false).setPositiveButton("OK", new DismissDialogListener(this));
                    deleteVehicleAlert.create().show();
                } else {
                    // A separate database instance is opened before the dialog and handed to the
                    // delete listener, which uses it only if the user confirms.
                    VehicleDatabase vehicleDatabase = new VehicleDatabase(context);
                    vehicleDatabase.open();

                    // Delete the vehicle
                    AlertDialog.Builder deleteVehicleAlert = new AlertDialog.Builder(getActivity());
                    deleteVehicleAlert.setMessage(R.string.are_you_sure_you_want_to_delete_this_vehicle_).setCancelable(false).setPositiveButton(R.string.yes, new DeleteVehicleListener(this, vehicleDatabase)).setNegativeButton(R.string.no, new DialogCancelListener2(this));
                    deleteVehicleAlert.create().show();
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        // Registered on every resume and unregistered in onPause. Priority 1000 places this
        // receiver early when the action is delivered as an ordered broadcast.
        IntentFilter iFilter = new IntentFilter("com.mirizo.hillsidehonda.BROADCAST");
        iFilter.setPriority(1000);
        context.registerReceiver(refreshReceiver, iFilter);

        // vehicles stays null until loading finishes, so the first resume after creation skips
        // populateDetails.
        if (vehicles != null) {
            // Populate the vehicle details
            populateDetails();
        }

        super.onResume();
    }

    /* (non-Javadoc)
      * @see android.support.v4.app.Fragment#onPause()
      */
    @Override
    public void onPause() {
        // Must match the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(refreshReceiver);

        super.onPause();
    }

    /**
     * Used to convert a string into a Date object, or null if an exception
     * occurs.
     */
    @SuppressLint("SimpleDateFormat")
    static Date parseDate(String dateString) {
        // The pattern expects date and time followed straight after the seconds by a zone name or
        // offset, with no space. A null or non-matching string throws, the exception is caught,
        // and null is returned.
        Date date = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.getDefault());

        try {
            date = format.parse(dateString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return date;
    }

    final void hideDropOffButton() {
        // Lowering the weight sum from 10 to 6.5 gives the children that stay visible a larger
        // share of the row along the layout's orientation. showDropOffButton restores 10.
        dropOffBtn.setVisibility(View.GONE);
        scheduleServiceLayout.setWeightSum((float) 6.5);
    }

    final void showDropOffButton() {
        dropOffBtn.setVisibility(View.VISIBLE);
        scheduleServiceLayout.setWeightSum((float) 10);
    }

    // The drop-off button shows only while VSM drop-off is off
    static void updateDropOffState(MyGarageDetailFragment fragment) {
        if (fragment.vsmDropOffEnabled) {
            fragment.hideDropOffButton();
        } else {
            fragment.showDropOffButton();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        // The screen view is recorded on every start, including returns from other activities.
        AnalyticsTracker.trackScreenView(context, "My Garage Detail");
        super.onStart();
    }

    static String getChosenVehicleName(MyGarageDetailFragment fragment, ArrayList list) {
        // With exactly one vehicle its nickname is used. Otherwise the name comes from the
        // chosenVehicleName intent extra, which may be null if the extra is absent.
        if (list.size() == 1) {
            return ((Vehicle) list.get(0)).getNickname();
        }
        return fragment.getActivity().getIntent().getStringExtra("chosenVehicleName");
    }

    static Vehicle findChosenVehicle(MyGarageDetailFragment fragment, ArrayList list) {
        // When the list does not hold exactly one vehicle, the first vehicle whose nickname equals
        // selectedVehicleName wins. If none matches, the first vehicle is returned. An empty list
        // makes list.get(0) throw IndexOutOfBoundsException, so callers need at least one vehicle.
        if (list.size() != 1) {
            fragment.setHasOptionsMenu(true);
            for (Vehicle candidate : (ArrayList<Vehicle>) list) {
                if (candidate.getNickname().equals(fragment.selectedVehicleName)) {
                    return candidate;
                }
            }
        }
        return (Vehicle) list.get(0);
    }

    static void buildAnalyticsParams(MyGarageDetailFragment fragment) {
        // For example, drive type X, fuel type Y and dealer code Z give "/year=X/make=Y/model=Z".
        // This suffix is appended to labels such as edit_vehicle.
        fragment.analyticsParams = "/year=" + fragment.vehicle.getDriveType() + "/make=" + fragment.vehicle.getFuelType() + "/model=" + fragment.vehicle.getDealerCode();
        // The id segment is added only for a positive value. A last service time of 42 appends
        // "/customer_vehicle_id=42".
        if (fragment.vehicle.getLastServiceTime() > 0L) {
            fragment.analyticsParams = fragment.analyticsParams + "/customer_vehicle_id=" + fragment.vehicle.getLastServiceTime();
        }
    }

    static void hideServiceButtons(MyGarageDetailFragment fragment) {
        // Hides the schedule and drop-off row together with the status description.
        fragment.scheduleServiceLayout.setVisibility(View.GONE);
        fragment.vsmBtnDesc.setVisibility(View.GONE);
    }

    static void showVehicleMake(MyGarageDetailFragment fragment) {
        // The subtitle is taken from getFuelType, and the activity must be a MyGaragePager for the
        // cast.
        String make = fragment.vehicle.getFuelType();
        ((MyGaragePager) fragment.getActivity()).setSubtitle(make);
    }

    static void onDropOffClicked(MyGarageDetailFragment fragment) {
        // a profile is required before a vehicle can be dropped off
        if (UserPrefs.getProfileId(fragment.context, "notAvailable").equals("notAvailable")) {
            Toast.makeText(fragment.context, R.string.a_profile_needs_to_be_created_before_you_can_drop_off_your_vehicle, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(fragment.getActivity(), IdentityActivity.class);
            intent.putExtra("fromDropOffButton", true);
            intent.putExtra("isDropOffPending", true);
            intent.putExtra("vehicleName", fragment.vehicle.getNickname());
            intent.putExtra("vehicleDropOffId", 0);
            fragment.getActivity().startActivity(intent);
            return;
        }
        // A vehicle without a VIN is migrated first, and the drop-off dialog is not shown on this
        // click.
        if (VehicleMigration.isVinMissing(fragment.vehicle)) {
            new MigrateVehicleTask(fragment, (byte) 0).execute();
            return;
        }
        // Only a profile holder whose vehicle has a VIN reaches this confirmation dialog. It
        // cannot be dismissed without choosing a button.
        AlertDialog.Builder dropOffAlert = new AlertDialog.Builder(fragment.context);
        dropOffAlert.setMessage(fragment.getString(R.string.dropOffOnlyDialog)).setCancelable(false)
                .setNegativeButton(fragment.getString(R.string.no_thanks), new CancelDialogListener(fragment))
                .setPositiveButton(R.string.yes, new ConfirmActionListener(fragment));
        dropOffAlert.create().show();
    }

    static void addAppointmentToCalendar(MyGarageDetailFragment fragment) {
        AnalyticsTracker.trackEvent(fragment.context, "my_garage_vehicle_detail", "button_press", "add_to_calendar" + fragment.analyticsParams);
        Calendar beginTime = Calendar.getInstance();
        // The appointment's date string must parse. parseDate returns null otherwise, and
        // Calendar.setTime(null) throws.
        Date date = parseDate(fragment.appointment.getDateTime());
        beginTime.setTime(date);
        // the calendar event lasts four hours
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(date);
        // For example, a start of 09:00 gives an end of 13:00. Both times are sent to the calendar
        // in epoch milliseconds.
        endTime.add(Calendar.HOUR, 4);
        // ACTION_EDIT with the calendar event MIME type opens a calendar app's event editor filled
        // from these extras. The event location is the stored dealer address.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", fragment.context.getResources().getString(R.string.app_name));
        intent.putExtra("description", "Scheduled Service");
        intent.putExtra("beginTime", beginTime.getTimeInMillis());
        intent.putExtra("endTime", endTime.getTimeInMillis());
        intent.putExtra("eventLocation", UserPrefs.getDealerAddress(fragment.context));
        fragment.startActivity(intent);
    }

    static void saveDropOffRequest(MyGarageDetailFragment fragment, String[] result) {
        // result[1] holds the drop-off id and must be numeric, because Long.valueOf throws
        // NumberFormatException otherwise. The id is stored both as the vehicle's modified time
        // and as its drop-off id. The "pending" status written next then blocks the delete menu
        // item.
        fragment.database.open();
        fragment.vehicle.setModifiedTime(Long.valueOf(result[1]).longValue());
        fragment.database.updateDropOffId(fragment.vehicle, String.valueOf(result[1]));
        fragment.vehicle.setTrimCode("pending");
        fragment.database.updateStatus(fragment.vehicle, "pending");
    }

    static void startDropOff(MyGarageDetailFragment fragment) {
        AnalyticsTracker.trackEvent(fragment.context, "my_garage_vehicle_detail", "button_press", "drop_off" + fragment.analyticsParams);
        Intent intent = new Intent(fragment.getActivity(), VehicleDropOffActivity.class);
        intent.putExtra("isDropOffPending", true);
        intent.putExtra("vehicleName", fragment.vehicle.getNickname());
        // Sends isDropOffPending true and drop-off id 0, the same values that onDropOffClicked's
        // profile path passes to IdentityActivity.
        intent.putExtra("vehicleDropOffId", 0);
        fragment.getActivity().startActivity(intent);
    }

    static void showServiceHistoryButton(MyGarageDetailFragment fragment) {
        Animation fadeIn = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
        // The button is made visible before the fade-in starts, so the animation plays on a shown
        // view.
        fragment.serviceHistoryBtn.setVisibility(View.VISIBLE);
        fragment.serviceHistoryBtn.startAnimation(fadeIn);
    }

    static String abbreviateMonths(String text) {
        // Only seven month names are shortened. September becomes Sept, while March through July
        // stay unchanged. For example "September 3" becomes "Sept 3", and null is returned as
        // null.
        return text != null
                ? text.replace("January", "Jan").replace("February", "Feb").replace("August", "Aug")
                .replace("September", "Sept").replace("October", "Oct").replace("November", "Nov")
                .replace("December", "Dec") : text;
    }

    // Updates the service buttons and description for the current appointment status
    static void updateServiceStatus(MyGarageDetailFragment fragment, boolean showRetry) {
        // An appointment is mapped to labels, colours and button visibility by status. Without
        // one, the retry state is shown only when showRetry is true. The progress bar is hidden in
        // both of those cases.
        if (fragment.appointment != null) {
            fragment.migrationProgress.setVisibility(View.GONE);
            fragment.scheduleServiceLayout.setVisibility(View.VISIBLE);
            // The description row is shown only for an active appointment. Later branches may hide
            // it again.
            if (fragment.appointment.isActive()) {
                fragment.vsmBtnDesc.setVisibility(View.VISIBLE);
            }
            fragment.addToCalendarBtn.setVisibility(View.GONE);
            // With VSM drop-off enabled, the drop-off button stays hidden for every status,
            // because the NONE, CANCELLED and PICKED_UP branches show it only when the flag is
            // off.
            if (fragment.vsmDropOffEnabled) {
                fragment.hideDropOffButton();
            }
            // A requested appointment saves its status label as the trim code and its requested
            // time as the next service due. Both are persisted before the labels change.
            if (fragment.appointment.getStatus() == ServiceStatus.REQUESTED) {
                fragment.database.open();
                fragment.vehicle.setTrimCode(AppUtils.getStatusLabel(fragment.appointment.getStatus()));
                fragment.database.updateStatus(fragment.vehicle, fragment.vehicle.getTrimCode());
                // The request type picks the stored text: next_best becomes "Next Best Date/Time",
                // right_now becomes "Right Now", and otherwise date D and time T become "D - T".
                if (fragment.appointment.getRequestType() != null && fragment.appointment.getRequestType().equalsIgnoreCase("next_best")) {
                    fragment.vehicle.setNextServiceDue("Next Best Date/Time");
                } else if (fragment.appointment.getRequestType() != null && fragment.appointment.getRequestType().equalsIgnoreCase("right_now")) {
                    fragment.vehicle.setNextServiceDue("Right Now");
                } else {
                    fragment.vehicle.setNextServiceDue(fragment.appointment.getDate() + " - " + fragment.appointment.getTime());
                }
                fragment.database.updateAppointmentTime(fragment.vehicle, fragment.vehicle.getNextServiceDue());
                fragment.scheduleServiceBtnText.setText("Service Details");
                fragment.vsmDescText.setText(R.string.date_time_not_yet_confirmed_in_review);
                fragment.vsmBtnDesc.setBackgroundColor(Color.LTGRAY);
                fragment.hideDropOffButton();
            } else if (fragment.appointment.getStatus() == ServiceStatus.CONFIRMED) {
                // Confirmed without a pending drop-off: the time is saved, shown in the
                // description, and this is the only branch that reveals the add-to-calendar
                // button.
                if (!fragment.appointment.isDropOffPending()) {
                    fragment.database.open();
                    fragment.vehicle.setNextServiceDue(fragment.appointment.getDate() + " - " + fragment.appointment.getTime());
                    fragment.database.updateAppointmentTime(fragment.vehicle, fragment.vehicle.getNextServiceDue());
                    fragment.scheduleServiceBtnText.setText("Service Details");
                    fragment.vsmDescText.setText("Appt. Confirmed - " + fragment.vehicle.getNextServiceDue());
                    fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.green)));
                    fragment.addToCalendarBtn.setVisibility(View.VISIBLE);
                    fragment.hideDropOffButton();
                } else {
                    // Confirmed with a pending drop-off: nothing is written to the database, and
                    // only the label and description change.
                    fragment.scheduleServiceBtnText.setText("Service Details");
                    fragment.vsmDescText.setText(R.string.pending_drop_off_please_wait_);
                    fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.green)));
                    fragment.hideDropOffButton();
                }
            } else if (fragment.appointment.getStatus() == ServiceStatus.DROPPED_OFF) {
                fragment.scheduleServiceBtnText.setText("Service Details");
                fragment.vsmDescText.setText(R.string.vehicle_dropped_off_pending_service);
                fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.blue)));
                // Dropped-off status is saved as the trim code, which then blocks deleting the
                // vehicle from the menu.
                fragment.database.open();
                fragment.vehicle.setTrimCode(AppUtils.getStatusLabel(fragment.appointment.getStatus()));
                fragment.database.updateStatus(fragment.vehicle, fragment.vehicle.getTrimCode());
                fragment.hideDropOffButton();
            } else if (fragment.appointment.getStatus() == ServiceStatus.IN_PROGRESS) {
                // The button label changes only when the service title is null or empty. Otherwise
                // the earlier label is kept.
                if (fragment.appointment.getServiceTitle() == null || fragment.appointment.getServiceTitle().equalsIgnoreCase("")) {
                    fragment.scheduleServiceBtnText.setText("Service Details");
                }
                // The remaining count picks singular or plural: null gives "Items", "1" gives "1
                // Item", and "3" gives "3 Items".
                String items = fragment.appointment.getRemainingItemCount() == null ? "Items"
                        : fragment.appointment.getRemainingItemCount().equalsIgnoreCase("1") ? "1 Item"
                        : fragment.appointment.getRemainingItemCount() + " Items";
                fragment.vsmDescText.setText(fragment.getString(R.string.service_in_progress_) + items + fragment.getString(R.string._remaining));
                fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.yellow)));
                fragment.hideDropOffButton();
            } else if (fragment.appointment.getStatus() == ServiceStatus.COMPLETED) {
                fragment.scheduleServiceBtnText.setText("Service Details");
                fragment.vsmDescText.setText("All Service Completed - Ready for Pickup");
                fragment.vsmBtnDesc.setBackgroundColor(Color.parseColor(fragment.getString(R.color.green)));
                fragment.hideDropOffButton();
            } else if (fragment.appointment.getStatus() == ServiceStatus.NONE) {
                // No appointment status restores the schedule label and hides the description, and
                // the drop-off button returns when VSM drop-off is off.
                fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
                fragment.vsmBtnDesc.setVisibility(View.GONE);
                if (!fragment.vsmDropOffEnabled) {
                    fragment.showDropOffButton();
                }
            } else if (fragment.appointment.getStatus() == ServiceStatus.CANCELLED) {
                fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
                fragment.vsmBtnDesc.setVisibility(View.GONE);
                // Cancelled and picked-up appointments trigger a fetch here in addition to the one
                // at the end of this method.
                fragment.fetchAppointment();
                if (!fragment.vsmDropOffEnabled) {
                    fragment.showDropOffButton();
                }
            } else if (fragment.appointment.getStatus() == ServiceStatus.PICKED_UP) {
                fragment.scheduleServiceBtnText.setText(R.string.schedule_service);
                fragment.vsmBtnDesc.setVisibility(View.GONE);
                fragment.fetchAppointment();
                if (!fragment.vsmDropOffEnabled) {
                    fragment.showDropOffButton();
                }
            }
        } else if (showRetry) {
            // The retry state fades the row in, hides the calendar button, the description and the
            // drop-off button, and labels the schedule button Retry. retryShown records that this
            // happened.
            fragment.migrationProgress.setVisibility(View.GONE);
            Animation fadeIn = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in_anim);
            fragment.scheduleServiceLayout.startAnimation(fadeIn);
            fragment.scheduleServiceLayout.setVisibility(View.VISIBLE);
            fragment.addToCalendarBtn.setVisibility(View.GONE);
            fragment.vsmBtnDesc.setVisibility(View.GONE);
            fragment.hideDropOffButton();
            fragment.scheduleServiceBtnText.setText(R.string.retry);
            fragment.hideDropOffButton();
            fragment.retryShown = true;
        }
        // Runs on every pass, including when the appointment is null and showRetry is false. The
        // CANCELLED and PICKED_UP branches therefore start two fetches.
        fragment.fetchAppointment();
    }
}
