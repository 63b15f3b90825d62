/*
 * Describes one home-screen tile and builds its Android view. Setters and parseGridSize fill the
 * tile from configuration strings; parseGridSize must run before createView, because it picks the
 * layout and the child view ids that createView inflates and looks up. downloadImages fetches
 * density-specific images and saves them under names built from the dealer id and tile position,
 * and createView later reads those same files back. createView caches the inflated layout and its
 * child views, so repeated calls rebind content onto the same views.
 */
package com.mirizo.hillsidehonda.pro.logic.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.UserPrefs;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.ClickListenerFactory;
import com.mirizo.hillsidehonda.pro.logic.HomeTileType;
import com.mirizo.hillsidehonda.pro.logic.image.AppUtils;
import com.mirizo.hillsidehonda.pro.logic.image.BitmapLoader;

import java.io.File;

public final class HomeScreenTile {
    /**
     * downloadImages uses this as the background image URL for densities above 160 and up to 240
     * dpi.
     */
    private String colorHex;
    /**
     * Icon image URL for densities above 160 and up to 240 dpi in downloadImages.
     */
    private String subtitle;
    /**
     * Title text; when non-empty it takes priority over the welcome greeting in createView.
     */
    private String label;
    /**
     * Picks both the built-in icon and the click action; it must be set before createView whenever
     * no custom icon path is set.
     */
    private HomeTileType kind;
    /**
     * Background image URL for densities above 320 dpi.
     */
    private String caption;
    /**
     * Background image URL for densities above 240 and up to 320 dpi.
     */
    private String secondaryLabel;
    /**
     * Click target used only when targetUrl is null or empty.
     */
    private String fallbackTarget;
    /**
     * Icon URL for densities of 160 dpi or less; when non-empty, createView also loads the saved
     * icon file instead of a built-in icon, whatever the density.
     */
    private String imagePath;
    /**
     * Icon URL for densities above 240 and up to 320 dpi.
     */
    private String badge;
    /**
     * Icon URL for densities above 320 dpi.
     */
    private String tag;
    /**
     * Color string for a solid background, or the tint laid over a saved background image; the
     * darkened theme color is used when it is empty.
     */
    private String backgroundColor;
    /**
     * Background URL at 160 dpi or less; when non-empty, createView reads the saved background
     * file instead of drawing a plain color, whatever the density.
     */
    private String backgroundImage;
    private String targetUrl;
    private boolean hidden;

    private Drawable drawable;
    /**
     * Part of both saved image file names, which keeps each tile's images apart for the same
     * dealer.
     */
    private int position;
    private Point offset;
    /**
     * Set by parseGridSize; null until then.
     */
    private Point gridSize;
    /**
     * The layout and the three child view ids below are chosen by parseGridSize; they stay 0 until
     * it handles one of the sizes 1x1, 1x2, 2x1 or 2x2.
     */
    private int layoutId;
    private int backgroundId;
    private int iconId;
    private int titleId;

    /**
     * Inflated on the first createView call and then reused, along with the three child views
     * below, on every later call.
     */
    private RelativeLayout rootView;
    private ImageView backgroundView;
    private ImageView iconView;
    private TextView titleView;

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public final void setKind(String value) {
        kind = HomeTileType.fromValue(value);
    }

    public final void setFallbackTarget(String fallbackTarget) {
        this.fallbackTarget = fallbackTarget;
    }

    public final void setOffset(Point offset) {
        // Copies the coordinates so later changes to the caller's Point do not move this tile.
        this.offset = new Point(offset.x, offset.y);
    }

    public final Point getGridSize() {
        return gridSize;
    }

    /**
     * Reads a size such as "2x1" as width by height, so "2x1" gives Point(2, 1), layout
     * homescreen_tile_2x1 and the matching 2x1 background, icon and title ids.
     */
    public final void parseGridSize(String size) {
        // Input with fewer than two parts, or with a non-numeric part, throws from the array
        // indexing or from Integer.parseInt.
        String[] parts = size.split("x");
        gridSize = new Point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));

        // Each pair of if-blocks covers one width; a size outside the four handled leaves the
        // previous layout and id values in place.
        if (gridSize.x == 2 && gridSize.y == 2) {
            layoutId = R.layout.homescreen_tile_2x2;
        } else if (gridSize.x == 2 && gridSize.y == 1) {
            layoutId = R.layout.homescreen_tile_2x1;
        }

        if (gridSize.x == 1 && gridSize.y == 2) {
            layoutId = R.layout.homescreen_tile_1x2;
        } else if (gridSize.x == 1 && gridSize.y == 1) {
            layoutId = R.layout.homescreen_tile_1x1;
        }

        if (gridSize.x == 2 && gridSize.y == 2) {
            backgroundId = R.id.homeScreenTile2x2Background;
        } else if (gridSize.x == 2 && gridSize.y == 1) {
            backgroundId = R.id.homeScreenTile2x1Background;
        }

        if (gridSize.x == 1 && gridSize.y == 2) {
            backgroundId = R.id.homeScreenTile1x2Background;
        } else if (gridSize.x == 1 && gridSize.y == 1) {
            backgroundId = R.id.homeScreenTile1x1Background;
        }

        if (gridSize.x == 2 && gridSize.y == 2) {
            iconId = R.id.homeScreenTile2x2Icon;
        } else if (gridSize.x == 2 && gridSize.y == 1) {
            iconId = R.id.homeScreenTile2x1Icon;
        }

        if (gridSize.x == 1 && gridSize.y == 2) {
            iconId = R.id.homeScreenTile1x2Icon;
        } else if (gridSize.x == 1 && gridSize.y == 1) {
            iconId = R.id.homeScreenTile1x1Icon;
        }

        if (gridSize.x == 2 && gridSize.y == 2) {
            titleId = R.id.homeScreenTile2x2Title;
        } else if (gridSize.x == 2 && gridSize.y == 1) {
            titleId = R.id.homeScreenTile2x1Title;
        }

        if (gridSize.x == 1 && gridSize.y == 2) {
            titleId = R.id.homeScreenTile1x2Title;
        } else if (gridSize.x == 1 && gridSize.y == 1) {
            titleId = R.id.homeScreenTile1x1Title;
        }
    }

    public final void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public final void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public final void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setBadge(String badge) {
        this.badge = badge;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * The position is fixed for the tile's lifetime and names its saved image files.
     */
    public HomeScreenTile(int position) {
        this.position = position;
    }

    public final RelativeLayout createView(Context context) {
        // Later calls reuse the view inflated on the first call, so a layoutId changed afterwards
        // has no effect on it.
        if (rootView == null) {
            rootView = (RelativeLayout) View.inflate(context, layoutId, null);
        }
        if (backgroundView == null) {
            backgroundView = (ImageView) rootView.findViewById(backgroundId);
        }
        // Background precedence is the drawable field, then the saved background file, then a
        // solid backgroundColor, then the default color derived from the dealer theme.
        if (drawable != null) {
            backgroundView.setImageDrawable(drawable);
        } else if (backgroundImage != null && backgroundImage.length() > 0) {
            // This name must match the one downloadImages saves under, which holds only while the
            // stored dealer's id equals the dealerId passed there.
            File backgroundFile = context.getFileStreamPath("HomeScreenTileBg" +
                    DealerData.getStoredDealer(context).id +
                    "tilePos" + position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The saved bitmap is tinted with backgroundColor when one is set, and otherwise with
            // the darkened theme color.
            if (backgroundColor != null && backgroundColor.length() > 0) {
                backgroundView.setImageDrawable(AppUtils.createTintedDrawable(context, BitmapFactory.decodeFile(backgroundFile.getAbsolutePath()), backgroundColor));
            } else {
                backgroundView.setImageDrawable(AppUtils.createTintedDrawable(context, BitmapFactory.decodeFile(backgroundFile.getAbsolutePath()), buildDefaultColor(context)));
            }
        } else if (backgroundColor != null && backgroundColor.length() > 0) {
            backgroundView.setImageDrawable(AppUtils.createColorDrawable(backgroundColor));
        } else {
            backgroundView.setImageDrawable(AppUtils.createColorDrawable(buildDefaultColor(context)));
        }
        if (titleView == null) {
            titleView = (TextView) rootView.findViewById(titleId);
        }
        // A non-empty label wins; a welcome tile without a label greets the stored user or asks
        // for a profile; any other tile gets an empty title, which clears text left from an
        // earlier call.
        if (label != null && label.length() > 0) {
            titleView.setText(label);
        } else if (kind == HomeTileType.WELCOME_TILE) {
            if (UserPrefs.hasProfile(context)) {
                titleView.setText("Welcome, " + UserPrefs.getUserName(context) + "!");
            } else {
                titleView.setText("Create a Profile");
            }
        } else {
            titleView.setText("");
        }
        if (iconView == null) {
            iconView = (ImageView) rootView.findViewById(iconId);
        }
        // This local variable is separate from the field of the same name that drives the
        // background.
        Drawable drawable = null;

        // A non-empty imagePath means a custom icon was saved by downloadImages; otherwise the
        // icon comes from the tile kind.
        if (imagePath != null && imagePath.length() > 0) {
            drawable = Drawable.createFromPath(context.getFileStreamPath("HomeScreenTileImage" +
                    DealerData.getStoredDealer(context).id +
                    "tilePos" + position).toString());
        } else {
            // Switching on a null kind throws a NullPointerException, so setKind must have
            // produced a value first; kinds not listed leave the icon empty.
            switch (kind) {
                case BANKS:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_banks);
                    break;
                case CREDIT_FORM:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
                    break;
                case DIAL_PHONE_NUMBER:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_phone);
                    break;
                case EXPRESS_PICKUP:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);
                    break;
                case FLASHLIGHT:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);
                    break;
                case INVENTORY:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_inventory);
                    break;
                case INVENTORY_VIN_SCANNER:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);
                    break;
                case KBB:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_kbb);
                    break;
                case LOAN_CALCULATORS:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_loan_calculators);
                    break;
                case LOCAL_GAS_PRICES:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_local_gas_prices);
                    break;
                case MY_GARAGE:
                    drawable = context.getResources().getDrawable(R.drawable.my_garage_icon);
                    break;
                case PARKING_ASSISTANT:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_parking_assistant);
                    break;
                case ROADSIDE:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_roadside);
                    break;
                case SCHEDULE_SERVICE:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_schedule_service);
                    break;
                case SETTINGS:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_settings);
                    break;
                case URL:
                    drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_url);
                    break;
                case WELCOME_TILE:
                    drawable = context.getResources().getDrawable(R.drawable.ic_perm_identity_white_36dp);
                    break;
            }
        }
        // Setting null here clears any icon left from an earlier call.
        iconView.setImageDrawable(drawable);

        // This local variable shadows the field: the click target is targetUrl, else
        // fallbackTarget, else an empty string.
        String targetUrl = "";
        if (this.targetUrl != null && this.targetUrl.length() > 0) {
            targetUrl = this.targetUrl;
        } else if (fallbackTarget != null && fallbackTarget.length() > 0) {
            targetUrl = fallbackTarget;
        }
        // The listener is replaced on each call and tagged with the home_screen source name.
        rootView.setOnClickListener(ClickListenerFactory.createListener(context, kind, targetUrl, "home_screen"));
        return rootView;
    }

    /**
     * Saves the tile's background and custom icon for the screen density under the names
     * createView reads. The options' mid, high, xhigh and xxhigh images are kept in the fields
     * their setters name.
     */
    public final void downloadImages(Context context, String dealerId) {
        // Density buckets: up to 160 dpi takes backgroundImage and imagePath, up to 240 takes
        // colorHex and subtitle, up to 320 takes secondaryLabel and badge, and anything higher
        // takes caption and tag; for example, 480 dpi downloads caption and tag.
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        String background = dpi <= 160 ? backgroundImage : dpi <= 240 ? colorHex : dpi <= 320 ? secondaryLabel : caption;
        String icon = dpi <= 160 ? imagePath : dpi <= 240 ? subtitle : dpi <= 320 ? badge : tag;
        // A null or empty URL skips the download, which leaves any file saved earlier under that
        // name in place.
        if (background != null && background.length() > 0) {
            // The bitmap is fetched on the calling thread before save runs, and the file name must
            // match the one createView builds.
            BitmapLoader.save(AppUtils.downloadBitmap(background), "HomeScreenTileBg" + dealerId + "tilePos" + position, context);
        }
        if (icon != null && icon.length() > 0) {
            BitmapLoader.save(AppUtils.downloadBitmap(icon), "HomeScreenTileImage" + dealerId + "tilePos" + position, context);
        }
    }

    // Default tile color derived from the dealer's theme color, as a "#RRGGBB" string.
    private static String buildDefaultColor(Context context) {
        // Keeps the low 24 bits (dropping alpha) before and after adjusting. For example, a parsed
        // 0xFF3366CC becomes "#3366CC" before it goes to darkenColor.
        return String.format("#%06X", Integer.valueOf(AppUtils.darkenColor(String.format("#%06X", Integer.valueOf(android.graphics.Color.parseColor(DealerData.getStoredDealer(context).getThemeColor()) & 16777215))) & 16777215));
    }
}
