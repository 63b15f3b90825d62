/*
 * Supplies full-screen background bitmaps and maps icon keys to drawable resource ids. The dealer
 * background comes from an app-private file named after the stored dealer's id. A custom
 * background file is preferred when it exists; otherwise the dealer background is passed through
 * BitmapLoader.transform. Both file paths go through decodeBackground, which decodes against the
 * display height and substitutes a grey bitmap of screen size when decoding returns null. Icon
 * lookups use a static map that is filled on first use.
 */
package com.mirizo.hillsidehonda.pro.data.xml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.CacheFileNames;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;

import java.io.File;
import java.util.HashMap;

public final class BackgroundImages {

	/**
	 * Maps icon key to drawable id; built on the first getIconResource call and rebuilt whenever
	 * it is null or empty.
	 */
	static HashMap iconResources;

	public static Bitmap getBackgroundBitmap(Context context) {
		// E.g. a stored dealer with id 12 gives "Background12.png", which getFileStreamPath
		// resolves in the app's private files directory.
		String backgroundImage = "Background"
				+ DealerData.getStoredDealer(context).id + ".png";

		File file = context.getFileStreamPath(backgroundImage);

		return decodeBackground(context, file);
	}

	public static Bitmap getCustomBackgroundBitmap(Context context) {
		File file = context.getFileStreamPath(CacheFileNames
				.getCustomBackgroundName(context));
		// The custom image is returned as decoded, without the transform that the dealer
		// background gets.
		if (file.exists()) {
			return decodeBackground(context, file);
		}

		return BitmapLoader.transform(getBackgroundBitmap(context));
	}

	// Falls back to a plain grey bitmap of screen size when the file can't be decoded
	private static Bitmap decodeBackground(Context context, File file) {
		DisplayMetrics localDisplayMetrics = context.getResources()
				.getDisplayMetrics();

		// Only the display height is passed to the decoder; a null result sends control into the
		// grey fallback below.
		Bitmap localBitmap = BitmapLoader.decodeFile(file,
				localDisplayMetrics.heightPixels);

		if (localBitmap == null) {
			Rect bgRect = new Rect(0, 0, localDisplayMetrics.widthPixels,
					localDisplayMetrics.heightPixels);
			Bitmap.Config localConfig1;
			// Below 5 MB of available memory, as reported by AppUtils, the fallback uses 2 bytes
			// per pixel instead of 4, so a 1080x1920 screen needs about 4.1 MB rather than 8.3 MB.
			if (AppUtils.getAvailableMemoryMb(context) < 5L) {
				localConfig1 = Bitmap.Config.RGB_565;
			} else {
				localConfig1 = Bitmap.Config.ARGB_8888;
			}
			// Only asks the runtime to collect garbage before the full-screen allocation; the
			// runtime may do nothing.
			System.gc();

			localBitmap = Bitmap
					.createBitmap(localDisplayMetrics.widthPixels,
							localDisplayMetrics.heightPixels, localConfig1);

			Canvas canvas = new Canvas(localBitmap);

			// Opaque mid grey, drawn over the whole bitmap so the fallback is one flat color.
			int i = Color.argb(255, 128, 128, 128);
			Paint paint = new Paint();
			paint.setColor(i);
			canvas.drawRect(bgRect, paint);
		}

		return localBitmap;
	}

	/**
	 * Keys match case-sensitively and must be among those registered below; for any other key get
	 * returns null and unboxing it throws NullPointerException.
	 */
	public static int getIconResource(String iconId) {
		if ((iconResources == null) || (iconResources.isEmpty())) {
			iconResources = new HashMap();

			iconResources.put("inventory_detail_button_carfax",
					Integer.valueOf(R.drawable.toolkit_black_carfax));
			iconResources.put("inventory_detail_button_details",
					Integer.valueOf(R.drawable.toolkit_black_details));
			iconResources.put("inventory_detail_button_phone",
					Integer.valueOf(R.drawable.toolkit_black_phone));
			iconResources.put("inventory_detail_button_quote",
					Integer.valueOf(R.drawable.toolkit_black_quote));
			iconResources
					.put("inventory_detail_button_vehicle_question",
							Integer.valueOf(R.drawable.toolkit_black_vehicle_question));
			iconResources
					.put("inventory_detail_button_loan_calculators",
							Integer.valueOf(R.drawable.toolkit_black_loan_calculators));
			iconResources.put("inventory_detail_button_credit_form",
					Integer.valueOf(R.drawable.toolkit_black_credit_form));
			// The simple credit form reuses the credit form drawable.
			iconResources
					.put("inventory_detail_button_simple_credit_form",
							Integer.valueOf(R.drawable.toolkit_black_credit_form));
			iconResources.put("inventory_detail_button_test_drive",
					Integer.valueOf(R.drawable.toolkit_black_test_drive));

			// The keys from here on are plain lowercase names, e.g. "google+" includes the plus
			// sign, so callers must pass them exactly.
			iconResources.put("bank",
					Integer.valueOf(R.drawable.bankofamerica_payment_icon));
			iconResources.put("gas_prices",
					Integer.valueOf(R.drawable.gas_prices_socialmedia_icon));
			iconResources.put("wordpress",
					Integer.valueOf(R.drawable.wordpress_socialmedia_icon));
			iconResources.put("youtube",
					Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_youtube));
			iconResources.put("facebook",
					Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_facebook));
			iconResources.put("twitter",
					Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_twitter));
			iconResources.put("flickr",
					Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_flickr));
			iconResources.put("blog",
					Integer.valueOf(R.drawable.blogger_socialmedia_icon));
			iconResources.put("linkedin",
					Integer.valueOf(R.drawable.linkedin_socialmedia_icon));
			iconResources
					.put("dealerrater",
							Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_dealerrater));
			iconResources.put("ebay",
					Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_ebay));
			iconResources
					.put("foursquare",
							Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_foursquare));
			iconResources
					.put("google+",
							Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_google_plus));
			iconResources
					.put("instagram",
							Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_instagram));
			iconResources
					.put("pinterest",
							Integer.valueOf(R.drawable.dashboard_feed_area_row_icon_pinterest));
		}

		return ((Integer) iconResources.get(iconId)).intValue();
	}
}
