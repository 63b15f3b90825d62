package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.mirizo.hillsidehonda.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

/**
 * Static helpers that check network and server reachability and show error dialogs. Dialog buttons
 * report back only through the static listener.
 */
public final class ConnectionHelper {
	/**
	 * Must be set before any dialog button is pressed, because the button listeners call it
	 * without a null check.
	 */
	public static MigrationCallback listener;
	
	
	
	/**
	 * Checks for connection and optionally shows an alert if there's a problem.
	 * @param showAlert if true, an alert is shown if there's a problem.
	 * @return true if there is internet connection and the server is available.
	 */
	public static boolean checkConnectionWithAlert(Context context, boolean showAlert) {
		// first, check if there's an internet connection
		if(!isNetworkConnected(context)) {
			if(showAlert) {
				showAlertDialog(context, "Connection Error", "There was a problem connecting to the internet. You may not be connected or the connection may be poor. Please try again or check your connection settings.");
			}
			return false;
		}
		// next, check if the server is online
		if(!checkServerOnline(context)) {
			if(showAlert) {
				showAlertDialog(context, "Connection Error", "There was a problem connecting to the server. It may not be available right now. Please try again later.");
			}
			return false;
		}
		return true;
	}

	
	
	/**
	 * Checks for connection and shows a dialog if there's a problem.
	 * @return true if there is internet connection and the server is available.
	 */
	public static boolean checkConnectionWithDialog(Context context, String alertMessage) {
		// first, check if there's an internet connection
		if(!isNetworkConnected(context)) {
			showRetryDialog(context, alertMessage);
			return false;
		}
		// next, check if the server is online
		if(!checkServerOnline(context)) {
			showRetryDialog(context, alertMessage);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Uses the retry dialog with the internet message for both failures, including when the server
	 * is down.
	 */
	public static boolean checkConnection(Context context) {
		String message = "There was a problem connecting to the internet. You may not be connected or the connection may be poor. Please try again or check your connection settings.";
		return checkConnectionWithDialog(context, message);
	}
	
	
	
	/**
	 * Checks if the server is online.
	 * @return true if the server answers "yes".
	 */
	private static boolean checkServerOnline(Context context) {
    	InputStream is = null;
    	try {
			is = new URL(context.getString(R.string.appcenter)+"/is_server_online").openStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
			return false;
		}
		String response = "";
		if(is != null) {
	    	// The "\\A" delimiter makes the whole response one token. An empty body gives "".
	    	Scanner s = new Scanner(is).useDelimiter("\\A");
	        response = s.hasNext() ? s.next() : "";
	        // Only an exact "yes" counts. Any other body, including "yes" followed by a newline,
	        // counts as offline.
	        if(response.equals("yes")) {
	        	return true;
	        } else {
	        	return false;
	        }
		} else {
			return false;
		}
    }
	
	
	private static boolean isNetworkConnected(Context context) {
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // A null active network means no network at all.
	    return connectivityManager.getActiveNetworkInfo() != null;
	}
	
	private static void showAlertDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(true).setNegativeButton("OK", new OkListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void showRetryDialog(Context context, String alertMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the user must pick Retry or Cancel, and one of the listener callbacks
		// always fires.
		builder.setMessage(alertMessage).setTitle("Connection Error").setCancelable(false).setNegativeButton("Cancel", new CancelListener()).setPositiveButton("Retry", new RetryListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
}
