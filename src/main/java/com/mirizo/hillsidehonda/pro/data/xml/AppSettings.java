/*
 * Answers app-wide settings such as the site id, tracking ids, theme colors and icons folder from
 * one app configuration, and substitutes defaults for values that are missing. Each getter loads
 * the configuration through AppsXmlReader.loadAppConfig on first use and stores it in one static
 * field shared by all getters. Whichever getter runs first does the single load, and later calls
 * to any getter reuse that object.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.models.AppConfig;

public final class AppSettings {

	/**
	 * Null until the first getter runs; nothing here clears or reloads it.
	 */
	static AppConfig cachedConfig;

	public static String getSiteId(Context context) {
		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		return (cachedConfig.siteId != null) ? cachedConfig.siteId : "";
	}

	public static String[] getTrackingIds(Context context) {
		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		String str1;

		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		if (cachedConfig.trackingId != null) {
			str1 = context.getResources().getString(R.string.bundle_id);
			// When the bundle_id resource equals "com.dealerapp.dev" (ignoring case), a fixed id
			// replaces the configured tracking id.
			if (!str1.equalsIgnoreCase("com.dealerapp.dev")) {
				str1 = cachedConfig.trackingId;
			} else {
				str1 = "UA-00000000-0";
			}
		} else {
			str1 = "";
		}

		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		String[] arr2;

		if (cachedConfig.extraTrackingIds != null)
			arr2 = cachedConfig.extraTrackingIds.split(",");
		else
			arr2 = new String[0];

		String[] arr;

		// "".split(",") yields one empty element, so a null or empty extra list both give a
		// one-element result; e.g. main id "A" with extras "B,C" gives ["A","B","C"], and with
		// extras "" gives ["A"].
		if ((arr2.length > 0) && (!(arr2[0].equalsIgnoreCase("")))) {
			arr = new String[arr2.length + 1];
		} else {
			arr = new String[1];
		}

		arr[0] = str1;

		for (int i = 1; i < arr.length; i++) {
			arr[i] = arr2[(i - 1)];
		}

		return arr;
	}

	public static String getPrimaryColor(Context context) {
		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		return (cachedConfig.primaryColor != null) ? cachedConfig.primaryColor : "";
	}

	public static String getSecondaryColor(Context context) {
		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		return (cachedConfig.secondaryColor != null) ? cachedConfig.secondaryColor : "";
	}

	public static String getAccentColor(Context context) {
		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		return (cachedConfig.accentColor != null) ? cachedConfig.accentColor : "";
	}

	public static boolean isDefaultLocation(Context context) {
		return (getPrimaryColor(context).equals("default_location")) ? true
				: false;
	}

	public static String getIconsFolder(Context context) {
		if (cachedConfig == null)
			cachedConfig = AppsXmlReader.loadAppConfig(context);

		// Unlike the other getters, this one falls back to "icons" rather than an empty string.
		return (cachedConfig.iconsFolder != null) ? cachedConfig.iconsFolder : "icons";
	}
}
