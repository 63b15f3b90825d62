/*
 * Loads one level of the year, make, model and style picker for VehicleYMMActivity off the UI
 * thread, then refreshes its list and title. The activity's mode picks the level: 0 year, 1 make,
 * 2 model, 3 style. doInBackground runs the static parse on the built URL. onPostExecute copies
 * whatever the activity's values list holds into listItems, notifies the adapter, and sets the
 * action bar title, which is a confirmation prompt when yearConfirmationNeeded is set and a plain
 * label otherwise.
 */
package com.mirizo.hillsidehonda.pro.ui.mygarage;

import android.os.AsyncTask;
import android.view.View;

import com.mirizo.hillsidehonda.R;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

final class YmmInventoryTask extends AsyncTask {
        final VehicleYMMActivity activity;

        private YmmInventoryTask(VehicleYMMActivity activity) {
                this.activity = activity;
        }

        YmmInventoryTask(VehicleYMMActivity activity, byte marker) {
                this(activity);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
                return loadInventory();
        }

        @Override
        protected final void onPostExecute(Object result) {
                Boolean success = (Boolean) result;

                // Clearing first replaces the previous level's choices instead of appending to
                // them.
                activity.listItems.clear();

                // The unchecked cast requires values to hold only Strings, and any other element
                // throws ClassCastException inside the loop.
                for(String value : (ArrayList<String>) activity.values){
                        activity.listItems.add(value);
                }

                // The adapter is notified before the titles change, so the new list shows even
                // when no title branch matches.
                activity.vehicleAdapter.notifyDataSetChanged();

                // loadInventory returns true on every path, so the title step and the progress
                // hiding run after every load.
                if(success){

                        // For a mode outside 0 to 3, for example 4 after a style pick, no title is
                        // set but progress is still hidden.
                        if(activity.mode == 0) {
                                if(activity.yearConfirmationNeeded){
                                        activity.actionBar.setTitle(R.string.please_confirm_vehicle_year);
                                }else{
                                        activity.actionBar.setTitle("Year");
                                }
                        }

                        if(activity.mode == 1) {
                                if(activity.yearConfirmationNeeded){
                                        activity.actionBar.setTitle(R.string.please_confirm_vehicle_make);
                                }else{
                                        activity.actionBar.setTitle("Make");
                                }
                        }
                        if(activity.mode == 2) {
                                if(activity.yearConfirmationNeeded){
                                        activity.actionBar.setTitle(R.string.please_confirm_vehicle_model);
                                }else{
                                        activity.actionBar.setTitle("Model");
                                }
                        }
                        if(activity.mode == 3) {
                                if(activity.yearConfirmationNeeded){
                                        activity.actionBar.setTitle(R.string.please_confirm_vehicle_style);
                                }else{
                                        activity.actionBar.setTitle("Style");
                                }
                        }

                        activity.progressLayout.setVisibility(View.GONE);
                }

                super.onPostExecute(success);
        }

        @Override
        protected final void onPreExecute() {
                activity.progressLayout.setVisibility(View.VISIBLE);
                super.onPreExecute();
        }

        private Boolean loadInventory() {
                Thread.currentThread().setName("VehicleYMMActivity - DownloadInventoryData (AsyncTask)");
                try {
                        VehicleYMMActivity.parseYmmItems(activity, VehicleYMMActivity.buildYmmUrl(activity));
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (XmlPullParserException e) {
                        e.printStackTrace();
                }
                return true;
        }
}
