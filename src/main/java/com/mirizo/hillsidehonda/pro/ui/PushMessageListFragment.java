/*
 * Shows the dealer's push messages in a list. When its activity is created, it either starts
 * PushMessageDownloadTask2 (messages never fetched or over an hour old) or loads, filters and
 * sorts the stored messages and binds them. The context, views and dealer are set in
 * onActivityCreated and used by the package's listeners and tasks, so later calls depend on that
 * having run. A saved row position lets the list scroll back to the last opened message.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.data.xml.PushMessageStore;
import com.mirizo.hillsidehonda.pro.logic.adapters.PushMessageAdapter;
import com.mirizo.hillsidehonda.pro.logic.image.AnalyticsTracker;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;

import java.util.ArrayList;
import java.util.Collections;

public class PushMessageListFragment extends Fragment 
{
	Context context;
    RelativeLayout loadingLayout;
    RelativeLayout emptyLayout;
    ListView listView;
    PushMessageAdapter adapter;
    Dealer dealerInfo;
    /**
     * The list behind the adapter; the item listener indexes into it by row position.
     */
    ArrayList messages;

    public PushMessageListFragment()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // With no container there is nowhere to attach the layout, so no view is created.
        if(viewgroup == null)
            return null;
        setHasOptionsMenu(true);
        View view = layoutinflater.inflate(R.layout.pro_postboard_tab, viewgroup, false);
        return view;
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onCreate(bundle);
        context = getActivity();
        // The views are looked up on the activity rather than on this fragment's view, so the
        // layout must already be in the activity's hierarchy here.
        ImageView imageview = (ImageView)getActivity().findViewById(R.id.postBoardBgLayout);
        imageview.setImageBitmap(BackgroundImages.getCustomBackgroundBitmap(getActivity()));
        loadingLayout = (RelativeLayout)getActivity().findViewById(R.id.ProPostBoardLoadingLayout);
        emptyLayout = (RelativeLayout)getActivity().findViewById(R.id.proPostBoardEmpty);
        listView = (ListView)getActivity().findViewById(R.id.proPostBoardListView);
        dealerInfo = DealerData.getStoredDealer(getActivity());
        // Download again when the stored messages are older than an hour or were never downloaded
        if(UserPrefs.getLastPushDownloadTime(context, dealerInfo.dealerId) < System.currentTimeMillis() - 60L * 60L * 1000L || UserPrefs.getLastPushDownloadTime(context, dealerInfo.dealerId) == 0L)
        {
            // The age test compares against now minus 3,600,000 ms (60 × 60 × 1000); a stored time
            // of 0 means no download was ever recorded for this dealer.
            PushMessageDownloadTask2 pushmessagedownloadtask2 = new PushMessageDownloadTask2(this, (byte)0);
            pushmessagedownloadtask2.execute(new Void[0]);
            return;
        } else
        {
            loadMessages();
            return;
        }
    }

    void setupAdapter()
    {
        // A null list is replaced by an empty one so the adapter always has a list, since onResume
        // can run before anything is loaded.
        if(messages == null)
            messages = new ArrayList();
        // A new adapter and item listener are made on every call, including each onResume.
        adapter = new PushMessageAdapter(getActivity(), messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PushMessageItemClickListener(this));
    }

    final void savePosition(int i)
    {
        // Stored under pushMessageListPosition, the key access$700 reads back.
        UserPrefs.saveInt(context, "pushMessageListPosition", i);
    }

    public void onStart()
    {
        super.onStart();
        AnalyticsTracker.trackScreenView(context, "Push Messages List");
    }

    public void onStop()
    {
        super.onStop();
    }

    public void onResume()
    {
        setupAdapter();
        super.onResume();
    }

    final void loadMessages()
    {
        // Loads for the current dealer, filters, sorts in place and then rebinds, so setupAdapter
        // sees the new list.
        messages = PushMessageStore.loadMessages(context, dealerInfo.dealerId);
        messages = PushMessageStore.filterMessages(context, messages, dealerInfo.dealerId);
        sortMessages();
        setupAdapter();
    }

    private void sortMessages()
    {
        Collections.sort(messages, new PushMessageDateComparator(this, (byte)0));
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuinflater)
    {
        menuinflater.inflate(R.menu.postboard_menu, menu);
        super.onCreateOptionsMenu(menu, menuinflater);
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        switch(menuitem.getItemId())
        {
        // Refresh always starts a download, ignoring the one-hour age check.
        case R.id.menu_refresh:
            AnalyticsTracker.trackEvent(context, "push_messages_list", "button_press", "refresh");
            PushMessageDownloadTask2 pushmessagedownloadtask2 = new PushMessageDownloadTask2(this, (byte)0);
            pushmessagedownloadtask2.execute(new Void[0]);
            return true;

        case R.id.notification_settings:
            AnalyticsTracker.trackEvent(context, "push_messages_list", "button_press", "notification_settings");
            Intent intent = new Intent(context, NotificationSettingsActivity.class);
            getActivity().startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    // Scrolls back to the stored list position and clears it
    static void access$700(PushMessageListFragment fragment)
    {
        // Defaults to the top row when no position was saved.
        int i = fragment.context.getSharedPreferences("UserData", 0).getInt("pushMessageListPosition", 0);
        fragment.listView.requestFocusFromTouch();
        fragment.listView.setSelection(i);
        // Resetting to 0 means the next restore lands at the top unless another row is tapped
        // first.
        fragment.savePosition(0);
    }

}
