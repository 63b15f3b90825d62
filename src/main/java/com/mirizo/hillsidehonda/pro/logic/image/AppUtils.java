/*
 * Static helpers shared across the app: fetching bitmaps and files over the network into private
 * storage, and a last-updated check against the app center API that compares with a date kept in
 * SharedPreferences. They also start a DropOffSaveTask and format dates, currency, status labels
 * and titles. Colors and state-list drawables are built from "#RRGGBB" strings, and views are
 * sized from the screen width. runDropOffSaveTask stores its context in the static appContext
 * field, which DropOffSaveTask reads in every step, so that field must be set before the task
 * executes.
 */
package com.mirizo.hillsidehonda.pro.logic.image;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.ContentBundle;
import com.mirizo.hillsidehonda.pro.logic.models.ServiceStatus;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public final class AppUtils {
  public static int sdkVersion = Build.VERSION.SDK_INT;
  /**
   * A single ContentBundle instance held statically and shared by any code that reads this field.
   */
  public static ContentBundle sharedModel = new ContentBundle();

  /**
   * Context that DropOffSaveTask uses to read string resources and open the history store;
   * runDropOffSaveTask assigns it just before starting each task.
   */
  static Context appContext;

  /**
   * Decodes the content fetched from the URL as a bitmap. It returns null when the URL is
   * malformed or the read fails, and BitmapFactory also returns null for data it cannot decode.
   */
  public static Bitmap downloadBitmap(String url) {
    try {
      return BitmapFactory.decodeStream((InputStream) new URL(url).getContent());
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Saves the response at urlStr as apps.xml in the app's private files, replacing any earlier
   * copy because MODE_PRIVATE truncates; failures are only printed.
   */
  public static void downloadAppsXml(String urlStr, Context context) {
    try {
      downloadFile("apps.xml", urlStr, context);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void downloadFile(String fileName, String urlStr, Context context)
      throws IOException {
    BufferedInputStream in = null;
    FileOutputStream fout = null;
    try {
      in = new BufferedInputStream(new URL(urlStr).openStream());
      fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);

      // Copies in 1024-byte chunks and writes only the count actually read, so the final partial
      // chunk is not padded.
      final byte data[] = new byte[1024];
      int count;
      while ((count = in.read(data, 0, 1024)) != -1) {
        fout.write(data, 0, count);
      }
    } finally {
      if (in != null) {
        in.close();
      }
      if (fout != null) {
        fout.close();
      }
    }
  }

  /**
   * Fetches the last-updated string from the app center API and compares it, ignoring case, with
   * XMLDate in MyPrefsFile (default "0"). A match returns TRUE. Otherwise it returns FALSE and,
   * when store is true, saves the new value, so the next call that sees the same server value
   * returns TRUE. An IOException or other failure returns FALSE without touching prefs.
   */
  public static Boolean checkForUpdate(Context context, boolean store) {
    String XMLDateString = "";
    SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", 0);
    SharedPreferences.Editor editor = prefs.edit();

    String lastUpdatedUrl = context.getString(R.string.appcenter)
        + context.getString(R.string.api_last_updated)
        + "api_key=" + context.getString(R.string.api_key)
        + "&bundle_id=" + context.getString(R.string.bundle_id);

    try {
      InputStream is = (InputStream) new URL(lastUpdatedUrl).getContent();
      // The \A delimiter matches only at the start of input, so next() returns the whole response
      // body as one token.
      java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
      XMLDateString = s.next();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      return Boolean.FALSE;
    } catch (Exception e) {
      return Boolean.FALSE;
    }

    if (XMLDateString.equalsIgnoreCase(prefs.getString("XMLDate", "0"))) {
      return Boolean.TRUE;
    } else if (store) {
      editor.putString("XMLDate", XMLDateString);
      editor.commit();
      return Boolean.FALSE;
    } else {
      return Boolean.FALSE;
    }
  }

  /**
   * Logs the key under the tag TEST, then reports whether the package manager lists that system
   * feature.
   */
  public final static boolean hasSystemFeature2(Context context, String key) {
    Log.d("TEST", "testing :"+key);
    PackageManager pm = context.getPackageManager();
    if (pm.hasSystemFeature(key))
      return true;
    else
      return false;
  }

  public final static void saveDropOffAsync(String dropOffId, long customerId, Context context){
    runDropOffSaveTask(new String[]{dropOffId, String.valueOf(customerId)}, context);
  }

  /**
   * strings holds the drop-off id followed by the customer id as text. A drop-off id of "0" starts
   * no task.
   */
  public static void runDropOffSaveTask(String[] strings, Context context){
    if (!strings[0].equalsIgnoreCase("0")) {
      AppUtils.appContext = context;
      new DropOffSaveTask().execute(strings);
    }
  }

  /**
   * Builds "M/D/YYYY h:mm AM|PM" in 12-hour form. MONTH is zero-based so 1 is added, and HOUR 0 is
   * shown as 12. For example, MONTH 0, DAY_OF_MONTH 9, HOUR 0, MINUTE 5 and AM_PM 1 give
   * 1/9/<year> 12:05 PM.
   */
  public final static String formatDateTime(Calendar cal) {
    String formattedDateTime = cal.get(Calendar.MONTH) + 1 + "/"
        + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR) + " ";
    if (cal.get(Calendar.HOUR) == 0) {
      formattedDateTime += "12" + ":";
    } else {
      formattedDateTime += cal.get(Calendar.HOUR) + ":";
    }
    if (cal.get(Calendar.MINUTE) < 10) {
      formattedDateTime += "0" + cal.get(Calendar.MINUTE);
    } else {
      formattedDateTime += cal.get(Calendar.MINUTE);
    }
    // AM_PM value 0 is Calendar.AM.
    if (cal.get(Calendar.AM_PM) == 0) {
      formattedDateTime += " AM";
    } else {
      formattedDateTime += " PM";
    }
    return formattedDateTime;
  }

  /**
   * Scales by the display density and truncates the result; at density 2.0, 16 dp gives 32 px.
   */
  public final static int dpToPx(int dp, Context appContext) {
    DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
    int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    return px;
  }

  /**
   * Maps each ServiceStatus constant to its lowercase key; any other value yields null, which
   * callers must handle.
   */
  public final static String getStatusLabel(int status) {
    if (status == ServiceStatus.CANCELLED) {
      return "cancelled";
    }
    if (status == ServiceStatus.CLOSED) {
      return "closed";
    }
    if (status == ServiceStatus.CONFIRMING) {
      return "confirming";
    }
    if (status == ServiceStatus.DELETED) {
      return "deleted";
    }
    if (status == ServiceStatus.DROPPED_OFF) {
      return "dropped_off";
    }
    if (status == ServiceStatus.IN_PROGRESS) {
      return "in_progress";
    }
    if (status == ServiceStatus.PENDING) {
      return "pending";
    }
    if (status == ServiceStatus.READY_FOR_PICKUP) {
      return "ready_for_pickup";
    }
    return null;
  }

  /**
   * Puts the dealer's currency symbol in front of a grouped pattern with up to three fraction
   * digits and no trailing zeros, so "1234.50" becomes the symbol plus "1,234.5". If amount does
   * not parse as a double, Double.valueOf throws NumberFormatException.
   */
  public final static String formatCurrency(Context c, String amount) {
    DecimalFormat df = new DecimalFormat(DealerData.getStoredDealer(c).getCurrencySymbol() + "###,###.###");
    return df.format(Double.valueOf(amount));
  }

  /**
   * Relies on List.toString's "[a, b]" form: it strips the brackets and turns each ", " into ",",
   * so [a, b] becomes "a,b" and an empty list gives "".
   */
  public final static String joinList(List<String> items) {
    return items.toString().replace("[", "").replace("]", "").replace(", ", ",");
  }

  /**
   * Halves each RGB channel and returns the result at alpha 128; #80FF20 gives argb(128, 64, 127,
   * 16).
   */
  public final static int getDarkShade(String c) {
    int color = parseHexColor(c);
    float factor = 0.5F;
    int r = (int) (Color.red(color) * factor);
    int g = (int) (Color.green(color) * factor);
    int b = (int) (Color.blue(color) * factor);
    return Color.argb(128, r, g, b);
  }

  /**
   * Moves each channel halfway toward 255 at alpha 128; #80FF20 gives argb(128, 191, 255, 143).
   */
  public final static int getLightShade(String c) {
    int color = parseHexColor(c);
    float factor = 0.5F;
    int r = Color.red(color);
    int g = Color.green(color);
    int b = Color.blue(color);
    int r2 = (int) (r + (255 - r) * factor);
    int g2 = (int) (g + (255 - g) * factor);
    int b2 = (int) (b + (255 - b) * factor);
    return Color.argb(128, r2, g2, b2);
  }

  /**
   * Scales the HSV value component to 75% while keeping hue and saturation, and returns an opaque
   * color. Any format that Color.parseColor accepts works here.
   */
  public final static int darkenColor(String darkColor) {
    float[] hsv = new float[3];
    int color = Color.parseColor(darkColor);
    Color.colorToHSV(color, hsv);
    hsv[2] *= 0.75f;  // value component
    color = Color.HSVToColor(hsv);
    return color;
  }

  /**
   * Reads characters 1 to 6 as the RR, GG and BB hex pairs, so the input must start with
   * "#RRGGBB"; the result is fully opaque.
   */
  private static int parseHexColor(String hexColorString) {

    int red = Math.round(Integer.valueOf(hexColorString.substring(1, 3), 16));
    int green = Math.round(Integer.valueOf(hexColorString.substring(3, 5), 16));
    int blue = Math.round(Integer.valueOf(hexColorString.substring(5, 7), 16));

    int colorInt = Color.rgb(red, green, blue);
    return colorInt;
  }

  /**
   * Expects "#RRGGBB". The pressed color gets alpha 0x55, which is more transparent than the
   * normal color's 0x99.
   */
  public final static StateListDrawable createColorDrawable(String colorString) {
    // Insert an alpha byte right after the leading '#'
    String mainColor = new StringBuilder(colorString).insert(1, "99").toString();
    String pressedColor = new StringBuilder(colorString).insert(1, "55").toString();
    // The pressed state is added before the empty state set because StateListDrawable uses the
    // first entry that matches, and the empty set matches every state.
    StateListDrawable background = new StateListDrawable();
    background.addState(new int[]{android.R.attr.state_pressed},
        new ColorDrawable(Color.parseColor(pressedColor)));
    background.addState(new int[]{}, new ColorDrawable(Color.parseColor(mainColor)));
    return background;
  }

  /**
   * The pressed image is a copy of image overlaid with the color at alpha 0x99, while the normal
   * state shows image unchanged. The copy uses RGB_565, so any transparency in the source is not
   * kept in the pressed variant.
   */
  public final static StateListDrawable createTintedDrawable(Context context, Bitmap image,
                                                     String color) {
    color = new StringBuilder(color).insert(1, "99").toString();
    Bitmap bmp = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bmp);
    canvas.drawBitmap(image, 0, 0, null);
    int drawColor = Color.parseColor(color);
    // drawColor fills the whole canvas with the semi-transparent color, which tints every pixel of
    // the copied image.
    canvas.drawColor(drawColor);


    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bmp));
    drawable.addState(new int[]{}, new BitmapDrawable(context.getResources(), image));
    return drawable;
  }

  /**
   * Splits on underscores, capitalises each word, lowercases the rest and joins the words with
   * spaces, so "READY_FOR_PICKUP" becomes "Ready For Pickup". An empty first segment yields an
   * empty string.
   */
  public final static String toTitleCase(String input) {
    String[] inputList = input.toString().split("_");
    StringBuilder titleCase = new StringBuilder();
    if (inputList[0].length() > 0) {
      titleCase.append(Character.toUpperCase(inputList[0].charAt(0)) + inputList[0]
          .subSequence(1, inputList[0].length()).toString().toLowerCase());
      for (int i = 1; i < inputList.length; i++) {
        titleCase.append(" ");
        String word = inputList[i];
        word =
            Character.toUpperCase(word.charAt(0)) + word.subSequence(1, word.length()).toString()
                .toLowerCase();
        titleCase.append(word);
      }
    }
    return titleCase.toString();
  }

  /**
   * Returns the screen width scaled by hPx / wPx, which is the height that keeps that aspect ratio
   * across the full width. A 400x300 image on a 1080 px screen gives 810.
   */
  public final static int percentOfScreenWidth(float hPx, float wPx, Context c) {
    int screenWidth = c.getResources().getDisplayMetrics().widthPixels;
    return (int) (screenWidth * (hPx / wPx));
  }

  /**
   * Sets the view's layout height so that its current drawable spans the screen width at its own
   * aspect ratio. The view must already have a drawable and layout params.
   */
  public final static void fitHeightToDrawable(ImageView v, Context c) {
    float imgH = v.getDrawable().getIntrinsicHeight();
    float imgW = v.getDrawable().getIntrinsicWidth();
    v.getLayoutParams().height = percentOfScreenWidth(imgH, imgW, c);
  }

  /**
   * availMem is in bytes; dividing by 1048576 (2^20) truncates to whole mebibytes.
   */
  public static final long getAvailableMemoryMb(Context context) {
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE));
    activityManager.getMemoryInfo(mi);
    long availableMegs = mi.availMem / 1048576L;
    return availableMegs;
  }
}
