/*
 * Shows the service drop-off for one vehicle. onCreate finds the vehicle by name, taken from the
 * intent extra or else from the saved selection, and loads it from VehicleDatabase. It then
 * derives dropOffId, builds an analytics suffix, binds the views and starts FetchDropOffDataTask.
 * The static helpers take the activity as an argument and read or write its package-private fields
 * directly, so the listener and task objects built here with the activity reference can use them.
 * updateDisplay, showServiceItems, showChatMessages and the calendar menu item all dereference
 * dropOffStatus, so it must be set before any of them runs. The update receiver is registered only
 * between onResume and onPause.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.MyWidgetProvider;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.database.VehicleDatabase;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.adapters.ChatListAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.MigrationCallback;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceOption;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceStatus;
import com.mirizo.hillsidehonda.pro.logic.models.Vehicle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as a MigrationCallback: onMigrationStarted fetches the drop-off data again, and
 * onMigrationFinished opens the garage tab.
 */
public class VehicleDropOffActivity extends AppCompatActivity implements MigrationCallback {
  Context context;

  ScrollView scrollView;

  RelativeLayout infoArea, progressArea;
  RelativeLayout loadingLayout;
  RelativeLayout btnHeader;
  RelativeLayout pendingLayout;

  LinearLayout progressBar, messageEntryLayout;

  LinearLayout btnLeft, btnRight;
  TextView btnLeftText, btnRightText;
  
  boolean isHistory, canAddToCalendar;

  TextView dateText, timeText, timeLabel;
  TextView loanerText, loanerLabel;
  TextView notesText;

  LinearLayout serviceItemsLayout;

  ImageButton sendButton;
  EditText messageEditText;
  Button cancelButton;
  
  MediaPlayer messageSound;

  ListView chatList;
  ChatListAdapter chatAdapter;
  ActionBar actionBar;

  /**
   * Not assigned anywhere in this class. Every display helper and the calendar menu item read it
   * without a null check, so it must be filled before they run.
   */
  com.mirizo.hillsidehonda.pro.logic.models.ServiceAppointment dropOffStatus;
  Vehicle vehicle;
  VehicleDatabase vehicleRepository;
  int refreshCount;
  /**
   * Once true, the end of updateDisplay forces the message entry visible, which overrides the GONE
   * set in the confirming and pending branches. Only the PICKED_UP branch sets it back to false.
   */
  boolean messageEntryVisible;
  /**
   * Number of chat messages already shown. showChatMessages compares against it to decide whether
   * to rebuild the list, and skips the sound while it is still 0.
   */
  int lastMessageCount;
  String vehicleName;
  /**
   * For a new drop-off this is the vehicle's modified time as text. For a history view it is the
   * "vehicleDropOffId" extra.
   */
  String dropOffId;
  /**
   * Step values for updateProgressSteps, compared with ==. This class passes only STEP_CONFIRMED
   * and STEP_COMPLETE.
   */
  private static int STEP_REQUESTED = 1;
  static int STEP_CONFIRMED = 2;
  static int STEP_COMPLETE = 3;

  /**
   * Holds "/key=value" segments that are appended to analytics event labels.
   */
  String analyticsParams = "";
  
  boolean loaded = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pro_vehicle_drop_off);
    context = this;

    // Remove the window background
    getWindow().setBackgroundDrawable(null);
    
    // track screen view
    AnalyticsTracker.trackScreenView(this, "Virtual Service Manager");
    
    refreshCount = 0;
    lastMessageCount = 0;
    messageEntryVisible = false;

    // Init db
    vehicleRepository = new VehicleDatabase(context);
    // In history mode the selected vehicle is left unchanged, no drop-off is saved, and
    // updateDisplay skips the widget update.
    isHistory = getIntent().getBooleanExtra("isHistory", false);
    vehicleName = getIntent().getStringExtra("vehicleName");
    // With no name passed, the saved selection is used. A passed name becomes the new selection
    // only when this is a new drop-off, not a history view.
    if (vehicleName == null) {
      vehicleName = UserPrefs.getSelectedVehicleName(context);
    } else {
      // Set as the selected vehicle only if opening a new VDO
      if (!isHistory)
        UserPrefs.setSelectedVehicleName(context, vehicleName);
    }
    // The database must be opened before getVehicleByName. The returned vehicle is dereferenced
    // straight away below, so the name must match a stored vehicle.
    vehicleRepository.open();
    vehicle = vehicleRepository.getVehicleByName(vehicleName);
    
    // set drop off ID
    dropOffId = String.valueOf(vehicle.getModifiedTime());
    // For history, the passed id replaces the derived one and nothing is saved. Otherwise the
    // derived id is saved along with the last service time. For example, a modified time of 1500
    // gives dropOffId "1500".
    if (isHistory)
      dropOffId = getIntent().getStringExtra("vehicleDropOffId");
    else
      AppUtils.saveDropOffAsync(dropOffId, vehicle.getLastServiceTime(), context);
    
    // add to analytics params
    StringBuilder analyticsBuilder = new StringBuilder(analyticsParams);
    // A segment is added only when its value is non-empty, or positive for the last service time.
    // For example, dropOffId "1500", drive type "2015", empty codes and a last service time of 0
    // give "/vehicle_drop_off_id=1500/year=2015".
    if (dropOffId != null && dropOffId.length() > 0)
      analyticsBuilder.append("/vehicle_drop_off_id=" + dropOffId);
    if (vehicle.getDriveType() != null && vehicle.getDriveType().length() > 0)
      analyticsBuilder.append("/year=" + vehicle.getDriveType());
    if (vehicle.getDrivetrainCode() != null && vehicle.getDrivetrainCode().length() > 0)
      analyticsBuilder.append("/make=" + vehicle.getDrivetrainCode());
    if (vehicle.getDealerCode() != null && vehicle.getDealerCode().length() > 0)
      analyticsBuilder.append("/model=" + vehicle.getDealerCode());
    if (vehicle.getLastServiceTime() > 0)
      analyticsBuilder.append("/customer_vehicle_id=" + vehicle.getLastServiceTime());
    analyticsParams = analyticsBuilder.toString();
    
    Log.d("TEST", "Drop off ID in VDO: " + dropOffId);
    
    // Set Titlebar and Title
    actionBar = ActionBarHelper.setupActionBar(this, true, "My Car");

    // Set background image
    ((ImageView) findViewById(R.id.proVehicleDropOffBackground)).setImageBitmap(BackgroundImages.getCustomBackgroundBitmap(context));

    // Layouts and containers
    infoArea = (RelativeLayout) findViewById(R.id.proVehicleDropOffInfoArea);
    btnHeader = (RelativeLayout) findViewById(R.id.proVehicleDropOffBtnHeader);
    progressArea = (RelativeLayout) findViewById(R.id.proVehicleDropOffProgressArea);
    progressBar = (LinearLayout) findViewById(R.id.proVehicleDropOffProgressBar);
    messageEntryLayout = (LinearLayout) findViewById(R.id.proVehicleDropOffMessageEntry);
    btnLeft = (LinearLayout) findViewById(R.id.proVehicleDropOffBtnLeft);
    btnRight = (LinearLayout) findViewById(R.id.proVehicleDropOffBtnRight);
    pendingLayout = (RelativeLayout) findViewById(R.id.proVehicleDropOffPendingLayout);

    // Buttons
    btnLeftText = (TextView) findViewById(R.id.proVehicleDropOffBtnLeftText);
    btnRightText = (TextView) findViewById(R.id.proVehicleDropOffBtnRightText);
    sendButton = (ImageButton) findViewById(R.id.proVehicleDropOffMessageEntrySendBtn);
    messageEditText = (EditText) findViewById(R.id.proVehicleDropOffMessageEntryEditText);
    cancelButton = (Button) findViewById(R.id.proVehicleDropOffCancelBtn);

    // Chat messages list
    chatList = (ListView) findViewById(R.id.proVehicleDropOffChat);
    // Always-scroll transcript mode keeps the list scrolled to the newest row whenever its data
    // changes.
    chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

    // Highlight the left button by default
    btnLeftText.setTypeface(null, Typeface.BOLD);
    btnLeftText.setTextColor(Color.WHITE);
    btnLeft.setBackgroundColor(Color.BLACK);

    // Progress and info text fields
    timeLabel = (TextView) findViewById(R.id.proVehicleDropOffTimeLabel);
    dateText = (TextView) findViewById(R.id.proVehicleDropOffDateText);
    timeText = (TextView) findViewById(R.id.proVehicleDropOffTimeText);
    loanerLabel = (TextView) findViewById(R.id.proVehicleDropOffLoanerLabel);
    loanerText = (TextView) findViewById(R.id.proVehicleDropOffLoanerText);
    notesText = (TextView) findViewById(R.id.proVehicleDropOffNotesText);
    serviceItemsLayout = (LinearLayout) findViewById(R.id.proVehicleDropOffServiceItems);
    scrollView = (ScrollView) findViewById(R.id.proVehicleDropOffScrollView);
    loadingLayout = (RelativeLayout) findViewById(R.id.proVehicleDropOffLoadingLayout);
  
    // Show the loading layout
    loadingLayout.setVisibility(View.VISIBLE);
    
    // Set Click Listeners
    btnLeft.setOnClickListener(new LeftTabClickListener(this));
    btnRight.setOnClickListener(new RightTabClickListener(this));
    sendButton.setOnClickListener(new SendMessageClickListener(this));
    cancelButton.setOnClickListener(new CancelButtonClickListener(this));
    infoArea.setOnClickListener(new EditAppointmentClickListener(this));
    
    // First load of the drop-off data. refreshDropOffs and onMigrationStarted start the same task
    // again.
    new FetchDropOffDataTask(this, (byte) 0).execute();
  }
  
  // Update broadcast receiver
  @Override
  protected void onResume() {
    // Priority 1000 places this receiver early among receivers of an ordered broadcast with this
    // action.
    IntentFilter broadcastFilter = new IntentFilter("com.mirizo.hillsidehonda.BROADCAST");
    broadcastFilter.setPriority(1000);

    // Registering the BroadcastReceiver
    registerReceiver(updateReceiver, broadcastFilter);
    
    super.onResume();
  }
  
  @Override
  protected void onPause() {
    // Unregistering here pairs with the registration in onResume. Unregistering a receiver that is
    // not registered throws IllegalArgumentException.
    unregisterReceiver(updateReceiver);
    super.onPause();
  }
  
  /**
   * This field initializer runs before onCreate, so the receiver already exists when onResume
   * registers it.
   */
  private BroadcastReceiver updateReceiver = new VdoBroadcastReceiver(this);
  
  /**
   * Creates a new MediaPlayer on every call and overwrites the field. The completion listener is
   * given the activity reference.
   */
  final void playMessageSound() {
    messageSound = MediaPlayer.create(this, R.raw.drop_off_message_received);
    messageSound.start();
    
    messageSound.setOnCompletionListener(new MediaPlayerReleaseListener(this));
  }
  
  /**
   * Both step views are made visible first. STEP_REQUESTED greys out both, STEP_CONFIRMED turns
   * step 2 yellow, and STEP_COMPLETE also turns step 3 green. Any other value leaves the colours
   * as they were.
   */
  private void updateProgressSteps (int step) {
    TextView completedStep = (TextView) findViewById(R.id.proVehicleDropOffProgressBarStep2);
    TextView finalStep = (TextView) findViewById(R.id.proVehicleDropOffProgressBarStep3);
    completedStep.setVisibility(View.VISIBLE);
    finalStep.setVisibility(View.VISIBLE);
    if (step == STEP_REQUESTED) {
      completedStep.setBackgroundResource(0);
      completedStep.setTextColor(Color.GRAY);
      finalStep.setBackgroundResource(0);
      finalStep.setTextColor(Color.GRAY);
    } else if (step == STEP_CONFIRMED) {
      completedStep.setTextColor(Color.WHITE);
      completedStep.setBackgroundResource(R.color.yellow);
      completedStep.setVisibility(View.VISIBLE);
      finalStep.setBackgroundResource(0);
      finalStep.setTextColor(Color.GRAY);
    } else if (step == STEP_COMPLETE) {
      completedStep.setTextColor(Color.WHITE);
      completedStep.setBackgroundResource(R.color.yellow);
      completedStep.setVisibility(View.VISIBLE);
      finalStep.setTextColor(Color.WHITE);
      finalStep.setBackgroundResource(R.color.green);
      finalStep.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Parses with the pattern "yyyy-MM-dd HH:mm:ss" followed by a time-zone field, using the default
   * locale. Any failure, including null input, is caught and gives null.
   */
  @SuppressLint("SimpleDateFormat") private static Date parseDropOffDate(String mDateString) {
    SimpleDateFormat sDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.getDefault());
    try {
      return sDF.parse(mDateString);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  @Override 
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // This method runs each time the menu is invalidated, so clearing first keeps the items from
    // being added twice. The calendar item is removed unless updateDisplay enabled it.
    menu.clear();
    inflater.inflate(R.menu.actionbar_vdo_activity, menu);
    if (!canAddToCalendar)
        menu.removeItem(R.id.menu_vdo_add_calendar);
    return true;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back opens the garage tab with CLEAR_TOP and finishes this activity. Other keys return
      // false without calling super.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Return to the garage tab
          Intent intent = new Intent(this, ActionBarTabs.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("tab", "my_garage");
          startActivity(intent);
          finish();
          
          return true;
      }
      return false;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent;
    switch (item.getItemId()) {
    // Opens the garage tab for a result with request code 0 and does not finish this activity.
    // Control then falls through to super.
    case android.R.id.home:
      intent = new Intent(this, ActionBarTabs.class);
      intent.putExtra("tab", "my_garage");
      startActivityForResult(intent, 0);
      break;
    case R.id.menu_vdo_add_calendar:
      AnalyticsTracker.trackEvent(context, "my_garage_virtual_service_manager", "button_press", "add_to_calendar" + analyticsParams);
      // The event starts at the date parsed from getServiceType() and ends 4 hours later. For
      // example, a 9:00 start gives a 13:00 end.
      Calendar beginTime = Calendar.getInstance();
      Date dropOffDate = parseDropOffDate(dropOffStatus.getServiceType());
      beginTime.setTime(dropOffDate);
      
      Calendar endTime = Calendar.getInstance();
      endTime.setTime(dropOffDate);
      endTime.add(Calendar.HOUR, 4);
      
      // ACTION_EDIT with the event item type opens a calendar event editor, prefilled with the app
      // name, a description, the times and the stored dealer's address.
      final Intent calIntent = new Intent(Intent.ACTION_EDIT);
      calIntent.setType("vnd.android.cursor.item/event");
      calIntent.putExtra(Events.TITLE, context.getResources().getString(R.string.app_name));
      calIntent.putExtra(Events.DESCRIPTION, "Scheduled Service");
      calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
      calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
      calIntent.putExtra(Events.EVENT_LOCATION, DealerData.getStoredDealer(context).address);
      
      startActivity(calIntent);
      break;
    }
    return super.onOptionsItemSelected(item);
  }
  
  // Reloads the drop off data
  @Override
  public final void onMigrationStarted() {
    new FetchDropOffDataTask(this, (byte) 0).execute();
  }
  
  // Returns the user to the garage tab
  @Override
  public final void onMigrationFinished() {
    // Opens the garage tab without finishing this activity.
    Log.d("TEST", "onCancel getting called");
    Intent vdoIntent = new Intent(context, ActionBarTabs.class);
    vdoIntent.putExtra("tab", "my_garage");
    startActivity(vdoIntent);
  }

  // Dims every header button except the given side
  static void dimOtherButtons(VehicleDropOffActivity activity, String side) {
    // The side is compared without regard to case. A side that is neither "left" nor "right" dims
    // both tabs.
    if (!side.equalsIgnoreCase("left")) {
      activity.btnLeftText.setTypeface(null, Typeface.NORMAL);
      activity.btnLeftText.setTextColor(Color.parseColor("#bebebe"));
      activity.btnLeft.setBackgroundColor(Color.TRANSPARENT);
    }
    if (!side.equalsIgnoreCase("right")) {
      activity.btnRightText.setTypeface(null, Typeface.NORMAL);
      activity.btnRightText.setTextColor(Color.parseColor("#bebebe"));
      activity.btnRight.setBackgroundColor(Color.TRANSPARENT);
    }
  }

  static void refreshDropOffs(VehicleDropOffActivity activity) {
    new FetchDropOffDataTask(activity, (byte) 0).execute();
  }

  static void cancelDropOff(VehicleDropOffActivity activity) {
    // The cancel event is logged before the cancel task starts.
    AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "action_result", "drop_off_cancelled");
    new CancelDropOffTask(activity, (byte) 0).execute();
  }

  // Shortens long month names
  static String abbreviateMonths(String date) {
    // Null is returned unchanged. Only seven month names are shortened: "September" becomes "Sept"
    // and "December" becomes "Dec", while "March" stays as it is.
    return date != null
        ? date.replace("January", "Jan").replace("February", "Feb").replace("August", "Aug")
        .replace("September", "Sept").replace("October", "Oct").replace("November", "Nov")
        .replace("December", "Dec") : date;
  }

  // Shows the layouts matching the current drop off state
  static void updateDisplay(VehicleDropOffActivity activity) {
    // Reset on every call. Only a PENDING status with no pending drop-off turns it back on.
    activity.canAddToCalendar = false;
    activity.pendingLayout.setVisibility(View.GONE);
    Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
    if (activity.chatList.getVisibility() != View.VISIBLE) {
      activity.chatList.startAnimation(fadeIn);
      activity.chatList.setVisibility(View.VISIBLE);
    }
    // This condition reduces to: status is not PENDING, or no drop-off is pending. The visibility
    // check makes the fade-in play only once.
    if ((activity.dropOffStatus.getStatus() != ServiceStatus.PENDING && activity.dropOffStatus.isDropOffPending()
        || !activity.dropOffStatus.isDropOffPending())
        && activity.btnHeader.getVisibility() != View.VISIBLE) {
      activity.btnHeader.startAnimation(fadeIn);
      activity.btnHeader.setVisibility(View.VISIBLE);
    }
    if (activity.dropOffStatus.getStatus() == ServiceStatus.CONFIRMING) {
      activity.infoArea.setVisibility(View.VISIBLE);
      activity.messageEntryLayout.setVisibility(View.GONE);
      activity.progressArea.setVisibility(View.GONE);
      activity.timeLabel.setVisibility(View.VISIBLE);
      if (!activity.isHistory) {
        // getRequestType() must not be null here. Request types other than "next_best" and
        // "right_now" leave the date and time text as they were.
        if (activity.dropOffStatus.getRequestType().equalsIgnoreCase("next_best")) {
          activity.dateText.setText("Next Best Date/Time");
          activity.timeLabel.setVisibility(View.INVISIBLE);
          activity.timeText.setText("");
          activity.vehicle.setNextServiceDue("Next Best Date/Time");
        } else if (activity.dropOffStatus.getRequestType().equalsIgnoreCase("right_now")) {
          activity.dateText.setText("Right Now");
          activity.timeLabel.setVisibility(View.INVISIBLE);
          activity.timeText.setText("");
        }
        // Update the home screen widget
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(activity.context);
        RemoteViews views = new RemoteViews(activity.context.getPackageName(), R.layout.pro_widget);
        ComponentName widgetName = new ComponentName(activity.context, MyWidgetProvider.class);
        views.setTextViewText(R.id.proWidgetBlank, "");
        views.setTextViewText(R.id.proWidgetStatus, "Vehicle Status");
        views.setTextViewText(R.id.proWidgetText, "Confirming");
        views.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_gray);
        Intent widgetIntent = new Intent(activity.context, VehicleDropOffActivity.class);
        views.setOnClickPendingIntent(R.id.proWidgetLayout, PendingIntent.getActivity(activity.context, 0, widgetIntent, 0));
        widgetManager.updateAppWidget(widgetName, views);
        if (activity.dropOffStatus.isActive()) {
          activity.messageEntryVisible = true;
        }
      }
    } else if (activity.dropOffStatus.getStatus() == ServiceStatus.PENDING) {
      // Without a pending drop-off, the appointment info is shown and adding to the calendar is
      // allowed. Otherwise only the pending layout stays visible, and the "drop_off_requested"
      // event is logged on every call in this state.
      if (!activity.dropOffStatus.isDropOffPending()) {
        activity.infoArea.setVisibility(View.VISIBLE);
        activity.messageEntryLayout.setVisibility(View.GONE);
        activity.progressArea.setVisibility(View.GONE);
        activity.timeLabel.setVisibility(View.VISIBLE);
        activity.canAddToCalendar = true;
      } else {
        AnalyticsTracker.trackEvent(activity.context, "my_garage_virtual_service_manager", "action_result", "drop_off_requested");
        activity.progressArea.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.btnHeader.setVisibility(View.GONE);
        activity.chatList.setVisibility(View.GONE);
        Animation pendingFadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
        if (activity.pendingLayout.getVisibility() != View.VISIBLE) {
          activity.pendingLayout.startAnimation(pendingFadeIn);
          activity.pendingLayout.setVisibility(View.VISIBLE);
        }
      }
      if (activity.dropOffStatus.isActive()) {
        activity.messageEntryVisible = true;
      }
    } else if (activity.dropOffStatus.getStatus() == ServiceStatus.DROPPED_OFF) {
      // The progress area is shown without calling updateProgressSteps, so the step views keep
      // whatever state they already had.
      activity.infoArea.setVisibility(View.GONE);
      activity.messageEntryLayout.setVisibility(View.VISIBLE);
      activity.progressArea.setVisibility(View.VISIBLE);
      activity.messageEntryVisible = true;
    } else if (activity.dropOffStatus.getStatus() == ServiceStatus.IN_PROGRESS) {
      activity.infoArea.setVisibility(View.GONE);
      activity.messageEntryLayout.setVisibility(View.VISIBLE);
      activity.progressArea.setVisibility(View.VISIBLE);
      activity.updateProgressSteps(STEP_CONFIRMED);
      activity.messageEntryVisible = true;
    } else if (activity.dropOffStatus.getStatus() == ServiceStatus.READY_FOR_PICKUP) {
      activity.infoArea.setVisibility(View.GONE);
      activity.messageEntryLayout.setVisibility(View.VISIBLE);
      activity.progressArea.setVisibility(View.VISIBLE);
      activity.updateProgressSteps(STEP_COMPLETE);
      activity.messageEntryVisible = true;
    } else if (activity.dropOffStatus.getStatus() == ServiceStatus.PICKED_UP) {
      // messageEntryVisible is false here, so the final check leaves the message entry hidden.
      activity.infoArea.setVisibility(View.GONE);
      activity.messageEntryLayout.setVisibility(View.GONE);
      activity.progressArea.setVisibility(View.VISIBLE);
      activity.updateProgressSteps(STEP_COMPLETE);
      activity.messageEntryVisible = false;
    } else if (activity.dropOffStatus.getStatus() == ServiceStatus.CANCELLED
        || activity.dropOffStatus.getStatus() == ServiceStatus.CLOSED) {
      // Opens the garage tab without finishing this activity.
      Intent garageIntent = new Intent(activity.context, ActionBarTabs.class);
      garageIntent.putExtra("tab", "my_garage");
      activity.context.startActivity(garageIntent);
    }
    if (activity.messageEntryVisible) {
      activity.messageEntryLayout.setVisibility(View.VISIBLE);
    }
    // Makes onPrepareOptionsMenu run again so the calendar item follows the new canAddToCalendar
    // value.
    activity.supportInvalidateOptionsMenu();
  }

  // Adds a button with a status icon for each service item
  static void showServiceItems(VehicleDropOffActivity activity) {
    // Clearing first keeps repeated refreshes from duplicating the buttons. Status text is matched
    // without regard to case, and any other status gets the blank icon.
    activity.serviceItemsLayout.removeAllViews();
    for (int index = 0; index < activity.dropOffStatus.serviceOptions.size(); index++) {
      Button itemButton = new Button(activity);
      Drawable statusIcon;
      if (((ServiceOption) activity.dropOffStatus.serviceOptions.get(index)).getStatus()
          .equalsIgnoreCase("item_complete")) {
        statusIcon = activity.getResources()
            .getDrawable(R.drawable.vehicle_drop_off_service_items_status_item_complete);
      } else if (((ServiceOption) activity.dropOffStatus.serviceOptions.get(index)).getStatus()
          .equalsIgnoreCase("in_progress")) {
        statusIcon = activity.getResources()
            .getDrawable(R.drawable.vehicle_drop_off_service_items_status_in_progress);
      } else {
        statusIcon = activity.getResources().getDrawable(R.drawable.vehicle_drop_off_service_items_status_blank);
      }
      // setCompoundDrawables uses the drawable's own bounds, so without these 125x125 pixel bounds
      // the icon would not be drawn at a size.
      statusIcon.setBounds(0, 0, 125, 125);
      itemButton.setCompoundDrawables(statusIcon, null, null, null);
      itemButton.setCompoundDrawablePadding(10);
      itemButton.setBackgroundResource(R.drawable.drop_off_info);
      itemButton.setText(((ServiceOption) activity.dropOffStatus.serviceOptions.get(index)).getLabel());
      itemButton.setTextSize(16.0F);
      itemButton.setTypeface(Typeface.DEFAULT_BOLD);
      itemButton.setGravity(Gravity.LEFT);
      itemButton.setGravity(Gravity.CENTER_VERTICAL);
      itemButton.setPadding(20, 5, 20, 5);
      itemButton.setTextColor(Color.BLACK);
      activity.serviceItemsLayout.addView(itemButton);
    }
  }

  // Refreshes the chat list when new messages arrived
  static void showChatMessages(VehicleDropOffActivity activity) {
    // Nothing happens unless the message list grew. For example, with 3 shown and 5 now, the
    // adapter is rebuilt, the sound plays, the count becomes 5 and row 4 is selected. The first
    // fill, from 0, is silent.
    if (activity.dropOffStatus.messages.size() > activity.lastMessageCount) {
      activity.chatAdapter = new ChatListAdapter(activity, activity.dropOffStatus.messages);
      ChatListAdapter adapter = activity.chatAdapter;
      adapter.vehicleName = activity.vehicleName;
      activity.chatList.setAdapter(adapter);
      if (activity.lastMessageCount != 0) {
        activity.playMessageSound();
      }
      activity.lastMessageCount = activity.dropOffStatus.messages.size();
      activity.chatList.setSelection(activity.chatAdapter.getCount() - 1);
    }
  }
}
